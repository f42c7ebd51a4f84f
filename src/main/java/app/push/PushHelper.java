/*
 * Sets up the Umeng SDK and its push service, and routes registration results and some
 * notification clicks to a caller-supplied PushClickListener. initUmeng chooses between a full
 * init and a pre-init, and registerPush then gets the PushAgent, registers the device and installs
 * a click handler. Both anonymous callbacks capture the listener and check it for null before
 * forwarding. With a null listener, registration is only logged and custom-action and URL clicks
 * do nothing.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushHelper {

    public static final String TAG = "b";

    public static String getTag() {
        return TAG;
    }

    /**
     * When isAppOpened is true, the SDK is fully initialised as a phone device, using the channel
     * from UMUtils.getChannelByXML and the message secret, and page collection is set to AUTO.
     * Otherwise only preInit runs, with an empty channel, and messageSecret goes unused.
     */
    public static void initUmeng(Context context, boolean isAppOpened, String UmengKey, String messageSecret) {
        if (isAppOpened) {
            UMConfigure.init(context, UmengKey,
                    UMUtils.getChannelByXML(context),
                    UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } else {
            UMConfigure.preInit(context, UmengKey, "");
        }
    }


    public static void registerPush(final Context context, final PushClickListener listener) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        UMConfigure.setLogEnabled(false);

        mPushAgent.setResourcePackageName(context.getPackageName());

        // Each result is logged under getTag() and then passed to the listener unchanged.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i(getTag(), "initUmengService deviceToken>>>" + deviceToken);
                if (listener != null)
                    listener.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(getTag(), "onFailure>>>" + s + "s1>>>" + s1);
                if (listener != null)
                    listener.onFailure(s, s1);
            }
        });

        // dealWithCustomAction passes the handler itself as the third argument, so the listener
        // can call its default methods. openActivity and launchApp only call super.
        UmengNotificationClickHandler messageClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                if (listener != null)
                    listener.dealWithCustomAction(context, uMessage, this);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                if (listener != null)
                    listener.openUrl(context, uMessage);
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }
        };
        mPushAgent.setNotificationClickHandler(messageClickHandler);

    }

}
