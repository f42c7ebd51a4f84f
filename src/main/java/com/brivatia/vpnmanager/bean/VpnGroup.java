/*
 * Describes a group entry: its id, parent id, type, name, op string and path, plus the view-state
 * fields childItem and isShow. The Parcelable methods write and read id, parent, type, name, op
 * and path in that order. childItem and isShow are not parceled, so they come back as 0 and false
 * after a round trip. Instances compare by id in ascending order.
 */
package com.brivatia.vpnmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnGroup implements Parcelable, Comparable<VpnGroup> {
    private int id, parent, type;
    private String name, op;
    private int childItem;
    private boolean isShow;
    private String path;

    public VpnGroup() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either method without
     * the other would put values in the wrong fields.
     */
    public VpnGroup(Parcel parcel) {
        id = parcel.readInt();
        parent = parcel.readInt();
        type = parcel.readInt();
        name = parcel.readString();
        op = parcel.readString();
        path = parcel.readString();
    }

    /**
     * Sets only type; every other field stays at its Java default of 0, null or false.
     */
    public VpnGroup(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(VpnGroup o) {
        // The sign of the difference is reduced to -1, 0 or 1, so sorting orders groups by
        // ascending id; for ids 5 and 3 the result is 1.
        int result = getId() - o.getId();
        if (result > 0) {
            return 1;
        } else if (result == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChildItem() {
        return childItem;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOp() {
        return op;
    }

    public int getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setChildItem(int childItem) {
        this.childItem = childItem;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VpnGroup{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parent=" + parent +
                ", path=" + path +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parent);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(op);
        dest.writeString(path);
    }

    /**
     * Required by the Parcelable framework to rebuild single instances through the parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<VpnGroup> CREATOR = new Parcelable.Creator<VpnGroup>() {
        public VpnGroup createFromParcel(Parcel in) {
            return new VpnGroup(in);
        }

        public VpnGroup[] newArray(int size) {
            return new VpnGroup[size];
        }
    };
}
