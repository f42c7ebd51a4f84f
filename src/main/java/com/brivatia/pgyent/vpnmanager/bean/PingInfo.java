/*
 * Mutable holder for one ping result: a string sn, two separate int codes (status and state) and
 * two boolean flags, defaulting to null, 0 or false until set. Accessors copy values with no
 * checks, and toString prints all five fields.
 */
package com.brivatia.pgyent.vpnmanager.bean;

public class PingInfo {

    private String sn;
    private int status;
    private int state;
    /**
     * The accessors are named isSupportLink() and setSupportLink(), so bean introspection calls
     * this property supportLink.
     */
    private boolean isSupportLink;
    private boolean hasTransfer;

    public String getSn() {
        return sn;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public boolean isHasTransfer() {
        return hasTransfer;
    }

    public boolean isSupportLink() {
        return isSupportLink;
    }

    public void setHasTransfer(boolean hasTransfer) {
        this.hasTransfer = hasTransfer;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportLink(boolean supportLink) {
        isSupportLink = supportLink;
    }

    @Override
    public String toString() {
        return "PingInfo{" +
                "sn='" + sn + '\'' +
                ", status=" + status +
                ", state=" + state +
                ", isSupportLink=" + isSupportLink +
                ", hasTransfer=" + hasTransfer +
                '}';
    }
}
