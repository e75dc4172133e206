/*
 * Walks a user through adding an IR remote in two stages: a relay check first, then an IR power
 * test and confirmation. On resume it loads the user's relay feeds into a horizontal list. Tapping
 * a relay sends a toggle through ControllingClass, and the echoed reply in OnControlResponce sets
 * isRelayTested and redraws the list. Only then does "yes" reveal the IR stage, which fetches
 * remote models so the user can pick a model and blaster id. The power test sends an "ir@"
 * command, and an "ir_sent" reply shows the confirm row, whose dialog posts an AddIRModel.
 */
package com.minoto.aven.irblaster;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IRTestingActivity extends BaseActivity implements ControllingClass.OnControlResponce {
    /**
     * Created anew for each power test and dismissed on an empty lookup, on a failed call, on an
     * "ir_sent" reply, or in onResume.
     */
    private ProgressDialog pd;
    private TextView txt_powertest;
    private LinearLayout ir_ll, relay_ll, ll_confirm;
    /**
     * ismsgsend is set once an IR command is sent and lets OnControlResponce act on "ir_sent".
     * isRelayTested is set by a relay echo, gates the IR stage, and is cleared by cancelling the
     * model dialog.
     */
    private boolean ismsgsend, isRelayTested;
    private RecyclerView recyclerView;
    /**
     * Model name, model id and blaster id come from openAddDialogue; protocol and remote action id
     * come from the power test lookup. All five must be non-null before the confirm dialog opens.
     */
    private String strModelname, strModelid, strProtocol, strBlasterteid, strRemoteActionid;
    /**
     * Relay rows shown by the adapter. The adapter holds this same list object, so changes made in
     * place show up after notifyDataSetChanged.
     */
    private List<GetIRModel> myList;
    private SharedPreferences shared;
    /**
     * Created in onResume only while a network connection exists; both the power test and relay
     * taps send through it.
     */
    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;
    /**
     * strRemoteid is the "remoteid" intent extra, defaulting to 0. movePosition is the index the
     * relay list scrolls to when "no" is tapped.
     */
    int strRemoteid = 0, movePosition = 0;
    /**
     * Relay feed id read from Utils at submit time and sent along with the new remote.
     */
    private String feedId;
    private MyListAdapter myListAdapter;

    /**
     * Sets up the starting screen: relay stage visible, IR stage and confirm row hidden. It then
     * wires every click handler; the network loading itself begins in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irtesting);
        relay_ll = findViewById(R.id.relay_ll);
        ir_ll = findViewById(R.id.ir_ll);
        ir_ll.setVisibility(View.GONE);
        relay_ll.setVisibility(View.VISIBLE);
        TextView tvYesRelay = findViewById(R.id.tv_yes_relay);
        TextView tvNoRelay = findViewById(R.id.tv_no_relay);
        recyclerView = findViewById(R.id.recyclerview_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Horizontal layout puts the relays side by side so "no" can step through them one at a
        // time.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Each tap advances movePosition by one and resets it to 0 once it equals the list size.
        // Before the list has loaded, the position stays unchanged.
        tvNoRelay.setOnClickListener(view -> {
            if (myList != null) {
                if (myList.size() == movePosition) {
                    movePosition = 0;
                } else {
                    movePosition++;
                }
            }
            recyclerView.smoothScrollToPosition(movePosition);

        });
        // Moving on requires a relay echo to have set isRelayTested. The model list is fetched
        // only while no model or blaster has been chosen, so coming back to this stage keeps
        // earlier choices.
        tvYesRelay.setOnClickListener(view -> {
            if (isRelayTested) {
                ir_ll.setVisibility(View.VISIBLE);
                relay_ll.setVisibility(View.GONE);
                if (strBlasterteid == null && strModelid == null && strModelname == null) {
                    getIRModelsList();
                }
            } else {
                Utils.showMessageDialog("Check relay first!", IRTestingActivity.this);
            }
        });
        // onResume reads this extra again, so the value is refreshed every time the activity
        // returns to the foreground.
        if (getIntent() != null) {
            strRemoteid = getIntent().getIntExtra("remoteid", 0);
        }
        ll_confirm = findViewById(R.id.ll_confirm);
        // Kept hidden until the device acknowledges an IR send in OnControlResponce.
        ll_confirm.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Testing Adding...");
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        setSupportActionBar(toolbar);
        txt_powertest = findViewById(R.id.txt_powertest);
        // The single-letter text is drawn in the font4.ttf asset font. A successful power test
        // later switches it from "B" in offColour to "A" in onColour.
        Typeface font3 = Typeface.createFromAsset(getAssets(), "font4.ttf");
        txt_powertest.setTypeface(font3);
        txt_powertest.setText("B");
        txt_powertest.setTextColor(getResources().getColor(R.color.offColour));
        TextView txtConfirm = findViewById(R.id.txt_confirm);
        TextView txtNo = findViewById(R.id.txt_no);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read once here and captured by the confirm dialog. A missing key gives "", which later
        // fails the emptiness check on submit.
        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final String userid = pref.getString("UserId", "");
        final String productnumber = pref.getString("productNumber", "");
        // Fetches the remote actions for strModelname and sends an IR command for each entry whose
        // functionality, uppercased, equals "POWER". The progress dialog stays open until
        // "ir_sent" arrives in OnControlResponce.
        txt_powertest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = new ProgressDialog(IRTestingActivity.this);
                pd.setMessage("Testing...");
                pd.show();
                Call<List<IRBlaster>> modelCall = ApiClient.getClient().create(ApiInterface.class).gettingbasedonmodelnamereg(strModelname);
                modelCall.enqueue(new Callback<List<IRBlaster>>() {
                    @Override
                    public void onResponse(Call<List<IRBlaster>> call, Response<List<IRBlaster>> response) {
                        // A list with no POWER code dismisses the dialog at once, because no
                        // command will be sent.
                        if (response.code() == 200) {
                            if (response.isSuccessful()) {
                                List<IRBlaster> stringList = response.body();
                                int sent = 0;
                                if (stringList != null && stringList.size() != 0) {
                                    for (int i = 0; i < stringList.size(); i++) {
                                        if (stringList.get(i).getFunctionalityl().toUpperCase().equals("POWER")) {
                                            // Saved for the confirm step. If several entries
                                            // match, for example "power" and "POWER", each one is
                                            // sent and the values from the last one remain.
                                            strProtocol = stringList.get(i).getProtocol();
                                            strRemoteActionid = stringList.get(i).getRemoteActionId();
                                            // Format: ir@<blaster id>/<protocol>/<remote action id>1/<code length>
                                            String msgmodelIR = "ir@" + strBlasterteid + "/" + stringList.get(i).getProtocol() + "/" + stringList.get(i).getRemoteActionId() + "1/" + stringList.get(i).getCodeLength();
                                            control.particleSend(msgmodelIR);
                                            sent++;
                                            ismsgsend = true;
                                            ll_confirm.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (sent == 0) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<IRBlaster>> call, Throwable t) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
            }
        });
        // Returns to the relay stage without clearing the chosen model, so a later "yes" skips the
        // model list.
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ir_ll.setVisibility(View.GONE);
                relay_ll.setVisibility(View.VISIBLE);
            }
        });
        // Does nothing until all five chosen values are set, then asks for an area and a remote
        // type before registering the remote.
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strModelid != null && strModelname != null && strBlasterteid != null && strProtocol != null && strRemoteActionid != null) {
                    // A one-element array lets the spinner listener write the chosen type into a
                    // final local that the submit handler reads.
                    final String[] strRemoteType = new String[1];
                    LayoutInflater layoutInflater = LayoutInflater.from(IRTestingActivity.this);
                    @SuppressLint("InflateParams") View deleteDialogView = layoutInflater.inflate(R.layout.mylayout344, null);
                    final AlertDialog deleteDialog = new AlertDialog.Builder(IRTestingActivity.this).create();
                    final EditText etx_area = deleteDialogView.findViewById(R.id.etx_area);
                    final Spinner spinner = deleteDialogView.findViewById(R.id.etx_remotetype);

                    TextView submitView = deleteDialogView.findViewById(R.id.tv_submit_data);
                    TextView cancelView = deleteDialogView.findViewById(R.id.tv_cancel);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(IRTestingActivity.this, android.R.layout.simple_spinner_item, Utils.getRemotesList());
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Maps the selected position back to a name through the same
                            // Utils.getRemotesList() source the adapter was built from.
                            strRemoteType[0] = Utils.getRemotesList().get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    deleteDialog.setView(deleteDialogView);
                    // Not cancelable, so only the cancel or submit views close it.
                    deleteDialog.setCancelable(false);
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String area = etx_area.getText().toString();
                            // An empty area stops here with a field error, and the dialog stays
                            // open for correction.
                            if (area.isEmpty()) {
                                etx_area.setError("Empty field!");
                                return;
                            }
                            // This is the feed id stored by the last relay tap through
                            // Utils.setIsIRRelayTest.
                            feedId = Utils.getIsIRRelayTest();
                            // Every value must be non-empty or the user is told to start over.
                            // String.valueOf(strRemoteid) is never empty, so a remoteid of 0 still
                            // passes.
                            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(productnumber) && !TextUtils.isEmpty(strModelid) && !TextUtils.isEmpty(strModelname) && !TextUtils.isEmpty(strBlasterteid) && !TextUtils.isEmpty(strRemoteActionid) && !TextUtils.isEmpty(strRemoteType[0]) && !TextUtils.isEmpty(strProtocol) && !TextUtils.isEmpty(area) && !TextUtils.isEmpty(String.valueOf(strRemoteid)) && !TextUtils.isEmpty(feedId)) {
                                AddIRModel addIRModel = new AddIRModel(userid, productnumber, strModelid, strModelname, strBlasterteid, strRemoteActionid, strRemoteType[0], strProtocol, area, String.valueOf(strRemoteid), feedId);
                                Call<Responce> addremote = ApiClient.getClient().create(ApiInterface.class).addingRemote(addIRModel);
                                addremote.enqueue(new Callback<Responce>() {
                                    @Override
                                    public void onResponse(Call<Responce> call, Response<Responce> response) {
                                        // On a 200 reply it shows message2 when present and opens
                                        // IRBlasterActivity. A failed call does nothing.
                                        if (response.code() == 200) {
                                            if (response.isSuccessful()) {
                                                if (response.body().getMessage2() != null)
                                                    Toast.makeText(getApplicationContext(), " " + response.body().getMessage2(), Toast.LENGTH_SHORT).show();
                                                startActivity(new Intent(IRTestingActivity.this, IRBlasterActivity.class));
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Responce> call, Throwable t) {

                                    }
                                });
                            } else {
                                Utils.showMessageDialog("Something went wrong Please start from first step!", IRTestingActivity.this);
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });

    }

    /**
     * Device replies can arrive off the main thread, so all handling is posted to the UI thread.
     * Two independent checks run on each reply: one for an IR acknowledgement and one for a relay
     * echo.
     */
    @Override
    public void OnControlResponce(final String res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "ir_sent" counts only after a command was sent. It closes the progress dialog,
                // shows the confirm row, switches the power text and clears Utils.irblasterres.
                // ismsgsend ends up true again, so a later "ir_sent" repeats these steps.
                if (res.equals("ir_sent") && ismsgsend) {
                    ismsgsend = false;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    ismsgsend = true;
                    ll_confirm.setVisibility(View.VISIBLE);
                    txt_powertest.setText("A");
                    txt_powertest.setTextColor(getResources().getColor(R.color.onColour));
                    Utils.irblasterres = "";
                }
                // A relay echo is any reply containing the feed id stored on the last tap. The
                // list is copied, cleared and refilled in place so the adapter's reference stays
                // valid.
                if (Utils.getIsIRRelayTest() != null && res.contains(Utils.getIsIRRelayTest())) {
                    if (myListAdapter != null && myList != null && myList.size() != 0) {
                        List<GetIRModel> templist = new ArrayList<>();
                        templist.addAll(myList);
                        myList.clear();
                        for (int i = 0; i < templist.size(); i++) {
                            GetIRModel relays = new GetIRModel();
                            relays.setFeedId(templist.get(i).getFeedId());
                            // Matching uses contains on the stored id. Example: stored "F2", reply
                            // "F2H": row F2 takes "F2H" and draws on, while row F1 is reset to
                            // "F1L". A reply ending in neither H nor L leaves the status null, and
                            // the row draws off.
                            if (Utils.getIsIRRelayTest().contains(templist.get(i).getFeedId())) {
                                // Any matching echo marks the relay stage as passed, whatever
                                // state it reports.
                                isRelayTested = true;
                                if (res.endsWith("H")) {
                                    relays.setLastStatusValue(res);
                                } else if (res.endsWith("L")) {
                                    relays.setLastStatusValue(res);
                                }
                            } else {
                                relays.setLastStatusValue(templist.get(i).getFeedId() + "L");
                            }
                            relays.setLoadTypeId(templist.get(i).getLoadTypeId());
                            myList.add(relays);
                        }
                        myListAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Requests the relay feeds for the stored user and the "ACMR-04" product, showing a
     * non-cancelable spinner meanwhile. Each row is rebuilt with status feedId + "L", so every
     * relay starts drawn as off whatever the server holds. A new adapter then replaces the old
     * one.
     */
    void getIRFeedsData() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final String userId = shared.getString("UserId", "");
        Call<List<GetIRModel>> getFeedData = ApiClient.getClient().create(ApiInterface.class).doGetremoteRelay(new GetModelIR(userId, "ACMR-04"));
        getFeedData.enqueue(new Callback<List<GetIRModel>>() {
            @Override
            public void onResponse(Call<List<GetIRModel>> call, Response<List<GetIRModel>> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        List<GetIRModel> responseList = response.body();
                        myList = new ArrayList<>();
                        for (int i = 0; i < responseList.size(); i++) {
                            GetIRModel relays = new GetIRModel();
                            relays.setFeedId(responseList.get(i).getFeedId());
                            relays.setLastStatusValue(responseList.get(i).getFeedId() + "L");
                            relays.setLoadTypeId(responseList.get(i).getLoadTypeId());
                            myList.add(relays);
                        }
                        myListAdapter = new MyListAdapter(IRTestingActivity.this, myList);
                        recyclerView.setAdapter(myListAdapter);
                        // The adapter is still set, so an empty reply shows an empty list plus a
                        // message.
                        if (myList != null && myList.size() == 0) {
                            Utils.showMessageDialog("You dont have AC relays!", IRTestingActivity.this);
                        }
                    }
                }
                // Dismissed after any reply, whether or not the list was built.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<List<GetIRModel>> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Utils.showMessageDialog("Something went wrong!", IRTestingActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * The aven icon calls onResume directly, which re-creates control and reloads the relay list.
     * item2 and item3 are consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.aven_icon_id:
                onResume();
                return true;
            case R.id.item2:
            case R.id.item3:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the model dialog only when the server returns a non-empty list. A failed call just
     * closes the spinner, leaving the IR stage showing.
     */
    private void getIRModelsList() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        Call<List<IRBlasterActivity.InsertModell>> regListCall = ApiClient.getClient().create(ApiInterface.class).doGetAvialableRemotes();
        regListCall.enqueue(new Callback<List<IRBlasterActivity.InsertModell>>() {
            @Override
            public void onResponse(Call<List<IRBlasterActivity.InsertModell>> call, Response<List<IRBlasterActivity.InsertModell>> response) {
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        List<IRBlasterActivity.InsertModell> stringList = response.body();
                        if (stringList != null && stringList.size() != 0) {
                            openAddDialogue(stringList);
                        }
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<List<IRBlasterActivity.InsertModell>> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Fills an autocomplete with the names of the available models. The chosen name, its id and
     * the blaster id are stored in the shared fields only when submit succeeds.
     */
    private void openAddDialogue(final List<IRBlasterActivity.InsertModell> modellList) {
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < modellList.size(); i++) {
            tempList.add(modellList.get(i).getModelName());
        }

        SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // One-element arrays let the item listener write to captured finals. They stay "" unless
        // the user taps a suggestion.
        final String[] modelname = {""};
        final String[] modelid = {""};
        pref.getString("UserId", "");
        pref.getString("productNumber", "");
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View deleteDialogView = layoutInflater.inflate(R.layout.mylayout3, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        RecyclerView recycleView = deleteDialogView.findViewById(R.id.recycleViewContainer);
        TextView submitView = deleteDialogView.findViewById(R.id.tv_submit_data);
        TextView addModelView = deleteDialogView.findViewById(R.id.add_model);
        TextView cancelView = deleteDialogView.findViewById(R.id.tv_cancel);
        Spinner spinner = deleteDialogView.findViewById(R.id.spn_ir_remote);
        final EditText etirblasterid = deleteDialogView.findViewById(R.id.et_irblasterid);

        final AutoCompleteTextView modelNameView = deleteDialogView.findViewById(R.id.autotextview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tempList);
        modelNameView.setAdapter(adapter);
        // Suggestions appear after a single typed character.
        modelNameView.setThreshold(1);
        modelNameView.setAdapter(adapter);
        modelNameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the whole text case-insensitively against every model; if several
                // match, the last one wins.
                for (int j = 0; j < modellList.size(); j++) {
                    if (modelNameView.getText().toString().toUpperCase().equals(modellList.get(j).getModelName().toUpperCase())) {
                        modelname[0] = modellList.get(j).getModelName();
                        modelid[0] = modellList.get(j).getModelId();
                    }
                }
            }
        });
        TextView qrScanView = deleteDialogView.findViewById(R.id.qrscann);


        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        deleteDialog.setView(deleteDialogView);
        deleteDialog.setCancelable(false);
        // Goes back to the relay stage and clears isRelayTested, so a relay must be tested again
        // before "yes" works.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ir_ll.setVisibility(View.GONE);
                relay_ll.setVisibility(View.VISIBLE);
                deleteDialog.dismiss();
                isRelayTested = false;
            }
        });
        // Requires a blaster id and some model text; a typed name is matched against the models as a
        // tapped suggestion is, and stays "" when it names none.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String blasterid = etirblasterid.getText().toString();
                if (blasterid.isEmpty()) {
                    etirblasterid.setError("Enter ir blaster id!");
                    return;
                }
                if (modelNameView.getText().toString().isEmpty()) {
                    modelNameView.setError("Enter model name!");
                    return;
                }
                modelNameView.getOnItemClickListener().onItemClick(null, v, 0, 0);
                strModelname = modelname[0];
                strModelid = modelid[0];
                strBlasterteid = blasterid;
                deleteDialog.dismiss();
            }
        });
        // Closes the dialog and opens IREditActivity, where a model not in the list can be added.
        addModelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                Intent intent = new Intent(IRTestingActivity.this, IREditActivity.class);
                startActivity(intent);
            }
        });
        deleteDialog.show();
    }

    /**
     * After the default back handling, IRBlasterActivity is started and the callback field is
     * cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, IRBlasterActivity.class));
        onControlResponce = null;
    }

    /**
     * When online, re-creates ControllingClass with this activity's callback and reloads the relay
     * list, which resets every row to off. It also re-reads remoteid and closes any leftover test
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkConnection.hasNetworkConnection(this)) {
            onControlResponce = IRTestingActivity.this::OnControlResponce;
            control = new ControllingClass(this, onControlResponce);
        }
        if (getIntent() != null) {
            strRemoteid = getIntent().getIntExtra("remoteid", 0);
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (NetworkConnection.hasNetworkConnection(this)) {
            getIRFeedsData();
        }
    }

    /**
     * Request body for doGetremoteRelay, carrying the user id and product name.
     */
    public class GetModelIR {
        String userid, productname;

        public GetModelIR(String userid, String productname) {
            this.userid = userid;
            this.productname = productname;
        }
    }

    /**
     * One relay row: the SerializedName keys map the JSON, and lastStatusValue holds the feed id
     * plus an H or L suffix, for example "F2H".
     */
    public class GetIRModel {
        @SerializedName("feedId")
        String feedId;
        @SerializedName("loadTypeId")
        String loadTypeId;
        @SerializedName("lastStatusValue")
        String lastStatusValue;

        public String getFeedId() {
            return feedId;
        }

        public String getLoadTypeId() {
            return loadTypeId;
        }

        public String getLastStatusValue() {
            return lastStatusValue;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setLoadTypeId(String loadTypeId) {
            this.loadTypeId = loadTypeId;
        }

        public void setLastStatusValue(String lastStatusValue) {
            this.lastStatusValue = lastStatusValue;
        }
    }

    /**
     * Draws each relay as an on or off tile; it reads the activity's list by reference.
     */
    public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {

        List<GetIRModel> list;
        Context context;

        public MyListAdapter(Context context, List<GetIRModel> list) {
            this.context = context;
            this.list = list;

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * A status ending in "H" draws power_on; anything else, including null, draws power_off.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final GetIRModel myListData = list.get(position);
            if (myListData.getLastStatusValue() != null && myListData.getLastStatusValue().endsWith("H")) {
                holder.tv_item.setBackground(context.getResources().getDrawable(R.drawable.power_on));
            } else {
                holder.tv_item.setBackground(context.getResources().getDrawable(R.drawable.power_off));
            }
            // Toggle the relay: "H" turns it on, "L" turns it off
            holder.tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The opposite suffix is sent based on the row's current status. The row is
                    // only redrawn once the echo reaches OnControlResponce, which recognises it by
                    // the feed id stored here.
                    if (myListData.getLastStatusValue().endsWith("H")) {
                        control.particleSend(myListData.getFeedId() + "L");
                        Utils.setIsIRRelayTest(myListData.getFeedId());
                    } else {
                        control.particleSend(myListData.getFeedId() + "H");
                        Utils.setIsIRRelayTest(myListData.getFeedId());
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public RelativeLayout relativeLayout;
            public TextView tv_item;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_item = itemView.findViewById(R.id.tv_item);
            }
        }
    }

    /**
     * Request body for addingRemote. Positional order matters: remotename receives the spinner's
     * remote type, remoteid the int as a string, and feedid the last tested relay.
     */
    public static class AddIRModel {
        String userid, productnumber, modelid, modelname, blasterid, remoteactionid, remotename, protocol, area, remoteid, feedid;

        public AddIRModel(String userid, String productnumber, String modelid, String modelname, String blasterid, String remoteactionid, String remotename, String protocol, String area, String remoteid, String feedid) {
            this.userid = userid;
            this.productnumber = productnumber;
            this.modelid = modelid;
            this.modelname = modelname;
            this.blasterid = blasterid;
            this.remoteactionid = remoteactionid;
            this.remotename = remotename;
            this.protocol = protocol;
            this.area = area;
            this.remoteid = remoteid;
            this.feedid = feedid;
        }

        public String getFeedid() {
            return feedid;
        }

        public String getRemoteactionid() {
            return remoteactionid;
        }

        public String getRemoteid() {
            return remoteid;
        }

        public String getRemotename() {
            return remotename;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getArea() {
            return area;
        }

        public String getUserid() {
            return userid;
        }

        public String getProductnumber() {
            return productnumber;
        }

        public String getModelid() {
            return modelid;
        }

        public String getModelname() {
            return modelname;
        }

        public String getBlasterid() {
            return blasterid;
        }
    }
}
