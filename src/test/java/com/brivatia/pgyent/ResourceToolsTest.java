/*
 * Tests the tools of the resource home after a password login as demo. It covers network diagnosis
 * with the VPN off and on, and against an unreachable server, and the DNS servers, rules and their
 * stored form. It covers OTP tokens with rolling codes, pinning, deletion, manual adding and the
 * time check. It also covers the PC online banner and signing out of it, and Wi-Fi credentials and
 * adding a network. Each test calls login itself, so a test can first point the stubs.data
 * property at a changed data file; teardown restores that property.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.database.OtpDatabase;
import com.brivatia.pgy.dynamictoken.otp.OtpUtils;
import com.brivatia.pgy.dynamictoken.otp.PasscodeGenerator;
import com.brivatia.pgy.dynamictoken.otp.TotpCounter;
import com.brivatia.pgycommon.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import server.ApiServer;

/**
 * The tools of the resource home, each from its tile after a login as "demo", against the API
 * stand-in and its data file; the VPN is not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceToolsTest {
    /**
     * This Base32 secret is shared by the RFC vector checks and the first stored token.
     */
    private static final String RFC_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private Steps steps;
    /**
     * Holds the previous stubs.data value returned by System.setProperty, and stays null when no
     * test changed the property.
     */
    private String data;

    private void login() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button")
                .step("type @et_account demo").step("type @et_password demo1234").step("tap Log in");
        // Every test depends on the main screen, so a failed login stops the test here.
        assertEquals(R.id.main, steps.screen());
    }

    @After
    public void stop() throws Exception {
        Steps.end();
        // Restores the earlier property, or clears it when there was none, so a changed data file
        // does not carry over to later tests.
        if (data != null) {
            System.setProperty("stubs.data", data);
        } else {
            System.clearProperty("stubs.data");
        }
    }

    /**
     * Returns the text of a TextView on the current activity, looked up by id.
     */
    private String text(int id) {
        return ((TextView) steps.current().findViewById(id)).getText().toString();
    }

    @Test
    public void diagnosticsPassEachCheckWithTheVpnOffAndOn() throws Exception {
        login();
        steps.step("tap @diagnose_layout");
        assertEquals(R.id.resource_module_check_net_fragment, steps.screen());
        // The service, the VPN server (TCP) and the forwarding server (the UDP probe of the P2P address).
        for (int status : new int[] {R.id.tv_api_status, R.id.tv_compose_status, R.id.tv_redirect_status}) {
            assertEquals("No error", text(status));
        }
        assertEquals("Diagnosis complete", text(R.id.tv_state));
        // Without a connection, the virtual IP row stays hidden.
        assertEquals(View.GONE, steps.current().findViewById(R.id.ip_layout).getVisibility());
        // Connected: the virtual IP address is checked too, after its second.
        steps.step("back").step("tap @btn_connect").step("tap @diagnose_layout").step("wait 1.5");
        for (int status : new int[] {R.id.tv_api_status, R.id.tv_compose_status, R.id.tv_redirect_status, R.id.tv_ip_status}) {
            assertEquals("No error", text(status));
        }
        assertEquals("Diagnosis complete", text(R.id.tv_state));
    }

    @Test
    public void diagnosticsShowsAnUnreachableServerAsFailedWithTheAdvice() throws Exception {
        // The root.dir data file is copied with server_reachable set to false into a temporary
        // file, which stubs.data names before login starts the API server.
        JsonObject changed = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("root.dir"),
                "stubs/server/data.json"))).getAsJsonObject();
        changed.addProperty("server_reachable", false);
        Path file = Files.createTempFile("unreachable", ".json");
        Files.writeString(file, changed.toString(), StandardCharsets.UTF_8);
        data = System.setProperty("stubs.data", file.toString());
        login();
        steps.step("tap @diagnose_layout");
        assertEquals("Error found", text(R.id.tv_api_status));
        assertEquals("Diagnosis failed", text(R.id.tv_state));
        // When the API check fails, the row for the VPN server check is hidden.
        assertEquals(View.GONE, steps.current().findViewById(R.id.compose_layout).getVisibility());
        assertTrue(ScreenText.ofAllWindows().contains("Still not working? See the help page"));
    }

    @Test
    public void dnsSettingsShowTheServersAndRulesTheirDescriptionAndStoreThemForTheVpn() throws Exception {
        login();
        steps.step("tap @dns_layout");
        assertTrue(ScreenText.ofAllWindows().containsAll(List.of("Primary DNS", "10.168.1.1", "Secondary DNS 1",
                "223.5.5.5", "corp.example", "oa.corp.example")));
        steps.step("tap @img_tips");
        assertTrue(ScreenText.ofAllWindows().contains("DNS servers used while the VPN is connected"));
        // DNS_CONFIG holds a JSON object. Its dns array lists the primary server and then the
        // secondary one, and its domains array lists the rule domains in order.
        JsonObject stored = JsonParser.parseString(SPUtils.getString("DNS_CONFIG", "")).getAsJsonObject();
        assertEquals("[\"10.168.1.1\",\"223.5.5.5\"]", stored.get("dns").toString());
        assertEquals("[\"corp.example\",\"oa.corp.example\"]", stored.get("domains").toString());
    }

    @Test
    public void otpTokensShowTheirRollingCodesAndArePinnedAndDeleted() throws Exception {
        // The app's TOTP against RFC 6238's SHA-1 vectors (secret "12345678901234567890", 6 digits).
        PasscodeGenerator generator = new PasscodeGenerator(OtpUtils.getSigningOracle(RFC_SECRET), 6);
        // The TotpCounter turns seconds into 30-second steps. Time 59 gives step 1, and the code
        // for step 1 is 287082. Time 1111111109 gives step 37037036, because 1111111109 divided by
        // 30 is 37037036.97, and the code for that step is 081804.
        assertEquals("287082", generator.generateResponseCode(new TotpCounter(30).getValueAtTime(59)));
        assertEquals("081804", generator.generateResponseCode(new TotpCounter(30).getValueAtTime(1111111109)));

        login();
        // Tokens stored on the device: the older one first.
        OtpDatabase.getInstance(null).getOtpDao().insert(new OtpInfo("rfc@example", RFC_SECRET, false, "", "1000", ""));
        OtpDatabase.getInstance(null).getOtpDao().insert(new OtpInfo("alice@corp.example", "JBSWY3DPEHPK3PXP", false, "", "2000", ""));
        steps.step("tap @otp_layout");
        List<String> screen = ScreenText.ofAllWindows();
        // The step is computed after the screen was read, so a 30-second boundary that passes
        // between the two is allowed for by also accepting step minus one.
        long step = new TotpCounter(30).getValueAtTime(System.currentTimeMillis() / 1000);
        // In the screen's text order, a token's code comes two entries after its user name.
        String code = screen.get(screen.indexOf("rfc@example") + 2);
        assertTrue(code, code.equals(generator.generateResponseCode(step)) || code.equals(generator.generateResponseCode(step - 1)));
        ProgressBar countdown = steps.current().findViewById(R.id.pb_time);
        // The countdown may be held in either progress value; the larger one must be above zero
        // and within one period of 30000 ms.
        int left = Math.max(countdown.getProgress(), countdown.getSecondaryProgress());
        assertTrue(String.valueOf(left), left > 0 && left <= 30000);

        // The newest is listed first: pin it, then delete it.
        steps.step("tap @img_more").step("tap Pin to top").step("tap @tv_ok");
        assertTrue(OtpDatabase.getInstance(null).getOtpDao().getAllInfos().stream()
                .anyMatch(info -> info.getUser().equals("alice@corp.example") && info.isTop()));
        assertTrue(ScreenText.ofAllWindows().contains("Pin to top"));
        steps.step("tap @img_more").step("tap Delete").step("tap @tv_ok");
        assertFalse(ScreenText.ofAllWindows().contains("alice@corp.example"));
        // Only the token with the RFC secret remains.
        assertEquals(1, OtpDatabase.getInstance(null).getOtpDao().getAllInfos().size());
    }

    @Test
    public void tokenAddedByHandIsListedAndAnInvalidSecretIsRefused() throws Exception {
        login();
        steps.step("tap @otp_layout").step("tap @img_add").step("tap @ll_hand_layout")
                .step("type @et_account alice@corp.example").step("type @et_secret not-a-key!").step("tap Add");
        assertEquals(R.id.resource_module_add_otp_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("The secret key is not valid"));
        steps.step("type @et_secret JBSWY3DPEHPK3PXP").step("tap Add");
        assertEquals(R.id.resource_module_otptoken_fragment, steps.screen());
        // With no label typed, the new token is listed as "No label".
        assertTrue(ScreenText.ofAllWindows().containsAll(List.of("alice@corp.example", "No label")));
    }

    @Test
    public void otpTimeCheckKeepsTheServersOffsetInWholeMinutes() throws Exception {
        login();
        steps.step("tap @otp_layout").step("tap @img_add").step("tap @ll_check_layout").step("tap Check the time");
        assertEquals("Time checked", ShadowToast.getTextOfLatestToast());
        // The data file's time server is 130 s ahead: the app keeps 2 minutes.
        long offset = OTPManager.getInstance().getCurrentTimeMillis() - System.currentTimeMillis();
        // With the server 130 seconds ahead, keeping whole minutes gives an offset of 120000 ms.
        // The 1000 ms tolerance covers the time between the two clock reads.
        assertTrue(String.valueOf(offset), Math.abs(offset - 120_000) < 1000);
    }

    @Test
    public void pcSignedOutIsGoneFromTheNextList() throws Exception {
        login();
        steps.step("tap @tv_pc_online");
        assertTrue(ScreenText.ofAllWindows().containsAll(List.of("DESKTOP-FIN01", "Windows is signed in with this account")));
        steps.step("tap Sign out of Windows client");
        assertEquals(R.id.main, steps.screen());
        // After the sign-out, the online banner is gone. It stays gone after a relaunch, when the
        // home loads the list from the server again.
        assertFalse(ScreenText.ofAllWindows().contains("Windows client is online"));
        steps.step("relaunch").step("wait 5");
        assertEquals(R.id.main, steps.screen());
        assertFalse(ScreenText.ofAllWindows().contains("Windows client is online"));
    }

    @Test
    public void wifiCredentialsAreCopiedAndTheChosenNetworkIsAdded() throws Exception {
        login();
        steps.step("tap @wifi_layout").step("allow");
        assertTrue(ScreenText.ofAllWindows().containsAll(List.of("Corp-WiFi", "demo-radius", "Rad1us-demo")));
        steps.step("tap @img_copy_pass");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Rad1us-demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        steps.step("tap @img_wifi_more").step("tap Corp-5G").step("tap Connect");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The first configured network is the one just added. Android stores an SSID in quotes,
        // and the identity is the account's user name from the Wi-Fi page.
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Corp-5G\"", added.SSID);
        assertEquals("demo-radius", added.enterpriseConfig.getIdentity());
    }
}
