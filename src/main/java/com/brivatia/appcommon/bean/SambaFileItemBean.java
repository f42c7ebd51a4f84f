/*
 * Pairs a SambaFile with two flags, selected and root, both false until set, so each item in a
 * file list can carry its own selection state.
 */
package com.brivatia.appcommon.bean;

import com.brivatia.smblib.bean.SambaFile;

public class SambaFileItemBean {
    private SambaFile sambaFile;
    private boolean isCheck;
    private boolean isRoot;

    public SambaFile getSambaFile() {
        return sambaFile;
    }

    public void setSambaFile(SambaFile sambaFile) {
        this.sambaFile = sambaFile;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }
}
