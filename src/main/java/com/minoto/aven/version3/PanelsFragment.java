/*
 * Shows a user's slave boards as a four-column grid and their product rows as a list filtered by
 * the selected board, both read from one slaves endpoint, and lets the user add a board, edit its
 * channel, area and sequence, or create and link a Home device. Loading goes through
 * getDataFromServer, which does nothing until onStart and setUserVisibleHint(true) have both set
 * their flags, and which also needs the load types from getLoadTypes before it builds any adapter.
 * A board is added from a scanned QR code run through decrypt, or from a typed model number
 * resolved by getProNameAndNumber; both paths end in insertDataSensors. Home creation is a chain
 * of network calls, each started from the previous call's success callback. paneldtlsList,
 * panelProductDtls, selectedRoomName and nextSequenceno are rewritten by each load and read by the
 * click handlers and dialogs.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.annotations.SerializedName;
import com.google.zxing.Result;
import com.minoto.aven.DispalyUtterencesActivity;
import com.minoto.aven.R;
import com.minoto.aven.RoomsAdapter;
import com.minoto.aven.app.Utils;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiClientSinric;
import com.minoto.aven.retrofit.ApiClientWeb;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;

/**
 * Implements ZXingScannerView.ResultHandler so the scanner opened by openQrCodeVieww hands each
 * decoded code to handleResult.
 */
public class PanelsFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Request code passed with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * recyclerView holds the board tiles in a 4-column grid, recycler_view2 the product rows
     * filtered by the selected board, and recycler_view_list a plain board list that tv_view shows
     * and hides.
     */
    RecyclerView recyclerView, recycler_view2, recycler_view_list;
    /**
     * Set from setUserVisibleHint; together with mIsfragStarted it gates every request made by
     * getDataFromServer and getSlavesList.
     */
    private boolean mIsViewShown;
    /**
     * Set to true in onStart and never cleared, so after the first start only the visibility flag
     * decides whether a load runs.
     */
    private boolean mIsfragStarted;
    ListView list;
    /**
     * Board rows (slave_dtls) from the last successful load. The grid adapter, the spinner and the
     * list adapter are all built on this same list object, so a tile position indexes it directly
     * in the click handler, showPanelDetails and sendDateForUpdate.
     */
    public List<SlavesDtlsMain> paneldtlsList;
    /**
     * Product rows (slave_product_dtls) from the last load. They are read by the Home check in
     * onOptionsItemSelected, by the background walk that fills the Home labels, by getFilterList
     * as its source, and by the position check in createSDevices.
     */
    public List<Slave_product_dtls> panelProductDtls;
    /**
     * Right after a load this is the same list object as panelProductDtls, because both come from
     * the same getter on the same body. getFilterList clears it, so it must be replaced by a new
     * list before that call, as the tile handler does.
     */
    public List<Slave_product_dtls> panelProductDtls2;
    /**
     * Product rows fetched by getSlavesList. callExternalApi copies this list to pair rows with
     * devices, so getSlavesList must have filled it before that call.
     */
    public List<Slave_product_dtls> slavesList;
    public List<Slave_product_dtls> panelProductList;
    private List<Slave_product_dtls> panelProductDtls3;
    /**
     * Load types from getLoadTypes. Their names and the list itself are handed to adapter2. While
     * this is null or empty, getDataFromServer stops before it builds any adapter.
     */
    public List<LoadTypes> loadTypes;
    public RecyclerViewPanelsAdapter adapter;
    ImageView img_nodata;
    public RecyclerViewSlaveListAdapter slaveListAdapter;
    public RecyclerViewPanelsAdapter2 adapter2;
    public TextView tv_status_display;
    public Button btn_update;
    private Spinner roomsSpinner;
    private ZXingScannerView zXingScannerView;
    private AlertDialog alertDialogQr;
    /**
     * Sequence number sent with a newly added board. It is reset to 1 before each load and set to
     * the board count plus one after it, so 3 boards give 4. An add made before any load completes
     * sends 1.
     */
    public int nextSequenceno = 1;
    /**
     * Reload hook handed to adapter2 and used by insertDataSensors. It only forwards to
     * getDataFromServer, so it is still subject to the started and visible flags.
     */
    public AdapterCallback callBackfun;
    /**
     * Labels for the product row whose feed id is "SA" (ssno, myhome, iiid). They are filled on
     * the UI thread by the background walk in getDataFromServer.
     */
    private TextView myhome, ssno, iiid;
    /**
     * Its text doubles as the toggle state: "VIEW" means the board list is hidden, "CLOSE" means
     * it is shown.
     */
    private TextView tv_view;
    private String UserId;
    /**
     * Password and salt for the PBKDF2 key derivation in decrypt. A scanned code only decrypts if
     * it was encrypted with a key derived from these same two values.
     */
    private static String salt = "SALT_PLACEHOLDER", secretKey = "SECRET_KEY_PLACEHOLDER";


    /**
     * Binds the views, wires the list toggle and the reload callback, starts the load-type
     * request, turns on the options menu and installs the tile tap handler. Board data is not
     * requested here: that waits for onStart and setUserVisibleHint, because getDataFromServer
     * checks both flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panels_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view2 = (RecyclerView) view.findViewById(R.id.recycler_view2);
        recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        btn_update = (Button) view.findViewById(R.id.btn_update);
        ssno = view.findViewById(R.id.ssno);
        myhome = view.findViewById(R.id.myhome);
        iiid = view.findViewById(R.id.iiid);
        tv_view = view.findViewById(R.id.tv_view);
        // Starts hidden to match the initial "VIEW" text, since the toggle below decides by
        // reading that text.
        recycler_view_list.setVisibility(View.GONE);
        tv_view.setText("VIEW");
        recycler_view_list.setVisibility(View.GONE);
        // Shows the board list when the text is "VIEW" and hides it for any other text. Each load
        // resets it to "VIEW" and hidden.
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_view.getText().toString().trim().equals("VIEW")) {
                    recycler_view_list.setVisibility(View.VISIBLE);
                    tv_view.setText("CLOSE");
                } else {
                    recycler_view_list.setVisibility(View.GONE);
                    tv_view.setText("VIEW");
                }
            }
        });


        roomsSpinner = (Spinner) view.findViewById(R.id.spr_roomslist);
        tv_status_display = (TextView) view.findViewById(R.id.tv_status_display);

        // adapter2 and insertDataSensors reload through this object; it passes isRefresh straight
        // to getDataFromServer.
        callBackfun = new AdapterCallback() {
            @Override
            public void onMethodCallback(boolean isRefresh) {
                getDataFromServer(isRefresh);
            }
        };
        // Runs once per view creation. If board rows arrive first, getDataFromServer returns
        // before building adapters, and this request's callback then starts another load.
        getLoadTypes();
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        // A tap works in two steps. Tapping an unselected tile makes it the selection and filters
        // the product list; tapping the already selected tile opens its detail dialog. For
        // example, with selectedRoomName "" a tap on the tile for P1 selects P1, and a second tap
        // on P1 calls showPanelDetails.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The selection is tracked by product number, not by position, so it still matches
                // after a reload reorders the tiles.
                if (paneldtlsList.get(position).getProductNumber().equals(selectedRoomName)) {

                    showPanelDetails(position, view);

                } else {
                    if (paneldtlsList.size() != 0) {
                        selectedRoomName = paneldtlsList.get(position).getProductNumber();
                    }
                    // A fresh list is needed here because getFilterList clears panelProductDtls2,
                    // which after a load is the same object as panelProductDtls.
                    panelProductDtls2 = new ArrayList<>();
                    panelProductDtls2.addAll(getFilterList(paneldtlsList.get(position).getProductNumber()));
                    // adapter2.filter is what changes the rows shown in recycler_view2; the local
                    // list built above does not feed the adapter.
                    adapter2.filter(paneldtlsList.get(position).getProductNumber());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 from the static secretKey and salt fields
     * using 10 iterations. It then Base64-decodes the input, decrypts it with AES in CBC mode with
     * PKCS5 padding, and turns the bytes into a String with the platform default charset. Any
     * failure, such as bad Base64, a wrong key or bad padding, is printed and gives null, which
     * handleResult treats as a reason to scan again.
     */
    public static String decrypt(String input, String key) {
        try {
            // The IV is a new 16-byte array and nothing is read from the input for it, so only
            // data encrypted with that same fixed IV decrypts correctly.
            byte[] iv = new byte[16];
            IvParameterSpec iv2 = new IvParameterSpec(iv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            KeySpec ketSpec = new PBEKeySpec(secretKey.toCharArray(), salt.getBytes(), 10, 256);
            SecretKey tmp = factory.generateSecret(ketSpec);
            SecretKeySpec key2 = new SecretKeySpec(tmp.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key2, iv2);
            // java.util.Base64 is only available on Android from API level 26; on older devices
            // this line throws, and the catch below turns that into null.
            return new String(cipher.doFinal(Base64.getDecoder().decode(input)));
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
            return null;
        }
    }

    /**
     * The pager calls this whenever the page's visibility changes, so each time the page becomes
     * visible the data reloads. It can come before onCreateView; the load is then skipped because
     * mIsfragStarted is still false, so no view is touched while it is null. A call with false
     * clears the flag and skips the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsViewShown = (isVisibleToUser);
        getDataFromServer(false);
    }

    /**
     * Covers the first display, where the visibility hint arrived before the fragment started and
     * its load was skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        mIsfragStarted = (true);
        getDataFromServer(false);
    }

    /**
     * Decrypts the scanned text and expects a product number and a product name joined by "<#>".
     * If the text does not decrypt or has no separator, the scanner is re-armed in the same
     * dialog. If a step throws, the dialog closes and a failure toast is shown.
     */
    @Override
    public void handleResult(Result rawResult) {
        if (rawResult == null || rawResult.getText() == null) {
            if (alertDialogQr != null && alertDialogQr.isShowing()) {
                alertDialogQr.dismiss();
            }
            Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
        } else {
            try {
                // secretKey is passed here, but decrypt derives its key from the static fields.
                String mScannedData = decrypt(rawResult.getText().toString(), secretKey);
                if (mScannedData != null) {
                    if (mScannedData.contains("<#>")) {
                        // Splits on the literal separator, so "P7<#>Dimmer" gives product number
                        // "P7" and name "Dimmer". The product number is passed before the name,
                        // matching the parameter order of insertDataSensors.
                        String arr[] = mScannedData.split("<#>");
                        insertDataSensors(alertDialogQr, arr[0], arr[1]);//Invoking the method with QR input
                    } else {
                        // Registers the handler again and restarts the camera, so another code can
                        // be scanned without reopening the dialog.
                        zXingScannerView.setResultHandler(PanelsFragment.this);
                        zXingScannerView.startCamera();
                    }
                } else {
                    zXingScannerView.setResultHandler(PanelsFragment.this);
                    zXingScannerView.startCamera();
                }
            } catch (Exception e) {
                if (alertDialogQr != null && alertDialogQr.isShowing()) {
                    alertDialogQr.dismiss();
                }
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Closes the scanner dialog and releases the camera while the fragment is paused. Nothing
     * restarts them on resume; the user opens the scanner again from the menu.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alertDialogQr != null && alertDialogQr.isShowing()) {
            alertDialogQr.dismiss();
        }
        // zXingScannerView stays null until the scanner has been opened once, hence the check.
        if (zXingScannerView != null) {
            zXingScannerView.stopCamera();
        }
    }

    /**
     * Registers a board with the server using the given number and name. alertDialog is either the
     * QR dialog or the model-number dialog; it is closed on every path, and the progress spinner
     * blocks input until the reply arrives.
     */
    private void insertDataSensors(final AlertDialog alertDialog, final String prductno, String productName) {
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The arguments are, in order: name, number, the fixed customer id "51234", the user id as
        // creator, today's date, the user id again, and nextSequenceno. The sequence is therefore
        // only right once a load has set nextSequenceno.
        SendSlave sendSlave = new SendSlave(productName, prductno, "51234", Utils.getUserId_2(), Utils.getDate(), Utils.getUserId_2(), nextSequenceno);

        // The insert goes through ApiClientWeb, while the model-number lookup in
        // getProNameAndNumber uses ApiClient.
        ApiInterface mApiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
        Call<MainDetailsFragment.Responce> mRegisterCall = mApiInterface.saveSlave(sendSlave);
        mRegisterCall.enqueue(new Callback<MainDetailsFragment.Responce>() {
            @Override
            public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    MainDetailsFragment.Responce responceData = response.body();
                    Toast.makeText(getContext(), "" + responceData.getMessage(), Toast.LENGTH_LONG).show();
                    // The server's text decides the outcome. This exact message only closes the
                    // dialogs. Only "SUCCESS" in any letter case changes the selection and
                    // reloads. Any other message just closes everything after the toast.
                    if (responceData != null && responceData.getMessage().equals("Product number not available in production boards")) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (responceData.getMessage().toUpperCase().equals("SUCCESS")) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            // The selection is set before the reload, so when getDataFromServer
                            // rebuilds adapter2 it filters to the new board instead of keeping the
                            // old selection.
                            selectedRoomName = prductno;
                            callBackfun.onMethodCallback(true);
                        }

                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                Toast.makeText(getContext(), "insert Failed!", Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Picks the menu by panel count: menu_m2 when Utils.getPanelsCount() is 0, otherwise
     * menu_calls. btn_update is hidden in both cases; it is also handed to adapter2.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (Utils.getPanelsCount() == 0) {

            inflater.inflate(R.menu.menu_m2, menu);
            btn_update.setVisibility(View.GONE);
        } else {
            btn_update.setVisibility(View.GONE);
            inflater.inflate(R.menu.menu_calls, menu);
        }
    }

    /**
     * Handles the add-board item (action_call) and the Home item (action_home). It returns true
     * for every item, including ones it does not handle, so no item selection reaches the activity
     * or other fragments.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isCheck = false;
        // Adding is blocked while any board still has the area "Newly Added Device", for example
        // one just inserted and not yet edited through showPanelDetails.
        if (item.getItemId() == R.id.action_call) {
            if (paneldtlsList != null && paneldtlsList.size() != 0) {
                for (int i = 0; i < paneldtlsList.size(); i++) {
                    if ("Newly Added Device".equals(paneldtlsList.get(i).getArea())) {
                        isCheck = true;
                    }
                }
            }
            if (isCheck) {
                Utils.showMessageDialog("Please update slave details!", getContext());
            } else {
                // Reuses the activity_login2 layout as the add-board dialog; its edit_password
                // field carries the model number typed by the user.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                View dialogView = this.getLayoutInflater().inflate(R.layout.activity_login2, null);

                dialogBuilder.setView(dialogView);
                // create alert dialog
                final AlertDialog alertDialog = dialogBuilder.create();
                final Button btn_qrcode = dialogView.findViewById(R.id.btn_qrcode);
                final Button btn_login = dialogView.findViewById(R.id.btn_login);
                final TextView tv_page_indicator = dialogView.findViewById(R.id.tv_page_indicator);
                tv_page_indicator.setText("Add Slave here");
                final EditText edit_password = dialogView.findViewById(R.id.edit_password);
                final EditText edit_user = dialogView.findViewById(R.id.edit_user);

                btn_qrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The scanner opens only if camera permission is already granted.
                        // Otherwise permission is requested and the user has to tap the QR button
                        // again, since nothing reopens the scanner after the grant.
                        if (checkPermission()) {
                            alertDialog.dismiss();
                            openQrCodeVieww(alertDialog);

                        } else {
                            reguestpermission();
                        }
                    }
                });

                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (edit_password.getText().toString().isEmpty()) {
                            edit_password.setError("field empty!");

                        } else if (!edit_password.getText().toString().isEmpty()) {

                            // The trimmed text is looked up as a model number; an empty field is
                            // caught by the first branch and marked with an error.
                            getProNameAndNumber(alertDialog, edit_password.getText().toString().trim());

                        } else {
                            edit_password.setError("invalid entry!");

                        }

                    }
                });

                alertDialog.show();
            }

        }

        // isProcedeed becomes true if any product row already has the Home feed id "SA".
        boolean isProcedeed = false;
        int id = item.getItemId();
        // Home creation needs at least one board and one product row. It uses the first board's
        // productId, and it is refused if an "SA" row already exists.
        if (item.getItemId() == R.id.action_home) {
            if (paneldtlsList != null && paneldtlsList.size() != 0) {
                if (panelProductDtls != null && panelProductDtls.size() != 0) {

                    for (int i = 0; i < panelProductDtls.size(); i++) {
                        // Scans every product row instead of stopping at the first match; the
                        // outcome is the same either way.
                        if (panelProductDtls.get(i).getFeedId().equals("SA")) {
                            isProcedeed = true;
                        }
                    }

                    if (isProcedeed) {
                        Toast.makeText(getActivity(), "Already you have", Toast.LENGTH_SHORT).show();
                    } else {

                        // Starts the Home chain: credentials, login, device creation, device list,
                        // then the server updates.
                        createHomeDevice(paneldtlsList.get(0).getProductId());
                    }


                } else {
                    Toast.makeText(getActivity(), "No feed's you have", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "No slaves you have", Toast.LENGTH_SHORT).show();
            }
        }


        return true;
    }


    /**
     * Looks up the typed model number and registers the first match through insertDataSensors,
     * passing its trimmed name. An empty or null result shows an error toast. A non-200 reply
     * closes the dialog without any message.
     */
    private void getProNameAndNumber(final AlertDialog alertDialog, String modelNumber) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ModelNumbers>> mRegisterCall = mApiInterface.doGetListModelNumber(modelNumber);
        mRegisterCall.enqueue(new Callback<List<ModelNumbers>>() {
            @Override
            public void onResponse(Call<List<ModelNumbers>> call, Response<List<ModelNumbers>> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    List<ModelNumbers> params = response.body();

                    // Only the first element is used when several models match.
                    if (params != null && params.size() != 0) {
                        insertDataSensors(alertDialog, params.get(0).getProductNumber(), params.get(0).getProductName().trim());

                    } else {
                        Toast.makeText(getActivity(), "Some error found!", Toast.LENGTH_LONG).show();
                    }
                }

                // This runs right after insertDataSensors has queued its request, so the dialog
                // closes before the insert result arrives; the isShowing checks in
                // insertDataSensors then find it already closed.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<ModelNumbers>> call, Throwable t) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * First step of Home creation: fetches the user's stored service credentials, logs in through
     * ApiClientSinric, and hands the token and the credentials to createSDevices2. A reply that is
     * not 200 or does not report success stops the chain.
     */
    private void createHomeDevice(String productId) {

        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Getsinricdtls> mRegisterCall = mApiInterface.doGetsinricdtls(Utils.getUserId_2());
        mRegisterCall.enqueue(new Callback<Getsinricdtls>() {
            @Override
            public void onResponse(Call<Getsinricdtls> call, Response<Getsinricdtls> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    PanelsFragment.Getsinricdtls params = response.body();
                    final String email = params.getSinricEmail();
                    final String password = params.getSinricPassword();
                    // One-element arrays let the anonymous callback below store the token and key
                    // in variables that are final.
                    final String[] token = {""};
                    final String[] appkey = {""};
                    // The login goes to a separate client (ApiClientSinric) with the credentials
                    // read from this app's own server.
                    ApiInterface mApiInterface = ApiClientSinric.getClient().create(ApiInterface.class);
                    DispalyUtterencesActivity.SInput param = new DispalyUtterencesActivity.SInput(email, password);
                    Call<DispalyUtterencesActivity.MLoginSinric> mRegisterCall2 = mApiInterface.getSLogin(param);
                    mRegisterCall2.enqueue(new Callback<DispalyUtterencesActivity.MLoginSinric>() {
                        @Override
                        public void onResponse(Call<DispalyUtterencesActivity.MLoginSinric> call, Response<DispalyUtterencesActivity.MLoginSinric> response) {
                            if (response.code() == 200 && response.isSuccessful()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                String status = response.body().getMessage();
                                String success = response.body().getSuccess();

                                // Both conditions must hold: the message must be exactly "OK" and
                                // the success field the string "true".
                                if ("OK".equals(status) && "true".equals(success)) {
                                    token[0] = response.body().getToken();
                                    appkey[0] = response.body().getSinricSModel().getApikey();
                                    // productId is the first board's product id chosen in
                                    // onOptionsItemSelected; it is passed along until
                                    // sendToHomeData sends it as "productid".
                                    createSDevices2(token[0], appkey[0], email, password, productId);
                                } else {
                                    Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }


                        @Override
                        public void onFailure(Call<DispalyUtterencesActivity.MLoginSinric> call, Throwable t) {
                            Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();

                        }
                    });

                }

            }

            // Only a transport failure of the credential request lands here; the login request's
            // failure handler only shows a toast.
            @Override
            public void onFailure(Call<Getsinricdtls> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Fetches the stored service credentials and, if the body, email and password are all
     * non-null, starts getSlavesList with them. Any missing piece ends the sync silently once the
     * spinner is closed.
     */
    private void synchronizeSinricTofeeds() {
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PanelsFragment.Getsinricdtls> mRegisterCall = mApiInterface.doGetsinricdtls(Utils.getUserId_2());
        mRegisterCall.enqueue(new Callback<PanelsFragment.Getsinricdtls>() {
            @Override
            public void onResponse(Call<PanelsFragment.Getsinricdtls> call, Response<PanelsFragment.Getsinricdtls> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    PanelsFragment.Getsinricdtls params = response.body();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (params == null) {

                    } else {

                        if (params.getSinricEmail() == null) {


                        } else {
                            if (params.getSinricPassword() == null) {


                            } else {
                                String email = params.getSinricEmail();
                                String password = params.getSinricPassword();
                                // The credentials are passed on so callExternalApi can list the
                                // devices after the product rows are loaded.
                                getSlavesList(email, password);


                            }


                        }

                    }

                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<PanelsFragment.Getsinricdtls> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Loads the product rows into slavesList and then calls callExternalApi to pair them with the
     * service's devices. It is gated like getDataFromServer: if the fragment is not started and
     * visible, or the user id is empty, it only closes its spinner.
     */
    public void getSlavesList(final String email, final String password) {
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface;

        if (mIsfragStarted && mIsViewShown) {

            if (Utils.getUserId_2().isEmpty()) {
                progressDialog.dismiss();
            } else {
                Utils.getUserId_2();

                mApiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
                Call<PanelsFragment.Slaves> mRegisterCall = mApiInterface.doGetSlavesList(Utils.getUserId_2());
                mRegisterCall.enqueue(new Callback<PanelsFragment.Slaves>() {
                    @Override
                    public void onResponse(Call<PanelsFragment.Slaves> call, Response<PanelsFragment.Slaves> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            // Unlike getDataFromServer, only the product rows are kept here; the
                            // board rows of the same reply are ignored.
                            slavesList = response.body().getSlaveproductdtls();
                            if (slavesList != null) {
                                // Shows only the row count, for example "5".
                                Toast.makeText(getContext(), "" + slavesList.size(), Toast.LENGTH_LONG).show();
                                // Runs only when the body has a product list, because
                                // callExternalApi copies slavesList without checking it.
                                callExternalApi(email, password);
                            }


                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<PanelsFragment.Slaves> call, Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });


            }
        } else {
            progressDialog.dismiss();
        }


    }

    /**
     * Lists the service's devices for the given credentials and builds one update entry per
     * device. A device described as "Home" becomes an "SA" entry; every other device is paired by
     * position with a product row that is not "SA". The entries are posted as {"keyObj": [...]},
     * and after success the page reloads and webSocketCall runs.
     */
    public void callExternalApi(final String email, final String password) {

        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CallExternalApi> mRegisterCall = mApiInterface.callExternalApi(email, password);
        mRegisterCall.enqueue(new Callback<CallExternalApi>() {
            @Override
            public void onResponse(Call<CallExternalApi> call, Response<CallExternalApi> response) {

                // An unsuccessful reply stops here, before the body is read.
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // This is the list object inside the response body. Its contents are moved into
                // temp and then rebuilt with only the non-Home devices.
                final List<PanelsFragment.Devices> devices = response.body().getAlldevices().getDevicesList();

                JSONObject sendObj = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                List<Slave_product_dtls> slaveproductdtls = new ArrayList<>();
                slaveproductdtls.addAll(slavesList);
                // The user id for Home entries is read from the same "UserId" preference that
                // getDataFromServer copies into Utils.
                SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                String tempuserId = sp.getString("UserId", "");
                List<Devices> temp = new ArrayList<>();
                if (devices != null) {

                    temp.addAll(devices);
                    devices.clear();
                }


                // For devices [Home, Lamp, Fan], the loop adds one "SA" entry for Home and leaves
                // devices as [Lamp, Fan].
                for (int i = 0; i < (temp.size()); i++) {
                    final JSONObject jsonobj = new JSONObject();

                    if (temp.get(i).getDescription().equals("Home")) {
                        try {
                            jsonobj.put("feedid", "SA");
                            jsonobj.put("userid", tempuserId);
                            jsonobj.put("deviceid", temp.get(i).get_id());
                            jsonobj.put("utterences", temp.get(i).getFriendlyName());
                            jsonobj.put("apikey", response.body().getApikey());
                            jsonArray.put(jsonobj);
                        } catch (Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } else {
                        devices.add(temp.get(i));
                    }


                }


                // Removes product rows with feed id "SA", so they are never paired with devices:
                // rows [SA, F1, F2] leave [F1, F2].
                List<Slave_product_dtls> products = new ArrayList<>();
                products.addAll(slaveproductdtls);
                slaveproductdtls.clear();

                for (int i = 0; i < products.size(); i++) {

                    if (!products.get(i).getFeedId().equals("SA")) {
                        slaveproductdtls.add(products.get(i));
                    }
                }


                // Devices and rows are paired purely by index, so both lists must come back from
                // their servers in matching order. With 2 devices and 3 rows, devices 0 and 1 get
                // rows 0 and 1 and row 2 gets nothing; with 3 devices and 2 rows, only the first
                // two devices get an entry.
                if (devices.size() <= slaveproductdtls.size()) {

                    for (int i = 0; i < (devices.size()); i++) {

                        final JSONObject jsonobj = new JSONObject();
                        try {
                            // Every remaining device passes this check, because Home devices were
                            // moved out above.
                            if (!devices.get(i).getDescription().equals("Home")) {

                                jsonobj.put("feedid", slaveproductdtls.get(i).getFeedId());
                                jsonobj.put("userid", slaveproductdtls.get(i).getUserId());
                                jsonobj.put("deviceid", devices.get(i).get_id());
                                jsonobj.put("utterences", devices.get(i).getFriendlyName());
                                jsonobj.put("apikey", response.body().getApikey());
                                jsonArray.put(jsonobj);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                } else {

                    // Runs over the rows when there are fewer rows than devices, so the
                    // devices.get(i) calls stay in range.
                    for (int i = 0; i < (slaveproductdtls.size()); i++) {

                        final JSONObject jsonobj = new JSONObject();

                        try {
                            // Every remaining row passes this check, because "SA" rows were
                            // removed above.
                            if (!slaveproductdtls.get(i).getFeedId().equals("SA")) {
                                jsonobj.put("feedid", slaveproductdtls.get(i).getFeedId());
                                jsonobj.put("userid", slaveproductdtls.get(i).getUserId());
                                jsonobj.put("deviceid", devices.get(i).get_id());
                                jsonobj.put("utterences", devices.get(i).getFriendlyName());
                                jsonobj.put("apikey", response.body().getApikey());
                                jsonArray.put(jsonobj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                }
                // The server expects the entries under the single key "keyObj".
                try {
                    sendObj.put("keyObj", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // The same JSON body is posted as raw application/json, bypassing the converter.
                ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);

                Call<MainDetailsFragment.Responce> mRegisterCall = mApiInterface.updateDeviceidDtls(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendObj.toString()));
                mRegisterCall.enqueue(new Callback<MainDetailsFragment.Responce>() {
                    @Override
                    public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                        if (response.code() == 200 && response.isSuccessful()) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A successful update reloads the page and then notifies the server
                            // through webSocketCall, whose reply is ignored.
                            getDataFromServer(false);
                            webSocketCall();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                        Toast.makeText(getContext(), "Failed Update Devices!", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });


            }

            @Override
            public void onFailure(Call<CallExternalApi> call, Throwable t) {
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Replaces the add dialog with a scanner dialog. alertDialogQr keeps a reference to it so
     * handleResult, insertDataSensors and onPause can close it, and zXingScannerView keeps the
     * view so it can be re-armed or stopped.
     */
    private void openQrCodeVieww(AlertDialog alertDialog) {
        alertDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.zxing, null);
        zXingScannerView = (ZXingScannerView) mView.findViewById(R.id.zxing);
        // The handler must be set before startCamera so the first decoded code reaches
        // handleResult.
        zXingScannerView.setResultHandler(PanelsFragment.this);
        zXingScannerView.startCamera();
        builder.setView(mView);
        alertDialogQr = builder.create();
        alertDialogQr.show();
    }

    /**
     * Saves the edited channel, area and sequence for the board at position. On "Success" the
     * dialog closes, the selection is kept on that board and the page reloads. Other 200 replies
     * only show the message; a non-200 reply closes both dialogs and maps the status code to a
     * toast.
     */
    private void sendDateForUpdate(String channel, String area, final AlertDialog alertDialog, final int position, String sno) {

        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);

        // The body is built from the board's product number, the edited values, the current user
        // id as updater, and sno as the sequence.
        PaneldtlsP paneldtlsP = new PaneldtlsP(paneldtlsList.get(position).getProductNumber(), channel, area, Utils.getUserId_2(), sno);

        // Any empty value returns before the spinner is shown, so nothing is left blocking the
        // screen; the dialog stays open with no message.
        if (paneldtlsList.get(position).getProductNumber().isEmpty() || channel.isEmpty() || area.isEmpty() || Utils.getUserId_2().isEmpty()) {
            return;
        }

        progressDialog.show();

        ApiInterface mApiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
        Call<MainDetailsFragment.Responce> mRegisterCall = mApiInterface.saveSlavesData(paneldtlsP);
        mRegisterCall.enqueue(new Callback<MainDetailsFragment.Responce>() {
            @Override
            public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {

                if (response.isSuccessful() && response.code() == 200) {
                    MainDetailsFragment.Responce responceData = response.body();
                    // Only the exact text "Success" counts; any other message leaves the detail
                    // dialog open for another try.
                    if (responceData.getMessage().equals("Success")) {

                        progressDialog.dismiss();
                        alertDialog.dismiss();
                        // Keeps the grid selection on the edited board, so the rebuilt product
                        // list is filtered to it after the reload.
                        selectedRoomName = paneldtlsList.get(position).getProductNumber();
                        getDataFromServer(false);
                        Toast.makeText(getContext(), responceData.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getContext(), responceData.getMessage(), Toast.LENGTH_LONG).show();

                } else {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    // 404, 500 and 408 each get their own text; any other code shows "Unknown
                    // error".
                    int sc = response.code();
                    switch (sc) {
                        case 404: {
                            Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 500: {
                            Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case 408: {
                            Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default:
                            Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Fetches the load types into loadTypes behind a blocking spinner. A failure leaves loadTypes
     * null, so getDataFromServer keeps stopping before it builds adapters until the view is
     * recreated.
     */
    private void getLoadTypes() {
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
        Call<List<LoadTypes>> mRegisterCall = mApiInterface.doGePLoadTypes();
        mRegisterCall.enqueue(new Callback<List<LoadTypes>>() {
            @Override
            public void onResponse(Call<List<LoadTypes>> call, Response<List<LoadTypes>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    loadTypes = response.body();
                    // Covers board data that arrived before the load types: rows exist but
                    // adapter2 was never built, so the load is run again now that loadTypes is
                    // set.
                    if (paneldtlsList != null && adapter2 == null) getDataFromServer(false);
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<List<LoadTypes>> call, Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Reloads board and product rows for the current user and rebuilds the grid, the spinner, the
     * board list and the product list. It stops at an empty board list, an empty product list,
     * missing load types, or a null first product number or feed id. Each stop closes the spinner
     * and, where adapters exist, clears the old rows.
     */
    private void getDataFromServer(boolean isRefresh) {

        // Outside a started and visible state the call does nothing, which also keeps it from
        // touching views before onCreateView.
        if (mIsfragStarted && mIsViewShown) {

            // Each load collapses the board list and sets the toggle back to "VIEW".
            tv_view.setText("VIEW");
            recycler_view_list.setVisibility(View.GONE);
            // The user id in Utils is refreshed from the "UserId" preference on every load, and an
            // empty id stops the load below.
            Utils.setUserId(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("UserId", ""));
            String userid = Utils.getUserId_2();

            if (mIsfragStarted && mIsViewShown) {
                if (Utils.getUserId_2().isEmpty()) {
                    return;
                }
            } else {
                return;
            }

            final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Reset before the request, so an add made while the load is running sends sequence 1.
            nextSequenceno = 1;
            ApiInterface mApiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
            Call<PanelsFragment.Slaves> mRegisterCall = mApiInterface.doGetSlavesList(userid);
            mRegisterCall.enqueue(new Callback<PanelsFragment.Slaves>() {
                @Override
                public void onResponse(Call<PanelsFragment.Slaves> call, Response<PanelsFragment.Slaves> response) {

                    if (response.isSuccessful() && response.code() == 200) {
                        // The rows are replaced by a new list object. Adapters built on the old
                        // list keep it until they are rebuilt further down.
                        paneldtlsList = response.body().getDtlsMains();
                        recycler_view_list.setVisibility(View.GONE);
                        recycler_view2.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Log.e("TAG", "url  " + call.request().url());
                        if (paneldtlsList != null) {
                            // For example, 3 boards make the next added board's sequence 4.
                            nextSequenceno = paneldtlsList.size() + 1;
                        }

                        panelProductDtls = response.body().getSlaveproductdtls();
                        panelProductDtls2 = response.body().getSlaveproductdtls();
                        // The server reports an empty account through this message. Old rows are
                        // cleared and all three lists hidden; the empty-list check below then
                        // shows the status text.
                        if (response.body().getMessage() != null) {
                            if (response.body().getMessage().equals("No Data Available")) {
                                if (adapter != null) {
                                    if (paneldtlsList != null) {
                                        paneldtlsList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                recycler_view_list.setVisibility(View.GONE);
                                recycler_view2.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                        }

                        // An empty or null board list ends the load with a status message. Old
                        // rows are cleared only if a grid adapter exists.
                        if (paneldtlsList == null || paneldtlsList.size() == 0) {
                            tv_status_display.setText("No slaves are there!");
                            tv_status_display.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), "No slaves are there!", Toast.LENGTH_LONG).show();
                            btn_update.setVisibility(View.GONE);
                            if (adapter != null) {
                                if (paneldtlsList != null) {
                                    paneldtlsList.clear();
                                    adapter.notifyDataSetChanged();
                                }

                            }

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            return;
                        }
                        // Boards without any product rows also end the load; the product adapter,
                        // if any, is emptied.
                        if (panelProductDtls == null || panelProductDtls.size() == 0) {
                            btn_update.setVisibility(View.GONE);
                            if (adapter2 != null) {

                                if (panelProductDtls != null) {
                                    panelProductDtls.clear();
                                    adapter2.notifyDataSetChanged();

                                }

                            }
                            tv_status_display.setText("No slaves are there!");
                            tv_status_display.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), "No slaves are there!", Toast.LENGTH_LONG).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            return;

                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                        // Without load types the adapters are not built. getLoadTypes starts this
                        // load again when its reply comes.
                        if (loadTypes == null || loadTypes.size() == 0) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            return;
                        }
                        List<String> stringsList = new ArrayList<>();

                        // Collects the load names in server order for adapter2.
                        for (int i = 0; i < loadTypes.size(); i++) {
                            stringsList.add(loadTypes.get(i).getLoadName());
                        }


                        // Adapters are built only if the first board has a product number and the
                        // first product row has a feed id; otherwise the previous adapters stay in
                        // place.
                        if
                                (
                                paneldtlsList.get(0).getProductNumber() != null && panelProductDtls.get(0).getFeedId() != null) {
                            adapter = new RecyclerViewPanelsAdapter(paneldtlsList, getContext());
                            RoomsAdapter roomsAdapter = new RoomsAdapter(getContext(), paneldtlsList);
                            roomsSpinner.setAdapter(roomsAdapter);
                            slaveListAdapter = new RecyclerViewSlaveListAdapter(paneldtlsList, getContext());
                            RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getContext());
                            recycler_view_list.setAdapter(slaveListAdapter);
                            recycler_view_list.setLayoutManager(layoutManager3);
                            // adapter2 gets a copy of the product rows, so getFilterList clearing
                            // panelProductDtls2 never empties what the adapter shows.
                            adapter2 = new RecyclerViewPanelsAdapter2(new ArrayList<>(panelProductDtls), getContext(), stringsList, loadTypes, callBackfun, btn_update);
                            btn_update.setVisibility(View.GONE);
                            final Handler mHandler = new Handler();
                            // Walks the product list in the background and shows the home ("SA") feed on the UI thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each row is looked at 50 ms after the previous one, so 4
                                    // rows take about 200 ms. The Handler was created in this
                                    // callback, which Retrofit runs on the main thread, so the
                                    // label updates happen there.
                                    for (int i = 0; i < panelProductDtls.size(); i++) {
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                        final int finalI = i;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The field is read again inside each post, and the
                                                // index is checked against its current size, so a
                                                // reload that replaced the list meanwhile cannot
                                                // index past its end.
                                                if (panelProductDtls != null) {
                                                    if (panelProductDtls.size() <= finalI) {
                                                    } else {
                                                        if (panelProductDtls.get(finalI).getFeedId().equals("SA")) {
                                                            ssno.setText("1");
                                                            myhome.setText(panelProductDtls.get(finalI).getFeedId());
                                                            iiid.setText(panelProductDtls.get(finalI).getProductId());
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                            // The grid gets four columns; the unused linear manager created above
                            // goes to the product list.
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                            recyclerView.setAdapter(adapter);

                            recycler_view2.setLayoutManager(layoutManager);
                            recycler_view2.setAdapter(adapter2);


                            // With no selection yet, the first product row's number becomes the
                            // selection; otherwise the previous selection, such as one just set by
                            // an insert or an edit, is kept.
                            if (panelProductDtls.get(0).getProductNumber() != null) {

                                if (selectedRoomName.isEmpty()) {
                                    selectedRoomName = panelProductDtls.get(0).getProductNumber();
                                    adapter2.filter(selectedRoomName);
                                } else {
                                    adapter2.filter(selectedRoomName);
                                }
                            }

                            // The status text is set but hidden once the lists are shown.
                            tv_status_display.setText("No slaves are there!");
                            tv_status_display.setVisibility(View.GONE);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                    } else {
                        // A non-200 reply shows the status text and clears the current grid, then
                        // maps the status code to a toast.
                        tv_status_display.setText("No slaves are there!");
                        tv_status_display.setVisibility(View.VISIBLE);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (adapter != null) {
                            if (paneldtlsList != null) {
                                paneldtlsList.clear();
                                btn_update.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                tv_status_display.setText("No slaves are there!");
                                tv_status_display.setVisibility(View.VISIBLE);

                            }

                        }
                        int sc = response.code();
                        switch (sc) {
                            case 404: {
                                Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 500: {
                                Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 408: {
                                Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            default:
                                Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PanelsFragment.Slaves> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (adapter != null) {
                        if (paneldtlsList != null) {
                            paneldtlsList.clear();
                            btn_update.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            tv_status_display.setText("No slaves are there!");
                            tv_status_display.setVisibility(View.VISIBLE);


                        }

                    }
                }
            });
        }

    }

    /**
     * Checks the camera permission at runtime; the QR button needs it before it opens the scanner.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getContext(), CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The request goes through the host activity with REQUEST_CAMERA as its code.
     */
    private void reguestpermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{CAMERA}, REQUEST_CAMERA);
    }

    /**
     * Shows a message with "ok" and "cancel" buttons; listener runs on "ok", and "cancel" only
     * closes the dialog.
     */
    public void displayAlertMessage(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton("ok", listener)
                .setNegativeButton("cancel", null)
                .create()
                .show();

    }


    /**
     * Shows a toast for a grant. For a denial it shows a toast and an explanation dialog whose
     * "ok" does nothing more. An empty result array, as when the request was interrupted, is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0) {
                    PackageManager mPackageManager = getContext().getPackageManager();
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {
                        Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_LONG).show();
                    } else {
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

    /**
     * Asks the server to run its web-socket call after a device update; the reply and any failure
     * are ignored.
     */
    public void webSocketCall() {

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> mRegisterCall = mApiInterface.callWebSocket();
        mRegisterCall.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {

                if (response.code() == 200 && response.isSuccessful()) {


                }


            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {


            }


        });


    }


    /**
     * Creates the Home device on the external service: friendly name "my home", description
     * "Home", and a fixed device category. The token goes in a Bearer header. When the reply's
     * message2 is "OK", sendToHomeData links the new device. Other replies leave the spinner as it
     * is.
     */
    public void createSDevices2(String token, String appkey, final String email, final String password, final String productId) {

        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();


        try {

            // A JSONException here would leave jsonObj partly filled and still sent, but these put
            // calls use only string values.
            jsonObj.put("email", email);
            jsonObj.put("friendlyName", "my home");
            jsonObj.put("description", "Home");
            jsonObj2.put("description", "Home");
            jsonObj2.put("name", "Light");
            jsonObj2.put("_id", "5a4b23068bb3a12f1bedfbd9");
            jsonObj.put("deviceCategory", jsonObj2);


        } catch (JSONException e) {

        }

        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface2 = ApiClientSinric.getClient().create(ApiInterface.class);

        // The body is posted as raw application/json, with the same content type as the other JSON
        // bodies in this class.
        Call<Responce> mRegisterCall2 = mApiInterface2.createDevices("Bearer " + token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString()));
        mRegisterCall2.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                if (response.code() == 200 && response.isSuccessful()) {

                    if (response.body().getMessage2().equals("OK")) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        sendToHomeData(email, password, productId);

                    }

                }


            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Lists the service's devices and takes the last one described as "Home". It then posts an
     * update and, after that succeeds, a home sync entry with feed id "SA". The productNumber
     * parameter gets the board product id from createHomeDevice and is sent as "productid". When
     * no Home device is listed, it stops with a toast.
     */
    public void sendToHomeData(String email, String password, String productNumber) {
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CallExternalApi> mRegisterCall = mApiInterface.callExternalApi(email, password);
        mRegisterCall.enqueue(new Callback<CallExternalApi>() {
            @Override
            public void onResponse(Call<CallExternalApi> call, Response<CallExternalApi> response) {
                // The body is read without checking the status, unlike callExternalApi.
                final List<PanelsFragment.Devices> deviceslist = response.body().getAlldevices().getDevicesList();

                JSONObject sendObj = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // One-element arrays let the nested callbacks read values picked in this loop.
                final String[] feedId = {""};
                final String[] userid = {""};
                final String[] deviceId = {""};
                final String[] friendlyname = {""};
                final String[] apiKey = {""};
                final String[] productid = {""};
                boolean senddata = false;
                // Every match overwrites the previous one, so with two Home devices the later one
                // in the list is used.
                for (int i = 0; i < (deviceslist.size()); i++) {

                    if (deviceslist.get(i).getDescription().equals("Home")) {
                        deviceId[0] = deviceslist.get(i).get_id();
                        apiKey[0] = response.body().getApikey();
                        feedId[0] = "SA";
                        userid[0] = Utils.getUserId_2();
                        friendlyname[0] = deviceslist.get(i).getFriendlyName();
                        productid[0] = productNumber;
                        senddata = true;
                    }


                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // senddata is false when no device is described as "Home", and the chain stops
                // with a toast.
                if (senddata) {

                } else {
                    Toast.makeText(getContext(), "Home already added!", Toast.LENGTH_LONG).show();
                    return;
                }

                // jsonArray gets no entries in this method, so the update body is {"keyObj":[]}.
                try {
                    sendObj.put("keyObj", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                new StringBuilder().append(" ").append(sendObj.toString());
                new StringBuilder().append("devices count...  ").append(jsonArray.length());


                final String finalUserid1 = Utils.getUserId_2();
                // A second spinner for the update and sync calls; the first was closed above.
                // Inside this callback the name refers to the new spinner.
                final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
                progressDialog.setCancelable(false);
                progressDialog.show();
                ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);

                Call<MainDetailsFragment.Responce> mRegisterCall = mApiInterface.updateDeviceidDtls(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendObj.toString()));
                mRegisterCall.enqueue(new Callback<MainDetailsFragment.Responce>() {
                    @Override
                    public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                        if (response.code() == 200 && response.isSuccessful()) {

                            Toast.makeText(getContext(), "Update Devices!", Toast.LENGTH_LONG).show();

                            final ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
                            // The sync entry uses the Home device picked above, the current user
                            // id, the fixed customer id 51234 and today's date.
                            final JSONObject synckeysObj = new JSONObject();

                            try {
                                synckeysObj.put("feedid", feedId[0]);
                                synckeysObj.put("userid", userid[0]);
                                synckeysObj.put("deviceid", deviceId[0]);
                                synckeysObj.put("utterences", friendlyname[0]);
                                synckeysObj.put("apikey", apiKey[0]);
                                synckeysObj.put("customerid", 51234);
                                synckeysObj.put("productid", productid[0]);
                                synckeysObj.put("createdBy", finalUserid1);
                                synckeysObj.put("createdDate", Utils.getDate());
                            } catch (JSONException e) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }


                            // The sync is sent only after the update call returned 200.
                            Call<MainDetailsFragment.Responce> mSyncKeysCall = mApiInterface.synchomeall(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), synckeysObj.toString()));
                            mSyncKeysCall.enqueue(new Callback<MainDetailsFragment.Responce>() {
                                @Override
                                public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {


                                    if (response.code() == 200 && response.isSuccessful()) {
                                        Toast.makeText(getContext(), " Home Sync complete!", Toast.LENGTH_LONG).show();
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                    }

                                }

                                @Override
                                public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });

                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                        Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<CallExternalApi> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public static class PaneldtlsP {

        String productnumber, channel, area, updated_by, slavesequence;

        public PaneldtlsP(String productnumber, String channel, String area, String updated_by, String slavesequence) {
            this.productnumber = productnumber;
            this.channel = channel;
            this.area = area;
            this.updated_by = updated_by;
            this.slavesequence = slavesequence;

        }

        public String getSlavesequence() {
            return slavesequence;
        }

        public String getProductnumber() {
            return productnumber;
        }

        public String getChannel() {
            return channel;
        }

        public String getArea() {
            return area;
        }

        public String getUpdated_by() {
            return updated_by;
        }
    }

    /**
     * Creates one device on the external service for a product row: friendly name "Edit
     * utterance", and the row's load type as the description. When the reply's message2 is "OK"
     * and position equals the size of panelProductDtls, a full sync through
     * synchronizeSinricTofeeds starts; with 4 rows, only the call passing 4 triggers it.
     */
    public void createSDevices(String token, String appkey, String email, String password, final int position, final Slave_product_dtls slave_product_dtls) {
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj2 = new JSONObject();
        try {

            jsonObj.put("email", email);
            // The load type fills both the device description and the category description; the
            // category name and id are fixed.
            jsonObj.put("friendlyName", "Edit utterance");
            jsonObj.put("description", slave_product_dtls.getLoadType());
            jsonObj2.put("description", slave_product_dtls.getLoadType());
            jsonObj2.put("name", "Light");
            jsonObj2.put("_id", "5a4b23068bb3a12f1bedfbd9");
            jsonObj.put("deviceCategory", jsonObj2);


        } catch (JSONException e) {

        }
        final ACProgressFlower progressDialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiInterface mApiInterface = ApiClientSinric.getClient().create(ApiInterface.class);
        Call<Responce> mRegisterCall = mApiInterface.createDevices("Bearer " + token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString()));
        mRegisterCall.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    if (response.body().getMessage2().equals("OK")) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the call whose position equals the row count starts the sync, so
                        // the devices are paired once, after the last one is created.
                        if (panelProductDtls.size() == position) {
                            synchronizeSinricTofeeds();
                        }

                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // Any 200 reply shows "Created!", even when message2 was not "OK".
                    Toast.makeText(getContext(), "Created!", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Clears panelProductDtls2 and fills it with the rows of panelProductDtls whose area equals
     * the argument, or with every row when the argument is empty. It returns panelProductDtls2
     * itself, not a copy.
     */
    public List<Slave_product_dtls> getFilterList(String productnumber) {
        panelProductDtls2.clear();
        // An empty argument means no filter: all rows are copied.
        if (productnumber.length() == 0) {
            panelProductDtls2.addAll(panelProductDtls);
        } else {
            for (Slave_product_dtls products : panelProductDtls) {
                // Compares the rows' area field with the argument; a row with a null area would
                // throw here.
                if (products.getArea().equals(productnumber)) {
                    panelProductDtls2.add(products);
                }
            }

        }
        return panelProductDtls2;
    }

    /**
     * Product number of the selected board tile, "" until the first selection. It is set by a tile
     * tap, a successful insert, a successful edit, or the first product row when a load finds it
     * empty.
     */
    String selectedRoomName = "";

    /**
     * Shows the board at position in a dialog with its fields read-only. The first press of the
     * edit button unlocks them and turns the button into UPDATE; the second press validates them
     * and saves through sendDateForUpdate. The dialog cannot be cancelled by back or an outside
     * tap, only by its buttons.
     */
    public void showPanelDetails(final int position, View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.alert_layout, null);

        final EditText et_sno = convertView.findViewById(R.id.et_sno);
        final TextView tv_user_name = convertView.findViewById(R.id.tv_user_name);
        TextView tv_production_number = convertView.findViewById(R.id.tv_production_number);
        final EditText et_channel = convertView.findViewById(R.id.tv_channel);
        final EditText et_area = convertView.findViewById(R.id.et_area);

        // All three fields start read-only; the EDIT press enables them.
        et_channel.setClickable(false);
        et_area.setClickable(false);
        et_sno.setClickable(false);
        et_channel.setEnabled(false);
        et_area.setEnabled(false);
        et_sno.setEnabled(false);
        final Button btn_edit = convertView.findViewById(R.id.btn_edit);
        final Button btn_cancel = convertView.findViewById(R.id.btn_cancel);
        // Appending "" turns a null sequence into the text "null" instead of throwing.
        et_sno.setText(paneldtlsList.get(position).getSlaveSequence() + "");
        tv_user_name.setText(paneldtlsList.get(position).getUserId());
        tv_production_number.setText(paneldtlsList.get(position).getProductNumber());

        if (paneldtlsList.get(position).getChannel() != null) {
            et_channel.setText(paneldtlsList.get(position).getChannel());
        } else {
            et_channel.setText("");
        }
        if (paneldtlsList.get(position).getArea() != null) {
            et_area.setText(paneldtlsList.get(position).getArea());

        } else {
            et_area.setText("");
        }
        btn_edit.setText("EDIT");

        alert.setView(convertView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The button text stores the dialog's state: "EDIT" means read-only, any other text means
        // editable.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnText = btn_edit.getText().toString().trim();
                if (btnText.equals("EDIT")) {
                    btn_edit.setText("UPDATE");
                    et_channel.setEnabled(true);
                    et_area.setEnabled(true);
                    et_sno.setEnabled(true);

                } else {


                    if (TextUtils.isEmpty(et_channel.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "Empty channel", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // Needs sequence, area and channel to be non-empty and the untrimmed channel
                    // to be exactly 3 characters. "AB1" passes and "AB" fails, while " AB" passes
                    // the length check and is sent trimmed as "AB".
                    if (!et_sno.getText().toString().isEmpty() && !et_area.getText().toString().isEmpty() && !et_channel.getText().toString().trim().isEmpty() && et_channel.getText().toString().length() == 3) {
                        sendDateForUpdate(et_channel.getText().toString().trim(), et_area.getText().toString(), alertDialog, position, et_sno.getText().toString());

                        // The fields are locked again as soon as the request is queued; a failed
                        // save leaves the dialog open with locked fields and EDIT on the button.
                        if (btnText.equals("UPDATE")) {
                            btn_edit.setText("EDIT");
                            et_channel.setEnabled(false);
                            et_area.setEnabled(false);
                            et_sno.setEnabled(false);

                        }

                    } else {
                        Toast.makeText(getActivity(), "Pls fill all fields!", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        alertDialog.show();

    }


    /**
     * One device entry from the external service's device list; callExternalApi and sendToHomeData
     * sort entries by their description "Home".
     */
    class Devices {

        @SerializedName("description")
        String description;
        @SerializedName("_id")
        String _id;
        @SerializedName("friendlyName")
        String friendlyName;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getFriendlyName() {
            return friendlyName;
        }

        public void setFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


    }

    /**
     * The "Alldevices" object of a device-list reply; only devicesList is read in this class.
     */
    public class Alldevices {

        @SerializedName("success")
        boolean success;
        @SerializedName("message")
        String message;

        @SerializedName("devices")
        List<PanelsFragment.Devices> devicesList;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        public List<PanelsFragment.Devices> getDevicesList() {
            return devicesList;
        }

        public void setDevicesList(List<PanelsFragment.Devices> devicesList) {
            this.devicesList = devicesList;
        }


    }

    /**
     * Reply of callExternalApi: the device list plus the api key that is copied into every update
     * entry.
     */
    public class CallExternalApi {

        @SerializedName("Alldevices")
        Alldevices alldevices;
        @SerializedName("apikey")
        String apikey;

        public String getApikey() {
            return apikey;
        }

        public void setApikey(String apikey) {
            this.apikey = apikey;
        }

        public Alldevices getAlldevices() {
            return alldevices;
        }

        public void setAlldevices(Alldevices alldevices) {
            this.alldevices = alldevices;
        }

    }

    public class SendSlave {


        String productname;
        String productno;
        String Customer_Id;
        String Created_By;
        String Creation_Date;
        String userid;
        int sno;


        /**
         * The parameter order differs from the field order: name first, then number, customer id,
         * creator, date, user id and sequence.
         */
        public SendSlave(String productname, String productno, String customerid, String created_by, String creation_date, String useid, int sno) {
            this.productname = productname;
            this.productno = productno;
            Customer_Id = customerid;
            Created_By = created_by;
            Creation_Date = creation_date;
            userid = useid;
            this.sno = sno;
        }


        public String getProductname() {
            return productname;
        }

        public String getProductno() {
            return productno;
        }

        public String getCustomer_Id() {
            return Customer_Id;
        }

        public String getCreated_By() {
            return Created_By;
        }

        public String getCreation_Date() {
            return Creation_Date;
        }

        public String getUserid() {
            return userid;
        }


        public int getSno() {
            return sno;
        }
    }

    /**
     * One result of the model-number lookup; getProNameAndNumber uses the first element's number
     * and trimmed name.
     */
    public class ModelNumbers {

        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("productName")
        String productName;

        public String getProductNumber() {
            return productNumber;
        }

        public String getProductName() {
            return productName;
        }

    }

    /**
     * Reply of the slaves endpoint: board rows, product rows, and a message that can say "No Data
     * Available".
     */
    public class Slaves {
        /**
         * The JSON key "errormsg" is mapped to message, which getDataFromServer compares against
         * "No Data Available".
         */
        @SerializedName("errormsg")
        String message;
        @SerializedName("slave_dtls")
        List<SlavesDtlsMain> dtlsMains;
        @SerializedName("slave_product_dtls")
        List<PanelsFragment.Slave_product_dtls> slaveproductdtls;

        public List<SlavesDtlsMain> getDtlsMains() {
            return dtlsMains;
        }

        public List<Slave_product_dtls> getSlaveproductdtls() {
            return slaveproductdtls;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * A load type; its name is shown by adapter2 and the whole list is handed to it as well.
     */
    public class LoadTypes {

        @SerializedName("loadTypeId")
        String loadTypeId;
        @SerializedName("loadName")
        String loadName;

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
     * A board row as shown by the grid, the spinner, the board list and the detail dialog.
     */
    public class SlavesDtlsMain {
        /**
         * The JSON key "userId" is stored in id, so getId and getUserId return the same value.
         */
        @SerializedName("userId")
        String id;
        @SerializedName("productName")
        String productName;
        @SerializedName("customerId")
        String customerId;
        @SerializedName("productId")
        String productId;
        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("channel")
        String channel;
        @SerializedName("area")
        String area;


        public String getId() {
            return id;
        }


        public String getProductName() {
            return productName;
        }


        public String getUserId() {
            return id;
        }

        public void setUserId(String userId) {
            this.id = userId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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


        /**
         * Shown as text in the detail dialog and sent back as the sequence in PaneldtlsP.
         */
        @SerializedName("slaveSequence")
        String slaveSequence;


        public String getSlaveSequence() {
            return slaveSequence;
        }

        public void setSlaveSequence(String slaveSequence) {
            this.slaveSequence = slaveSequence;
        }

    }

    /**
     * A product row. Its feedId "SA" marks the Home entry, and its area is matched by
     * getFilterList. Unlike the other models it is static, so adapters can create it without a
     * fragment instance.
     */
    public static class Slave_product_dtls {
        @SerializedName("userId")
        String id;
        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("productId")
        String productId;
        @SerializedName("feedId")
        String feedId;
        @SerializedName("slaveSequence")
        String slaveSequence;
        @SerializedName("loadTypeId")
        String loadTypeId;
        @SerializedName("loadName")
        String loadName;
        @SerializedName("channel")
        String channel;
        @SerializedName("area")
        String area;
        @SerializedName("loadType")
        String loadType;
        @SerializedName("utterences")
        String utterences;
        @SerializedName("feedCustProductId")
        String feedCustProductId;

        public String getId() {
            return id;
        }

        public String getUtterences() {
            return utterences;
        }

        public String getFeedCustProductId() {
            return feedCustProductId;
        }

        public void setFeedCustProductId(String feedCustProductId) {
            this.feedCustProductId = feedCustProductId;
        }

        public String getUserId() {
            return id;
        }

        public void setUserId(String userId) {
            this.id = userId;
        }


        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getSlaveSequence() {
            return slaveSequence;
        }

        public void setSlaveSequence(String slaveSequence) {
            this.slaveSequence = slaveSequence;
        }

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

        public String getLoadType() {
            return loadType;
        }

        public void setLoadType(String loadType) {
            this.loadType = loadType;
        }


    }

    /**
     * Stored service credentials for the current user, read by createHomeDevice and
     * synchronizeSinricTofeeds.
     */
    public class Getsinricdtls {

        /**
         * The JSON key "sinricName" fills the field read as the login email.
         */
        @SerializedName("sinricName")
        String sinricEmail;
        @SerializedName("sinricPassword")
        String sinricPassword;

        public String getSinricEmail() {
            return sinricEmail;
        }

        public void setSinricEmail(String sinricEmail) {
            this.sinricEmail = sinricEmail;
        }

        public String getSinricPassword() {
            return sinricPassword;
        }

        public void setSinricPassword(String sinricPassword) {
            this.sinricPassword = sinricPassword;
        }

    }


}
