/*
 * Describes one static route as strings: device sn, target network, netmask and virtual IP.
 * convert fills int forms of these, and inRange tests a LAN address against the route with the int
 * network and mask. Call convert after setting the strings: until then intLanIP stays 0 and
 * inRange returns false.
 */
package com.brivatia.pgyent.bean;

import android.text.TextUtils;

import com.brivatia.pgycommon.utils.DataUtils;

import java.io.Serializable;

/**
 * 路由设备信息
 */
public class StaticRouter implements Serializable {
    /**
     * Strings default to empty, so convert does nothing unless all three of virtualIP, target and
     * netMask are set.
     */
    private String sn = "";
    private String target = "";
    private String netMask = "";
    private String virtualIP = "";

    private int intIP;
    private int intLanIP;
    private int intLanMask;

    public StaticRouter() {

    }

    public StaticRouter(String sn, String target, String mask, String ip) {
        this.sn = sn;
        this.target = target;
        this.netMask = mask;
        this.virtualIP = ip;
    }

    /**
     * Runs only when virtualIP, target and netMask are all non-empty; otherwise the int fields
     * keep their earlier values. intLanIP is derived from target and netMask together, and intIP
     * and intLanMask from one string each.
     */
    public void convert() {
        if (!TextUtils.isEmpty(virtualIP) && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(netMask)) {
            intIP = DataUtils.ip2Int(virtualIP);
            intLanIP = DataUtils.lanIP2Int(target, netMask);
            intLanMask = DataUtils.ip2Int(netMask);
        }
    }

    public int getIntIP() {
        return intIP;
    }

    public int getIntLanIP() {
        return intLanIP;
    }

    public int getIntLanMask() {
        return intLanMask;
    }

    public String getSn() {
        return sn;
    }

    public String getTarget() {
        return target;
    }

    public String getVirtualIP() {
        return virtualIP;
    }

    public String getnetMask() {
        return netMask;
    }

    /**
     * intLanIP of 0 counts as not converted and returns false, which also rejects a route whose
     * network value is 0. Otherwise the address is masked and compared. With mask 0xFFFFFF00 and
     * network 0x00000100, the address 0x00000105 masks to 0x00000100 and matches.
     */
    public boolean inRange(int lanaddr) {
        if (intLanIP == 0)
            return false;

        return (lanaddr & intLanMask) == intLanIP;
    }

    /**
     * These int setters bypass convert and can leave the int fields out of step with the strings.
     */
    public void setIntIP(int ip) {
        this.intIP = ip;
    }

    public void setIntLanIP(int iflanip) {
        this.intLanIP = iflanip;
    }

    public void setIntLanMask(int ifnetmask) {
        this.intLanMask = ifnetmask;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setVirtualIP(String virtualIP) {
        this.virtualIP = virtualIP;
    }

    public void setnetMask(String netMask) {
        this.netMask = netMask;
    }

    @Override
    public String toString() {
        return "StaticRouter{" +
                "sn='" + sn + '\'' +
                ", target='" + target + '\'' +
                ", netMask='" + netMask + '\'' +
                ", virtualIP='" + virtualIP + '\'' +
                ", intIP=" + intIP +
                ", intLanIP=" + intLanIP +
                ", intLanMask=" + intLanMask +
                '}';
    }
}
