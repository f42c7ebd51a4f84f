/*
 * Exercises the Mine tab and the account pages after a password login as demo. It covers the
 * profile texts, copying the VPN address, the home ad link, the auto-connect switch and sign-out,
 * and unbinding and rebinding a phone number with an SMS code. It also covers changing and
 * resetting the password, adding, switching and deleting accounts, and loading the signed-in
 * devices a page at a time. Setup agrees to the consent and opens the other login way, so each
 * test starts on the account form; logIn and settings chain the repeated steps.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.pgycommon.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

/** The Mine tab and the account: profile, settings, phone, passwords, accounts, login devices. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void mineTabShowsTheAccountTheServiceAndTheHomeAd() {
        logIn("demo", "demo1234");
        steps.step("tap Mine");
        assertTrue(shown().toString(), shown().containsAll(List.of("Demo", "Enterprise", "10.168.1.10")));
        steps.step("tap @img_copy");
        ClipboardManager clipboard = (ClipboardManager) steps.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the shown VPN address on the system clipboard as the first item of
        // the primary clip.
        assertEquals("10.168.1.10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        steps.step("tap @img_ads");
        // The ad's target is read from the last intent that Steps recorded as opened, not from the
        // screen.
        assertEquals("https://www.vendor.example/hardware", steps.opened.get(steps.opened.size() - 1).getDataString());
    }

    @Test
    public void settingsShowTheAccountAndSigningOutReturnsToLogin() {
        settings();
        assertTrue(shown().toString(), shown().containsAll(List.of("demo", "Demo on WeChat", "138****0001")));
        steps.step("tap @btn_switch");
        // The settings switch writes KEY_AUTO_CONNECT_VPN to shared preferences; reading with a
        // default of false means the assertion passes only if the value was written as true.
        assertTrue(SPUtils.getBoolean("KEY_AUTO_CONNECT_VPN", false));
        steps.step("tap Sign out").step("tap OK");
        assertEquals(R.id.login, steps.screen());
    }

    @Test
    public void thePhoneNumberIsUnboundAndAnotherBoundWithItsCode() {
        settings().step("tap Phone number").step("tap Unbind");
        assertTrue(shown().contains("Not bound"));
        steps.step("tap Phone number").step("type @et_phone 13900000009").step("tap @tv_account_login")
                .step("type @et_input_sms 000000");
        // The code 000000 is refused with a toast and the page stays open, so the next step can
        // type another code into the same field.
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
        steps.step("type @et_input_sms {sms}");
        assertEquals(R.id.mine_module_setting_fragment, steps.screen());
        // The newly bound number is shown masked, with its middle four digits hidden.
        assertTrue(shown().toString(), shown().contains("139****0009"));
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() {
        settings().step("tap Change password").step("type @et_pwd wrong123").step("tap @tv_change_pwd");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        steps.step("type @et_pwd demo1234").step("tap @tv_change_pwd").step("type @et_pass newpass123")
                .step("type @et_pass_again newpass123").step("tap @tv_pwd_change");
        // A successful change signs the user out to the login screen.
        assertEquals(R.id.login, steps.screen());
        // The old password must now fail. Because logIn already typed the account, the retry below
        // only types the new password.
        logIn("demo", "demo1234");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        steps.step("type @et_password newpass123").step("tap Log in");
        assertEquals(R.id.main, steps.screen());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeToTheBoundPhone() {
        // The reset page takes the account name in its phone field, sends the code to the phone
        // bound to that account, and then accepts the new password twice.
        steps.step("tap Forgot password?").step("tap @tv_phone_time").step("type @et_phone demo")
                .step("tap @tv_account_login").step("tap @tv_pwd_hint").step("type @et_sms_code {sms}")
                .step("tap @tv_uid_hint").step("type @et_pass newpass123").step("type @et_pass_again newpass123")
                .step("tap @tv_account_login");
        assertEquals(R.id.login, steps.screen());
        steps.step("tap Log in another way");
        // After the reset, the default login screen comes back, so the other login way must be
        // opened again before logIn.
        logIn("demo", "newpass123");
        assertEquals(R.id.main, steps.screen());
    }

    @Test
    public void anAddedAccountIsCheckedSwitchedToAndDeleted() {
        settings().step("tap Account").step("tap @img_add").step("type @et_account ops")
                .step("type @et_password wrong123").step("tap @tv_submit");
        // The error is compared with the app's own string resource, not with literal text.
        assertEquals(steps.current().getString(R.string.mine_module_login_desc_login_error_with_wrong_account_or_pass),
                ShadowToast.getTextOfLatestToast());
        steps.step("type @et_password ops12345").step("tap @tv_submit");
        assertTrue(shown().containsAll(List.of("demo", "ops")));
        steps.step("tap ops").step("tap Mine");
        assertTrue(shown().toString(), shown().containsAll(List.of("Ops", "10.168.1.11")));
        // The other account (demo, below the current one) deleted, then the current one (ops): back
        // to the login screen, whose saved accounts no longer hold demo after a relaunch.
        steps.step("tap @img_settings").step("tap Account");
        // Each row that is currently bound is checked. The row whose tv_account reads demo gets
        // its R.id.right view clicked, and rows without that view are skipped by the null check.
        RecyclerView rows = steps.current().findViewById(R.id.rv_accounts);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView account = rows.getChildAt(i).findViewById(R.id.tv_account);
            if (account != null && account.getText().toString().equals("demo")) {
                rows.getChildAt(i).findViewById(R.id.right).performClick();
            }
        }
        steps.step("wait 0").step("tap Delete");
        assertEquals(R.id.login, steps.screen());
        // A fresh launch replaces steps; the pull-down opens the login screen's list of saved
        // accounts, which must no longer contain demo.
        steps = Steps.launch().step("wait 1").step("tap @fl_pull_down");
        assertFalse(shown().toString(), shown().contains("demo"));
    }

    @Test
    public void loginDevicesArriveAPageAtATime() {
        settings().step("tap Signed-in devices");
        RecyclerView list = steps.current().findViewById(R.id.rv_devices);
        // The first page holds 10 devices.
        assertEquals(10, list.getAdapter().getItemCount());
        // The next page fails offline; back online, a swipe to the end asks for it again.
        steps.step("network off").step("scroll @rv_devices").step("network on");
        // Rows that leave the screen are bound again when they come back, as on a long swipe.
        list.setItemViewCacheSize(0);
        list.scrollToPosition(0);
        steps.step("wait 0").step("scroll @rv_devices");
        // The total is 12: the first page's 10 devices plus 2 more from the request that was
        // retried after coming back online.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * The eye button is tapped after both fields are filled, and just before Log in.
     */
    private void logIn(String account, String password) {
        steps.step("type @et_account " + account).step("type @et_password " + password).step("tap @eye_button")
                .step("tap Log in");
    }

    /**
     * Logs in as demo and opens the settings page from the Mine tab, then returns the same Steps
     * so that callers can chain further steps.
     */
    private Steps settings() {
        logIn("demo", "demo1234");
        return steps.step("tap Mine").step("tap @img_settings");
    }

    /**
     * Reads the texts of every window, dialogs included, as one list.
     */
    private static List<String> shown() {
        return ScreenText.ofAllWindows();
    }
}
