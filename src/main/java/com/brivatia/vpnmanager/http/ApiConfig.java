/*
 * Holds static, reassignable addresses for the API, queue and broker hosts, and reads the saved
 * access token from SPUtils.
 */
package com.brivatia.vpnmanager.http;

import com.brivatia.pgycommon.utils.SPUtils;

public class ApiConfig {
    public static String BASE_URL = "https://api.service.example";
    public static String nsqHost = "https://queue.service.example/nsq";
    public static String mqHost = "https://broker.service.example/mq";

    public static String getVpnAccessToken() {
        return SPUtils.getString("access_token", "");
    }
}
