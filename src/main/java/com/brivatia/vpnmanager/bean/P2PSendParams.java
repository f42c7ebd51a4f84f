/*
 * Mutable holder of the details of a peer-to-peer attempt between a local member and a target. It
 * holds ids, NAT types, operating systems, client versions and types, the network id, server IP, a
 * p2p flag, a timestamp and a sent flag. os starts as "android" and clienttype as "PgyVisitorEnt".
 * copyBean produces a fresh object with part of the fields and hasSend cleared, and getPlatName
 * turns a numeric platform code into a readable name.
 */
package com.brivatia.vpnmanager.bean;

public class P2PSendParams {
    private String os = "android";
    /**
     * Only clienttype receives a default in this declaration; guid, clientversion and networkid
     * start as null.
     */
    private String guid, clientversion, clienttype = "PgyVisitorEnt", networkid;
    private int nattype, memberid, targetid, targetnattype;
    /**
     * The target-side strings have no defaults and stay null until set.
     */
    private String member, target, protocoltype, serverip, targetos, targetclientversion, targetclienttype;
    private boolean p2p, hasSend;
    private long timestamp;

    /**
     * Codes 0 to 5 map to fixed names; any other code falls back to its decimal text, for example
     * 9 becomes "9" and -1 becomes "-1".
     */
    public static String getPlatName(int platCommunicator) {
        String platName;
        switch (platCommunicator) {
            case 0:
                platName = "openwrt";
                break;
            case 1:
                platName = "windows";
                break;
            case 2:
                platName = "linux";
                break;
            case 3:
                platName = "android";
                break;
            case 4:
                platName = "ios";
                break;
            case 5:
                platName = "mac";
                break;
            default:
                platName = String.valueOf(platCommunicator);
                break;

        }
        return platName;
    }


    /**
     * Copies twelve fields: both ids, member and target names, target NAT type and OS, network id,
     * client version, p2p flag, own NAT type, server IP and timestamp. guid, protocoltype,
     * targetclientversion and targetclienttype are not copied and stay null. os and clienttype
     * take the declared defaults rather than the source's values.
     */
    public P2PSendParams copyBean() {
        P2PSendParams copy = new P2PSendParams();
        copy.setMemberid(getMemberid());
        copy.setTargetid(getTargetid());
        copy.setMember(getMember());
        copy.setTarget(getTarget());
        copy.setTargetnattype(getTargetnattype());
        copy.setTargetos(getTargetos());
        copy.setNetworkid(getNetworkid());
        copy.setClientversion(getClientversion());
        copy.setP2p(isP2p());
        copy.setNattype(getNattype());
        copy.setServerip(getServerip());
        copy.setTimestamp(getTimestamp());
        // The copy always starts with hasSend false, whatever the state of the source.
        copy.setHasSend(false);
        return copy;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getClientversion() {
        return clientversion;
    }

    public String getGuid() {
        return guid;
    }

    public String getMember() {
        return member;
    }

    public int getMemberid() {
        return memberid;
    }

    public int getNattype() {
        return nattype;
    }

    public String getNetworkid() {
        return networkid;
    }

    public String getOs() {
        return os;
    }



    public String getProtocoltype() {
        return protocoltype;
    }

    public String getServerip() {
        return serverip;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetclienttype() {
        return targetclienttype;
    }

    public String getTargetclientversion() {
        return targetclientversion;
    }

    public int getTargetid() {
        return targetid;
    }

    public int getTargetnattype() {
        return targetnattype;
    }

    public String getTargetos() {
        return targetos;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isHasSend() {
        return hasSend;
    }

    public boolean isP2p() {
        return p2p;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setNattype(int nattype) {
        this.nattype = nattype;
    }

    public void setNetworkid(String networkid) {
        this.networkid = networkid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setP2p(boolean p2p) {
        this.p2p = p2p;
    }

    public void setProtocoltype(String protocoltype) {
        this.protocoltype = protocoltype;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetclienttype(String targetclienttype) {
        this.targetclienttype = targetclienttype;
    }

    public void setTargetclientversion(String targetclientversion) {
        this.targetclientversion = targetclientversion;
    }

    public void setTargetid(int targetid) {
        this.targetid = targetid;
    }

    public void setTargetnattype(int targetnattype) {
        this.targetnattype = targetnattype;
    }

    public void setTargetos(String targetos) {
        this.targetos = targetos;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
