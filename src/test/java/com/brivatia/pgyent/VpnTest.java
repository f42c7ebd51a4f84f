package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivatia.appcommon.utils.VpnNetworkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.ApiServer;

/**
 * The main tabs, the resource home and its VPN switch, boot auto-start and network changes,
 * against the API and VPN server stand-ins.
 */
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

    private String text(int id) {
        return ((TextView) steps.current().findViewById(id)).getText().toString();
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
        assertFalse(screen.toString(), screen.contains("Reconnecting"));
        // The network tab lists the groups and members the VPN server sent.
        steps.step("tap Network");
        screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.containsAll(List.of("Head office", "Engineering", "This device")));
        steps.step("tap Resources").step("tap @btn_switch");
        screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.containsAll(List.of("Not connected to the enterprise network", "Tap to connect")));
        assertFalse(screen.toString(), screen.contains("Connected for"));
        // The resources card is empty again.
        assertFalse(screen.toString(), screen.contains("Intranet portal"));
    }

    @Test
    public void refusedJoinShowsTheFailure() {
        logIn("guest", "guest1234");
        steps.step("tap @btn_connect");
        List<String> screen = ScreenText.ofAllWindows();
        assertTrue(screen.toString(), screen.containsAll(List.of("Not connected to the enterprise network", "Connection failed")));
    }

    @Test
    public void tabsSwitchAndTheHomeShowsTheNetworksNoticeAndResources() {
        logIn("demo", "demo1234");
        assertTrue(ScreenText.ofAllWindows().contains("Maintenance on Saturday"));
        // The account's resources come with the connection, once.
        assertFalse(ScreenText.ofAllWindows().contains("Intranet portal"));
        steps.step("tap Network");
        assertTrue(ScreenText.ofAllWindows().contains("Not connected. Connect to see the network members."));
        steps.step("tap Mine");
        assertTrue(ScreenText.ofAllWindows().contains("10.168.1.10"));
        steps.step("tap Resources").step("tap @btn_connect");
        List<String> screen = ScreenText.ofAllWindows();
        assertEquals(screen.toString(), 1, Collections.frequency(screen, "Intranet portal"));
    }

    @Test
    public void bootStartsTheVpnOnlyWithStartWithTheSystemOn() {
        logIn("demo", "demo1234");
        steps.step("boot");
        assertFalse(VpnNetworkHelper.isVpnConnected(RuntimeEnvironment.getApplication()));
        // Past the start-up ad that the first launch fetched, the user connects once (Android keeps the VPN
        // consent) and disconnects; without the consent the boot start only reports the refusal.
        steps.step("wait 5").step("tap @btn_connect").step("wait 1").step("tap @btn_switch");
        assertFalse(VpnNetworkHelper.isVpnConnected(RuntimeEnvironment.getApplication()));
        steps.step("tap Mine").step("tap Start with the system").step("tap @btn_switch").step("boot");
        assertTrue(VpnNetworkHelper.isVpnConnected(RuntimeEnvironment.getApplication()));
        // Booting before the Wi-Fi is up (it comes up with the device), the service waits for it off
        // the main thread: the app answers at once, and the VPN is up again with the network.
        steps.step("network off");
        long boot = System.currentTimeMillis();
        steps.step("boot");
        assertTrue(System.currentTimeMillis() - boot < 5000);
        steps.step("wait 2");
        assertTrue(VpnNetworkHelper.isVpnConnected(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wifiLossClosesTheVpnAndItsReturnReconnects() {
        logIn("demo", "demo1234");
        steps.step("tap @btn_connect").step("network off");
        assertFalse(VpnNetworkHelper.isVpnConnected(RuntimeEnvironment.getApplication()));
        steps.step("network on").step("wait 3");
        assertTrue(ScreenText.ofAllWindows().contains("Connected to the enterprise network"));
    }

    @Test
    public void networkTabOpensGroupsMembersSubDevicesAndSearch() {
        logIn("demo", "demo1234");
        steps.step("tap @btn_connect").step("wait 1").step("tap Network").step("tap Engineering").step("tap Lab");
        assertTrue(ScreenText.ofAllWindows().containsAll(List.of("build-server", "nas", "192.168.10.1")));
        // A crumb goes back to its group, title and all.
        steps.step("tap Engineering");
        assertEquals("Engineering", text(R.id.tv_title));
        steps.step("tap Lab");
        // A smart hardware member lists its online sub-devices from the API.
        steps.step("tap nas").step("tap Check the child devices");
        assertTrue(ScreenText.ofAllWindows().contains("camera"));
        assertFalse(ScreenText.ofAllWindows().contains("printer"));
        steps.step("back").step("back").step("back").step("back").step("tap guest");
        assertTrue(ScreenText.ofAllWindows().contains("SN-1009"));
        steps.step("back").step("tap @view_search_bg").step("type @et_search build");
        assertTrue(ScreenText.ofAllWindows().contains("build-server"));
    }

    @Test
    public void pingsOfAMemberAndASubDeviceAreAnsweredUntilTheVpnCloses() {
        logIn("demo", "demo1234");
        steps.step("tap @btn_connect").step("wait 1").step("tap Network").step("tap Engineering").step("tap Lab")
                .step("tap build-server").step("tap Ping").step("wait 12");
        // Ten pings answered after the member's 20 ms (data.json).
        assertEquals("0", text(R.id.tv_lost));
        assertTrue(text(R.id.tv_delay), Integer.parseInt(text(R.id.tv_delay)) >= 20);
        assertEquals("Good connection", text(R.id.tv_net_status));
        // A smart hardware member's online sub-device answers too, until the Wi-Fi goes and the VPN with it.
        steps.step("back").step("back").step("tap nas").step("tap Check the child devices").step("tap @img_ping").step("wait 3.5");
        assertTrue(text(R.id.tv_delay), Integer.parseInt(text(R.id.tv_delay)) > 0);
        steps.step("network off").step("wait 9");
        assertTrue(text(R.id.tv_lost), Integer.parseInt(text(R.id.tv_lost)) >= 40);
        assertEquals("Poor connection", text(R.id.tv_net_status));
    }
}
