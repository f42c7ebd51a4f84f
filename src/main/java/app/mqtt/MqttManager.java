/*
 * Keeps one process-wide MQTT client behind a lazily created singleton. connect checks the
 * connection parameters, copies the credentials into the options, releases the previous client,
 * builds a new one with the caller's callback and starts an asynchronous connect. publish and
 * subscribe act only while isConnected is true and otherwise return silently, so they belong after
 * the connect listener reports success. MqttException from any call is printed and swallowed, so
 * callers learn of failures only through the listener and callback.
 */
package app.mqtt;

import android.text.TextUtils;

import app.mqtt.bean.MqttConnectBean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    public static volatile MqttManager sInstance;

    /**
     * Double-checked: the lock is taken only while the instance is still null, and the second
     * check stops two threads from each creating one.
     */
    public static MqttManager getInstance() {
        if (sInstance == null) {
            synchronized (MqttManager.class) {
                if (sInstance == null) {
                    sInstance = new MqttManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null until the first valid connect, then replaced on every later valid connect.
     */
    public MqttAndroidClient client;

    public void connect(MqttConnectBean mqttConnectBean, MqttConnectOptions options, MqttCallback mqttCallback, IMqttActionListener iMqttActionListener) {
        // A null bean, a null context, or a null or empty url makes connect return without doing
        // anything. options must be non-null, because it is used right after this check.
        if (mqttConnectBean == null || mqttConnectBean.getContext() == null || TextUtils.isEmpty(mqttConnectBean.getUrl())) {
            return;
        }
        options.setUserName(mqttConnectBean.getUserName());
        // A null password leaves whatever password the options object already had.
        if (mqttConnectBean.getPassword() != null) {
            options.setPassword(mqttConnectBean.getPassword().toCharArray());
        }
        if (client != null) {
            // Releases the Android resources held by the previous client before the reference is
            // overwritten.
            client.unregisterResources();
        }
        client = new MqttAndroidClient(mqttConnectBean.getContext(), mqttConnectBean.getUrl(), mqttConnectBean.getClientId());
        client.setCallback(mqttCallback);
        //建立连接
        if (!client.isConnected()) {
            // The client was just created, so this check normally passes and a connect is started.
            doConnect(options, client, iMqttActionListener);
        }
    }

    public final void doConnect(MqttConnectOptions options, MqttAndroidClient client, IMqttActionListener iMqttActionListener) {
        try {
            // The connect completes later, and its result goes to iMqttActionListener; the null is
            // the user context handed back to that listener.
            client.connect(options, null, iMqttActionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        if (client != null) {
            try {
                // The client reference is kept after disconnect, so a later connect will still
                // release its resources.
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call returns a new options object, so credentials that connect writes into one call's
     * options do not carry over to the next call.
     */
    public MqttConnectOptions createConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        //清理session
        options.setCleanSession(true);
        //设置连接的超时时间。单位为秒。
        options.setConnectionTimeout(30);
        //设置会话心跳时间60秒
        options.setKeepAliveInterval(60);
        return options;
    }

    public boolean isConnected() {
        // False before any connect and whenever the current client reports it is not connected.
        return client != null && client.isConnected();
    }

    /**
     * Messages sent while disconnected are dropped with no error or queueing.
     */
    public void publish(String pushTopic, byte[] pushData, int qos, boolean retained) {
        if (isConnected()) {
            try {
                client.publish(pushTopic, pushData, qos, retained);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three arrays are parallel: index i pairs a topic with its QoS and listener. Nothing is
     * subscribed while disconnected.
     */
    public void subscribe(String[] pvPushTopics, int[] reqQos,IMqttMessageListener[] iMqttMessageListeners) {
        if (isConnected()) {
            try {
                client.subscribe(pvPushTopics, reqQos, iMqttMessageListeners);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
