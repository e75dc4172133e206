/*
 * Lets the user pick household loads, choose a start and end date and time, and create one
 * schedule that covers every picked load. onCreate copies each stored load except Room and Curtain
 * types into list2 with its check flag cleared, and MSAdapter shows that list with one checkbox
 * per row. The select-all box and each row box replace entries with copies carrying the new flag,
 * keeping list2 and the adapter's list in step. On submit the checked loads are validated, a
 * schedule command per load is queued through ControllingClass 100 ms apart, and after the last
 * slot the same schedule is posted as JSON through the Retrofit client. A server reply of SUCCESS,
 * like pressing back, sets fromDevice in shared preferences and opens MainActivity.
 */
package com.minoto.aven;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;
import com.minoto.aven.schedules.ScheduleTimers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the ControllingClass callback so the activity can register a method reference to
 * itself when it builds a ControllingClass in onResume or at submit.
 */
public class MScheduleActivity extends BaseActivity implements ControllingClass.OnControlResponce {

    private ControllingClass.OnControlResponce  onControlResponce;
    /**
     * Built in onResume whenever a network connection is present, and at submit only if it is
     * still null, so every send guards against null.
     */
    private ControllingClass control;
    private SharedPreferences shared;
    /**
     * Sent once right after the per-load commands are queued, and only when both it and control
     * are non-null.
     */
    private String msg;
    private MSAdapter mSAdapter;
    /**
     * Working copy of the selectable loads, with IsCheck held as the string "true" or "false";
     * submission reads the check flags from here, not from the adapter.
     */
    private ArrayList<DataModel> list2;
    /**
     * Never assigned in this class, so the adapter always receives its default of false.
     */
    boolean isAllChecked;
    private  String responceMqttStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mschedule);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("create schedules");

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recler_view);

        List<DataModel> list = new DatabaseHelper(MScheduleActivity.this).getAllRoomData();
        list2 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            // Room and Curtain entries are left out, so they never appear in the list or in a
            // schedule.
            if (!list.get(i).getLoadType().equals("Room") && !list.get(i).getLoadType().equals("Curtain")) {
                DataModel dataModel =new DataModel();
                dataModel.setFeedId(list.get(i).getFeedId());
                dataModel.setLoadType(list.get(i).getLoadType());
                dataModel.setLoadTypeId(list.get(i).getLoadTypeId());
                // Every row starts unchecked whatever the stored state, so nothing is scheduled
                // until the user ticks it.
                dataModel.setIsCheck("false");
                dataModel.setSchedule(list.get(i).getSchedule());
                dataModel.setArea(list.get(i).getArea());
                list2.add(dataModel);

            }
        }

        // At this point the adapter holds list2 itself; after the first select-all it holds a
        // separate list with the same entries.
        mSAdapter = new MSAdapter(list2, MScheduleActivity.this,isAllChecked);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(mSAdapter);
        // Uses the text prefilled into the EditTexts as the starting values that the user edits.
        recyclerView.setSelected(false);


        CheckBox allBox = findViewById(R.id.cd_all);

        // Both branches build fresh copies with the flag forced on or off, hand that new list to
        // the adapter, then refill list2 with the same entries, so the two lists differ as objects
        // but share contents.
        allBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){

                    ArrayList<DataModel> botList = new ArrayList<>();
                    DataModel dataModel = null;
                    for (int i = 0; i < list2.size(); i++) {


                        dataModel =new DataModel();
                        dataModel.setFeedId(list2.get(i).getFeedId());
                        dataModel.setLoadType(list2.get(i).getLoadType());
                        dataModel.setLoadTypeId(list2.get(i).getLoadTypeId());
                        dataModel.setIsCheck("true");
                        dataModel.setSchedule(list2.get(i).getSchedule());
                        dataModel.setArea(list2.get(i).getArea());
                        botList.add(dataModel);
                    }

                    // The adapter now points at botList; list2 is refilled afterwards, so list2
                    // must be cleared only after the copy loop has read it.
                    mSAdapter.update(botList);
                    list2.clear();
                    list2.addAll(botList);

                }
                else {

                    ArrayList<DataModel> botList = new ArrayList<>();
                    DataModel dataModel = null;
                    for (int i = 0; i < list2.size(); i++) {


                        dataModel =new DataModel();
                        dataModel.setFeedId(list2.get(i).getFeedId());
                        dataModel.setLoadType(list2.get(i).getLoadType());
                        dataModel.setIsCheck("false");
                        dataModel.setSchedule(list2.get(i).getSchedule());
                        dataModel.setLoadTypeId(list2.get(i).getLoadTypeId());
                        dataModel.setArea(list2.get(i).getArea());
                        botList.add(dataModel);
                    }

                    mSAdapter.update(botList);
                    list2.clear();
                    list2.addAll(botList);
                }
            }
        });

        final EditText select_s_date = findViewById(R.id.select_s_date);
        // Start defaults to now plus 5 minutes and end to now plus 10 minutes, for both the date
        // and the time fields; each value comes from its own Calendar reading.
        select_s_date.setText(getDateAfterMinutes(5));
        new DateInputMask(select_s_date);

        final EditText select_e_date = findViewById(R.id.select_e_date);
        select_e_date.setText(getDateAfterMinutes(10));
        new DateInputMask(select_e_date);

        final EditText et_sellect_s_time = findViewById(R.id.et_sellect_s_time);
        et_sellect_s_time.setText(getCurrentSTime());
        new TimeInputMask(et_sellect_s_time);

        final EditText et_sellect_e_time = findViewById(R.id.et_sellect_e_time);
        et_sellect_e_time.setText(getCurrentETime());
        new TimeInputMask(et_sellect_e_time);
        Button btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not cancelable, so only the branches below or the 30 second fallback at the end
                // of this handler can close it.
                final ProgressDialog pd = new ProgressDialog(MScheduleActivity.this);
                pd.setMessage("loading");
                pd.setCancelable(false);
                pd.show();

                // All work runs 500 ms after the click on the main thread, so the dialog gets a
                // chance to show first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Ordered list of checked loads; its index decides each load's send delay
                        // below.
                        final List<DataModel> list = new ArrayList<>();

                        //adding geyser and air conditioner loads first
                        if (list2!=null) {
                            for (int i = 0; i < list2.size(); i++) {
                                // Putting these loads first gives their commands the earliest 100
                                // ms slots.
                                if (list2.get(i).getIsCheck()=="true"&&(list2.get(i).getLoadType().equals("Geyser")||list2.get(i).getLoadType().equals("Air_Conditioner"))){
                                    list.add(list2.get(i));
                                }
                            }
                        }


                        //adding others loads


                        if (list2!=null) {
                            for (int i = 0; i < list2.size(); i++) {
                                if (list2.get(i).getIsCheck()=="true"&&!list2.get(i).getLoadType().equals("Geyser")&&!list2.get(i).getLoadType().equals("Air_Conditioner")){
                                    list.add(list2.get(i));
                                }
                            }
                        }

                        // At most 24 loads pass; 25 or more shows a dialog and stops before any
                        // send or request.
                        if (list.size()>=25){
                            Utils.showMessageDialog("Schedules must be less than 25",MScheduleActivity.this);

                            if (pd.isShowing()){

                                pd.dismiss();
                            }
                            return;

                        }


                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

                        // Full timestamps in the form dd-MM-yyyy HH:mm:ss, used for the JSON
                        // on_time and off_time and for the day digits of the command.
                        String onDateTime = select_s_date.getText().toString() + " " + et_sellect_s_time.getText().toString();
                        String offtime = select_e_date.getText().toString() + " " + et_sellect_e_time.getText().toString();

                        // Time-only strings in the form HH:mm:ss, from which the command takes
                        // hours and minutes.
                        String onDate =  et_sellect_s_time.getText().toString().trim();
                        final String offDate = et_sellect_e_time.getText().toString().trim();

                        final String pnumber =sharedPreferences.getString("productNumber", "");



                        final String userid =  sharedPreferences.getString("UserId", "");



                        String s_date =select_s_date.getText().toString();
                        String e_date =select_e_date.getText().toString();

                        String s_time = et_sellect_s_time.getText().toString();
                        String e_time = et_sellect_e_time.getText().toString();

                        // Rejects any field that is empty or still contains the letters D, M or Y
                        // (dates) or H, M or S (times), so only fully typed values reach parsing.
                        if (s_date.isEmpty()||s_date.contains("D")||s_date.contains("M")||s_date.contains("Y")
                                ||e_date.contains("D")||e_date.contains("M")||e_date.contains("Y")||e_date.isEmpty()
                                ||s_time.isEmpty()||s_time.contains("H")||s_time.contains("M")||s_time.contains("S")
                                ||e_time.contains("H")||e_time.contains("M")||e_time.contains("S")||e_time.isEmpty()

                        ){

                            Toast.makeText(MScheduleActivity.this, "Please enter valid inputs!", Toast.LENGTH_SHORT).show();
                            if (pd.isShowing()){

                                pd.dismiss();
                            }
                            return;
                        }

                        // Requires both moments to lie in the future and the end to come after the
                        // start; with the defaults this passes while the submit happens within
                        // five minutes of opening the screen.
                        if (!isValideTimes(et_sellect_s_time.getText().toString(),et_sellect_e_time.getText().toString()
                                ,select_s_date.getText().toString(),select_e_date.getText().toString())){
                            Toast.makeText(MScheduleActivity.this, "Plesae enter valid inputs!", Toast.LENGTH_SHORT).show();
                            if (pd.isShowing()){
                                pd.dismiss();
                            }
                            return;
                        }


                        final JSONObject jsonRequest = new JSONObject();
                        final JSONArray array = new JSONArray();


                        for (int i = 0; i < list.size(); i++) {

                            if (list.get(i).getIsCheck()=="true") {
                                DataModel model = list.get(i);

                                final JSONObject json = new JSONObject();

                                try {
                                    json.put("ontime_activity", model.getFeedId());
                                    // loadtype is sent as a number, so the stored load type id
                                    // must hold digits.
                                    json.put("loadtype", Integer.parseInt(model.getLoadTypeId()));
                                    json.put("area", model.getArea());
                                    json.put("on_time", onDateTime);


                                    json.put("off_time", offtime);
                                    array.put(json);


                                } catch (JSONException e) {
                                    // A JSON error only closes the dialog; the loop and the later
                                    // sends and request still run.
                                    if (pd.isShowing()){

                                        pd.dismiss();
                                    }
                                }
                            }
                        }



                        try {

                            jsonRequest.put("obj", array);
                            jsonRequest.put("userid", userid);
                            // Fixed status value sent with every request, with the same user id
                            // used for both userid and created_by.
                            jsonRequest.put("schedule_status", "G");
                            jsonRequest.put("created_by", userid);
                            jsonRequest.put("product_number", pnumber);



                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (pd.isShowing()){

                                pd.dismiss();
                            }
                        }

                        // The connection check comes after the JSON is built but before any
                        // command or request, so no sends go out offline.
                        if (!NetworkConnection.hasNetworkConnection(MScheduleActivity.this)){


                            Toast.makeText(MScheduleActivity.this, "no internet connection", Toast.LENGTH_SHORT).show();
                            if (pd.isShowing()){

                                pd.dismiss();
                            }
                            return;
                        }
                        // Covers the case where onResume found no network and left control null.
                        if (control == null) {
                            onControlResponce = MScheduleActivity.this::OnControlResponce;
                            control = new ControllingClass(MScheduleActivity.this, onControlResponce);
                        }
                        // The runnables are posted to the main thread, so sends happen in order of
                        // their delays.
                        final Handler mainHandler = new Handler();


                        // send one schedule command per selected load, 100 ms apart
                        for (int i = 0; i < list.size(); i++) {

                            if (list.get(i).getIsCheck()=="true") {


                                // The index is captured per iteration so each delayed runnable
                                // reads its own load from list.
                                final int finalI = i;
                                final String finalOnDateTime = onDateTime;
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        DataModel model = list.get(finalI);


                                        // Device id is the first four plus the last two characters
                                        // of the feed id, so a feed id must hold at least four
                                        // characters; for example abcd01ef gives abcdef.
                                        final String particleDeviceId = model.getFeedId().substring(0, 4) + model.getFeedId().substring(model.getFeedId().length() - 2, model.getFeedId().length());

                                        // Characters 0-1 and 3-4 of HH:mm:ss are the hours and
                                        // minutes, so 09:05:00 gives 09 and 05.
                                        String shur = onDate.substring(0, 2);
                                        String smin = onDate.substring(3, 5);

                                        String ehur = offDate.substring(0, 2);
                                        String emin = offDate.substring(3, 5);
                                        String endSchStartmsg = Utils.getCurrent();

                                        // The first two characters of the dd-MM-yyyy HH:mm:ss
                                        // string are the day of month; the end day is taken the
                                        // same way from offtime.
                                        String endTime = finalOnDateTime.substring(0, 2);

                                        String endTime2 = offtime.substring(0, 2);


                                        // Layout is sch, device id, start hour, start minute,
                                        // start day, end hour, end minute, end day, a pipe, then
                                        // Utils.getCurrent(); for start 09:05 and end 09:10 both
                                        // on day 07 the part before the pipe is sch + id +
                                        // 090507091007.
                                        String scheduleMsg = "sch" + particleDeviceId + shur + smin + endTime + ehur + emin + endTime2 + "|" + endSchStartmsg;

                                        // control is created in onResume or at submit when a network
                                        // is present; a send is skipped while it is null.
                                        if (control != null) {
                                            control.particleSend(scheduleMsg);
                                        }
                                    }
                                };
                                // Load i is sent 100*i ms after this point; with three loads the
                                // sends run at 0, 100 and 200 ms.
                                mainHandler.postDelayed(myRunnable, (100 * i));
                            }
                        }

                        new MainActivity();
                        if (control != null && msg != null) {
                            // This send runs at once, before even the zero-delay runnable above,
                            // because posted runnables only run after the current one returns.
                            control.particleSend(msg);
                        }

                        // The server request waits until just after the last command slot; with
                        // three loads it fires at 300 ms.
                        int timedelay =(100 * list.size());

                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The body is the jsonRequest built above, even when one of its
                                // puts failed and left it partial.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                        jsonRequest.toString());

                                ApiInterface client = ApiClient.getClient().create(ApiInterface.class);
                                Call<Responce> call = client.createSchedule(body);

                                call.enqueue(new Callback<Responce>() {
                                    @Override
                                    public void onResponse(Call<Responce> call, Response<Responce> response) {

                                        // Navigation needs a 200 status, a successful response and
                                        // a message2 that reads SUCCESS in any letter case; every
                                        // other outcome only closes the dialog.
                                        if (response.code() == 200) {
                                            if (response.isSuccessful()) {
                                                String responceMessage = response.body().getMessage2();
                                                if (responceMessage != null) {
                                                    if (responceMessage.toUpperCase().equals("SUCCESS")) {

                                                        if (pd != null && pd.isShowing()) {
                                                            pd.dismiss();
                                                        }

                                                        Intent intent = new Intent(MScheduleActivity.this, MainActivity.class);
                                                        intent.putExtra("fromDevice",true);

                                                        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        // The same fromDevice flag is also passed as an
                                                        // intent extra on the line above.
                                                        editor.putBoolean("fromDevice", true);
                                                        editor.apply();
                                                        editor.commit();

                                                        startActivity(intent);
                                                    }
                                                }
                                                if (pd != null && pd.isShowing()) {
                                                    pd.dismiss();
                                                }

                                            } else {
                                                if (pd != null && pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                            }
                                        } else {

                                            if (pd != null && pd.isShowing()) {
                                                pd.dismiss();
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<Responce> call, Throwable t) {
                                        // Network or conversion failures show the throwable's
                                        // message and leave the user on this screen.
                                        Toast.makeText(MScheduleActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }

                                    }
                                });

                            }
                        }, timedelay);
                    }
                },500);
                // Fallback that closes the dialog after 30 seconds if no branch above has done so,
                // such as when the request never returns.
                new Handler().postDelayed(() -> {if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }},30000);
            }
        });
    }




    /**
     * Returns the date that is the given number of minutes from now as dd-MM-yyyy; at 23:58 with 5
     * minutes it returns the next day's date. Returns an empty string if formatting throws.
     */
    public String getDateAfterMinutes(int minutes){

        String dateTime ="";
        try {
            String dateFormat = "dd-MM-yyyy";

            SimpleDateFormat uState = new SimpleDateFormat(dateFormat);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, minutes);


            String currentdate = uState.format(calendar.getTime());

            dateTime =currentdate;

        }catch (Exception e){

            e.printStackTrace();

        }

        return dateTime;
    }
    /**
     * Returns the time 5 minutes from now as HH:mm:ss, matching the default start date from
     * getDateAfterMinutes(5).
     */
    public String getCurrentSTime(){

        String dateTime ="";
        try {
            String dateFormat = "HH:mm:ss";

            SimpleDateFormat uState = new SimpleDateFormat(dateFormat);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 5);


            String currentTime = uState.format(calendar.getTime());

            dateTime =currentTime;

        }catch (Exception e){

            e.printStackTrace();

        }

        return dateTime;
    }
    /**
     * Returns the time 10 minutes from now as HH:mm:ss, matching the default end date from
     * getDateAfterMinutes(10).
     */
    public String getCurrentETime(){

        String dateTime ="";
        try {
            String dateFormat = "HH:mm:ss";

            SimpleDateFormat uState = new SimpleDateFormat(dateFormat);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 10);


            String currentTime = uState.format(calendar.getTime());

            dateTime =currentTime;

        }catch (Exception e){

            e.printStackTrace();

        }

        return dateTime;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mschedule_menu, menu);

        // Index 2 is the third item of mschedule_menu; its icon is grayed when the isOnlinePannel
        // preference is false or missing.
        MenuItem item = menu.getItem(2);
        Drawable icon = item.getIcon();
        boolean isOnlinePanel = shared.getBoolean("isOnlinePannel", false);

        if (!isOnlinePanel) {

            // Set the color or tint of the icon
            icon.mutate();
            icon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);

        } else {
            icon.clearColorFilter();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            // These two items consume the tap without doing anything.
            case R.id.aven_icon_id:
            case R.id.down:
                 return true;

            case R.id.up:
                Intent intent = new Intent(MScheduleActivity.this, ScheduleTimers.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Joins each date with its time as dd-MM-yyyy HH:mm:ss, parses both, and compares them with
     * the current time taken before parsing.
     */
    private boolean isValideTimes(String starttime,String endtime,String sdate,String edate){

        String startDateString ="";
        String endDateString ="";
        String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);


        Calendar calendar = Calendar.getInstance();


        startDateString= sdate+" "+starttime;
        endDateString= edate+" "+endtime;


                // s and e stay null if parsing fails, so callers must pass strings that parse; the
                // submit handler rejects unfilled fields before calling this.
                Calendar s = null;
                try {

                    Date date = new SimpleDateFormat(DATE_FORMAT).parse(startDateString);
                    s = Calendar.getInstance();
                    s.setTime(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                Calendar e = null;
                try {

                    Date date = new SimpleDateFormat(DATE_FORMAT).parse(endDateString);
                    e = Calendar.getInstance();
                    e.setTime(date);


                } catch (ParseException ex) {
                    ex.printStackTrace();
                }





        Date now     = calendar.getTime();
        Date endTime = e.getTime();
        Date startTime = s.getTime();

        // Strict comparisons: a start equal to now or an end equal to the start is rejected.
        return (endTime.after(now)&&startTime.after(now)&&endTime.after(startTime));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new ControllingClass replaces the previous one on every resume while a network is
        // present; without a network the old one, if any, is kept.
        if (NetworkConnection.hasNetworkConnection(MScheduleActivity.this)) {

            onControlResponce = this::OnControlResponce;
            control = new ControllingClass(this, onControlResponce);
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the preference write and the MainActivity start
        // below still run afterwards.
        super.onBackPressed();

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Marks the return as coming from this screen, the same flag a successful submit sets.
        editor.putBoolean("fromDevice", true);
        editor.apply();
        editor.commit();

        Intent intent = new Intent(MScheduleActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Shows each load's serial number, area, load type and schedule text with a checkbox bound to
     * its IsCheck string.
     */
    public  class MSAdapter extends RecyclerView.Adapter<MSAdapter.MyViewHolder> {

        boolean isAllChecked;
        private List<DataModel> arrayList;

        /**
         * The context argument is not stored; the list is kept by reference, so outside changes to
         * it show after the next notify.
         */
        MSAdapter( List<DataModel> arrayList, Context context ,boolean isAllChecked) {
            this.arrayList = arrayList;
            this.isAllChecked = isAllChecked;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msa_listview, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // Serial numbers are 1-based positions, so they renumber with the list rather than
            // following the load.
            holder.sno.setText(""+(position+1));
            holder.area.setText(arrayList.get(position).getArea());
            holder.load.setText(arrayList.get(position).getLoadType());
            holder.status.setText(arrayList.get(position).getSchedule());


            // setChecked runs before the new listener is set, so on a recycled holder it can
            // trigger the previous row's listener; the isPressed guard below ignores such calls.
            if (arrayList.get(position).getIsCheck().equals("true")){

                holder.checkbox.setChecked(true);
            }
            else{

                holder.checkbox.setChecked(false);
            }


            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only changes made by the user's touch go on; programmatic setChecked calls
                    // during binding are dropped.
                    if (!buttonView.isPressed()) {
                        return;
                    }

                    if (isChecked) {



                        // The row is replaced by a fresh copy with the new flag instead of
                        // changing the existing object in place.
                        DataModel dataModel =new DataModel();
                        dataModel.setFeedId(arrayList.get(position).getFeedId());
                        dataModel.setLoadType(arrayList.get(position).getLoadType());
                        dataModel.setIsCheck("true");
                        dataModel.setSchedule(arrayList.get(position).getSchedule());
                        dataModel.setLoadTypeId(arrayList.get(position).getLoadTypeId());
                        dataModel.setArea(arrayList.get(position).getArea());


                        arrayList.remove(position);
                        arrayList.add(position, dataModel);

                        // Mirrors the change into list2 so submission sees it; when the adapter
                        // still holds list2 itself, this replaces the same slot a second time with
                        // the same copy.
                        listUpdate(position,dataModel,arrayList);

                        // Redraws every row, which rebinds the row just tapped with its new flag.
                        update(arrayList);

                    }
                    else {

                        DataModel dataModel =new DataModel();
                        dataModel.setFeedId(arrayList.get(position).getFeedId());
                        dataModel.setLoadType(arrayList.get(position).getLoadType());
                        dataModel.setIsCheck("false");
                        dataModel.setSchedule(arrayList.get(position).getSchedule());
                        dataModel.setLoadTypeId(arrayList.get(position).getLoadTypeId());
                        dataModel.setArea(arrayList.get(position).getArea());


                        arrayList.remove(position);
                        arrayList.add(position, dataModel);

                        listUpdate(position,dataModel,arrayList);

                        update(arrayList);

                    }

                }
            });


        }

        @Override
        public int getItemCount() {

            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Switches the adapter to the given list by reference and redraws everything.
         */
        public void update(List<DataModel> arrayList) {

            this.arrayList =arrayList;
            notifyDataSetChanged();


        }


        /**
         * Clears the list the adapter currently holds before switching to the given one; when that
         * list is list2, list2 is emptied too. The position argument is not read.
         */
        public void update2(ArrayList<DataModel> arrayList,int position) {

            this.arrayList.clear();
            this.arrayList =arrayList;
            notifyDataSetChanged();


        }

        /**
         * Caches the four text views and the checkbox of a msa_listview row so binding avoids
         * repeated lookups.
         */
        public  class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView  sno,area, load, status;
            CheckBox checkbox  ;

            public MyViewHolder(View view) {
                super(view);

                sno =view.findViewById(R.id.sno);
                area = view.findViewById(R.id.area);
                load = view.findViewById(R.id.load);
                status = view.findViewById(R.id.status);
                checkbox = view.findViewById(R.id.checkbox);


            }
        }
    }

    /**
     * Replaces the entry at pos in list2 with model, keeping list2 the same size; the list
     * argument is not read.
     */
    public void listUpdate(int pos,DataModel model,List<DataModel> list){

        list2.remove(pos);
        list2.add(pos,model);

    }

    /**
     * Receives replies from ControllingClass through the registered method reference; the body
     * does nothing with them.
     */
    @Override
    public void OnControlResponce(String mqttReturn) {
    }

    public void stateChanged(){

    }
}
