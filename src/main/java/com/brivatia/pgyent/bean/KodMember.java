/*
 * Mutable holder that pairs an sn with a path and with enable and exist flags. The constructor
 * sets all four, and the setters replace them one at a time.
 */
package com.brivatia.pgyent.bean;

public class KodMember {
    private String sn;
    private boolean isEnable;
    private boolean isExist;
    private String path;

    public KodMember(String sn, boolean isEnable, boolean isExist, String path) {
        this.sn = sn;
        this.isEnable = isEnable;
        this.isExist = isExist;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getSn() {
        return sn;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Prints all four fields.
        return "KodMember{" +
                "sn='" + sn + '\'' +
                ", isEnable=" + isEnable +
                ", isExist=" + isExist +
                ", path='" + path + '\'' +
                '}';
    }
}
