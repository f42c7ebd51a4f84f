/*
 * Pairs an address string with a mask string. Both are set once in the constructor with no
 * validation and have no setters.
 */
package com.brivatia.pgyent.bean;

public class IPInfo {
    private String ipAddr;
    private String mask;

    public IPInfo(String ipAddr, String mask) {
        this.ipAddr = ipAddr;
        this.mask = mask;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return "IPInfo{" +
                "ipAddr='" + ipAddr + '\'' +
                ", mask='" + mask + '\'' +
                '}';
    }
}
