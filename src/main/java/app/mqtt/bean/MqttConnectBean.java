/*
 * Mutable holder for the URL, client id, credentials and Android context that MqttManager.connect
 * reads. Only setUrl checks its input.
 */
package app.mqtt.bean;

import android.content.Context;
import android.text.TextUtils;

public class MqttConnectBean {
    public String url;
    public String clientId;
    public String userName;
    public String password;
    public Context context;

    public MqttConnectBean(){
    }

    public String getClientId() {
        return clientId;
    }

    public Context getContext() {
        return context;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Rejects both null and "" (TextUtils.isEmpty is true for each) with an
     * IllegalArgumentException. The public url field can still be assigned directly, which
     * bypasses this check.
     */
    public void setUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException();
        }
        this.url = host;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public String toString() {
        return "MQTTConnectBean{" +
                "url='" + url + '\'' +
                ", clientId='" + clientId + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
