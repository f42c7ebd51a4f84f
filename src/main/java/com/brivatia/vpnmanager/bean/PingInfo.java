/*
 * Holds the result of one ping, keyed by a serial-number string, with two integer fields, status
 * and state, and two flags: whether a link is supported and whether a transfer has happened.
 * toString includes all five fields.
 */
package com.brivatia.vpnmanager.bean;

public class PingInfo {
    private String sn;
    private int status;
    private int state;
    /**
     * The field name begins with "is" but its accessors are isSupportLink() and setSupportLink().
     * JavaBeans introspection therefore sees the property as supportLink, not isSupportLink.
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
