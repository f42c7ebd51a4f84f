package com.brivatia.pgyent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import app.mqtt.MqttManager;

import com.brivatia.appcommon.database.local.LocalDateBase;
import com.brivatia.appcommon.database.localmsg.MessageDateBase;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.common.service.DownloadService;
import com.brivatia.common.utils.LogManager;
import com.brivatia.mine.ui.scan.ScanUI;
import com.brivatia.pgy.dynamictoken.database.OtpDatabase;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.pgyent.database.smbfile.FileTransferDateBase;
import com.brivatia.pgyent.ui.DeviceCheckActivity;
import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;
import com.brivatia.vpnmanager.vpnservice.BaseVPNService;
import com.brivatia.vpnuserinfo.database.UserInfoDataDao;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.brivatia.smblib.database.SambaTransferDatabase;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.ApiServer;

/**
 * Runs a file of user steps on the started program, one a line: tap TEXT|@id, hold TEXT|@id,
 * type @id TEXT ({sms} in TEXT is the stand-in's last SMS code), back, wait SECONDS, relaunch, boot
 * (the device restarts), network on|off (the device's Wi-Fi), wechat CODE (WeChat's answer),
 * allow|deny (the answer in Android's permission dialog), publish TOPIC MESSAGE (MQTT), scan TEXT
 * (the camera), push JSON (the push SDK), pick FILE... (the document picker's answer). After each step it lets the answers of background threads reach
 * the main looper, does Android's part for the services and activities the app started, and
 * prints the step and the screen.
 */
final class Steps {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activities of other apps that the app opened (a browser, the market), in order. */
    final List<Intent> opened = new ArrayList<>();
    private int startId;

    /** The latest run, whose screens a test's end closes. */
    private static Steps last;

    Steps(ActivityController<? extends Activity> main) {
        last = this;
        activities.push(main);
        services.putAll(BOUND);
    }

    private static final Map<String, ServiceController<? extends Service>> BOUND = new HashMap<>();

    /** The slice of a wait step after which the main looper's clock catches up with the real one. */
    private static final long WAIT_SLICE = 100;

    /**
     * The services the program binds (paho's MqttAndroidClient, the upgrade download): Android
     * creates them on bind and hands their binder to the connection. Called before the app starts,
     * as is the device's Wi-Fi, on.
     */
    static void bindable() {
        network(true);
        // The device's user has allowed the camera (the system's permission dialog is no part of the app).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        BOUND.clear();
        for (Class<? extends Service> cls : List.of(MqttService.class, DownloadService.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
            BOUND.put(String.valueOf(intent.getComponent()), service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), service.get().onBind(intent));
        }
    }

    /**
     * A test's start: a new process's state (the app keeps its view models in a static registry, which
     * Robolectric does not reset between tests, and the MQTT session of an earlier test's login, which
     * would go on reconnecting), MainActivity from the launcher, past the splash.
     */
    static Steps launch() {
        // A new device has not had the user's VPN consent yet; Android keeps it across restarts.
        ShadowVpnService.setPrepareResult(VPN_CONSENT);
        Steps steps = new Steps(fromLauncher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return steps;
    }

    private static ActivityController<MainActivity> fromLauncher() {
        bindable();
        AppViewModelFactory.getInstance().modelInstances.clear();
        // The login page loads the saved accounts once a process (a static flag, false at start);
        // a connect attempt still outstanding when the last one ended (its flags) is none of this one's.
        LoginUtils.pendingSwitch = false;
        LoginUtils.autoLoginDisabled = false;
        LoginUtils.mqttDisabled = false;
        // The MQTT client of an earlier start belongs to the MqttService that bindable() replaces.
        MqttManager.sInstance = null;
        DeviceCheckActivity.isShowing = false;
        // The SMB transfer list's database is opened once a process, in the process's own files.
        ReflectionHelpers.setStaticField(SambaTransferDatabase.class, "instance", null);
        SambaTransferDatabase.getInstance(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * A test's end, as the process's end: the app's MQTT session, VPN threads and observers stop (they would
     * otherwise go on into the next test, which Robolectric runs in the same JVM), then the stand-in.
     */
    static void end() throws InterruptedException {
        MQTTActionImpl.getInstance().disconnectMqtt();
        // The VPN service's threads (tunnel, socket, status clock) end with the process.
        BaseVPNService.serviceRunning = false;
        ThreadPoolManager.getDefault().shutDownThread();
        // So do the screens (their timers with them), and the observers that those timers tell.
        if (last != null && !last.activities.isEmpty()) {
            last.close();
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ObserverManager.class, "registers")).clear();
        // And the log writer, which keeps the file of the test's own app folder.
        ReflectionHelpers.setStaticField(LogManager.class, "mLogManager", null);
        ApiServer.stop();
        // The app's databases are static instances on this test's files (accounts, messages, OTP tokens,
        // transfers): the next app opens its own.
        for (Class<?> database : List.of(OtpDatabase.class, UserInfoDataDao.class, LocalDateBase.class,
                MessageDateBase.class, FileTransferDateBase.class, VpnBeanDataBase.class)) {
            RoomDatabase instance = ReflectionHelpers.getStaticField(database, "instance");
            if (instance != null) {
                instance.close();
                ReflectionHelpers.setStaticField(database, "instance", null);
            }
        }
    }

    /**
     * Performs one step and lets the program settle, without printing (the tests' way). As a user
     * does, it waits a while for what the step needs to be shown: on a loaded machine an answer can
     * come after the program has seemed to settle.
     */
    Steps step(String line) {
        for (int tries = 1; ; tries++) {
            try {
                perform(line);
                break;
            } catch (Refused e) {
                if (tries == 30 || !e.getMessage().startsWith("not shown")) {
                    throw e;
                }
                settle();
            }
        }
        settle();
        return this;
    }

    /** The activity on top. */
    Activity current() {
        return activities.peek().get();
    }

    /**
     * MainActivity's navigation destination: the screen the tests check. What the main looper still
     * holds (on a loaded machine, an answer that came as the last step's wait ended) runs first.
     */
    int screen() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            settle();
        }
        return ((MainActivity) current()).getNavController().getCurrentDestination().getId();
    }

    void run(List<String> lines) {
        for (String line : lines) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println(">> " + line);
            try {
                perform(line);
            } catch (Refused e) {
                System.out.println("!! " + e.getMessage());
            } catch (RuntimeException e) {
                // The app failed on this step: show it and go on, as the run does for the others.
                System.out.println("!! " + e);
                e.printStackTrace();
            }
            settle();
            ProgramStart.print(activities.peek().get());
        }
    }

    private void perform(String line) {
        String[] step = line.split(" ", 2);
        String arg = step.length > 1 ? step[1].strip() : "";
        Activity activity = activities.peek().get();
        switch (step[0]) {
            case "tap":
            case "hold":
                boolean tap = step[0].equals("tap");
                View view = find(activity, arg);
                while (view != null && !(tap ? view.isClickable() : view.isLongClickable())) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    throw new Refused("nothing " + (tap ? "clickable" : "long-clickable") + " at " + arg);
                }
                if (!view.isEnabled()) {
                    throw new Refused("not enabled: " + arg);
                }
                if (tap) {
                    view.performClick();
                } else {
                    view.performLongClick();
                }
                break;
            case "type":
                String[] idText = arg.split(" ", 2);
                View field = idText[0].startsWith("@") ? find(activity, idText[0]) : null;
                if (!(field instanceof EditText)) {
                    throw new Refused("no text field " + idText[0]);
                }
                // {sms}: the last SMS code the API stand-in printed on its log, as the user reads it there.
                ((EditText) field).setText(idText.length > 1 ? idText[1].replace("{sms}", ApiServer.lastSmsCode()) : "");
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                long millis;
                try {
                    millis = Math.round(Double.parseDouble(arg) * 1000);
                } catch (NumberFormatException e) {
                    throw new Refused("not a number of seconds: " + arg);
                }
                // That much real time passes (what the app times on the real clock: RxJava's timers,
                // its threads' sleeps), in slices, and the main looper's clock moves along.
                for (long passed = 0; passed < millis; passed += WAIT_SLICE) {
                    long slice = Math.min(WAIT_SLICE, millis - passed);
                    try {
                        Thread.sleep(slice);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
                    drawFrames();
                    actForAndroid();
                }
                break;
            case "relaunch":
                // The user leaves the app (its activities close, what it stored stays) and starts it
                // again from the launcher; the splash screen's clock does not move on.
                close();
                activities.push(fromLauncher());
                services.putAll(BOUND);
                break;
            case "boot":
                // The device restarts: the app's activities close, Android sends BOOT_COMPLETED to the
                // receivers of the app's manifest and starts what they start; then the user opens the app.
                close();
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                settle();
                activities.push(fromLauncher());
                services.putAll(BOUND);
                break;
            case "network":
                network(arg.equals("on"));
                break;
            case "wechat":
                wechat(arg);
                break;
            case "allow":
            case "deny":
                permissionAnswer(activity, step[0].equals("allow"));
                break;
            case "scroll":
                // The user swipes the list with that id to its last row.
                View list = find(activity, arg);
                if (!(list instanceof RecyclerView) || ((RecyclerView) list).getAdapter() == null) {
                    throw new Refused("no list " + arg);
                }
                ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
                break;
            case "publish":
                // What the company's server or another device sends: MESSAGE to TOPIC on the broker
                // ({now} in MESSAGE is the time in seconds).
                String[] topicMessage = arg.split(" ", 2);
                try {
                    Broker.publish(topicMessage[0], topicMessage.length > 1
                            ? topicMessage[1].replace("{now}", String.valueOf(System.currentTimeMillis() / 1000)) : "");
                } catch (Exception e) {
                    throw new Refused("the broker took no message: " + e);
                }
                break;
            case "scan":
                scan(activity, arg);
                break;
            case "push":
                // The push SDK's part: the message its server sent, handed to the app's message handler.
                try {
                    PushAgent.getInstance(activity).getMessageHandler().handleMessage(activity, new UMessage(new JSONObject(arg)));
                } catch (JSONException e) {
                    throw new Refused("not a push message: " + e.getMessage());
                }
                break;
            case "pick":
                pick(activity, arg.split(" "));
                break;
            default:
                throw new Refused("unknown action: " + step[0]);
        }
    }

    /**
     * Android's part when the device's Wi-Fi comes and goes: its connectivity, and the sticky
     * CONNECTIVITY_ACTION broadcast (a receiver registered later gets the last one at once).
     */
    static void network(boolean on) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
    }

    /** The app's activities close, and with them (as Android does on destroy) the windows they left open. */
    private void close() {
        activities.pop().pause().stop().destroy();
        while (!activities.isEmpty()) {
            activities.pop().destroy();
        }
        for (View root : ScreenText.roots()) {
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    /**
     * WeChat's answer to the app's sign-in request (WeChat is another program): an auth response with
     * the code, sent with the OpenSDK's own channel from WeChat's package to the app's
     * .wxapi.WXEntryActivity, with the extras and checksum that IWXAPI.handleIntent checks.
     */
    private static void wechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /**
     * The user's answer in Android's permission dialog (the system's, not the app's) to the last
     * permissions the activity on top asked for: granted or refused, handed back to the activity.
     */
    private static void permissionAnswer(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new Refused("no permission was asked");
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Android's document picker (another program) answering the app's last open-document request with
     * the files, paths from the project root, which the run first puts in the device's Download folder.
     */
    private void pick(Activity activity, String[] files) {
        Intent request = opened.isEmpty() ? null : opened.get(opened.size() - 1);
        if (request == null || !Intent.ACTION_OPEN_DOCUMENT.equals(request.getAction())) {
            throw new Refused("the app asked for no document");
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        Intent result = new Intent();
        for (String name : files) {
            File file = new File(folder, new File(name).getName());
            try {
                Files.copy(Paths.get(System.getProperty("root.dir", "")).resolve(name), file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new Refused("cannot read " + name);
            }
            if (files.length == 1) {
                result.setData(Uri.fromFile(file));
            } else if (result.getClipData() == null) {
                result.setClipData(ClipData.newRawUri(null, Uri.fromFile(file)));
            } else {
                result.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        opened.remove(request);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The shown view, topmost window first, that shows the text or, for @name, has that id. */
    static View find(Activity activity, String target) {
        int id = 0;
        if (target.startsWith("@")) {
            String name = target.substring(1);
            id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
            if (id == 0) {
                throw new Refused("no id named " + name);
            }
        }
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), target, id);
            if (view != null) {
                return view;
            }
        }
        throw new Refused("not shown: " + target);
    }

    private static View find(View view, String text, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && ScreenText.of((TextView) view).equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = ScreenText.inView(group, group.getChildAt(i)) ? find(group.getChildAt(i), text, id) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until, for 300 ms, nothing new reached it and no RxJava, OkHttp, Glide or
     * app pool (SMB) or Room thread worked (one waiting for an HTTP answer runs); 10 s at most.
     */
    void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int round = 0, quiet = 0; round < 200 && quiet < 6; round++) {
            looper.idle();
            drawFrames();
            boolean acted = actForAndroid();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = acted || !looper.isIdle() || backgroundBusy() ? 0 : quiet + 1;
        }
    }

    /** The display's part: a frame of each window, in which the app's views move their animations on. */
    private static void drawFrames() {
        for (View root : ScreenText.roots()) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if ((thread.getName().startsWith("Rx") || thread.getName().startsWith("OkHttp")
                    || thread.getName().startsWith("glide"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
            // A worker of RxJava, of the app's pool (SMB listings, transfers) that waits for an SMB
            // answer, or of Room's queries (the saved accounts) is busy until it waits for its next
            // task; the VPN service's loops, which last as long as the connection, are not.
            if ((thread.getName().startsWith("Rx") || thread.getName().startsWith("pool-")
                    || thread.getName().startsWith("arch_disk_io"))
                    && java.util.Arrays.stream(entry.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask")
                            || frame.getClassName().startsWith("com.brivatia.vpnmanager.vpnservice."))) {
                return true;
            }
        }
        return false;
    }

    /** Android's part: starts and stops the services, and launches and closes the activities, the app asked for. */
    @SuppressWarnings("unchecked")
    private boolean actForAndroid() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        boolean acted = false;
        for (Intent intent; (intent = application.getNextStoppedService()) != null; acted = true) {
            ServiceController<? extends Service> service = services.remove(String.valueOf(intent.getComponent()));
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = application.getNextStartedService()) != null; acted = true) {
            Class<?> cls = ownClass(intent.getComponent());
            if (cls == null) {
                System.out.println("   (starts: " + intent + ")");
                continue;
            }
            ServiceController<? extends Service> service = services.get(String.valueOf(intent.getComponent()));
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
                services.put(String.valueOf(intent.getComponent()), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
                acted = true;
            }
        }
        for (Intent intent; (intent = application.getNextStartedActivity()) != null; acted = true) {
            Class<?> cls = ownClass(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            if (VPN_CONSENT.filterEquals(intent)) {
                // The user allows the VPN in Android's dialog; prepare needs no dialog after that.
                System.out.println("   (VPN consent: allowed)");
                ShadowVpnService.setPrepareResult(null);
                shadowOf(activities.peek().get()).receiveResult(intent, Activity.RESULT_OK, null);
                continue;
            }
            if (cls == null) {
                System.out.println("   (opens: " + intent + ")");
                opened.add(intent);
                continue;
            }
            ActivityController<? extends Activity> below = activities.peek();
            below.pause();
            activities.push(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup());
            below.stop();
            // As Android does for a stopped activity: its window stays, hidden.
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        // A finished activity gives way to the one below it.
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = activities.pop().pause();
            activities.peek().restart().resume().visible();
            done.stop().destroy();
            acted = true;
        }
        return acted;
    }

    /** The system's VPN consent dialog, which VpnService.prepare hands the app until the user allows. */
    static final Intent VPN_CONSENT = new Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");

    private static Class<?> ownClass(ComponentName component) {
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A step that cannot be done: an unknown action or a target that is not shown. */
    private static final class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    /**
     * The camera's part: a QR code of TEXT, drawn with zxing and read back from its pixels as the
     * camera's decoder does, handed to the callback of the open scan page.
     */
    private static void scan(Activity activity, String text) {
        Fragment host = activity instanceof MainActivity ? ((MainActivity) activity).getSupportFragmentManager()
                .findFragmentById(com.brivatia.basevpn.R.id.nav_host_fragment) : null;
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        if (!(shown instanceof ScanUI)) {
            throw new Refused("no scan page is open");
        }
        ScanUI page = (ScanUI) shown;
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
            page.barcodeCallback.barcodeResult(new BarcodeResult(read, null));
        } catch (WriterException | NotFoundException e) {
            throw new Refused("no QR code of " + text + ": " + e);
        }
    }
}
