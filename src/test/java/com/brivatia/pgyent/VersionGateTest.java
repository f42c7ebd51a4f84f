/*
 * Drives the login under Robolectric with the stubs.data system property pointed at
 * barred-version.json, and checks that an account and password leave the app on the login screen
 * with the version notice, and that Update now opens a view intent. The before-method sets the
 * property, starts ApiServer and walks Steps to the login form. The after-method ends Steps and
 * puts the property back, so later tests in the same JVM see its earlier value.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/**
 * A data file whose "prohibition" bars this version (1.6.2): the login stops at the server's notice.
 * (With the usual data file, whose notice names older versions only, LoginTest reaches the main screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class VersionGateTest {
    private Steps steps;
    private String data;

    @Before
    public void start() throws Exception {
        // setProperty returns the value it replaces, or null if there was none; stop uses it to
        // restore or to clear the property.
        data = System.setProperty("stubs.data", System.getProperty("root.dir") + "/src/test/resources/stubs/barred-version.json");
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap I know").step("tap Log in another way").step("tap @eye_button");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
        if (data == null) {
            System.clearProperty("stubs.data");
        } else {
            System.setProperty("stubs.data", data);
        }
    }

    @Test
    public void barredVersionShowsTheNoticeAndItsUpdateLink() {
        steps.step("type @et_account demo").step("type @et_password demo1234").step("tap Log in");
        assertEquals(R.id.login, steps.screen());
        assertTrue(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().containsAll(List.of(
                "This version can no longer be used", "Update the client to log in.", "Update now")));

        steps.step("tap Update now");
        // The newest entry of steps.opened is taken as the intent that the tap started.
        Intent browser = steps.opened.get(steps.opened.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.vendor.example/", browser.getDataString());
    }
}
