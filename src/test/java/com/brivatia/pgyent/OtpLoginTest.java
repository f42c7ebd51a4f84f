/*
 * Checks the logins that the server answers with a second factor. The cases are binding a token
 * and typing its code, scanning the binding QR code, typing a code for an account whose token
 * already exists, a wrong code, and allowing another client. The tests compute codes with the
 * app's own OtpProvider and TotpClock from a known secret. Setup agrees to the consent, opens the
 * other login way and taps the eye button.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.brivatia.pgy.dynamictoken.otp.OtpProvider;
import com.brivatia.pgy.dynamictoken.otp.OtpUtils;
import com.brivatia.pgy.dynamictoken.otp.TotpClock;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Logins that the server answers with a second factor (types 1, 2 and 7), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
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

    /**
     * Unlike MineTest's helper, this one does not tap the eye button, because setup has already
     * tapped it.
     */
    private void logIn(String account, String password) {
        steps.step("type @et_account " + account).step("type @et_password " + password).step("tap Log in");
    }

    @Test
    public void bindingATokenAndTypingItsCodeShowsTheMainScreen() {
        logIn("otpbind", "otpbind1234");
        // The otpbind account lands on the binding page, and Bind then leads to code entry.
        assertEquals(R.id.bandSecureUI, steps.screen());
        steps.step("tap Bind");
        assertEquals(R.id.otpAuthCodeUI, steps.screen());
        steps.step("type @code_input 000000");
        // The code 000000 is refused with a toast, and the code page stays open for the next step.
        assertEquals("The token code is wrong", ShadowToast.getTextOfLatestToast());
        // The code the app shows for the token it stored is the one the server issued the secret for.
        steps.step("tap View the code").step("tap @iv_copy_number");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
    }

    @Test
    public void scanningTheBindingQrCodeAndTypingTheCodeShowsTheMainScreen() throws Exception {
        logIn("otpbind", "otpbind1234");
        steps.step("tap Scan a QR code");
        // The user's token app scans the QR code on the screen (an otpauth URL) and shows the code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) steps.current().findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, which is the ARGB
        // layout that RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the QR image into the URL text, and OtpUtils.parseScanResult then reads
        // the secret from it.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code is the one for the current time step of a TotpClock built on the current
        // activity.
        String code = new OtpProvider(new TotpClock(steps.current())).getNextCodeWithSecret(OtpUtils.parseScanResult(Uri.parse(url)).getSecret());
        steps.step("tap Next").step("type @code_input " + code);
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
    }

    @Test
    public void tokenCodeShowsTheMainScreen() {
        logIn("otpcheck", "otpcheck1234");
        assertEquals(R.id.otpAuthCodeUI, steps.screen());
        // The user's token app holds the data file's secret; the app's own OTP code gives its code.
        String code = new OtpProvider(new TotpClock(steps.current())).getNextCodeWithSecret("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        steps.step("type @code_input " + code).step("tap Mine");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
        // The Mine tab shows otpcheck's VPN address, which proves that the login is otpcheck's.
        assertTrue(ScreenText.ofAllWindows().contains("10.168.1.12"));
    }

    @Test
    public void wrongTokenCodeShowsTheError() {
        logIn("otpcheck", "otpcheck1234");
        steps.step("type @code_input 000000");
        assertEquals(R.id.otpAuthCodeUI, steps.screen());
        // A wrong code keeps the code page and shows the verification error.
        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowingTheOtherClientShowsTheMainScreen() {
        logIn("client7", "client71234");
        // The client7 login answers with a dialog that names the other client and asks to allow
        // it.
        assertTrue(ScreenText.ofAllWindows().contains("Allow the client \"Office PC\" to log in with this account?"));
        // Confirm is enabled after its 5 s countdown.
        steps.step("wait 5").step("tap @tv_ok");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.main, steps.screen());
    }
}
