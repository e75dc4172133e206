/*
 * Shows each panel product as a row with a load-type spinner and sends every row's current load
 * choice to the server through a shared update button. A spinner change replaces that row's entry
 * in the item list with a copy carrying the chosen label and load type id. On click, the button
 * turns the whole item list into one JSON body and posts it with Retrofit, showing a
 * non-cancelable progress dialog until the reply. On HTTP 200 it shows the server message and
 * calls the host callback with false; other outcomes only show a toast.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewMainAdapter extends RecyclerView.Adapter<RecyclerViewMainAdapter.MyViewHolder> {

    Context context;
    /**
     * Spinner labels; index i must match index i of loadTypes, because a selection reads the label
     * from here and the id from there.
     */
    private List<String> stringsList;
    private List<MainDetailsFragment.LoadTypes> loadTypes;
    /**
     * Rows being shown and sent; held by reference, so the spinner listener's replacements are
     * what the update button later serializes.
     */
    private List<MainDetailsFragment.PanelProductDtls> items;
    /**
     * Button outside the list; every bind sets a new click listener on it, so the most recently
     * bound row's listener is the one that runs.
     */
    private Button btn_update;
    private AdapterCallback mAdapterCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sno, tv_user_name, tv_product_number, tv_feed_id, tv_channel, tv_area, tv_action;
        Spinner tv_load_update;

        public MyViewHolder(View view) {
            super(view);
            tv_sno = view.findViewById(R.id.tv_sno);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_product_number = view.findViewById(R.id.tv_product_number);
            tv_feed_id = view.findViewById(R.id.tv_feed_id);
            tv_channel = view.findViewById(R.id.tv_channel);
            tv_area = view.findViewById(R.id.tv_area);
            tv_load_update = view.findViewById(R.id.tv_load_update);
            tv_action = view.findViewById(R.id.tv_action);
        }
    }

    /**
     * Stores the caller's lists as given, without copying, so the caller and this adapter share
     * the same item list.
     */
    RecyclerViewMainAdapter(List<MainDetailsFragment.PanelProductDtls> items, Context context, Button btn_update,
                            List<MainDetailsFragment.LoadTypes> loadTypes, List<String> stringsList, AdapterCallback adapterCallback) {
        this.items = items;
        this.context = context;
        this.btn_update = btn_update;
        this.loadTypes = loadTypes;
        this.stringsList = stringsList;
        this.mAdapterCallback = adapterCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_main, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Serial numbers are 1-based: position 0 shows "1".
        int s=position+1;
        holder.tv_sno.setText(String.valueOf(s));
        holder.tv_feed_id.setText((items.get(position).getFeedId()));
        holder.tv_user_name.setText(items.get(position).getUserId());
        holder.tv_product_number.setText(items.get(position).getProductNumber());
        holder.tv_channel.setText(items.get(position).getChannel());
        holder.tv_area.setText(items.get(position).getArea());
        holder.tv_action.setText("Delete");
        // Maps the stored load type to a spinner index: "Y" gives 1, "B" 2, "slave" 3, "status" 4,
        // "voltage" 5, "panelpower" 6; null, "R" or any other value leaves 0. Example: "B" selects
        // stringsList.get(2).
        int selection = 0;
        if (items.get(position).getLoadType() != null) {
            if (!items.get(position).getLoadType().equals("R")) {
                if (items.get(position).getLoadType().equals("Y")) {
                    selection = 1;
                } else if (items.get(position).getLoadType().equals("B")) {
                    selection = 2;
                } else if (items.get(position).getLoadType().equals("slave")) {
                    selection = 3;
                } else if (items.get(position).getLoadType().equals("status")) {
                    selection = 4;
                } else if (items.get(position).getLoadType().equals("voltage")) {
                    selection = 5;
                } else if (items.get(position).getLoadType().equals("panelpower")) {
                    selection = 6;
                }
            }
        }

        // A new spinner adapter is built on every bind from the same label list, so each row
        // offers identical choices.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, stringsList);
        stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        holder.tv_load_update.setAdapter(stringArrayAdapter);
        holder.tv_load_update.setSelection(selection);
        holder.tv_load_update.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                // Builds a fresh item instead of editing the old one, copying the row's identity
                // fields and taking load name, load type and load type id from the chosen index
                // position1.
                MainDetailsFragment.PanelProductDtls pc = new MainDetailsFragment.PanelProductDtls();
                pc.setArea(items.get(position).getArea());
                pc.setChannel(items.get(position).getChannel());
                pc.setFeedCustProductId(items.get(position).getFeedCustProductId());
                pc.setFeedId(items.get(position).getFeedId());
                pc.setLoadName(stringsList.get(position1).toString());
                pc.setLoadType(stringsList.get(position1).toString());
                // Needs loadTypes to have at least as many entries as stringsList, or a high
                // selection throws IndexOutOfBoundsException.
                pc.setLoadTypeId(loadTypes.get(position1).getLoadTypeId());
                pc.setProductId(items.get(position).getProductId());
                pc.setProductNumber(items.get(position).getProductNumber());
                pc.setUserId(items.get(position).getUserId());
                // Replaces the entry in place without notifying the adapter, so the row's text is
                // not rebound; only the next update click sees the change.
                items.set(position, pc);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener reads the whole items list at click time, not this row, so it sends every
        // row whichever row set it.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Payload shape: {"updated_by": current user, "obj": [one object per row]}.
                    JSONObject dtls = new JSONObject();
                    dtls.put("updated_by", Utils.getUserId_2());
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < items.size(); i++) {
                        jsonObject = new JSONObject();
                        try {
                            // feedCustProductId and loadTypeId must be numeric strings: "12"
                            // becomes 12, but null or "" throws NumberFormatException. That is not
                            // a JSONException, so it reaches the outer catch, which shows "update
                            // failed" before any dialog or request is made.
                            jsonObject.put("feedCustProductId", Integer.parseInt(items.get(i).getFeedCustProductId()));
                            jsonObject.put("id", items.get(i).getUserId());
                            jsonObject.put("productNumber", items.get(i).getProductNumber());
                            jsonObject.put("productId", items.get(i).getProductId());
                            jsonObject.put("feedId", items.get(i).getFeedId());
                            jsonObject.put("loadTypeId", Integer.parseInt(items.get(i).getLoadTypeId()));
                            jsonObject.put("loadName", items.get(i).getLoadName());
                            jsonObject.put("channel", items.get(i).getChannel());
                            jsonObject.put("area", items.get(i).getArea());
                            jsonObject.put("loadType", items.get(i).getLoadType());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                    dtls.put("obj", jsonArray);

                    // Created only after the payload is built, so a parsing failure never leaves a
                    // dialog on screen; every reply path below dismisses it.
                    final ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                            .themeColor(Color.WHITE)
                            .fadeColor(Color.DKGRAY).build();
                    dialog.setCancelable(false);
                    dialog.show();

                    ApiInterface service = ApiClientWeb.getClient().create(ApiInterface.class);
                    // Posts the payload as a raw UTF-8 JSON body; enqueue runs the call
                    // asynchronously and returns immediately.
                    Call<MainDetailsFragment.Responce> call = service.doUpadtePanels(RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), dtls.toString()));
                    call.enqueue(new Callback<MainDetailsFragment.Responce>() {
                        @Override
                        public void onResponse(Call<MainDetailsFragment.Responce> call,
                                               Response<MainDetailsFragment.Responce> response) {
                            // Requires exactly 200; another success code such as 204 falls into
                            // the else branch and shows "unknown error".
                            if (response.isSuccessful() && response.code() == 200) {
                                MainDetailsFragment.Responce responce = response.body();
                                Toast.makeText(context, responce.getMessage() + " RMA ", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                // Reports a finished update to the host with the flag false.
                                mAdapterCallback.onMethodCallback(false);
                            } else {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                // Maps 404, 500 and 408 to fixed messages; any other code shows
                                // "unknown error".
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(context, "not found", Toast.LENGTH_SHORT).show();
                                        break;

                                    case 500:
                                        Toast.makeText(context, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 408:
                                        Toast.makeText(context, "server side error", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(context, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                            // Network or conversion failure: shows the throwable's message and
                            // closes the dialog, without calling the host callback.
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Catches anything thrown while building the payload or starting the call,
                    // including number parsing failures.
                    e.printStackTrace();
                    Toast.makeText(context, "update failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
