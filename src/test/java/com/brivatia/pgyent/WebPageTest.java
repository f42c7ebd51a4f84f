/*
 * Checks under Robolectric that each link on the login screen opens the guide_web_ui screen, whose
 * text holds "web page: " plus that link's address, and that back returns to the login screen.
 * ApiServer starts before the test, and Steps.end runs after it.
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

/** The login screen's links open the in-app web page at the address of each. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Before
    public void start() throws Exception {
        ApiServer.start();
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void linksOpenTheirPagesAndBackReturnsToLogin() {
        Steps steps = Steps.launch().step("tap Agree").step("tap I know").step("tap Log in another way");
        String[][] links = {
                {"Privacy policy", "http://short.vendor.example/YraqIt"},
                {"User agreement", "http://short.vendor.example/tWrcaq"},
                {"@helpquestion", "http://short.vendor.example/GZJZrs"},
        };
        // Each pass starts from the login screen only because the previous pass pressed back and
        // checked that screen; a failed check stops the loop at that link.
        for (String[] link : links) {
            steps.step("tap " + link[0]);
            assertEquals(link[0], R.id.guide_web_ui, steps.screen());
            assertTrue(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().contains("web page: " + link[1]));
            steps.step("back");
            assertEquals(R.id.login, steps.screen());
        }
    }
}
