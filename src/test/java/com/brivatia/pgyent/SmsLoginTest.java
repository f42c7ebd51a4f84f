/*
 * Each test starts the API server, then drives the app through Steps: it agrees to the privacy
 * policy, types a phone number, taps the close button and asks to log in with that number. The run
 * then sits on the code-check screen, where a code is typed in. Steps.end after each test stops
 * the session, the screens and the server, so the next test starts fresh.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Phone number and SMS code login, from the launcher, with the code the API stand-in printed. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("type @et_phone 13800000001").step("tap @close_button")
                .step("tap Log in with this phone number");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void theSentCodeLogsIn() {
        assertEquals(R.id.loginCheckSMSUI, steps.screen());
        steps.step("type @code_input {sms}");
        // The message lists every window's texts, so a failure shows where the login went instead.
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
    }

    @Test
    public void aWrongCodeShowsTheError() {
        // Another code than the one sent: each digit one higher.
        StringBuilder wrong = new StringBuilder();
        for (char digit : ApiServer.lastSmsCode().toCharArray()) {
            // Adding one modulo ten changes every digit, and 9 wraps to 0, so "1299" becomes
            // "2300" and never matches the sent code.
            wrong.append((digit - '0' + 1) % 10);
        }
        steps.step("type @code_input " + wrong);
        assertEquals(R.id.loginCheckSMSUI, steps.screen());
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
    }
}
