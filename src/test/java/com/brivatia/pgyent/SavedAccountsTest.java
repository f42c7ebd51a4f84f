/*
 * Checks that a logged-in account is remembered across app starts, running each test against
 * ApiServer. Before each test, a fresh launch taps past the agreement and the login-method choice
 * and logs in as demo, and Steps.end closes the app afterwards. The first test relaunches and
 * expects the main screen with no login taps at all. The second signs out, logs in as a second
 * account, then uses the login page's drop-down to pick one account and delete the other, and
 * relaunches to see the deletion last. The helpers add steps to the shared steps field, so they
 * act on whatever screen it currently shows.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/** Saved accounts: auto-login on the next start, and the login page's account drop-down. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way");
        logIn("demo", "demo1234");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void theNextStartLogsInByItself() {
        assertEquals(R.id.main, steps.screen());
        // The next start: the login page logs in with the saved account's token by itself.
        steps = Steps.launch().step("wait 1");
        assertEquals(R.id.main, steps.screen());
    }

    @Test
    public void theDropDownListsPicksAndDeletesSavedAccounts() {
        signOut();
        logIn("ops", "ops12345");
        signOut();
        steps.step("tap @fl_pull_down");
        // The newest first, in the account field and on top of the list.
        assertEquals("ops", account());
        assertTrue(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().containsAll(List.of("ops", "demo")));
        steps.step("tap demo");
        assertEquals("demo", account());
        steps.step("tap @fl_pull_down").step("tap @local_account_iv_del");
        // A new launch reads the saved accounts again: demo still fills the field and ops is gone
        // from every window, so the delete removed ops and that outlasts the restart.
        steps = Steps.launch().step("wait 1").step("tap @fl_pull_down");
        assertEquals("demo", account());
        assertFalse(ScreenText.ofAllWindows().contains("ops"));
    }

    private void logIn(String account, String password) {
        steps.step("type @et_account " + account).step("type @et_password " + password).step("tap @eye_button")
                .step("tap Log in");
    }

    private void signOut() {
        steps.step("tap Mine").step("tap @img_settings").step("tap Sign out").step("tap OK");
    }

    private String account() {
        // Reads the account edit of the current activity directly, so it gets the typed or
        // prefilled text and never the field's hint.
        return ((TextView) steps.current().findViewById(R.id.et_account)).getText().toString();
    }
}
