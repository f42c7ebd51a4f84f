/*
 * Carries one bound account: user, secret, label, top flag, insert and top times kept as
 * millisecond strings, and the current token. OTPManager fills in the token, and OtpDao_Impl
 * stores every field, including the token, and matches rows by insertTime. compareTo gives the
 * display order.
 */
package com.brivatia.pgy.dynamictoken.bean;

import java.io.Serializable;

public class OtpInfo implements Serializable,Comparable<OtpInfo> {


    /**
     * 是否置顶
     **/
    private boolean isTop;

    /**
     * 绑定的用户名
     **/
    private String user;

    /**
     * 密钥
     **/
    private String secret;

    /**
     * 动态密码
     **/
    private String token;

    /**
     * 标签名
     **/
    private String label;

    /**
     * 添加时间
     **/
    private String insertTime;

    /**
     * 置顶时间
     **/
    private String topTime;

    public OtpInfo() {
    }


    public OtpInfo(String user, String secret) {
        this.user = user;
        this.secret = secret;
    }

    /**
     * Mind the argument order: isTop comes before label, and insertTime comes before topTime.
     */
    public OtpInfo(String user, String secret, boolean isTop, String label, String insertTime, String topTime) {
        this.user = user;
        this.secret = secret;
        this.isTop = isTop;
        this.label = label;
        this.topTime = topTime;
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }


    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    @Override
    public String toString() {
        return "OtpInfo{" +
                "isTop=" + isTop +
                ", user='" + user + '\'' +
                ", secret='" + secret + '\'' +
                ", label='" + label + '\'' +
                ", insertTime='" + insertTime + '\'' +
                ", topTime='" + topTime + '\'' +
                '}';
    }


    /**
     * Puts top entries before the rest, and within each group the later time sorts first because
     * the operands are reversed. For example, if both are top with topTime "200" and "100", the
     * "200" entry gets "100".compareTo("200") < 0 and comes first. Times compare as strings, which
     * follows numeric order while they have the same number of digits. A null time on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(OtpInfo o) {
        if(isTop&&o.isTop){
            return o.getTopTime().compareTo(topTime);
        }else if(isTop){
            return -1;
        }else if(o.isTop){
            return 1;
        }else {
            return o.getInsertTime().compareTo(insertTime);
        }
    }
}
