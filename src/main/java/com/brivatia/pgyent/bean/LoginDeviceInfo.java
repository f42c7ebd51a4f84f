/*
 * Holds one page of login devices, the paging counters that describe it, and an OTP token status
 * code. DeviceListInfo describes a single device entry. Both classes are plain fields with getters
 * and setters and contain no checks or conversions. They are filled and read by code outside this
 * file.
 */
package com.brivatia.pgyent.bean;

import java.util.List;

public class LoginDeviceInfo {
    /**
     * These three values are the defined otpstatus codes. An int field starts at 0, so a status
     * that was never set reads as UPOPEN_OTP_TOKEN.
     */
    public final static int UPOPEN_OTP_TOKEN = 0;//无开通码,未开启Token
    public final static int OPEN_UNBANDING_OTP_TOKEN = 1;//无开通码,开启Token
    public final static int OPEN_BANDING_OTP_TOKEN = 2;//有开通码,开启token

    /**
     * page, pagesize and rowcount are stored as given. Nothing here checks that rowcount is
     * consistent with the page size or the length of list.
     */
    private int page;
    private int pagesize;
    private int rowcount;
    private int otpstatus;
    /**
     * Stays null until setList is called, so callers must handle null as well as an empty list.
     */
    private List<DeviceListInfo> list;

    public int getOtpstatus() {
        return otpstatus;
    }

    public void setOtpstatus(int otpstatus) {
        this.otpstatus = otpstatus;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public List<DeviceListInfo> getList() {
        return list;
    }

    public void setList(List<DeviceListInfo> list) {
        this.list = list;
    }

    /**
     * One device entry. Every field except istrust is a String, and all of them stay null when
     * never set.
     */
    public static class DeviceListInfo {

        private String logintype;
        private String clienttype;
        private String clientversion;
        /**
         * lastlogintime and createtime are kept as text; this class does not parse or check their
         * format.
         */
        private String lastlogintime;
        private String member;
        /**
         * Starts false, so an entry that never had istrust set reads as not trusted.
         */
        private boolean istrust;
        private String location;
        private String devicetoken;
        private String createtime;
        private String clientip;
        private String devicename;
        private String platform;
        private String deviceid;
        private String serverip;

        public String getLogintype() {
            return logintype;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getClientversion() {
            return clientversion;
        }

        public void setClientversion(String clientversion) {
            this.clientversion = clientversion;
        }

        public String getLastlogintime() {
            return lastlogintime;
        }

        public void setLastlogintime(String lastlogintime) {
            this.lastlogintime = lastlogintime;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public boolean isIstrust() {
            return istrust;
        }

        public void setIstrust(boolean istrust) {
            this.istrust = istrust;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDevicetoken() {
            return devicetoken;
        }

        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getClientip() {
            return clientip;
        }

        public void setClientip(String clientip) {
            this.clientip = clientip;
        }

        public String getDevicename() {
            return devicename;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getServerip() {
            return serverip;
        }

        public void setServerip(String serverip) {
            this.serverip = serverip;
        }
    }
}
