/*
 * Represents a static route: a target network, netmask, gateway and backup gateways, with a serial
 * number and virtual IP for routes made by the four-argument constructor. convert turns the dotted
 * strings into ints through DataUtils, and only after that does inRange test an int address
 * against the route. update takes the route definition from a newer entry. The class is
 * Serializable, so every non-transient field takes part in Java serialization.
 */
package com.brivatia.vpnmanager.bean;

import android.text.TextUtils;

import com.brivatia.pgycommon.utils.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaticRouter implements Serializable {
    private String gateway;
    private String id;
    private List<String> backup_gateway;
    /**
     * These four strings default to "" rather than null, so TextUtils checks and toString work on
     * objects made by the no-argument or JSON constructors.
     */
    private String sn = "";
    private String target = "";
    private String netmask = "";
    private String virtualIP = "";
    private int intIP;
    private int intLanIP;
    private int intLanMask;

    public StaticRouter(String sn, String target, String netMask, String virtualIP) {
        this.sn = sn;
        this.target = target;
        this.netmask = netMask;
        this.virtualIP = virtualIP;
    }

    /**
     * Leaves sn and virtualIP at their "" defaults. Missing string keys become "" through
     * optString, and backup_gateway is never null after this constructor.
     */
    public StaticRouter(JSONObject route) {
        id = route.optString("id");
        target = route.optString("target");
        netmask = route.optString("netmask");
        gateway = route.optString("gateway");
        backup_gateway = new ArrayList<>();
        JSONArray backupArray = route.optJSONArray("backup_gateway");
        if (null != backupArray && backupArray.length() > 0) {
            for (int i = 0; i < backupArray.length(); i++) {
                String backup = backupArray.optString(i);
                backup_gateway.add(backup);
            }
        }

    }


    public StaticRouter() {
    }


    /**
     * Does nothing unless both target and netmask are non-empty. In that case the three int fields
     * stay at their previous values, which are 0 on a new object.
     */
    public void convert() {
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(netmask)) {
            intIP = DataUtils.ip2Int(virtualIP);
            intLanIP = DataUtils.lanIP2Int(target, netmask);
            intLanMask = DataUtils.ip2Int(netmask);
        }
    }

    public List<String> getBackup_gateway() {
        return backup_gateway;
    }

    public String getGateway() {
        return gateway;
    }

    public String getId() {
        return id;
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

    public String getNetmask() {
        return netmask;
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

    /**
     * Example: with intLanMask 0xFFFFFF00 and intLanIP 0xC0A80100, the address 0xC0A80105 masks to
     * 0xC0A80100 and matches. intLanIP must already be masked, otherwise no address can match.
     */
    public boolean inRange(int ip) {
        // A network value of 0 is treated as unconverted, so a route whose converted network is 0
        // never matches any address.
        if (intLanIP == 0) {
            return false;
        }
        return (ip & intLanMask) == intLanIP;
    }

    public void setBackup_gateway(List<String> backup_gateway) {
        this.backup_gateway = backup_gateway;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntIP(int intIP) {
        this.intIP = intIP;
    }

    public void setIntLanIP(int intLanIP) {
        this.intLanIP = intLanIP;
    }

    public void setIntLanMask(int intLanMask) {
        this.intLanMask = intLanMask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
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

    @Override
    public String toString() {
        return "StaticRouter{" +
                "sn='" + sn + '\'' +
                ", target='" + target + '\'' +
                ", netMask='" + netmask + '\'' +
                ", virtualIP='" + virtualIP + '\'' +
                ", intIP=" + intIP +
                ", intLanIP=" + intLanIP +
                ", intLanMask=" + intLanMask +
                '}';
    }

    /**
     * Does not recompute intIP, intLanIP or intLanMask. Call convert afterwards, or inRange keeps
     * testing against the old network. id, sn and virtualIP are not changed.
     */
    public void update(StaticRouter newRoute) {
        target = newRoute.target;
        netmask = newRoute.netmask;
        gateway = newRoute.gateway;
        backup_gateway = newRoute.backup_gateway;
    }
}
