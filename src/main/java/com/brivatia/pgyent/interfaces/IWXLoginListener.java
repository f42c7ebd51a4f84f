package com.brivatia.pgyent.interfaces;

public interface IWXLoginListener {

    /**
     * Receives the login result as a single string named codes.
     */
    void onWXLoginCallBack(String codes);
}
