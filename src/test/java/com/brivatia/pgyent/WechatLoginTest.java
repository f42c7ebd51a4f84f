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

/** WeChat login: the login screen's WeChat button, then WeChat's answer with a code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button").step("tap @login_button");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void theAccountsCodeLogsIn() {
        // WeChat is not installed here: the app says so, and WeChat's answer is played by the step.
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        steps.step("wechat wx-demo");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
        steps.step("tap Mine");
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("Demo", "10.168.1.10")));
    }

    @Test
    public void anUnknownCodeIsRefused() {
        steps.step("wechat wx-nobody");
        assertEquals(R.id.login, steps.screen());
        assertEquals("The account does not exist", ShadowToast.getTextOfLatestToast());
    }
}
