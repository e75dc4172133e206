/*
 * Connects the app to the Particle cloud, sends commands to a device and stores the status
 * messages that come back. A constructor logs out, then starts a background login task and a
 * background subscribe task; the login credentials, user ID and product number all come from the
 * app's private SharedPreferences. The subscribe task registers three event handlers, and each one
 * parses incoming payloads into remote-status and per-channel rows in DatabaseHelper before
 * handing the resulting string to the OnControlResponce callback. The subscription IDs and the
 * shared preferences handle are fields written from background threads, and particleUnsubcribe
 * reads those IDs later to cancel the subscriptions.
 */
package com.minoto.aven;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.minoto.aven.app.Utils;

import io.particle.android.sdk.cloud.ParticleCloudSDK;
import io.particle.android.sdk.cloud.ParticleEvent;
import io.particle.android.sdk.cloud.ParticleEventHandler;
import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;
import io.particle.android.sdk.utils.Toaster;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance owns its own cloud session setup and its own three subscriptions, so building two
 * instances logs out and resubscribes twice. The subscription IDs are kept per instance, and
 * particleUnsubcribe can only cancel those stored by this instance's particleRecieve.
 */
public class ControllingClass {
    Context context;
    /**
     * Receives the string left after a payload is processed; it may be null, in which case the
     * handlers log a message instead of calling it.
     */
    OnControlResponce controlResponce;
    /**
     * Created after the login and subscribe tasks are started; the event handlers check it for
     * null before writing status rows.
     */
    private final DatabaseHelper databaseHelper;
    /**
     * Reassigned inside several background tasks and read by the event handlers to look up the
     * current UserId.
     */
    private SharedPreferences shared;
    /**
     * IDs returned by subscribeToAllEvents in particleRecieve and used by particleUnsubcribe;
     * until a subscription succeeds they keep Java's default of 0.
     */
    private long hubId, sparkId, statusId;
    /**
     * Set only by the three-argument constructor.
     */
    public UIUpadateListener upadateListener;

    /**
     * Creates a controller without a UI listener. The constructor returns at once; login and
     * subscription finish later on background threads.
     */
    public ControllingClass(Context context, OnControlResponce controlResponce) {
        this.context = context;
        this.controlResponce = controlResponce;
        // Logging out first clears any session left from an earlier instance, so the login below
        // uses the credentials now stored in preferences.
        ParticleCloudSDK.getCloud().logOut();
        // Tasks started with AsyncTask.execute run one after another on the default serial
        // executor, so the login task finishes before the subscribe task from particleRecieve
        // begins.
        connectionParticleLogin();
        particleRecieve();
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Same startup order as the two-argument constructor, with the UI listener stored before the
     * tasks start.
     */
    public ControllingClass(Context context, OnControlResponce controlResponce, UIUpadateListener upadateListener) {
        this.context = context;
        this.controlResponce = controlResponce;
        this.upadateListener = upadateListener;
        ParticleCloudSDK.getCloud().logOut();
        connectionParticleLogin();
        particleRecieve();
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Logs in with the stored cloud name and key on a background thread and reports a failed login
     * on the UI thread through onPostExecute.
     */
    public void connectionParticleLogin() {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String result;
                    try {
                        // Preferences are opened under the package name, the same store that
                        // particleSend, particleRecieve and particleUnsubcribe read.
                        SharedPreferences shared = context.getSharedPreferences(
                                context.getPackageName(), Context.MODE_PRIVATE);

                        // The credentials are copied into Utils first, so onPostExecute can later
                        // check the stored name without reading preferences again.
                        Utils.setCloudName(shared.getString("cloudName",""));
                        Utils.setCloudKey(shared.getString("cloudKey",""));
                        // On a failed login the SDK throws ParticleCloudException, which turns the
                        // result into the error string below instead of ending the task.
                        ParticleCloudSDK.getCloud().logIn(Utils.getCloudName(), Utils.getCloudKey());
                        result = "Logged in!";
                    } catch (ParticleCloudException e) {
                        Log.e("TAG", "Error logging in: " + e.toString());
                        // onPostExecute compares the result with the exact success string, so any
                        // other value counts as a failure.
                        result = "Error logging in!";
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    // Before the first login no cloud credentials are stored, so that failure is not told.
                    if (!"Logged in!".equals(result) && !Utils.getCloudName().isEmpty()) {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        } catch (Exception e) {

        }
    }


    /**
     * Publishes cmd as the payload of an event on a per-user, per-product topic from a background
     * thread. Only a failed publish is shown to the user.
     */
    public void particleSend(final String cmd) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Writes the shared field, so the event handlers may later read this same
                    // preferences object.
                    shared = context.getSharedPreferences(
                            context.getPackageName(), Context.MODE_PRIVATE);
                    String productNumber = shared.getString("productNumber", "");
                    String UserId = shared.getString("UserId", "");
                    Utils.setCloudName(shared.getString("cloudName",""));
                    Utils.setCloudKey(shared.getString("cloudKey",""));
                    // With UserId "u7" and productNumber "P12" the topic is "u7/P12slave". Missing
                    // keys give "" for both, which yields the topic "/slave".
                    final String topic = UserId + "/" + productNumber + "slave";

                    String result;
                    try {
                        // A ParticleCloudException here returns early with the error string. On
                        // success the method falls through to the fixed success string below.
                        ParticleCloudSDK.getCloud().publishEvent(topic, cmd, 2, 60);
                        Log.e("TAG"," Publish "+cmd);

                    } catch (ParticleCloudException e) {
                        e.printStackTrace();
                        Log.e("TAG", "Error publish in: " + e.toString());
                        return "Error publishing!";
                    }
                    // The success value is not shown anywhere, because onPostExecute only reacts
                    // to the error string.
                    result = "Subscribed!";
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    // The toast runs on the UI thread, which Toast requires.
                    if ("Error publishing!".equals(result)) {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Subscribes to three event streams on a background thread: the user's status topic, the
     * user's hub status topic and the fixed "spark/status" topic. All three handlers parse
     * payloads the same way, and only the status handler also marks the panel online in
     * preferences.
     */
    public void particleRecieve() {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {


                    String result;
                    try {
                        shared = context.getSharedPreferences(
                                context.getPackageName(), Context.MODE_PRIVATE);
                        final String productNumber = shared.getString("productNumber", "");
                        final String UserId = shared.getString("UserId", "");
                        Utils.setCloudName(shared.getString("cloudName",""));
                        Utils.setCloudKey(shared.getString("cloudKey",""));
                        // With UserId "u7" and productNumber "P12" the topics are "u7/P12status"
                        // and "u7/P12hubstatus".
                        final String statusTopic = UserId + "/" + productNumber + "status";
                        final String hubTopic = UserId + "/" + productNumber + "hubstatus";
                        // The returned ID is stored in a field so particleUnsubcribe can cancel
                        // this subscription.
                        statusId = ParticleCloudSDK.getCloud().subscribeToAllEvents(statusTopic,
                                new ParticleEventHandler() {
                                    // The handler sorts a payload into one of three cases: it
                                    // contains "rm_", it contains "TS", or neither. Each case
                                    // updates the database, then the final value of hMgs is passed
                                    // to the callback, unless a return ends the handler first.
                                    public void onEvent(String eventName, final ParticleEvent particleEvent) {
                                        // The payload may be null; the null check below skips all
                                        // database work but still reaches the callback, which then
                                        // receives null.
                                        String message = particleEvent.dataPayload;

                                        Log.e("TAG", "Controlling Status: " + particleEvent.dataPayload);
                                        shared.edit().putBoolean("isOnlinePannel", true).apply(); // the hub has answered
                                        String hMgs = message;
                                        if (hMgs != null && databaseHelper != null) {
                                            // The UserId is read again for each event, so a change
                                            // saved to preferences after subscribing is used for
                                            // later rows.
                                            String UserNumber = shared.getString("UserId", "");
                                            // A payload containing "rm_" anywhere only updates
                                            // remote status.
                                            if(hMgs!="" && hMgs.contains("rm_")){

                                                // Math.min keeps substring within bounds for
                                                // payloads shorter than four characters. For "rm_31"
                                                // the key is "rm_3" and the last character "1"
                                                // selects status "1".
                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                // Any final character other than "0" is recorded as
                                                // "1".
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                // Returning here also skips the callback at the end
                                                // of onEvent, so the listener is not told about
                                                // "rm_" payloads.
                                                return;
                                            }

                                            // "TS" payloads carry per-channel values: "D" parts are expanded to D1..Dn, switch parts to S1..Sn (L/H)
                                            if(hMgs.contains("TS")){
                                                // A "TS" payload first updates remote status from
                                                // its first four characters and last character, just
                                                // like the "rm_" case, and then goes on to write its
                                                // channel rows.
                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                // The prefix before "TS" becomes raf[0] and is
                                                // reused as the start of every rebuilt entry below.
                                                String[] raf=hMgs.split("TS");
                                                // String.split drops trailing empty strings, so a
                                                // payload ending in "TS", such as "abcTS", gives a
                                                // one-element array and the handler returns without
                                                // calling the callback.
                                                if (raf.length < 2) {
                                                    return;
                                                }

                                                if(raf[1].contains("D")){
                                                    // The part before "D" holds the switch values and
                                                    // the part after it holds the "D" values. For "10D"
                                                    // the split gives only ["10"], so the handler
                                                    // returns.
                                                    String[] raf1=raf[1].split("D");
                                                    if (raf1.length < 2) {
                                                        return;
                                                    }
                                                    // Entries are numbered from 1 in the order
                                                    // Utils.getArrList returns them. The first element
                                                    // becomes raf[0]+"D1"+element, the second
                                                    // raf[0]+"D2"+element, and so on.
                                                    ArrayList<String> darr = Utils.getArrList(raf1[1]);
                                                    for (int ds = 0; ds < darr.size(); ds++) {
                                                       hMgs=raf[0]+"D"+(ds + 1) + darr.get(ds);
                                                        String dName;
                                                        // The branch depends only on the length of the
                                                        // rebuilt entry. A 16-character entry and a
                                                        // 17-character entry pass different counts to the
                                                        // Utils trimming helpers, and any other length takes
                                                        // the last branch, where hMgs is left unchanged.
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        // One row is written per entry with the current
                                                        // UserId, the trimmed entry, the derived name and
                                                        // the current time from Utils.
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                    // The switch values come from the part before "D",
                                                    // so they are numbered from 1 separately from the
                                                    // "D" entries.
                                                    ArrayList<String> sarr = Utils.getArrList(raf1[0]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        // Only the exact string "0" maps to "L"; every other
                                                        // element, including "1", maps to "H". If the prefix
                                                        // is "ab", an element "0" at index 0 gives "abS1L".
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }


                                                }else {
                                                    // Without a "D" the whole part after "TS" is read as
                                                    // switch values, so no "D" rows are written.
                                                    ArrayList<String> sarr = Utils.getArrList(raf[1]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                }
                                            }
                                            else {
                                                // Payload length decides how many trailing characters hold the state
                                                String dName;
                                                // A payload with neither marker is stored as one
                                                // row. For example, a 15-character payload takes the
                                                // last branch and keeps its full text as hMgs.
                                                if (hMgs.length() == 16) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                    hMgs = Utils.removeLastCharOptional(hMgs);
                                                } else if (hMgs.length() == 17) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                    hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                } else {
                                                    dName = Utils.removeLastCharOptional(hMgs);
                                                }
                                                databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                            }
                                    }
                                    // The loops and trimming above reassign hMgs, so the callback
                                    // receives the last rebuilt or trimmed entry rather than the
                                    // raw payload.
                                    if (controlResponce != null) {
                                        controlResponce.OnControlResponce(hMgs);
                                    } else {
                                        Log.e("TAG", "Controlling Hub: " + "null controlResponce");
                                    }
                                }

                                public void onEventError(Exception e) {
                                    // The cast requires the context to be an Activity; with any
                                    // other Context type, reporting an event error throws
                                    // ClassCastException.
                                    Toaster.l((Activity) context, e.getMessage());
                                }
                            });

                        // The hub handler parses payloads exactly as the status handler does, but
                        // it does not set isOnlinePannel, so hub messages alone do not mark the
                        // panel online.
                        hubId = ParticleCloudSDK.getCloud().subscribeToAllEvents(hubTopic,
                                new ParticleEventHandler() {
                                    public void onEvent(String eventName, final ParticleEvent particleEvent) {
                                        final String message = particleEvent.dataPayload;

                                        Log.e("TAG", "Controlling Hub: " + particleEvent.dataPayload);
                                        String hMgs = message;
                                        if (hMgs != null && databaseHelper != null) {
                                            String UserNumber = shared.getString("UserId", "");

                                            // As in the status handler, a payload containing "rm_"
                                            // only updates remote status and then returns before
                                            // the callback.
                                            if(hMgs!="" && hMgs.contains("rm_")){

                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                return;
                                            }
                                            // A "TS" payload updates remote status and then
                                            // expands into per-channel rows.
                                            if(hMgs.contains("TS")){
                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                String[] raf=hMgs.split("TS");
                                                // A payload ending in "TS" leaves one element after
                                                // split, so the handler stops here.
                                                if (raf.length < 2) {
                                                    return;
                                                }
                                                if(raf[1].contains("D")){
                                                    // Returns when nothing follows the "D", because
                                                    // split drops the trailing empty string.
                                                    String[] raf1=raf[1].split("D");
                                                    if (raf1.length < 2) {
                                                        return;
                                                    }
                                                    ArrayList<String> darr = Utils.getArrList(raf1[1]);
                                                    for (int ds = 0; ds < darr.size(); ds++) {
                                                        hMgs=raf[0]+"D"+(ds + 1) + darr.get(ds);
                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                    ArrayList<String> sarr = Utils.getArrList(raf1[0]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }


                                                }else {
                                                    // With no "D" part, every element after "TS" becomes
                                                    // an "S" entry marked "L" or "H".
                                                    ArrayList<String> sarr = Utils.getArrList(raf[1]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                }
                                            }
                                            else {
                                                String dName;
                                                // The length-16 and length-17 cases trim by
                                                // different counts. Any other length leaves hMgs as
                                                // received and takes its name from the
                                                // last-character helper.
                                                if (hMgs.length() == 16) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                    hMgs = Utils.removeLastCharOptional(hMgs);
                                                } else if (hMgs.length() == 17) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                    hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                } else {
                                                    dName = Utils.removeLastCharOptional(hMgs);
                                                }
                                                databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                            }

                                        }
                                        // The callback gets the final value of hMgs, or null when
                                        // the payload was null.
                                        if (controlResponce != null) {
                                            controlResponce.OnControlResponce(hMgs);
                                        } else {
                                            Log.e("TAG", "Controlling Hub: " + "null controlResponce");
                                        }
                                    }

                                    // Needs an Activity context, just like the status handler.
                                    public void onEventError(Exception e) {
                                        Toaster.l((Activity) context, e.getMessage());
                                    }
                                });

                        // The topic name is fixed rather than built from preferences, so it is the
                        // same for every user and product.
                        sparkId= ParticleCloudSDK.getCloud().subscribeToAllEvents("spark/status",
                                new ParticleEventHandler() {
                                    public void onEvent(String eventName, final ParticleEvent particleEvent) {
                                        final String message = particleEvent.dataPayload;

                                        Log.e("TAG", "Controlling Spark: " + particleEvent.dataPayload);
                                        String hMgs = message;
                                        if (hMgs != null && databaseHelper != null) {
                                            String UserNumber = shared.getString("UserId", "");
                                            // The same "rm_" rule applies to this stream: update
                                            // remote status, then return without the callback.
                                            if(hMgs!="" && hMgs.contains("rm_")){

                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                return;
                                            }
                                            // This stream's "TS" payloads are expanded into rows
                                            // exactly as on the other two topics.
                                            if(hMgs.contains("TS")){
                                                String rm=hMgs.substring(0,Math.min(4, hMgs.length()));
                                                if (hMgs.endsWith("0")) {
                                                    databaseHelper.setRemoteStatusUpdate(rm, "0");

                                                } else {

                                                    databaseHelper.setRemoteStatusUpdate(rm, "1");
                                                }
                                                String[] raf=hMgs.split("TS");
                                                if (raf.length < 2) {
                                                    return;
                                                }
                                                if(raf[1].contains("D")){
                                                    // The switch part before "D" and the value part
                                                    // after it are processed in separate loops below.
                                                    String[] raf1=raf[1].split("D");
                                                    if (raf1.length < 2) {
                                                        return;
                                                    }
                                                    ArrayList<String> darr = Utils.getArrList(raf1[1]);
                                                    for (int ds = 0; ds < darr.size(); ds++) {
                                                        hMgs=raf[0]+"D"+(ds + 1) + darr.get(ds);
                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                    ArrayList<String> sarr = Utils.getArrList(raf1[0]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }


                                                }else {
                                                    // Only switch entries are written when the part
                                                    // after "TS" has no "D".
                                                    ArrayList<String> sarr = Utils.getArrList(raf[1]);
                                                    for (int ss = 0; ss < sarr.size(); ss++) {
                                                        if (sarr.get(ss).equals("0")) {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"L";
                                                        } else {
                                                            hMgs=raf[0]+"S"+(ss + 1)+"H";
                                                        }

                                                        String dName;
                                                        if (hMgs.length() == 16) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                            hMgs = Utils.removeLastCharOptional(hMgs);
                                                        } else if (hMgs.length() == 17) {
                                                            dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                            hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                        } else {
                                                            dName = Utils.removeLastCharOptional(hMgs);
                                                        }
                                                        databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                                    }
                                                }
                                            }
                                            else {
                                                String dName;
                                                // The same length rule as the other handlers decides
                                                // the stored name and message.
                                                if (hMgs.length() == 16) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 2);
                                                    hMgs = Utils.removeLastCharOptional(hMgs);
                                                } else if (hMgs.length() == 17) {
                                                    dName = Utils.removeLast2CharOptional(hMgs, 3);
                                                    hMgs = Utils.removeLast2CharOptional(hMgs, 2);
                                                } else {
                                                    dName = Utils.removeLastCharOptional(hMgs);
                                                }
                                                databaseHelper.updateLastSatatus(UserNumber, hMgs, dName, Utils.getTimeDate());
                                            }
                                        }
                                        // The null-listener branch logs the same text as the hub
                                        // handler, so the log line does not show which topic the
                                        // event came from.
                                        if (controlResponce != null) {
                                            controlResponce.OnControlResponce(hMgs);
                                        } else {
                                            Log.e("TAG", "Controlling Hub: " + "null controlResponce");
                                        }
                                    }

                                    // Needs an Activity context, just like the other two handlers.
                                    public void onEventError(Exception e) {
                                        Toaster.l((Activity) context, e.getMessage());
                                    }
                                });
                        // Reached only when all three subscriptions succeed.
                        result = "Subscribed!";
                    } catch (IOException e) {
                        Log.e("TAG", e.toString());
                        result = "Error subscribing!";
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {

                }
            }.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Logs out right away on the calling thread, then cancels the three stored subscriptions on a
     * background thread.
     */
    public void particleUnsubcribe() {
        ParticleCloudSDK.getCloud().logOut();
            try {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {

                        // Reloads preferences and the Utils credentials just as the other tasks do
                        // before touching the cloud.
                        shared = context.getSharedPreferences(
                                context.getPackageName(), Context.MODE_PRIVATE);
                        String productNumber = shared.getString("productNumber", "");
                        String UserId = shared.getString("UserId", "");
                        Utils.setCloudName(shared.getString("cloudName",""));
                        Utils.setCloudKey(shared.getString("cloudKey",""));
                        final String statusTopic = UserId + "/" + productNumber + "status";
                        final String hubTopic = UserId + "/" + productNumber + "hubstatus";
                        String result;
                        try {
                            // All three calls share one try block, so if an earlier call throws,
                            // the later ones are skipped and the exception is discarded.
                            ParticleCloudSDK.getCloud().unsubscribeFromEventWithID(statusId);
                            ParticleCloudSDK.getCloud().unsubscribeFromEventWithID(hubId);
                            ParticleCloudSDK.getCloud().unsubscribeFromEventWithID(sparkId);
                        } catch (Exception e) {

                        }
                        // The result is fixed and onPostExecute ignores it, so callers get no sign
                        // of whether the subscriptions were cancelled.
                        result = "Subscribed!";
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {

                    }
                }.execute();
            } catch (Exception e) {

            }
        }


    /**
     * Callback through which the event handlers pass each processed payload string to the owner of
     * this controller.
     */
    public interface OnControlResponce {
        /**
         * Called from inside the Particle event handlers with the final string after parsing; the
         * value is null when the event carried no payload.
         */
        void OnControlResponce(String message);
    }
}
