/*
 * Checks that a push message posted after consent shows as a notification, and then checks pages
 * reached from the Mine tab. The start-with-the-system switch is read by a boot broadcast that
 * starts MiddleService. The camera entry opens the app's system details page, and the
 * delete-account page shows its instruction. Both tests start from the consented login screen;
 * only the second one logs in.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.brivatia.pgyent.receiver.AutoStartReceiver;
import com.brivatia.pgyent.vpnmanager.MiddleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;

/** The push notification after consent, and the Mine tab's pages: start with the system, permissions, delete account. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch().step("tap Agree");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void aPushMessageShowsItsNotification() {
        // The payload's body title is the text that the last posted notification must carry as
        // EXTRA_TITLE.
        steps.step("push {\"msg_id\":\"m-1\",\"display_type\":\"notification\",\"body\":{\"title\":\"Scheduled maintenance\","
                + "\"text\":\"The VPN is offline from 22:00 to 23:00\",\"ticker\":\"Maintenance\",\"after_open\":\"go_app\"}}");
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry of Robolectric's list of posted notifications is taken as the one this
        // push posted.
        assertEquals("Scheduled maintenance", String.valueOf(shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void startWithTheSystemStartsTheVpnAtBootAndThePagesOpen() {
        steps.step("tap Log in another way").step("tap @eye_button").step("type @et_account demo")
                .step("type @et_password demo1234").step("tap Log in").step("tap Confirm").step("tap Mine")
                .step("tap Start with the system").step("tap @btn_switch").step("back");
        // The device boots: the receiver reads the setting and starts the VPN's service.
        new AutoStartReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric queues the intents of started services, and this call takes the next one
        // from that queue; it must name MiddleService as started by the receiver.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MiddleService.class.getName(), started.getComponent().getClassName());
        steps.step("tap About").step("tap Privacy settings").step("tap Camera");
        // Steps keeps the intents it saw leave the app in opened; the last one is the camera
        // entry's request for the app's system details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, steps.opened.get(steps.opened.size() - 1).getAction());
        steps.step("back").step("tap Delete account");
        // Delete account opens a page inside the main navigation that only gives an instruction,
        // so the page is checked by its destination id and its text.
        assertEquals(R.id.mine_module_unregister_account_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("To delete this account, please contact the administrator of your company"));
    }
}
