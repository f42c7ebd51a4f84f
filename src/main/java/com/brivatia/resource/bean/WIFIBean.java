/*
 * Holds a Wi-Fi name and password plus an account name and password, with a selection flag for
 * list use.
 */
package com.brivatia.resource.bean;

import org.json.JSONObject;

/**
 * Description: WIFI信息
 */
public class WIFIBean {
    private String wifiName;
    private String wifiPass;
    private String accountName;
    private String accountPass;
    private boolean isSelected;

    public WIFIBean() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountPass() {
        return accountPass;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPass() {
        return wifiPass;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public WIFIBean(String wifiName, String wifiPass, String accountName, String accountPass) {
        this.wifiName = wifiName;
        this.wifiPass = wifiPass;
        this.accountName = accountName;
        this.accountPass = accountPass;
    }

    /**
     * Fills only three fields: macId becomes accountName, password becomes wifiPass, and wifiName
     * comes from the JSON "value" key, or an empty string when that key is missing; accountPass
     * stays null.
     */
    public WIFIBean(String macId, String password, JSONObject remoteService) {
        this.accountName = macId;
        this.wifiPass = password;
        this.wifiName = remoteService.optString("value");
    }

}
