package com.brivatia.pgyent;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/** The VPN switch on the resource home, against the API and VPN server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {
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

    private void logIn(String account, String password) {
        steps.step("type @et_account " + account).step("type @et_password " + password).step("tap Log in").step("tap Confirm");
    }

    @Test
    public void connectJoinsTheNetworkAndDisconnectLeavesIt() {
        logIn("demo", "demo1234");
        steps.step("tap @btn_connect").step("wait 1");
        List<String> screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.contains("Connected to the enterprise network"));
        // The network tab lists the groups and members the VPN server sent.
        assertTrue(screen.toString(), screen.containsAll(List.of("Head office", "Engineering", "This device")));
        steps.step("tap @btn_switch");
        screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.containsAll(List.of("Not connected to the enterprise network", "Tap to connect")));
    }

    @Test
    public void refusedJoinShowsTheFailure() {
        logIn("guest", "guest1234");
        steps.step("tap @btn_connect");
        List<String> screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.containsAll(List.of("Not connected to the enterprise network", "Connection failed")));
    }
}
