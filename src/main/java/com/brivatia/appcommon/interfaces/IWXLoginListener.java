package com.brivatia.appcommon.interfaces;

public interface IWXLoginListener {

    /**
     * Receives the WeChat auth code.
     */
    void onWxAuthCode(String codes);
}
