/*
 * Runs the login screen of the app in two modes, picked by the "loginType" value in the default
 * preferences. In internet mode it checks a customer or user account against the server: Volley
 * calls handle customer login, forgotten password and password change, and Retrofit calls handle
 * user login, OTP confirmation, push-token saving and device download. In home Wi-Fi mode it
 * compares the typed credentials with the ones saved by the last online login and requires the
 * phone to be on a known Wi-Fi network. After an online user login, the device list is written
 * into DatabaseHelper and the app opens MainActivity, or AddDeviceActivity when the account has no
 * products. Most steps share one SharedPreferences file and one editor held in fields, plus the
 * static strUserName/strPassword, so the order of writes and apply() calls decides what later
 * steps read. onResume also compares the installed version with the version scraped from the store
 * page.
 */
package com.minoto.aven.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.DiscoveryModel;
import com.minoto.aven.MSchedule;
import com.minoto.aven.R;
import com.minoto.aven.SSchedule;
import com.minoto.aven.Schedlues;
import com.minoto.aven.SlavesModel;
import com.minoto.aven.SubSlaveModel;
import com.minoto.aven.Token;
import com.minoto.aven.admincode.CustomerRegActivity;
import com.minoto.aven.app.AppController;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.app.WSCallerVersionListener;
import com.minoto.aven.homeremote.HomeRemoteActivity;
import com.minoto.aven.mainpage.GridviewAdapterForDilog;
import com.minoto.aven.mainpage.LoginModel;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.mainpage.SubLogin;
import com.minoto.aven.mainpage.UsersModel;
import com.minoto.aven.networkconnections.NetworkConnection;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;
import com.minoto.aven.version3.AddDeviceActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;

/**
 * The activity is its own WSCallerVersionListener, so onGetResponse(true) leads to
 * showUpdateDialog. It is also the OnControlResponce that onResume hands to a new
 * ControllingClass; OnControlResponce and stateChanged are empty in this class.
 */
public class LoginActivty extends BaseActivity implements WSCallerVersionListener, ControllingClass.OnControlResponce {
    /**
     * Used only by requestPermission; onRequestPermissionsResult reacts only to 1234, the code
     * tryToReadSSID uses, so a result for this code is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    boolean doubleBackToExitPressedOnce = false;
    ImageView img_logo;
    Button btn_login;
    Button reg;
    RadioButton user_rdo_btn;
    RadioButton cust_rdo_btn;
    private Button login_home;
    /**
     * Static, so the last typed credentials outlive this instance. getDataFromServer reads
     * strUserName when it saves the push token, so a login click must have set it first. The
     * internet path stores the name upper-cased and the Wi-Fi path stores it as typed.
     */
    static String strUserName;
    static String strPassword;
    /**
     * Points back at this activity and is passed to ControllingClass in onResume; it stays null
     * until the first onResume.
     */
    private ControllingClass.OnControlResponce onControlResponce;
    private TextInputEditText eitx_username;
    private ShowHidePasswordEditText et_password;
    /**
     * The preferences file is named after the package. It holds credentials, SSID, product number,
     * OTP, push token and screen flags, and it is re-read in several handlers so they see the
     * latest values.
     */
    private SharedPreferences sPreference;
    /**
     * One editor is shared by every method here, so a put made in one place stays pending until
     * the next apply() on this editor, wherever that call happens.
     */
    private SharedPreferences.Editor editor;
    /**
     * Local store for devices and schedule events; the login paths clear its rows and refill them
     * from the server.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Rebuilt on every onResume; no method in this class calls it.
     */
    private ControllingClass control;
    String device_unique_id;
    private String imei;
    TextView forgot_psw_tv;
    private String shortId;
    String IMEI;
    /**
     * Holds "CUST" or "USER" once onCreate has run. It picks the endpoint for login, forgotten
     * password and password change, and the hints in the forgotten-password dialog.
     */
    String rdo_value = "";
    /**
     * Tag attached to every Volley request this activity adds through AppController.
     */
    String tag_string_req = "string_req";
    /**
     * Filled in onResume from the package info and compared, ignoring case, with the store version
     * in GetVersionCode.onPostExecute.
     */
    private String currentVersion;
    /**
     * Starts true and nothing in this class changes it, so pressing cancel in showUpdateDialog
     * always finishes the activity.
     */
    boolean isForceUpdate = true;
    /**
     * Set by the two mode tabs. The login click decides its path from the "loginType" preference,
     * not from this field.
     */
    private boolean isInternetCall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.leftt);
        // The toolbar arrow does the same as onBackPressed: it starts MLoginActivity and does not
        // finish this one.
        mToolbar.setNavigationOnClickListener(v -> startActivity(new Intent(LoginActivty.this, MLoginActivity.class)));

        TextView signup = findViewById(R.id.tv_create_cust);
        signup.setOnClickListener(view -> startActivity(new Intent(LoginActivty.this, CustomerRegActivity.class)));

        // apply() right after edit() has no puts to write; it only gets the shared editor ready
        // for later use.
        sPreference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = sPreference.edit();
        editor.apply();
        databaseHelper = new DatabaseHelper(this);

        eitx_username = findViewById(R.id.username);

        forgot_psw_tv = findViewById(R.id.forgot_psw_tv);
        et_password = findViewById(R.id.password);

        forgot_psw_tv.setOnClickListener(view -> getForgottPasswordDilog());

        cust_rdo_btn = findViewById(R.id.cust_rdo_btn);
        user_rdo_btn = findViewById(R.id.user_rdo_btn);

        // The login button writes its own name into one of these keys and clears the other. A
        // non-empty "CUST" wins over "USER", and with neither set, for example on first run,
        // customer mode is the default.
        String cust_rdovalue = sPreference.getString("CUST", "");
        String user_rdovalue = sPreference.getString("USER", "");
        if (!cust_rdovalue.isEmpty()) {
            rdo_value = "CUST";
            cust_rdo_btn.setChecked(true);
        } else if (!user_rdovalue.isEmpty()) {
            rdo_value = "USER";
            user_rdo_btn.setChecked(true);
        } else {
            rdo_value = "CUST";
            cust_rdo_btn.setChecked(true);
        }

        // Two separate credential pairs are kept: UserId/Password from the user login and the
        // forgotten-password reply, and customerid/customerpsw, which custLogin saves only after
        // the server returns at least one user.
        String userId = sPreference.getString("UserId", "");
        String user_Psw = sPreference.getString("Password", "");

        String userId_1 = sPreference.getString("customerid", "");
        String user_Psw_1 = sPreference.getString("customerpsw", "");

        // rdo_value can only be "CUST" or "USER" here, so the default branch just repeats the
        // customer case.
        switch (rdo_value) {
            case "CUST":
                eitx_username.setText(userId_1);
                et_password.setText(user_Psw_1);
                break;
            case "USER":
                eitx_username.setText(userId);
                et_password.setText(user_Psw);
                break;
            default:
                eitx_username.setText(userId_1);
                et_password.setText(user_Psw_1);
                break;
        }
        img_logo = findViewById(R.id.logo);
        btn_login = findViewById(R.id.login);
        login_home = findViewById(R.id.login_home);
        reg = findViewById(R.id.reg);

        reg.setOnClickListener(view -> startActivity(new Intent(LoginActivty.this, CustomerRegActivity.class)));

        // Checks the typed credentials offline against the pair saved by the last online user
        // login, then also requires the stored SSID to match the current Wi-Fi before it opens
        // HomeRemoteActivity.
        login_home.setOnClickListener(view -> {

            strUserName = eitx_username.getText().toString().trim();
            strPassword = et_password.getText().toString().trim();

            sPreference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            final SharedPreferences.Editor editor1 = sPreference.edit();
            String userId1 = sPreference.getString("UserId", "");
            String user_Psw1 = sPreference.getString("Password", "");
            String ssid = sPreference.getString("ssid", "");

            // Only the case where both fields are empty is caught here; one empty field falls
            // through and fails the equality test below.
            if (strUserName.isEmpty() && strPassword.isEmpty()) {
                Toast.makeText(getBaseContext(), "Please Enter UserName and Password", Toast.LENGTH_LONG).show();
            } else if (userId1.isEmpty() && user_Psw1.isEmpty()) {

                Toast.makeText(getBaseContext(), "Please Login again", Toast.LENGTH_LONG).show();
            } else if (strUserName.equals(userId1) && strPassword.equals(user_Psw1)) {

                // tryToReadSSID may ask for the location permission and return at once; the user
                // then has to tap again after granting it.
                String currentSsid = tryToReadSSID();
                boolean ss = locationstatus();

                if (ssid.equals(currentSsid) && ss) {
                    // Clears the remembered room name and position so HomeRemoteActivity opens on
                    // its first entry.
                    editor1.putString("clickRName", "");
                    editor1.putInt("clickRposition", 0);
                    editor1.apply();
                    startActivity(new Intent(LoginActivty.this, HomeRemoteActivity.class));

                } else {

                    Utils.showMessageDialog("Please connect: " + ssid, LoginActivty.this);
                }

            } else {
                Toast.makeText(getBaseContext(), "Invalid credentials! ", Toast.LENGTH_LONG).show();
            }
        });
        btn_login.setOnClickListener(view -> {

            // Only the exact value "internet", which is also the default when the key is unset,
            // takes the online path; any other stored value, such as the one the Wi-Fi tab writes,
            // takes the offline path below.
            if (PreferenceManager.getDefaultSharedPreferences(LoginActivty.this).getString("loginType", "internet").equals("internet")) {
                // The online path upper-cases the name before sending it, so the server always
                // gets it in capitals.
                strUserName = eitx_username.getText().toString().trim().toUpperCase();
                strPassword = et_password.getText().toString().trim();

                try {
                    // Two writes to "token" happen here. The synchronous getToken() value is
                    // stored at once, and the success listener overwrites it with the token from
                    // getInstanceId() when that task completes, so userLogin2 sends whichever
                    // value arrived last.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Initialises Firebase before FirebaseInstanceId is used. Any
                            // exception is swallowed, so a token failure never blocks the login
                            // below.
                            FirebaseApp.initializeApp(LoginActivty.this);
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                        @Override
                                        public void onSuccess(InstanceIdResult instanceIdResult) {
                                            String token = instanceIdResult.getToken();
                                            editor.putString("token", token);
                                            editor.apply();

                                        }
                                    });
                            editor.putString("token", FirebaseInstanceId.getInstance().getToken());
                            editor.apply();

                        }
                    });
                } catch (Exception e) {
                }

                // Checks connectivity before looking at the fields, so with no network the user
                // sees only the connection toast, even if the fields are empty.
                if (NetworkConnection.hasNetworkConnection(LoginActivty.this)) {
                    if (strUserName.length() > 0 && strPassword.length() > 0) {
                        if (rdo_value.equals("USER")) {
                            // The account type is saved before the server answers, so the next
                            // onCreate preselects it even if this login fails.
                            editor.putString("USER", "USER");
                            editor.putString("CUST", "");
                            editor.apply();
                            userLogin2(strUserName, strPassword, true);
                        } else if (rdo_value.equals("CUST")) {
                            // custLogin only queues a request, so saving the type right after it
                            // still happens before any reply comes back.
                            custLogin(strUserName, strPassword);
                            editor.putString("CUST", "CUST");
                            editor.putString("USER", "");
                            editor.apply();
                        }
                    } else {
                        // Either field empty lands here; each empty field gets its own inline
                        // error.
                        Toast.makeText(LoginActivty.this, "Invalid UserName/Password", Toast.LENGTH_LONG).show();
                        if (strUserName.isEmpty()) {
                            eitx_username.setError("required!");
                        }
                        if (strPassword.isEmpty()) {
                            et_password.setError("required!");
                        }

                    }
                } else {
                    Toast.makeText(LoginActivty.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            } else {

                // Offline path: the name is trimmed but not upper-cased, so it must match the
                // stored UserId exactly, including case.
                strUserName = eitx_username.getText().toString().trim();
                strPassword = et_password.getText().toString().trim();

                sPreference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                final SharedPreferences.Editor editor1 = sPreference.edit();
                String userId1 = sPreference.getString("UserId", "");
                String user_Psw1 = sPreference.getString("Password", "");
                String ssid = sPreference.getString("ssid", "");
                // Saved by a successful online user login from the first product in the server's
                // list.
                String productNumber = sPreference.getString("productNumber", "");

                if (strUserName.isEmpty() && strPassword.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please Enter UserName and Password", Toast.LENGTH_LONG).show();
                } else if (userId1.isEmpty() && user_Psw1.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please Login again", Toast.LENGTH_LONG).show();
                } else if (strUserName.equals(userId1) && strPassword.equals(user_Psw1)) {

                    String currentSsid = tryToReadSSID();
                    boolean ss = locationstatus();

                    // substring(1, 4) below needs at least four characters. Any product number of
                    // five characters or fewer is refused, so the user must log in online first.
                    if (productNumber.length() <= 5) {
                        Utils.showMessageDialog("Please Login in internet Mode Once", LoginActivty.this);
                        return;
                    } else if (productNumber.length() > 5) {
                        // Takes characters 1 to 3 and appends their ASCII codes as decimal
                        // numbers. For example, product number "X123ABC" gives "123", the bytes
                        // 49, 50 and 51, and so the name "A49V50E51N".
                        String asd = productNumber.substring(1, 4);
                        byte b[] = asd.getBytes(StandardCharsets.US_ASCII);
                        // Device access point name derived from the product number
                        String name = "A" + b[0] + "V" + b[1] + "E" + b[2] + "N";

                        // Accepts either the SSID saved at online login or the derived device
                        // network name; both also need locationstatus() to be true.
                        if ((ssid.equals(currentSsid) || name.equals(currentSsid)) && ss) {
                            editor1.putString("clickRName", "");
                            editor1.putInt("clickRposition", 0);
                            editor1.apply();
                            startActivity(new Intent(LoginActivty.this, HomeRemoteActivity.class));

                        } else {

                            // Both names are shown so the user knows which network to join; the
                            // return also skips hideKeyboard below.
                            Utils.showMessageDialog("Please Connect Wifi : " + ssid + " Or " + name, LoginActivty.this);
                            return;
                        }
                    }

                } else {
                    Toast.makeText(getBaseContext(), "Invalid credentials! ", Toast.LENGTH_LONG).show();
                }
            }

            // Runs after either path unless one of the returns above has already left the handler.
            hideKeyboard(LoginActivty.this);

        });

        TextView tvInternet = findViewById(R.id.tvInternet);
        TextView tvWlan = findViewById(R.id.tvWlan);
        // The tabs only change the highlight and the stored login type; the type is read again on
        // each login click, so switching takes effect on the next tap.
        tvWlan.setOnClickListener(view -> {
            tvWlan.setBackground(getResources().getDrawable(R.drawable.boarder_swap));
            tvInternet.setBackground(null);
            isInternetCall = false;
            // Writes MLoginActivity.HOME_WIFI, which the login click treats as offline because it
            // is compared only against "internet".
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("loginType", MLoginActivity.HOME_WIFI).apply();

        });
        tvInternet.setOnClickListener(view -> {
            tvInternet.setBackground(getResources().getDrawable(R.drawable.boarder_swap));
            tvWlan.setBackground(null);
            isInternetCall = true;
            // Writes MLoginActivity.INTERNET to the same key that the login click reads.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("loginType", MLoginActivity.INTERNET).apply();

        });

    }
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 1234 matches the code tryToReadSSID uses. On a grant the SSID is read again but the
        // result is thrown away; a caller gets the value on its next call.
        switch (requestCode) {
            case 1234: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tryToReadSSID();
                }
                break;
            }
        }
    }

    /**
     * Returns the SSID of the current Wi-Fi, or an empty string when fine location is not granted
     * or the connection is not yet COMPLETED. A missing permission starts a permission request and
     * returns at once.
     */
    private String tryToReadSSID() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the answer arrives later in onRequestPermissionsResult
            // under code 1234.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1234);
        } else {
            WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                String ssid = wifiInfo.getSSID();
                // Android reports the SSID wrapped in double quotes. Dropping the first and last
                // characters and then any remaining quotes turns "\"HomeNet\"" into "HomeNet".
                String ssid1 = ssid.substring(1, ssid.length() - 1);
                return ssid1.replace("\"", "");

            }
        }

        return ("");
    }


    /**
     * Returns true when both the GPS and the network location providers are on; otherwise it shows
     * a dialog that can open the system location settings.
     */
    private boolean locationstatus() {
        // A one-element array lets the anonymous button listeners write the flag, because captured
        // locals must be effectively final.
        final boolean[] status = new boolean[1];

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be enabled; GPS on its own is not enough.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status[0] = true;
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Location Services Not Active");
            dialog.setMessage("Please enable Location Services and GPS");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    status[0] = true;
                    paramDialogInterface.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                    paramDialogInterface.dismiss();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    paramDialogInterface.dismiss();
                    status[0] = false;
                }
            });


            AlertDialog alert = dialog.create();
            // Taps outside the dialog do not close it, so the user has to answer one of the two
            // buttons.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
        return status[0];

    }

    /**
     * Checks fine location, the permission that tryToReadSSID needs, through the application
     * context.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for READ_PHONE_STATE under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Passing null as the Cancel listener still closes the dialog, since AlertDialog buttons
        // dismiss by default.
        new AlertDialog.Builder(LoginActivty.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onGetResponse(boolean isUpdate) {
        if (isUpdate) {
            showUpdateDialog();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled. "Update now" opens the store page through a market
     * URI, and cancel closes the app screen while isForceUpdate is true.
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.update_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This path has no web fallback, unlike GetVersionCode, so a device with no
                // handler for market links throws here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isForceUpdate) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // Encodes a value for use in a URL query string.
    private static String encodeParam(String value) {
        try {
            // Query values go through this helper so spaces and symbols stay inside one parameter:
            // "a b&c" becomes "a+b%26c". String.valueOf turns a null argument into the text
            // "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Android, so this branch only satisfies the checked
            // exception and returns the raw value.
            return String.valueOf(value);
        }
    }

    /**
     * Forgotten-password dialog. The user picks ID, email or mobile number; the server sends an
     * OTP; a matching OTP then opens showDialogChangepassword for the user id the server returned.
     */
    private void getForgottPasswordDilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.forgott_layout, null);
        builder.setView(dialogView);

        final AlertDialog forogtdilog = builder.create();

        final EditText textViewUser = dialogView.findViewById(R.id.email_edtext);
        final EditText otp_edtext = dialogView.findViewById(R.id.otp_edtext);
        final TextView responce_tv = dialogView.findViewById(R.id.responce_tv);
        final Button login_button = dialogView.findViewById(R.id.login_button);
        final Button verify_button = dialogView.findViewById(R.id.verify_button);
        final RadioGroup radioGroup = dialogView.findViewById(R.id.radio_grp);
        final RadioButton userid_rdo = dialogView.findViewById(R.id.userid_rdo);
        final RadioButton emailid_rdo = dialogView.findViewById(R.id.emailid_rdo);
        final RadioButton mobileno_rdo = dialogView.findViewById(R.id.mobileno_rdo);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);

        // The progress bar and response text stay hidden until a request is sent.
        progressBar.setVisibility(View.GONE);
        responce_tv.setVisibility(View.GONE);
        // Clearing and then checking the ID option fires the change listener, so the input gets
        // its ID setup before the dialog appears.
        radioGroup.clearCheck();
        userid_rdo.setChecked(true);


        // The labels follow the account type chosen on the main screen, and the request URL
        // follows it too.
        if (rdo_value.equals("CUST")) {
            textViewUser.setHint("Enter Customer Id");
            userid_rdo.setText("Customer ID");
        } else if (rdo_value.equals("USER")) {
            userid_rdo.setText("User ID");
            textViewUser.setHint("Enter User Id");

        }

        verify_button.setOnClickListener(view -> {
            String otp = otp_edtext.getText().toString().trim();
            // The expected code is read from preferences on each tap, so it reflects the last
            // successful request from getForgetPasswordfromServer.
            shortId = sPreference.getString("otp", "");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            hideKeyboard(LoginActivty.this);
            // An empty entry is rejected even when no OTP is stored, so blank never matches.
            if (!otp.isEmpty() && shortId.equals(otp)) {
                forogtdilog.dismiss();
                // The id comes from the "UserId" key that getForgetPasswordfromServer wrote from
                // the server reply, not from the text the user typed.
                String userId = sPreference.getString("UserId", "");
                if (userId != null) {
                    showDialogChangepassword(userId);
                }
            } else {
                Toast.makeText(getBaseContext(), "Invalid OTP!", Toast.LENGTH_LONG).show();
            }

        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            RadioButton rb;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                rb = group.findViewById(checkedId);
                // clearCheck() reports -1 with no button, so that case is skipped.
                if (null != rb && checkedId > -1) {
                    switch (checkedId) {
                        case R.id.userid_rdo:
                            // Allows up to 150 characters for IDs and email addresses.
                            textViewUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                            textViewUser.setText(null);

                            if (rdo_value.equals("CUST")) {
                                textViewUser.setHint("Enter Customer Id");
                                userid_rdo.setText("Customer ID");
                            } else if (rdo_value.equals("USER")) {
                                userid_rdo.setText("User ID");
                                textViewUser.setHint("Enter User Id");

                            }

                            textViewUser.setInputType(InputType.TYPE_CLASS_TEXT);
                            textViewUser.setSelection(0);
                            textViewUser.setFocusable(true);
                            textViewUser.requestFocus();
                            imm.showSoftInput(textViewUser, InputMethodManager.SHOW_IMPLICIT);
                            break;

                        case R.id.emailid_rdo:
                            textViewUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                            // Prefills the domain and puts the cursor at position 0, so the user
                            // types the part before it; the send step requires this domain to stay
                            // in the text.
                            textViewUser.setText("@gmail.com");
                            textViewUser.setSelection(0);
                            textViewUser.requestFocus();
                            textViewUser.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            textViewUser.setFocusable(true);
                            imm.showSoftInput(textViewUser, InputMethodManager.SHOW_IMPLICIT);
                            break;

                        case R.id.mobileno_rdo:
                            // Ten characters at most, which matches the exact-length check before
                            // sending.
                            textViewUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            textViewUser.setMaxWidth(10);
                            textViewUser.setText(null);
                            textViewUser.setFocusable(true);
                            textViewUser.requestFocus();
                            textViewUser.setHint("Enter Mobile No");
                            textViewUser.setInputType(InputType.TYPE_CLASS_PHONE);
                            textViewUser.setSelection(0);
                            imm.showSoftInput(textViewUser, InputMethodManager.SHOW_IMPLICIT);
                            break;
                    }
                }

            }

        });

        // Each branch sends the value in one query field and leaves the other two empty, so the
        // server knows which kind of identifier it got.
        login_button.setOnClickListener(view -> {
            String user_input = textViewUser.getText().toString().trim();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            hideKeyboard(LoginActivty.this);
            if (NetworkConnection.hasNetworkConnection(LoginActivty.this)) {
                if (userid_rdo.isChecked()) {

                    if (rdo_value.equals("CUST")) {
                        // For a customer id ABC this gives
                        // "customer-forgot-password?customerloginid=ABC&email=&mobileno=" after
                        // the base URL.
                        String murl = Utils.strBaseURL + "customer-forgot-password?customerloginid=" + encodeParam(user_input) + "&email=&mobileno=";
                        getForgetPasswordfromServer(murl, responce_tv, progressBar);
                    } else if (rdo_value.equals("USER")) {
                        String murl = Utils.strBaseURL + "forgot-password?userid=" + encodeParam(user_input) + "&email=&mobileno=";
                        getForgetPasswordfromServer(murl, responce_tv, progressBar);
                    }

                } else if (emailid_rdo.isChecked()) {
                    // Only values containing "@gmail.com" are sent; any other address is refused
                    // here.
                    if (user_input.contains("@gmail.com")) {
                        if (rdo_value.equals("CUST")) {
                            String murl = Utils.strBaseURL + "customer-forgot-password?customerloginid=" + "&email=" + encodeParam(user_input) + "&mobileno=";
                            getForgetPasswordfromServer(murl, responce_tv, progressBar);
                        } else if (rdo_value.equals("USER")) {
                            String murl = Utils.strBaseURL + "forgot-password?userid=" + "&email=" + encodeParam(user_input) + "&mobileno=";
                            getForgetPasswordfromServer(murl, responce_tv, progressBar);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Invalid entry!", Toast.LENGTH_LONG).show();
                    }

                } else if (mobileno_rdo.isChecked()) {
                    // Exactly ten characters are needed; the input type limits entry to phone
                    // characters, but the check itself only counts length.
                    if (user_input.length() == 10) {
                        if (rdo_value.equals("CUST")) {
                            String murl = Utils.strBaseURL + "customer-forgot-password?customerloginid=" + "&email=" + "&mobileno=" + encodeParam(user_input);
                            getForgetPasswordfromServer(murl, responce_tv, progressBar);
                        } else if (rdo_value.equals("USER")) {
                            String murl = Utils.strBaseURL + "forgot-password?userid=" + "&email=" + "&mobileno=" + encodeParam(user_input);
                            getForgetPasswordfromServer(murl, responce_tv, progressBar);
                        }

                    } else {
                        Toast.makeText(getBaseContext(), "Invalid entry!", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getBaseContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();

            }
        });
        forogtdilog.show();


    }

    /**
     * Fills the bar from 0 to 100 in steps of 1 with 20 ms between steps, about two seconds in
     * all. The bar is not tied to the request's progress.
     */
    private void playprogressbar(ProgressBar progressBar) {
        final int[] progressStatus = {0};
        progressBar.setVisibility(View.VISIBLE);
        // The Handler is created on the calling (UI) thread, so the posted setProgress calls run
        // there and not on the worker thread.
        Handler handler = new Handler();

        new Thread(() -> {
            while (progressStatus[0] < 100) {
                progressStatus[0] += 1;
                // Each post reads the shared array when it runs, so the bar can skip values if the
                // worker has moved ahead; it still ends at 100.
                handler.post(() -> progressBar.setProgress(progressStatus[0]));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks for a new password twice for the given id and sends it to the endpoint for the current
     * account type; on success updateData mails the result and closes the dialog.
     */
    private void showDialogChangepassword(String userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        EditText et_old_password = dialogView.findViewById(R.id.et_old_password);
        EditText et_new_password = dialogView.findViewById(R.id.et_new_password);
        EditText et_new_con_password = dialogView.findViewById(R.id.et_new_con_password);
        EditText user_id_et = dialogView.findViewById(R.id.user_id_et);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        ProgressBar progress = dialogView.findViewById(R.id.progress);
        // The id comes from the OTP step and is shown read-only, so the request always uses that
        // id.
        user_id_et.setText(userId);
        user_id_et.setClickable(false);
        user_id_et.setEnabled(false);
        builder.setView(dialogView);
        builder.setTitle("Change Password");
        builder.setPositiveButton("Change Password", (dialog, which) -> {

        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Replaces the default click handling so the dialog stays open on validation errors
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String oldPassword = et_old_password.getText().toString();
            String newPassword = et_new_password.getText().toString();
            String newConPassword = et_new_con_password.getText().toString();
            String Uid = user_id_et.getText().toString();

            // Both new-password fields must be non-empty and equal. Empty fields are reported
            // inside the dialog, and a mismatch through a toast.
            if (!(newPassword.isEmpty()) && !(newConPassword.isEmpty())) {

                if (newPassword.equals(newConPassword)) {

                    progress.setVisibility(View.VISIBLE);
                    if (NetworkConnection.hasNetworkConnection(LoginActivty.this)) {
                        if (rdo_value.equals("CUST")) {
                            // Only the id and the new password go in the query; the old-password
                            // field is read above but not sent.
                            String murl = Utils.strBaseURL + "customer-forgot-change-password?custloginid=" + encodeParam(Uid) + "&newpassword=" + encodeParam(newPassword);
                            updateData(dialog, murl);
                        } else if (rdo_value.equals("USER")) {
                            String murl = Utils.strBaseURL + "user-forgot-change-password?userid=" + encodeParam(Uid) + "&newpassword=" + encodeParam(newPassword);
                            updateData(dialog, murl);
                        }


                    } else {
                        Toast.makeText(LoginActivty.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivty.this, "password not matched !", Toast.LENGTH_LONG).show();
                }
            } else {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText("Fields are empty");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new ControllingClass is created each time the screen returns; a failure is logged
            // and does not stop onResume.
            onControlResponce = this;
            control = new ControllingClass(this, onControlResponce);
        } catch (Exception e) {
            Log.e("Splash Activity", "Exception" + e.getMessage());
        }

        sPreference = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String userId = sPreference.getString("UserId", "");
        String user_Psw = sPreference.getString("Password", "");
        // Both branches hide login_home and show btn_login, so the stored credentials do not
        // change which button appears.
        if (userId.isEmpty() && user_Psw.isEmpty()) {
            login_home.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);

        } else {

            login_home.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
        }

        try {
            // versionName comes from the installed package; if the lookup fails, currentVersion
            // keeps its earlier value.
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The store check runs on every resume that has a network connection and shows its dialog
        // only when the versions differ.
        if (NetworkConnection.hasNetworkConnection(this)) {
            new GetVersionCode().execute();
        }
    }

    /**
     * Sends the password-change GET. A reply that parses as JSON starts SendMail2 and closes the
     * dialog; a JSON error shows a toast and leaves the dialog open.
     */
    private void updateData(AlertDialog dialog, String murl) {

        StringRequest strRLogin = new StringRequest(Request.Method.GET, murl,
                (Response.Listener<String>) response -> {
                    // A null or empty reply does nothing, and the dialog stays open.
                    if (response != null && response.length() != 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String email = jsonObject.getString("emailid");
                            String message = jsonObject.getString("message");
                            String password = jsonObject.getString("password");
                            String userId = jsonObject.getString("userid");


                            // The arguments are passed in the order SendMail2 expects: args[0]
                            // email, args[1] message, args[2] password, args[3] user id.
                            new SendMail2().execute(email, message, password, userId);

                        } catch (JSONException e) {
                            Toast.makeText(LoginActivty.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The dialog closes only after the reply parsed and the mail task started.
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                },
                error -> {
                    // The toast and the dialog cancel below run only when Volley attached an HTTP
                    // response to the error.
                    if (error != null && error.networkResponse != null) {
                        error.printStackTrace();
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            String errorString = new String(response.data);
                        }
                        // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                        // tested first or it would show the generic network message.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No Internet Connection Please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout Please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();


                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                        }
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.cancel();
                        }
                    }
                });
        // 5000 ms timeout with one retry and backoff 1.0; Volley adds timeout times multiplier
        // before the retry, so the second attempt waits 10000 ms.
        strRLogin.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRLogin, tag_string_req);
    }

    /**
     * Requests an OTP for the forgotten-password flow. It starts the progress animation, and on
     * "Success" with an otp field it stores the otp and user id that the verify button checks
     * later.
     */
    private void getForgetPasswordfromServer(String murl, TextView responce_tv, ProgressBar progressBar) {
        playprogressbar(progressBar);
        Log.e("TAG", " mUrl :  " + murl);
        StringRequest strRLogin = new StringRequest(Request.Method.GET, murl,
                (Response.Listener<String>) response -> {
                    Log.e("TAG", " with Otp  response received");
                    // The answer is shown in responce_tv. A missing message, a non-"Success"
                    // message or invalid JSON each gives an error text.
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            responce_tv.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            if (!jsonObject.isNull("message")) {

                                // Only an exact "Success" counts here, unlike custLogin, which
                                // accepts any message containing it.
                                if (jsonObject.getString("message").equals("Success")) {
                                    if (!jsonObject.isNull("otp")) {
                                        shortId = jsonObject.getString("otp");
                                        shortId = jsonObject.getString("otp");
                                        // Stores the OTP and the user id under the same "UserId"
                                        // key as the online login, so the offline credential check
                                        // afterwards compares against this id.
                                        editor.putString("otp", shortId);
                                        editor.putString("UserId", jsonObject.getString("userid"));
                                        editor.apply();
                                        responce_tv.setText("Send otp to : " + jsonObject.getString("email"));
                                        Log.e("TAG", " OTP stored");
                                    }
                                } else {
                                    responce_tv.setText("Error : " + jsonObject.getString("message"));

                                }

                            } else {

                                responce_tv.setText("Error : " + "Failed!");
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            responce_tv.setText("Error : " + "Failed!");
                        }

                    }
                },
                error -> {
                    if (error != null) {
                        error.printStackTrace();
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            String errorString = new String(response.data);
                        }
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No internet connection please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Authentication error!", Toast.LENGTH_SHORT).show();


                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Server side error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Network error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parse error!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(LoginActivty.this, "Error!", Toast.LENGTH_LONG).show();

                        }


                        // Hides the progress bar on every error branch; success hides it in the
                        // listener above.
                        progressBar.setVisibility(View.GONE);
                    }
                });
        strRLogin.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRLogin, tag_string_req);
    }

    /**
     * Customer login through Volley. The reply's nested user list becomes UsersModel items; when
     * any exist, the customer credentials are saved and showAlertDilogue lets the customer pick
     * one user to log in as.
     */
    private void custLogin(String userId, String user_Psw) {
        final ArrayList<UsersModel> adataModel = new ArrayList<>();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // Id and password both go in the query string, encoded by encodeParam.
        String url = Utils.strBaseURL + "user-details-app?customername=" + encodeParam(userId) + "&customerpassword=" + encodeParam(user_Psw);
        StringRequest strRLogin = new StringRequest(Request.Method.GET, url,
                (Response.Listener<String>) response -> {
                    System.out.println(response);
                    TextView status = (TextView) findViewById(R.id.status);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("message") && !jObj.isNull("message")) {
                            String message = jObj.optString("message");
                            // Any message containing "Success" counts, and its text is shown in
                            // the status view.
                            if (message.contains("Success")) {
                                status.setText(String.valueOf(message));
                                if (jObj.has("User_dtls") && !jObj.isNull("User_dtls")) {

                                    JSONObject jsonObject = jObj.getJSONObject("User_dtls");

                                    // The user array sits in a "User_dtls" object inside a
                                    // "User_dtls" object; if either level is missing or null, no
                                    // users are added and the dialog is closed below.
                                    if (jsonObject.has("User_dtls") && !jsonObject.isNull("User_dtls")) {

                                        JSONArray jsonArray = jsonObject.getJSONArray("User_dtls");
                                        // An empty array shows "No users!"; the code below then
                                        // sees an empty list and saves nothing.
                                        if (jsonArray.length() != 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                UsersModel modelList = new UsersModel();
                                                // getInt and getString throw on a missing key, and
                                                // the catch below then drops the whole list.
                                                modelList.setCustomerId(jsonObject1.getInt("customerId"));
                                                modelList.setUserId(jsonObject1.getString("userId"));
                                                modelList.setUserName(jsonObject1.getString("userName"));
                                                modelList.setCustomersName(jsonObject1.getString("customersName"));
                                                modelList.setPassword(jsonObject1.getString("password"));

                                                adataModel.add(modelList);
                                            }
                                        } else {
                                            status.setText("No users!");
                                            if (pd.isShowing())
                                                pd.dismiss();
                                        }

                                    }
                                }


                                // Customer credentials are saved only when at least one user came
                                // back, so a failed or empty login leaves the previous pair in
                                // place.
                                if (adataModel.size() != 0) {
                                    editor.putString("customerid", userId);
                                    editor.putString("customerpsw", user_Psw);
                                    editor.apply();
                                    showAlertDilogue(adataModel);
                                }
                                if (pd.isShowing())
                                    pd.dismiss();

                            } else {
                                status.setText(String.valueOf(message));
                                if (pd.isShowing())
                                    pd.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (pd.isShowing())
                            pd.dismiss();

                    }

                },
                error -> {
                    if (error != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                        error.printStackTrace();
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            String errorString = new String(response.data);
                        }
                        // NoConnectionError comes before NetworkError because it is its subclass.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), " No Internet Connection Please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout Please try again !", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();


                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                        }

                    }
                });
        strRLogin.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(strRLogin, tag_string_req);
    }

    /**
     * Empty body; nothing in this class relies on it.
     */
    public void stateChanged() {

    }

    /**
     * Has the public (View) signature Android uses for XML onClick handlers. It switches rdo_value
     * and loads the saved pair for the chosen account type into the fields.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        String userId = sPreference.getString("UserId", "");
        String user_Psw = sPreference.getString("Password", "");
        String customerid = sPreference.getString("customerid", "");
        String customerpsw = sPreference.getString("customerpsw", "");

        switch (view.getId()) {
            case R.id.cust_rdo_btn:
                if (checked) {
                    rdo_value = "CUST";
                    // Unchecks the other button itself so only one type stays selected.
                    user_rdo_btn.setChecked(false);
                    eitx_username.setText(customerid);
                    et_password.setText(customerpsw);
                }
                break;
            case R.id.user_rdo_btn:
                if (checked) {
                    rdo_value = "USER";
                    cust_rdo_btn.setChecked(false);
                    eitx_username.setText(userId);
                    et_password.setText(user_Psw);
                }
                break;
        }
    }


    /**
     * Retrofit user login without a push token (null), through doLogin. On "Success" with products
     * it saves the first product's data and loads devices through getDataFromServer2; with no
     * products it saves the credentials, clears the local tables and calls
     * getDataFromServer(true).
     */
    private void userLogin(String userId, String user_Psw, boolean isUser) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        TextView status = (TextView) findViewById(R.id.status);

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<LoginModel> call1 = ai.doLogin(new LoginMModel(userId, user_Psw, null));
        call1.enqueue(new retrofit2.Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, retrofit2.Response<LoginModel> response) {
                Log.e("TAG", response.body() + " url : " + call.request().url());
                if (response.code() == 200 && response.isSuccessful()) {
                    Log.e("TAG", response.body() + " url : " + call.request().url());

                    if (response.body().getMessage().equals("Success")) {
                        status.setText(" " + response.body().getMessage());
                        List<SubLogin> list = response.body().getPrlist();
                        if (list != null && list.size() != 0) {
                            // Two puts to the same key; the second wins, so "UserId" ends up
                            // holding the server's id for the first product.
                            editor.putString("UserId", userId.toUpperCase());
                            editor.putString("UserId", list.get(0).getUserId());
                            editor.putString("Password", user_Psw);
                            editor.putString("userName", list.get(0).getUserName());
                            editor.putString("cloudName", list.get(0).getCloudName());
                            editor.putString("cloudKey", list.get(0).getCloudKey());
                            editor.putString("productNumber", list.get(0).getProductNumber());
                            editor.putString("ip_address", list.get(0).getDiscoveryIpAddr());
                            editor.putString("ssid", list.get(0).getSsid());
                            editor.putString("clickRName", "");
                            editor.putInt("clickRposition", 0);
                            editor.apply();
                            Utils.setCloudName(list.get(0).getCloudName());
                            Utils.setCloudKey(list.get(0).getCloudKey());
                            // apply() updates the in-memory preferences at once, so this read
                            // already sees the id saved just above.
                            getDataFromServer2(sPreference.getString("UserId", ""), isUser, pd);
                        } else {
                            Utils.setPanelsCount(0);
                            // isNoData true makes getDataFromServer open AddDeviceActivity after
                            // the token is saved.
                            getDataFromServer(true, pd);
                            Utils.setUserId(userId.toUpperCase());
                            editor.putString("UserId", userId.toUpperCase());
                            editor.putString("Password", user_Psw);
                            editor.putString("clickRName", "");
                            editor.putInt("clickRposition", 0);
                            editor.apply();
                            status.setText("No products data");
                            databaseHelper.deleteAllrows();
                            databaseHelper.deleteAllEventrows();
                        }
                    } else {
                        if (response.body().getMessage() != null) {
                            status.setText(" " + response.body().getMessage());
                        } else {
                            status.setText("Something went wrong!");
                        }
                        if (pd.isShowing())
                            pd.dismiss();
                    }

                } else {
                    // A failed response with no body shows a generic message; otherwise the
                    // server's message is shown when present.
                    if (response.body() == null) {

                        if (pd.isShowing())
                            pd.dismiss();
                        status.setText("Something went wrong!");

                    } else {
                        if (response.body().getMessage() != null) {
                            status.setText(" " + response.body().getMessage());
                        } else {
                            status.setText("Something went wrong!");
                        }
                        if (pd.isShowing())
                            pd.dismiss();
                    }


                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                if (pd.isShowing())
                    pd.dismiss();

            }
        });

    }
    /**
     * Shows the OTP dialog for a login that needs a code. A matching code saves the push token
     * with the product number and logs in again; resend repeats userLogin2, which shows a new
     * dialog; close only dismisses.
     */
    void PopupForOTP(String Otp, String strUserName, String strPassword,String email, String productno) {

        // The email is saved before the dialog appears and is shown next to the code field.
        editor.putString("email",email);
        editor.apply();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_otp, null);

        final Button Dialog = dialogView.findViewById(R.id.btnDialog);
        final Button btnResent = dialogView.findViewById(R.id.btnResent);
        final TextView btnClose = dialogView.findViewById(R.id.btnClose);
        final EditText otp_eedtext = dialogView.findViewById(R.id.otp_eedtext);
        final TextView textView2 = dialogView.findViewById(R.id.textView2);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog cannot be cancelled with back or outside taps, so one of the three controls
        // has to close it.
        dialog.setCancelable(false);
        // Transparent window background, so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textView2.setText( " "+email);

        dialog.show();
        Dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Compares the trimmed entry with the server's code exactly, case included.
                if (TextUtils.isEmpty(otp_eedtext.getText().toString().trim())) {
                    otp_eedtext.setError("Please ENTER Valid OTP ! ");
                } else if (otp_eedtext.getText().toString().trim().equals(Otp)) {

                    // Token saving runs first, and sentTokenServer2 calls userLogin2 itself once
                    // the server accepts the token.
                    sentTokenServer2(strUserName, strPassword,productno);
                    dialog.dismiss();
                } else {
                    otp_eedtext.setError(" Please ENTER Valid OTP ! ");
                }
            }
        });

        btnResent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Asks the server again and closes this dialog; the new reply opens a new one.
                userLogin2(strUserName, strPassword, true);
                dialog.dismiss();

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });
    }


    /**
     * Main user login through Retrofit doLogin2, sending name, password and the stored push token.
     * A non-empty otp routes to PopupForOTP or to AddDeviceActivity; with no otp it behaves like
     * userLogin, except that the no-products case opens AddDeviceActivity directly.
     */
    private void userLogin2(String userId, String user_Psw, boolean isUser) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        TextView status = (TextView) findViewById(R.id.status);

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        // The token was written by the Firebase code in the login click and is an empty string
        // when none has arrived yet.
        String token = sPreference.getString("token", "");

        Log.e("TAG", "Login token present  " + !token.isEmpty());
        LoginMModel model = new LoginMModel(userId, user_Psw, token);
        Call<LoginModel> call1 = ai.doLogin2(model);
        call1.enqueue(new retrofit2.Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, retrofit2.Response<LoginModel> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    Log.e("TAG", response.body() + " url : " + call.request().url());
                    Log.e("TAG", " OTP received : " + (response.body().getOtp() != null));

                    // Branch order: a null otp means a normal login reply; an empty otp or a
                    // missing email shows "OTP Not Sent!"; otherwise the product number decides
                    // between the OTP dialog and the add-device screen.
                    if (response.body().getOtp() != null) {
                        if (!response.body().getOtp().isEmpty()) {

                            if (response.body().getEmail() != null) {

                                if (response.body().getProductno() != null) {
                                    PopupForOTP(response.body().getOtp(), userId, user_Psw,response.body().getEmail(),response.body().getProductno());
                                    if (pd.isShowing())
                                        pd.dismiss();
                                } else {

                                    // The account has no product yet, so the credentials are
                                    // saved, both local tables are cleared and the user goes
                                    // straight to AddDeviceActivity, with isUser and isLogin set
                                    // for that screen.
                                    Utils.setPanelsCount(0);
                                    Utils.setUserId(userId.toUpperCase());
                                    editor.putString("UserId", userId.toUpperCase());
                                    editor.putString("Password", user_Psw);
                                    editor.putString("clickRName", "");
                                    editor.putInt("clickRposition", 0);
                                    editor.apply();
                                    status.setText("No products data");
                                    databaseHelper.deleteAllrows();
                                    databaseHelper.deleteAllEventrows();
                                    Intent intent = new Intent(LoginActivty.this, AddDeviceActivity.class);
                                    intent.putExtra("isUpdate", true);
                                    intent.putExtra("isUser", false);
                                    editor.putBoolean("isUser", false);
                                    editor.putBoolean("isLogin", true);
                                    editor.putString("clickRName", "");
                                    editor.putInt("clickRposition", 0);
                                    editor.apply();
                                    Utils.setPanelsCount(0);

                                    pd.dismiss();
                                    startActivity(intent);

                                }

                            } else {
                                Toast.makeText(LoginActivty.this, "OTP Not Sent!", Toast.LENGTH_LONG).show();
                                pd.dismiss();


                            }


                        } else {
                            Toast.makeText(LoginActivty.this, "OTP Not Sent!", Toast.LENGTH_LONG).show();
                            if (pd.isShowing())
                                pd.dismiss();
                        }
                    } else {
                        if (response.body().getMessage().equals("Success")) {
                            status.setText(" " + response.body().getMessage());
                            List<SubLogin> list = response.body().getPrlist();
                            if (list != null && list.size() != 0) {
                                // The second put wins, so the stored "UserId" is the first
                                // product's user id, which getDataFromServer2 then reads back.
                                editor.putString("UserId", userId.toUpperCase());
                                editor.putString("UserId", list.get(0).getUserId());
                                editor.putString("Password", user_Psw);
                                editor.putString("userName", list.get(0).getUserName());
                                editor.putString("cloudName", list.get(0).getCloudName());
                                editor.putString("cloudKey", list.get(0).getCloudKey());
                                editor.putString("productNumber", list.get(0).getProductNumber());
                                editor.putString("ip_address", list.get(0).getDiscoveryIpAddr());
                                editor.putString("ssid", list.get(0).getSsid());
                                editor.putString("clickRName", "");
                                editor.putInt("clickRposition", 0);
                                // The email is stored only on this path; the no-products path
                                // leaves the previous value.
                                editor.putString("email", response.body().getEmail());
                                editor.apply();
                                Utils.setCloudName(list.get(0).getCloudName());
                                Utils.setCloudKey(list.get(0).getCloudKey());
                                // The progress dialog is handed on, and getDataFromServer2 closes
                                // it when the device list has been stored.
                                getDataFromServer2(sPreference.getString("UserId", ""), isUser, pd);
                            } else {
                                Utils.setPanelsCount(0);
                                Utils.setUserId(userId.toUpperCase());
                                editor.putString("UserId", userId.toUpperCase());
                                editor.putString("Password", user_Psw);
                                editor.putString("clickRName", "");
                                editor.putInt("clickRposition", 0);
                                editor.apply();
                                status.setText("No products data");
                                databaseHelper.deleteAllrows();
                                databaseHelper.deleteAllEventrows();
                                Intent intent = new Intent(LoginActivty.this, AddDeviceActivity.class);
                                intent.putExtra("isUpdate", true);
                                intent.putExtra("isUser", false);
                                editor.putBoolean("isUser", false);
                                editor.putBoolean("isLogin", true);
                                editor.putString("clickRName", "");
                                editor.putInt("clickRposition", 0);
                                editor.apply();
                                Utils.setPanelsCount(0);

                                startActivity(intent);
                                if (pd.isShowing())
                                    pd.dismiss();
                            }
                        } else {
                            if (response.body().getMessage() != null) {
                                status.setText(" " + response.body().getMessage());
                            } else {
                                status.setText("Something went wrong!");
                            }
                            if (pd.isShowing())
                                pd.dismiss();

                        }
                    }

                } else {
                    // A 408 status from this endpoint is shown as invalid credentials, not as a
                    // timeout.
                    if (response.code() == 408) {
                        if (pd.isShowing())
                            pd.dismiss();
                        status.setText("Invalid credentials!");


                    } else {
                        if (response.body() == null) {
                            if (pd.isShowing())
                                pd.dismiss();
                            status.setText("Something went wrong!");

                        } else {
                            if (response.body().getMessage() != null) {
                                status.setText(" " + response.body().getMessage());
                            } else {
                                status.setText("Something went wrong!");
                            }
                            if (pd.isShowing())
                                pd.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                if (pd.isShowing())
                    pd.dismiss();

            }
        });

    }

    /**
     * Request body for doLogin and doLogin2. tokenid is null from userLogin and the stored push
     * token from userLogin2.
     */
    public static class LoginMModel {
        public LoginMModel(String name, String password, String tokenId) {
            this.name = name;
            this.password = password;
            this.tokenid = tokenId;
        }

        String tokenid;
        String name;
        String password;

    }

    /**
     * Fetches the discovery data for a user id and saves the first entry's IP address and SSID,
     * then continues with getDataFromServer(false), which opens MainActivity.
     */
    private void getIpConfigeDetails(String userid, boolean isUser) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();


        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<List<DiscoveryModel>> call1 = ai.doGetDiscData(userid);
        call1.enqueue(new retrofit2.Callback<List<DiscoveryModel>>() {
            @Override
            public void onResponse(Call<List<DiscoveryModel>> call, retrofit2.Response<List<DiscoveryModel>> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    List<DiscoveryModel> adta = response.body();
                    // Only the first entry is kept; an empty list leaves the saved IP address and
                    // SSID as they were.
                    if (adta.size() != 0) {
                        editor.putString("ip_address", adta.get(0).getDiscoveryIpAddr());
                        editor.putString("ssid", adta.get(0).getSsid());
                        editor.putString("clickRName", "");
                        editor.putInt("clickRposition", 0);
                        editor.apply();
                    }
                    if (pd.isShowing())
                        pd.dismiss();
                    getDataFromServer(false, pd);


                }
            }

            @Override
            public void onFailure(Call<List<DiscoveryModel>> call, Throwable t) {
                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                if (pd.isShowing())
                    pd.dismiss();

            }
        });

    }

    /**
     * Saves the push token for strUserName with an empty product number, then opens
     * AddDeviceActivity when isNoData is true or MainActivity otherwise. Both branches store the
     * returned sensor token id and the isUser/isLogin flags before leaving.
     */
    private void getDataFromServer(boolean isNoData, ProgressDialog pd) {
        String token = sPreference.getString("token", "");
        String sensor_tokenid = sPreference.getString("token", "");

        // strUserName is the static field set by the last login click, not a parameter, so it must
        // be set before this call.
        Token token1 = new Token(strUserName, "", token, "");
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> call1 = ai.saveToken(token1);
        call1.enqueue(new retrofit2.Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, retrofit2.Response<Responce> response) {
                // A non-200 reply does nothing visible and leaves the progress dialog as it is.
                if (response.code() == 200 && response.isSuccessful()) {

                    if (isNoData) {
                        editor.putString("sensor_tokenid", response.body().getSensor_tokenid());
                        Intent intent = new Intent(LoginActivty.this, AddDeviceActivity.class);
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("isUser", false);
                        editor.putBoolean("isUser", false);
                        editor.putBoolean("isLogin", true);
                        editor.putString("clickRName", "");
                        editor.putInt("clickRposition", 0);
                        editor.apply();
                        startActivity(intent);
                        // The panel count is set to 0 after startActivity; the new screen starts
                        // later on the main thread, so it still sees 0.
                        Utils.setPanelsCount(0);

                    } else {
                        editor.putString("sensor_tokenid", response.body().getSensor_tokenid());
                        Intent intent = new Intent(LoginActivty.this, MainActivity.class);
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("isUser", false);
                        intent.putExtra("isLogin", true);
                        editor.putBoolean("isUser", false);
                        editor.putBoolean("isLogin", true);
                        editor.putString("clickRName", "");
                        editor.putInt("clickRposition", 0);
                        editor.putBoolean("navClose", false);
                        editor.apply();
                        startActivity(intent);
                    }

                    if (pd.isShowing())
                        pd.dismiss();


                }
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

                if (pd.isShowing())
                    pd.dismiss();

            }
        });


    }

    /**
     * Saves the push token together with the confirmed product number, then repeats userLogin2 to
     * finish the login.
     */
    private void sentTokenServer2(String strUserName, String strPassword,String PrNumber) {

        String token = sPreference.getString("token", "");
        Log.e("TAG", "Pr number  " + PrNumber);


        Token token1 = new Token(strUserName, PrNumber, token, "");
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> call1 = ai.saveToken(token1);
        call1.enqueue(new retrofit2.Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, retrofit2.Response<Responce> response) {
                if (response.code() == 200 && response.isSuccessful()) {

                    // This put has no apply() of its own; it stays pending in the shared editor
                    // and is written by the next apply(), for example in userLogin2's reply
                    // handler.
                    editor.putString("sensor_tokenid", response.body().getSensor_tokenid());
                    userLogin2(strUserName, strPassword, true);


                }
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();


            }
        });


    }

    /**
     * Lists the customer's users in a grid; tapping one closes the dialog and logs in as that user
     * with the password from the server reply.
     */
    private void showAlertDilogue(final ArrayList<UsersModel> adata) {
        final Dialog dialog = new Dialog(LoginActivty.this);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Users.....");
        dialog.setCancelable(true);

        GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
        gridView.setAdapter(new GridviewAdapterForDilog(this, adata));
        // One column for a single user, two columns otherwise.
        if (adata.size() == 1) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(2);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                dialog.cancel();
                String userId = adata.get(position).getUserId();
                String passwod1 = adata.get(position).getPassword();
                // isUser is false here, the customer-picked case; the login click passes true.
                userLogin2(userId, passwod1, false);

            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back opens MLoginActivity and leaves this
        // activity in the back stack.
        startActivity(new Intent(LoginActivty.this, MLoginActivity.class));
    }


    /**
     * Scrapes the public store listing with Jsoup on a background thread, then offers an update in
     * onPostExecute when the text differs from the installed version name.
     */
    public class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // The base URL can be overridden by the "aven.store" system property; the default
                // is the public store. Timeout is 30 s.
                Document document = Jsoup.connect(System.getProperty("aven.store", "https://play.google.com") + "/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // For each element whose own text contains "Current Version", every sibling's
                    // text is assigned in turn, so the result is the text of the last sibling of
                    // the last match.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null after an IOException or when no match is found; onPostExecute then shows
            // nothing.
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Plain text comparison ignoring case, so any difference, not only a higher
                // number, triggers the dialog.
                if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivty.this);
                    builder.setTitle("Updated app available!")
                            .setMessage("Want to update app? \n\nCurrent version number : " + currentVersion + "\nAvailable version number : " + onlineVersion)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        // Tries the store app through a market URI first and falls
                                        // back to the web page when no app handles that link.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity. It mails the password-change result on a
     * background thread; updateData supplies the four arguments in order.
     */
    public static class SendMail2 extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
        @Override
        protected Void doInBackground(String... args) {
            Mail m =
                    new Mail("noreply@mail.example",
                            "MAIL_PASSWORD_PLACEHOLDER");
            // The user's address from the server reply is args[0]; the message goes to a fixed
            // sender copy as well.
            String[] toArr = {"noreply@mail.example",args[0]};
            m.setTo(toArr);
            m.setFrom("team@mail.example");
            m.setSubject("This is an email sent from AVEN team !");

            // The body is the server's message, then the user id and the new password on separate
            // lines.
            m.setBody(args[1]+"\n\nUser Id : "+args[3]+"\n" +
                    "Changed Password : "+args[2]);
            try {
                // Any exception from send() is caught and dropped, so the caller gets no result
                // either way.
                m.send();
            } catch (Exception e) {

            }

            return null;
        }
    }

    /**
     * Inner class that makes a fresh code, stores it as "otp" for the verify button in the
     * forgotten-password dialog, and mails it.
     */
    private class SendMail extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(String... args) {
            // random(6, 0, 0, false, true, ...) picks six digits with SecureRandom, wrapped by "a"
            // and "n", so codes look like "a482913n", eight characters long.
            shortId = ("a" + RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom()) + "n");
            // Uses the same "otp" key the verify button reads, so the latest mailed code replaces
            // any earlier one.
            editor.putString("otp", shortId);
            editor.apply();
            Mail m =
                    new Mail("noreply@mail.example",
                            "MAIL_PASSWORD_PLACEHOLDER");
            String[] toArr = {"noreply@mail.example",args[0], "support@mail.example"};
            m.setTo(toArr);
            m.setFrom("team@mail.example");
            m.setSubject("This is an email sent from AVEN team !");

            m.setBody("Your new generated code is : " + shortId);
            try {
                m.send();
            } catch (Exception e) {

            }

            return null;
        }
    }

    /**
     * Loads the user's schedules and replaces the local event rows with them, then continues to
     * getDataFromServer(false) after any 200 reply.
     */
    private void getSchedulesData(String userId, ProgressDialog pd) {

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<MSchedule> call1 = ai.doGetSchedluesData(userId);
        call1.enqueue(new retrofit2.Callback<MSchedule>() {
            @Override
            public void onResponse(Call<MSchedule> call, retrofit2.Response<MSchedule> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    // Two messages count as valid; the second has a leading space and must match
                    // exactly. Any other message also clears the events, and a null message
                    // throws.
                    if (response.body().getErrormsg().equals("Success") || response.body().getErrormsg().equals(" No Data Available For Given Inputs")) {

                        SSchedule sSchedule = response.body().getsSchedule();
                        if (sSchedule != null) {
                            List<Schedlues> schedlulesList = sSchedule.getScheduleList();
                            if (schedlulesList != null && schedlulesList.size() != 0) {
                                // Events are cleared and updateStatus runs only when the list is
                                // non-empty, so a valid reply with no list leaves the old rows;
                                // the else branch covers an empty or null list.
                                databaseHelper.deleteAllEventrows();
                                databaseHelper.updateStatus();
                                for (int i = 0; i < schedlulesList.size(); i++) {
                                    String ltscheduleid = schedlulesList.get(i).getLtScheduleId();
                                    String user_id = schedlulesList.get(i).getUserId();
                                    String product_no = schedlulesList.get(i).getProductNumber();
                                    String slaveId = schedlulesList.get(i).getLoadTypeId();
                                    String s_loadType = schedlulesList.get(i).getLoadType();
                                    String ontime = schedlulesList.get(i).getOnTime();
                                    String ontimeact = schedlulesList.get(i).getOnTimeActivity();
                                    String offTime = schedlulesList.get(i).getOffTime();
                                    String repeat = schedlulesList.get(i).getSchedulerepeatstatus();
                                    String room = schedlulesList.get(i).getArea();

                                    // Each schedule is stored as an enabled event ("true"),
                                    // stamped with the current time, and then its schedule status
                                    // is updated for the current date.
                                    databaseHelper.insertEvents(user_id, ontime, offTime, room, ontimeact, "", s_loadType, Utils.getCurrent(), "true", repeat, ltscheduleid);
                                    databaseHelper.updateScheduleSatatus(user_id, "true", ontimeact, Utils.getCurrentDate());

                                }
                            } else {
                                databaseHelper.deleteAllEventrows();
                                databaseHelper.updateStatus();
                            }
                        }


                    } else {
                        databaseHelper.deleteAllEventrows();
                        databaseHelper.updateStatus();

                    }
                    // Runs for every 200 reply whatever the schedule content was; only non-200
                    // replies close the progress dialog here.
                    getDataFromServer(false, pd);

                } else if (pd.isShowing()) {
                    pd.dismiss();
                }


            }

            @Override
            public void onFailure(Call<MSchedule> call, Throwable t) {
                if (pd.isShowing())
                    pd.dismiss();

                Toast.makeText(LoginActivty.this, "Fail to connect!", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Downloads the device list for a user id and rebuilds the device table. Two passes put every
     * feed whose id ends in "SA" first and then the rest, after which MainActivity opens and the
     * progress dialog is closed.
     */
    public void getDataFromServer2(String userId, boolean isUser, ProgressDialog pd) {

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Call<SlavesModel> call1 = ai.doGetSlavesData(userId);
        call1.enqueue(new retrofit2.Callback<SlavesModel>() {
            @Override
            public void onResponse(Call<SlavesModel> call, retrofit2.Response<SlavesModel> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    SlavesModel model = response.body();
                    if (model != null) {
                        // The product number of the whole reply is stored in every row as
                        // productnum, next to each feed's own product number.
                        String productnum = model.getProductno();
                        List<SubSlaveModel> adata = response.body().getSlavesModelList();
                        // The table is emptied before inserting, so the rows always reflect this
                        // reply only.
                        databaseHelper.deleteAllrows();
                        Log.e("TAG", databaseHelper.deleteAllrows() + " ");

                        Log.e("TAG", " " + call.request().url());
                        // Any slave count other than null or "0" sets the panel count to 1; the
                        // raw count is also saved as "slavecnt".
                        if (response.body().getSlavecnt() != null && !"0".equals(response.body().getSlavecnt())) {
                            Utils.setPanelsCount(1);
                        } else {
                            Utils.setPanelsCount(0);
                        }

                        // Feeds ending in "SA" are stored first, the remaining feeds afterwards
                        for (int i = 0; i < adata.size(); i++) {
                            // Feeds with a null id or an id of exactly "SA" are skipped in both
                            // passes. For example, "12SA" is more than three characters and ends
                            // in "SA", so it goes in this pass, while "1SA" has only three
                            // characters and goes in the second pass.
                            if (adata.get(i).getFeedId() != null && !adata.get(i).getFeedId().equals("SA")) {
                                String feedId = adata.get(i).getFeedId();
                                if (feedId.length() > 3 && feedId.endsWith("SA"))
                                {
                                    String product_id = adata.get(i).getFeedCustProductId();
                                    String user_id = adata.get(i).getUserId();
                                    String user_name = adata.get(i).getUserName();
                                    String product_name = adata.get(i).getProductName();
                                    String area = adata.get(i).getArea();
                                    String product_no = adata.get(i).getProductNumber();
                                    String lastStatusValue = adata.get(i).getLastStatusValue();
                                    String slaveId = adata.get(i).getLoadTypeId();
                                    String loadType = adata.get(i).getLoadType();
                                    String feedtype = adata.get(i).getFeedType();
                                    String producttype = adata.get(i).getProductType();
                                    String productid = adata.get(i).getProductId();
                                    int sequence = adata.get(i).getSlaveSequence();
                                    String s_status = adata.get(i).getStatus();
                                    // For these feeds the last-status column gets the same value
                                    // as the status.
                                    String laststatus = s_status;
                                    String label = adata.get(i).getLabel();
                                    String lockstatus = adata.get(i).getLockStatus();
                                    String channel = adata.get(i).getChannel();
                                    databaseHelper.insetRecordsToDatabase(user_id, user_name, product_name, area, product_no, feedId, lastStatusValue, loadType, slaveId, productnum, producttype, s_status, sequence, Utils.getTimeDate(), laststatus, "false", label, lockstatus, channel, "1");


                                }
                            }
                        }
                        // Second pass with the same skip rule, inserting the feeds the first pass
                        // left out, so each feed is inserted once.
                        for (int i = 0; i < adata.size(); i++) {
                            if (adata.get(i).getFeedId() != null && !adata.get(i).getFeedId().equals("SA")) {
                                String feedId = adata.get(i).getFeedId();
                                if (feedId.length() > 3 && feedId.endsWith("SA"))
                                {

                                }
                                else {
                                    String product_id = adata.get(i).getFeedCustProductId();
                                    String user_id = adata.get(i).getUserId();
                                    String user_name = adata.get(i).getUserName();
                                    String product_name = adata.get(i).getProductName();
                                    String area = adata.get(i).getArea();
                                    String product_no = adata.get(i).getProductNumber();
                                    String lastStatusValue = adata.get(i).getLastStatusValue();
                                    String slaveId = adata.get(i).getLoadTypeId();
                                    String loadType = adata.get(i).getLoadType();
                                    String feedtype = adata.get(i).getFeedType();
                                    String producttype = adata.get(i).getProductType();
                                    String productid = adata.get(i).getProductId();
                                    int sequence = adata.get(i).getSlaveSequence();
                                    String s_status = adata.get(i).getStatus();
                                    String label = adata.get(i).getLabel();
                                    String lockstatus = adata.get(i).getLockStatus();
                                    String channel = adata.get(i).getChannel();
                                    // For load type "Dummy" the last-status value is made from the
                                    // feed id plus "L", for example "F12" gives "F12L"; other
                                    // types keep the server's value. loadType must not be null
                                    // here.
                                    if (loadType.equals("Dummy")) {
                                        databaseHelper.insetRecordsToDatabase(user_id, user_name, product_name, area, product_no, feedId, feedId + "L", loadType, slaveId, productnum, producttype, s_status, sequence, Utils.getTimeDate(), s_status, "false", label, lockstatus, channel, "1");

                                    } else {
                                        databaseHelper.insetRecordsToDatabase(user_id, user_name, product_name, area, product_no, feedId, lastStatusValue, loadType, slaveId, productnum, producttype, s_status, sequence, Utils.getTimeDate(), s_status, "false", label, lockstatus, channel, "1");

                                    }
                                }
                            }
                        }

                        // The same extras and flags as getDataFromServer's MainActivity branch,
                        // plus the slave count for later screens.
                        Intent intent = new Intent(LoginActivty.this, MainActivity.class);
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("isUser", false);
                        intent.putExtra("isLogin", true);
                        editor.putBoolean("isUser", false);
                        editor.putBoolean("isLogin", true);
                        editor.putString("clickRName", "");
                        editor.putInt("clickRposition", 0);
                        editor.putBoolean("navClose", false);
                        editor.putString("slavecnt", response.body().getSlavecnt());
                        editor.apply();
                        // dismiss() comes before startActivity so the progress dialog is closed
                        // while the activity is still in front.
                        pd.dismiss();
                        startActivity(intent);

                    }


                }
            }

            @Override
            public void onFailure(Call<SlavesModel> call, Throwable t) {
                // Network failure; the progress dialog closes and the user stays on the login
                // screen.
                Toast.makeText(LoginActivty.this, "Failed to connect server!", Toast.LENGTH_LONG).show();
                if (pd.isShowing())
                    pd.dismiss();

            }
        });
    }
    /**
     * Empty: messages from ControllingClass are ignored on this screen.
     */
    @Override
    public void OnControlResponce(String message) {

    }
}
