/*
 * Holds one virtual LAN group: its id, parent id, type, name, op and path, plus isShow and
 * childItem, which the parcel form leaves out. Groups sort by id through compareTo and travel
 * between components as a Parcelable whose write and read orders match.
 */
package com.brivatia.pgyent.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 虚拟局域网虚组
 */
public class VpnGroup implements Parcelable,Comparable<VpnGroup> {

    /**
     * id	number	虚拟局域网分组id
     * name	string	虚拟局域网分组名称
     * path	string	路径
     * parent	number	父id
     */
    private int id;
    private int parent;
    private int type;
    private String name;
    private String op;
    private String path;

    /**
     * This field is not parcelled, so a copy made through CREATOR starts with false here.
     */
    private boolean isShow;

    /**
     * This field is not parcelled either, so a parcelled copy starts at 0.
     */
    private int childItem;

    /**
     * Reads the six parcelled fields in the order writeToParcel writes them: three ints, then
     * three strings.
     */
    public VpnGroup(Parcel parcel) {
        id = parcel.readInt();
        parent = parcel.readInt();
        type = parcel.readInt();
        name = parcel.readString();
        op = parcel.readString();
        path = parcel.readString();
    }

    public VpnGroup(){

    }

    /**
     * Sets only type; id and parent start at 0.
     */
    public VpnGroup(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getChildItem() {
        return childItem;
    }

    public void setChildItem(int childItem) {
        this.childItem = childItem;
    }

    @Override
    public int compareTo(VpnGroup o) {
        // Sorts ascending by id. For ids 3 and 7, compare is -4, so 3 sorts first. Equal ids give
        // 0 even when other fields differ.
        int compare = this.getId() - o.getId();
        if (compare > 0) {
            return 1;
        } else if (compare == 0) {
            return 0;
        } else {
            return -1;
        }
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any change to this order needs the same change in the Parcel constructor.
        parcel.writeInt(id);
        parcel.writeInt(parent);
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(op);
        parcel.writeString(path);
    }

    public static final Creator<VpnGroup> CREATOR = new Creator<VpnGroup>() {
        @Override
        public VpnGroup createFromParcel(Parcel parcel) {
            return new VpnGroup(parcel);
        }

        @Override
        public VpnGroup[] newArray(int i) {
            return new VpnGroup[i];
        }
    };
}
