/*
 * Robolectric tests that log in against the local ApiServer, drive the app with text steps, then
 * check the latest toast, the opened intents or the current screen. Each test logs in the same
 * way. The @After method ends the step session and clears the stubs.data override, so one test's
 * data file does not carry into the next.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ApiServer;

/** About (version and update), feedback and the log upload, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private Steps steps;

    private void logIn() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button")
                .step("type @et_account demo").step("type @et_password demo1234").step("tap Log in").step("tap Confirm");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
        System.clearProperty("stubs.data");
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        logIn();
        steps.step("tap Mine").step("tap About").step("tap Check for updates").step("tap @btn_update");
        // The last opened intent is the one the update button produced; ACTION_VIEW with the
        // package-archive MIME type is how Android hands an APK to the installer.
        Intent install = steps.opened.get(steps.opened.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theSameVersionIsCurrent() throws Exception {
        // The stand-in publishes the app's own version.
        File file = new File(System.getProperty("stubs.dir", "stubs"), "server/data.json");
        // Reads the default data file, overrides publish.versionno and points stubs.data at the
        // modified copy. The property is set before logIn, which starts ApiServer.
        JsonObject data = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("publish").addProperty("versionno", "1.6.2");
        File same = File.createTempFile("data", ".json");
        same.deleteOnExit();
        Files.writeString(same.toPath(), data.toString());
        System.setProperty("stubs.data", same.getPath());
        logIn();
        steps.step("tap Mine").step("tap About").step("tap Check for updates");
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        // When the versions match, no intent may be opened.
        assertTrue(steps.opened.isEmpty());
    }

    @Test
    public void feedbackIsSentAndAShortTextIsRefused() throws Exception {
        logIn();
        steps.step("tap Mine").step("tap About").step("tap Feedback").step("tap @tv_commit");
        // The empty form is refused with the minimum-length toast; after a longer text is sent,
        // the app returns to the About screen.
        assertEquals("Enter at least 9 characters", ShadowToast.getTextOfLatestToast());
        steps.step("type @et_content The VPN reconnects slowly after sleep").step("tap @tv_commit");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.mine_module_about_fragment, steps.screen());
    }

    @Test
    public void theLogsAreZippedAndUploaded() throws Exception {
        logIn();
        steps.step("tap @log_layout").step("tap @view_feedback").step("type @et_input_content Connection drops every few minutes")
                .step("tap @tv_hand_next");
        assertEquals("Log uploaded", ShadowToast.getTextOfLatestToast());
    }
}
