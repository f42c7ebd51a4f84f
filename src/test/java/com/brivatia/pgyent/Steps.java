package com.brivatia.pgyent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.common.service.DownloadService;
import com.brivatia.pgyent.ui.MainActivity;
import com.brivatia.smblib.database.SambaTransferDatabase;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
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
 * type @id TEXT ({sms} in TEXT is the stand-in's last SMS code), back, wait SECONDS, relaunch,
 * wechat CODE (WeChat's answer), pick FILE... (the document picker's answer). After each step it lets the answers of background threads reach
 * the main looper, does Android's part for the services and activities the app started, and
 * prints the step and the screen.
 */
final class Steps {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The activities of other apps that the app opened (a browser, the market), in order. */
    final List<Intent> opened = new ArrayList<>();
    private int startId;

    Steps(ActivityController<? extends Activity> main) {
        activities.push(main);
        services.putAll(BOUND);
    }

    private static final Map<String, ServiceController<? extends Service>> BOUND = new HashMap<>();

    /**
     * The services the program binds (paho's MqttAndroidClient, the upgrade download): Android
     * creates them on bind and hands their binder to the connection. Called before the app starts.
     */
    static void bindable() {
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
        Steps steps = new Steps(fromLauncher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return steps;
    }

    private static ActivityController<MainActivity> fromLauncher() {
        bindable();
        AppViewModelFactory.getInstance().modelInstances.clear();
        // The login page loads the saved accounts once a process (a static flag, false at start).
        LoginUtils.pendingSwitch = false;
        // The SMB transfer list's database is opened once a process, in the process's own files.
        try {
            java.lang.reflect.Field database = SambaTransferDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SambaTransferDatabase.getInstance(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * A test's end, as the process's end: the app's MQTT session stops (its reconnect loop would
     * otherwise go on into the next test, which Robolectric runs in the same JVM), then the stand-in.
     */
    static void end() throws InterruptedException {
        MQTTActionImpl.getInstance().disconnectMqtt();
        ApiServer.stop();
    }

    /** Performs one step and lets the program settle, without printing (the tests' way). */
    Steps step(String line) {
        perform(line);
        settle();
        return this;
    }

    /** The activity on top. */
    Activity current() {
        return activities.peek().get();
    }

    /** MainActivity's navigation destination: the screen the tests check. */
    int screen() {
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
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(Double.parseDouble(arg) * 1000)));
                } catch (NumberFormatException e) {
                    throw new Refused("not a number of seconds: " + arg);
                }
                break;
            case "relaunch":
                // The user leaves the app (its activities close, what it stored stays) and starts it
                // again from the launcher; the splash screen's clock does not move on.
                activities.pop().pause().stop().destroy();
                while (!activities.isEmpty()) {
                    activities.pop().destroy();
                }
                // As Android does on destroy, the windows the activities left open (a popup they did not
                // dismiss) close with them.
                for (View root : ScreenText.roots()) {
                    WindowManagerGlobal.getInstance().removeView(root, true);
                }
                activities.push(fromLauncher());
                services.putAll(BOUND);
                break;
            case "wechat":
                wechat(arg);
                break;
            case "pick":
                pick(activity, arg.split(" "));
                break;
            default:
                throw new Refused("unknown action: " + step[0]);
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
    private static View find(Activity activity, String target) {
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
                View found = find(group.getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until, for 300 ms, nothing new reached it and no RxJava, OkHttp, Glide or
     * app pool (SMB) thread worked (one waiting for an HTTP answer runs); 10 s at most.
     */
    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int round = 0, quiet = 0; round < 200 && quiet < 6; round++) {
            looper.idle();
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

    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if ((thread.getName().startsWith("Rx") || thread.getName().startsWith("OkHttp")
                    || thread.getName().startsWith("glide"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
            // A worker of RxJava or of the app's pool (SMB listings, transfers) that waits for an SMB
            // answer is busy until it waits for its next task.
            if ((thread.getName().startsWith("Rx") || thread.getName().startsWith("pool-"))
                    && java.util.Arrays.stream(entry.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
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
}
