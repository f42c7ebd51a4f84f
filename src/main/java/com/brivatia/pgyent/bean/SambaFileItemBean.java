/*
 * Wraps a SambaFile with two flags, checked and root, both false until set.
 */
package com.brivatia.pgyent.bean;

import com.brivatia.smblib.bean.SambaFile;

public class SambaFileItemBean {

    private SambaFile sambaFile;

    private boolean isCheck =false;

    public void setRoot(boolean root) {
        isRoot = root;
    }

    /**
     * Changed only through setRoot, which is declared above this field.
     */
    private boolean isRoot =false;

    public SambaFile getSambaFile() {
        return sambaFile;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setSambaFile(SambaFile sambaFile) {
        this.sambaFile = sambaFile;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isRoot() {
        return isRoot;
    }
}
