/*
 * Read-only holder built from the uid, account and password columns. It has no setters, so
 * changing a value means building a new object.
 */
package com.brivatia.appcommon.bean;

/**
 * 本地保存的账号（userinfo 表），uid 为主键
 */
public class UserInfo {

    private long uid;
    private String account;
    private String password;

    public UserInfo(long uid, String account, String password) {
        this.uid = uid;
        this.account = account;
        this.password = password;
    }

    public long getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
