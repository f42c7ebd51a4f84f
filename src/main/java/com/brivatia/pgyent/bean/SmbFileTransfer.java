/*
 * Records one Samba file transfer: remote path, local save path, host login details, status,
 * progress and size. Instances come from the type-only constructor plus setters, or from
 * SmbFileBuilder, whose build copies each builder field into a new object. Equality and hashing
 * use only ip, savePath, path and fileName. A record therefore matches another for the same file
 * between the same host and local location, whatever its status or progress. getItemType returns
 * status, so a list adapter picks the row layout from the transfer state, not from type.
 */
package com.brivatia.pgyent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

public class SmbFileTransfer implements MultiItemEntity {
    private long uid;
    private String vpnId;
    private boolean isCheck;
    private int type;
    private String fileName;
    private String path;
    private String savePath;
    private int status;
    private long progress;
    private long size;
    private String lastWriteTime;
    private String ip;
    private String userName;
    private String passwd;
    private String rootName;

    /**
     * Only type is set; strings stay null, numbers 0 and isCheck false.
     */
    public SmbFileTransfer(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIp() {
        return ip;
    }

    public String getLastWriteTime() {
        return lastWriteTime;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getPath() {
        return path;
    }

    public long getProgress() {
        return progress;
    }

    public String getRootName() {
        return rootName;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getVpnId() {
        return vpnId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLastWriteTime(String lastWriteTime) {
        this.lastWriteTime = lastWriteTime;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVpnId(String vpnId) {
        this.vpnId = vpnId;
    }

    /**
     * Returns status, not type, so a row's layout changes whenever setStatus changes it.
     */
    @Override
    public int getItemType() {
        return status;
    }

    @Override
    public String toString() {
        return "SmbFileTransfer{" +
                "uid=" + uid +
                ", vpnId='" + vpnId + '\'' +
                ", isCheck=" + isCheck +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", savePath='" + savePath + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                ", size=" + size +
                ", lastWriteTime='" + lastWriteTime + '\'' +
                ", ip='" + ip + '\'' +
                ", userName='" + userName + '\'' +
                ", passwd='" + passwd + '\'' +
                ", rootName='" + rootName + '\'' +
                '}';
    }

    /**
     * The getClass comparison means an instance of a subclass is not equal to a plain
     * SmbFileTransfer. Two records with the same ip, savePath, path and fileName but status 1 and
     * 3 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmbFileTransfer transfer = (SmbFileTransfer) o;
        // Any of the four compared fields may be null; two nulls count as a match.
        return Objects.equals(transfer.ip, this.ip) &&
                Objects.equals(transfer.savePath, this.savePath) &&
                Objects.equals(transfer.path, this.path) &&
                Objects.equals(transfer.fileName, this.fileName);
    }

    /**
     * Hashes the same four fields equals compares, which keeps the equals and hashCode contract.
     * Changing one of these fields while the record sits in a HashSet or is a HashMap key makes it
     * unreachable by lookup.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ip, savePath, path, fileName);
    }

    /**
     * Copies each of the 15 builder fields. A field added to the record must also be added to
     * SmbFileBuilder and copied here, or built instances keep its default.
     */
    public SmbFileTransfer(SmbFileBuilder smbFileBuild) {

        this.uid = smbFileBuild.uid;
        this.vpnId = smbFileBuild.vpnId;
        this.isCheck = smbFileBuild.isCheck;
        this.type = smbFileBuild.type;
        this.fileName = smbFileBuild.fileName;
        this.path = smbFileBuild.path;
        this.savePath = smbFileBuild.savePath;
        this.status = smbFileBuild.status;
        this.progress = smbFileBuild.progress;
        this.size = smbFileBuild.size;
        this.lastWriteTime = smbFileBuild.lastWriteTime;
        this.ip = smbFileBuild.ip;
        this.userName = smbFileBuild.userName;
        this.passwd = smbFileBuild.passwd;
        this.rootName = smbFileBuild.rootName;
    }

    /**
     * Each setter returns this builder for chaining, and unset fields keep Java defaults. build
     * can be called more than once; each call returns a separate record holding the builder's
     * current values.
     */
    public static class SmbFileBuilder {
        private long uid;
        private String vpnId;
        private boolean isCheck;
        private int type;
        private String fileName;
        private String path;
        private String savePath;
        private int status;
        private long progress;
        private long size;
        private String lastWriteTime;
        private String ip;
        private String userName;
        private String passwd;
        private String rootName;

        public SmbFileTransfer build() {
            return new SmbFileTransfer(this);
        }

        public SmbFileBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public SmbFileBuilder setVpnId(String vpnId) {
            this.vpnId = vpnId;
            return this;
        }

        /**
         * Sets isCheck; the setter name drops the "is" prefix.
         */
        public SmbFileBuilder setCheck(boolean check) {
            this.isCheck = check;
            return this;
        }

        public SmbFileBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public SmbFileBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public SmbFileBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public SmbFileBuilder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public SmbFileBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public SmbFileBuilder setProgress(long progress) {
            this.progress = progress;
            return this;
        }

        public SmbFileBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public SmbFileBuilder setLastWriteTime(String lastWriteTime) {
            this.lastWriteTime = lastWriteTime;
            return this;
        }

        public SmbFileBuilder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public SmbFileBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public SmbFileBuilder setPasswd(String passwd) {
            this.passwd = passwd;
            return this;
        }

        public SmbFileBuilder setRootName(String rootName) {
            this.rootName = rootName;
            return this;
        }
    }
}
