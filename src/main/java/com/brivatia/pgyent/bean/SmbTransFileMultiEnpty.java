/*
 * One row of a Samba transfer list: the SambaTransferBean, a check flag, a speed string, current
 * size, local path and an error message. The item type marks the row as a title or content row for
 * running or finished downloads and uploads. compareTo orders rows by that type, so sorting groups
 * the download rows (0 to 3) before the upload rows (5 to 8). Within each group a title comes
 * before its content rows.
 */
package com.brivatia.pgyent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brivatia.smblib.bean.SambaTransferBean;

public class SmbTransFileMultiEnpty implements MultiItemEntity, Comparable<SmbTransFileMultiEnpty> {


    public final static int DOWNLOAD_TITLE_TYPE = 0;

    public final static int DOWNLOAD_CONTENT_TYPE = 1;

    public final static int DOWNLOAD_END_TITLE_TYPE = 2;

    public final static int DOWNLOAD_END_CONTENT_TYPE = 3;

    /**
     * Upload values start at 5, leaving 4 unassigned; only their order relative to the download
     * values affects sorting.
     */
    public final static int UPLOAD_TITLE_TYPE = 5;

    public final static int UPLOAD_CONTENT_TYPE = 6;

    public final static int UPLOAD_END_TITLE_TYPE = 7;

    public final static int UPLOAD_END_CONTENT_TYPE = 8;

    /**
     * No constructor sets this, so it starts at 0 (DOWNLOAD_TITLE_TYPE) until setItemType is
     * called.
     */
    private int itemType;
    private SambaTransferBean sambaTransferBean;
    private boolean isCheck;
    private String vel;  //当前下载速度
    private long currentSize;
    private String localPath;
    private String errorMsg;


    public long getCurrentSize() {
        return currentSize;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public SambaTransferBean getSambaTransferBean() {
        return sambaTransferBean;
    }

    public String getVel() {
        return vel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSambaTransferBean(SambaTransferBean sambaTransferBean) {
        this.sambaTransferBean = sambaTransferBean;
    }

    public void setVel(String vel) {
        this.vel = vel;
    }

    /**
     * Difference of item types: an upload content row (6) against a download content row (1) gives
     * 5, so the upload row sorts after. Rows of equal type compare as 0, so a stable sort keeps
     * their existing order.
     */
    @Override
    public int compareTo(SmbTransFileMultiEnpty smbTransFileMultiEnpty) { //大于返回正整数，等于返回0，小于返回负整数
        return  itemType - smbTransFileMultiEnpty.getItemType();
    }
}
