/*
 * Tests the QR scanner opened from the Mine tab, using scans against ApiServer. Before each test
 * the app logs in as demo, dismisses the dialog after login with Confirm, and opens the scanner,
 * so every test starts on the scan screen. A scan step hands the scanner a string as the decoded
 * code. One test shows plain text opening a sheet with the address and Open/Copy actions, while an
 * otpauth URI adds a token and opens the OTP token page. The other confirms a PC login once, sees
 * the same code refused when scanned again, and sees an older code fail only after confirmation.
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

/** The Mine tab's QR scanner (the camera played by the scan step) and scan-to-login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button")
                .step("type @et_account demo").step("type @et_password demo1234").step("tap Log in").step("tap Confirm")
                .step("tap Mine").step("tap @img_scan");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void anOtpUrlAddsATokenAndOtherTextShowsTheUrl() {
        steps.step("scan https://www.vendor.example/download");
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("https://www.vendor.example/download", "Open", "Copy")));
        // Cancel closes the address sheet, and the scanner is opened again before the second scan.
        steps.step("tap Cancel").step("tap @img_scan").step("scan otpauth://totp/OrayUID:demo?secret=JBFHX9CSUMMI2IFV&issuer=Enterprise");
        assertEquals(R.id.resource_module_otptoken_fragment, steps.screen());
        assertEquals("Token added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPcLoginIsConfirmedOnceAndAnExpiredCodeFails() {
        steps.step("scan https://login.vendor.example/qrcode/pc-login-1").step("tap Confirm sign-in on the computer");
        assertEquals(R.id.main, steps.screen());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        // Scanning a code that was already confirmed goes straight to the failure page, without
        // the confirm step.
        steps.step("tap @img_scan").step("scan https://login.vendor.example/qrcode/pc-login-1");
        assertEquals(R.id.mine_module_scan_login_failure_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("This code has already been used. Refresh the QR code and scan again."));
        // The old code passes the scan itself; it fails only once sign-in is confirmed, and it
        // shows a different message from the reused code.
        steps.step("tap @img_close").step("tap @img_scan").step("scan https://login.vendor.example/qrcode/pc-login-old")
                .step("tap Confirm sign-in on the computer");
        assertEquals(R.id.mine_module_scan_login_failure_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("The QR code login failed. Refresh the QR code and scan again."));
    }
}
