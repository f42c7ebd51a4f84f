/*
 * Stores the agreement flag, update flags, update times and privacy URL. Every setter except
 * setPrivacyUrl returns this so calls can be chained. Booleans default to false, the times to 0
 * and the URL to null.
 */
package com.brivatia.pgyent.bean;

/**
 * 隐私协议与用户协议实体类
 */
public class UserPolicy {
    /** 是否已经同意协议 **/
    private boolean isAgreement;
    /** 用户协议有无更新 **/
    private boolean isUpdateAgreement;
    /** 更新用户协议时间 **/
    private long agreeUpdateTime;
    /** 隐私协议有无更新 **/
    private boolean isUpdatePrivate;
    /** 隐私协议更新时间 **/
    private long privateUpdateTime;
    /** 隐私协议url **/
    private String privacyUrl;

    public boolean isAgreement() {
        return isAgreement;
    }

    /**
     * Returns this so calls can be chained, for example new
     * UserPolicy().setAgreement(true).setAgreeUpdateTime(t).
     */
    public UserPolicy setAgreement(boolean agreement) {
        isAgreement = agreement;
        return this;
    }

    public boolean isUpdateAgreement() {
        return isUpdateAgreement;
    }

    public UserPolicy setUpdateAgreement(boolean updateAgreement) {
        isUpdateAgreement = updateAgreement;
        return this;
    }

    public long getAgreeUpdateTime() {
        return agreeUpdateTime;
    }

    public UserPolicy setAgreeUpdateTime(long agreeUpdateTime) {
        this.agreeUpdateTime = agreeUpdateTime;
        return this;
    }

    public boolean isUpdatePrivate() {
        return isUpdatePrivate;
    }

    public UserPolicy setUpdatePrivate(boolean updatePrivate) {
        isUpdatePrivate = updatePrivate;
        return this;
    }

    public long getPrivateUpdateTime() {
        return privateUpdateTime;
    }

    public UserPolicy setPrivateUpdateTime(long privateUpdateTime) {
        this.privateUpdateTime = privateUpdateTime;
        return this;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * This setter returns void, so it cannot sit in the middle of a chain and must be called
     * separately.
     */
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /**
     * privacyUrl is not included in this text, so two policies that differ only in URL print the
     * same.
     */
    @Override
    public String toString() {
        return "UserPolicy{" +
                "isAgreement=" + isAgreement +
                ", isUpdateAgreement=" + isUpdateAgreement +
                ", agreeUpdateTime=" + agreeUpdateTime +
                ", isUpdatePrivate=" + isUpdatePrivate +
                ", privateUpdateTime=" + privateUpdateTime +
                '}';
    }
}
