package com.brivatia.pgyent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.NavController;

import com.brivatia.pgyent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.ApiServer;
import server.SambaServer;

/**
 * Starts the program as Android would: Robolectric creates PgyEntApplication from the manifest and
 * launches MainActivity with the launcher intent; then it prints what each screen shows. The API
 * stand-in (stubs/server) and the SMB server (Samba, stubs/server/SambaServer) run meanwhile.
 * Run it with the README's start command (it is no part of the test suite); with -Dsteps=FILE
 * (a path from the project root, or absolute) it then runs the user steps in FILE (see Steps).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    private static int toastsShown;
    private static final Set<Notification> notificationsShown = new HashSet<>();

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Broker.start();
        SambaServer.start();
        try {
            run();
        } finally {
            SambaServer.stop();
            Broker.stop();
            ApiServer.stop();
        }
    }

    private void run() throws IOException {
        ShadowVpnService.setPrepareResult(Steps.VPN_CONSENT);
        Steps.bindable();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        // The splash moves on by itself after its countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        print(activity);
        String steps = System.getProperty("steps", "");
        if (!steps.isBlank()) {
            new Steps(controller).run(Files.readAllLines(Paths.get(System.getProperty("root.dir", "")).resolve(steps)));
        }
    }

    /** Prints the screen: MainActivity's navigation destination or another activity's name, its texts, a new toast. */
    static void print(Activity activity) {
        String screen = activity.getClass().getSimpleName();
        if (activity instanceof MainActivity) {
            NavController navController = ((MainActivity) activity).getNavController();
            screen = navController == null || navController.getCurrentDestination() == null ? "?"
                    : activity.getResources().getResourceEntryName(navController.getCurrentDestination().getId());
        }
        System.out.println("== screen: " + screen);
        for (String text : ScreenText.ofAllWindows()) {
            System.out.println("   " + text);
        }
        // The notifications that are new since the last print.
        List<Notification> notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (Notification notification : notifications) {
            if (notificationsShown.add(notification)) {
                System.out.println("   notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
