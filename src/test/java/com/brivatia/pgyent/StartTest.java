/*
 * These tests build MainActivity straight from a launcher intent, without Steps and without
 * starting the API server. They check the screen shown before any privacy agreement.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.pgyent.ui.fragment.advertise.AdvertiseUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher start: PgyEntApplication, MainActivity and the navigation graph's start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchShowsTheSplashScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the tasks posted to the main looper, so the navigation graph has placed its first
        // screen before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();

        NavController navController = activity.getNavController();
        // The current destination equals the graph's start destination, so nothing has navigated
        // away at launch.
        assertEquals(navController.getGraph().getStartDestination(), navController.getCurrentDestination().getId());
        assertEquals(R.id.adUI, navController.getCurrentDestination().getId());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the one the host shows for the current destination,
        // the splash screen here.
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(screen instanceof AdvertiseUI);
        // Before the privacy policy is agreed no ad is requested: the splash shows its default
        // picture, without the ad's skip box.
        assertTrue(screen.getView().findViewById(R.id.icon_left).isShown());
        // The field is read through the fragment's binding, so the test depends on mBinding
        // staying reachable from this package.
        assertEquals(View.GONE, ((AdvertiseUI) screen).mBinding.clickLayout.getVisibility());
    }
}
