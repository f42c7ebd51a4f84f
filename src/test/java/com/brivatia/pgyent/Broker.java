package com.brivatia.pgyent;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The MQTT broker of the runs and tests: Debian's mosquitto on 127.0.0.1:1883 with
 * stubs/mosquitto/mosquitto.conf (the data file's "mqtt" sends the app there); publish is what the
 * company's server or another device sends to a topic.
 */
final class Broker {
    static final String URL = "tcp://127.0.0.1:1883";
    private static Process process;

    static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-c",
                System.getProperty("stubs.dir", "stubs") + "/mosquitto/mosquitto.conf").inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 1883)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("mosquitto did not start");
    }

    static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** Publishes the message to the topic (QoS 1, not retained) with a client of its own. */
    static void publish(String topic, String message) throws MqttException {
        MqttClient client = new MqttClient(URL, MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        client.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }
}
