/*
 * One row of a multi-type list, whose item type, fixed at construction, tells the adapter which
 * group of fields applies: message title, time and content for info rows, encryption style,
 * address and login time for login rows, or a list of resources. Fields outside a row's type stay
 * null unless set.
 */
package com.brivatia.resource.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 经典资源模块adapter 中的MultiBean
 */
public class ResourceMultiEnpty implements MultiItemEntity {
    /**
     * There is no setter, so a row never changes type after construction.
     */
    private int itemType;
    //重要信息
    public static final int TYPE_IMPORTANT_INFO = 0;
    //一般信息
    public static final int TYPE_NORMAL_INFO = 1;
    //登陆信息type
    public static final int TYPE_LOGIN = 2;
    //资源（客户端）
    public static final int TYPE_RESOURCE = 3;
    //通用类型
    public static final int TYPE_COMMON = 4;
    //PC客户端
    public static final int TYPE_PC_ONLINE = 5;
    //消息信息title和内容
    private String msgInfoTitle;
    private String msgInfoCreateTime;
    private String msgContent;
    //登陆信息们（加密类型，地址，登陆时间）
    private String secretStyle;
    private String address;
    private String loginTime;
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

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLoginTime() {
        return loginTime;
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

    public String getSecretStyle() {
        return secretStyle;
    }

    /**
     * True only for a TYPE_NORMAL_INFO row whose title, time and content are all null or empty;
     * any other type, TYPE_IMPORTANT_INFO included, returns false even with no text.
     */
    public boolean isEmptyMsgInfo() {
        return itemType == TYPE_NORMAL_INFO && TextUtils.isEmpty(msgInfoTitle) && TextUtils.isEmpty(msgInfoCreateTime) && TextUtils.isEmpty(msgContent);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this row.
     */
    public void setData(List<NetResourceBean> data) {
        this.data = data;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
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

    public void setSecretStyle(String secretStyle) {
        this.secretStyle = secretStyle;
    }


}
