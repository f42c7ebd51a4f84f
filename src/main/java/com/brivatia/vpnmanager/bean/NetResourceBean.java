/*
 * Describes a network resource parsed from JSON: id, name, IP, port, a numeric scheme code, a URI
 * and linked strategy ids. The JSON constructor derives the supported protocol numbers and service
 * ports from the scheme through NetworkHelper; a port of 0 stands for the scheme's default ports.
 * For schemes 3 and 5, an explicit port is appended to the default ports and the port field is
 * reset to 0. refreshData copies a newer bean's values into this one but keeps id and strategy
 * ids.
 */
package com.brivatia.vpnmanager.bean;

import com.brivatia.vpnmanager.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetResourceBean {
    public String id;
    public String name;
    public String uri;
    public String ip;
    public int scheme; //协议 3ftp 1http 5smb  4tcp
    public int port;

    public int[] supportPorts;
    public int[] supportPro;

    private List<Integer> strategyids;


    public NetResourceBean() {

    }

    /**
     * org.json's opt getters return "" for missing strings and 0 for missing ints, so a resource
     * without a "port" key takes the default-port branch below.
     */
    public NetResourceBean(JSONObject resource) {
        id = resource.optString("id");
        name = resource.optString("name");
        ip = resource.optString("ip");
        port = resource.optInt("port");
        scheme = resource.optInt("scheme");
        uri = resource.optString("uri");
        // Always an empty list rather than null when the key is missing or the array is empty, so
        // callers of getStrategyids on JSON-built beans can iterate without a null check.
        strategyids = new ArrayList<>();
        JSONArray strategyJsonArray = resource.optJSONArray("strategyids");
        if (null != strategyJsonArray && strategyJsonArray.length() > 0) {
            for (int i = 0; i < strategyJsonArray.length(); i++) {
                int strategyId = strategyJsonArray.optInt(i);
                strategyids.add(strategyId);
            }
        }
        supportPro = NetworkHelper.getProtocolNumbers(scheme);
        // Port 0 takes every default port for the scheme; any other port narrows support to that
        // single port.
        if (port == 0) {
            supportPorts = NetworkHelper.getServicePorts(scheme);
        } else {
            supportPorts = new int[]{port};
        }

        // Example: scheme 3 with port 2121, where getServicePorts returns two ports a and b, gives
        // supportPorts [a, b, 2121]. The explicit port is added as the last entry, not used in
        // place of the defaults.
        if (scheme == 3 || scheme == 5) {
            if (port != 0) {
                int[] tmp = NetworkHelper.getServicePorts(scheme);
                int length = tmp.length;
                supportPorts = new int[length + 1];
                for (int j = 0; j <= length; j++) {
                    supportPorts[j] = (j == length) ? port : tmp[j];
                }
                // After the merge, getPort reports 0 for these schemes, and the explicit port
                // survives only inside supportPorts.
                port = 0;
            }
        }
    }


    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    /**
     * Covers codes 1 to 6; any other code, including the default 0, returns an empty string.
     */
    public String getScheme() {
        String schemeName = "";
        switch (scheme) {
            case 1:
                schemeName = "http";
                break;
            case 2:
                schemeName = "https";
                break;
            case 3:
                schemeName = "ftp";
                break;
            case 4:
                schemeName = "tcp";
                break;
            case 5:
                schemeName = "smb";
                break;
            case 6:
                schemeName = "udp";
                break;
        }
        return schemeName;
    }

    public List<Integer> getStrategyids() {
        return strategyids;
    }

    public int[] getSupportPorts() {
        return supportPorts;
    }

    public int[] getSupportPro() {
        return supportPro;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Linear scan that stops at the first match. supportPro must already be set, because the
     * no-argument constructor leaves it null and iterating over null throws.
     */
    public boolean isSupportPro(int index) {
        boolean support = false;
        for (int tmp : supportPro) {
            if (index == tmp) {
                support = true;
                break;
            }
        }
        return support;
    }

    /**
     * id and strategyids are not copied. The two arrays are shared by reference with refreshBean,
     * so changing one bean's arrays later is visible in the other.
     */
    public void refreshData(NetResourceBean refreshBean) {
        ip = refreshBean.ip;
        name = refreshBean.name;
        scheme = refreshBean.scheme;
        port = refreshBean.port;
        uri = refreshBean.uri;
        supportPorts = refreshBean.supportPorts;
        supportPro = refreshBean.supportPro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    public void setStrategyids(List<Integer> strategyids) {
        this.strategyids = strategyids;
    }

    public void setSupportPorts(int[] supportPorts) {
        this.supportPorts = supportPorts;
    }

    public void setSupportPro(int[] supportPro) {
        this.supportPro = supportPro;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
