/*
 * Sets up Umeng push for the app. The SDK is initialized in every process, and everything else
 * happens only in the main process, after that init call. In the main process it reports consent,
 * then registers with a listener. The listener stores the device token, logs failures and parses
 * the JSON payload of notification clicks. Finally it installs a default message handler on the
 * PushAgent.
 */
package com.brivatia.appcommon.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.PushClickListener;
import app.push.PushHelper;

/**
 * uPush适配
 */
public class PushManagerUtils {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = PushManagerUtils.class.getSimpleName();

    private static final String PAGE = "page";

    /**
     * SDK init runs in every process. Consent, registration and the message handler are set up
     * only in the main process.
     */
    public static void initPush(Application application, boolean inMainProcess) {
        PushHelper.initUmeng(application, inMainProcess, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        if (inMainProcess) {
            // Consent is reported as granted before registering with the push service.
            UMConfigure.submitPolicyGrantResult(application, true);
            PushHelper.registerPush(application, new PushClickListener() {

                // Each successful registration logs the token and overwrites the stored value, so
                // only the latest token is kept.
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    LogUtils.i(TAG, "umeng_push---devicetoken---" + deviceToken);
                    // The device token is kept under UPUSH_DEVICE_TOKEN for later reads.
                    SPUtils.putString("UPUSH_DEVICE_TOKEN", deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    // Only the first error string is logged; the second is ignored.
                    LogUtils.i(TAG, "umeng_push---onFailure---" + s);
                }

                @Override
                public void dealWithCustomAction(Context context, UMessage mUMessage, UmengNotificationClickHandler mUmengNotificationClickHandler) {
                    // jsonObject stays null when the custom payload is not valid JSON; the
                    // exception is printed and the click is otherwise ignored.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(mUMessage.custom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        LogUtils.i(TAG, "dealWithCustomMessage---custom---" + jsonObject.toString());
                        // Action and body are logged only when both are present, e.g.
                        // {"action":"open","body":{}}; with no body, only the raw payload is
                        // logged.
                        String action = JsonUtils.parseJsonString(jsonObject, "action");
                        JSONObject bodyData = JsonUtils.parseJsonObject(jsonObject, "body");
                        if (!TextUtils.isEmpty(action) && bodyData != null) {
                            LogUtils.i(TAG, "dealWithCustomMessage---action---" + action);
                            LogUtils.i(TAG, "dealWithCustomMessage---body---" + bodyData);
                        }

                    }
                }

                @Override
                public void openUrl(Context context, UMessage mUMessage) {
                }
            });

            // The agent is fetched after registration is started, so the handler is attached to
            // the same application's instance.
            PushAgent mPushAgent = PushAgent.getInstance(application);

            // A default message handler is installed, with no custom overrides.
            UmengMessageHandler messageHandler = new UmengMessageHandler();
            mPushAgent.setMessageHandler(messageHandler);
        }
    }

    private static void sendMessageToService(String message, Context context) {
    }

}
