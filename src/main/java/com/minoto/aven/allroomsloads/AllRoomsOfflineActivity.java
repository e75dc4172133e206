/*
 * Shows every room's loads from the local database in an expandable list, filtered by the
 * "loadtype" extra (ALL, ON or OFF). It switches those loads by sending plain HTTP GET commands to
 * a device on the local Wi-Fi. On each resume the filter is re-read, the list is rebuilt and the
 * device is asked for "ipget". A tap goes through itemClicked to checkSSidAndSendCommand, which
 * checks that the phone is on the stored home SSID or on an SSID built from the product number,
 * then sends the command and a staggered series of "/status" polls. Each JSON reply's "status"
 * text is split into per-channel rows, written through DatabaseHelper, and getRowsAndSetView
 * redraws from the database. The package-named SharedPreferences hold the device address, SSID,
 * product number and user id for all these paths, and a subnet scan and cloud publish/subscribe
 * helpers feed the same parse path.
 */
package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.allroomssensors.Item;
import com.minoto.aven.homeremote.HomeRemoteActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import io.particle.android.sdk.cloud.ParticleCloudSDK;
import io.particle.android.sdk.cloud.ParticleEvent;
import io.particle.android.sdk.cloud.ParticleEventHandler;
import io.particle.android.sdk.cloud.exceptions.ParticleCloudException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so the sectioned list helper reports both load taps and section
 * taps back to this activity.
 */
public class AllRoomsOfflineActivity extends BaseActivity implements ItemClickListener {

    private String TAG=AllRoomsOfflineActivity.class.getSimpleName();
    private MqttAndroidClient client;
    private ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    private MqttConnectOptions options;
    RecyclerView mRecyclerView;
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    private String productno;
    /**
     * Position of the last expanded section, taken from the "expandede" extra (0 when absent) and
     * replaced by itemClicked(Section, int).
     */
    private int isexpandedd;
    private DatabaseHelper databaseHelper;
    /**
     * Filter read from the "loadtype" extra in onResume. getDateFrom and getRowsAndSetView call
     * equals on it, so it must be set before either runs.
     */
    private String strLoadType;
    private int tagPosition;
    /**
     * Views of the popup built by showPopup, kept as fields so parsefromOffline can repaint the
     * level and colour when a reply for the popup's feed arrives.
     */
    private ImageView fanUpArrw,fanDownArrw;
    private ImageView fan;
    private TextView txt_fan,tv_level;
    TextView tvPersentSpeee;
    /**
     * Main-thread handler created in onCreate; setTimerFunction posts to it and onPause removes
     * the runnable field from it.
     */
    private Handler handler;
    ProgressBar VerticalProgressBar;
    private Runnable runnable;
    /**
     * Preferences file named after the package, holding ip_address, ssid, productNumber, UserId
     * and the cloud credentials that most methods below read.
     */
    private SharedPreferences shared;
    private String responceMqttStr;
    private  JSONObject newJsonObjectMain;
    /**
     * Feed id of the item currently shown in the popup; parsefromOffline repaints the popup only
     * for replies that contain it.
     */
    private String isFeedOk;
    private Item itemGyeser;
    private boolean isGeyserClicked;
    /**
     * Handler and runnable of the 3-second refresh loop; both stay null until refreshData creates
     * them, and restart depends on that.
     */
    private Handler handler_task;
    private Runnable my_runnable_task;
    private boolean  mBoolHasConnection;
    /**
     * Hosts that answered the reachability probe during descoveringDevices22. SendfeedbackJob22
     * fills it in the background and the main thread reads it 60 seconds after the scan starts.
     */
    private ArrayList<String> ipList;
    private boolean isAdded;
    /**
     * Most recent ipget request of a scan. It is cancelled before a new scan begins and again once
     * a valid ipget reply has been stored.
     */
    private DownloadWebPageTask22 downloadWebPageTask22;
    /**
     * Last probed host number plus one. It reaches 256 once the probe for host 255 has been
     * posted, which the scan's final step requires (iCount > 254).
     */
    private int iCount;
    /**
     * True while the popup is open, so showPopup cannot stack a second dialog. Only the popup's
     * close text clears it.
     */
    private boolean isPopupDispalyed;
    private String isPopupFeedId;
    /**
     * Progress dialog that blocks the screen during the subnet scan. It is dismissed by whichever
     * comes first: the scan timeout with no hosts, a valid ipget reply, or onResume.
     */
    private ACProgressFlower acpdialog;
    /**
     * Cleared when DownloadWebPageTaskIp starts or its request throws; set once that task parses a
     * valid reply.
     */
    private boolean isReadyOffline;
    boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up only the toolbar, database helper and recycler view. The list is filled in
        // onResume, because it needs the "loadtype" extra read there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allrooms);
        handler=new Handler();
        newJsonObjectMain=new JSONObject();
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Rooms Wise..");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // The toolbar arrow goes through onBackPressed, so it also opens HomeRemoteActivity rather
        // than only closing this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        databaseHelper=new DatabaseHelper(this);
        Intent intent=getIntent();
        if(intent!=null){
            isexpandedd=intent.getIntExtra("expandede",0);
            intent.getBooleanExtra("isback",false);
        }
        mRecyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        mBoolHasConnection = NetworkConnection.hasNetworkConnection(this);
    }

    /**
     * Reached from cloud event stream errors; it rebuilds the list from the database whatever code
     * is passed.
     */
    public void onRefreshUI(int resultCode) {
          getRowsAndSetView();
    }


    /**
     * Sets the toolbar title for the current filter, then rebuilds the list. A filter other than
     * ALL, OFF or ON keeps the previous title.
     */
    private void getDateFrom() {

        if(strLoadType.equals("ALL")){
            toolbar.setTitle("All Utilities ");
        }

        if(strLoadType.equals("OFF")){
            toolbar.setTitle("OFF Utilities");
        }

        if(strLoadType.equals("ON")){
            toolbar.setTitle("Running Utilities");
        }
        getRowsAndSetView();
    }


    /**
     * Every return to the screen re-reads the filter and redraws. Then, only when both location
     * providers are on, it asks the device for its address with "ipget".
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A scan dialog still showing when the screen was left is closed here, so it cannot block
        // the list on return.
        if (acpdialog != null && acpdialog.isShowing()) {
            acpdialog.dismiss();
        }
        // Requests the location permission if it is missing; when the permission is granted,
        // onRequestPermissionsResult calls this again.
        tryToReadSSID();
        databaseHelper=new DatabaseHelper(this);
        Intent intent=getIntent();
        if(intent!=null){
            // getStringExtra gives null when the extra is absent, and getDateFrom calls equals on
            // the value, so callers must always put "loadtype".
            strLoadType=intent.getStringExtra("loadtype");
        }
        getDateFrom();

        // locationstatus returns true only when the GPS and network providers are both enabled at
        // the moment of the call. Otherwise it shows a prompt and the ipget request below is
        // skipped.
        boolean isLocationOn = locationstatus();
        if(!isLocationOn){
            return;
        }

        if(!isLocationOn){
            return;
        }
        // For "ipget" only the single request runs; checkSSidAndSendCommand adds no status polls
        // for this message.
        checkSSidAndSendCommand("ipget");


    }

    /**
     * Sends one command path to the device, followed by four status polls unless the command is
     * "ipget". The phone must be on Wi-Fi and on either the stored SSID or the SSID built from the
     * product number. Otherwise a dialog names both networks and nothing is sent.
     */
    public void checkSSidAndSendCommand(String message) {

        String ip= shared.getString("ip_address", "");
        String ssidaddd= shared.getString("ssid","");
        String SSID= NetworkConnection.getConnectedSSID(this);
        boolean iswifion= NetworkConnection.checkWifi(this);
        String productnoo=shared.getString("productNumber", "");
        String escapeSSID="";
        // The alternative SSID takes characters 1 to 3 of the product number as ASCII codes.
        // Example: product number "X123456" gives substring "123", bytes 49, 50 and 51, and SSID
        // "A49V50E51N". Product numbers of five characters or fewer skip this step.
        if(productnoo!=null && productnoo.length()> 5) {
            String newProno = productnoo.substring(1, 4);
            byte[] bytes = newProno.getBytes(StandardCharsets.US_ASCII);
            int byteValue0 = bytes[0];
            int byteValue1 = bytes[1];
            int byteValue2 = bytes[2];
            escapeSSID = "A"+byteValue0+"V"+byteValue1+"E"+byteValue2+"N";
        }

        // && binds tighter than ||, so this reads: (neither SSID matches the connected one) or
        // Wi-Fi is off.
        if(!ssidaddd.equals(SSID) && !escapeSSID.equals(SSID) || !iswifion){
            String messageee = "Please Connect Wifi : "+ssidaddd +" Or "+escapeSSID;
            Utils.showMessageDialog(messageee,this);
            return;
        }

        if(escapeSSID.equals(SSID)){
            ip="192.168.4.1";
        }
        String feedid=message;
        String finalURL="http://"+ip+"/"+feedid;
        final String finalURLL="http://"+ip+"/status";
        SendStatusCommand sendStatusCommand=new SendStatusCommand();
        Handler h=new Handler();
        // The command starts 100 ms after the call. The status polls are scheduled from inside
        // this runnable, so their delays count from that point.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStatusCommand.execute(finalURL);
                if(!message.equals("ipget")){
                    sendStatusValue(finalURLL);
                }
            }
        },100);
    }

    /**
     * Chains four GETs of the same status URL at cumulative delays of 600, 1400, 2400 and 3700 ms,
     * so the device has time to apply a command before each re-read. Each step uses its own task
     * object, because an AsyncTask instance can be executed only once.
     */
    private void sendStatusValue(final String finalURLL) {

        SendStatusCommand sendStatusCommand=new SendStatusCommand();
        SendStatusCommand2 sendStatusCommand2=new SendStatusCommand2();
        SendStatusCommand3 sendStatusCommand3=new SendStatusCommand3();
        SendStatusCommand4 sendStatusCommand4=new SendStatusCommand4();

        Handler h=new Handler();
        Handler h2=new Handler();
        Handler h3=new Handler();
        Handler h4=new Handler();

        // Each runnable schedules the next one, so the delays add up instead of all counting from
        // the same start.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStatusCommand.execute(finalURLL);
                h2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendStatusCommand2.execute(finalURLL);
                        h3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendStatusCommand3.execute(finalURLL);
                                h4.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendStatusCommand4.execute(finalURLL);
                                    }
                                },1300);
                            }
                        },1000);
                    }
                },800);
            }
        },600);
    }

    /**
     * Performs the same Wi-Fi and SSID checks as checkSSidAndSendCommand, then sends the command
     * and three status polls in one chain at 600, 1400, 2400 and 3700 ms. Here the message is
     * joined to the host with no slash, so it must begin with "/".
     */
    private void sendStatusValue2(final String message) {

        SendStatusCommand sendStatusCommand=new SendStatusCommand();
        SendStatusCommand2 sendStatusCommand2=new SendStatusCommand2();
        SendStatusCommand3 sendStatusCommand3=new SendStatusCommand3();
        SendStatusCommand4 sendStatusCommand4=new SendStatusCommand4();

        String ip= shared.getString("ip_address", "");
        String ssidaddd= shared.getString("ssid","");
        String SSID= NetworkConnection.getConnectedSSID(this);
        boolean iswifion= NetworkConnection.checkWifi(this);
        String productnoo=shared.getString("productNumber", "");
        String escapeSSID="";
        if(productnoo!=null && productnoo.length()> 5) {
            String newProno = productnoo.substring(1, 4);
            byte[] bytes = newProno.getBytes(StandardCharsets.US_ASCII);
            int byteValue0 = bytes[0];
            int byteValue1 = bytes[1];
            int byteValue2 = bytes[2];
            escapeSSID = "A"+byteValue0+"V"+byteValue1+"E"+byteValue2+"N";
        }

        if(!ssidaddd.equals(SSID) && !escapeSSID.equals(SSID) || !iswifion){
            String messageee = "Please Connect Wifi : "+ssidaddd +" Or "+escapeSSID;
            Utils.showMessageDialog(messageee,this);
            return;
        }

        if(escapeSSID.equals(SSID)){
            ip="192.168.4.1";
        }
        // Holds only the host. Each step writes its full URL into the one-element array, which the
        // anonymous runnables can assign.
        final String finalURLL=ip;
        final String[] finalURL = new String[1];
        Handler h=new Handler();
        Handler h2=new Handler();
        Handler h3=new Handler();
        Handler h4=new Handler();

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First step carries the command itself; the later steps re-read "/status" to pick
                // up the state after the command.
                finalURL[0] ="http://"+finalURLL+message;
                sendStatusCommand.execute(finalURL[0]);
                h2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalURL[0] ="http://"+finalURLL+"/status";
                        sendStatusCommand2.execute(finalURL[0]);
                        h3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalURL[0] ="http://"+finalURLL+"/status";
                                sendStatusCommand3.execute(finalURL[0]);
                                h4.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalURL[0] ="http://"+finalURLL+"/status";
                                        sendStatusCommand4.execute(finalURL[0]);
                                    }
                                },1300);
                            }
                        },1000);
                    }
                },800);
            }
        },600);
    }


    /**
     * Looks for the device on the phone's /24 network. It probes hosts 0 to 255 under the first
     * three octets of the given address, then, 60 seconds later, asks each host that answered for
     * "ipget" and lets DownloadWebPageTask22 store a valid reply. A non-cancellable dialog covers
     * the whole scan.
     */
    public void descoveringDevices22(String ipXXXXXXXX) {

        // A pending ipget request from an earlier scan is cancelled before starting over.
        if(downloadWebPageTask22!=null){
            downloadWebPageTask22.cancel(true);
        }
        // The argument must be dotted IPv4 text with at least three parts. Example: "a.b.c.d"
        // gives the prefix a.b.c used for every probe.
        final String[] spliedIp = ipXXXXXXXX.split("\\.");

        if(spliedIp.length==0){
            return;
        }

        // The dialog is made non-cancellable, so the scan can only end through the timeout step or
        // an ipget reply.
        acpdialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("In home\nSetuping...")
                .fadeColor(Color.DKGRAY).build();
        acpdialog.setCancelable(false);
        acpdialog.show();

        // A new list for each scan, so hosts found by an earlier scan are dropped.
        ipList=new ArrayList<String>();
        // probe every host of the /24 subnet
        for (int i = 0; i < 256; i++) {
             final int finalI = i;
            // Each probe is posted 500 ms out on the main thread. AsyncTask.execute then queues
            // all 256 on the default serial executor, so they run one at a time, each waiting up
            // to its 100 ms reachability timeout. That is on the order of 26 seconds, which fits
            // inside the 60-second wait below; other tasks started meanwhile share that queue.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Handler handler=new Handler();
                    final int finalJ = finalI;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String discoveredDeviceIp = spliedIp[0] + "." + spliedIp[1] + "." + spliedIp[2] + "." + finalJ;
                            new SendfeedbackJob22().execute(discoveredDeviceIp);
                            // Tracks progress; after the last runnable has fired it holds 256.
                            iCount=finalJ+1;
                        }
                    },500);
                }
            });
        }

        // The result step is posted once, 60000 ms after the loop, and assumes the probes have
        // finished by then.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("list","List "+ipList.toString());

                        // No host answered, so the dialog is closed and the scan ends without any
                        // ipget request.
                        if(ipList != null && ipList.size()==0){
                            if (acpdialog != null && acpdialog.isShowing()) {
                                acpdialog.dismiss();
                            }
                            return;
                        }

                        // Proceeds only once the probe for host 255 has been posted (iCount 256).
                        // Every request is posted 1 second out, so they all start together, and
                        // the field keeps only the last task created.
                        if(ipList != null && iCount> 254){
                            for (int i = 0; i < ipList.size(); i++) {
                                final int finalJ = i;
                                Handler handler=new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String ip = "ipget";
                                        String ips = "http://" + ipList.get(finalJ) + "/" + ip;
                                        Log.e("Tag", "ip : " + ips);
                                        downloadWebPageTask22 = new DownloadWebPageTask22();
                                        downloadWebPageTask22.execute(ips);
                                    }
                                },1000);
                            }
                        }
                    }
                },60000);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Request code 1234 is the one used by tryToReadSSID, so only that permission request
        // triggers the retry.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1234) {

            tryToReadSSID();

        }
    }

    /**
     * Returns the connected SSID without quotes. It returns "" after requesting the permission
     * when that is missing, and also when the Wi-Fi association is not complete. Example:
     * WifiInfo.getSSID() gives "\"Home\"", the substring drops the first and last characters, and
     * any quote marks left are removed, giving Home.
     */
    private String tryToReadSSID() {
        // check for permission, if I don't have it ask for it
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1234);
            return "";
        }
        else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                String ssid = wifiInfo.getSSID();
                String ss=ssid.substring(1, ssid.length()-1);
                return ss.replace("\"","");
            }
        }
        return "";
    }
    /**
     * Reports whether both the GPS and the network location providers are on. When they are not,
     * it shows a dialog that ignores outside touches and whose OK opens the location settings. The
     * answer is written to the array only after this method has returned its value, so a call that
     * shows the dialog returns false.
     */
    private boolean locationstatus() {
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // One-element array so the dialog listeners can assign it from inside anonymous classes.
        final boolean[] isLocationsEnter = {false};

        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )  ) {
            isLocationsEnter[0] =true;
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Show location settings when the user acknowledges the alert dialog
                    isLocationsEnter[0] =true;
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isLocationsEnter[0] =false;
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        return isLocationsEnter[0];
    }
    /**
     * Reschedules the refresh 3000 ms out, first removing any pending copy so that only one is
     * queued. Requires refreshData to have created handler_task and my_runnable_task.
     */
    public void restart(){
        handler_task.removeCallbacks(my_runnable_task);
        handler_task.postDelayed(my_runnable_task, 3000);
    }

    /**
     * Starts the refresh loop: getRowsAndSetView runs at once and then every 3 seconds through
     * restart, until onPause removes the runnable.
     */
    public void refreshData()
    {
        handler_task = new Handler();
        my_runnable_task = new Runnable() {
            @Override
            public void run() {
                getRowsAndSetView();
                restart();
            }
        };
        handler_task.post(my_runnable_task);
    }

    /**
     * Rebuilds the list from scratch on the main thread. It creates a new
     * SectionedExpandableLayoutHelper and adds one section per room from getRoomsList, with rows
     * picked by the filter: ON queries status "H", OFF queries "L", and ALL takes every row of the
     * room. Because it posts to the UI thread, background callbacks and task results can call it
     * directly.
     */
    private void getRowsAndSetView() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new helper on every call, so sections from the previous build are not
                    // carried over.
                    sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(AllRoomsOfflineActivity.this, mRecyclerView, AllRoomsOfflineActivity.this, 4);
                    List<String> romlist=databaseHelper.getRoomsList();
                    for(int i=0;i<romlist.size();i++){
                        String roomName=romlist.get(i);
                        // A filter other than ON, OFF or ALL adds no sections, leaving the list
                        // empty after the notify below.
                        if(strLoadType.equals("ON")){
                            ArrayList<DataModel> dataModels=databaseHelper.getRoomONOFFData(roomName,"H");
                            sectionedExpandableLayoutHelper.addSection2(roomName,dataModels,true);
                        }else if(strLoadType.equals("OFF")) {
                            ArrayList<DataModel> dataModels = databaseHelper.getRoomONOFFData(roomName,"L");
                            sectionedExpandableLayoutHelper.addSection2(roomName,dataModels,true);
                        }else if(strLoadType.equals("ALL")) {
                            ArrayList<DataModel> dataModels = databaseHelper.getRoomDataAll(roomName);
                            sectionedExpandableLayoutHelper.addSection2(roomName,dataModels,true);
                        }
                    }
                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                }
            });
    }

    /**
     * Logs in to the Particle cloud in the background with the cloudName and cloudKey preferences,
     * copying them into Utils first. Login failures are only logged, and the returned text is not
     * read by onPostExecute.
     */
    private void connectionParticleLogin() {
        try
        {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        SharedPreferences shared = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE);
                        Utils.setCloudName(  shared.getString("cloudName",""));
                        Utils.setCloudKey(  shared.getString("cloudKey",""));
                        ParticleCloudSDK.getCloud().logIn(Utils.getCloudName(), Utils.getCloudKey());
                        return "Logged in!";
                    } catch (ParticleCloudException e) {
                        Log.e("TAG", "Error logging in: " + e.toString());
                        return "Error logging in!";
                    }
                }

                @Override
                protected void onPostExecute(String status) {
                }
            }.execute();
        }catch(Exception e)
        {
        }
    }

    /**
     * Publishes message under the event name "<UserId>/<productNumber>slave" from a background
     * task, passing 2 and 60 to publishEvent as given. Example: UserId "u1" and product number
     * "P9" give "u1/P9slave". Failures are only logged.
     */
    private void particleSend(String message)
    {
        try
        {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // Reassigns the shared field from the background thread; it is the same
                    // preferences file that onCreate opened.
                    shared = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE);
                    String productnooo=shared.getString("productNumber", "");
                    String userIddd=shared.getString("UserId", "");
                    Utils.setCloudName(  shared.getString("cloudName",""));
                    Utils.setCloudKey(  shared.getString("cloudKey",""));
                    String topic =userIddd+"/"+productnooo+"slave";
                    try {
                        ParticleCloudSDK.getCloud().publishEvent(topic, message, 2, 60);
                    } catch (ParticleCloudException e) {
                        e.printStackTrace();
                        Log.e("TAG", "Error publish in: " + e.toString());
                    }
                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String status) {
                }
            }.execute();
        }catch(Exception e)
        {
        }
    }

    /**
     * Subscribes to two event-name prefixes, "<UserId>/<productNumber>status" and
     * "<UserId>/<productNumber>hubstatus". Each non-empty payload goes to onMqttResponse and is
     * parsed like a local reply, and any stream error rebuilds the list. If the first subscription
     * throws IOException, the second is never attempted.
     */
    private void particleRecieve()
    {
        try
        {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        shared = getSharedPreferences( getPackageName(), Context.MODE_PRIVATE);
                        String productnooo=shared.getString("productNumber", "");
                        String userIddd=shared.getString("UserId", "");
                        Utils.setCloudName(  shared.getString("cloudName",""));
                        Utils.setCloudKey(  shared.getString("cloudKey",""));
                        String topic =userIddd+"/"+productnooo+"status";
                        String topicc =userIddd+"/"+productnooo+"hubstatus";
                        ParticleCloudSDK.getCloud().subscribeToAllEvents(topic, new ParticleEventHandler()
                        {
                            public void onEvent(String eventName, ParticleEvent particleEvent)
                            {
                                String message = particleEvent.dataPayload;
                                Log.e("TAG"," All rooms status: "+particleEvent.dataPayload);
                                // Null and empty payloads are dropped before parsing.
                                if(message!=null && message.length()>0) {
                                     onMqttResponse(message);
                                }
                            }

                            public void onEventError(Exception e)
                            {
                                onRefreshUI(3);
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());
                            }
                        });

                        ParticleCloudSDK.getCloud().subscribeToAllEvents(topicc, new ParticleEventHandler()
                        {
                            public void onEvent(String eventName, ParticleEvent particleEvent)
                            {
                                Log.e("TAG"," All roomsHub Statuss:"+particleEvent.dataPayload);
                                final  String message=particleEvent.dataPayload;
                                // This handler checks only the length, so it relies on the payload
                                // being non-null.
                                if(message.length()>0){
                                    onMqttResponse(message);
                                }
                            }

                            public void onEventError(Exception e)
                            {
                                onRefreshUI(3);
                                Log.e("TAG", "Status Error Recieving in: " + e.toString());
                            }
                        });

                    } catch (IOException e) {
                        Log.e("TAG", e.toString());
                        return "Error subscribing!";
                    }
                    return "Subscribed!";
                }

                @Override
                protected void onPostExecute(String status) {
                }
            }.execute();
        }catch(Exception e)
        {
        }
    }

    /**
     * Posts the publish runnable to handler with no delay.
     */
    private void setTimerFunction(final String message) {
        Runnable runnable = new Runnable() {
            public void run() {
                particleSend(message);
            }};
        handler.postDelayed(runnable, 0);
    }

    /**
     * Turns a tap into a toggle command for the device. Fans and dimmers step up ("U") when the
     * stored status ends in "0" and down ("D") otherwise. Other loads switch to "H" when the
     * status ends in "L" and to "L" otherwise. Example: feed "F01", channel "2" and a status
     * ending in "L" give "F01H2".
     */
    @Override
    public void itemClicked(DataModel item, View v) {

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Gives a 150 ms vibration on every tap, before any checks.
        vibrator.vibrate(150);

        String itemText=item.getLoadType();

        // endsWith is called on this value for every non-Dummy load, so such items must carry a
        // stored status.
        String dbStatus=item.getLastStatusValue();
        String setResponce="";

        // Dummy rows send no command and no status polls.
        if(!itemText.equals("Dummy")){
            if(itemText.equals("Ceiling_Fan") || itemText.equals("Dimmer_Light")) {
                if(dbStatus.endsWith("0")){
                    setResponce=item.getFeedId()+"U"+item.getChannel();
                }else{
                    setResponce=item.getFeedId()+"D"+item.getChannel();
                }
            }else{
                if(dbStatus.endsWith("L")){
                    setResponce=item.getFeedId()+"H"+item.getChannel();
                }else{
                    setResponce=item.getFeedId()+"L"+item.getChannel();
                }
            }

            checkSSidAndSendCommand(setResponce);
        }

    }

    /**
     * Opens the level dialog for one fan or dimmer, seeded from the stored status. Its controls
     * send direct GETs to the stored ip_address through DownloadWebPageTask: up sends feed+"H",
     * the centre label feed+"F" and down feed+"L". Each reply updates the database and this dialog
     * through parsefromOffline.
     */
    private void showPopup(final DataModel item, final Vibrator vibrator) {

        // Ignores calls while a popup is already open; the flag and feed id are set before any
        // view work.
        if(isPopupDispalyed) {
            return;

        }
        isPopupDispalyed=true;
        isPopupFeedId=item.getFeedId();

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final android.app.AlertDialog.Builder  builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = inflater.inflate(R.layout.revert_timer_dialog, null);
        builder.setView(view);
        VerticalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        tv_level=(TextView)view.findViewById(R.id.tv_level);
        fanUpArrw=(ImageView) view.findViewById(R.id.uparrw);
        fan=(ImageView) view.findViewById(R.id.fan);
        txt_fan=(TextView)view.findViewById(R.id.txt_fan);
        TextView cardClosee=(TextView)view.findViewById(R.id.tv_close);

        Typeface myFont = Typeface.createFromAsset(getAssets(), "font4.ttf");
        txt_fan.setTypeface(myFont);

        fanDownArrw=(ImageView) view.findViewById(R.id.dwnarr);
        tvPersentSpeee=(TextView)view.findViewById(R.id.persent);
        VerticalProgressBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        VerticalProgressBar.setMax(100);
        String dbStatus=item.getLastStatusValue();
        // Upper-cased so lower-case status letters match the checks below.
        dbStatus=dbStatus.toUpperCase();
        isFeedOk=item.getFeedId();
        // The label text depends on the load type; other types keep the layout's own text.
        if(item.getLoadType().equals("Dimmer_Light")){
            txt_fan.setText("A");
        }else if(item.getLoadType().equals("Ceiling_Fan")){
            txt_fan.setText("O");
        }
        // Maps the last character to a level: H gives 4 and L gives 0. The digits map as 1 to 4, 2
        // to 1, 5 to 2 and 7 to 3, and the other digits 3, 4, 6, 8 and 9 all give 4. A final 0, or
        // anything else, gives 0. parsefromOffline repeats the 0, 1, 2, 5 and 7 cases.
        if(dbStatus.endsWith("H") && dbStatus.contains("H")){
            txt_fan.setTextColor(getResources().getColor(R.color.onColour));
            tv_level.setText("4");
        }else if(dbStatus.endsWith("L") && dbStatus.contains("L")){
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
            tv_level.setText("0");
        } else if(dbStatus.endsWith("1") || dbStatus.endsWith("2") || dbStatus.endsWith("5") || dbStatus.endsWith("7") || dbStatus.endsWith("3") || dbStatus.endsWith("4") || dbStatus.endsWith("6") || dbStatus.endsWith("8") || dbStatus.endsWith("9") ) {
            txt_fan.setTextColor(getResources().getColor(R.color.onColour));
            if(dbStatus.endsWith("1")){
                tv_level.setText("4");
            }else if(dbStatus.endsWith("2")){
                tv_level.setText("1");
            }else if(dbStatus.endsWith("5")){
                tv_level.setText("2");
            }else if(dbStatus.endsWith("7")){
                tv_level.setText("3");
            }else{
                tv_level.setText("4");
            }

        }else if(dbStatus.endsWith("0") || dbStatus.endsWith("L") ){
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
            tv_level.setText("0");
        }else {
            tv_level.setText("0");
            txt_fan.setTextColor(getResources().getColor(R.color.offColour));
        }

        // Up arrow: sends feed+"H" when the item has a stored status, and vibrates either way.
        fanUpArrw.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {

                if(item.getLastStatusValue()!=null) {
                    // The request is sent only on KitKat or later; on older releases the tap only
                    // vibrates.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        String ip = shared.getString("ip_address", "");
                        String finalURLL = "http://" + ip + "/" + item.getFeedId()+"H";
                        DownloadWebPageTask task = new DownloadWebPageTask();
                        if (finalURLL != null) {
                            task.execute(new String[]{finalURLL});
                        }
                    }
                }
                vibrator.vibrate(150);
            }
        });

        // Whatever the stored status, a tap on the label sends feed+"F" to the stored address and
        // vibrates.
        txt_fan.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                String dbStatus=item.getLastStatusValue();
                dbStatus=dbStatus.toUpperCase();
                if(dbStatus.endsWith("H") || dbStatus.endsWith("1") || dbStatus.endsWith("2") || dbStatus.endsWith("5") || dbStatus.endsWith("7")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        String ip = shared.getString("ip_address", "");
                        String finalURLL = "http://" + ip + "/" + item.getFeedId()+"F";
                        DownloadWebPageTask task = new DownloadWebPageTask();
                        if (finalURLL != null) {
                            task.execute(new String[]{finalURLL});
                        }
                    }
                    vibrator.vibrate(150);

                }else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        String ip = shared.getString("ip_address", "");
                        String finalURLL = "http://" + ip + "/" + item.getFeedId()+"F";
                        DownloadWebPageTask task = new DownloadWebPageTask();
                        if (finalURLL != null) {
                            task.execute(new String[]{finalURLL});
                        }
                    }

                    vibrator.vibrate(150);
                }

            }
        });

        // Down arrow: sends feed+"L" when the item has a stored status, and vibrates either way.
        fanDownArrw.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                if(item.getLastStatusValue()!=null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        String ip = shared.getString("ip_address", "");
                        String finalURLL = "http://" + ip + "/" + item.getFeedId()+"L";
                        DownloadWebPageTask task = new DownloadWebPageTask();
                        if (finalURLL != null) {
                            task.execute(new String[]{finalURLL});
                        }
                    }
                }
                vibrator.vibrate(150);
            }
        });


        // The dialog is created before the close listener is set, so the listener can refer to it.
        final android.app.AlertDialog alertDialogg = builder.create();

        cardClosee.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Clearing the flag here is what lets showPopup open a dialog again.
                isPopupDispalyed=false;
                alertDialogg.cancel();
                alertDialogg.dismiss();
                vibrator.vibrate(150);
            }
        });
        alertDialogg.show();

    }

    /**
     * StringUtils.chop drops the last character, or both characters of a trailing "\r\n"; null
     * stays null.
     */
    public static String removeLastCharOptional(String s) {
        return StringUtils.chop(s);
    }

    /**
     * Keeps all but the last i characters. Example: ("ABCDE", 2) gives "ABC". s must not be null,
     * since its length is read before the call.
     */
    public static String removeLast2CharOptional(String s,int i) {
        return StringUtils.substring(s, 0, s.length()-i);
    }
    /**
     * Stores one status string received from the device or the cloud. The record is the status cut
     * to at most 15 characters, and the key is the record minus its last character. Examples: 16
     * characters give a 15-character record and a 14-character key; 17 characters also give 15 and
     * 14; any other length n keeps the record at n and the key at n−1. It then redraws the list
     * and, if the popup shows that feed, repaints its level.
     */
    private void parsefromOffline(String responce) {
        // Rows are written under the UserId preference, with Utils.getTimeDate() as the time
        // value.
        String userid=shared.getString("UserId","");
        final String finalRes;
        String rstatus;
        if(responce.length()==16){
            rstatus=removeLast2CharOptional(responce,2);
            finalRes= removeLastCharOptional(responce);
        }else if(responce.length()==17){
            rstatus=removeLast2CharOptional(responce,3);
            finalRes= removeLast2CharOptional(responce,2);
        }else {
            rstatus = removeLastCharOptional(responce);
            finalRes = responce;
        }
        databaseHelper.updateLastSatatus(userid,finalRes,rstatus, Utils.getTimeDate());

        getRowsAndSetView();
        // Popup views are touched on the main thread, because this method is also reached from
        // cloud event callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(isPopupDispalyed) {

                    // Replies for other feeds leave the popup alone; isFeedOk is set by showPopup
                    // before the flag can be true.
                    if(!finalRes.contains(isFeedOk)){
                        return;
                    }

                    // Uses the same mapping as showPopup: 0 gives 0, 1 gives 4, 2 gives 1, 5 gives
                    // 2 and 7 gives 3. Other endings leave the popup as it was.
                    if (finalRes.endsWith("0")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.offColour));
                        tv_level.setText("0");
                    } else if (finalRes.endsWith("1")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("4");
                    } else if (finalRes.endsWith("2")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("1");
                    } else if (finalRes.endsWith("5")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("2");
                    } else if (finalRes.endsWith("7")) {
                        txt_fan.setTextColor(getResources().getColor(R.color.onColour));
                        tv_level.setText("3");
                    }
                }
            }
        });

    }


    public void onDeliveryComplete(int i) {
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * The Aven icon re-applies the filter title and rebuilds the list; item2 and item3 are
     * consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.aven_icon_id:
                getDateFrom();
                return true;
            case R.id.item2:

                return true;
            case R.id.item3:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }



    }


    /**
     * Stops only the handler-scheduled work: the runnable field and the refresh loop. HTTP tasks,
     * scan probes and the scan timeout that are already posted keep running.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            handler.removeCallbacks(runnable);
        }catch (Exception e){}

        if(handler_task!=null) {
            handler_task.removeCallbacks(my_runnable_task);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Entry point for pushed status messages, which take the same path as local HTTP replies.
     */
    public void onMqttResponse(String message) {
        parsefromOffline(message);
    }


    /**
     * Sets Utils.isOnline to 1, the same value the local-network paths set.
     */
    public void onMqttFailure() {
           Utils.isOnline=1;
    }


    /**
     * Section taps only record the position; nothing is redrawn.
     */
    @Override
    public void itemClicked(Section section, int position) {
        isexpandedd=position;
    }

    /**
     * Opens HomeRemoteActivity with isUpdate false before finishing, so back always lands there
     * whatever screen was below.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(this,HomeRemoteActivity.class);
        intent.putExtra("isUpdate",false);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Sends a GET to each URL and joins the body lines without separators. A network error is
     * printed and leaves whatever text was gathered so far, often none.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.printLog("onPreExecute", " enter  ");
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
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The body may be wrapped in markup, so it goes through Html.fromHtml before JSON
            // parsing.
            Utils.printLog("onPostExecute", " result " + Html.fromHtml(result).toString());
            if (result == "") {
                return;
            }
            try {
                // Both "status" and "ip_address" must be present: a missing key throws
                // JSONException, which is logged, and the status is then not stored.
                JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                final String status = jsonObject.getString("status");
                String ip_address = jsonObject.getString("ip_address");
                parsefromOffline(status);

            } catch (JSONException e) {
                Utils.printLog("AllRoomsActivity ", " JSONException " + Html.fromHtml(result).toString());
            }
        }
    }

    /**
     * Performs the same fetch as DownloadWebPageTask, but a valid reply also completes the in-home
     * setup. It marks isReadyOffline, closes the scan dialog, saves the address and SSID when
     * ip_address has the form "<address>/<ssid>", shows a toast and stores the status.
     */
    public class DownloadWebPageTaskIp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isReadyOffline=false;
        }
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  " + url);
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isReadyOffline=false;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
           String responceRes = Html.fromHtml(result).toString();
            // An empty body sets Utils.isOnline to 1 and stops here.
            if (result == "") {
                Utils.isOnline=1;
                return;
            }
            if (responceRes == "") {
                return;
            }

            try {
                Utils.printLog("onPostExecute", " result " + Html.fromHtml(result).toString());
                final JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                final String status = jsonObject.getString("status");
                String ip_address = jsonObject.getString("ip_address");
                final SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                final  SharedPreferences.Editor editor = shared.edit();
                editor.apply();
                editor.commit();
                // Set only after both JSON keys have been read, so a reply without them leaves
                // isReadyOffline false.
                isReadyOffline=true;
                if (acpdialog != null && acpdialog.isShowing()) {
                    acpdialog.dismiss();
                }

                // Example: "a.b.c.d/HomeNet" stores ip_address "a.b.c.d" and ssid "HomeNet", sets
                // isIpAddSend to false and isDisCcomplt and toggle to true. An address without "/"
                // leaves the stored values unchanged.
                if(ip_address.contains("/")) {
                    String[] ssds = ip_address.split("/");
                    editor.putString("ip_address", ssds[0]);
                    editor.putString("ssid", ssds[1]);
                    editor.putBoolean("isIpAddSend", false);
                    editor.putBoolean("isDisCcomplt", true);
                    editor.putBoolean("toggle", true);
                    editor.apply();
                    editor.commit();
                }
                Toast.makeText(getApplicationContext(),"IN Home Setup Complete!",Toast.LENGTH_SHORT).show();
                parsefromOffline(status);

            } catch (JSONException e) {
                Utils.printLog("AllRoomsActivity ", " JSONException " + Html.fromHtml(result).toString());
            }
        }
    }

    /**
     * Fetches /ipget from a host found by the scan. On a JSON reply whose status contains "ipget",
     * it stores that host's address for later commands.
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
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG : result ",Html.fromHtml(result).toString());
            // Bodies containing "404 Not Found" or "/login.htm" are skipped before any JSON parse.
            if(result.contains("404 Not Found")) {
                return;
            }
            if(result.contains("/login.htm")) {
                return;
            }
            if (result == "") {
                return;
            }
            try {
                final JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                final String status = jsonObject.getString("status");
                String ip_address = jsonObject.getString("ip_address");

                if(status.contains("ipget") && ip_address!=null) {
                    // The toast and Utils.isOnline = 1 happen only for a valid ipget reply.
                    Toast.makeText(AllRoomsOfflineActivity.this,"offline setup completed! ",Toast.LENGTH_SHORT).show();
                    Utils.isOnline = 1;
                    final SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    final  SharedPreferences.Editor editor = shared.edit();
                    // The full ip_address is stored first. If it has the "<address>/<ssid>" form,
                    // it is split below and the address is overwritten with its first part.
                    editor.putString("ip_address", ip_address);
                    editor.apply();
                    editor.commit();
                    if (acpdialog != null && acpdialog.isShowing()) {
                        acpdialog.dismiss();
                    }
                    String userId=shared.getString("UserId","");
                    String productNmmm=shared.getString("productNumber","");
                    JSONObject mainOObj=new JSONObject();
                    mainOObj.put("password","");
                    mainOObj.put("userid",userId);
                    mainOObj.put("productno",productNmmm);
                    mainOObj.put("ipaddress",ip_address);
                    editor.putBoolean("isIpAddSend",false);
                    editor.putBoolean("isDisCcomplt",true);
                    editor.apply();
                    editor.commit();
                    // Cancelling the stored task stops only the last ipget request created;
                    // requests to other hosts can still finish and reach this method.
                    if(downloadWebPageTask22!=null){
                        downloadWebPageTask22.cancel(true);
                    }

                    if(ip_address.contains("/")) {
                        String[] ssds = ip_address.split("/");
                        editor.putString("ip_address", ssds[0]);
                        editor.putString("ssid", ssds[1]);
                        editor.putBoolean("isIpAddSend", false);
                        editor.putBoolean("isDisCcomplt", true);
                        editor.putBoolean("toggle", true);
                        editor.apply();
                        editor.commit();
                    }

                }

            } catch (JSONException e) {
            }
        }
    }
    /**
     * Probes one address with InetAddress.isReachable and a 100 ms timeout, and adds it to ipList
     * when it answers. The append happens on the background thread, and the fixed return text is
     * only logged.
     */
    private class SendfeedbackJob22 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            boolean status = false;
            try {
                // params[0] must be a dotted address; getByName on it is where an IOException from
                // the probe is raised.
                status = InetAddress.getByName(params[0]).isReachable(100);
                if(status){
                    ipList.add(params[0]);
                }
                String[] ip = params[0].split("\\.");
                String lastbyte = ip[3];
                int lastrange=254;
                String.valueOf(lastrange);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("TAG","CONNE "+params[0]+" - "+status);
            String message = "some message";
            return message;
        }
        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG","message onPost "+result);
        }
    }

    /**
     * Fourth step of the status chain. It fetches like the other steps, and a reply whose status
     * contains "TS" is expanded into one database row per switch channel and per dimmer channel.
     */
    private class SendStatusCommand4 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  "+url);
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Markup is stripped with Html.fromHtml before the JSON is read, as in the other
            // status tasks.
            if (Html.fromHtml(result).toString()== "" ) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                String status = jsonObject.getString("status");
                final String ipAdd = jsonObject.getString("ip_address");
                SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.apply();
                editor.commit();
                final String userId=shared.getString("UserId","");
                // Only "TS" replies are written. Any other status, such as an ipget reply, leaves
                // the database unchanged.
                if(status.contains("TS")) {
                    // The first four characters identify the device for setRemoteStatusUpdate: "0"
                    // when the whole status ends in "0", "1" otherwise.
                    String feedId = status.substring(0, 4);
                    if (status.endsWith("0")) {
                        databaseHelper.setRemoteStatusUpdate(feedId, "0");
                    } else {
                        databaseHelper.setRemoteStatusUpdate(feedId, "1");
                    }
                    // Text before "TS" is the prefix of every channel record. Text after it holds
                    // the switch states, optionally followed by "D" and the dimmer states.
                    String[] rootArray=status.split("TS");
                    if(rootArray[1].contains("D")){
                        // splitDArray[0] holds the switch states and splitDArray[1] the dimmer
                        // states.
                        String[] splitDArray=rootArray[1].split("D");
                        ArrayList<String> dportSt=Utils.getArrList(splitDArray[1]);
                        for(int i=0;i<dportSt.size();i++){
                            // Dimmer record: prefix + "D" + 1-based channel + value. Example:
                            // prefix "P" and value "5" on the first channel give "PD15".
                            String feedIdddd=rootArray[0]+"D"+(i+1)+dportSt.get(i);
                            String skey="";
                            // Trims like parsefromOffline: 16 or 17 characters become a
                            // 15-character record with a 14-character key. Other lengths keep the
                            // record and drop one character for the key.
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                        ArrayList<String> sport=Utils.getArrList(splitDArray[0]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                // Switch record: "0" maps to L and anything else to H, the same
                                // letters the OFF and ON filters query. Example: second switch "1"
                                // gives prefix + "S2H".
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }

                    }else{
                        // Without "D" the whole tail is read as switch states, one record per
                        // element.
                        ArrayList<String> sport=Utils.getArrList(rootArray[1]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                    }
                    shared.getString("UserId","");
                    // Redraws only after every channel has been written.
                    getRowsAndSetView();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Third step of the status chain, 2400 ms in. It runs the same parse as SendStatusCommand4, so
     * a late state change still reaches the database.
     */
    private class SendStatusCommand3 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  "+url);
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (Html.fromHtml(result).toString()== "" ) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                String status = jsonObject.getString("status");
                final String ipAdd = jsonObject.getString("ip_address");
                SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.apply();
                editor.commit();
                final String userId=shared.getString("UserId","");
                // A status without "TS" is ignored; JSON errors are swallowed by the empty catch.
                if(status.contains("TS")) {
                    String feedId = status.substring(0, 4);
                    if (status.endsWith("0")) {
                        databaseHelper.setRemoteStatusUpdate(feedId, "0");
                    } else {
                        databaseHelper.setRemoteStatusUpdate(feedId, "1");
                    }
                    // Splits into prefix and tail; the tail decides whether dimmer channels follow
                    // a "D".
                    String[] rootArray=status.split("TS");
                    if(rootArray[1].contains("D")){
                        String[] splitDArray=rootArray[1].split("D");
                        ArrayList<String> dportSt=Utils.getArrList(splitDArray[1]);
                        for(int i=0;i<dportSt.size();i++){
                            // Dimmer channels are numbered from 1 in list order, with the reported
                            // value appended as is.
                            String feedIdddd=rootArray[0]+"D"+(i+1)+dportSt.get(i);
                            String skey="";
                            // Records of 16 or 17 characters are cut to 15, with a 14-character
                            // key; others keep their length.
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                        ArrayList<String> sport=Utils.getArrList(splitDArray[0]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            // A switch element equal to "0" is stored as L; any other value is
                            // stored as H.
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }

                    }else{
                        ArrayList<String> sport=Utils.getArrList(rootArray[1]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                    }
                    shared.getString("UserId","");
                    // The list is rebuilt from the database once all channels of this reply are
                    // written.
                    getRowsAndSetView();
                }
            } catch (JSONException e) {
            }
        }
    }
    /**
     * Second step of the status chain, 1400 ms in. Its parse matches the other status tasks, and
     * the repeated polls let the database track the device as it settles.
     */
    private class SendStatusCommand2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  "+url);
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (Html.fromHtml(result).toString()== "" ) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                String status = jsonObject.getString("status");
                final String ipAdd = jsonObject.getString("ip_address");
                SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.apply();
                editor.commit();
                final String userId=shared.getString("UserId","");
                // Only "TS" statuses carry channel states; other replies end here.
                if(status.contains("TS")) {
                    // setRemoteStatusUpdate gets the first four characters and "0" or "1", taken
                    // from the last character of the whole status.
                    String feedId = status.substring(0, 4);
                    if (status.endsWith("0")) {
                        databaseHelper.setRemoteStatusUpdate(feedId, "0");
                    } else {
                        databaseHelper.setRemoteStatusUpdate(feedId, "1");
                    }
                    String[] rootArray=status.split("TS");
                    if(rootArray[1].contains("D")){
                        String[] splitDArray=rootArray[1].split("D");
                        ArrayList<String> dportSt=Utils.getArrList(splitDArray[1]);
                        for(int i=0;i<dportSt.size();i++){
                            // Example: prefix "P" and dimmer values "3" and "0" give "PD13" and
                            // "PD20".
                            String feedIdddd=rootArray[0]+"D"+(i+1)+dportSt.get(i);
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                        ArrayList<String> sport=Utils.getArrList(splitDArray[0]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                // Switch states map "0" to L and everything else to H, numbered
                                // from S1.
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            // Same 15/14 trimming as parsefromOffline, so the local and cloud
                            // paths write matching keys.
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }

                    }else{
                        ArrayList<String> sport=Utils.getArrList(rootArray[1]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                    }
                    shared.getString("UserId","");
                    // The redraw runs once per reply, after every record of that reply has been
                    // written.
                    getRowsAndSetView();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * First request of every command. It carries the command URL itself, or the ipget URL, or the
     * first status poll, and its reply goes through the same "TS" parse as the later polls. This
     * is why the direct "ipget" call in onResume also refreshes channel rows when the reply holds
     * a TS status.
     */
    private class SendStatusCommand extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                Utils.printLog("onPreExecute", " enter  "+url);
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (Html.fromHtml(result).toString()== "" ) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(Html.fromHtml(result).toString());
                String status = jsonObject.getString("status");
                final String ipAdd = jsonObject.getString("ip_address");
                SharedPreferences shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.apply();
                editor.commit();
                final String userId=shared.getString("UserId","");
                // Replies whose status lacks "TS" are dropped silently, including a plain command
                // acknowledgement.
                if(status.contains("TS")) {
                    String feedId = status.substring(0, 4);
                    if (status.endsWith("0")) {
                        databaseHelper.setRemoteStatusUpdate(feedId, "0");
                    } else {
                        databaseHelper.setRemoteStatusUpdate(feedId, "1");
                    }
                    // rootArray[0] is the prefix and rootArray[1] the channel states after "TS".
                    String[] rootArray=status.split("TS");
                    if(rootArray[1].contains("D")){
                        String[] splitDArray=rootArray[1].split("D");
                        ArrayList<String> dportSt=Utils.getArrList(splitDArray[1]);
                        for(int i=0;i<dportSt.size();i++){
                            // Builds the dimmer record from the prefix, "D", the 1-based channel
                            // and the reported value.
                            String feedIdddd=rootArray[0]+"D"+(i+1)+dportSt.get(i);
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                        ArrayList<String> sport=Utils.getArrList(splitDArray[0]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            // Builds the switch record from the prefix, "S", the 1-based channel
                            // and L for "0" or H otherwise.
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }

                    }else{
                        ArrayList<String> sport=Utils.getArrList(rootArray[1]);
                        for(int i=0;i<sport.size();i++){
                            String feedIdddd="";
                            if(sport.get(i).equals("0")){
                                feedIdddd=rootArray[0]+"S"+(i+1)+"L";
                            }else{
                                feedIdddd=rootArray[0]+"S"+(i+1)+"H";
                            }
                            String skey="";
                            if(feedIdddd.length()==16){
                                skey=Utils.removeLast2CharOptional(feedIdddd,2);
                                feedIdddd=Utils.removeLastCharOptional(feedIdddd);
                            }else if(feedIdddd.length()==17){
                                skey=Utils.removeLast2CharOptional(feedIdddd,3);
                                feedIdddd=Utils.removeLast2CharOptional(feedIdddd,2);
                            }else{
                                skey=Utils.removeLastCharOptional(feedIdddd);
                            }
                            databaseHelper.updateLastSatatus(userId,feedIdddd,skey,Utils.getTimeDate());
                        }
                    }
                    // Redraws the list from the database after this reply's records are stored.
                    getRowsAndSetView();
                }
            } catch (JSONException e) {
            }
        }
    }
}
