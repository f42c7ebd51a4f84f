/*
 * One row of the SMB transfer list: an item type, the SambaTransferBean it shows, a local path, a
 * check flag and error text. compareTo orders rows by type value, so sorting a mixed list puts
 * every download row ahead of every upload row, each group running title, active content, end
 * title, end content.
 */
package com.brivatia.resource.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brivatia.smblib.bean.SambaTransferBean;

/**
 * Description: SMB文件上传下载的MultiBean
 */
public class SmbTransFileMultiEnpty implements MultiItemEntity, Comparable<SmbTransFileMultiEnpty> {

    /**
     * Download types are 0 to 3 and upload types 5 to 8, in display order within each group;
     * compareTo relies on these values.
     */
    public static final int DOWNLOAD_TITLE_TYPE = 0;
    public static final int DOWNLOAD_CONTENT_TYPE = 1;
    public static final int DOWNLOAD_END_TITLE_TYPE = 2;
    public static final int DOWNLOAD_END_CONTENT_TYPE = 3;
    public static final int UPLOAD_TITLE_TYPE = 5;
    public static final int UPLOAD_CONTENT_TYPE = 6;
    public static final int UPLOAD_END_TITLE_TYPE = 7;
    public static final int UPLOAD_END_CONTENT_TYPE = 8;

    private int itemType;
    private SambaTransferBean sambaTransferBean;
    private String localPath;
    private boolean isCheck;
    private String vel;
    private long currentSize;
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
     * Subtracts the types: download content (1) against upload title (5) gives -4, so the content
     * row sorts first.
     */
    @Override
    public int compareTo(SmbTransFileMultiEnpty o) {
        return this.itemType - o.getItemType();
    }
}
