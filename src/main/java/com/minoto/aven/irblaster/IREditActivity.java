/*
 * Lists a user's IR blaster entries and lets them edit one through a dialog. Every resume, the
 * refresh text and one menu item call getIrBlasterData, which reads productNumber and UserId from
 * shared preferences, fetches the list and hands it to a new IREditAdapter in the top list.
 * mainList holds that same list, so a row tap can look up its entry by position. A tap opens
 * openAddDialogue2, whose submit posts an IRUpdate and, on success, calls
 * gettingDataBasedOnProtocol. That method fills the second list with IREditAdapter2 and then
 * refetches the top list. Buttons in the second list reopen the same dialog, so edits can be
 * chained.
 */
package com.minoto.aven.irblaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;
import com.minoto.aven.version3.ClickListener;
import com.minoto.aven.version3.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IREditActivity extends BaseActivity {

    /**
     * recyclerView shows the full blaster list; recyclerView2 shows the entries returned after a
     * successful update.
     */
    private RecyclerView recyclerView,recyclerView2;
    /**
     * Set only by getIrBlasterData and read by the row tap listener, so it is null until the first
     * fetch answers with 200 and must stay the list that the current top adapter was built from.
     */
    private List<IRBlaster> mainList;
    private IREditAdapter mainIrBlasterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iredit);
        Toolbar Toolbar =  findViewById(R.id.toolbar);
        Toolbar.setTitle("IR Edit...");
        Toolbar.setNavigationIcon(R.drawable.left_arrow);
        setSupportActionBar(Toolbar);



        Toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SharedPreferences sp = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView2=findViewById(R.id.recyclerView2);

        TextView refreshText = findViewById(R.id.tv_refresh);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(layoutManager2);

        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               getIrBlasterData();
            }
        });


        // The position from the touch listener indexes mainList, which matches the rows only
        // because getIrBlasterData builds the adapter from that very list.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openAddDialogue2(mainList.get(position));

            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press only shows the position as a toast, for example " Click 2" for the
                // third row.
                Toast.makeText(IREditActivity.this, " Click "+ position, Toast.LENGTH_SHORT).show();
            }
        }));

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, then IRBlasterActivity is started as a new
        // screen rather than returned to.
        super.onBackPressed();
        Intent intent = new Intent(IREditActivity.this,IRBlasterActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        // Refetching here also covers the first display after onCreate and every return to this
        // screen, so no fetch is needed in onCreate.
        super.onResume();
        getIrBlasterData();

    }

    /**
     * Builds an edit dialog for one entry and, on submit, sends the edited fields to
     * updateIRBlaster; the dialog closes on cancel or on a 200 reply.
     */
    private void openAddDialogue2(IRBlaster irBlaster) {
        // One-element arrays let the anonymous listeners below write values that outlive them,
        // since captured locals must be effectively final.
        final String[] functionality = new String[1];
        final String[] modelName = new String[1];

        LayoutInflater factory = LayoutInflater.from(this);
        View myView = factory.inflate(R.layout.mylayout2, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();

        TextView tv_submitdata = myView.findViewById(R.id.tv_submit_data);
        TextView tv_cancel = myView.findViewById(R.id.tv_cancel);
        Spinner spnFunctionality = myView.findViewById(R.id.spn_functionality);
        EditText et_remoteid = myView.findViewById(R.id.et_remoteid);
        EditText et_modelName = myView.findViewById(R.id.et_modelName);
        EditText et_remoteName = myView.findViewById(R.id.et_remoteName);
        EditText et_area = myView.findViewById(R.id.et_area);

        // The current values appear only as hints, so a field left untouched reads back as an
        // empty string, not as the old value.
        et_area.setHint(""+irBlaster.getArea());
        et_remoteid.setHint(""+irBlaster.getRemoteId());
        et_remoteName.setHint(""+irBlaster.getRemoteName());
        et_modelName.setHint(""+irBlaster.getModelName());

        deleteDialog.setView(myView);
        // With cancelling turned off, the dialog closes only through the dismiss calls below, not
        // by tapping outside it or pressing back.
        deleteDialog.setCancelable(false);
        // The spinner index maps straight into this list, so index 0 gives "POWER" and index 5
        // gives "TEMPPLUS".
        ArrayList<String> spnList = new ArrayList<>();
        spnList.add("POWER");
        spnList.add("SWING");
        spnList.add("FAN");
        spnList.add("MODE");
        spnList.add("TEMPMINUS");
        spnList.add("TEMPPLUS");
        ArrayAdapter<String> functionalityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spnList);
        spnFunctionality.setAdapter(functionalityAdapter);

        spnFunctionality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner normally reports its initial selection once laid out, so
                // functionality[0] starts as "POWER" unless the user picks another item.
                functionality[0] = spnList.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        tv_submitdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelName[0]=irBlaster.getModelName();
                String dummyremoteid = et_remoteid.getText().toString();
                String dummymodelname = et_modelName.getText().toString();
                String dummyremotename = et_remoteName.getText().toString();
                String dummyarea = et_area.getText().toString();

                // Model name is checked before remote name, so only the first empty field gets an
                // error per tap and nothing is sent until both are filled.
                if(dummymodelname.isEmpty()){
                    et_modelName.setError("empty!");
                }
                else if (dummyremotename.isEmpty())
                {
                    et_remoteName.setError("empty!");

                }else {
                    // Keeps user id, product number, action id, protocol and blaster id from the
                    // tapped entry and takes functionality, remote name and model name from the
                    // dialog; the argument order must match the IRUpdate constructor.
                    IRUpdate irUpdate = new IRUpdate(irBlaster.getUserId(),irBlaster.getProductNumber(),irBlaster.getRemoteActionId(),functionality[0],dummyremotename,dummymodelname,irBlaster.getProtocol(),irBlaster.getBlasterId());
                    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                    retrofit2.Call<Responce> call = apiInterface.updateIRBlaster(irUpdate);
                    call.enqueue(new Callback<Responce>() {
                        @Override
                        public void onResponse(retrofit2.Call<Responce> call, Response<Responce> response) {
                            // Any other status leaves the dialog open with its input, so the user
                            // can submit again.
                            if (response.code() == 200 && response.isSuccessful()) {
                                deleteDialog.dismiss();
                                // The entry's protocol value is passed to the follow-up query.
                                gettingDataBasedOnProtocol(irBlaster.getProtocol());

                            }
                        }
                        @Override
                        public void onFailure(retrofit2.Call<Responce> call, Throwable t) {
                            // A network failure keeps the dialog open with its input and shows a
                            // message, so the user can submit again.
                            Toast.makeText(IREditActivity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
        deleteDialog.show();
    }


    /**
     * Queries entries matching the given value for the stored user and product, shows them in
     * recyclerView2 and then reloads the top list, so the two requests run one after the other.
     */
    private void gettingDataBasedOnProtocol(String protocol) {
        SharedPreferences sp = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        // Both keys default to an empty string when absent and are sent as they are.
        String aeno = sp.getString("productNumber", "");
        String email = sp.getString("UserId", "");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<List<IRBlaster>> call = api.gettingBasedOnProtocol(email,aeno,protocol);
        call.enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(retrofit2.Call<List<IRBlaster>> call, Response<List<IRBlaster>> response) {
                if (response.code() == 200 && response.isSuccessful()) {

                    List<IRBlaster> mainList2 = response.body();

                    // A new IREditAdapter2 is built on each success instead of reusing one,
                    // replacing whatever recyclerView2 showed before.
                    IREditAdapter2 irEditAdapter2= new IREditAdapter2(mainList2,IREditActivity.this);
                    recyclerView2.setAdapter(irEditAdapter2);
                    // Refreshes the top list after the second list is shown, so it reflects the
                    // update just made.
                    getIrBlasterData();

                }
            }
            // A failure leaves both lists unchanged.
            @Override
            public void onFailure(retrofit2.Call<List<IRBlaster>> call, Throwable t) {


            }
        });
    }


    /**
     * Fetches all blaster entries for the stored UserId and productNumber and replaces the top
     * list's adapter with one built from the result.
     */
    private void getIrBlasterData() {

        SharedPreferences sp = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        String aeno = sp.getString("productNumber", "");
        String email = sp.getString("UserId", "");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<List<IRBlaster>> call = api.doGetIrBlasterData(email,aeno);
        call.enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(retrofit2.Call<List<IRBlaster>> call, Response<List<IRBlaster>> response) {
                if (response.code() == 200 && response.isSuccessful()) {

                    // The response body becomes mainList as is; the row tap listener reads from
                    // this same list.
                    mainList = response.body();

                   // Both branches do the same work: a new IREditAdapter on mainList is attached
                   // and told to redraw, so an empty list simply shows no rows.
                   if(mainList.size() == 0){
                       mainIrBlasterAdapter = new IREditAdapter(mainList,IREditActivity.this);
                       recyclerView.setAdapter(mainIrBlasterAdapter);
                       mainIrBlasterAdapter.notifyDataSetChanged();
                   }else
                       {
                       mainIrBlasterAdapter = new IREditAdapter(mainList,IREditActivity.this);
                       recyclerView.setAdapter(mainIrBlasterAdapter);
                       mainIrBlasterAdapter.notifyDataSetChanged();
                   }

                }
            }
            @Override
            public void onFailure(retrofit2.Call<List<IRBlaster>> call, Throwable t) {
            }
        });
    }

    /**
     * Request object for updateIRBlaster; its fields are set once in the constructor and have no
     * getters.
     */
    public class IRUpdate {
        private String userid;
        private String productnumber;
        private String remoteactionid;
        private String functionality;
        private String remotename;
        private String modelname;
        private String protocol;
        private String blasterid;

        /**
         * The parameters are in the order of the call in openAddDialogue2, which passes positional
         * strings, so reordering them would silently swap values.
         */
        IRUpdate(String userid, String productnumber, String remoteactionid, String functionality, String remotename, String modelname, String protocol, String blasterid) {
            this.userid = userid;
            this.productnumber = productnumber;
            this.remoteactionid = remoteactionid;
            this.functionality = functionality;
            this.remotename = remotename;
            this.modelname = modelname;
            this.protocol = protocol;
            this.blasterid = blasterid;
        }
    }

    /**
     * Declared as an inner class so its buttons can call openAddDialogue2 on the enclosing
     * activity; it binds rows of ir_blaster_item22 with blaster id, serial number, functionality
     * and protocol name.
     */
    private class IREditAdapter2 extends RecyclerView.Adapter<IREditAdapter2.MyViewHolder> {

        private List<IRBlaster> irBlasterList;
        private Context context;
        private final Vibrator vibrator;




        IREditAdapter2(List<IRBlaster> irBlasterList, Context context) {
            this.irBlasterList = irBlasterList;
            this.context = context;
            this.vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

        }

        /**
         * Swaps in a new list and redraws every row.
         */
        void notifi(ArrayList<IRBlaster> irBlasterList) {
            this.irBlasterList = irBlasterList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ir_blaster_item22, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The entry is made final so the click listeners below can capture it; each listener
            // opens the dialog for its own row's entry.
            final IRBlaster irblaster = irBlasterList.get(position);

            holder.tv_blasterid.setText(""+irblaster.getBlasterId());

            // The serial number counts from 1, so position 0 shows "1".
            holder.tv_sno.setText(""+(position+1));


            holder.tv_fun.setText(""+irblaster.getFunctionalityl());





            // Both the action and edit buttons open the same edit dialog for this entry.
            holder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddDialogue2(irblaster);
                }
            });

            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddDialogue2(irblaster);
                }
            });


            // Turns the numeric protocol code string into a name, for example "3" into "NEC"; a
            // code outside "1" to "17" leaves the label with whatever text the view already had.
            switch (irblaster.getProtocol()) {
                case "1":
                    holder.tv_protocol.setText("RC5");
                    break;
                case "2":
                    holder.tv_protocol.setText("RC6");
                    break;
                case "3":
                    holder.tv_protocol.setText("NEC");
                    break;
                case "4":
                    holder.tv_protocol.setText("SONY");
                    break;
                case "5":
                    holder.tv_protocol.setText("PANASONIC");
                    break;
                case "6":
                    holder.tv_protocol.setText("JVC");
                    break;
                case "7":
                    holder.tv_protocol.setText("SAMSUNG");
                    break;
                case "8":
                    holder.tv_protocol.setText("WHYNTER");
                    break;
                case "9":
                    holder.tv_protocol.setText("AIWA_RC_T501");
                    break;
                case "10":
                    holder.tv_protocol.setText("LG");
                    break;
                case "11":
                    holder.tv_protocol.setText("SANYO");
                    break;
                case "12":
                    holder.tv_protocol.setText("MITSUBISHI");
                    break;
                case "13":
                    holder.tv_protocol.setText("DISH");
                    break;
                case "14":
                    holder.tv_protocol.setText("SHARP");
                    break;
                case "15":
                    holder.tv_protocol.setText("DENON");
                    break;
                case "16":
                    holder.tv_protocol.setText("PRONTO");
                    break;
                case "17":
                    holder.tv_protocol.setText("LEGO_PF");
                    break;
            }
        }
        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the adapter can be attached before any data
            // arrives.
            return irBlasterList == null ? 0 : irBlasterList.size();
        }




        class MyViewHolder extends RecyclerView.ViewHolder {
            Button btn_action, btn_edit;
            TextView tv_blasterid,tv_protocol,tv_sno,tv_fun;


            MyViewHolder(View itemView) {
                super(itemView);
                btn_action = itemView.findViewById(R.id.btn_action);
                btn_edit = itemView.findViewById(R.id.btn_edit);
                tv_blasterid = itemView.findViewById(R.id.tv_blasterid);
                tv_protocol = itemView.findViewById(R.id.tv_protocol);
                tv_sno = itemView.findViewById(R.id.tv_sno);
                tv_fun = itemView.findViewById(R.id.tv_fun);


            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.aven_icon_id:
                // Calling onResume directly reruns the fetch in it, which makes this icon act as a
                // refresh.
                onResume();
                return true;

            // item2 and item3 are consumed without any action, so they never reach the superclass
            // handler.
            case R.id.item2:
            {

                return true;
            }

            case R.id.item3:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
