package com.brivatia.pgyent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.navigation.NavController;

import com.brivatia.pgyent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the program as Android would: Robolectric creates PgyEntApplication from the manifest and
 * launches MainActivity with the launcher intent; then it prints what each screen shows.
 * Run it with the README's start command (it is no part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        // The splash moves on by itself after its countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        print(activity);
    }

    private static void print(MainActivity activity) {
        NavController navController = activity.getNavController();
        String screen = navController == null || navController.getCurrentDestination() == null ? "?"
                : activity.getResources().getResourceEntryName(navController.getCurrentDestination().getId());
        System.out.println("== screen: " + screen);
        for (String text : ScreenText.ofAllWindows()) {
            System.out.println("   " + text);
        }
    }
}
