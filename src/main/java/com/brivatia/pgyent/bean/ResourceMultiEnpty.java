/*
 * One row of a multi-type list for the BaseRecyclerViewAdapterHelper adapter. The item type is
 * fixed at construction, and getItemType returns it so the adapter can choose a layout. The type
 * also decides which fields a row uses: message title, time and content, login time and address,
 * or a list of NetResourceBean.
 */
package com.brivatia.pgyent.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ResourceMultiEnpty implements MultiItemEntity {


    /**
     * Row types 0 to 5, passed to the constructor and returned by getItemType.
     */
    public final static int TYPE_IMPORTANT_INFO = 0;

    public final static int TYPE_NORMAL_INFO = 1;

    public final static int TYPE_LOGIN = 2;

    public final static int TYPE_RESOURCE = 3;

    public final static int TYPE_COMMON = 4;

    public final static int TYPE_PC_ONLINE = 5;

    /**
     * Set only by the constructor; there is no setter, so a row keeps its type for its whole life.
     */
    private int itemType;
    private String msgContent;
    private String msgInfoTitle;
    private String msgInfoCreateTime;
    private String secretStyle;
    private String address;
    private String loginTime;
    /**
     * Stores the list given to setData by reference.
     */
    private List<NetResourceBean> data;

    public ResourceMultiEnpty(int itemType) {
        this.itemType = itemType;
    }

    public String getAddress() {
        return address;
    }

    public List<NetResourceBean> getData() {
        return data;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getSecretStyle() {
        return secretStyle;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setData(List<NetResourceBean> data) {
        this.data = data;
    }

    public void setLoginTime(String lastLoginTime) {
        this.loginTime = lastLoginTime;
    }

    public void setSecretStyle(String secretStyle) {
        this.secretStyle = secretStyle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgInfoCreateTime() {
        return msgInfoCreateTime;
    }

    public String getMsgInfoTitle() {
        return msgInfoTitle;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * True only for a TYPE_NORMAL_INFO row whose title, create time and content are each null or
     * empty. A row of any other type returns false even if all three are empty.
     */
    public boolean isEmptyMsgInfo() {
        return itemType == TYPE_NORMAL_INFO && TextUtils.isEmpty(msgInfoTitle) && TextUtils.isEmpty(msgInfoCreateTime) && TextUtils.isEmpty(msgContent);
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgInfoCreateTime(String msgInfoCreateTime) {
        this.msgInfoCreateTime = msgInfoCreateTime;
    }

    public void setMsgInfoTitle(String msgInfoTitle) {
        this.msgInfoTitle = msgInfoTitle;
    }
}
