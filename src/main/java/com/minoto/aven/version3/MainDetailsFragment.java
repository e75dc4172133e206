/*
 * Shows the signed-in user's panels from the server in two lists and lets the user add a hub, link
 * a particle serial to a hub, and edit a panel's channel and area. getDataFromServer runs only
 * after both onStart and a visible user hint have set their flags. It fills paneldtlsList and
 * panelProductDtls and rebuilds both adapters. Row taps open showPanelDetails, which posts edits
 * and then refreshes. Hub and particle entry go through dialogs that either call the server
 * directly or open a QR scanner; the scanner returns through handleResult, where insertTypePanel
 * picks the particle path or the encrypted hub path. SharedPreferences named after the package
 * carry UserId, productNumber, token and sensor_tokenid between these steps.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.annotations.SerializedName;
import com.google.zxing.Result;
import com.minoto.aven.R;
import com.minoto.aven.Token;
import com.minoto.aven.app.Utils;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiClientWeb;
import com.minoto.aven.retrofit.ApiInterface;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ZXingScannerView.ResultHandler so that every scanner dialog built here delivers its
 * decoded text to handleResult.
 */
public class MainDetailsFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * recyclerView is bound to the recycler_view2 layout id and holds the product-detail adapter
     * but stays hidden. recyclerView2 is bound to recycler_view and shows the panel list whose
     * rows are tapped.
     */
    RecyclerView recyclerView,recyclerView2;
    private TextView hubAdded;
    private TextView CloudConnected;
    private RecyclerViewMainAdapter adapter;
    private RecyclerViewMainAdapter2 adapter2;
    Button btn_update;
    /**
     * Both flags must be true before getDataFromServer sends anything. The first comes from
     * setUserVisibleHint and the second from onStart, and the two can arrive in either order.
     */
    private boolean mIsViewShown, mIsfragStarted;
    TextView tv_status_display;
    ImageView img_nodata;
    ListView list;
    private String UserId = "";
    /**
     * Replaced on every successful fetch. showPanelDetails and sendDateForUpdate index it by the
     * tapped row position, so it has to hold the same rows that adapter2 displays.
     */
    private List<Paneldtls> paneldtlsList;
    private List<PanelProductDtls> panelProductDtls;
    /**
     * Filled asynchronously by getLoadTypes and may still be null or empty when the first panel
     * response arrives.
     */
    private List<LoadTypes> loadTypes;
    /**
     * Handed to RecyclerViewMainAdapter and also called by insertDataSensors after a hub is saved,
     * so both can ask for a refresh.
     */
    private AdapterCallback callBackfun;
    /**
     * Reassigned each time a scanner dialog is built; handleResult and onPause always act on the
     * most recent scanner.
     */
    private ZXingScannerView zXingScannerView;
    private AlertDialog alertDialogQr;
    /**
     * True means the next scan is a particle serial sent as-is. False means it is an encrypted hub
     * code that handleResult decrypts.
     */
    private boolean insertTypePanel = false;
    private TextView scan_particle;

    public MainDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_hub_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view2);
        // The product-detail list is filled by getDataFromServer but is never made visible in this
        // class.
        recyclerView.setVisibility(View.GONE);
        recyclerView2 = rootView.findViewById(R.id.recycler_view);
        btn_update = rootView.findViewById(R.id.btn_update);
        btn_update.setVisibility(View.GONE);
        tv_status_display = rootView.findViewById(R.id.tv_status_display);
        scan_particle=rootView.findViewById(R.id.scan_particle);
        scan_particle.setVisibility(View.GONE);
        hubAdded=rootView.findViewById(R.id.hubAdded);
        CloudConnected=rootView.findViewById(R.id.CloudConnected);
        // The refresh is skipped while Utils.isEnterFragment() returns true; otherwise the panel
        // list is fetched again.
        callBackfun = new AdapterCallback() {
            @Override
            public void onMethodCallback(boolean insertIntoSqlieObject) {
                if (!Utils.isEnterFragment()) {
                    getDataFromServer();
                }
            }
        };
        scan_particle.setOnClickListener(v -> {
            oPenDilogueForParticleAdding();
        });
        // Load types are requested as soon as the view exists so that the first successful panel
        // fetch is likely to find their names ready for the spinner list.
        getLoadTypes();
        // The tapped row position is passed straight to showPanelDetails, which uses it as an
        // index into paneldtlsList.
        recyclerView2.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView2, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                showPanelDetails(position, view);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Makes onCreateOptionsMenu run; that method picks the menu from the panel count the
        // latest fetch recorded.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Closes the calling dialog if it is still showing, then opens the scanner for a particle
     * serial. No cancel listener is set, so the camera is stopped by handleResult after a scan or
     * by onPause.
     */
    private void openQrCodeViewww(AlertDialog alertDialog1) {
        if(alertDialog1 != null){
            if(alertDialog1.isShowing()){
                alertDialog1.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.zxing, null);
        zXingScannerView = view.findViewById(R.id.zxing);
        // The handler is registered before startCamera so the first decoded frame already reaches
        // handleResult.
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
        builder.setView(view);
        alertDialogQr = builder.create();
        alertDialogQr.show();
    }
    /**
     * Sends the scanned or typed serial together with the stored UserId and productNumber.
     * productNumber is written only by insertDataSensors after a hub save succeeds, so a particle
     * can be added only after a hub.
     */
    private void addParticleCloud(String result) {
        //sharedpref
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        String userID=sharedPreferences.getString("UserId","");
        String productNumber=sharedPreferences.getString("productNumber","");
        // The Particle is built before the check, but nothing is sent when no product number is
        // stored.
        Particle particle=new Particle(userID,productNumber,result);
        if(productNumber==null || productNumber.isEmpty()) {
            Utils.showMessageDialog("No product number",getContext());
            return;
        }
        // Particle and token calls use ApiClient, while panel listing, hub saving and panel edits
        // use ApiClientWeb.
        Retrofit retrofit= ApiClient.getClient();
        ApiInterface apiInterface=retrofit.create(ApiInterface.class);
        Call<Responce> call=apiInterface.saveParticle(particle);
        call.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    String message = response.body().getMessage2();
                    Utils.showMessageDialog(message,getContext());
                    // Refreshing lets getDataFromServer see the panel's serial number and swap the
                    // scan button for the Cloud Connected label.
                    getDataFromServer();
                } else
                {
                    Utils.showMessageDialog("Something went wrong!",getContext());
                }
            }
            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Utils.showMessageDialog("Something went wrong!",getContext());
            }
        });
    }

    /**
     * Called when the page's visibility changes, possibly before onCreateView. A false value
     * clears mIsViewShown and blocks later fetches until the page is visible again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsViewShown=isVisibleToUser;
        getDataFromServer();
    }

    /**
     * Nothing in this class clears mIsfragStarted, so after the first onStart only visibility
     * decides whether a fetch runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        mIsfragStarted = true;
        getDataFromServer();
    }

    /**
     * Loads the user's panels and product details and redraws the screen. It copies UserId from
     * preferences into Utils, shows a blocking spinner, then handles three outcomes: no panels,
     * panels without product details, or a full list. Non-200 replies are mapped to toasts.
     */
    private void getDataFromServer() {
        if(mIsfragStarted && mIsViewShown ) {
            //Panel details fetching
            SharedPreferences prf = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            Utils.setUserId(prf.getString("UserId", ""));
            Utils.getUserId_2();
            // The flags are checked again together with a non-null user id from Utils before the
            // request is built.
            if (mIsfragStarted && mIsViewShown && Utils.getUserId_2() != null) {
                ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
                // The spinner cannot be cancelled by the user, so each branch of the callback
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                Call<Panels> panel = (Call<Panels>) ApiClientWeb.getClient().create(ApiInterface.class).doGetPanelsList(Utils.getUserId_2());
                panel.enqueue(new Callback<Panels>() {
                    @Override
                    public void onResponse(Call<Panels> call, Response<Panels> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            paneldtlsList = response.body().getPaneldtls();
                            panelProductDtls = response.body().getPanelProductDtls();
                            // No panels counts as a null or empty list, or a first entry without a
                            // userId. Panel count 0 makes onCreateOptionsMenu inflate menu_status.
                            if (paneldtlsList == null || paneldtlsList.size() == 0 || paneldtlsList.get(0).getUserId() == null) {
                                Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                Toast.makeText(getContext(), "No panels are there !", Toast.LENGTH_LONG).show();
                                tv_status_display.setVisibility(View.VISIBLE);
                                tv_status_display.setText("No panels are there !");
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                if (adapter2 != null) {
                                    if (paneldtlsList != null) {
                                        paneldtlsList.clear();
                                        adapter2.notifyDataSetChanged();
                                    }
                                }
                                Utils.setPanelsCount(0);
                                setHasOptionsMenu(true);
                            } else if (panelProductDtls == null || panelProductDtls.size() == 0 || panelProductDtls.get(0).getFeedId() == null) {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                Utils.setPanelsCount(0);
                                setHasOptionsMenu(true);
                                if (adapter != null) {
                                    if (panelProductDtls != null) {
                                        panelProductDtls.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                btn_update.setVisibility(View.GONE);
                                tv_status_display.setVisibility(View.VISIBLE);
                                tv_status_display.setText("No panels are there !");
                                Toast.makeText(getContext(), "No panels are there !", Toast.LENGTH_LONG).show();
                            } else {
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                List<String> spinnerTypeList;
                                // A null list is replaced by an empty one and a new load-type
                                // fetch starts. That fetch is asynchronous, so spinnerTypeList is
                                // built from whatever is present now. If the response came first,
                                // this adapter gets an empty list and a later refresh picks up the
                                // names.
                                if (loadTypes == null) {
                                    loadTypes = new ArrayList<>();
                                }
                                if (loadTypes.size() == 0) {
                                    getLoadTypes();
                                }
                                spinnerTypeList = new ArrayList<String>();
                                for (int i = 0; i < loadTypes.size(); i++) {
                                    spinnerTypeList.add(loadTypes.get(i).getLoadName());
                                }
                                // A new adapter is created on every successful fetch instead of
                                // updating the old one, so each adapter holds the lists from its
                                // own response.
                                adapter = new RecyclerViewMainAdapter(panelProductDtls, getContext(), btn_update, loadTypes, spinnerTypeList, callBackfun);
                                // Panel count 1 makes onCreateOptionsMenu inflate menu_m2 the next
                                // time the menu is built.
                                Utils.setPanelsCount(1);
                                btn_update.setVisibility(View.GONE);
                                hubAdded.setVisibility(View.VISIBLE);
                                hubAdded.setText("Hub Added");
                                //recycler arrangement
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(adapter);
                                adapter2 = new RecyclerViewMainAdapter2(paneldtlsList, getContext());
                                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getContext());
                                recyclerView2.setLayoutManager(layoutManager2);
                                recyclerView2.setAdapter(adapter2);

                                // Only the first panel decides the cloud label. If it has a serial
                                // number, scan_particle is hidden and Cloud Connected is shown; if
                                // not, scan_particle is shown so a particle can be added.
                                if (response.body().getPaneldtls().get(0).getSerialNumber() != null) {
                                    scan_particle.setVisibility(View.GONE);
                                    CloudConnected.setVisibility(View.VISIBLE);
                                    CloudConnected.setText("Cloud Connected");
                                } else {
                                    scan_particle.setVisibility(View.VISIBLE);
                                    CloudConnected.setVisibility(View.GONE);
                                }
                                // The text is set before it is hidden so that it is ready if a
                                // later branch shows the view without setting text.
                                tv_status_display.setText("No slaves are there!");
                                tv_status_display.setVisibility(View.GONE);
                            }
                        } else {
                            // Any non-2xx reply lands here. The spinner is closed and the code is
                            // turned into a toast: 404, 500 and 408 have their own text, and every
                            // other code reads Unknown error.
                            tv_status_display.setText("No slaves are there!");
                            tv_status_display.setVisibility(View.VISIBLE);
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            switch (response.code()) {
                                case 404:
                                    Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                case 408:
                                    Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    // On a network or parsing failure the spinner is closed and the status view is
                    // shown with whatever text it last held.
                    @Override
                    public void onFailure(Call<Panels> call, Throwable t) {
                        btn_update.setVisibility(View.GONE);
                        tv_status_display.setVisibility(View.VISIBLE);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * The menu follows Utils.getPanelsCount as the last fetch set it: 0 gives menu_status and any
     * other value gives menu_m2.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (Utils.getPanelsCount() == 0) {
            inflater.inflate(R.menu.menu_status, menu);
            btn_update.setVisibility(View.GONE);
        } else {
            inflater.inflate(R.menu.menu_m2, menu);
            btn_update.setVisibility(View.GONE);
        }
    }
    //installation dilogue
    void oPenDilogueForParticleAdding()
    {
        // Builds the particle dialog from activity_login22. The serial can be typed into edit_user
        // or read with the QR button.
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.activity_login22,null);
        builder.setView(view);
        AlertDialog alertDialog=builder.create();
        Button btn_qrcode=view.findViewById(R.id.btn_qrcode);
        Button btn_login=view.findViewById(R.id.btn_login);
        TextView tv_page_indicator= view.findViewById(R.id.tv_page_indicator);
        tv_page_indicator.setText("Add Particle");
        EditText edit_password= view.findViewById(R.id.edit_password);
        EditText edit_user= view.findViewById(R.id.edit_user);
        // The scanner opens only when camera permission is already granted. Otherwise permission
        // is requested and the user has to tap the button again.
        btn_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    alertDialog.dismiss();
                    // Set before the scanner opens so that handleResult sends the scanned text to
                    // addParticleCloud rather than decrypting it.
                    insertTypePanel=true;
                    openQrCodeViewww(alertDialog);
                } else {
                    reguestpermission();
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only completely empty input is rejected. Text made of spaces passes this check
                // and is sent trimmed.
                if(edit_user.getText().toString().isEmpty())
                {
                    edit_user.setError("field empty!");
                    return;
                }
                // The dialog closes right after the request starts; the outcome is reported by
                // addParticleCloud's own message dialogs.
                addParticleCloud(edit_user.getText().toString().trim());
                if(alertDialog!=null)
                {
                    if(alertDialog.isShowing())
                    {
                        alertDialog.dismiss();
                    }
                }
            }
        });
        alertDialog.show();
    }
    /**
     * Only action_status does anything: it opens the add-hub dialog from activity_login2. The
     * method returns true for every item, so no menu click is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_status) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final View view = getLayoutInflater().inflate(R.layout.activity_login2,null);
            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            Button btn_qrcode=view.findViewById(R.id.btn_qrcode);
            Button btn_login=view.findViewById(R.id.btn_login);
            TextView tv_page_indicator= view.findViewById(R.id.tv_page_indicator);
            tv_page_indicator.setText("Add HUB Here");
            EditText edit_password= view.findViewById(R.id.edit_password);
            EditText edit_user= view.findViewById(R.id.edit_user);
            // With camera permission, insertTypePanel is cleared so the scan is treated as an
            // encrypted hub code. openQrCodeVieww then closes this dialog and opens the scanner.
            btn_qrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission()) {
                        alertDialog.dismiss();
                        insertTypePanel=false;
                        openQrCodeVieww(alertDialog);
                    } else {
                        reguestpermission();
                    }
                }
            });
            // Typed hub entry reads the model number from the edit_password field and looks it up
            // on the server.
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edit_password.getText().toString().isEmpty())
                    {
                        edit_password.setError("field empty!");
                        return;
                    }
                    if(!edit_password.getText().toString().isEmpty())
                    {
                        // The trimmed model number is looked up, and the dialog is passed along so
                        // the lookup callbacks can close it.
                        getProNameAndNumber(alertDialog,edit_password.getText().toString().trim());
                    }else
                    {
                        edit_password.setError("invalid entry!");
                    }
                }
            });
            alertDialog.show();
        }

        return true;
    }

    /**
     * Looks up a model number. The first match's product number and trimmed product name are
     * passed to insertDataSensors. Whatever the outcome, the dialog is closed at the end of
     * onResponse.
     */
    private void getProNameAndNumber(AlertDialog alertDialog,String modelNumber) {

        final Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<List<PanelsFragment.ModelNumbers>> call = apiInterface.doGetListModelNumber(modelNumber);
        call.enqueue(new Callback<List<PanelsFragment.ModelNumbers>>() {
            @Override
            public void onResponse(Call<List<PanelsFragment.ModelNumbers>> call, Response<List<PanelsFragment.ModelNumbers>> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    List<PanelsFragment.ModelNumbers> list = response.body();
                    // A null or empty match list shows a toast. A non-200 reply shows nothing but
                    // still closes the dialog below.
                    if (list != null && list.size() != 0) {
                        String productNumber = list.get(0).getProductNumber();
                        String productName = list.get(0).getProductName().trim();
                        insertDataSensors(alertDialog, productNumber, productName);
                    } else {
                        Toast.makeText(getActivity(), "Some error found!", Toast.LENGTH_LONG).show();
                    }
                }
                if (alertDialog != null) {
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PanelsFragment.ModelNumbers>> call, Throwable t)
            {
                if (alertDialog != null) {
                    if(alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                }
                Toast.makeText(getActivity(), "Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns true only when CAMERA is granted; both QR buttons use it to decide between scanning
     * and requesting.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request code 0 is the case that onRequestPermissionsResult handles.
     */
    private void reguestpermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 0);
    }

    /**
     * Shows a message with an ok button wired to the given listener and a cancel button that only
     * closes the dialog.
     */
    public void displayAlertMessage(String massage, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getContext()).setMessage(massage).setPositiveButton("ok", listener).setNegativeButton("cancel", null).create().show();

    }

    /**
     * Only request code 0 is handled. An empty grantResults array, as when the request is
     * interrupted, shows nothing. A denial shows a toast and a dialog whose ok does nothing, so
     * the user must tap a QR button again to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraPermission) {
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
     * secretKey and salt are the inputs from which decrypt derives its AES key.
     */
    private static String secretKey = "SECRET_KEY_PLACEHOLDER";
    private static String salt = "SALT_PLACEHOLDER";
    // the key always comes from the static secretKey field; the second argument is not used
    public static String decrypt(String input, String key) {
        try
        {
            // AES-CBC needs a 16-byte IV equal to the one used when the payload was encrypted;
            // here it is built from a new array on each call.
            byte[] iv = new byte[16];
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // PBKDF2 with HMAC-SHA256 runs 10 iterations and gives 256 bits, which become an
            // AES-256 key. The salt bytes use the platform default charset, and the key is derived
            // again on every call.
            KeySpec spec = new PBEKeySpec(secretKey.toCharArray(),salt.getBytes(), 10, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKeySpec keySpec = new SecretKeySpec(tmp.getEncoded(),"AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
            // The QR text is Base64-decoded, decrypted, and has its PKCS5 padding removed. The
            // bytes are then turned into a String with the default charset.
            return new String(cipher.doFinal(Base64.getDecoder().decode(input)));
        }
        catch (Exception e)
        {
            // Bad Base64, a wrong key or bad padding all end here. The method then returns null,
            // which handleResult turns into a restart of the scanner.
            System.out.println("Error while decrypting: "+e.toString());
        }
        return null;
    }

    /**
     * Receives each decoded QR code. A null result or null text closes the scanner and shows a
     * toast. With insertTypePanel true the text is sent as a particle serial. Otherwise it is
     * decrypted and expected to read productNumber<#>productName; for example P1<#>Name gives P1
     * and Name. Anything else restarts the camera for another scan.
     */
    @Override
    public void handleResult(Result result) {
        if (result == null || result.getText() == null) {
            if (alertDialogQr != null) {
                if (alertDialogQr.isShowing()) {
                    alertDialogQr.dismiss();
                }
            }
            Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
        } else
            try {
                if(insertTypePanel==true)
                {
                    if (result.getText() != null) {
                        // The particle request starts before the camera stops. Clearing the flag
                        // afterwards means a later scan opened from the hub dialog is decrypted.
                        addParticleCloud(result.getText());
                        zXingScannerView.removeAllViews();
                        zXingScannerView.stopCamera();
                        if (alertDialogQr != null) {
                            if (alertDialogQr.isShowing()) {
                                alertDialogQr.dismiss();
                            }
                        }
                        insertTypePanel=false;
                    } else {
                        // Registering the handler again and restarting the camera lets the scanner
                        // accept another code.
                        zXingScannerView.setResultHandler(this);
                        zXingScannerView.startCamera();
                    }
                }else {
                    try {
                        // A null from decrypt makes requireNonNull throw, and the inner catch
                        // below restarts the scanner.
                        String decrypted = (String) Objects.requireNonNull(decrypt(result.getText().toString(), secretKey));
                        Toast.makeText(getContext(), "" + decrypted, Toast.LENGTH_LONG).show();
                        // Text without the separator restarts the scanner. Text like X<#> also
                        // does: split drops the trailing empty string, leaving one element, so
                        // reading index 1 throws and the inner catch restarts the camera.
                        if (decrypted.contains("<#>")) {
                            String[] modelNumberAndName = decrypted.split("<#>");
                            // alertDialogQr is passed so that insertDataSensors can also close the
                            // scanner dialog when the save succeeds.
                            insertDataSensors(alertDialogQr, modelNumberAndName[0], modelNumberAndName[1]);
                            //stop the qr code
                            zXingScannerView.removeAllViews();
                            zXingScannerView.stopCamera();
                            if (alertDialogQr != null) {
                                if (alertDialogQr.isShowing()) {
                                    alertDialogQr.dismiss();
                                }
                            }
                        } else {
                            zXingScannerView.setResultHandler(this);
                            zXingScannerView.startCamera();
                        }
                    } catch (Exception ex) {
                        // Any failure while decrypting or splitting keeps the scanner open for
                        // another try instead of closing it.
                        zXingScannerView.setResultHandler(this);
                        zXingScannerView.startCamera();
                    }
                }
            } catch (Exception ex) {
                // Reached by exceptions that the inner catch does not cover, such as a failure in
                // the particle branch. It closes the scanner dialog and shows a toast.
                if (alertDialogQr != null) {
                    if (alertDialogQr.isShowing()) {
                        alertDialogQr.dismiss();
                    }
                }
                Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open scanner dialog is closed and its camera stopped when the fragment pauses.
        if (alertDialogQr!= null) {
            if (alertDialogQr.isShowing()){

                zXingScannerView.removeAllViews();
                zXingScannerView.stopCamera();
                alertDialogQr.dismiss();
            }
        }
        // The camera is stopped even when no dialog is showing, for example after the dialog was
        // dismissed without a cancel listener.
        if (zXingScannerView != null) {

            zXingScannerView.stopCamera();
        }
    }

    /**
     * Registers a hub from a product number and name. It requires non-empty values and a non-null
     * user id from Utils, because isEmpty is called on it. When any value is empty nothing is sent
     * and no spinner appears. After a Success reply it stores productNumber, posts the device
     * token, and asks for a refresh through callBackfun.
     */
    private void insertDataSensors(AlertDialog alertDialog1,String productNumber,String productName)
    {
        // This fixed string is sent as Customer_Id for every hub registered here.
        String customerID = "51234";
        ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        if(!productName.isEmpty() && !productNumber.isEmpty() && !Utils.getUserId_2().isEmpty() && !Utils.getUserId_2().isEmpty() && !Utils.getDate().isEmpty()) {
            dialog.show();
            // The user id fills both the userid and the Created_By slots; the date comes from
            // Utils.getDate().
            SendPanel sendPanel = new SendPanel(productName, productNumber,Utils.getUserId_2(),customerID,Utils.getUserId_2(), Utils.getDate());
            Call<Responce> call2 = ApiClientWeb.getClient().create(ApiInterface.class).savePanel(sendPanel);
            call2.enqueue(new Callback<Responce>() {
                @Override
                public void onResponse(Call<Responce> call, Response<Responce> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        Responce responce = response.body();
                        Toast.makeText(getContext(), responce.getMessage2(), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        // alertDialog1 is alertDialogQr after a scan, or the add-hub dialog after
                        // a typed entry, which getProNameAndNumber has usually closed already.
                        if (alertDialog1.isShowing()) {
                            alertDialog1.dismiss();
                        }
                        // Only a message of exactly Success triggers the follow-up steps; any
                        // other message is only shown as a toast.
                        if (responce.getMessage2().equals("Success")) {
                            //################TOKEN SAVING
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                            // The editor is kept so the token callback can add sensor_tokenid to
                            // the same preferences.
                            final SharedPreferences.Editor edito = sharedPreferences.edit();
                            edito.putString("productNumber", productNumber);
                            // apply updates the in-memory preferences right away, so the reads
                            // that follow already see the new productNumber, which
                            // addParticleCloud reads later.
                            edito.apply();
                            String token=sharedPreferences.getString("token","");
                            String user_id=sharedPreferences.getString("UserId","");
                            // The token body pairs the stored UserId and FCM-style token string
                            // with the new product number; the fourth argument is an empty string.
                            Token token1 = new Token(user_id,productNumber,token,"");
                            Retrofit retrofit = ApiClient.getClient();
                            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
                            Call<com.minoto.aven.retrofit.Responce> call3 = apiInterface.saveToken(token1);
                            call3.enqueue(new Callback<com.minoto.aven.retrofit.Responce>() {
                                              @Override
                                              public void onResponse(Call<com.minoto.aven.retrofit.Responce> call, Response<com.minoto.aven.retrofit.Responce> response) {
                                                  // On a 200 reply the server's sensor token id is
                                                  // saved. Failures only show a toast, and the refresh
                                                  // below does not wait for this call.
                                                  if ((response.code() == 200) && response.isSuccessful()) {
                                                      //save sensor_token_id
                                                      String sensorTokenId = response.body().getSensor_tokenid();
                                                      edito.putString("sensor_tokenid", sensorTokenId);
                                                      edito.apply();
                                                  }
                                              }
                                              @Override
                                              public void onFailure(Call<com.minoto.aven.retrofit.Responce> call, Throwable t) {
                                                  Toast.makeText(getContext(), "Fail to connect!", Toast.LENGTH_LONG).show();
                                              }
                                          }
                            );
                            //##################TOKEN SAVING
                            callBackfun.onMethodCallback(false);
                        }
                    } else {
                        // A non-2xx save closes the spinner and reports the code, leaving
                        // alertDialog1 as it was.
                        dialog.dismiss();
                        switch (response.code()) {
                            case 404:
                                Toast.makeText(getContext(), "not found", Toast.LENGTH_SHORT).show();
                                break;
                            case 500:
                                Toast.makeText(getContext(), "server broken", Toast.LENGTH_SHORT).show();
                                break;
                            case 408:
                                Toast.makeText(getContext(), "server side error", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getContext(), "unknown error", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
                @Override
                public void onFailure(Call<Responce> call, Throwable t) {
                    // A network failure closes both the spinner and the calling dialog.
                    Toast.makeText(getContext(), "Failed!", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    alertDialog1.dismiss();
                }
            });
        }
    }

    /**
     * Opens the scanner for an encrypted hub code. The cancel listener stops the camera when the
     * dialog is closed with back or an outside tap. The dialog passed in must be non-null because
     * it is dismissed without a check.
     */
    private void openQrCodeVieww(AlertDialog alertDialog1) {
        alertDialog1.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.zxing, null);
        zXingScannerView = view.findViewById(R.id.zxing);
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
        builder.setView(view);
        alertDialogQr = builder.create();
        alertDialogQr.setOnCancelListener(dialogInterface -> zXingScannerView.stopCamera());
        alertDialogQr.show();
    }

    /**
     * Fetches the load-type list behind a blocking spinner. It is called from onCreateView and
     * again from getDataFromServer when the list is empty.
     */
    private void getLoadTypes() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(false);
        dialog.show();
        Call<List<LoadTypes>> call = (Call<List<LoadTypes>>) ApiClientWeb.getClient().create(ApiInterface.class).doGeLoadTypes();
        call.enqueue(new Callback<List<LoadTypes>>() {
            @Override
            public void onResponse(Call<List<LoadTypes>> call, Response<List<LoadTypes>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    // Only a 200 reply replaces the list. A null body leaves loadTypes null, which
                    // getDataFromServer treats like an empty list.
                    loadTypes = response.body();
                }
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<List<LoadTypes>> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows one panel's details in a dialog. The edit button uses its own label as state: the
     * first tap changes it to UPDATE and enables channel and area, and the second tap changes it
     * back to EDIT, disables the fields and sends them if both are filled. possn must be a valid
     * index in paneldtlsList.
     */
    public void showPanelDetails(int possn, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.alert_layout, null);
        EditText et_sno = alertLayout.findViewById(R.id.et_sno);
        TextView tv_user_name = alertLayout.findViewById(R.id.tv_user_name);
        TextView tv_production_number = alertLayout.findViewById(R.id.tv_production_number);
        EditText et_channel = alertLayout.findViewById(R.id.tv_channel);
        EditText et_area = alertLayout.findViewById(R.id.et_area);
        et_channel.setClickable(false);
        et_area.setClickable(false);
        et_channel.setEnabled(false);
        et_area.setEnabled(false);
        Button btn_edit = alertLayout.findViewById(R.id.btn_edit);
        Button btn_cancel = alertLayout.findViewById(R.id.btn_cancel);
        // The shown number is 1-based: row position 0 displays 1.
        et_sno.setText(possn + 1 + "");
        tv_user_name.setText(paneldtlsList.get(possn).getUserId());
        tv_production_number.setText(paneldtlsList.get(possn).getProductNumber());
        et_channel.setText(paneldtlsList.get(possn).getChannel());
        et_area.setText(paneldtlsList.get(possn).getArea());
        btn_edit.setText("EDIT");
        builder.setView(alertLayout);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit_txt = btn_edit.getText().toString().trim();
                if (edit_txt.equals("EDIT")) {
                    btn_edit.setText("UPDATE");
                    et_channel.setEnabled(true);
                    et_area.setEnabled(true);
                    Toast.makeText(getActivity(), "EDIT", Toast.LENGTH_LONG).show();
                } else if (edit_txt.equals("UPDATE")) {
                    btn_edit.setText("EDIT");
                    et_channel.setEnabled(false);
                    et_area.setEnabled(false);
                    Toast.makeText(getActivity(), "UPDATE", Toast.LENGTH_LONG).show();

                    // Channel is checked after trimming but area is not, so an area of spaces
                    // passes and is sent untrimmed.
                    if (et_area.getText().toString().isEmpty() || et_channel.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "Pls fill fields", Toast.LENGTH_LONG).show();
                    } else {
                        sendDateForUpdate(et_channel.getText().toString().trim(), et_area.getText().toString(), dialog, possn);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the edited channel and area for the panel at possn, identified by its product number.
     * On Success it closes both dialogs and reloads the list through getDataFromServer.
     */
    private void sendDateForUpdate(String channel, String area, AlertDialog dialog, int possn) {
        final ACProgressFlower dialog_progress = new ACProgressFlower.Builder(getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog_progress.setCancelable(false);
        dialog_progress.show();
        if (!paneldtlsList.get(possn).getProductNumber().isEmpty() && !channel.isEmpty() && !area.isEmpty() && !Utils.getUserId_2().isEmpty()) {
            // The update is keyed by product number, and the current user id is recorded as
            // updated_by.
            PaneldtlsP paneldtlsP = new PaneldtlsP(paneldtlsList.get(possn).getProductNumber(), channel, area, Utils.getUserId_2());
            Call<Responce> call = (Call<Responce>) ApiClientWeb.getClient().create(ApiInterface.class).savePanelsData(paneldtlsP);
            call.enqueue(new Callback<Responce>() {
                @Override
                public void onResponse(Call<Responce> call, Response<Responce> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        Responce responce = response.body();
                        // Success here is read from the errormsg field through getMessage, while
                        // insertDataSensors reads the message field through getMessage2.
                        if (responce.getMessage().equals("Success")) {
                            dialog_progress.dismiss();
                            dialog.dismiss();
                            getDataFromServer();
                            Toast.makeText(getContext(), responce.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            dialog_progress.dismiss();
                        }
                        Toast.makeText(getContext(), responce.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // A non-2xx reply closes both the spinner and the detail dialog, then maps
                        // the code to a toast as getDataFromServer does.
                        dialog_progress.dismiss();
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        switch (response.code()) {
                            case 404:
                                Toast.makeText(getContext(), "Not found", Toast.LENGTH_SHORT).show();
                                break;
                            case 500:
                                Toast.makeText(getContext(), "Server broken", Toast.LENGTH_SHORT).show();
                                break;
                            case 408:
                                Toast.makeText(getContext(), "Server side error", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getContext(), "Unknown error", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<Responce> call, Throwable t) {
                    // A network failure closes only the spinner, so the detail dialog stays open
                    // with the edited values.
                    if (dialog_progress.isShowing()) {
                        dialog_progress.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gson model of one panel from the panel list. JSON userId maps to id, and getId and getUserId
     * both return it. getDataFromServer reads userId and serialNumber from the first entry to
     * decide what to show.
     */
    public class Paneldtls {
        @SerializedName("userId")
        String id;
        @SerializedName("customerId")
        String customerId;
        @SerializedName("productId")
        String productId;
        @SerializedName("serialNumber")
        String serialNumber;
        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("productName")
        String productName;
        @SerializedName("channel")
        String channel;
        @SerializedName("area")
        String area;

        public String getId() {
            return id;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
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

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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
    }

    /**
     * Gson model of one product or feed row shown by RecyclerViewMainAdapter. A null feedId on the
     * first entry makes getDataFromServer treat the whole list as empty.
     */
    public static class PanelProductDtls {
        @SerializedName("userId")
        String id;
        @SerializedName("feedCustProductId")
        String feedCustProductId;
        @SerializedName("productNumber")
        String productNumber;
        @SerializedName("productId")
        String productId;
        @SerializedName("feedId")
        String feedId;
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

    //model class
    public class LoadTypes {
        /**
         * loadTypeId and loadName come from the load-type endpoint. getDataFromServer copies each
         * loadName, in order, into the spinner list given to the adapter.
         */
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
     * Shared reply model. message2 holds the JSON message key and message holds errormsg, so the
     * two getter names are crossed relative to their keys.
     */
    public class Responce {
        @SerializedName("message")
        String message2;
        @SerializedName("errormsg")
        String message;
        @SerializedName("customerName")
        String customerName;
        @SerializedName("customerID")
        String customerID;

        public String getMessage2() {
            return message2;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public class SendPanel {
        String productname;
        String productno;
        String userid;
        String Customer_Id;
        String Created_By;
        String Creation_Date;

        SendPanel(String productname, String productno, String userid, String customer_Id, String created_By, String creation_Date) {
            this.productname = productname;
            this.productno = productno;
            this.userid = userid;
            Customer_Id = customer_Id;
            Created_By = created_By;
            Creation_Date = creation_Date;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductno() {
            return productno;
        }

        public String getUserid() {
            return userid;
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
    }

    /**
     * Request body for savePanelsData, built in sendDateForUpdate with trimmed channel, area as
     * entered, and the current user as updated_by.
     */
    public static class PaneldtlsP {
        String productnumber;
        String channel;
        String area;
        String updated_by;

        public PaneldtlsP(String productnumber, String channel, String area, String updated_by) {
            this.productnumber = productnumber;
            this.channel = channel;
            this.area = area;
            this.updated_by = updated_by;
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
     * Request body for saveParticle. serialno carries the scanned or typed text, and productno is
     * the product number stored after a hub save.
     */
    public class Particle
    {
        String userid;
        String productno;
        String serialno;

        public Particle(String userid, String productno, String serialno) {
            this.userid = userid;
            this.productno = productno;
            this.serialno = serialno;
        }
    }
}
