/*
 * Plain holder for an upgrade check result: whether an upgrade exists, whether it is forced, the
 * download URL, the change log text and the new version string.
 */
package com.brivatia.pgyent.bean;

/**
 * 升级下载信息bean
 *
 */

public class DownloadInfo {

    /**
     * 是否升级
     */
    private boolean isUpgrade;
    /**
     * 是否强制升级
     */
    private boolean isForce;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 最新更新内容
     */
    private String downloadLogs;
    /**
     * 版本号
     */
    private String newVersion;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * setForce and setUpgrade write the is-prefixed fields, matching JavaBean naming for boolean
     * properties called force and upgrade.
     */
    public void setForce(boolean force) {
        isForce = force;
    }

    public String getDownloadLogs() {
        return downloadLogs;
    }

    public void setDownloadLogs(String downloadLogs) {
        this.downloadLogs = downloadLogs;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    @Override
    public String toString() {
        // Prints every field, including the full URL and log text.
        return "DownloadInfo{" +
                "isUpgrade=" + isUpgrade +
                ", isForce=" + isForce +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadLogs='" + downloadLogs + '\'' +
                ", newVersion='" + newVersion + '\'' +
                '}';
    }
}
