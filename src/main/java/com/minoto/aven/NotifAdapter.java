/*
 * A RecyclerView adapter that shows a numbered list of notification topics, each with an on/off
 * switch. Flipping a switch rewrites the affected entries in the list the caller passed in,
 * redraws every row and posts the flags, with the stored user id and token, to the server. A reply
 * whose message is "Success" passes its data to the listener. Any other outcome shows a message
 * dialog. The caller shares this list and sees its changes.
 */
package com.minoto.aven;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.minoto.aven.app.Utils;
import com.minoto.aven.otheractivities.NotificationMangActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.MyViewHolder> {

    Context context;
    List<NotificationMangActivity.NNotifModel> listt;
    private final SharedPreferences preferences;
    private MyInterface listener;

    public NotifAdapter(Context context, List<NotificationMangActivity.NNotifModel> listt, MyInterface myInterface) {
        this.context = context;
        this.listt = listt;
        // Preferences file named after the package; "UserId" and "token" are read from it at send
        // time and become "" if absent.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.listener= myInterface;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayoutt, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder mholder, final int position) {
       // Numbering shown is 1-based, so position 0 reads " 1 . topic".
       final String posit= String.valueOf(position+1);
        mholder.area_tv.setText(" "+ posit + " . " + listt.get(position).getTopic());
        // Clearing the old listener first keeps setChecked on a recycled holder from firing the
        // previous row's handler and sending a request during binding.
        mholder.sw_lock.setOnCheckedChangeListener(null);
        mholder.sw_lock.setChecked(listt.get(position).isTrufalse());
        // The position captured here is refreshed because notifyDataSetChanged rebinds every row.
        mholder.sw_lock.setOnCheckedChangeListener((button, on) -> {
            for (int i = 0; i < listt.size(); i++) { // row 0, "All", sets every row
                // Row 0 acts as "All": switching it off in a three-row list rewrites all three
                // entries with input "0", while switching row 2 on rewrites only row 2 with "1".
                if (position == 0 || i == position) listt.set(i, new NotificationMangActivity.NNotifModel(on ? "1" : "0", listt.get(i).getTopic(), on));
            }
            notifyDataSetChanged();
            // Every toggle sends the whole list, not just the changed row.
            sendNotificationEnableData(listt);
        });

    }

    @Override
    public int getItemCount() {
        return listt.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView area_tv;
        Switch sw_lock;

        public MyViewHolder(View v) {
            super(v);
            area_tv = (TextView) v.findViewById(R.id.area_tv);
            sw_lock = v.findViewById(R.id.sw_lock);

        }
    }

    /**
     * The parameter shadows the field; the bind handler passes the same list.
     */
    private void sendNotificationEnableData(List<NotificationMangActivity.NNotifModel> listt) {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("loading");
        pd.show();
        // Inputs are concatenated with no separator in list order, so rows set on, off, on give
        // "101".
        String selectedAreas="";
        for (int i=0;i<listt.size();i++) {
            selectedAreas=selectedAreas+listt.get(i).getInput();
        }

        String myId = preferences.getString("UserId", "");
        String myTok = preferences.getString("token", "");

        NotificationMangActivity.NotificationModel modell = new NotificationMangActivity.NotificationModel(myId, myTok, selectedAreas);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Responce> call = apiInterface.sendNotificationData(modell);
        call.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                // A 200 code is also successful, so the "!5" dialog comes from the outer branch.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        // A null message gets the "!4" dialog; any non-"Success" message is shown
                        // as is.
                        if (response.body().getMessage2() != null) {
                            if (response.body().getMessage2().equals("Success")) {
                                listener.onFlagsUpdated(response.body().getData());
                            } else
                                Utils.showMessageDialog(response.body().getMessage2(), context);
                        } else {
                            Utils.showMessageDialog("Something went wrong!4", context);
                        }
                    } else {
                        Utils.showMessageDialog("Something went wrong!5", context);
                    }
                } else {
                    Utils.showMessageDialog("Something went wrong!5", context);
                }
                // The progress dialog is closed after every response branch and also in onFailure.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Utils.showMessageDialog("Something went wrong!6", context);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Receives the data string from a successful reply.
     */
    public interface MyInterface {
        void onFlagsUpdated(String message);
    }
}
