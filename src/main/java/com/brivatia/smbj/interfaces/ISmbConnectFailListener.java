/*
 * Callback a listener implements to learn which kind of SMB connection failure occurred.
 */
package com.brivatia.smbj.interfaces;

public interface ISmbConnectFailListener {
    /**
     * 连接共享服务器失败时触发
     */
    void onSmbConnectFail();

    /**
     * 无认证用户名密码或者认证失败时触发
     */
    void onSmbAuthFail();

    /**
     * 需要认证用户名密码时触发
     */
    void onSmbAuthNullFail();
}
