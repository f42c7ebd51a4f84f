/*
 * Checks the private server setting on the login page. An address that the server's data accepts
 * is saved under PRIVATIZATION_API and then used for the login. A refused address keeps the
 * setting page, shows an error, and leaves the preference unset.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;

import com.brivatia.pgycommon.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The private server setting of the login page, checked against the API stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class PrivateServerTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap Private server");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void anAcceptedServerIsKeptAndTheLoginGoesThere() {
        // The address is the same host and port that ApiServer listens on, so the login after
        // saving still reaches it.
        steps.step("type @et_address http://127.0.0.1:18080").step("tap Save");
        assertEquals(R.id.login, steps.screen());
        // Save returns to the login screen with the address stored exactly as it was typed.
        assertEquals("http://127.0.0.1:18080", SPUtils.getString("PRIVATIZATION_API", ""));
        steps.step("type @et_account demo").step("type @et_password demo1234").step("tap @eye_button").step("tap Log in");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
    }

    @Test
    public void aRefusedServerShowsTheError() {
        // The stand-in answers there too, but its data does not list that host as a private server.
        steps.step("type @et_address http://localhost:18080").step("tap Save");
        assertEquals(R.id.loginPrivateSettingUI, steps.screen());
        assertEquals("This server address cannot be reached", ShadowToast.getTextOfLatestToast());
        // The preference reads back the default that was passed in, so nothing was saved.
        assertEquals("", SPUtils.getString("PRIVATIZATION_API", ""));
    }
}
