/*
 * Data holder for MQTT connection settings: client id, domain and port, user name and token, a
 * list of topic permissions and last-will settings, plus error and message text. The nested Topic
 * pairs a topic string with publish and subscribe permission flags. Will holds the retain flag,
 * QoS and topic used for the last-will message. The class has only getters and setters.
 */
package com.brivatia.pgyent.bean;

import java.util.ArrayList;

public class MQTTInfo {
    private String clientId;

    private String domain;

    private String error;

    private String expireData;

    private String message;

    /**
     * Stays 0 when never set.
     */
    private int port;

    private String token;

    /**
     * getTopics returns this same list rather than a copy, so changes made through it alter this
     * object; it is null until setTopics is called.
     */
    private ArrayList<Topic> topics;

    private String userName;

    private Will will;

    public String getClientId() {
        return this.clientId;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getError() {
        return this.error;
    }

    public String getExpireData() {
        return this.expireData;
    }

    public String getMessage() {
        return this.message;
    }

    public int getPort() {
        return this.port;
    }

    public String getToken() {
        return this.token;
    }

    public ArrayList<Topic> getTopics() {
        return this.topics;
    }

    public String getUserName() {
        return this.userName;
    }

    public Will getWill() {
        return this.will;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWill(Will will) {
        this.will = will;
    }

    /**
     * Static, so instances can be created without an enclosing MQTTInfo.
     */
    public static class Topic {
        private String topic;

        private boolean canPublish;

        private boolean canSubscribe;

        public String getTopic() {
            return this.topic;
        }

        public boolean isCanPublish() {
            return this.canPublish;
        }

        public boolean isCanSubscribe() {
            return this.canSubscribe;
        }

        public void setCanPublish(boolean canPublish) {
            this.canPublish = canPublish;
        }

        public void setCanSubscribe(boolean canSubscribe) {
            this.canSubscribe = canSubscribe;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }

    /**
     * Field names use underscores, and the accessors keep the same names.
     */
    public static class Will {
        private boolean will_retain;

        /**
         * Any int is accepted here, while MQTT defines only QoS levels 0, 1 and 2.
         */
        private int will_qos;

        private String will_topic;

        public int getWill_qos() {
            return this.will_qos;
        }

        public String getWill_topic() {
            return this.will_topic;
        }

        public boolean isWill_retain() {
            return this.will_retain;
        }

        public void setWill_qos(int will_qos) {
            this.will_qos = will_qos;
        }

        public void setWill_retain(boolean will_retain) {
            this.will_retain = will_retain;
        }

        public void setWill_topic(String will_topic) {
            this.will_topic = will_topic;
        }
    }
}
