/*
 * Mutable record of one download or upload task: file name, local and remote paths, two byte
 * counts, status, per-task credentials, vel, type, save-to-data flag, vpnId and uid. SMBManager
 * takes it to restart, stop or delete a task and returns lists of it.
 */
package com.brivatia.smblib.bean;

public class SambaTransferBean {
    private String fileName;
    private String localPath;
    private String remotePath;
    private long size;
    private long totalFileSize;
    /**
     * Defaults to 0 until setStatus is called. Constant's transfer status codes start at 5, so 0
     * matches none of them.
     */
    private int status;
    /**
     * Stored per task in separate fields, apart from the copy SMBManager caches in startConnect.
     */
    private String userName;
    private String pass;
    private String vel;
    /**
     * Defaults to 0, which equals Constant.SMB_FILE_OPERATE_MOVE rather than download (3) or
     * upload (4), so set it explicitly.
     */
    private int type;
    private boolean isSaveToData;
    private String vpnId;
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getVpnId() {
        return vpnId;
    }

    public void setVpnId(String vpnId) {
        this.vpnId = vpnId;
    }

    public boolean isSaveToData() {
        return isSaveToData;
    }

    /**
     * JavaBean boolean naming: the getter is isSaveToData and the setter drops the "is" prefix.
     */
    public void setSaveToData(boolean saveToData) {
        isSaveToData = saveToData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVel() {
        return vel;
    }

    public void setVel(String vel) {
        this.vel = vel;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
