/*
 * Drives the MQTT connection lifecycle as one shared instance. connect builds connection settings
 * from the info held by MQTTCallBackImpl and passes this object to MqttManager as the action
 * listener, so onSuccess and onFailure receive each connect result. Two RxJava emitters created in
 * the constructor carry those results: failures are throttled into scheduleReconnect, which posts
 * a delayed reconnect on the Handler, and successes are throttled into onConnected, which
 * subscribes topics, publishes online status and starts a 60-second check. The MqttCallback given
 * to connect is kept in mqttSession and receives subscribed messages; disconnectMqtt clears it,
 * which turns pending reconnects into no-ops.
 */
package com.brivatia.appcommon.utils;

import android.os.Handler;
import android.text.TextUtils;

import app.mqtt.MqttManager;
import app.mqtt.bean.MqttConnectBean;

import com.brivatia.appcommon.bean.MQTTInfo;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MQTTActionImpl implements IMqttActionListener {

    /**
     * Assigned while the constructor subscribes; onFailure pushes into it, and the 2000 ms
     * throttleLast lets only the latest failure in each window trigger scheduleReconnect.
     */
    public ObservableEmitter connectEmitter;
    /**
     * Fed by onSuccess; throttleFirst keeps only the first success within 1000 ms, so back-to-back
     * success callbacks run onConnected once.
     */
    public ObservableEmitter<Boolean> connectSuccessEmitter;

    /**
     * When true, onConnected publishes an offline status and skips the periodic check; resumeTimer
     * is the only method here that clears it.
     */
    public boolean timerPaused = false;
    /**
     * Set by disconnectMqtt when no connection is up, so a later onFailure is ignored instead of
     * starting a reconnect; clearConnectAborted resets it.
     */
    public boolean connectAborted;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance.
     */
    public Handler handler;
    public Disposable expireCheckDisposable;
    public MqttCallback mqttSession;
    public Disposable reconnectDisposable;
    public Disposable successDisposable;
    /**
     * Attempts since the last success; scheduleReconnect raises it before choosing a delay, and
     * onConnected sets it back to 0.
     */
    public int reconnectCount;



    /**
     * Holder class: instance is created when getInstance first touches this class, so construction
     * relies on class initialization and happens once.
     */
    public static class MqttActionImplInnerClass{

        public static MQTTActionImpl instance = new MQTTActionImpl();

        private MqttActionImplInnerClass(){}

        public static MQTTActionImpl getInstance(){
            return instance;
        }
    }

    public static MQTTActionImpl getInstance(){
        return MqttActionImplInnerClass.getInstance();
    }

    private MQTTActionImpl(){
        reconnectCount = 0;
        handler = new Handler();
        // create runs its lambda during this subscribe, so connectEmitter is set before the
        // constructor returns. Example: failures at 0.2 s, 0.9 s and 1.5 s within one 2 s window
        // produce a single scheduleReconnect at the window's end.
        reconnectDisposable = Observable.<Integer>create(emitter -> setConnectEmitter(emitter)).throttleLast(2000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(Integer value) {
                scheduleReconnect();
            }
        });
        // Same wiring for successes; an error in the stream is only logged.
        successDisposable = Observable.<Boolean>create(emitter -> setConnectSuccessEmitter(emitter)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(status -> handleConnectSuccess(status), error -> LogUtils.e("MQTTActionImpl", "mqtt connect onSuccess failure "));
    }

    private void setConnectEmitter(ObservableEmitter emitter) throws Exception {
        this.connectEmitter = emitter;
    }

    private void setConnectSuccessEmitter(ObservableEmitter emitter) throws Exception {
        this.connectSuccessEmitter = emitter;
    }

    private void handleConnectSuccess(Boolean status) throws Exception {
        onConnected();
    }

    /**
     * Runs 60 seconds after startExpireCheck; while connected it arms the next 60-second check,
     * otherwise it starts the reconnect sequence.
     */
    private void checkConnectStatus(Integer value) throws Exception {
        boolean connected = isConnected();
        LogUtils.i("MQTTActionImpl", "mqtt server connect status = "+connected);
        if(connected){
            startExpireCheck();
        }else{
            scheduleReconnect();
        }
    }

    /**
     * Reuses the last callback given to connect; when disconnectMqtt has cleared it, the posted
     * retry does nothing.
     */
    private void reconnect(){
        MqttCallback session = mqttSession;
        if(session != null){
            connect(session);
        }
    }

    /**
     * Called from every topic listener; mqttSession is read once into a local, and delivery goes
     * through SubscribeUtils' schedulers, with errors from messageArrived logged rather than
     * thrown back to the MQTT client.
     */
    private void dispatchMessage(String topic, MqttMessage msg) throws Exception {
        MqttCallback session = mqttSession;
        if(session != null) {
            Observable.just(session).compose(SubscribeUtils.applyObservableSchedulers()).subscribe(new Consumer<MqttCallback>() {
                @Override
                public void accept(MqttCallback mqttCallback) throws Exception {
                    mqttCallback.messageArrived(topic, msg);
                }
            }, error -> LogUtils.i("MQTTActionImpl", "change messagearrived thread error " + error.getMessage()));
        }
    }

    /**
     * Empty topic or content is skipped without a log; the payload uses String.getBytes with the
     * default charset.
     */
    public void publish(String topic, String content, int qos, boolean retain) {
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(content)) {
            LogUtils.i("MQTTActionImpl", "topic = "+topic+" message = "+content);
            MqttManager.getInstance().publish(topic, content.getBytes(), qos, retain);
        }
    }

    public void disconnectMqtt() {
        try {
            // Cleared first so any reconnect already posted finds no session. If not connected,
            // connectAborted tells onFailure to ignore the in-flight attempt; exceptions are only
            // printed.
            mqttSession = null;
            cancelExpireCheck();
            if(MqttManager.getInstance().isConnected()) {
                publishWill(false);
                MqttManager.getInstance().disconnect();
            }else{
                connectAborted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void scheduleReconnect() {
        reconnectCount++;
        //按重连次数递增延迟：第1次0秒，第2次1秒，之后3秒
        LogUtils.i("MQTTActionImpl", "reconnect mqtt, time = "+reconnectCount);
        int delayTimeMillis = reconnectCount == 1 ? 0 : reconnectCount == 2 ?  1000 : 3000;
        // The retry runs on the Handler's thread after the chosen delay.
        handler.postDelayed(() -> reconnect(), delayTimeMillis);
    }

    /**
     * Any exception from MqttManager is treated as disconnected, so callers get false instead of
     * an exception.
     */
    public boolean isConnected(){
        boolean connected;
        try {
            connected = MqttManager.getInstance().isConnected();
        } catch (Exception e) {
            connected = false;
            LogUtils.e("MQTTActionImpl", "check mqtt isConected failure");
        }
        return connected;
    }

    public void connect(MqttCallback callback){
        // Without an active network it returns without storing the callback and without scheduling
        // a retry, so a reconnect chain stops here.
        if(!NetWorkUtil.hasActiveNet(AppInstance.getInstance().getApplication())){
            return;
        }
        LogUtils.i("MQTTActionImpl", "do connect mqtt");
        this.mqttSession = callback;
        // getMqttInfo may block this thread on a network request when no info is cached yet.
        MQTTInfo mqttInfo = MQTTCallBackImpl.getInstance().getMqttInfo();
        String serverUri = "tcp://" + mqttInfo.getDomain() + ":" + mqttInfo.getPort();
        MqttConnectBean mqttConnectBean = new MqttConnectBean();
        mqttConnectBean.setClientId(mqttInfo.getClientId());
        mqttConnectBean.setContext(AppInstance.getInstance().getApplication());
        mqttConnectBean.setUserName(mqttInfo.getUserName());
        mqttConnectBean.setPassword(mqttInfo.getToken());
        mqttConnectBean.setUrl(serverUri);
        MqttConnectOptions options = MqttManager.getInstance().createConnectOptions();
        // The will payload is the offline status JSON, so by MQTT's last-will rule the broker
        // publishes offline if the link drops without a clean disconnect.
        if(mqttInfo.getWill() != null && !TextUtils.isEmpty(mqttInfo.getWill().getWill_topic())){
            options.setWill(mqttInfo.getWill().getWill_topic(), DataUtils.buildOnlineStatusJson(false).getBytes(),mqttInfo.getWill().getWill_qos(),mqttInfo.getWill().isWill_retain());
        }
        try {
            // This object is the action listener, so onSuccess or onFailure receives this
            // attempt's outcome.
            MqttManager.getInstance().connect(mqttConnectBean, options, callback, this);
        }catch (Exception e){
            // An exception thrown here tears the session down through disconnectMqtt instead of
            // retrying.
            LogUtils.e("MQTTActionImpl", "mqtt connect break down for background");
            disconnectMqtt();
        }
    }

    /**
     * 人员状态在线 = true  离线  =false
     */
    public final void publishWill(boolean status){
        // Uses the same topic, QoS and retain flag as the will set in connect; nothing is sent
        // when no will topic is configured.
        MQTTInfo info = MQTTCallBackImpl.getInstance().getMqttInfo();
        if(info.getWill() != null && !TextUtils.isEmpty(info.getWill().getWill_topic())){
            publish(info.getWill().getWill_topic(), DataUtils.buildOnlineStatusJson(status), info.getWill().getWill_qos(),info.getWill().isWill_retain());
        }
    }

    public final void subscribeTopics(){
        // Only topics with a non-empty name and canSubscribe set are sent, all at QoS 1 in a
        // single call, each with its own listener routing to dispatchMessage. Example: of a
        // (subscribable), an empty name and b (not subscribable), only a is subscribed.
        MQTTInfo info = MQTTCallBackImpl.getInstance().getMqttInfo();
        if(info != null && info.getTopics().size() > 0){
            List<MQTTInfo.Topic> topics = info.getTopics();
            List<String> availableTopic = new ArrayList<>();
            for(MQTTInfo.Topic topic : topics){
                if(!TextUtils.isEmpty(topic.getTopic()) && topic.isCanSubscribe()){
                    LogUtils.e("MQTTActionImpl", "topic value = " + topic.getTopic());
                    availableTopic.add(topic.getTopic());
                }
            }

            if(availableTopic.size() > 0){
                String[] topicStrings = new String[availableTopic.size()];
                IMqttMessageListener[] topicListeners = new IMqttMessageListener[availableTopic.size()];
                for(int i = 0; i < availableTopic.size(); i++){
                    topicStrings[i] = availableTopic.get(i);
                    topicListeners[i] = (topic, message) -> dispatchMessage(topic, message);
                }

                int[] qos = new int[topicStrings.length];
                Arrays.fill(qos, 1);
                LogUtils.i("MQTTActionImpl", "do subscribe topics");
                MqttManager.getInstance().subscribe( topicStrings, qos, topicListeners);
            }
        }
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        // The event reaches onConnected only through the throttled success stream.
        if (connectSuccessEmitter != null) {
            connectSuccessEmitter.onNext(true);
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // Ignores failures after disconnectMqtt found no connection, so no reconnect loop starts.
        if(connectAborted){
            return;
        }
        String serverUri = "tcp://" + MQTTCallBackImpl.getInstance().getMqttInfo().getDomain() + ":" + MQTTCallBackImpl.getInstance().getMqttInfo().getPort();
        LogUtils.e("MQTTActionImpl", "mqtt connect failure for " + throwable.getMessage() + " url = "+serverUri);
        if (connectEmitter != null) {
            // The value only triggers the stream; the subscriber ignores it and calls
            // scheduleReconnect.
            connectEmitter.onNext(reconnectCount);
        }
    }

    public void clearConnectAborted(){
        connectAborted = false;
    }

    public void resumeTimer() {
        // Only clears the flag; the check restarts on the next onConnected.
        timerPaused = false;
    }

    public void cancelExpireCheck() {
        // Disposes the pending check, if one exists.
        SubscribeUtils.disposeAll(expireCheckDisposable);
    }

    public final void startExpireCheck() {
        // Disposes any earlier timer first, so repeated calls do not leave parallel 60-second
        // checks running.
        cancelExpireCheck();
        expireCheckDisposable = Flowable.just(1).delay(60, TimeUnit.SECONDS).subscribe(value -> checkConnectStatus(value), error -> LogUtils.e("MQTTActionImpl", "check expiredata failure for " + error.getMessage()));
    }

    public final void onConnected(){
        String serverUri = "tcp://" + MQTTCallBackImpl.getInstance().getMqttInfo().getDomain() + ":" + MQTTCallBackImpl.getInstance().getMqttInfo().getPort();
        LogUtils.e("MQTTActionImpl", "mqtt connect success, url = "+serverUri);
        // Resets the backoff so the next failure retries without delay, then subscribes and
        // publishes online status, or offline status when timerPaused.
        reconnectCount = 0;
        subscribeTopics();
        publishWill(!timerPaused);
        if(!timerPaused) {
            //定时检查未暂停时才启动
            startExpireCheck();
        }
    }
}
