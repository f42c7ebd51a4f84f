/*
 * Holds the result of an update check: whether a newer version exists, whether installing it is
 * forced, the download address, a log text and the new version string.
 */
package com.brivatia.appcommon.bean;

public class DownloadInfo {

    /**
     * Both flags default to false, so an instance that was never filled in reads as no update and
     * not forced.
     */
    private boolean isUpgrade;
    private boolean isForce;
    private String downloadUrl;
    private String downloadLogs;
    private String newVersion;

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadLogs() {
        return downloadLogs;
    }

    public void setDownloadLogs(String downloadLogs) {
        this.downloadLogs = downloadLogs;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * Prints all five fields, so one call logs a whole check result.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "isUpgrade=" + isUpgrade +
                ", isForce=" + isForce +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadLogs='" + downloadLogs + '\'' +
                ", newVersion='" + newVersion + '\'' +
                '}';
    }
}
