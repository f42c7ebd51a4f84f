/*
 * Drives account and password login from the launcher through Steps scripts. A correct pair
 * reaches the main screen, whose Mine tab shows the account's data. A wrong or empty password
 * keeps the login screen and reports the problem in a toast. Setup agrees to the consent, switches
 * to the other login way and taps the eye button before each test.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Account and password login, from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void passwordLoginShowsTheMainScreenWithTheAccount() {
        steps.step("type @et_account demo").step("type @et_password demo1234").step("tap Log in");
        // The screen's texts serve as the failure message, so a login that stops on another screen
        // prints what that screen showed.
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
        steps.step("tap Mine");
        // The Mine tab shows the account's nickname and VPN address from the stand-in's data file.
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("Demo", "10.168.1.10")));
    }

    @Test
    public void wrongPasswordShowsTheError() {
        steps.step("type @et_account demo").step("type @et_password wrong").step("tap Log in");
        assertEquals(R.id.login, steps.screen());
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordShowsThePrompt() {
        // Only the account is typed, so the password field is left empty and the login screen
        // stays with its prompt.
        steps.step("type @et_account demo").step("tap Log in");
        assertEquals(R.id.login, steps.screen());
        assertEquals("Account and password cannot be empty", ShadowToast.getTextOfLatestToast());
    }
}
