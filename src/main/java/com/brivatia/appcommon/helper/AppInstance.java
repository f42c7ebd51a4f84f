/*
 * Holds process-wide app state in one lazily created instance: the Application, build-mode flags,
 * app key, active flag, cached user policy, Weixin login listener and the Weixin API handle.
 * Callers call init first so that application is set, then startServices, which marks the instance
 * initialized and sets up Weixin registration, push and analytics with that application.
 * reportUserInfo does nothing until startServices has run. loginWithWeixin relies on the wxApi
 * handle that registerWxApp creates.
 */
package com.brivatia.appcommon.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.interfaces.IWXLoginListener;
import com.brivatia.appcommon.utils.PushManagerUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.UserPolicy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.session.UserInfoController;

public class AppInstance {
    public static AppInstance instance;

    public Application application;
    public boolean debugMode;
    public boolean testMode;
    public boolean releaseMode;
    public boolean initialized;
    public String appKey;
    public boolean appActive;

    public IWXLoginListener wxLoginListener;

    /**
     * 用户的权限缓存信息
     */
    public UserPolicy userPolicy;

    /**
     * Sdk api for weixin
     */
    public IWXAPI wxApi;

    private AppInstance() {
    }

    /**
     * Creates the instance on the first call and returns the stored object afterwards.
     */
    public static AppInstance getInstance() {
        if (instance == null) {
            instance = new AppInstance();
        }
        return instance;
    }

    public Application getApplication(){
        return this.application;
    }

    /**
     * Returns the Application typed as a Context; it is null until init has run.
     */
    public Context getContext() {
        return this.application;
    }

    /**
     * A customised (private server) setup: set once a private API address is stored.
     */
    public boolean isCustom() {
        // True when a non-empty value is stored under PRIVATIZATION_API; the empty default makes a
        // missing key read as false.
        return !TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", ""));
    }

    public IWXLoginListener getWxLoginListener() {
        return wxLoginListener;
    }

    public UserPolicy getUserPolicy() {
        return userPolicy;
    }

    public String getAppKey() {
        return appKey;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void init(Application application,String appKey, boolean debug, boolean release) {
        this.application = application;
        this.debugMode = debug;
        this.releaseMode = release;
        this.appKey =appKey;
    }
    /**
     * Needs init first, since every service started here receives this.application.
     */
    public void startServices() {
        initialized = true;
        registerWxApp();
        PushManagerUtils.initPush(this.application, true);
        SensorDataAnalytics.init(this.application, true);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isReleaseMode() {
        return releaseMode;
    }

    public boolean isAppActive() {
        return appActive;
    }

    public final void registerWxApp() {
        // Creates the Weixin API handle and registers the app id with it; loginWithWeixin depends
        // on wxApi being set here.
        wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void reportUserInfo() {
        if (!initialized) {
            return;
        }
        // Identifies the analytics user by the current user id. It is skipped before startServices
        // so that analytics is used only after SensorDataAnalytics.init.
        SensorDataAnalytics.identifyUser(UserInfoController.getInstance().getUserInfo().getUserId());
    }

    public void setUserPolicy(UserPolicy userPolicy) {
        this.userPolicy = userPolicy;
    }

    public void setAppActive(boolean active) {
        this.appActive = active;
    }

    public void setWxLoginListener(IWXLoginListener loginListener){
        this.wxLoginListener = loginListener;
    }

    public void loginWithWeixin(Context context) {
        // Without an installed Weixin client, a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastMessage(context, R.string.no_weixin_client);
            return;
        }
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with a fixed state string. sendReq only starts the
        // authorization, and nothing comes back to the caller here.
        req.scope = "snsapi_userinfo";
        req.state = "pgyent_wx_login";
        wxApi.sendReq(req);
    }
}
