/*
 * Drives one remote through an IR blaster: each command button becomes a command code plus a
 * function name, and these are sent to the blaster as action strings. onResume reads the user id
 * and product number from shared preferences and the remote details from the launching intent. It
 * then builds the header in initView and fetches the remote's per-function code rows
 * asynchronously into mainListData. onClick maps each button to an operation code and an
 * upper-case function name and passes them to publisMQTT. publisMQTT looks up the matching rows
 * and sends each one through the ControllingClass created in onResume.
 */
package com.minoto.aven.irblaster;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every command button and as the ControllingClass response
 * callback, so all device traffic passes through one instance per screen.
 */
public class IRViewActivity extends BaseActivity implements View.OnClickListener, ControllingClass.OnControlResponce {
    Button btn_on_off, btn_mode, btn_plus, btn_minus, btn_fan, btn_swing, btn_add;
    TextView txt_load, btn_temp;
    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;
    private Toolbar toolbar;
    /**
     * Index of the last fan speed sent; onClick cycles it 0 to 5 and back to 0.
     */
    private int fanCount = 0;
    /**
     * Filled from preferences and intent extras on every onResume, before initView and getIRViews
     * read them.
     */
    private String remoteid, modelname, productnumber, userid, isRelaySend, blasterid;
    private String remotename, area, feedid;

    /**
     * Null until the first getIRViews response arrives; publisMQTT sends nothing while it is null.
     */
    private List<IRViews> mainListData;
    /**
     * Remember the last MODE and SWING codes sent by this screen, so each press sends the opposite
     * code.
     */
    private boolean mode = false, swing = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The aven icon reruns onResume, which re-reads the intent, redraws the header and fetches
        // the code rows again; item2 and item3 are consumed without doing anything.
        switch (item.getItemId()) {
            case R.id.item2:
                return true;
            case R.id.aven_icon_id:
                this.onResume();
                return true;
            case R.id.item3:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only inflates the layout and wires listeners; loading data is left to onResume so it repeats
     * each time the screen comes back to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_irview);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("IRView...");
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        btn_on_off = findViewById(R.id.btn_on_off);
        btn_mode = findViewById(R.id.btn_mode);
        btn_plus = findViewById(R.id.btn_plus);
        btn_minus = findViewById(R.id.btn_minus);
        btn_fan = findViewById(R.id.btn_fan);
        btn_swing = findViewById(R.id.btn_swing);
        // btn_temp is a TextView whose text holds the current setpoint as a plain integer, which
        // the plus and minus handlers parse and rewrite.
        btn_temp = (TextView) findViewById(R.id.btn_temp);
        btn_on_off.setOnClickListener(this);
        btn_mode.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_temp.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        btn_fan.setOnClickListener(this);
        btn_swing.setOnClickListener(this);
    }

    /**
     * Posts an IRViewsIP built from the fields set in onResume and handles the reply on the main
     * thread; a 200 reply replaces mainListData with the body, which may itself be null.
     */
    private void getIRViews(Intent intent) {
        IRViewsIP irAction = new IRViewsIP(userid, productnumber, remoteid, modelname, blasterid);
        ApiInterface iRinter = ApiClient.getClient().create(ApiInterface.class);
        iRinter.getIRViews(irAction).enqueue(new Callback<List<IRViews>>() {
            @Override
            public void onResponse(Call<List<IRViews>> call, Response<List<IRViews>> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        mainListData = response.body();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<IRViews>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failed to connect! ", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Asks for the list of available remote models and opens the add dialog only when the reply
     * holds at least one model; on failure no dialog appears.
     */
    private void getIRModelsList() {
        ApiInterface apiInt = ApiClient.getClient().create(ApiInterface.class);
        apiInt.doGetAvialableRemotes().enqueue(new Callback<List<IRBlasterActivity.InsertModell>>() {
            @Override
            public void onResponse(Call<List<IRBlasterActivity.InsertModell>> call, Response<List<IRBlasterActivity.InsertModell>> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        List<IRBlasterActivity.InsertModell> list = response.body();
                        if (list != null && list.size() != 0) {
                            list.size();
                            openAddDialogue(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<IRBlasterActivity.InsertModell>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a non-cancelable dialog that offers model names from list as autocomplete suggestions
     * and sends an add-remote request on submit. Choosing a suggestion records its name and id.
     * Submit needs a non-empty blaster id and model text, sends the request without waiting for a
     * reply, and then closes the dialog.
     */
    private void openAddDialogue(final List<IRBlasterActivity.InsertModell> list) {
        View addView;
        TextView qrScan_tv, dialog_cancel, dialog_submit;
        EditText et_irBlasterId;
        RecyclerView recyclerView;
        Spinner spn_irModel;
        final ArrayList<String> modelsList = new ArrayList<String>();

        // The names are collected in the same order as list, so an adapter position can be mapped
        // back to a list entry.
        for (int i = 0; i < list.size(); i++) {
            modelsList.add(list.get(i).getModelName());
        }
        // Mode 0 is Context.MODE_PRIVATE; the same package-named preferences file holds the UserId
        // and productNumber used by the rest of the screen.
        SharedPreferences sp = getSharedPreferences(this.getPackageName(), 0);
        // One-element arrays let the anonymous listeners below change the chosen model, since
        // captured locals must be effectively final.
        final String[] moddelName = {""};
        final String[] moddelId = {""};
        String userId = sp.getString("UserId", "");
        String productNumber = sp.getString("productNumber", "");
        final AlertDialog.Builder dialogBuilder;
        final AlertDialog deleteDialog;
        dialogBuilder = new AlertDialog.Builder(IRViewActivity.this);
        addView = LayoutInflater.from(IRViewActivity.this).inflate(R.layout.mylayout3, null);
        deleteDialog = dialogBuilder.create();
        recyclerView = addView.findViewById(R.id.recycleViewContainer);
        dialog_submit = addView.findViewById(R.id.tv_submit_data);
        dialog_cancel = addView.findViewById(R.id.tv_cancel);
        spn_irModel = addView.findViewById(R.id.spn_ir_remote);
        et_irBlasterId = addView.findViewById(R.id.et_irblasterid);

        AutoCompleteTextView AutoCompleteTextViewDemo = addView.findViewById(R.id.autotextview);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, modelsList);
        AutoCompleteTextViewDemo.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        // A threshold of 1 shows suggestions as soon as one character is typed.
        AutoCompleteTextViewDemo.setThreshold(1);

        AutoCompleteTextViewDemo.setAdapter(adapter);
        AutoCompleteTextViewDemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                int index = modelsList.indexOf(parent.getItemAtPosition(position));
                moddelName[0] = list.get(index).getModelName();
                moddelId[0] = list.get(index).getModelId();

            }

        });
        qrScan_tv = addView.findViewById(R.id.qrscann);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deleteDialog.setView(addView);
        // With cancel disabled, only the Cancel and Submit labels can close the dialog.
        deleteDialog.setCancelable(false);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String blasterId = et_irBlasterId.getText().toString();
                // Each failed check sets an inline error and returns, leaving the dialog open for
                // correction.
                if (blasterId.isEmpty()) {
                    et_irBlasterId.setError("Enter ir blaster id!");
                    return;
                }
                if (AutoCompleteTextViewDemo.getText().toString().isEmpty()) {
                    AutoCompleteTextViewDemo.setError("Enter model name!");
                    return;
                }
                if (moddelId[0].isEmpty() || moddelName[0].isEmpty()) {
                    AutoCompleteTextViewDemo.setError("Select a model name from the list!");
                    return;
                }
                if (moddelId[0] != null && moddelName[0] != null) {
                    IRBlasterActivity.AddIRModel addIRModel = new IRBlasterActivity.AddIRModel(userId, productNumber, moddelId[0], moddelName[0], blasterId);
                    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                    apiInterface.addingRemote2(addIRModel).enqueue(new Callback<Responce>() {

                        @Override
                        public void onResponse(Call<Responce> call, Response<Responce> response) {
                            if (response.code() == 200) {
                                response.isSuccessful();
                            }
                        }

                        @Override
                        public void onFailure(Call<Responce> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Failed to connect! ", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Closes as soon as the request is queued, whatever the server later replies.
                deleteDialog.dismiss();

            }
        });
        deleteDialog.show();

    }


    /**
     * The default back handling finishes this screen, and IRBlasterActivity is then started
     * explicitly rather than simply revealed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent irBlaster = new Intent(IRViewActivity.this, IRBlasterActivity.class);
        startActivity(irBlaster);
    }

    /**
     * The ControllingClass is rebuilt only when a network connection exists; otherwise control
     * keeps its earlier value, which is null on the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (NetworkConnection.hasNetworkConnection(this)) {
            onControlResponce = this::OnControlResponce;
            control = new ControllingClass(this, onControlResponce);

        }
        if (getIntent() != null) {
            Intent intent = getIntent();
            SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), 0);
            userid = sp.getString("UserId", "");
            productnumber = sp.getString("productNumber", "");
            remoteid = intent.getStringExtra("remoteid");
            modelname = intent.getStringExtra("modelname");
            blasterid = intent.getStringExtra("blasterid");
            this.remotename = intent.getStringExtra("remotename");
            this.area = intent.getStringExtra("area");
            this.feedid = intent.getStringExtra("feedid");
        }
        // Must follow the intent read above, because initView switches on remotename and shows
        // area and modelname.
        initView();
        if (getIntent() != null) {
            Intent intent = getIntent();
            getIRViews(intent);
        }


    }

    /**
     * Shows a glyph from the bundled icon font and colours it by remote type. It fills in the
     * title and name line, and makes the glyph send the relay-on command.
     */
    private void initView() {
        txt_load = findViewById(R.id.txt_load);
        TextView remote_name = findViewById(R.id.tv_remote_name);
        // The font is loaded again from assets on every call, and onResume calls this each time.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "font4.ttf");
        this.txt_load.setTypeface(font);
        int color = R.color.onColour;
        String load = ":";

        // The icon font glyph shown depends on the remote type
        switch (this.remotename) {
            // AC remotes keep the default glyph and the on colour.
            case "AC":
            case "ac":
                break;
            case "TV":
            case "DVD":
            case "DTH":
                load = "!";
                break;
            case "HOME THEATRE":
                load = "I";
                break;
            // Dummy and every unlisted remote type share the fallback glyph drawn in the off
            // colour.
            case "Dummy":
            default:
                load = "Q";
                color = R.color.offColour;
                break;
        }

        this.txt_load.setText(load);
        this.txt_load.setTextColor(this.getResources().getColor(color));
        this.toolbar.setTitle(this.area);
        remote_name.setText(this.remotename + " ( " + this.modelname + " )");
        // Tapping the glyph sends feedid followed by 'H' (feedid "12" gives "12H") and records
        // that string in isRelaySend; with no network at resume, control is null and the tap does
        // nothing.
        this.txt_load.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity mainActivity = new MainActivity();

                if (control != null) {
                    control.particleSend(feedid + 'H');
                    isRelaySend = feedid + 'H';

                }
            }
        });
    }


    /**
     * Requests the blaster list for the stored user and product asynchronously; the reply is read
     * only into a local list.
     */
    private void getIrBlasterData() {
        SharedPreferences sharedPreferences = getSharedPreferences(this.getPackageName(), 0);
        String productNumber = sharedPreferences.getString("productNumber", "");
        String userId = sharedPreferences.getString("UserId", "");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.doGetIrBlasterData(userId, productNumber).enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(Call<List<IRBlaster>> call, Response<List<IRBlaster>> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        List<IRBlaster> list = response.body();

                    }
                }
            }

            @Override
            public void onFailure(Call<List<IRBlaster>> call, Throwable t) {
            }
        });
    }

    /**
     * Called by ControllingClass with a relay status; the empty body leaves the screen unchanged.
     */
    @Override
    public void OnControlResponce(String relayStatus) {

    }

    public void stateChanged() {

    }

    /**
     * Gson model for one model entry, with the JSON keys fixed by the SerializedName annotations.
     */
    public class InsertModell {

        public InsertModell() {
        }

        @SerializedName("modelName")
        String modelName;
        @SerializedName("modelId")
        String modelId;

        public String getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }
    }


    /**
     * Sends one IR action for every row in mainListData whose functionality, upper-cased, equals
     * functlity, so callers pass upper-case names such as "FAN". Every matching row is sent, in
     * list order, so duplicate rows send the action more than once. The Daikin_ARC484A6 model
     * sends the operation code itself; every other model sends the row's stored remoteActionId and
     * ignores operation. With no network at resume, control is null and nothing is sent.
     */
    public void publisMQTT(String operation, String functlity) {

        MainActivity mainActivity = new MainActivity();
        if (mainListData == null || control == null) {
            return;
        }
        for (int i = 0; i < mainListData.size(); i++) {
            if (mainListData.get(i).getModelName().equals("Daikin_ARC484A6")) {
                String functionlity = mainListData.get(i).getFunctionality().toUpperCase();
                if (functionlity != null) {
                    if (functionlity.equals(functlity)) {
                        // This model takes the operation code itself instead of the stored action id
                        String code = operation;
                        String code2 = mainListData.get(i).getCodeLength();
                        // Action layout is ir@blaster/protocol/code/length; blasterid "B1",
                        // protocol "NEC", code "A7" and code length "32" give "ir@B1/NEC/A7/32".
                        String action = "ir@" + blasterid + "/" + mainListData.get(i).getProtocol() + "/" + code + "/" + code2;
                        control.particleSend(action);
                    }
                }
            } else {
                if (mainListData.get(i).getFunctionality().toUpperCase().equals(functlity)) {
                    String code = mainListData.get(i).getRemoteActionId();
                    String code2 = mainListData.get(i).getCodeLength();
                    String action = "ir@" + blasterid + "/" + mainListData.get(i).getProtocol() + "/" + code + "/" + code2;
                    control.particleSend(action);
                }
            }

        }

    }

    /**
     * Each case builds an operation code from a letter plus a value and sends it under one
     * function name. Fan, temperature and power check for a network first; mode and swing send
     * without that check.
     */
    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        MainActivity ma = new MainActivity();
        switch (itemId) {
            case R.id.btn_fan:
                boolean haveConnectedWifi = false;
                haveConnectedWifi = NetworkConnection.hasNetworkConnection(IRViewActivity.this);
                if (haveConnectedWifi) {
                    // Trace: fanCount 0 sends F1 and becomes 1, 1 sends F2, and so on up to 4
                    // sending F5 and becoming 5; at 5 the next press sends F0 and resets to 0.
                    if (fanCount == 0) {
                        publisMQTT("F" + String.valueOf(fanCount + 1), "FAN");
                        ++fanCount;
                    } else if (fanCount == 5) {
                        publisMQTT("F0", "FAN");
                        fanCount = 0;
                    } else {
                        publisMQTT("F" + String.valueOf(fanCount + 1), "FAN");
                        ++fanCount;
                    }

                }
                break;
            case R.id.btn_minus:
                boolean haveConnectedWifi7 = NetworkConnection.hasNetworkConnection(IRViewActivity.this);
                if (haveConnectedWifi7) {
                    // The label is parsed as an integer and a non-numeric label would throw here;
                    // 18 is the lower stop, so 24 sends T23 and shows 23, while 18 sends nothing.
                    int val = Integer.parseInt(btn_temp.getText().toString());
                    if (val != 18) {
                        publisMQTT("T" + String.valueOf(val - 1), "TEMPERATURE");
                        publisMQTT("T" + String.valueOf(val - 1), "TEMPMINUS"); // the name IREditActivity saves
                        btn_temp.setText("" + (val - 1));
                    }
                }
                break;
            case R.id.btn_mode:
                // Alternates M1 and M0, starting with M1 after the screen is created.
                if (mode) {
                    publisMQTT("M0", "MODE");
                    mode = false;
                } else {
                    publisMQTT("M1", "MODE");
                    mode = true;
                }
                break;
            case R.id.btn_on_off:
                boolean haveConnectedWifi1 = NetworkConnection.hasNetworkConnection(IRViewActivity.this);
                if (haveConnectedWifi1) {
                    if (control == null) {
                        onControlResponce = this::OnControlResponce;
                        control = new ControllingClass(this, onControlResponce);
                    }
                    // The label is the power state: "OFF" sends feedid plus 'H' to the relay, then
                    // P1, and relabels to "ON"; any other label sends feedid plus 'L', then P0,
                    // and relabels to "OFF".
                    String text = btn_on_off.getText().toString();
                    if (text.equals("OFF")) {
                        control.particleSend(feedid + 'H');
                        publisMQTT("P1", "POWER");
                        btn_on_off.setText("ON");
                    } else {
                        control.particleSend(feedid + 'L');
                        publisMQTT("P0", "POWER");
                        btn_on_off.setText("OFF");
                    }
                }
                break;
            case R.id.btn_plus:
                boolean haveConnectedWifi4 = NetworkConnection.hasNetworkConnection(IRViewActivity.this);
                if (haveConnectedWifi4) {
                    int val = Integer.parseInt(btn_temp.getText().toString());
                    // Anything up to 31 is raised by one, so the highest value shown is 32; 31
                    // sends T32.
                    if (val <= 31) {
                        publisMQTT("T" + String.valueOf(val + 1), "TEMPERATURE");
                        publisMQTT("T" + String.valueOf(val + 1), "TEMPPLUS");
                        btn_temp.setText("" + (val + 1));
                    }
                }
                break;
            case R.id.btn_swing:
                // Alternates S1 and S0, starting with S1 after the screen is created.
                if (swing) {
                    publisMQTT("S0", "SWING");
                    swing = false;
                } else {
                    publisMQTT("S1", "SWING");
                    swing = true;
                }
                break;

        }

    }

    /**
     * Request body for getIRViews; the empty defaults are overwritten by the constructor, which
     * may receive null for any extra missing from the intent.
     */
    public class IRViewsIP {

        String userid = "";
        String productnumber = "";
        String remoteid = "";
        String modelname = "";
        String blasterid = "";

        IRViewsIP(String userid, String productnumber, String remoteid, String modelname, String blasterid) {
            this.userid = userid;
            this.productnumber = productnumber;
            this.remoteid = remoteid;
            this.modelname = modelname;
            this.blasterid = blasterid;
        }
    }


    /**
     * One code row per remote function, mapped from JSON by Gson. publisMQTT matches
     * functionality, after upper-casing it, and modelName, and builds the action from protocol,
     * remoteActionId and codeLength.
     */
    public class IRViews {
        @SerializedName("userId")
        String userId;

        public String getCodeLength() {
            return codeLength;
        }

        @SerializedName("codeLength")
        String codeLength;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        @SerializedName("productNumber")
        String productNumber;

        public String getFunctionality() {
            return functionality;
        }

        public void setFunctionality(String functionality) {
            this.functionality = functionality;
        }

        @SerializedName("functionality")
        String functionality;

        public String getRemoteId() {
            return remoteId;
        }

        public void setRemoteId(String remoteId) {
            this.remoteId = remoteId;
        }

        @SerializedName("remoteId")
        String remoteId;

        public String getRemoteActionId() {
            return remoteActionId;
        }

        public void setRemoteActionId(String remoteActionId) {
            this.remoteActionId = remoteActionId;
        }

        @SerializedName("remoteActionId")
        String remoteActionId;
        @SerializedName("modelName")
        String modelName;
        @SerializedName("remoteName")
        String remoteName;
        @SerializedName("protocol")
        String protocol;
        @SerializedName("actionInterval")
        String actionInterval;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getRemoteName() {
            return remoteName;
        }

        public void setRemoteName(String remoteName) {
            this.remoteName = remoteName;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getActionInterval() {
            return actionInterval;
        }

        public void setActionInterval(String actionInterval) {
            this.actionInterval = actionInterval;
        }
    }
}
