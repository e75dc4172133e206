/*
 * Shows one row per panel load, with a serial number, a short feed id, area text and a spinner of
 * load types, and sends load-type changes to a server. A spinner choice is checked against the
 * feed id: ids whose next-to-last character is D accept only Dimmer_Light or Ceiling_Fan, and all
 * other ids refuse those two. An accepted choice replaces the row in both the visible list and the
 * full backing copy, and a choice the user started by touch posts that one row at once. A shared
 * update button posts every visible row in one request once any spinner has been touched. filter()
 * rebuilds the visible list from the backing copy, and a successful request calls the
 * AdapterCallback with false.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.minoto.aven.R;
import com.minoto.aven.app.Utils;
import com.minoto.aven.retrofit.ApiClientWeb;
import com.minoto.aven.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewPanelsAdapter2 extends RecyclerView.Adapter<RecyclerViewPanelsAdapter2.MyViewHolder> {

    /**
     * Rows currently shown; this is the same list object the constructor received, so filter() and
     * replaceItem() change the caller's list too.
     */
    List<PanelsFragment.Slave_product_dtls> items;
    Context context;
    List<PanelsFragment.Slave_product_dtls> items2;
    /**
     * Indexed by the spinner position the user picks, so its order must match stringsList; the
     * dimmer and fan branches also read entries 5 and 1 directly.
     */
    List<PanelsFragment.LoadTypes> loadTypes;
    /**
     * Labels shown in each row's spinner, in the order the selection table below relies on.
     */
    List<String> stringsList;
    private AdapterCallback mAdapterCallback;
    /**
     * Set on a finger-down on any row's spinner and read in onItemSelected to tell a user choice
     * from a programmatic setSelection; it is cleared when a request finishes, on a refused
     * choice, or on an error.
     */
    boolean isTouchSpinner = false;
    /**
     * Shared button outside the rows; every bind assigns it a new listener, which replaces the one
     * before.
     */
    Button btn_update;
    /**
     * Also set on a finger-down but never cleared by a request; only filter() clears it, and it
     * gates the bulk update button.
     */
    boolean isTouchSpinn = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_channel, tv_user_name, tv_product_number, tv_sno, tv_feed_id, tv_area, tv_action;
        Spinner tv_load_update;

        /**
         * Looks up the row's views once per inflated row so binds can reuse them.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_sno = view.findViewById(R.id.tv_sno);
            tv_feed_id = view.findViewById(R.id.tv_feed_id);
            tv_area = view.findViewById(R.id.tv_area);
            tv_load_update = view.findViewById(R.id.tv_load_update);
            tv_action = view.findViewById(R.id.tv_action);
        }
    }


    public RecyclerViewPanelsAdapter2(List<PanelsFragment.Slave_product_dtls> items, Context context, List<String> stringsList, List<PanelsFragment.LoadTypes> loadTypes, AdapterCallback mAdapterCallback, Button btn_update) {
        this.items = items;
        this.context = context;
        // items2 is a separate list holding every row, kept up to date with load changes, so
        // filter() can clear items and rebuild it from this copy.
        this.items2 = new ArrayList<>();
        this.items2.addAll(items);
        this.loadTypes = loadTypes;
        this.stringsList = stringsList;
        this.mAdapterCallback = mAdapterCallback;
        this.btn_update = btn_update;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_main, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // Serial numbers follow the current list order, so after filter() the first matching row
        // shows 1.
        myViewHolder.tv_sno.setText(String.valueOf(position + 1));
        // Ids longer than three characters show only their last three, e.g. "PNL0042" shows "042";
        // shorter ids are shown whole.
        if (items.get(position).getFeedId().length() > 3) {
            String lastThree = items.get(position).getFeedId().substring(items.get(position).getFeedId().length() - 3, items.get(position).getFeedId().length());
            myViewHolder.tv_feed_id.setText(lastThree);
        } else {
            myViewHolder.tv_feed_id.setText(items.get(position).getFeedId());
        }
        myViewHolder.tv_area.setText(items.get(position).getUtterences());
        myViewHolder.tv_action.setText("Delete");
        // Room loads cannot change their load type
        if (items.get(position).getLoadType() != null) {

        if(items.get(position).getLoadType().equals("Room")){
            myViewHolder.tv_load_update.setEnabled(false);
        }else{
            myViewHolder.tv_load_update.setEnabled(true);
        }
      }
        // Dropping the last character means the endsWith("D") test below checks the next-to-last
        // character, e.g. "AB12D3" becomes "AB12D".
        String fileteredId = removeLastChar(items.get(position).getFeedId());

        // Spinner positions for each load name; a null type, Air_Conditioner and any unlisted name
        // all stay at 0. These numbers must line up with stringsList and loadTypes, e.g. the
        // Dimmer_Light entry has to sit at index 5.
        int selectionPos = 0;
        if(items.get(position).getLoadType()!= null) {
            if (!items.get(position).getLoadType().equals("Air_Conditioner")) {
                if (items.get(position).getLoadType().equals("Ceiling_Fan")) {
                    selectionPos = 1;
                } else if (items.get(position).getLoadType().equals("Electric_Bulb")) {
                    selectionPos = 7;
                } else if (items.get(position).getLoadType().equals("Refrigerator")) {
                    selectionPos = 11;
                } else if (items.get(position).getLoadType().equals("Tube_Light")) {
                    selectionPos = 16;
                } else if (items.get(position).getLoadType().equals("Television")) {
                    selectionPos = 15;
                } else if (items.get(position).getLoadType().equals("Washing_Machine")) {
                    selectionPos = 17;
                } else if (items.get(position).getLoadType().equals("Music_Systems")) {
                    selectionPos = 10;
                } else if (items.get(position).getLoadType().equals("Computer")) {
                    selectionPos = 3;
                } else if (items.get(position).getLoadType().equals("Electric_Calling_Bells")) {
                    selectionPos = 8;
                } else if (items.get(position).getLoadType().equals("Ceiling_Light")) {
                    selectionPos = 2;
                } else if (items.get(position).getLoadType().equals("Socket")) {
                    selectionPos = 13;
                } else if (items.get(position).getLoadType().equals("Dummy")) {
                    selectionPos = 6;
                } else if (items.get(position).getLoadType().equals("Table_Fan")) {
                    selectionPos = 14;
                } else if (items.get(position).getLoadType().equals("Geyser")) {
                    selectionPos = 9;
                } else if (items.get(position).getLoadType().equals("my home")) {
                    selectionPos = 18;
                } else if (items.get(position).getLoadType().equals("Room")) {
                    selectionPos = 12;
                } else if (items.get(position).getLoadType().equals("Curtain")){
                    selectionPos = 4;
                } else if (items.get(position).getLoadType().equals("Dimmer_Light")) {
                    selectionPos = 5;
                } else {
                    selectionPos = 0;
                }
            }
        }
        // For a dimmer-style id the spinner shows Dimmer_Light (5) only when that is the stored
        // type, and otherwise Ceiling_Fan (1), whatever the stored type is; the enabled state set
        // by the Room check above is kept.
        if (fileteredId.endsWith("D")){

            if ("Dimmer_Light".equals(items.get(position).getLoadType())) {
               selectionPos = 5;
            } else {
                selectionPos = 1;
            }

        }else if(items.get(position).getFeedId().endsWith("4SA")){
            // Ids ending in 4SA are tested before plain SA because every such id also ends in SA,
            // e.g. "X4SA"; both kinds lock the spinner.
            myViewHolder.tv_load_update.setEnabled(false);
            selectionPos = 12;
        }else if(items.get(position).getFeedId().endsWith("SA")){
            myViewHolder.tv_load_update.setEnabled(false);
            selectionPos = 18;
        }else{
            // Repeats the Room rule for the remaining ids, so a null type leaves the spinner
            // enabled.
            myViewHolder.tv_load_update.setEnabled(!"Room".equals(items.get(position).getLoadType()));
        }


        // A new adapter is built on every bind, so each row's spinner lists every entry of
        // stringsList.
        ArrayAdapter aa = new ArrayAdapter(context, R.layout.spinner_item_remote2, stringsList);
        aa.setDropDownViewResource(R.layout.spinner_item);
        myViewHolder.tv_load_update.setAdapter(aa);
        // The selection is set before the listener is attached; the Spinner reports the initial
        // selection to the new listener on layout, and isTouchSpinner keeps that report from being
        // posted.
        myViewHolder.tv_load_update.setSelection(selectionPos);
        // The listener captures the bind-time position, so it always edits that slot of items.
        myViewHolder.tv_load_update.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int sPos, long l) {
                // Local selectionPos shadows the outer one and is used only to restore the spinner
                // after a refused choice.
                int selectionPos = 0;
                String feedId = removeLastChar(items.get(position).getFeedId());
                // sPos indexes loadTypes directly, so a label list longer than loadTypes would
                // throw here.
                String sSelectedLoadName = loadTypes.get(sPos).loadName;
                // Dimmer-style ids may take only Dimmer_Light or Ceiling_Fan; anything else is
                // refused and rolled back.
                if (feedId.endsWith("D")) {
                    if (sSelectedLoadName.equals("Dimmer_Light") || sSelectedLoadName.equals("Ceiling_Fan")) {
                        if (sSelectedLoadName.equals("Dimmer_Light")) {
                            myViewHolder.tv_load_update.setSelection(5);
                            // update the dimmer load
                            PanelsFragment.Slave_product_dtls slave_product_dtls_dimmer = new PanelsFragment.Slave_product_dtls();
                            slave_product_dtls_dimmer.setArea(items.get(position).getArea());
                            slave_product_dtls_dimmer.setChannel(items.get(position).getChannel());
                            slave_product_dtls_dimmer.setFeedCustProductId(items.get(position).getFeedCustProductId());
                            slave_product_dtls_dimmer.setFeedId(items.get(position).getFeedId());
                            // loadName and loadType both get the load type's name, so the posted
                            // loadName is the type name, not the area text.
                            slave_product_dtls_dimmer.setLoadName(loadTypes.get(5).loadName);
                            slave_product_dtls_dimmer.setLoadType(loadTypes.get(5).loadName);
                            slave_product_dtls_dimmer.setLoadTypeId(loadTypes.get(5).getLoadTypeId());
                            slave_product_dtls_dimmer.setProductId(items.get(position).getProductId());
                            slave_product_dtls_dimmer.setProductNumber(items.get(position).getProductNumber());
                            slave_product_dtls_dimmer.setUserId(items.get(position).getUserId());
                            // The row is replaced whether or not the user touched the spinner;
                            // only the network call below depends on the touch flag.
                            replaceItem(position, slave_product_dtls_dimmer);
                        } else {
                            myViewHolder.tv_load_update.setSelection(1);
                            // update the ceiling Fan load
                            PanelsFragment.Slave_product_dtls slave_product_dtls_ceiling = new PanelsFragment.Slave_product_dtls();
                            slave_product_dtls_ceiling.setArea(items.get(position).getArea());
                            slave_product_dtls_ceiling.setChannel(items.get(position).getChannel());
                            slave_product_dtls_ceiling.setFeedCustProductId(items.get(position).getFeedCustProductId());
                            slave_product_dtls_ceiling.setFeedId(items.get(position).getFeedId());
                            slave_product_dtls_ceiling.setLoadName(loadTypes.get(1).loadName);
                            slave_product_dtls_ceiling.setLoadType(loadTypes.get(1).loadName);
                            slave_product_dtls_ceiling.setLoadTypeId(loadTypes.get(1).getLoadTypeId());
                            slave_product_dtls_ceiling.setProductId(items.get(position).getProductId());
                            slave_product_dtls_ceiling.setProductNumber(items.get(position).getProductNumber());
                            slave_product_dtls_ceiling.setUserId(items.get(position).getUserId());
                            replaceItem(position, slave_product_dtls_ceiling);
                        }
                    } else {
                        // After the dialog the spinner is put back on the row's current load type
                        // using the same name-to-position table as in bind.
                        Utils.showMessageDialog("Only select 'Ceiling_Fan' OR 'Dimmer_Light'", context);
                        if(items.get(position).getLoadType()!= null) {
                            if (!items.get(position).getLoadType().equals("Air_Conditioner")) {
                                if (items.get(position).getLoadType().equals("Ceiling_Fan")) {
                                    selectionPos = 1;
                                } else if (items.get(position).getLoadType().equals("Electric_Bulb")) {
                                    selectionPos = 7;
                                } else if (items.get(position).getLoadType().equals("Refrigerator")) {
                                    selectionPos = 11;
                                } else if (items.get(position).getLoadType().equals("Tube_Light")) {
                                    selectionPos = 16;
                                } else if (items.get(position).getLoadType().equals("Television")) {
                                    selectionPos = 15;
                                } else if (items.get(position).getLoadType().equals("Washing_Machine")) {
                                    selectionPos = 17;
                                } else if (items.get(position).getLoadType().equals("Music_Systems")) {
                                    selectionPos = 10;
                                } else if (items.get(position).getLoadType().equals("Computer")) {
                                    selectionPos = 3;
                                } else if (items.get(position).getLoadType().equals("Electric_Calling_Bells")) {
                                    selectionPos = 8;
                                } else if (items.get(position).getLoadType().equals("Ceiling_Light")) {
                                    selectionPos = 2;
                                } else if (items.get(position).getLoadType().equals("Socket")) {
                                    selectionPos = 13;
                                } else if (items.get(position).getLoadType().equals("Dummy")) {
                                    selectionPos = 6;
                                } else if (items.get(position).getLoadType().equals("Table_Fan")) {
                                    selectionPos = 14;
                                } else if (items.get(position).getLoadType().equals("Geyser")) {
                                    selectionPos = 9;
                                } else if (items.get(position).getLoadType().equals("my home")) {
                                    selectionPos = 18;
                                } else if (items.get(position).getLoadType().equals("Room")) {
                                    selectionPos = 12;
                                } else if (items.get(position).getLoadType().equals("Curtain")){
                                    selectionPos = 4;
                                } else if (items.get(position).getLoadType().equals("Dimmer_Light")) {
                                    selectionPos = 5;
                                } else {
                                    selectionPos = 0;
                                }
                            }

                        }
                            // The flag is cleared before the reset so neither the reset nor the
                            // refused choice gets posted by the check below.
                            isTouchSpinner = false;
                            myViewHolder.tv_load_update.setSelection(selectionPos);

                    }

                } else {
                    if (sSelectedLoadName.equals("Dimmer_Light") || sSelectedLoadName.equals("Ceiling_Fan")) {

                        // Non-dimmer ids refuse the two dimmer-only types and roll back the same
                        // way.
                        Utils.showMessageDialog("Selected loadtype not available for this load!", context);
                        if(items.get(position).getLoadType()!= null) {
                            if (!items.get(position).getLoadType().equals("Air_Conditioner")) {
                                if (items.get(position).getLoadType().equals("Ceiling_Fan")) {
                                    selectionPos = 1;
                                } else if (items.get(position).getLoadType().equals("Electric_Bulb")) {
                                    selectionPos = 7;
                                } else if (items.get(position).getLoadType().equals("Refrigerator")) {
                                    selectionPos = 11;
                                } else if (items.get(position).getLoadType().equals("Tube_Light")) {
                                    selectionPos = 16;
                                } else if (items.get(position).getLoadType().equals("Television")) {
                                    selectionPos = 15;
                                } else if (items.get(position).getLoadType().equals("Washing_Machine")) {
                                    selectionPos = 17;
                                } else if (items.get(position).getLoadType().equals("Music_Systems")) {
                                    selectionPos = 10;
                                } else if (items.get(position).getLoadType().equals("Computer")) {
                                    selectionPos = 3;
                                } else if (items.get(position).getLoadType().equals("Electric_Calling_Bells")) {
                                    selectionPos = 8;
                                } else if (items.get(position).getLoadType().equals("Ceiling_Light")) {
                                    selectionPos = 2;
                                } else if (items.get(position).getLoadType().equals("Socket")) {
                                    selectionPos = 13;
                                } else if (items.get(position).getLoadType().equals("Dummy")) {
                                    selectionPos = 6;
                                } else if (items.get(position).getLoadType().equals("Table_Fan")) {
                                    selectionPos = 14;
                                } else if (items.get(position).getLoadType().equals("Geyser")) {
                                    selectionPos = 9;
                                } else if (items.get(position).getLoadType().equals("my home")) {
                                    selectionPos = 18;
                                } else if (items.get(position).getLoadType().equals("Room")) {
                                    selectionPos = 12;
                                } else if (items.get(position).getLoadType().equals("Curtain")){
                                    selectionPos = 4;
                                } else if (items.get(position).getLoadType().equals("Dimmer_Light")) {
                                    selectionPos = 5;
                                } else {
                                    selectionPos = 0;
                                }
                            }

                        }
                        isTouchSpinner = false;
                        myViewHolder.tv_load_update.setSelection(selectionPos);

                    } else {
                        // update the things
                        PanelsFragment.Slave_product_dtls slave_product_dtls = new PanelsFragment.Slave_product_dtls();
                        // Copies the row's identifying fields and takes load name, type and type
                        // id from the chosen loadTypes entry.
                        slave_product_dtls.setArea(items.get(position).getArea());
                        slave_product_dtls.setChannel(items.get(position).getChannel());
                        slave_product_dtls.setFeedCustProductId(items.get(position).getFeedCustProductId());
                        slave_product_dtls.setFeedId(items.get(position).getFeedId());
                        slave_product_dtls.setLoadName(loadTypes.get(sPos).loadName);
                        slave_product_dtls.setLoadType(loadTypes.get(sPos).loadName);
                        slave_product_dtls.setLoadTypeId(loadTypes.get(sPos).getLoadTypeId());
                        slave_product_dtls.setProductId(items.get(position).getProductId());
                        slave_product_dtls.setProductNumber(items.get(position).getProductNumber());
                        slave_product_dtls.setUserId(items.get(position).getUserId());
                        // update the load with new selected load
                        replaceItem(position, slave_product_dtls);
                    }
                }

                // Only a choice that followed a finger-down posts the single edited row; the
                // accepted branches above leave the flag set for this check.
                if(isTouchSpinner) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The request body is {"updated_by": user, "obj": [row]}, the same shape
                        // the bulk update button sends.
                        jsonObject.put("updated_by", Utils.getUserId_2());
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            // A non-numeric feedCustProductId or loadTypeId throws
                            // NumberFormatException, which skips the inner catch and reaches the
                            // outer one, which shows a toast.
                            jsonObject1.put("feedCustProductId", Integer.parseInt(items.get(position).getFeedCustProductId()));
                            jsonObject1.put("id", items.get(position).getUserId());
                            jsonObject1.put("productNumber", items.get(position).getProductNumber());
                            jsonObject1.put("productId", items.get(position).getProductId());
                            jsonObject1.put("feedId", items.get(position).getFeedId());
                            jsonObject1.put("loadTypeId", Integer.parseInt(items.get(position).getLoadTypeId()));
                            jsonObject1.put("loadName", items.get(position).getLoadName());
                            jsonObject1.put("channel", items.get(position).getChannel());
                            jsonObject1.put("area", items.get(position).getArea());
                            jsonObject1.put("loadType", items.get(position).getLoadType());
                            // Room rows get "area Room"; other rows get area, the type with
                            // spaces, and the serial, e.g. "Hall", "Ceiling_Fan" at position 2
                            // gives "Hall Ceiling Fan 3".
                            if (items.get(position).getLoadType().equals("Room")) {
                                jsonObject1.put("utterances", items.get(position).getArea() + " " + items.get(position).getLoadType().replace("_", " "));
                            } else {
                                jsonObject1.put("utterances", items.get(position).getArea() + " " + items.get(position).getLoadType().replace("_", " ") + " " + (position + 1));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error abandons this update before any dialog is shown, and
                            // isTouchSpinner stays set.
                            return;
                        }

                        jsonArray.put(jsonObject1);
                        jsonObject.put("obj", jsonArray);


                        // The progress dialog cannot be cancelled, so it stays up until one of the
                        // callbacks dismisses it.
                        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                                .themeColor(Color.WHITE)
                                .fadeColor(Color.DKGRAY).build();

                        dialog.setCancelable(false);
                        dialog.show();
                        ApiInterface apiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
                        apiInterface.doUpadtePanels(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                jsonObject.toString())).enqueue(new Callback<MainDetailsFragment.Responce>() {
                            @Override
                            public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                                // Retrofit calls onResponse for any HTTP reply, error statuses
                                // included; the body is not read, so the callback runs either way.
                                MainDetailsFragment.Responce reponse = response.body();
                                dialog.dismiss();
                                // reset the spinner flag
                                isTouchSpinner = false;
                                // Lets the host react to the saved load with false as the
                                // argument.
                                mAdapterCallback.onMethodCallback(false);
                            }

                            @Override
                            public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                                // On failure the dialog is dismissed, isTouchSpinner is cleared and
                                // a message is shown, but the callback is not run.
                                dialog.dismiss();
                                isTouchSpinner = false;
                                Toast.makeText(context, "Unable to update load", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        // Covers number parsing and request-building failures; the flag is cleared
                        // so a later programmatic selection does not post.
                        e.printStackTrace();
                        isTouchSpinner = false;
                        Toast.makeText(context, "Unable to update load", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Returning false leaves the event to the Spinner, so it still opens its drop-down after
        // the flags are set.
        myViewHolder.tv_load_update.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchSpinner = true;
                    isTouchSpinn = true;
                }
                return false;
            }
        });

        // The handler reads the whole items list rather than this row, so it does not matter which
        // bind set it last.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is shown until some spinner has been touched since the last
                // filter().
                if (!isTouchSpinn) {
                    Toast.makeText(context, " Please change load ", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("updated_by", Utils.getUserId_2());
                        JSONArray jsonArray = new JSONArray();
                        // Only rows in items are sent, so rows hidden by filter() are left out of
                        // the bulk request.
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("feedCustProductId", Integer.parseInt(items.get(i).getFeedCustProductId()));
                                jsonObject1.put("id", items.get(i).getUserId());
                                jsonObject1.put("productNumber", items.get(i).getProductNumber());
                                jsonObject1.put("productId", items.get(i).getProductId());
                                jsonObject1.put("feedId", items.get(i).getFeedId());
                                jsonObject1.put("loadTypeId", Integer.parseInt(items.get(i).getLoadTypeId()));
                                jsonObject1.put("loadName", items.get(i).getLoadName());
                                jsonObject1.put("channel", items.get(i).getChannel());
                                jsonObject1.put("area", items.get(i).getArea());
                                jsonObject1.put("loadType", items.get(i).getLoadType());
                                if (items.get(i).getLoadType().equals("Room")) {
                                    jsonObject1.put("utterances", items.get(i).getArea() + " " + items.get(i).getLoadType().replace("_", " "));
                                } else {
                                    // Utterance numbers follow the row's index in the current
                                    // list, matching the serial shown on screen.
                                    jsonObject1.put("utterances", items.get(i).getArea() + " " + items.get(i).getLoadType().replace("_", " ") + " " + (i + 1));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // One bad row abandons the whole bulk request; nothing is sent and
                                // no dialog is shown.
                                return;
                            }
                            jsonArray.put(jsonObject1);
                        }
                        jsonObject.put("obj", jsonArray);

                        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                                .themeColor(Color.WHITE)
                                .fadeColor(Color.DKGRAY).build();

                        dialog.setCancelable(false);
                        dialog.show();
                        ApiInterface apiInterface = ApiClientWeb.getClient().create(ApiInterface.class);
                        apiInterface.doUpadtePanels(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                jsonObject.toString())).enqueue(new Callback<MainDetailsFragment.Responce>() {
                            @Override
                            public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                                MainDetailsFragment.Responce reponse = response.body();
                                dialog.dismiss();
                                // Unlike the single-row path, success here does not reset either
                                // touch flag.
                                mAdapterCallback.onMethodCallback(false);
                            }

                            @Override
                            public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                                // A failed bulk request only closes the dialog; no message is
                                // shown.
                                dialog.dismiss();
                            }
                        });


                    } catch (Exception e) {
                        // Reached when a row's ids are not numeric or building the body fails.
                        e.printStackTrace();
                        Toast.makeText(context, "Unable to update loads", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    // Replaces the row at position in items and the same row in items2
    private void replaceItem(int position, PanelsFragment.Slave_product_dtls item) {
        // Finds the same object in items2 by indexOf on the row currently at this position; when
        // it is absent (-1), only items changes.
        int index = items2.indexOf(items.get(position));
        if (index >= 0) {
            items2.set(index, item);
        }
        // items is updated after the lookup, because the lookup needs the old object still in
        // place.
        items.set(position, item);
    }

    // Drops the last character of the given id
    public String removeLastChar(String str) {
        // Null and empty strings come back unchanged; "12D3" becomes "12D".
        if (str != null && str.length() > 0) {
             str = str.substring(0, str.length() - 1);
        }
        return str;
    }


    @Override
    public int getItemCount() {
        // Counts only the rows left by the latest filter().
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever filter() reorders or drops rows.
        return position;
    }

    /**
     * Rebuilds items from the full copy in items2, so rows edited through replaceItem keep their
     * new load after filtering.
     */
    public void filter(String charText) {
        // Clearing the flag means the bulk button needs a fresh spinner touch after each filter.
        isTouchSpinn = false;
        items.clear();
        // An empty query restores every row in its original order.
        if (charText.length() == 0) {
            items.addAll(items2);
        } else {
            for (PanelsFragment.Slave_product_dtls slave_product_dtls : items2) {
                // The product number must equal the text exactly; partial text matches nothing,
                // e.g. "12" does not match "123".
                if (slave_product_dtls.getProductNumber().equals(charText)) {
                    items.add(slave_product_dtls);
                }
            }
        }
        // A full refresh rebinds every visible row, which reassigns the update button's listener
        // and resets each spinner.
        notifyDataSetChanged();
    }
}
