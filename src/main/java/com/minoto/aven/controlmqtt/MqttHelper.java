/*
 * Sends device commands and receives status updates for one product: outgoing commands go through
 * the Particle cloud (sendMsg) or through an MQTT broker over SSL (sendMsg2), and status arrives
 * from both. The constructor reads the product number, user id and cloud credentials from
 * SharedPreferences and copies the credentials into Utils, then logs out of Particle and queues a
 * login task and a subscription task. Incoming status payloads are split into a status and a
 * product name, written to DatabaseHelper and passed to the responseListener. MQTT connection
 * state lives in client and mIsConnected, while the static particleSubscribed flag is shared by
 * all instances.
 */
package com.minoto.aven.controlmqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;

import io.particle.android.sdk.cloud.ParticleCloudSDK;
import io.particle.android.sdk.cloud.ParticleEvent;
import io.particle.android.sdk.cloud.ParticleEventHandler;
import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;

import java.io.IOException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttHelper {
    private static final String TAG = MqttHelper.class.getSimpleName();
    /**
     * Broker for the MQTT path, reached over SSL on port 8883; every client built by
     * createMqttAndroidClient connects here.
     */
    private static final String SERVER_URL = "ssl://io.adafruit.com:8883";
    private Context context;
    private responseListener responseList;
    /**
     * Replaced on every establishMqttConn call, after the previous client's resources are
     * unregistered and it is closed.
     */
    public MqttAndroidClient client;
    private MqttConnectOptions options;
    private String deviceId;
    /**
     * mUserName and mPassword are only cleared in disconnect; the credentials actually sent to the
     * broker come from Utils.
     */
    private String mUserName = "";
    private String mPassword = "";
    /**
     * Set true only in the connect token's success callback, after the status topic subscription,
     * and set false on connect failure, connection loss and disconnect; sendMsg2 reads it to
     * choose between publishing and reconnecting.
     */
    private boolean mIsConnected;
    /**
     * Last MQTT payload forwarded to the listener; messageArrived uses it to drop repeated
     * messages.
     */
    private String prevResult = "";
    /**
     * Static so every helper sees it, and volatile because it is written on an AsyncTask worker
     * thread; once true, sendMsg2 stops creating replacement helpers.
     */
    private static volatile boolean particleSubscribed;
    /**
     * Product number used to build every Particle event name and MQTT topic.
     */
    String strProductioNo;
    private final SharedPreferences shared;
    private final String userId;
    DatabaseHelper databaseHelper;
    /**
     * Preferences are read with an empty-string default for each key, so missing values produce
     * topics such as "/status" rather than an exception.
     */
    public MqttHelper(Context mContext, responseListener listener) {
        context = mContext;
        responseList = listener;
        shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        strProductioNo = shared.getString("productNumber", "");
        userId = shared.getString("UserId", "");
        Utils.setCloudName(shared.getString("cloudName", ""));
        Utils.setCloudKey(shared.getString("cloudKey", ""));
        databaseHelper = new DatabaseHelper(mContext);

    // Any exception from Particle init, logout or queuing the tasks is swallowed, so the helper is
    // still built and the MQTT path still works. AsyncTask.execute queues tasks on a serial
    // executor, so the login task runs before the subscription task.
    try {
    ParticleCloudSDK.init(mContext);
        ParticleCloudSDK.getCloud().logOut();
        connectionParticleLogin();
        particleRecieve();
    } catch (Exception ignored) {
    }
    }
    /**
     * Logs in with the cloud name and key that the constructor put into Utils. A failed login is
     * only logged; the returned string is discarded because onPostExecute is empty.
     */
    private void connectionParticleLogin() {
        try {

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {

                    try {
                        ParticleCloudSDK.getCloud().logIn(Utils.getCloudName(), Utils.getCloudKey());
                        return "Logged in!";
                    } catch (ParticleCloudException e) {
                        Log.e("TAG", "Error logging in: " + e.toString());
                    }
                    return "Error logging in!";
                }

                @Override
                protected void onPostExecute(String someString) {

                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Publishes msg as a Particle event named userId + "/" + productNumber + "slave"; for example,
     * user "u1" and product "P9" give "u1/P9slave". A publish error is only logged.
     */
    private void particleSend(String msg) {
        try {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    String slaveTopic;
                    slaveTopic = userId + "/" + strProductioNo + "slave";
                    try {
                        ParticleCloudSDK.getCloud().publishEvent(slaveTopic, msg, 2, 60);
                    } catch (ParticleCloudException e) {
                        e.printStackTrace();
                        Log.e("TAG", "Error publish in: " + e.toString());
                    }
                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String someString) {

                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Subscribes on a worker thread to two Particle event names built from the same user and
     * product pair, "…status" and "…hubstatus"; each handler stores the payload and forwards it to
     * the listener.
     */
    private void particleRecieve() {
        try {

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        String statusTopic, hub_statusTopic;
                        statusTopic = userId + "/" + strProductioNo + "status";
                        hub_statusTopic = userId + "/" + strProductioNo + "hubstatus";

                        ParticleCloudSDK.getCloud().subscribeToAllEvents(statusTopic, new ParticleEventHandler() {
                            @Override
                            public void onEvent(String eventName, ParticleEvent particleEvent) {
                                String recievData = particleEvent.dataPayload;
                                Log.e("TAG", "MqttHelper status: " + particleEvent.dataPayload);

                                // A 16- or 17-character payload is split by different MainActivity
                                // helpers into pName and a rewritten status. Any other length
                                // keeps the payload as the status and derives only pName.
                                if (recievData != null && databaseHelper != null) {
                                    String pName;
                                    // UserId is re-read from preferences on every event instead of
                                    // using the final field, so the database row follows the
                                    // currently saved user.
                                    String user_id = shared.getString("UserId", "");
                                    if (recievData.length() == 16) {
                                        pName = MainActivity.removeLast2CharOptional(recievData, 2);
                                        recievData = MainActivity.removeLastCharOptional(recievData);
                                    } else if (recievData.length() == 17) {
                                        pName = MainActivity.removeLast2CharOptional(recievData, 3);
                                        recievData = MainActivity.removeLast2CharOptional(recievData, 2);
                                    } else {
                                        pName = MainActivity.removeLastCharOptional(recievData);
                                    }
                                    // The database write happens before the emptiness check below,
                                    // so an empty non-null payload is still stored but is not
                                    // forwarded.
                                    databaseHelper.updateLastSatatus(user_id, recievData, pName, Utils.getTimeDate());
                                }

                                if (recievData != null && recievData.length() > 0) {
                                    responseList.onMqttResponse(recievData);
                                }
                            }


                            @Override
                            public void onEventError(Exception e) {
                                // Code 3 is what both Particle handlers report on a subscription
                                // error; the MQTT message handler uses 0 instead.
                                responseList.onRefreshUI(3);
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());

                            }
                        });
                        // Hub status events differ from plain status events: empty payloads are
                        // rejected before any database work, and lock changes are recorded for
                        // payloads of lengths other than 16 and 17.
                        ParticleCloudSDK.getCloud().subscribeToAllEvents(hub_statusTopic, new ParticleEventHandler() {
                            @Override
                            public void onEvent(String eventName, ParticleEvent particleEvent) {
                                Log.e("TAG", " MqttHelper Hub Statuss:" + particleEvent.dataPayload);
                                String recievData = particleEvent.dataPayload;

                                if (recievData != null && recievData.length() > 0) {

                                    if (databaseHelper != null) {

                                        String user_id = shared.getString("UserId", "");

                                        String pName;
                                        if (recievData.length() == 16) {
                                            pName = MainActivity.removeLast2CharOptional(recievData, 2);
                                            recievData = MainActivity.removeLastCharOptional(recievData);
                                        } else if (recievData.length() == 17) {
                                            pName = MainActivity.removeLast2CharOptional(recievData, 3);
                                            recievData = MainActivity.removeLast2CharOptional(recievData, 2);
                                        } else {
                                            pName = MainActivity.removeLastCharOptional(recievData);
                                            // "unlock" is tested before "lock" because "unlock"
                                            // contains "lock"; in the reverse order, every unlock
                                            // payload would be recorded as "lock".
                                            if(recievData.contains("unlock")){
                                                String lockName = MainActivity.getCharOptional(recievData, 4);
                                                databaseHelper.updateLockStatus(lockName, "unlock");
                                            } else if(recievData.contains("lock")){
                                                String lockName = MainActivity.getCharOptional(recievData, 4);
                                                databaseHelper.updateLockStatus(lockName, "lock");
                                            }
                                        }
                                        databaseHelper.updateLastSatatus(user_id, recievData, pName, Utils.getTimeDate());
                                    }

                                    responseList.onMqttResponse(recievData);
                                }
                            }


                            @Override
                            public void onEventError(Exception e) {
                                responseList.onRefreshUI(3);
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());

                            }
                        });
                        // Reached only after both subscribe calls return without IOException;
                        // otherwise the flag stays false and sendMsg2 may later build a new helper
                        // to retry.
                        particleSubscribed = true;
                    } catch (IOException e) {
                        Log.e("TAG", e.toString());
                        return "Error subscribing!";
                    }

                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String someString) {

                }
            }.execute();
        } catch (Exception ignored) {
        }
    }
    /*
     * Establish MQTT Connection
     */
    private void establishMqttConn() {
        // Connecting is asynchronous, so when this method returns, mIsConnected has not yet been
        // set; only the token callback in connect sets it. Any failure while building the client
        // or options is swallowed, leaving the client unconnected.
        try {
            if (client != null) {
                try {
                    client.unregisterResources();
                    client.close();
                } catch (Exception ignored) {
                }
            }
            client = createMqttAndroidClient();
            options = createMqttConnectOptions();
            if (client != null && options != null) {
                connect(client, options);
            }

        } catch (Exception ignored) {

        }
    }

    /*
     * Configure MQTT Connection
     */
    private MqttConnectOptions createMqttConnectOptions() {
        // Stores the options in the field as well as returning them. With a clean session the
        // broker forgets earlier subscriptions, which is why connect subscribes again after each
        // successful connection.
        try {

            options = new MqttConnectOptions();

            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            options.setUserName(Utils.getCloudName());
            options.setPassword(Utils.getCloudKey().toCharArray());
            options.setKeepAliveInterval(MqttConnectOptions.KEEP_ALIVE_INTERVAL_DEFAULT);
            options.setCleanSession(true);
        } catch (Exception ignored) {
        }
        return options;
    }

    /*
     * Create MQTT Client
     */
    private MqttAndroidClient createMqttAndroidClient() {
        try {
            // A freshly generated client id and in-memory persistence are used on each rebuild, so
            // no session or pending message state survives between clients.
            client = new MqttAndroidClient(context, SERVER_URL, MqttClient.generateClientId(), new MemoryPersistence());
        } catch (Exception ignored) {

        }
        return client;
    }

    /*
     * Disconnect MQTT
     */
    public void disconnect() {
        // Does nothing unless the client reports it is connected; the flag and stored credentials
        // are cleared only if disconnect and close both return normally.
        if (client != null) {
            if (client.isConnected()) {
                try {
                    client.disconnect();
                    client.close();
                    mIsConnected = false;
                    mUserName = "";
                    mPassword = "";
                } catch (Exception ex) {
                }
            }
        }
    }

    private void setClientID() {
        final WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = manager.getConnectionInfo();
        deviceId = info.getMacAddress();
        if (deviceId == null || deviceId.length() == 0 || deviceId.length() > 23) {
            if (deviceId == null) {
                deviceId = MqttAsyncClient.generateClientId();
            }
            throw new IllegalArgumentException();
        }
    }

    /*
     * Connect MQTT
     */
    private void connect(final MqttAndroidClient client, MqttConnectOptions options) {
        // If the client is already connected, nothing happens, including no new callback.
        // Otherwise the message callback is installed even when the connect call itself threw.
        try {
            if (!client.isConnected()) {
                IMqttToken token = null;
                try {
                    try {
                        // A synchronous MqttException leaves token null, so no success or failure
                        // callback is attached for that attempt; the listener is told here instead.
                        token = client.connect(options);
                    } catch (Exception ignored) {
                        mIsConnected = false;
                        responseList.onMqttFailure();
                    }
                    if (token != null) {
                        // subscribe to the status feed once the connection is established
                        final String SubTopic = Utils.getCloudName() + "/feeds/" + strProductioNo + "." + strProductioNo + "status";
                        token.setActionCallback(new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                try {
                                    client.subscribe(SubTopic, 1);
                                    mIsConnected = true;
                                    // An empty string tells the listener the connection is ready;
                                    // real empty MQTT payloads never reach the listener because
                                    // messageArrived skips them.
                                    responseList.onMqttResponse("");
                                } catch (Exception ignored) {
                                }
                            }
                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                try {
                                    mIsConnected = false;
                                    responseList.onMqttFailure();

                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
                try {
                    client.setCallback(new MqttCallback() {
                        @Override
                        public void connectionLost(Throwable cause) {
                            // Rebuilds the whole client through establishMqttConn instead of
                            // reconnecting the lost one, which also replaces this callback.
                            try {
                                mIsConnected = false;
                                responseList.onMqttFailure();
                                establishMqttConn();
                            } catch (Exception ignored) {
                            }
                        }
                        @Override
                        public void messageArrived(String topic, final MqttMessage message) throws Exception {
                            try {
                                // A payload equal to prevResult is dropped. A new payload is also
                                // dropped, without updating prevResult, when it equals the status
                                // saved in Utils, which may have been saved by an earlier helper.
                                // Otherwise it is saved in both places and forwarded. For example,
                                // "on1", "on1", "off1" forwards "on1" once, then "off1".
                                String result = String.valueOf(message);
                                if (result.length() > 0) {
                                    if (result.equals("SUCCESS")) {
                                        Utils.setScheduleresponce(result);
                                    }
                                    if (result.equals("ir_sent")) {
                                        Utils.irblasterres = result;
                                        // "ir_sent" is forwarded here unconditionally, so the
                                        // branch below does not forward it again.
                                        responseList.onMqttResponse(result);
                                    }
                                    if (prevResult != null && prevResult.equals(result)) {
                                        if (Utils.getLastStatusMqttResponce() != null && Utils.getLastStatusMqttResponce().equals(result)) {
                                            if (result.equals("SUCCESS")) {
                                                Utils.setScheduleresponce(result);
                                            }
                                        }
                                    } else {
                                        if (Utils.getLastStatusMqttResponce() != null && Utils.getLastStatusMqttResponce().equals(result)) {
                                        } else {
                                            prevResult = result;
                                            Utils.setLastStatusMqttResponce(result);
                                            if (!result.equals("ir_sent")) {
                                                responseList.onMqttResponse(result);
                                            }
                                            if (result.equals("SUCCESS")) {
                                                Utils.setScheduleresponce(result);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception while handling a message becomes onRefreshUI(0)
                                // and is not rethrown to the MQTT client.
                                responseList.onRefreshUI(0);
                            }
                        }
                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                        }
                    });
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Always returns 0. The Particle publish runs on a worker thread, so the return value says
     * nothing about delivery.
     */
    public int sendMsg(String msg) {
        particleSend(msg);
        return 0;
    }

    /**
     * Subscribes to the status topic again before each publish, then sends to the matching slave
     * topic, for example "alice/feeds/P9.P9slave". A new MqttMessage keeps Paho's default QoS of 1
     * and is not retained. Always returns 0.
     */
    public int sendMsg2(String msg) {
        if (mIsConnected) {
            MqttMessage message = new MqttMessage();
            message.setPayload(msg.getBytes());
            message.setRetained(false);
            try {
                String slaveTopic = Utils.getCloudName() + "/feeds/" + strProductioNo + "." + strProductioNo + "slave";
                String statusTopic = Utils.getCloudName() + "/feeds/" + strProductioNo + "." + strProductioNo + "status";
                client.subscribe(statusTopic, 1);
                client.publish(slaveTopic, message);
            } catch (Exception ignored) {
            }
        } else {
            // This attempt only starts the connection, so the check below publishes only if
            // mIsConnected is already true when it is read; otherwise the message is not sent
            // through MQTT.
            establishMqttConn();
            if (mIsConnected) {
                MqttMessage message = new MqttMessage();
                message.setPayload(msg.getBytes());
                message.setRetained(false);
                try {
                    String slaveTopic = Utils.getCloudName() + "/feeds/" + strProductioNo + "." + strProductioNo + "slave";
                    String statusTopic = Utils.getCloudName() + "/feeds/" + strProductioNo + "." + strProductioNo + "status";
                    client.subscribe(statusTopic, 1);
                    client.publish(slaveTopic, message);
                } catch (Exception ignored) {
                }
            } else {
                if (Utils.isNetworkAvailable && !particleSubscribed) {
                    // The new helper is not stored anywhere. Its effect is to repeat the Particle
                    // logout, login and subscriptions using the same listener, only until a
                    // helper's subscriptions have succeeded.
                    new MqttHelper(context, responseList);
                }
            }
        }
        return 0;
    }

    /**
     * Reads the client's own state rather than mIsConnected, so it can return true before the
     * status subscription in the connect success callback has run; any exception from the client
     * counts as not connected.
     */
    public boolean isAlreadyConnected() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * onMqttResponse receives status text, and an empty string once an MQTT connection succeeds.
     * onMqttFailure is called when connecting fails or the connection is lost. onRefreshUI
     * receives 3 for Particle subscription errors and 0 for MQTT message handling errors.
     */
    public interface responseListener {
        void onMqttResponse(String message);
        void onMqttFailure();
        void onDeliveryComplete(int isDeliveryComplete);
        void onRefreshUI(int value);
    }
}
