/*
 * Describes one entry of an SMB directory listing: its name, whether it is a folder or the root,
 * its last write time kept as text, its size in bytes and a selection flag. The entry is
 * parcelable, writing its flags as single bytes and its other fields in a fixed order that the
 * Parcel constructor reads back.
 */
package com.brivatia.smbj.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmbFile implements Parcelable {
    private boolean isRoot;
    private boolean isFolder;
    private String name;
    private String lastWriteTime;
    private long size;
    private boolean isCheck;

    /**
     * isRoot and isCheck start false; the five-argument constructor sets isRoot too.
     */
    public SmbFile(boolean isFolder, String name, String lastWriteTime, long size) {
        this.isFolder = isFolder;
        this.name = name;
        this.lastWriteTime = lastWriteTime;
        this.size = size;
    }

    public SmbFile(boolean isRoot, boolean isFolder, String name, String lastWriteTime, long size) {
        this.isRoot = isRoot;
        this.isFolder = isFolder;
        this.name = name;
        this.lastWriteTime = lastWriteTime;
        this.size = size;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastWriteTime() {
        return lastWriteTime;
    }

    public void setLastWriteTime(String lastWriteTime) {
        this.lastWriteTime = lastWriteTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        // size is printed inside quotes although it is a long.
        return "SmbFile{" +
                "isRoot=" + isRoot +
                ", isFolder=" + isFolder +
                ", name='" + name + '\'' +
                ", lastWriteTime='" + lastWriteTime + '\'' +
                ", size='" + size + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is isRoot, isFolder, name, lastWriteTime, size, isCheck; the Parcel constructor
        // depends on this exact sequence.
        dest.writeByte(this.isRoot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFolder ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.lastWriteTime);
        dest.writeLong(this.size);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public SmbFile(Parcel in) {
        // Each flag byte reads back true for any nonzero value.
        this.isRoot = in.readByte() != 0;
        this.isFolder = in.readByte() != 0;
        this.name = in.readString();
        this.lastWriteTime = in.readString();
        this.size = in.readLong();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild SmbFile objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SmbFile> CREATOR = new Parcelable.Creator<SmbFile>() {
        @Override
        public SmbFile createFromParcel(Parcel source) {
            return new SmbFile(source);
        }

        @Override
        public SmbFile[] newArray(int size) {
            return new SmbFile[size];
        }
    };
}
