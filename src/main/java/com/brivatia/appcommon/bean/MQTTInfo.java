/*
 * Carries the connection settings for an MQTT client. These are an error and message pair, a
 * token, the broker domain and port, a client id, a user name and an expiry string. It also holds
 * an optional will definition and a list of topics, each with its own subscribe and publish
 * rights. The nested Topic and Will classes are plain holders read through the same getter style.
 */
package com.brivatia.appcommon.bean;

import java.util.ArrayList;

/**
 * 用于mqtt 链接相关信息封装
 */
public class MQTTInfo {

    private String error;
    private String message;
    private String token;
    private String domain;
    private String clientId;
    private String userName;
    /**
     * Primitive int, so a missing port reads as 0 rather than null.
     */
    private int port;
    private String expireData;
    private Will will;
    /**
     * May be null until set, and getTopics returns this same list object, so changes made through
     * it alter this instance.
     */
    private ArrayList<Topic> topics;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getExpireData() {
        return expireData;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }
    public Will getWill() {
        return will;
    }

    public void setWill(Will will) {
        this.will = will;
    }

    /**
     * One topic string with two independent permission flags, both false unless set.
     */
    public static class Topic {

        private String topic;
        private boolean canSubscribe;
        private boolean canPublish;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public boolean isCanSubscribe() {
            return canSubscribe;
        }

        public void setCanSubscribe(boolean canSubscribe) {
            this.canSubscribe = canSubscribe;
        }

        public boolean isCanPublish() {
            return canPublish;
        }

        public void setCanPublish(boolean canPublish) {
            this.canPublish = canPublish;
        }
    }

    /**
     * Last-will settings that an MQTT client registers when it connects: the topic, a QoS level
     * kept as a plain int, and the retain flag.
     */
    public static class Will {

        /**
         * No range check here; MQTT defines QoS only as 0, 1 or 2, and an unset value reads as 0.
         */
        private int will_qos;
        private String will_topic;
        private boolean will_retain;

        public int getWill_qos() {
            return will_qos;
        }

        public void setWill_qos(int will_qos) {
            this.will_qos = will_qos;
        }

        public String getWill_topic() {
            return will_topic;
        }

        public void setWill_topic(String will_topic) {
            this.will_topic = will_topic;
        }

        public boolean isWill_retain() {
            return will_retain;
        }

        public void setWill_retain(boolean will_retain) {
            this.will_retain = will_retain;
        }
    }
}
