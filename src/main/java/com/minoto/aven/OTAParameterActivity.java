/*
 * Lets the user pick a device slave ID from locally stored rooms and send it a registration
 * message through ControllingClass, and handles the device's replies. When a reply contains "cng",
 * it creates a four-digit code, mails it in the background and, if the mail went out, opens a
 * dialog where the code must be typed before a clear message for the old slave ID is sent. The UI
 * listeners, the reply handler, SendMail2 and the code dialog share state through fields:
 * selectedId, selectedChannel, the load-type flags, oldSLaveId, strOTP, isMailSend and isOTPCheck.
 * onResume must create control and databaseHelper before any send or code check uses them.
 */
package com.minoto.aven;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.irblaster.IRBlaster;
import com.minoto.aven.irblaster.IRBlasterActivity;
import com.minoto.aven.login.Mail;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class OTAParameterActivity extends BaseActivity implements ControllingClass.OnControlResponce {

    /**
     * Created in onResume and used only by the code dialog, to look up the stored channel of
     * oldSLaveId.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Recreated on every onResume, and again when the aven_icon_id menu item is pressed; every
     * outgoing message goes through it.
     */
    private ControllingClass control;
    private ControllingClass.OnControlResponce onControlResponce;
    private String strProductioNo, responceMqttStr = "";
    /**
     * Set by the spinner's selection listener: selectedId holds at most the first four characters
     * of the product number, and selectedChannel holds that row's channel.
     */
    private String selectedId = "", selectedChannel = "";
    private List<IRBlaster> irBlasterListMain;
    private IRBlasterActivity.IrBlasterAdapter333 irBlasterAdapter;
    private String userId;
    private CustomArrayAdapter customArrayAdapter;
    private List<DataModel> list2;
    /**
     * Must be true before the send button does anything; it is set by the spinner's touch
     * listener, not by its selection listener.
     */
    private boolean isTouch;
    /**
     * Load-type code: "0" for common or for nothing ticked, "1" for the gyeser box, "2" for the AC
     * box; the code dialog's submit button puts it into the clear message.
     */
    String isCheck = "0";
    /**
     * True while exactly one load-type checkbox is ticked; the send button refuses to send while
     * it is false.
     */
    boolean isCheckedd = false;
    private SharedPreferences shared;
    /**
     * Four-character slave ID taken from a "cng" reply; it is cleared again when "slave_ota_set"
     * arrives.
     */
    private String oldSLaveId = "";
    /**
     * Last generated four-digit code; the code dialog compares what the user types against it as a
     * string.
     */
    private String strOTP = "";
    /**
     * isMailSend is written by SendMail2 on its background thread and read in onPostExecute to
     * decide whether the dialog opens; isOTPCheck is true only briefly, between a successful match
     * and the reset that follows the send.
     */
    private boolean isMailSend, isOTPCheck;
    /**
     * Index of the highlighted tile in StaggedAdapter; it starts at 0, so the first tile is
     * highlighted before any tap.
     */
    private int getSelectedSlavePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otaparameter);

        LinearLayout linearLayout = findViewById(R.id.ota_ll);
        linearLayout.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("OTA Parameter");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The "email" value in these preferences is both the code's mail recipient and the address
        // shown in the code dialog.
        shared = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        RadioGroup rg = findViewById(R.id.radioGrp);
        Button sendBtn = findViewById(R.id.btn_send);
        CheckBox gyaserChbx = findViewById(R.id.gyeser_chbx);
        CheckBox ACChbx = findViewById(R.id.ac_chbx);
        CheckBox commonChbx = findViewById(R.id.common_chbx);
        Spinner activeDevices = findViewById(R.id.spn_new);
        LinearLayout linearLayout2 = findViewById(R.id.old_ll);
        RecyclerView mRecyclerView = findViewById(R.id.recler_view);
        // Three columns, filled vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);

        // The screen starts in "new" mode: old_ll is hidden and rdo_new is checked. The radio
        // listener below shows old_ll only for rdo_existed.
        linearLayout2.setVisibility(View.GONE);

        RadioButton rdo_new = findViewById(R.id.rdo_new);
        rdo_new.setChecked(true);

        DatabaseHelper helper = new DatabaseHelper(OTAParameterActivity.this);
        list2 = new ArrayList<>();
        list2.clear();
        // This same list instance backs both the spinner adapter and the grid adapter, so rows
        // added to list2 later show up in whichever adapter is notified.
        list2 = helper.getRoomsIdsList();
        customArrayAdapter = new CustomArrayAdapter(OTAParameterActivity.this, list2);
        StaggedAdapter staggedAdapter = new StaggedAdapter(list2, OTAParameterActivity.this);
        mRecyclerView.setAdapter(staggedAdapter);
        activeDevices.setAdapter(customArrayAdapter);
        activeDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Long product numbers are cut to four characters, so "AB12345" becomes "AB12";
                // values of four characters or fewer are kept as they are.
                String s = list2.get(i).getR_productNumber();
                if (s.length() > 4) {
                    s = s.substring(0, 4);
                }
                selectedChannel = list2.get(i).getChannel();
                selectedId = s;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        activeDevices.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // isTouch becomes true when the touch starts or the spinner is in the pressed
                // state; otherwise the "select ID" toast appears. Returning false lets the
                // spinner still handle the touch and open its list.
                if (view.isPressed() || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else {
                    isTouch = false;
                    Toast.makeText(getApplicationContext(), " Please select ID ", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rdo_existed:
                        linearLayout2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rdo_new:
                        linearLayout2.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // setChecked runs before the listener is attached, so the listener does not fire here;
        // that is why isCheckedd is set by hand to match the ticked common box.
        isCheckedd = true;
        commonChbx.setChecked(true);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: spinner touched, then load type chosen. The registration is
                // sent only while isMailSend and isOTPCheck are not both true.
                if (!isTouch) {
                    Toast.makeText(getApplicationContext(), " Please select ID ", Toast.LENGTH_SHORT).show();
                } else if (!isCheckedd) {
                    Toast.makeText(getApplicationContext(), "Please select load type", Toast.LENGTH_SHORT).show();
                } else {
                    if (isMailSend && isOTPCheck) {
                    } else {
                        if (selectedId != "" && selectedId != null) {
                            // For example, selectedId "AB12" and channel "3" produce
                            // "Slave@regAB123".
                            String message = "Slave@reg" + selectedId + selectedChannel;
                            control.particleSend(message);
                        }
                    }
                }
            }
        });

        // The three checkboxes behave as a single-choice group. Unticking the other two fires
        // their listeners with false, which clear isCheckedd, so the flag must be set to true
        // after those setChecked calls, as the ticked box's branch does. Unticking the only ticked
        // box leaves isCheckedd false and blocks sending.
        commonChbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ACChbx.setChecked(false);
                    gyaserChbx.setChecked(false);
                    isCheckedd = true;
                    isCheck = "0";
                } else {
                    isCheck = "0";
                    isCheckedd = false;
                    isCheck = "0";
                }
            }
        });
        gyaserChbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ACChbx.setChecked(false);
                    commonChbx.setChecked(false);
                    isCheckedd = true;
                    isCheck = "1";
                } else {
                    isCheckedd = false;
                    isCheck = "0";
                }
            }
        });
        ACChbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    gyaserChbx.setChecked(false);
                    commonChbx.setChecked(false);
                    isCheckedd = true;
                    isCheck = "2";
                } else {
                    isCheckedd = false;
                    isCheck = "0";
                }
            }
        });
    }

    @Override
    public void OnControlResponce(String s) {
        Log.e("TAG", "OTA P res " + s);
        final String res = s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!res.equals("")) {
                    // An exact "slave_ota_set" reply ends the reset cycle: it clears the check
                    // flag and the stored old slave ID, then tells the user the send worked.
                    if (res.equals("slave_ota_set")) {
                        isOTPCheck = false;
                        oldSLaveId = "";
                        Utils.showMessageDialog("Sent successfully!", OTAParameterActivity.this);
                    }
                }
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!res.equals("")) {
                    if (res.contains("cng")) {
                        // Relies on a "cng" reply being at least four characters long; the first
                        // four characters, trimmed, identify the slave to clear.
                        oldSLaveId = res.substring(0, 4).trim();
                        // Cleared before the mail is sent, so the dialog opens only if this
                        // particular send reports success.
                        isMailSend = false;
                        String name = shared.getString("email", "noreply@mail.example");
                        // With start and end both 0, letters=false and numbers=true,
                        // RandomStringUtils picks four characters from the digits only, for
                        // example "0472". Leading zeros are kept because the code is compared as a
                        // string.
                        strOTP = RandomStringUtils.random(4, 0, 0, false, true, null, new SecureRandom());
                        Log.e("TAG", " OTA OTP generated");
                        // args[0] is the recipient; the mail body reads the strOTP field directly.
                        new SendMail2().execute(name.trim(), strOTP);
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, with four one-digit boxes. Typing moves focus
     * forward and clearing a box moves focus back. The code is checked both when the fourth box
     * gets a digit and when the submit button is pressed, and only the close link dismisses the
     * dialog without a check.
     */
    public void openDilogOTAOTP() {
        isOTPCheck = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(OTAParameterActivity.this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.otaotp_view, null);

        final EditText editTextone = (EditText) view.findViewById(R.id.editTextone);
        final EditText editTexttwo = (EditText) view.findViewById(R.id.editTexttwo);
        final EditText editTextthree = (EditText) view.findViewById(R.id.editTextthree);
        final EditText editTextfour = (EditText) view.findViewById(R.id.editTextfour);
        Button btn = (Button) view.findViewById(R.id.sbt_btn);
        // Shows the saved address so the user knows where the code was mailed; it is blank if none
        // is saved.
        String userName = shared.getString("email", "");
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        TextView tv_emailid = (TextView) view.findViewById(R.id.tv_emailid);
        tv_emailid.setText(userName + "");

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOTPCheck = false;
                alertDialog.dismiss();

            }
        });

        editTextone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first box has no backward step because there is no box before it.
                if (editable.length() == 1) {
                    if (editTextone.getText().toString().length() == 1)
                    {
                        editTexttwo.requestFocus();
                    }
                }

            }
        });
        editTexttwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    if (editTexttwo.getText().toString().length() == 1)
                    {
                        editTextthree.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    if (editTexttwo.getText().toString().length() == 0)
                    {
                        editTextone.requestFocus();
                    }
                }
            }
        });
        editTextthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    if (editTextthree.getText().toString().length() == 1)
                    {
                        editTextfour.requestFocus();
                    }
                } else if (editable.length() == 0) {
                    if (editTextthree.getText().toString().length() == 0)
                    {
                        editTexttwo.requestFocus();
                    }
                }
            }
        });
        editTextfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    if (editTextfour.getText().toString().length() == 1)
                    {
                        // This path builds "Slave@" + oldSLaveId + "clr" + isCheck + channel, like
                        // the submit button's path, giving "Slave@AB12clr12" when isCheck is "1"
                        // and the channel is "2".
                        String strOTP1 = editTextone.getText().toString() + editTexttwo.getText().toString() + editTextthree.getText().toString() + editTextfour.getText().toString();
                        if (strOTP1.equals(strOTP)) {
                            isOTPCheck = true;
                            alertDialog.dismiss();
                            Toast.makeText(getApplication(), "Matched!", Toast.LENGTH_LONG).show();
                            if (selectedId != "" && selectedId != null) {
                                // Reads the channel stored for oldSLaveId, so databaseHelper must
                                // already exist from onResume.
                                String str = databaseHelper.getChannel(oldSLaveId);
                                String message = "Slave@" + oldSLaveId + "clr" + isCheck + str;
                                control.particleSend(message);

                                // Both flags are reset right after sending, so the send button can
                                // send registrations again.
                                isMailSend = false;
                                isOTPCheck = false;
                            }
                        } else {
                            Toast.makeText(getApplication(), "Not matched!", Toast.LENGTH_LONG).show();
                            isOTPCheck = false;
                        }
                    }

                } else if (editable.length() == 0) {
                    if (editTextfour.getText().toString().length() == 0)
                    {
                        editTextthree.requestFocus();
                    }
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the fourth box, but done on demand; an incomplete entry simply
                // fails to match.
                String strOTP1 = editTextone.getText().toString() + editTexttwo.getText().toString() + editTextthree.getText().toString() + editTextfour.getText().toString();
                if (strOTP1.equals(strOTP)) {
                    isOTPCheck = true;
                    alertDialog.dismiss();
                    Toast.makeText(getApplication(), "Matched!", Toast.LENGTH_LONG).show();
                    if (selectedId != "" && selectedId != null) {
                        String str = databaseHelper.getChannel(oldSLaveId);
                        String message = "Slave@" + oldSLaveId + "clr" + isCheck + str;
                        control.particleSend(message);
                        isMailSend = false;
                        isOTPCheck = false;
                    }
                } else {
                    Toast.makeText(getApplication(), "Not matched!", Toast.LENGTH_LONG).show();
                    isOTPCheck = false;
                }
            }
        });
        // The dialog owns the code-entry flow until a match or the close link dismisses it.
        alertDialog.show();
    }

    public void stateChanged() {
    }

    // Mails the OTP and opens the OTP dialog once it was sent
    public class SendMail2 extends AsyncTask<String, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * onPostExecute runs on the main thread after doInBackground, so it sees the isMailSend
         * value set there. If the mail failed or threw, the flag stays false and no dialog
         * appears.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isMailSend) {
                openDilogOTAOTP();
            } else {
                Toast.makeText(OTAParameterActivity.this, "Could not send the code. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * The mail goes to a fixed address and to args[0]; its body carries the current strOTP.
         */
        protected Void doInBackground(String... args) {
            Mail m = new Mail("noreply@mail.example", "YOUR_MAIL_PASSWORD");
            String[] toArr = {"noreply@mail.example", args[0]};
            m.setTo(toArr);
            m.setFrom("sender@mail.example");
            m.setSubject("This is an email sent from AVEN team !");
            m.setBody("Reset SlaveId OTP : " + strOTP);

            try {
                // Only a true result from Mail.send counts as sent.
                if (m.send()) {
                    isMailSend = true;
                } else {
                    isMailSend = false;
                }
            } catch (Exception e) {
                // A thrown exception is only logged; isMailSend keeps the false value set before
                // execute.
                Log.e("MailApp", "Could not send email", e);
            }
            return null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Forwards replies to the activity's own OnControlResponce. onBackPressed sets this
        // reference to null when the screen is left.
        onControlResponce = new ControllingClass.OnControlResponce() {
            @Override
            public void OnControlResponce(String s) {
                OTAParameterActivity.this.OnControlResponce(s);
            }
        };

        control = new ControllingClass(OTAParameterActivity.this, onControlResponce);
        // Created here instead of in onCreate, so it exists only once the activity has resumed.
        databaseHelper = new DatabaseHelper(OTAParameterActivity.this);
    }

    /**
     * Loads the IR blasters for the saved UserId and productNumber. Each blaster becomes a
     * DataModel with its blaster ID as the product number plus its area, and is appended to list2;
     * channel is left unset. The progress dialog is dismissed on both success and failure.
     */
    private void getIRModelsList() {
        final ProgressDialog pd = new ProgressDialog(OTAParameterActivity.this);
        pd.setMessage("loading");
        pd.show();
        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String userId = pref.getString("UserId", "");
        String productNumber = pref.getString("productNumber", "");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<IRBlaster>> call = apiService.doGetAvialableIRRemotes(userId, productNumber);
        call.enqueue(new Callback<List<IRBlaster>>() {
            @Override
            public void onResponse(Call<List<IRBlaster>> call, Response<List<IRBlaster>> response) {
                // A null or empty body leaves list2 unchanged.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        irBlasterListMain = response.body();
                        if (irBlasterListMain != null && irBlasterListMain.size() != 0) {
                            for (int i = 0; i < irBlasterListMain.size(); i++) {
                                DataModel dataModel = new DataModel();
                                dataModel.setR_productNumber(irBlasterListMain.get(i).getBlasterId());
                                dataModel.setArea(irBlasterListMain.get(i).getArea());
                                list2.add(dataModel);
                            }
                            // Only the spinner adapter is notified here, although StaggedAdapter
                            // shares the same list.
                            customArrayAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<IRBlaster>> call, Throwable t) {
                Toast.makeText(OTAParameterActivity.this, "failed!", Toast.LENGTH_LONG).show();
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.item2) {
            return true;
        }

        if (id == R.id.item3) {
            return true;
        }
        // Calls onResume directly to rebuild control and databaseHelper; item2 and item3 are
        // consumed without any action.
        if (id == R.id.aven_icon_id) {
            onResume();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this unsubscribes control and drops the callback
        // reference, then starts MainActivity; control must already exist from onResume.
        super.onBackPressed();
        control.particleUnsubcribe();
        onControlResponce = null;
        startActivity(new Intent(OTAParameterActivity.this, MainActivity.class));
    }

    /**
     * Shows a non-cancellable progress flower, then sends msg from a main-thread runnable that
     * also dismisses the flower if it is still showing.
     */
    private void setTimerFunction(final String msg) {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(OTAParameterActivity.this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                control.particleSend(msg);
                if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 50);
    }

    /**
     * Grid of room areas. Tapping a tile stores its position in the activity's
     * getSelectedSlavePosition and redraws every tile, so only that tile gets round_shape2.
     */
    public class StaggedAdapter extends RecyclerView.Adapter<StaggedAdapter.MyViewHolder> {
        private List<DataModel> items;
        Context context;
        int index = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_area, tv_name_atta;

            public MyViewHolder(View view) {
                super(view);
                tv_area = (TextView) view.findViewById(R.id.tv_area);
                tv_name_atta = (TextView) view.findViewById(R.id.tv_name_atta);

            }
        }

        public StaggedAdapter(List<DataModel> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public StaggedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_ota, parent, false);
            return new StaggedAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final StaggedAdapter.MyViewHolder holder, final int position) {
            holder.tv_area.setText(items.get(position).getArea());

            holder.tv_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this tile was bound, which stays correct
                    // because the full notifyDataSetChanged rebinds every tile.
                    getSelectedSlavePosition = position;
                    notifyDataSetChanged();
                }
            });

            if (getSelectedSlavePosition == position) {
                holder.tv_area.setBackgroundResource(R.drawable.round_shape2);
            } else {
                holder.tv_area.setBackgroundResource(R.drawable.round_shape);
            }


        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Spinner adapter over the shared list2; each row shows the area, the product number cut to
     * four characters, and the channel.
     */
    public class CustomArrayAdapter extends BaseAdapter {

        private Context context;
        private List<DataModel> items;

        CustomArrayAdapter(Context context, List<DataModel> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its holder built only when there is no view to recycle; a
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                //inflate the convertView
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.row_items_attarances2, parent, false);

                holder = new ViewHolder(convertView);
                // The inflated row itself is disabled.
                convertView.setEnabled(false);
                // These lookups replace the holder's tv_area and tv_name_atta found in the
                // ViewHolder constructor, so the tv_area and tv_name_atta IDs are the ones
                // actually used.
                holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
                holder.tv_name_atta = (TextView) convertView.findViewById(R.id.tv_name_atta);
                holder.tv_name_cha = (TextView) convertView.findViewById(R.id.tv_name_cha);
                convertView.setTag(holder);
            } else {
                //ViewHolder was previously set
                holder = (ViewHolder) convertView.getTag();
            }

            String str22 = "" + items.get(position).getR_productNumber();
            // Cut to four characters like the spinner's selection listener does.
            String r_productNumber = str22.length() > 4 ? str22.substring(0, 4) : str22;
            // The "" + prefix turns a null area or channel into the text "null" instead of
            // failing.
            holder.tv_area.setText("" + items.get(position).getArea());
            holder.tv_name_atta.setText("" + r_productNumber);
            holder.tv_name_cha.setText("" + items.get(position).getChannel());
            return convertView;
        }

        private class ViewHolder {
            TextView tv_area, tv_name_atta, tv_name_cha;

            ViewHolder(View v) {
                tv_name_atta = (TextView) v.findViewById(R.id.offtime_tv_);
                tv_area = (TextView) v.findViewById(R.id.ontime_tv_);
                tv_name_cha = (TextView) v.findViewById(R.id.tv_name_cha);

            }
        }
    }

    /**
     * Sorts DataModel items by channel in ascending numeric order. Each channel must parse as an
     * int or parseInt throws NumberFormatException. For example, "3" against "10" gives -7, so "3"
     * comes first, while plain string order would put "10" first.
     */
    public class EmployeeAgeComparator implements Comparator<DataModel> {
        @Override
        public int compare(DataModel emp1, DataModel emp2) {
            // here ascending order is implemented,
            // to do descending order reverse the
            // return statement signs
            return Integer.parseInt(emp1.getChannel()) - Integer.parseInt(emp2.getChannel());
        }
    }
}
