/*
 * Groups int message codes mostly by range: 9000s for payment, 40000s for firmware upgrade, 1000s
 * for ads and popup clicks, 200s for sharing, 20000s for web view actions and 50000s for p2p
 * handling. The values are compared only as ints, so two codes with the same number cannot be told
 * apart.
 */
package com.brivatia.pgycommon.constants;

public interface HandlerWhatCode {
    int SDK_PAY_FLAG = 9000;
    int WEIXIN_PAY_FLAG = 9001;
    int ALIPAY_INFO = 9002;
    int ALIPAY_INOF_FAIL = 9003;
    int FIRMWARE_UPGRADE_SUC = 40001;
    int FIRMWARE_UPGRADE_FAIL = 40002;
    int FIRMWARE_UPGRADE_PROGRESS = 40003;
    int HOSTLOGINLISTENER_LOGIN_SUCCESS = 20001;
    int HOST_LOGIN = 10002;
    int AD_TIME_GOING = 1000;
    int AD_TIME_OVER = 1001;
    int AD_TV_HIDE = 1002;
    int AD_TIME_DONE = 1003;
    int SHATRFINISH = 10003;
    int POP_CLICK_CANCEL = 1004;
    int POP_CLICK_RETRY = 1005;
    int POP_CLICK_BUG = 1006;
    int POP_CLICK_SEND_ERROR_INFO = 1007;
    int REQUETS_P2P_SERVIE_TIME_OUT = 1008;
    int CANCEL_PLUGIN_SUCCESS = 1009;//取消远程设备成功
    int GET_WEBVIEW_PAYINFO_FAIL = 500;
    int KVM_WIFI_MODULE_INFO = 12;//KVM版获取WiFi模块 消息
    int IS_SHARE = 200;
    int SHARE_SUC = 201;
    int SHARE_CANCEL = 202;
    int SHARE_FAIL = 203;
    int SHRAE_TEXT_FAIL = 204;

    /**
     * WEBVIEW_PAY has the same value as HOSTLOGINLISTENER_LOGIN_SUCCESS, 20001, so one switch
     * cannot list both as case labels, and a receiver of 20001 sees the same value for either.
     */
    int WEBVIEW_PAY = 20001;
    int WEBVIEW_SHARE = 20002;
    int WEBVIEW_SHOWADVER = 20003;
    int LOGICUTIL_CHECK_ACCOUNT = 30001;//logicUtil登录检查过后的账号状态

    //************p2p消息处理
    int REFRESH_RECORDER_TEXT = 50001;
    int STOPRECORDER = 50002;//录音超时，停止录音
    int SPACE_OBSERVABLER = 50003;
    int SEND_KEYBOARD_HEIGHT = 50004;
    int P2P_SERVICE_LOGIN = 50005;
    int P2P_SPEED_SERVICE_SUCCESS = 50006;
    int P2P_SPEED_SERVICE_FAIL = 50007;//获取P2P流量信息失败
    int P2P_SPEED_REFRESH_TIME = 50008;//P2P流量统计界面刷新时间

}
