/*
 * Pairs a file name with its error message; SMBManager.getSambaOperateErrorData hands lists of
 * these through from the implementation.
 */
package com.brivatia.smblib.bean;

public class SambaOperateErrorBean {
    private String fileName;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFileName() {
        return fileName;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
