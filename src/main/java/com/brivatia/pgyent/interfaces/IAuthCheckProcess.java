/*
 * Defines the steps of an auth check that runs on an Activity, along with the result code strings
 * the check can report. A caller starts with oAuthCheck and passes in the listener that will
 * receive events. After that, hideLoading, quitLoginPage and doLogin act on the login page.
 */
package com.brivatia.pgyent.interfaces;

import android.app.Activity;

public interface IAuthCheckProcess {
    /**
     * The codes are strings, so compare them with equals and not by number.
     */
    interface ResultCode {
        String CODE_GET_TOKEN_FAIL                 = "600011"; // 获取Token失败
        String CODE_ERROR_SDK_INFO_INVALID         = "600034";
        String CODE_ERROR_GET_CONFIG_FAIL          = "600004"; // 获取SDK配置失败
        String CODE_ERROR_NO_SIM_FAIL              = "600007"; // 终端无SIM卡
        String CODE_ERROR_NO_MOBILE_NETWORK_FAIL   = "600008"; // 终端移动网络不支持
        String CODE_ERROR_OPERATOR_UNKNOWN_FAIL    = "600009"; // 运营商未知
        String CODE_ERROR_PHONE_UNSAFE_FAIL        = "600005"; // 当前终端环境不安全
        String CODE_ERROR_FUNCTION_TIME_OUT        = "600015";
        String CODE_ERROR_NETWORK                  = "600031";
    }

    void oAuthCheck(Activity activity, String hashCode, IAuthCheckListener authCheckListener);
    void hideLoading();
    void quitLoginPage();
    void doLogin();
}
