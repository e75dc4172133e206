// Stand-in for the Particle cloud SDK (io.particle.android.sdk): not the real library.
// Events go through an MQTT broker (Debian's mosquitto) instead of the Particle cloud: the event
// name is the topic and the data is the payload. The broker address is the Java system property
// "particle.broker" (default tcp://127.0.0.1:1883), read at each connect.
package io.particle.android.sdk.cloud;

import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ParticleCloud implements MqttCallback {
    public static final String BROKER_PROPERTY = "particle.broker";

    private final Map<Long, Object[]> subscriptions = new ConcurrentHashMap<>(); // id -> {prefix, handler}
    private final AtomicLong lastId = new AtomicLong();
    private MqttClient client;

    public void logIn(String user, String password) throws ParticleCloudException {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            throw new ParticleCloudException("A user name and a password are needed to log in");
        }
        try {
            connection();
        } catch (MqttException e) {
            throw new ParticleCloudException(e);
        }
    }

    /** Closes the connection; subscriptions stay and get events again once connected. */
    public synchronized void logOut() {
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
    }

    public void publishEvent(String eventName, String data, int visibility, int ttl)
            throws ParticleCloudException {
        byte[] payload = (data == null ? "" : data).getBytes(StandardCharsets.UTF_8);
        try {
            connection().publish(eventName, payload, 0, false);
        } catch (MqttException e) {
            throw new ParticleCloudException(e);
        }
    }

    /** Every event whose name starts with eventNamePrefix goes to handler.onEvent. */
    public long subscribeToAllEvents(String eventNamePrefix, ParticleEventHandler handler) throws IOException {
        long id = lastId.incrementAndGet();
        subscriptions.put(id, new Object[]{eventNamePrefix, handler});
        try {
            connection();
        } catch (MqttException e) {
            subscriptions.remove(id);
            throw new IOException(e);
        }
        return id;
    }

    /** All events are the user's own here, so this is the same as subscribeToAllEvents. */
    public long subscribeToMyDevicesEvents(String eventNamePrefix, ParticleEventHandler handler) throws IOException {
        return subscribeToAllEvents(eventNamePrefix, handler);
    }

    public void unsubscribeFromEventWithID(long eventListenerID) throws ParticleCloudException {
        subscriptions.remove(eventListenerID);
    }

    /** Connects when not connected, and takes every topic ("#"); handlers filter by prefix. */
    private synchronized MqttClient connection() throws MqttException {
        if (client != null && client.isConnected()) return client;
        logOut();
        String broker = System.getProperty(BROKER_PROPERTY, "tcp://127.0.0.1:1883");
        MqttClient c = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
        c.setCallback(this);
        c.connect();
        c.subscribe("#", 0);
        client = c;
        return c;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        ParticleEvent event = new ParticleEvent(new String(message.getPayload(), StandardCharsets.UTF_8));
        for (Object[] s : subscriptions.values()) {
            if (!topic.startsWith((String) s[0])) continue;
            try {
                ((ParticleEventHandler) s[1]).onEvent(topic, event);
            } catch (RuntimeException e) { // one failing handler must not cut the others off
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        for (Object[] s : subscriptions.values()) {
            ((ParticleEventHandler) s[1]).onEventError(new IOException("Lost the event broker", cause));
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
