/*
 * Parcelable description of one remote entry: name, path, directory-or-file type, parent path,
 * last-modified value and size. Bundles carry it by writing the six fields in a fixed order and
 * reading them back in the same order.
 */
package com.brivatia.smblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SambaFile implements Parcelable {

    /**
     * Values for type. Because an unset int is 0, a new SambaFile counts as a directory until
     * setType is called.
     */
    public static final int SMB_FILE_TYPE_DIR = 0;
    public static final int SMB_FILE_TYPE_FILE = 1;

    private String name;
    private String path;
    private int type;
    private String parentPath;
    private long lastModify;
    private long totalSize;

    public SambaFile() {

    }

    public long getLastModify() {
        return lastModify;
    }

    public String getName() {
        return name;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getPath() {
        return path;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * lastModify and totalSize are left out of this text.
     */
    @Override
    public String toString() {
        return "SambaFile{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                ", parentPath='" + parentPath + '\'' +
                '}';
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance. Parcel reads by position, so this order must match
     * writeToParcel exactly; swapping two reads would put the path into name, for example.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        path = in.readString();
        type = in.readInt();
        parentPath = in.readString();
        lastModify = in.readLong();
        totalSize = in.readLong();
    }

    /**
     * Write order: name, path, type, parentPath, lastModify, totalSize. Any new field must be
     * added at the same position here, in readFromParcel and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(parentPath);
        dest.writeLong(lastModify);
        dest.writeLong(totalSize);
    }

    /**
     * Repeats readFromParcel's sequence; keep the two in step.
     */
    public SambaFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        type = in.readInt();
        parentPath = in.readString();
        lastModify = in.readLong();
        totalSize = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild instances, and newArray for typed arrays.
     */
    public static final Creator<SambaFile> CREATOR = new Creator<SambaFile>() {
        @Override
        public SambaFile createFromParcel(Parcel in) {
            return new SambaFile(in);
        }

        @Override
        public SambaFile[] newArray(int size) {
            return new SambaFile[size];
        }
    };
}
