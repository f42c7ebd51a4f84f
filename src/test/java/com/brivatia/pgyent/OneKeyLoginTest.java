/*
 * Checks one-key phone login. When the carrier.phone system property holds a number, the login
 * reaches the main screen with that number's account. Without the property, the login screen stays
 * and offers the other ways. Each test launches for itself, because the property must be set
 * before Steps.launch().
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** One-key phone-number login: the carrier SDK stand-in's token for the SIM's number, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Before
    public void start() throws Exception {
        ApiServer.start();
    }

    @After
    public void stop() throws Exception {
        // The property is cleared after every test, so a number set by one test does not reach the
        // next test that runs in the same JVM.
        System.clearProperty("carrier.phone");
        Steps.end();
    }

    @Test
    public void theSimsNumberLogsInToItsAccount() {
        // This is set before the launch, so the login flow started below can see the number.
        System.setProperty("carrier.phone", "13800000001");
        Steps steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap Log in with phone number");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
        steps.step("tap Mine");
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("Demo", "10.168.1.10")));
    }

    @Test
    public void withoutACarrierNetworkTheOtherLoginsAreOffered() {
        Steps steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap Log in with phone number");
        // Without the property, the login stays on the login screen.
        assertEquals(R.id.login, steps.screen());
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("Log in with this phone number", "Log in another way")));
    }
}
