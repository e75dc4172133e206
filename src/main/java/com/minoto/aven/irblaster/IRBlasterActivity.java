/*
 * Drives an IR blaster screen. onCreate wires up the layout's buttons, spinner and seek bars.
 * onResume fetches the user's remotes from the server and creates the ControllingClass that sends
 * commands. Credentials are read afresh from the app's private SharedPreferences, under "UserId"
 * and "productNumber", for each request. The fetched remotes land in irBlasterListMain and feed
 * IrBlasterAdapter333, whose filter follows the remote type chosen in the spinner and held in
 * strRemoteType. Button clicks become short command strings, a letter then a number, passed to
 * particleSend; fanCount, mode and swing keep the state each toggle steps from.
 */
package com.minoto.aven.irblaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.ControllingClass.OnControlResponce;
import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.irblaster.dummy.DummyData;
import com.minoto.aven.irblaster.expandable.DummyParentDataItem;
import com.minoto.aven.irblaster.expandable.RecyclerDataAdapter;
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
 * Acts as its own click listener for the control buttons, as the stepper seek bar's selection
 * listener and as a ControllingClass response listener.
 */
public class IRBlasterActivity extends BaseActivity implements SegmentedStepperSeekbar.OnSelectedListner, View.OnClickListener, ControllingClass.OnControlResponce
{
    TextView btn_add;
    Button btn_on_off, btn_mode, btn_plus, btn_temp, btn_minus,btn_fan,btn_swing;
    private List<IRBlaster> irBlasterListMain;
    private RecyclerView recyclerView;
    private IrBlasterAdapter333 irBlasterAdapter;
    public Button btnPick;
    public ImageView imgWallpaper;
    public final int RESULT_PRO_IMG = 1;
    private ArrayList<Object> personUtils;
    /**
     * Last fan speed sent, from 0 to 5; btn_fan steps it and builds the "F" command from it.
     */
    private int fanCount=0;
    /**
     * True after "M1" was sent and false after "M0"; it starts false, so the first mode press
     * sends "M1".
     */
    private boolean mode=false;
    /**
     * Same toggle pattern as mode, for the "S" swing command.
     */
    private boolean swing=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_control);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("IRBlaster...");
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Read here but not used in onCreate; each network call reads the preferences again
        // itself.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SeekBar sk_temp= findViewById(R.id.sk_temp);
        Button btn_power=findViewById(R.id.btn_power);
        recyclerView = findViewById(R.id.recyclerView);
        btn_add = findViewById(R.id.btn_add);
        btn_on_off = findViewById(R.id.btn_on_off);
        btn_mode = findViewById(R.id.btn_mode);
        btn_plus = findViewById(R.id.btn_plus);
        btn_temp = findViewById(R.id.btn_temp);
        btn_minus = findViewById(R.id.btn_minus);
        btn_fan = findViewById(R.id.btn_fan);
        btn_swing = findViewById(R.id.btn_swing);
        // All eight control buttons share this activity's onClick, which switches on the view id.
        btn_add.setOnClickListener(this);
        btn_on_off.setOnClickListener(this);
        btn_mode.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_temp.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        btn_fan.setOnClickListener(this);
        btn_swing.setOnClickListener(this);

        Spinner spn_remote = findViewById(R.id.spn_remote);
        // The spinner lists the entries from Utils.getRemotesList(), and onItemSelected indexes
        // that same list by position, so both calls must return the entries in the same order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_remote, Utils.getRemotesList());
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spn_remote.setAdapter(dataAdapter);
        spn_remote.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen type in the shared one-slot array, so getIRModelsList can
                // apply it again when it builds a fresh adapter after a reload.
                strRemoteType[0] = Utils.getRemotesList().get(position);
                // The adapter is still null until the first remotes fetch succeeds; a selection
                // made before that is only stored.
                if (irBlasterAdapter != null) {
                    irBlasterAdapter.getFilter().filter(strRemoteType[0]);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        DifferentRowAdapter adapterr=  new DifferentRowAdapter(DummyData.getData());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This adapter is the initial one; getIRModelsList swaps in an IrBlasterAdapter333 once
        // the server returns at least one remote.
        RecyclerDataAdapter adapter = new RecyclerDataAdapter(getDummyDataToPass2(irBlasterListMain), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        sk_temp.setProgress(0);
        sk_temp.incrementProgressBy(1);
        // With max 3 and a step of 1, the seek bar takes the four positions 0 to 3.
        sk_temp.setMax(3);

        sk_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress reported while dragging, so the toast on release shows where
            // the thumb stopped.
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Toast.makeText(com.minoto.aven.irblaster.IRBlasterActivity.this,"Seek bar progress is :" + progressChangedValue,
                        Toast.LENGTH_SHORT).show();
            }
        });



        SegmentedStepperSeekbar mSegmentedStepperSeekbar = findViewById(R.id.segmentedstepperseekbar);
        // The first array supplies the option labels and the second their tags, so the two arrays
        // are expected to line up entry by entry.
        mSegmentedStepperSeekbar.setUpRadioOptionMenu(getResources().getStringArray(R.array.arr_options),
                getResources().getStringArray(R.array.arr_optionstag));
        btn_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lambda and inner class can read mSegmentedStepperSeekbar because it is
                // effectively final.
                Toast.makeText(IRBlasterActivity.this,""+mSegmentedStepperSeekbar.getProgress(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One-slot holder for the remote type the spinner last selected; it stays null until the
     * spinner first reports a selection.
     */
    final String[] strRemoteType = new String[1];
    /**
     * Next remote id handed to IRTestingActivity: the number of fetched remotes plus one, or 0
     * before any fetch succeeds.
     */
    private int strRemoteid;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ir, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_chat item opens IRTestingActivity with strRemoteid as the "remoteid" extra,
        // the same way the dialog's tv_exit does.
        if (id == R.id.action_chat) {
            Intent intent = new Intent(this, IRTestingActivity.class);
            intent.putExtra("remoteid", strRemoteid);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ArrayList<DummyParentDataItem> getDummyDataToPass()
    {
        // Returns a new empty list on every call.
        ArrayList<DummyParentDataItem> parentDataItemList = new ArrayList<>();
        return parentDataItemList;
    }

    private ArrayList<DummyParentDataItem> getDummyDataToPass2(List<IRBlaster> irBlasterList)
    {
        ArrayList<DummyParentDataItem> parentDataItemList = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Walks each room the local database knows and reads all of that room's rows.
        List<String> roomsList = databaseHelper.getRoomsList();
        for (int i = 0; i < roomsList.size(); i++) {
            ArrayList<DataModel> arrayList = databaseHelper.getRoomDataAll(roomsList.get(i));
            List<Object> rowItems = new ArrayList<Object>();
            for(int j = 0; j < arrayList.size(); j++){
                String loadType = arrayList.get(j).getLoadType();
                // Only the load type is filled, as the tenth constructor argument; every other
                // field is an empty string.
                IRBlaster blaster=new IRBlaster("","","","","","","","","",loadType,"","","","","","");
                rowItems.add(blaster);

            }
        }
        return parentDataItemList;
    }



    /**
     * Asks the server to delete one remote for the stored user and product number; a 200 reply
     * triggers getIRModelsList, which rebuilds the list so the deleted row disappears.
     */
    private void deleteRemote(String remoteId)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Missing keys fall back to empty strings, which are sent to the server as they are.
        String productNumber = sharedPreferences.getString("productNumber", "");
        String userId = sharedPreferences.getString("UserId", "");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<Responce> call = apiInterface.deleteIRBlastervalue(userId, productNumber, remoteId);
        call.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<Responce> call, @NonNull retrofit2.Response<Responce> response)
            {
                if (response.code() == 200 && response.isSuccessful())
                {
                    getIRModelsList();
                }
            }

            // A failed delete is ignored silently, and the list stays as it was.
            @Override
            public void onFailure(@NonNull retrofit2.Call<Responce> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onSelected(String txt) {
        // Shows whatever text the segmented stepper reports as selected.
        Toast.makeText(this, "" + txt, Toast.LENGTH_SHORT).show();
    }




    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() finishes this activity, and MainActivity is then started
        // explicitly as the screen to return to.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    private ControllingClass control;
    private OnControlResponce onControlResponce;
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the remotes on every resume, so a remote added in IREditActivity or removed
        // elsewhere appears when the user comes back.
        getIRModelsList();

        // Replies from ControllingClass go to this empty callback, so command responses are not
        // shown.
        onControlResponce = new OnControlResponce() {
            @Override
            public void OnControlResponce(String s) {

            }
        };
        // control is built only here, so it is null until the first onResume; the fan, minus,
        // plus, mode and swing cases call it without a null check and rely on that order.
        control = new ControllingClass(this, onControlResponce);

    }
    private void getIrBlasterData()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String productNumber = sharedPreferences.getString("productNumber", "");
        String userId = sharedPreferences.getString("UserId", "");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses the same stored credentials as getIRModelsList but calls the doGetIrBlastersData
        // endpoint.
        Call<List<IRBlaster>> call = apiInterface.doGetIrBlastersData(userId, productNumber);
        call.enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(@NonNull Call<List<IRBlaster>> call, @NonNull Response<List<IRBlaster>> response) {
                if (response.code() == 200 && response.isSuccessful())
                {
                    List<IRBlaster> body = response.body();
                    IrBlasterAdapter irBlasterAdapter = new IrBlasterAdapter(body, IRBlasterActivity.this);

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IRBlaster>> call, @NonNull Throwable t) {
            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:

                // The dialog offers a new remote (IREditActivity), testing (IRTestingActivity) or
                // closing; go and cancel both just dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View mView = getLayoutInflater().inflate(R.layout.alert_dialog_with_new_ext, null);

                TextView tv_go = mView.findViewById(R.id.tv_go);
                TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
                TextView tv_new = mView.findViewById(R.id.tv_new);
                TextView tv_exit = mView.findViewById(R.id.tv_exit);
                tv_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IRBlasterActivity.this, IREditActivity.class);
                        startActivity(intent);
                    }
                });
                tv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IRBlasterActivity.this, IRTestingActivity.class);
                        intent.putExtra("remoteid", strRemoteid);
                        startActivity(intent);
                    }
                });
                builder.setView(mView);
                // Not cancelable, so the dialog closes only through tv_go or tv_cancel.
                builder.setCancelable(false);
                // show() returns the dialog, and the dismiss lambdas below capture it, so they are
                // set after the dialog exists.
                AlertDialog dialog = builder.show();
                tv_cancel.setOnClickListener(v -> dialog.dismiss());
                tv_go.setOnClickListener(v -> dialog.dismiss());

                break;
            case R.id.btn_fan:
                Toast.makeText(this, "" + "Fan", Toast.LENGTH_SHORT).show();
                // Without a connection nothing is sent and fanCount stays unchanged.
                if (NetworkConnection.hasNetworkConnection(this))
                {
                    // steps the fan speed up to 5, then switches it off
                    if(fanCount==0)
                    {
                        // Starting from 0, this sends "F1" and stores 1.
                        control.particleSend("F" +(fanCount+1));
                        fanCount=fanCount+1;
                    }else
                        if(fanCount==5)
                        {
                            control.particleSend("F" +0);
                            fanCount=0;
                        }else {
                            // For fanCount 1 to 4, sends the next speed; for example, at 3 it
                            // sends "F4" and stores 4.
                            control.particleSend("F" +(fanCount+1));
                            fanCount=fanCount+1;
                        }
                }
                break;
            case R.id.btn_minus:
                Toast.makeText(this, "" + "Minuse", Toast.LENGTH_SHORT).show();

                if (NetworkConnection.hasNetworkConnection(this))
                {

                    // btn_temp's text must be a whole number, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int ss= Integer.parseInt(btn_temp.getText().toString());
                    // 18 is the floor: at "18" nothing is sent, while "24" sends "T23" and shows
                    // 23.
                    if(ss!=18){
                        control.particleSend("T"+(ss-1));
                        btn_temp.setText((ss-1)+"");
                    }

                }
                break;
            case R.id.btn_mode:

                Toast.makeText(this, "" + "Mode", Toast.LENGTH_SHORT).show();
                // The mode toggle is not wrapped in a network check, unlike fan, power and
                // temperature.
                if(mode)
                {
                    control.particleSend("M"+0);
                    mode=false;
                }else {
                    control.particleSend("M"+1);
                    mode=true;
                }

                break;
            case R.id.btn_on_off:
                Toast.makeText(this, "" + "ON OFF", Toast.LENGTH_SHORT).show();

                if (NetworkConnection.hasNetworkConnection(this))
                {
                    if(control!=null) {
                        // The label doubles as power state: on "OFF" it sends "P1" and shows ON,
                        // and any other label sends "P0" and shows OFF.
                        if (btn_on_off.getText().toString().equals("OFF") ) {

                            control.particleSend("P"+1);
                            btn_on_off.setText("ON");


                        } else {

                            control.particleSend("P"+0);

                            btn_on_off.setText("OFF");
                        }
                    }
                }

                break;
            case R.id.btn_plus:
                Toast.makeText(this, "" + "Plus", Toast.LENGTH_SHORT).show();


                if (NetworkConnection.hasNetworkConnection(this))
                {

                    int ss= Integer.parseInt(btn_temp.getText().toString());
                    // Raises by one while the value is 31 or less, so 31 sends "T32" and shows 32,
                    // and from 32 upward nothing is sent.
                    if(ss<=31){
                        control.particleSend("T"+(ss+1));
                        btn_temp.setText((ss+1)+"");
                    }

                }
                break;
            case R.id.btn_swing:
                Toast.makeText(this, "" + "Swing", Toast.LENGTH_SHORT).show();

                // Sends "S1" when swing is off and "S0" when it is on, then flips the flag.
                if(swing)
                {
                    control.particleSend("S"+0);
                    swing=false;
                }else {
                    control.particleSend("S"+1);
                    swing=true;
                }
                break;
            case R.id.btn_temp:
                Toast.makeText(this, "" + "temp", Toast.LENGTH_SHORT).show();
                break;
        }
    }




    /**
     * Fetches the user's available remotes, stores them in irBlasterListMain, sets strRemoteid
     * from the count, and shows the list through a new filtered IrBlasterAdapter333, or hides the
     * RecyclerView when none come back.
     */
    private void getIRModelsList()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String userId = sharedPreferences.getString("UserId", "");
        String productNumber = sharedPreferences.getString("productNumber", "");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<IRBlaster>> call = apiInterface.doGetAvialableIRRemotes(userId, productNumber);

        call.enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(@NonNull Call<List<IRBlaster>> call, @NonNull Response<List<IRBlaster>> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    // A 200 reply can still have a null body; the null checks below cover that.
                    irBlasterListMain = response.body();
                    if (irBlasterListMain != null) {
                        // For example, 3 remotes give strRemoteid 4.
                        strRemoteid = irBlasterListMain.size() + 1;

                    }
                    if (irBlasterListMain != null && irBlasterListMain.size() != 0)
                    {
                        irBlasterAdapter = new IrBlasterAdapter333(irBlasterListMain, IRBlasterActivity.this);
                        // Every successful fetch replaces the adapter rather than updating the old
                        // one.
                        recyclerView.setAdapter(irBlasterAdapter);
                        // Applies the remote type the spinner shows ("AC" before it has reported one) to
                        // ItemFilter, which matches remote names containing it in any case.
                        irBlasterAdapter.getFilter().filter(strRemoteType[0] == null ? "AC" : strRemoteType[0]);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IRBlaster>> call, @NonNull Throwable t) {
                // The screen stays as it was; only a long toast reports the failure.
                Toast.makeText(IRBlasterActivity.this, "failed!", Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public void OnControlResponce(String s) {

    }

    /**
     * Shows one row per remote with a type glyph, area and name; a tap opens IRViewActivity and a
     * long press offers deletion.
     */
    public class IrBlasterAdapter333 extends RecyclerView.Adapter<IrBlasterAdapter333.MyViewHolder> implements Filterable {
        private List<IRBlaster> irBlasterList;
        private Context context;
        private final Vibrator vibrator;
        /**
         * Points to the full fetched list; ItemFilter always filters from here, so narrowing never
         * loses rows for a later wider filter.
         */
        private List<IRBlaster> originaldata;
        private ItemFilter mFilter = new ItemFilter();

        public IrBlasterAdapter333(List<IRBlaster> irBlasterList, Context context) {
            this.irBlasterList = irBlasterList;
            originaldata = new ArrayList<>();
            // After this line originaldata is the very list passed in, the same object as
            // irBlasterList, not a copy.
            originaldata = irBlasterList;
            this.context = context;
            // The vibrator is fetched once per adapter and not used by the methods shown.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Matches on exact, case-sensitive product number, unlike ItemFilter, which matches on
         * remote name; an empty text shows every row.
         */
        public void filter(String charText) {
            irBlasterList.clear();
            if (charText.length() == 0) {
                irBlasterList.addAll(originaldata);
            } else {
                for (IRBlaster wp : originaldata) {
                    if (wp.getProductNumber().equals(charText)) {
                        irBlasterList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Swaps in a new list reference for display without touching originaldata, so a later
         * filter still starts from the full fetched list.
         */
        void notifi(ArrayList<IRBlaster> arrayList) {
            this.irBlasterList = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.ir_blaster_item333, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position)
        {
            holder.txt_Area.setText(irBlasterList.get(position).getArea());
            // Shows the remote name followed by the model name in parentheses, for example "TV (
            // X1 ) ".
            holder.tv_remote_name.setText(irBlasterList.get(position).getRemoteName() +" ( "+irBlasterList.get(position).getModelName()+" ) ");
            holder.tv_remote_name.setTextColor(context.getResources().getColor(R.color.Orange));
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiDesignDynamic(irBlasterList.get(position), holder);

                }
            });

            holder.tv_curtain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // position is the one captured at bind time, so the row's data is read from
                    // irBlasterList at that index when tapped.
                    if (irBlasterList != null && irBlasterList.size() != 0) {

                        // Passes the remote's id, model name, blaster id, remote name, area and
                        // feed id to IRViewActivity.
                        Intent intent = new Intent(IRBlasterActivity.this, IRViewActivity.class);
                        intent.putExtra("remoteid", irBlasterList.get(position).getRemoteId());
                        intent.putExtra("modelname", irBlasterList.get(position).getModelName());
                        intent.putExtra("blasterid", irBlasterList.get(position).getBlasterId());
                        intent.putExtra("remotename", irBlasterList.get(position).getRemoteName());
                        intent.putExtra("area", irBlasterList.get(position).getArea());
                        intent.putExtra("feedid", irBlasterList.get(position).getFeedId());
                        startActivity(intent);
                    }
                }
            });
            holder.tv_curtain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(IRBlasterActivity.this)
                            .setTitle("Delete Remote!")
                            .setMessage("Are you sure you want to delete this remote?")


                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    if (irBlasterList != null && irBlasterList.size() != 0) {

                                        // Deletion goes through the server; the row goes away only
                                        // when deleteRemote's reload succeeds.
                                        deleteRemote(irBlasterList.get(position).getRemoteId());
                                    }

                                }
                            })

                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    // Returning true marks the long press as consumed, so no click follows it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return irBlasterList == null ? 0 : irBlasterList.size();
        }

        /**
         * Keeps remotes whose name contains the constraint, ignoring case; for example, "AC"
         * becomes "ac" and keeps "Split AC" but not "TV". An empty constraint keeps every row,
         * since any string contains "". Every remote name must be non-null, because toLowerCase is
         * called on it.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so only publishResults touches the adapter's displayed list.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                List<IRBlaster> list = originaldata;
                int count = list.size();
                // Sized to the full list, the most rows that can match.
                final ArrayList<IRBlaster> nlist = new ArrayList<IRBlaster>(count);
                String filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getRemoteName();
                    filterableString.toLowerCase();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list with the new ArrayList and leaves originaldata as it
                // was.
                irBlasterList = (ArrayList<IRBlaster>) results.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Picks a glyph character from font4.ttf for the remote type and colours it. Matching is
         * exact and case-sensitive, so "AC" and "ac" both map to ":", but "Ac" falls to the
         * default "Q" in the off colour.
         */
        private void UiDesignDynamic(IRBlaster item, MyViewHolder holder) {
            int fontcolour = R.color.onColour;
            String cell_name = ":";
            String remoteName=item.getRemoteName();
            if(remoteName!=null){
                switch (remoteName){
                    case "AC":
                        cell_name=":";
                        break;
                    case "ac":
                        cell_name=":";
                        break;
                    // TV, DVD and DTH share the same "!" glyph.
                    case "TV":
                        cell_name="!";
                        break;
                    case "HOME THEATRE":
                        cell_name="I";
                        break;
                    case "DVD":
                        cell_name="!";
                        break;
                    case "DTH":
                        cell_name="!";
                        break;
                    // "Dummy" gets the same glyph and colour as the default case.
                    case "Dummy":
                        cell_name="Q";
                        fontcolour=R.color.offColour;
                        break;
                    default:
                        cell_name="Q";
                        fontcolour=R.color.offColour;
                        break;
                }

            } else {
                // A null name shows no glyph and uses the off colour.
                cell_name="";
                fontcolour=R.color.offColour;
            }


                    holder.tv_curtain.setText(cell_name);
                    holder.tv_curtain.setTextColor(context.getResources().getColor(fontcolour));

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_curtain, txt_Area, tv_status,tv_remote_name;

            /**
             * The typeface is loaded from assets for each holder created, and only tv_curtain uses
             * it, since that view shows the type glyph.
             */
            MyViewHolder(View view) {
                super(view);
                txt_Area = view.findViewById(R.id.tv_area_remote);
                tv_curtain = view.findViewById(R.id.tv_curtain);
                tv_status = view.findViewById(R.id.tv_status);
                tv_remote_name=view.findViewById(R.id.tv_remote_name);
                Typeface face=Typeface.createFromAsset(context.getAssets(),"font4.ttf");
                tv_curtain.setTypeface(face);
            }
        }
    }
    /**
     * Gson reads the "modelName" and "modelId" JSON keys into these fields.
     */
    public class InsertModell
    {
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
     * Value holder for a model to add, built from user id, product number, model id, model name
     * and blaster id; note the constructor takes user id first.
     */
    public static class AddIRModel
    {
        String productnumber,modelname,blasterid,modelid,userid;

        public AddIRModel(String userid, String productnumber, String modelid,String modelname, String blasterid)
        {

            this.userid = userid;
            this.productnumber = productnumber;
            this.modelid = modelid;
            this.modelname = modelname;
            this.blasterid = blasterid;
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
    public static class IRModel
    {
        String productnumber,remotename,functionality,remoteactionid,remoteid,userid;

        /**
         * Constructor argument order differs from the field declaration order, so callers must
         * follow this parameter list.
         */
        public IRModel(String userid, String productnumber, String remoteactionid, String remoteid, String functionality, String remotename)
        {
            this.userid = userid;
            this.productnumber = productnumber;
            this.remoteactionid = remoteactionid;
            this.remoteid = remoteid;
            this.functionality = functionality;
            this.remotename = remotename;

        }
    }
    /**
     * Edits a list of function, value and interval rows in place; each text field writes its edits
     * back into the backing list at its row's position.
     */
    public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder>
    {

        private List<InsertModel> personUtils;
        private Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public EditText et_func, et_value, et_intervel;
            public TextView tv_no;

            public ViewHolder(View view) {
                super(view);
                tv_no = view.findViewById(R.id.tv_no);
                et_func = view.findViewById(R.id.et_func);
                et_value = view.findViewById(R.id.et_value);
                et_intervel = view.findViewById(R.id.et_intervel);
            }

        }
        /**
         * The raw List is stored as List<InsertModel>, so every element is expected to be an
         * InsertModel.
         */
        public CustomRecyclerAdapter( Context context, List personUtils) {
            this.personUtils = personUtils;
            this.context = context;
        }

        @Override
        public CustomRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.single_list_item, parent, false);

            return new CustomRecyclerAdapter.ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(CustomRecyclerAdapter.ViewHolder holder, final int position) {

            InsertModel personUtils11 = personUtils.get(position);
            // Rows are numbered from 1 for display.
            holder.tv_no.setText((position+1)+"");
            holder.et_func.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit builds a new InsertModel that keeps the row's other two fields and
                    // replaces this one, because InsertModel has no setters.
                    InsertModel item = new InsertModel(s.toString(),personUtils.get(position).getEt_value(),personUtils.get(position).getEt_intervel());
                    personUtils.set(position, item);

                }
            });
            holder.et_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Same replace-the-row pattern for the value field.
                    InsertModel item = new InsertModel(personUtils.get(position).getEt_func(),s.toString(),personUtils.get(position).getEt_intervel());
                    personUtils.set(position, item);

                }
            });
            holder.et_intervel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Same replace-the-row pattern for the interval field.
                    InsertModel item = new InsertModel(personUtils.get(position).getEt_func(),personUtils.get(position).getEt_value(),s.toString());
                    personUtils.set(position, item);

                }
            });


        }

        @Override
        public int getItemCount() {
            return personUtils.size();
        }
    }
    /**
     * Holds one editable row's function, value and interval as plain strings; it is immutable, so
     * edits create a new instance.
     */
    public class InsertModel
    {
        private String et_func, et_value, et_intervel;

        public InsertModel(String et_func, String et_value, String et_intervel)
        {
            this.et_func = et_func;
            this.et_value = et_value;
            this.et_intervel = et_intervel;
        }

        public String getEt_func() {
            return et_func;
        }

        public String getEt_value() {
            return et_value;
        }

        public String getEt_intervel() {
            return et_intervel;
        }
    }

    public void stateChanged() {

    }
}
