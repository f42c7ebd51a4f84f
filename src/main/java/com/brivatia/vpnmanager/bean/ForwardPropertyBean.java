/*
 * Plain holder that pairs a host id with integer cipher and type values. The two constants give
 * names to the values 0 and 1, and the one for 1 carries an AES label.
 */
package com.brivatia.vpnmanager.bean;

public class ForwardPropertyBean {
    public static final int CONNECT_STYLE_1 = 0;
    public static final int CONNECT_STYLE_AES = 1;

    private int hostid;
    private int cipher;
    private int type;


    public int getCipher() {
        return cipher;
    }

    public int getHostid() {
        return hostid;
    }

    public int getType() {
        return type;
    }

    public void setCipher(int cipher) {
        this.cipher = cipher;
    }

    public void setHostid(int hostid) {
        this.hostid = hostid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
