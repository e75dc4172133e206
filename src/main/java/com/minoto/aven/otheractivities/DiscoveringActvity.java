/*
 * Screen that looks for the hub on the local wifi network and saves its address. A Discover press
 * goes ahead only when the current SSID matches the saved one and the user is signed in. It first
 * checks whether the saved hub IP answers, and that result reaches heartBListener. If the hub
 * answered, it is marked online. If not, every address in the phone's /24 subnet is probed, the
 * addresses that answer are collected in ipList, and two minutes later each is asked for /avenKey.
 * A JSON reply whose status contains avenKey saves the new IP and SSID in SharedPreferences. The
 * dialog, ipList, iCount and the preference editor are shared between these callbacks.
 */
package com.minoto.aven.otheractivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.aven.R;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.HeartBeat;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveringActvity extends AppCompatActivity implements HeartBeat {
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Static, so it is shared across instances. It is set in onStart, cleared in onStop and
     * onPause, and also set to true when discovery succeeds.
     */
    static boolean active = false;
    /**
     * Holds this activity. Discovering calls heartBListener through it from its background thread.
     */
    HeartBeat heartBeat;
    /**
     * One past the last octet a sweep task has handled. The collect step only runs the /avenKey
     * requests once it exceeds 254.
     */
    private int iCount;
    /**
     * Addresses that answered during the sweep. SendfeedbackJob22 appends to it on the main
     * thread, and each sweep replaces it with a fresh list.
     */
    ArrayList<String> ipList;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovering_actvity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Connect wifi...");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        heartBeat = this;
        ipList = new ArrayList<>();

        final TextView wifiStatus = (TextView) findViewById(R.id.wifi_status);
        final Button btnDiscover = (Button) findViewById(R.id.btn_descover);
        // The package-named preference file holds ssid, ip_address and isLogin for DiscOv, and
        // UserId and productNumber for the discovery reply handler.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.apply();
        String ssid = shared.getString("ssid", "");
        wifiStatus.setText(ssid);

        btnDiscover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The current SSID and IP are refreshed into Utils on every press, because the
                // subnet sweep later builds its addresses from Utils.connectedIp.
                Utils.connectedSSID = NetworkConnection.getConnectedSSID(DiscoveringActvity.this);
                Utils.connectedIp = NetworkConnection.getConnectedIp(DiscoveringActvity.this);

                String ssid = shared.getString("ssid", "");

                // Nothing happens unless an SSID has been saved and the phone is on that same
                // network.
                if (!ssid.equals("")) {

                    if (Utils.connectedSSID.equals(ssid)) {
                        DiscOv();
                    }
                }


            }
        });
    }

    /**
     * Rechecks the saved SSID, the current SSID and the login flag. After 2 seconds it shows a
     * non-cancelable progress dialog and starts a reachability check of the saved hub IP.
     */
    private void DiscOv() {
        //Check device is connected to area Network and User is SignedIn
        String desAvenSsid = shared.getString("ssid", "");
        boolean isLogin = shared.getBoolean("isLogin", false);
        String connecteddSsid = Utils.connectedSSID;

        if (desAvenSsid != null && connecteddSsid != null) {

            if (!desAvenSsid.equals("") && Utils.connectedSSID.equals(desAvenSsid) && isLogin) {
                final String hubIp = shared.getString("ip_address", "");
                //Craete Request to hub
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created on the main thread, so the delayed task runs
                        // there, where the dialog may be built and shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog = new ProgressDialog(DiscoveringActvity.this);
                                dialog.setMessage("Discovering devices...\nWait for 2 minutes...");
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                new Discovering().execute(hubIp);
                            }
                        }, 2000);
                    }
                });
            }
        }
    }

    /**
     * Called from Discovering's doInBackground, so it runs on a worker thread. A false result
     * starts the subnet sweep. A true result records the online state in Utils and in preferences
     * and closes the dialog.
     */
    @Override
    public void heartBListener(boolean isOnine) {

        if (!isOnine) {

            // The sweep posts its work through runOnUiThread, so its Handlers are created on the
            // main looper even though this call comes from a worker thread.
            descoveringDevices22();
        } else {

            Utils.isOnline = 1;
            editor.putInt("swap", 1);
            editor.putBoolean("toggle", true);
            editor.commit();
            editor.apply();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    //Check if Page Active or not
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /**
     * After the default back handling, MainActivity is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Sweeps the /24 subnet of Utils.connectedIp, which must be a dotted IPv4 string with at least
     * three parts for the address building to succeed. Each octet from 0 to 255 gets a
     * reachability task posted 500 ms out, all of them at about the same moment. A separate task
     * posted 120 s out then requests /avenKey from every address collected by that time.
     */
    public void descoveringDevices22() {

        final String spliedIp[] = Utils.connectedIp.split("\\.");
        ipList = new ArrayList<>();

        for (int i = 0; i < 256; i++) {

            final int finalI = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            String probbIp = spliedIp[0] + "." + spliedIp[1] + "." + spliedIp[2] + "." + finalI;

                            new SendfeedbackJob22().execute(probbIp);

                            // The 256 tasks share one delay and run in posting order, so the last
                            // sets iCount to 256, which passes the > 254 check below.
                            iCount = finalI + 1;
                        }
                    }, 500);
                }
            });
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This runs on the main thread, where onPostExecute also appends to
                        // ipList, so the list is read without racing those appends. Addresses
                        // confirmed after this point are not requested.
                        if (ipList != null && iCount > 254) {

                            for (int m = 0; m < ipList.size(); m++) {

                                final int finalM = m;
                                // Every request is posted with the same 1 s delay, so they all
                                // start together rather than one per second.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        String conUrl = "http://" + ipList.get(finalM) + "/avenKey";
                                        new DownloadWebPageTask22().execute(conUrl);

                                    }
                                }, 1000);
                            }
                        }
                    }
                }, 120000);
            }
        });
    }


    /**
     * Adds the given IP to ipList, on the main thread, when it answers within 500 ms.
     */
    private class SendfeedbackJob22 extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getByName on a dotted literal builds the address without a name lookup. An address that
         * does not answer, or an IOException, returns null, which onPostExecute skips.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                InetAddress address = null;
                address = InetAddress.getByName(params[0]);
                boolean reachable = address.isReachable(500);
                if (reachable) {

                    return params[0];
                }
                String checkVar = params[0].split("\\.")[3];

                String lastVar = String.valueOf(2 * 127);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return null;

        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                ipList.add(result);
            }
        }


    }


    /**
     * Fetches each URL with Apache DefaultHttpClient and appends the body lines, with their line
     * breaks removed, into one string. A failed request adds nothing, so the result can be empty.
     */
    private class DownloadWebPageTask22 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";


            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content)
                    );
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager in finally releases the client's
                    // connections whether the read succeeded or threw.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;

        }


        @Override
        protected void onPostExecute(String result) {
            // Bodies that contain a 404 marker or a login page path are dropped without being
            // parsed.
            if (result.contains("404 Not Found")) {
                // Response of 404 from kBox
            } else if (result.contains("/login.htm")) {
                // Login page response
            } else {
                if (result != "") {

                    try {
                        // Html.fromHtml strips markup and decodes entities before the JSON is
                        // parsed. A missing status or ip_address key throws JSONException, and
                        // that path closes the dialog.
                        JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                        String status = jsonObject.getString("status");
                        String ip_address = jsonObject.getString("ip_address");
                        // On a match, the reported IP is saved together with the SSID it was found
                        // on, so DiscOv targets this IP on the next Discover press.
                        if (status.contains("avenKey") && ip_address != null) {



                            SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = shared.edit();

                            editor.putString("ip_address", ip_address);
                            editor.putString("ssid", Utils.connectedSSID);
                            editor.apply();
                            editor.commit();

                            String uId = shared.getString("UserId", "");
                            String productNumber = shared.getString("productNumber", "");


                            JSONObject jsonFormat = new JSONObject();
                            jsonFormat.put("ssid", Utils.connectedSSID);
                            jsonFormat.put("password", "");
                            jsonFormat.put("userid", uId);
                            jsonFormat.put("productno", productNumber);
                            jsonFormat.put("ipaddress", ip_address);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            editor.putBoolean("isIpAddSend", false);
                            editor.putBoolean("isDisCcomplt",true);
                            editor.apply();

                            active=true;
                            showDilogue22();

                        }
                    } catch (JSONException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                // Any reply that is not dropped closes the dialog, matched or not. The first such
                // reply therefore closes it even while other requests are still pending.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Called from onPostExecute, so the Toast is shown on the main thread.
     */
    public void showDilogue22() {
        Toast.makeText(this,"Discovering completed !",Toast.LENGTH_LONG).show();
    }

    /**
     * Checks whether the saved hub IP answers within 1 s. The result is handed to heartBListener
     * directly from doInBackground, so the listener runs on the worker thread.
     */
    private class Discovering extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            boolean reachable = false;
            try {
                InetAddress address = null;
                address = InetAddress.getByName(params[0]);
                reachable = address.isReachable(1000);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            heartBeat.heartBListener(reachable);
            return "some message";
        }


        @Override
        protected void onPostExecute(String result) {

        }


    }


}
