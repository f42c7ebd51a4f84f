/*
 * Runs the MQTT connection lifecycle through one shared instance. doConnectMqtt builds the broker
 * config from the MQTTInfo held by MQTTCallBackImpl and registers this object with MqttManager as
 * the action listener. onSuccess and onFailure do not act directly: they push values into emitters
 * captured in the private constructor, whose pipelines call connectSuccess or reconnect. After a
 * connect, topics are subscribed, online state is published to the will topic and a repeating
 * status check starts a reconnect if the link has dropped. stopMqttConnect clears currentCallback,
 * which cancels queued retries, and sets isStopReconnect when no connection is up.
 */
package com.brivatia.pgyent.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgyent.bean.MQTTInfo;

import e.a.Observable;
import e.a.ObservableEmitter;
import e.a.d_2;
import e.a.s.Disposable;
import e.a.u.Consumer;

import i.b.a.b.a.IMqttActionListener;
import i.b.a.b.a.IMqttMessageListener;
import i.b.a.b.a.IMqttToken;
import i.b.a.b.a.MqttCallback;
import i.b.a.b.a.MqttConnectOptions;
import i.b.a.b.a.MqttMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.modules.base.context.AppContextProvider;
import sdk.modules.mqtt.MqttManager;
import sdk.modules.mqtt.config.MqttConfig;

public class MQTTActionImpl implements IMqttActionListener {
    public static final String TAG = "MQTTActionImpl";
    private Disposable reconnectDisposable;
    /**
     * Stored by the failure pipeline built in the constructor; onFailure pushes reconnectTime into
     * it and only logs while it is still null.
     */
    private ObservableEmitter emitter;
    private Disposable connectSuccessDisposable;
    /**
     * Stored by the success pipeline built in the constructor; onSuccess pushes true into it,
     * which leads to connectSuccess.
     */
    private ObservableEmitter<Boolean> connectEmitter;
    /**
     * Callback from the last doConnectMqtt, reused by retryConnect and dispatchArrivedMessage;
     * stopMqttConnect nulls it, so pending retries become no-ops.
     */
    private MqttCallback currentCallback;
    /**
     * Attempts since the last success; selects the retry delay in reconnect and is reset to 0 in
     * connectSuccess.
     */
    private int reconnectTime = 0;
    /**
     * A Handler built without a Looper binds to the thread that first calls getInstance, so that
     * thread needs a Looper, and delayed retries run there.
     */
    private Handler mHandler = new Handler();
    private Disposable checkExpireData;
    /**
     * When true, connectSuccess publishes an offline state and arms no status check;
     * changeLoginStatus clears it.
     */
    public boolean doubleCheckLoginStatus = false;
    /**
     * Set by stopMqttConnect when no connection is up, so a connect still in flight is torn down
     * in onSuccess or ignored in onFailure.
     */
    private boolean isStopReconnect;

    public boolean mqttConnectFailureForBackground;

    /**
     * A live connection re-arms the next check, a dead one enters the reconnect backoff; the
     * Integer argument is unused.
     */
    private void onConnectStatusChecked(Integer aLong) throws Exception {
        LogUtils.i(TAG, "mqtt server connect status = " + isConnected());
        if (isConnected()) {
            checkExpireData();
        } else {
            reconnect();
        }
    }

    private void setEmitter(ObservableEmitter emitter) throws Exception {
        this.emitter = emitter;
    }

    private void checkExpireData() {
        //计时一分钟后检查连接状态，已连接则继续计时，未连接则重连
        //先 dispose 结束本次计时，再重新赋值开始新的计时
        cancelCheckExpireData();
        // Because each firing calls onConnectStatusChecked, which calls checkExpireData again
        // while connected, this forms a loop that ends only through cancelCheckExpireData or a
        // failed check.
        checkExpireData = d_2.m(1).e(60, TimeUnit.SECONDS).v(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                MQTTActionImpl.this.onConnectStatusChecked(integer);

            }
        });
    }


    private void connectSuccess() {
        String URI = "tcp://" + MQTTCallBackImpl.getInstance().getMqttInfo().getDomain()
                + ":" + MQTTCallBackImpl.getInstance().getMqttInfo().getPort();
        LogUtils.e(TAG, "mqtt connect success, url = " + URI);
        // Resetting the counter means the next failure retries immediately instead of after 3000
        // ms.
        reconnectTime = 0;
        subscribeTopic();
        boolean isOnline = true;
        // A pending login double-check makes the client announce itself offline and skip the
        // status loop, so a later drop is not found by the timer.
        if (doubleCheckLoginStatus) {
            isOnline = false;
        }
        setConnectedState(isOnline);
        if (!doubleCheckLoginStatus) {
            checkExpireData();
        }
        mqttConnectFailureForBackground = false;
    }

    private void setConnectEmitter(ObservableEmitter emitter1) throws Exception {
        this.connectEmitter = emitter1;
    }

    private void onConnectEstablished(Boolean aBoolean) throws Exception {
        connectSuccess();
    }

    public static MQTTActionImpl getInstance() {
        return MqttActionImplInnerClass.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder class is first accessed, which the JVM does once and
     * thread-safely, without a lock in getInstance.
     */
    public static class MqttActionImplInnerClass {
        private static MQTTActionImpl INSTANCE = new MQTTActionImpl();

        private MqttActionImplInnerClass() {
        }
    }

    /**
     * Retries go through the stored callback; after stopMqttConnect it is null and queued retries
     * do nothing.
     */
    private void retryConnect() {
        if (currentCallback != null) {
            doConnectMqtt(currentCallback);
        }
    }

    private void dispatchArrivedMessage(String topic, MqttMessage mqttMessage) throws Exception {
        //真正的线程处理可能在若干次重试之后才假如进去，必须保住previous currentcallback
        MqttCallback callback = currentCallback;
        if (callback != null) {
            // The callback is wrapped so messageArrived goes through
            // SubscribeUtils.switchSchedulers, and the second consumer logs any Throwable that
            // reaches it instead of throwing into the MQTT listener.
            Observable.I(callback).h(SubscribeUtils.switchSchedulers()).Z(new Consumer<MqttCallback>() {
                @Override
                public void accept(MqttCallback mqttCallback) throws Exception {
                    mqttCallback.messageArrived(topic, mqttMessage);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.i(TAG, "change messagearrived thread error " + throwable.getMessage());

                }
            });
        }
    }

    /**
     * 向遗嘱 topic 发布当前在线状态
     */
    private void setConnectedState(boolean isOnline) {
        // Publishes only when a will topic is configured, using the same qos and retain flag as
        // the offline will registered in doConnectMqtt.
        MQTTInfo mqttInfo = MQTTCallBackImpl.getInstance().getMqttInfo();
        if (mqttInfo.getWill() != null && !TextUtils.isEmpty(mqttInfo.getWill().getWill_topic())) {
            publish(mqttInfo.getWill().getWill_topic(), DataUtils.getWillResponse(isOnline),
                    mqttInfo.getWill().getWill_qos(), mqttInfo.getWill().isWill_retain());

        }
    }

    /**
     * Keeps topics that are non-empty and subscribable and subscribes them in one call at qos 1,
     * each with a listener that forwards to dispatchArrivedMessage. Example: a (subscribable), an
     * empty topic, and b (not subscribable) give just [a].
     */
    private void subscribeTopic() {
        MQTTInfo mqttInfo = MQTTCallBackImpl.getInstance().getMqttInfo();
        if (mqttInfo != null) {
            if (mqttInfo.getTopics().size() > 0) {
                List<String> topics = new ArrayList<>();
                for (MQTTInfo.Topic topic : mqttInfo.getTopics()) {
                    if (!TextUtils.isEmpty(topic.getTopic()) && topic.isCanSubscribe()) {
                        topics.add(topic.getTopic());
                    }
                }
                if (topics.size() > 0) {
                    String[] array = new String[topics.size()];
                    IMqttMessageListener[] listeners = new IMqttMessageListener[topics.size()];
                    for (int i = 0; i < topics.size(); i++) {
                        array[i] = topics.get(i);
                        listeners[i] = new IMqttMessageListener() {
                            @Override
                            public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                                dispatchArrivedMessage(topic, message);
                            }
                        };
                    }
                    int[] qosArray = new int[array.length];
                    Arrays.fill(qosArray, 1);
                    MqttManager.getInstance().subscribe(array, qosArray, listeners);
                }
            }
        }
    }

    public void cancelCheckExpireData() {
        SubscribeUtils.disposable(checkExpireData);
    }

    public void changeLoginStatus() {
        doubleCheckLoginStatus = false;
    }

    /**
     * Without an active network it returns before storing the callback or clearing
     * isStopReconnect, and no onFailure follows, so nothing here schedules a retry.
     */
    public void doConnectMqtt(MqttCallback callback) {
        Context context = AppContextProvider.getInstance().getContext();
        if (!NetWorkUtil.hasActiveNet(context)) {
            return;
        }
        LogUtils.i(TAG, "do connect mqtt");
        currentCallback = callback;
        isStopReconnect = false;
        MQTTInfo mqttInfo = MQTTCallBackImpl.getInstance().getMqttInfo();
        String URI = "tcp://" + mqttInfo.getDomain() + ":" + mqttInfo.getPort();
        MqttConfig mqttConfig = new MqttConfig();
        mqttConfig.setClientId(mqttInfo.getClientId());
        mqttConfig.setContext(AppContextProvider.getInstance().getContext());
        mqttConfig.setUserName(mqttInfo.getUserName());
        mqttConfig.setToken(mqttInfo.getToken());
        mqttConfig.setServerUri(URI);
        MqttConnectOptions options = MqttManager.getInstance().getConnectOptions();
        // The will payload is the offline response, so the broker announces this client offline if
        // the link drops without a clean disconnect.
        if (mqttInfo.getWill() != null && !TextUtils.isEmpty(mqttInfo.getWill().getWill_topic())) {
            options.v(mqttInfo.getWill().getWill_topic(), DataUtils.getWillResponse(false).getBytes(),
                    mqttInfo.getWill().getWill_qos(), mqttInfo.getWill().isWill_retain());
        }
        try {
            MqttManager.getInstance().connect(mqttConfig, options, callback, this);
        } catch (Exception e) {
            LogUtils.e(TAG, "mqtt connect break down for background");
            mqttConnectFailureForBackground = true;
            stopMqttConnect();
        }
    }

    public boolean isConnected() {
        return MqttManager.getInstance().isConnected();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        if (isStopReconnect) {
            return;
        }
        String URI = "tcp://" + MQTTCallBackImpl.getInstance().getMqttInfo().getDomain()
                + ":" + MQTTCallBackImpl.getInstance().getMqttInfo().getPort();
        LogUtils.e(TAG, "mqtt connect failure for " + exception.getMessage() + " url = " + URI);
        // The attempt count travels through the pipeline, which then calls reconnect.
        if (emitter != null) {
            emitter.onNext(reconnectTime);
        }
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // A success after a stop was requested means the stop raced the connect, so the new
        // connection is closed again.
        if (isStopReconnect) {
            stopMqttConnect();
            return;
        }
        if (connectEmitter != null) {
            connectEmitter.onNext(true);
        }

    }

    public void publish(String topic, String message, int qos, boolean retained) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        LogUtils.i(TAG, "topic = " + topic + " message = " + message);
        MqttManager.getInstance().publish(topic, message.getBytes(), qos, retained);
    }

    /**
     * The delay grows with the attempt count: attempt 1 runs at once, attempt 2 after 1000 ms, and
     * attempt 3 and later after 3000 ms each.
     */
    public void reconnect() {
        reconnectTime++;
        LogUtils.i(TAG, "reconnect mqtt, time = " + reconnectTime);
        int delayTime = 0;
        if (reconnectTime == 1) {
            delayTime = 0;
        } else if (reconnectTime == 2) {
            delayTime = 1000;
        } else {
            delayTime = 3000;
        }
        mHandler.postDelayed(() -> retryConnect(), delayTime);
    }

    public void setStopStatus() {
        // Clearing the flag makes onSuccess and onFailure handle results normally again.
        isStopReconnect = false;
    }

    public void stopMqttConnect() {
        try {
            currentCallback = null;
            cancelCheckExpireData();
            // When connected it publishes offline before disconnecting; otherwise only
            // isStopReconnect is set, so the result of an in-flight connect is handled by the
            // checks in onSuccess and onFailure.
            if (MqttManager.getInstance().isConnected()) {
                setConnectedState(false);
                MqttManager.getInstance().disconnect();
            } else {
                isStopReconnect = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both pipelines once for the shared instance; their source lambdas store the emitters
     * that onFailure and onSuccess use later. Failures feed reconnect with a 2000 ms time
     * argument, successes feed onConnectEstablished with 1000 ms.
     */
    private MQTTActionImpl() {
        //连接失败时经 emitter 发出，节流后重连
        Observable observable = Observable.n(emitter -> setEmitter(emitter));
        reconnectDisposable = observable.k0(2000, TimeUnit.MILLISECONDS).Y(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                reconnect();

            }
        });
        connectSuccessDisposable = Observable.<Boolean>n(emitter1 -> setConnectEmitter(emitter1))
                .i0(1000, TimeUnit.MILLISECONDS).Z(aBoolean -> onConnectEstablished(aBoolean),
                        throwable -> LogUtils.e(TAG, "mqtt connect onSuccess failure "));

    }


}
