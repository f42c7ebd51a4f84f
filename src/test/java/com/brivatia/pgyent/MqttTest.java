/*
 * Sends MQTT messages from the company's server to a logged-in demo account and checks what each
 * message reaches. The messages are a forced logout, a phone binding, a DNS change, a client
 * online reminder, an activity message, and another device's login request. Setup starts the API
 * server and the broker, logs in and confirms; teardown ends the app before it stops the broker.
 * Each message step is TOPIC followed directly by a JSON payload.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.ui.DeviceCheckActivity;
import com.brivatia.pgyent.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** What the company's server sends over MQTT (mosquitto) to a logged-in account, and the screens it reaches. */
@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    /**
     * The trailing space separates the topic from the payload that callers append, so each step
     * reads as the publish verb, then the topic, then the payload.
     */
    private static final String TOPIC = "publish ent/visitor/demo/0 ";
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        Broker.start();
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("tap @eye_button")
                .step("type @et_account demo").step("type @et_password demo1234").step("tap Log in").step("tap Confirm");
    }

    @After
    public void stop() throws Exception {
        // The app is ended before the broker stops.
        Steps.end();
        Broker.stop();
    }

    @Test
    public void aForcedLogoutReturnsToLoginWithItsReason() {
        steps.step(TOPIC + "{\"action\":\"logout\",\"message\":\"An administrator ended this session\"}");
        assertEquals(R.id.login, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("An administrator ended this session"));
    }

    @Test
    public void settingsAndDnsMessagesReachTheirListeners() {
        steps.step("tap Mine").step("tap @img_settings");
        // With the settings page open, a bind-mobile message changes the shown phone number, which
        // appears masked.
        steps.step(TOPIC + "{\"action\":\"bind-mobile\",\"mobile\":\"13900000009\"}");
        assertTrue(ScreenText.ofAllWindows().contains("139****0009"));
        List<Object> heard = new ArrayList<>();
        // The vpn observer records its first argument and the dns observer records a fixed label,
        // so one list shows which of the two topics fired.
        ObserCallback vpn = args -> heard.add(args[0]);
        ObserCallback dns = args -> heard.add("dns page");
        ObserverManager.registerObserver("VPN_SERVICE_STATUS_CHANGE", vpn);
        ObserverManager.registerObserver("BROADCAST_FOR_REFRESH_DNS_UI", dns);
        steps.step(TOPIC + "{\"action\":\"change-dns\"}");
        // Both observers are unregistered right after the message, so the lambdas that hold the
        // heard list do not stay registered once this test is over.
        ObserverManager.unregisterObserver("VPN_SERVICE_STATUS_CHANGE", vpn);
        ObserverManager.unregisterObserver("BROADCAST_FOR_REFRESH_DNS_UI", dns);
        // The VPN side is asked to reconnect with the new DNS settings, and the DNS page to refresh.
        assertTrue(heard.toString(), heard.containsAll(List.of("VPN_BROADCAST_NEED_RECONNECT", "dns page")));
    }

    @Test
    public void anOnlineReminderUpdatesTheHomesPcBanner() {
        // The banner text is the platform name joined to this resource string with nothing between
        // them. The home starts with Windows, and the reminder changes it to macOS.
        String online = steps.current().getString(R.string.resource_module_resource_pc_online_desc);
        assertTrue(ScreenText.ofAllWindows().contains("Windows" + online));
        steps.step(TOPIC + "{\"action\":\"online-reminder\",\"platform\":\"macOS\",\"client_name\":\"MAC-02\"}");
        assertTrue(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().contains("macOS" + online));
    }

    @Test
    public void aMessageIsListedReadAndCleared() {
        steps.step(TOPIC + "{\"action\":\"message\",\"type\":\"activity\",\"messageid\":\"m1\",\"title\":\"Maintenance tonight\","
                + "\"content\":\"The VPN restarts at 22:00\",\"date\":\"2024-05-01\",\"btntext\":\"I see\",\"url\":\"\"}");
        steps.step("tap Mine");
        // The unread message shows the red point on the Mine tab.
        assertEquals(View.VISIBLE, steps.current().findViewById(R.id.tv_msg_red_point).getVisibility());
        steps.step("tap @img_info").step("tap Maintenance tonight");
        assertTrue(ScreenText.ofAllWindows().contains("The VPN restarts at 22:00"));
        steps.step("tap I see").step("tap @tv_clear").step("tap Clear");
        assertEquals(R.id.mine_module_message_fragment, steps.screen());
        assertFalse(ScreenText.ofAllWindows().contains("Maintenance tonight"));
        // Read: the Mine tab's badge stays off.
        steps.step("back");
        // Once the message has been read and the list cleared, the red point goes from VISIBLE to
        // GONE.
        assertEquals(View.GONE, steps.current().findViewById(R.id.tv_msg_red_point).getVisibility());
    }

    @Test
    public void anotherDevicesLoginIsAllowedOnceFromItsPage() {
        String request = TOPIC + "{\"action\":\"2fa-mobile-auth\",\"member\":\"demo\",\"code\":\"req-1\","
                + "\"device_name\":\"Office PC\",\"location\":\"Shanghai\",\"timestamp\":{now}}";
        steps.step(request);
        // The request opens DeviceCheckActivity, which names the requesting device; Allow then
        // returns to MainActivity.
        assertTrue(steps.current() instanceof DeviceCheckActivity);
        assertTrue(ScreenText.ofAllWindows().contains("Office PC"));
        steps.step("tap Allow");
        assertTrue(steps.current() instanceof MainActivity);
        // The server answered that request already: the page says so and offers to close.
        steps.step(request).step("tap Allow");
        // The second Allow for request code req-1 is answered as already handled.
        assertEquals("This request has already been handled", ShadowToast.getTextOfLatestToast());
        assertTrue(ScreenText.ofAllWindows().contains("Close"));
    }
}
