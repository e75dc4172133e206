/*
 * Shows the signed-in user's sensors from a web service in a RecyclerView, and lets the user add a
 * sensor by typing a model number or scanning an encrypted QR code, or edit a sensor's channel,
 * area and type. getDataFromServer loads the list only after onStart and setUserVisibleHint have
 * both set their flags, and callBackfun reruns it after each add or update. Tapping a row first
 * fetches the load types into loadTypes and strings, then opens showPanelDetails, whose spinner
 * positions index into those two lists. Both add paths, getProNameAndNumber and handleResult with
 * decrypt, end in insertDataSensors, which posts a SendSensor and reloads.
 */
package com.minoto.aven.version3;

import static android.Manifest.permission.CAMERA;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.annotations.SerializedName;
import com.google.zxing.Result;
import com.minoto.aven.R;
import com.minoto.aven.app.Utils;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiClientWeb;
import com.minoto.aven.retrofit.ApiInterface;

import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SensorsFragment extends Fragment implements ZXingScannerView.ResultHandler {
    RecyclerView recyclerView;
    private RecyclerViewSensorAdapter2 adapter;
    /**
     * Rows of the current list, replaced on each successful load and cleared in place on error
     * paths; showPanelDetails and the edit button read entries from it by the tapped row position.
     */
    private List<SensorDtls> dtlsList;
    /**
     * Mirrors the last setUserVisibleHint value; together with mIsfragStarted it decides whether
     * getDataFromServer may run.
     */
    private boolean mIsViewShown;
    /**
     * Set to true in onStart; nothing here sets it back, so once started only the visibility flag
     * gates loading.
     */
    private boolean mIsfragStarted;
    /**
     * Reload hook built in onCreateView, handed to each new adapter and called after a successful
     * add or after any update response.
     */
    private AdapterCallback callBackfun;
    private ZXingScannerView zXingScannerView;
    /**
     * The scanner dialog; handleResult passes it to insertDataSensors so a successful save closes
     * it, and onPause closes it too.
     */
    private AlertDialog alertDialogQr;
    private Button btn_update;
    private String UserId = "";
    /**
     * Salt for the PBKDF2 key derivation in decrypt; it must match the one used when the QR
     * payload was encrypted.
     */
    private static String salt = "SALT_PLACEHOLDER";
    /**
     * Password for the PBKDF2 key derivation in decrypt; decrypt reads this static field directly
     * when building the key.
     */
    private static String secretKey = "SECRET_KEY_PLACEHOLDER";
    TextView tv_status_display;
    /**
     * Filled by getLoadTypes; spinner position i in showPanelDetails maps to loadTypes.get(i), so
     * it must stay in the same order as strings.
     */
    private List<SensorsFragment.LoadTypes>loadTypes;
    /**
     * Display names for the sensor type spinner, one per load type and in the same order as
     * loadTypes.
     */
    List<String> strings;

    /**
     * Only builds the view and wires listeners; no data is requested here, because loading waits
     * for onStart and the visibility hint.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceStates) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_sensors_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btn_update = (Button) view.findViewById(R.id.btn_update);
        tv_status_display = view.findViewById(R.id.tv_status_display);
        // The flag is ignored; every call simply reloads the list from the server.
        callBackfun = new AdapterCallback() {
            @Override
            public void onMethodCallback(boolean flag) {
                getDataFromServer();
            }
        };


        // A tap does not open the details dialog directly: it fetches the load types first so the
        // spinner has entries; long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                getLoadTypes(view,position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Without this the host never calls onCreateOptionsMenu, and the add-sensor action would
        // not appear.
        setHasOptionsMenu(true);

        return view;
    }


    //   This event is triggered soon after onCreateView().
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceStates) {
        super.onViewCreated(view, savedInstanceStates);

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Zero panels gives menu_m2, any other count gives menu_chats; only the action_chat item
        // is handled in onOptionsItemSelected.
        if (Utils.getPanelsCount() == 0) {
            inflater.inflate(R.menu.menu_m2, menu);
        } else {
            inflater.inflate(R.menu.menu_chats, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so selections other than action_chat are consumed with no
        // effect.
        int id = item.getItemId();

        if (id == R.id.action_chat) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            // Reuses the login layout as the add-sensor dialog; the password field carries the
            // model number text that is looked up on the server.
            View view = getLayoutInflater().inflate(R.layout.activity_login2, null);
            builder1.setView(view);
            final AlertDialog alertDialog = builder1.create();
            final Button qrButton = view.findViewById(R.id.btn_qrcode);
            final Button loginButton = view.findViewById(R.id.btn_login);
            final TextView tvManual = view.findViewById(R.id.tv_page_indicator);
            tvManual.setText("Add Sensor here");
            final EditText edit_password = view.findViewById(R.id.edit_password);
            final EditText editUser = view.findViewById(R.id.edit_user);

            qrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With camera permission the form closes and the scanner opens; without it
                    // permission is requested and the form stays open, so the user taps again
                    // after granting.
                    if (checkPermission()) {
                        alertDialog.dismiss();
                        openQrCodeVieww(alertDialog);
                    } else {
                        reguestpermission();
                    }
                }
            });
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field shows an error; otherwise the trimmed text is looked up, so "
                    // AB12 " is sent as "AB12".
                    if (edit_password.getText().toString().isEmpty() ) {
                        edit_password.setError("field empty!");
                    } else if (!edit_password.getText().toString().isEmpty() ) {
                        String proNameAndNumber = edit_password.getText().toString().trim();
                        getProNameAndNumber(alertDialog, proNameAndNumber);
                    } else {
                        edit_password.setError("invalid entry!");
                    }
                }
            });
            alertDialog.show();
        }
        return true;
    }

    /**
     * Uses ApiClient, not ApiClientWeb, to turn the typed text into model entries, then saves the
     * first entry's trimmed product number and name through insertDataSensors.
     */
    private void getProNameAndNumber(AlertDialog alertDialog, String proNameAndNumber) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<List<PanelsFragment.ModelNumbers>> callz = apiService.doGetListModelNumber(proNameAndNumber);
        callz.enqueue(new Callback<List<PanelsFragment.ModelNumbers>>() {
            @Override
            public void onResponse(Call<List<PanelsFragment.ModelNumbers>> call, Response<List<PanelsFragment.ModelNumbers>> response) {
                List<PanelsFragment.ModelNumbers> responce = null;
                // A non-200 status shows nothing here; the form is still closed below.
                if (response.code() == 200 && response.isSuccessful()) {
                    responce = response.body();
                    // A null or empty list means no matching model, so nothing is saved.
                    if (responce == null || responce.size()==0) {
                        Toast.makeText(getActivity(), "Some error found!", Toast.LENGTH_LONG).show();
                    } else {
                        insertDataSensors(alertDialog, responce.get(0).getProductNumber().trim(), responce.get(0).getProductName().trim());
                    }
                }
                // Closes the form whatever the outcome; insertDataSensors checks isShowing before
                // closing it again, so the second close is skipped.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<PanelsFragment.ModelNumbers>> call, Throwable t) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the scanner dialog, registers this fragment as the result handler and starts the
     * camera before the dialog is shown.
     */
    private void openQrCodeVieww(AlertDialog alertDialog) {
        alertDialog.dismiss();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.zxing, null);
        zXingScannerView = view.findViewById(R.id.zxing);
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
        builder1.setView(view);
        alertDialogQr = builder1.create();
        // Captured locally so the dismiss listener stops the camera of this dialog even if
        // zXingScannerView is reassigned by a later scan.
        final ZXingScannerView scannerView = zXingScannerView;
        // Stops the camera however the dialog closes, whether by back press, a successful save or
        // onPause.
        alertDialogQr.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                scannerView.stopCamera();
            }
        });

        alertDialogQr.show();
    }

    private void getDataFromServer() {
        // Both flags must be true; for example a visible hint that arrives before onStart does
        // nothing, and the later onStart call then performs the load.
        if (mIsfragStarted && mIsViewShown) {
            // Copies the stored UserId from the preferences named after the package into Utils on
            // every call, so a changed login is picked up on the next load.
            Utils.setUserId(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("UserId", ""));
            Utils.getUserId_2();
            if (mIsfragStarted && mIsViewShown) {
                // Without a user id the method returns before the progress dialog is created, so
                // no dialog is left showing.
                if (Utils.getUserId_2().isEmpty()) {
                    return;
                }

                // Non-cancelable spinner; each branch of the callback below dismisses it, so it
                // stays up until the request finishes.
                final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
                dialog.setCancelable(false);
                dialog.show();
                Utils.getUserId_2();


                ApiInterface apiService = ApiClientWeb.getClient().create(ApiInterface.class);
                Call<SensorDtlsMain> call = apiService.doGetSensorsList(Utils.getUserId_2());
                call.enqueue(new Callback<SensorDtlsMain>() {


                    @Override
                    public void onResponse(Call<SensorDtlsMain> call, Response<SensorDtlsMain> response) {
                        // The server's errormsg is toasted on any 200 reply; it is compared to
                        // SUCCESS after upper-casing, so "success" or "Success" also count.
                        if (response.isSuccessful() && response.code() == 200) {
                            SensorDtlsMain main = response.body();
                            String errormsg = main.getErrormsg();
                            Toast.makeText(getContext(), errormsg, Toast.LENGTH_LONG).show();
                            if (errormsg.toUpperCase().equals("SUCCESS")) {
                                tv_status_display.setVisibility(View.GONE);
                                tv_status_display.setText("No Sensors are here!");

                                //Enable  update Button If User Can edit
                                btn_update.setVisibility(View.VISIBLE);

                                SensorsFragment.Sensors1 sensors = main.getSensors1();
                                dtlsList = sensors.getSensorDtls();
                                // A null or empty list removes the adapter and nulls the field, so
                                // later error paths skip their clear and notify steps.
                                if (dtlsList == null || dtlsList.size() == 0) {
                                    recyclerView.setAdapter(null);
                                    adapter = null;
                                    tv_status_display.setVisibility(View.VISIBLE);
                                    tv_status_display.setText("No Sensors are here!");

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dtlsList = sensors.getSensorDtls();
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // A fresh adapter is built on every load and receives
                                    // callBackfun and the update button.
                                    adapter = new RecyclerViewSensorAdapter2(dtlsList, getContext(), callBackfun, btn_update);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);

                                    tv_status_display.setVisibility(View.GONE);
                                    tv_status_display.setText("No Sensors are here!");
                                }
                            } else {
                                tv_status_display.setVisibility(View.VISIBLE);
                                tv_status_display.setText("No Sensors are here!");

                                // Non-SUCCESS reply: the kept list is emptied and the adapter
                                // notified only when an adapter exists from an earlier load.
                                if (adapter != null) {
                                    dtlsList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // Dismissed without a null check, unlike the other branches;
                                // dialog is always non-null here because it was built above.
                                dialog.dismiss();
                                if (adapter != null && dtlsList != null) {
                                    dtlsList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            tv_status_display.setVisibility(View.VISIBLE);
                            tv_status_display.setText("No Sensors are here!");

                            btn_update.setVisibility(View.GONE);
                            if (adapter != null) {
                                dtlsList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            int code = response.code();
                            // Maps the HTTP status to a short toast: 404, 408 and 500 have their
                            // own text, any other status shows the generic one.
                            switch (code) {
                                case 404:
                                    Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                                    break;
                                case 408:
                                    Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    // Network or parsing failure: same cleanup as an HTTP error but without a
                    // status toast.
                    @Override
                    public void onFailure(Call<SensorDtlsMain> call, Throwable t) {
                        tv_status_display.setVisibility(View.VISIBLE);
                        tv_status_display.setText("No Sensors are here!");

                        if (adapter != null) {
                            dtlsList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        btn_update.setVisibility(View.GONE);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });


            }
        }
    }

    private boolean checkPermission() {
        // Returns true only when the camera permission is currently granted.
        int result = ContextCompat.checkSelfPermission(getContext(), CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void reguestpermission() {
        // Request code 0 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(getActivity(), new String[]{CAMERA}, 0);
    }

    /**
     * The ok button runs the given listener; cancel just closes the dialog.
     */
    public void displayAlertMessage(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("ok", listener)
                .setNegativeButton("cancel", null)
                .create()
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled; an empty result array, as when the request is
        // interrupted, is ignored.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    boolean cameraAccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccept) {
                        Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_LONG).show();
                    } else {
                        // On denial a toast and an alert are shown; the alert's ok listener does
                        // nothing, so the user must retry from the scan button.
                        Toast.makeText(getContext(), "Permission not granted", Toast.LENGTH_LONG).show();
                        displayAlertMessage("You need to access both permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsViewShown = isVisibleToUser;
        getDataFromServer();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsfragStarted = true;
        getDataFromServer();
    }

    /**
     * Needs strings and loadTypes filled by getLoadTypes first; the one-element array lets the
     * spinner listener store the chosen type id for the edit button.
     */
    public void showPanelDetails(final int position, View view) {
        final String[] selecteSensorTypeId = {null};
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.alert_layout2, null);

        TextView tv_sno = (TextView) dialogView.findViewById(R.id.tv_sno);
        TextView tv_user_name = (TextView) dialogView.findViewById(R.id.tv_user_name);
        TextView tv_production_number = (TextView) dialogView.findViewById(R.id.tv_production_number);
        EditText tv_channel = (EditText) dialogView.findViewById(R.id.tv_channel);
        EditText et_area = (EditText) dialogView.findViewById(R.id.et_area);
        Spinner sp_sensor_type =  dialogView.findViewById(R.id.sp_sensor_type);
        // Channel and area are read-only until EDIT is pressed.
        tv_channel.setClickable(false);
        et_area.setClickable(false);
        tv_channel.setEnabled(false);
        et_area.setEnabled(false);
        Button btn_edit = (Button) dialogView.findViewById(R.id.btn_edit);
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        int index = 0;
        // Picks the spinner start position from the sensor's type name; a null or unlisted name
        // keeps index 0, and the index assumes strings lists the types in this order.
        if(dtlsList != null && dtlsList.size() !=0) {
            if (dtlsList.get(position).getSensorType() != null) {
                if (dtlsList.get(position).getSensorType().equals("Door_sensor")) {
                    index = 0;
                } else if (dtlsList.get(position).getSensorType().equals("Curtain_sensor")) {
                    index = 1;
                } else if (dtlsList.get(position).getSensorType().equals("Motion_Sensor")) {
                    index = 2;
                } else if (dtlsList.get(position).getSensorType().equals("Smoke_sensor")) {
                    index = 3;
                } else if (dtlsList.get(position).getSensorType().equals("Humidity_sensor")) {
                    index = 4;
                } else if (dtlsList.get(position).getSensorType().equals("Gas_sensor")) {
                    index = 5;
                } else if (dtlsList.get(position).getSensorType().equals("Temperature_sensor")) {
                    index = 6;
                }
            }
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, strings);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_sensor_type.setAdapter(dataAdapter);
        // When the spinner reports this selection, onItemSelected stores loadTypes' id at that
        // position, so an untouched spinner still yields an id.
        sp_sensor_type.setSelection(index);
        sp_sensor_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position doubles as the index into loadTypes, which holds because
                // both lists are built in the same loop.
                selecteSensorTypeId[0] = loadTypes.get(position).getLoadTypeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The serial field always shows 1, whatever row was tapped.
        tv_sno.setText("1");
        tv_user_name.setText(dtlsList.get(position).getUserId());
        tv_production_number.setText(dtlsList.get(position).getProductNumber());

        tv_channel.setText(dtlsList.get(position).getChannel());
        et_area.setText(dtlsList.get(position).getArea());
        btn_edit.setText("EDIT");
        builder1.setView(dialogView);
        final AlertDialog alertDialog = builder1.create();
        alertDialog.setCancelable(false);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The button toggles on its own text: EDIT enables the fields and becomes UPDATE, UPDATE
        // sends the current values and turns back to EDIT with fields locked.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s1 = btn_edit.getText().toString().trim();
                if (s1.equals("EDIT")) {
                    btn_edit.setText("UPDATE");
                    tv_channel.setEnabled(true);
                    et_area.setEnabled(true);
                    // Toasts the label read before the toggle, so pressing EDIT shows EDIT.
                    Toast.makeText(getActivity(), s1, Toast.LENGTH_LONG).show();
                } else if (s1.equals("UPDATE")) {
                    btn_edit.setText("EDIT");
                    // Sends the row's user id and product number unchanged, plus the edited
                    // channel and area and the spinner's type id.
                    sendDataToServer(position, dtlsList.get(position).getUserId(), dtlsList.get(position).getProductNumber(),
                            tv_channel.getText().toString(), et_area.getText().toString(), selecteSensorTypeId[0], alertDialog);
                    tv_channel.setEnabled(false);
                    et_area.setEnabled(false);

                    Toast.makeText(getActivity(), s1, Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.show();
    }



    /**
     * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 over the static secretKey and salt with 10
     * iterations, Base64-decodes the input and decrypts it with AES/CBC/PKCS5Padding using a new
     * 16-byte IV array.
     */
    public static String decrypt(String strToDecrypt, String secret) {
        try {
            byte[] initVector = new byte[16];
            IvParameterSpec ivspec = new IvParameterSpec(initVector);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            KeySpec spec = new PBEKeySpec(secretKey.toCharArray(), salt.getBytes(), 10, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKeySpec secretKey1 = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKey1, ivspec);
            // The plaintext bytes become a String using the platform default charset.
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(strToDecrypt)));
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }

    @Override
    public void handleResult(final Result result) {
        if (result != null && result.getText() != null) {
            try {
                String qrDecrypt = decrypt(result.getText().toString(), secretKey);

                if (qrDecrypt != null) {
                    // The decrypted text is expected as model number, then <#>, then product name;
                    // for example M1<#>Door gives s1 M1 and name Door.
                    if (qrDecrypt.contains("<#>")) {
                        String[] parts = qrDecrypt.split("<#>");
                        String s1 = parts[0];
                        // If nothing follows the separator, split drops the trailing empty part,
                        // so parts[1] throws and the catch below closes the scanner.
                        String name = parts[1];
                        insertDataSensors(alertDialogQr, s1, name);
                    } else {
                        zXingScannerView.setResultHandler(SensorsFragment.this);
                        zXingScannerView.startCamera();
                    }
                } else {
                    zXingScannerView.setResultHandler(SensorsFragment.this);
                    zXingScannerView.startCamera();
                }
            } catch (Exception ec) {
                if (alertDialogQr != null && alertDialogQr.isShowing()) {
                    alertDialogQr.dismiss();
                }
            }
        } else {
            if (alertDialogQr != null && alertDialogQr.isShowing()) {
                alertDialogQr.dismiss();
            }
            Toast.makeText(getContext(),"Failed!",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (alertDialogQr != null && alertDialogQr.isShowing()) {
            alertDialogQr.dismiss();
        }
        if (zXingScannerView != null) {
            zXingScannerView.stopCamera();//Stop camera on pause
        }
    }

    /**
     * Shows a spinner, checks that user id, name, model number and date are non-empty, then posts
     * a SendSensor; success toasts the server message, closes both dialogs and reloads the list.
     */
    private void insertDataSensors(final AlertDialog alertDialog, String s1, String name) {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        String userid, production_no, productName, Created_By, Creation_Date;
        // The user id is checked twice; any empty value skips the request and closes only the
        // spinner, leaving the passed dialog open.
        if (
                !Utils.getUserId_2().isEmpty() &&
                !name.isEmpty() &&
                        !s1.isEmpty() &&
                !Utils.getUserId_2().isEmpty() &&
                !Utils.getDate().isEmpty()
        ) {

            userid = Utils.getUserId_2();
            productName = name; //Product name
            production_no = s1; //Model Number
            // The creator is the same logged-in user id as userid.
            Created_By = Utils.getUserId_2(); //Login user id
            Creation_Date = Utils.getDate(); //Current date

            SendSensor panels = new SendSensor(userid, productName, production_no, Created_By, Creation_Date);
            ApiInterface apiService = ApiClientWeb.getClient().create(ApiInterface.class);
            Call<MainDetailsFragment.Responce> call = apiService.saveSensor(panels);
            call.enqueue(new Callback<MainDetailsFragment.Responce>() {
                @Override
                public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                    // A 200 reply closes both dialogs and reloads; any other status only toasts
                    // the code text and keeps the passed dialog open.
                    if (response.isSuccessful() && response.code() == 200) {
                        MainDetailsFragment.Responce responce = response.body();
                        Toast.makeText(getContext(), responce.getMessage(), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // Reloads the list through the same path as the initial load.
                        callBackfun.onMethodCallback(false);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        int code = response.code();
                        switch (code) {
                            case 404:
                                Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                                break;
                            case 408:
                                Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                                break;
                            case 500:
                                Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    alertDialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
            Toast.makeText(getContext(), "Some values are empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request object for saveSensor, filled by insertDataSensors with the current user id, product
     * name, model number, creator id and date.
     */
    public class SendSensor {
        String userid, productname, productno, Created_By, Creation_Date;

        public SendSensor(String userid, String productname, String productno, String created_By, String creation_Date) {
            this.userid = userid; //user id
            this.productname = productname; //product name
            this.productno = productno; //Production number
            this.Created_By = created_By; //Created by
            this.Creation_Date = creation_Date; //Current date
        }

        public String getUserid() {
            return userid;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductno() {
            return productno;
        }

        public String getCreated_By() {
            return Created_By;
        }

        public String getCreation_Date() {
            return Creation_Date;
        }
    }

    /**
     * Wraps the sensor_dtls array of the list response; getDataFromServer reads the rows from it.
     */
    public class Sensors1 {

        @SerializedName("sensor_dtls")
        List<SensorDtls> sensorDtls;

        public List<SensorDtls> getSensorDtls() {
            return sensorDtls;
        }
    }


    /**
     * One sensor row as returned by the list call; the JSON key userId is stored in the field id
     * and exposed through getUserId.
     */
    public static class SensorDtls {
        @SerializedName("sensorSequence")
        String sensorSequence;



        @SerializedName("sensorTypeId")
        String sensorTypeId;

        @SerializedName("sensorType")
        String sensorType;

        @SerializedName("userId")
        String id;

        @SerializedName("sensorName")
        String sensorName;

        @SerializedName("sensorId")
        String sensorId;

        @SerializedName("productNumber")
        String productNumber;

        @SerializedName("channel")
        String channel;

        @SerializedName("lastStatusValue")
        String lastStatusValue;

        @SerializedName("area")
        String area;

        public String getUserId() {
            return id;
        }

        public void setUserId(String id) {
            this.id = id;
        }

        public String getSensorId() {
            return sensorId;
        }

        public void setSensorId(String sensorId) {
            this.sensorId = sensorId;
        }

        public String getSensorName() {
            return sensorName;
        }

        public void setSensorName(String sensorName) {
            this.sensorName = sensorName;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getLastStatusValue() {
            return lastStatusValue;
        }

        public void setLastStatusValue(String lastStatusValue) {
            this.lastStatusValue = lastStatusValue;
        }

        public String getSensorTypeId() {
            return sensorTypeId;
        }

        public void setSensorTypeId(String sensorTypeId) {
            this.sensorTypeId = sensorTypeId;
        }

        public String getSensorType() {
            return sensorType;
        }

        public void setSensorType(String sensorType) {
            this.sensorType = sensorType;
        }

        public String getSensorSequence() {
            return sensorSequence;
        }

        public void setSensorSequence(String sensorSequence) {
            this.sensorSequence = sensorSequence;
        }
    }


    /**
     * Fetches the sensor type list again on every row tap, then opens the details dialog for that
     * row.
     */
    private void getLoadTypes(final View view, final int position) {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        ApiInterface apiService = ApiClientWeb.getClient().create(ApiInterface.class);
        Call<List<SensorsFragment.LoadTypes>> call = apiService.doGeSLoadTypes();
        call.enqueue(new Callback<List<SensorsFragment.LoadTypes>>() {
            @Override
            public void onResponse(Call<List<SensorsFragment.LoadTypes>> call, Response<List<SensorsFragment.LoadTypes>> response) {
                // loadTypes is overwritten before the check, so an unsuccessful or empty-bodied
                // reply leaves it null and no dialog is opened.
                loadTypes = response.body();
                if (!response.isSuccessful() || loadTypes == null) {
                    dialog.dismiss();
                    return;
                }
                // Names are copied in list order so spinner position i matches loadTypes.get(i).
                strings = new ArrayList<>();
                for(int i = 0;i<loadTypes.size();i++){
                    strings.add(loadTypes.get(i).getLoadName());
                }
                dialog.dismiss();
                showPanelDetails(position, view);
            }

            @Override
            public void onFailure(Call<List<SensorsFragment.LoadTypes>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * One sensor type for the spinner; it reads the JSON keys sensorName and sensorTypeId, the
     * same keys SensorDtls uses.
     */
    public class LoadTypes {
        @SerializedName("sensorName")
        String loadName;

        @SerializedName("sensorTypeId")
        String loadTypeId;

        public String getLoadTypeId() {
            return loadTypeId;
        }

        public void setLoadTypeId(String loadTypeId) {
            this.loadTypeId = loadTypeId;
        }

        public String getLoadName() {
            return loadName;
        }

        public void setLoadName(String loadName) {
            this.loadName = loadName;
        }
    }



    /**
     * Builds a JSON body with the row's ids and edited values, shows a spinner and posts it; any
     * response closes both dialogs and reloads the list.
     */
    private void sendDataToServer(int position, String user, String pro_number, String channel, String area, String sensorTypeId, final AlertDialog alertDialog) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", user);
                jsonObject.put("productno", pro_number);
                // The type id must be numeric, for example "3" becomes 3; a null or non-numeric id
                // throws NumberFormatException, which skips the inner catch and lands in the outer
                // one, so no request is sent and the edit dialog stays open.
                int pid = Integer.parseInt(sensorTypeId);
                jsonObject.put("sensortypeid", pid);
                jsonObject.put("channel", channel);
                jsonObject.put("area", area);
                // The updater is always recorded as Admin.
                jsonObject.put("updated_by", "Admin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiService = ApiClientWeb.getClient().create(ApiInterface.class);
            // Sends the JSON text as the raw request body with a UTF-8 JSON media type.
            Call<MainDetailsFragment.Responce> call = apiService.doUpadteSensors(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
            call.enqueue(new Callback<MainDetailsFragment.Responce>() {
                @Override
                public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                    // Reached for every HTTP status: a missing body shows Unknown error, and the
                    // dialogs close and the list reloads either way.
                    MainDetailsFragment.Responce responce = response.body();
                    Toast.makeText(getContext(), responce != null ? responce.getMessage() : "Unknown error", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    alertDialog.dismiss();
                    callBackfun.onMethodCallback(false);
                }

                @Override
                public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        } catch (Exception ec) {
        }
    }
}
