/*
 * Shows a list of schedules as cards, lets the user select some and asks a server to delete them.
 * onBindViewHolder fills each card, colours its status glyph through UiDesignDynamicc, and wires
 * the click and long-click handlers. A long click on a schedule that is not currently running
 * opens a contextual action mode whose Delete entry calls deleteSchedules. Selection state lives
 * in selectedItems and multiSelect, which the binder, selectItem and the action-mode callbacks all
 * share; it is cleared when the action mode ends. Once the server reports deleted records, the
 * CallViewClickListener receives the position of the card most recently added to the selection.
 */
package com.minoto.aven.schedules;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.ScheduleSQModel;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * Stored by reference, so removeItem and restoreItem change the caller's own list, and getData
     * hands that same list back.
     */
    private List<ScheduleSQModel> items;
    private Context context;
    /**
     * Models chosen while the action mode is open. Membership is tested with List.contains and
     * List.remove, so it relies on ScheduleSQModel's equals.
     */
    private List<ScheduleSQModel> selectedItems = new ArrayList<>();
    /**
     * True only between onCreateActionMode and onDestroyActionMode. selectItem ignores every tap
     * while it is false.
     */
    private boolean multiSelect = false;
    CallViewClickListener callViewClickListener;
    /**
     * Adapter position of the card most recently added to the selection. Deselecting a card leaves
     * it unchanged, and so does ending the action mode.
     */
    private int lastTouchPosition;


    public RecyclerViewAdapter(Context context, List<ScheduleSQModel> items, CallViewClickListener callViewClickListener) {
        this.items = items;
        this.context = context;
        this.callViewClickListener = callViewClickListener;
    }

    /**
     * Callbacks for the contextual action bar that a long click starts. It owns the lifetime of
     * the multi-select state.
     */
    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            multiSelect = true;
            // This is the only menu entry, so any action item click leads to deleteSchedules.
            menu.add("Delete");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed and needs no
            // refresh.
            return false;
        }

        // delete the selected schedules on the server
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The request body is built from selectedItems inside this call, before mode.finish
            // reaches onDestroyActionMode and clears the list. Swapping these two lines would send
            // an empty array.
            deleteSchedules();
            mode.finish();
            return true;

        }

        // reset multiselect state
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            multiSelect = false;
            selectedItems.clear();
            // Rebinds every row so that cards which were grey go back to the normal background.
            notifyDataSetChanged();
        }

    };

    /**
     * Builds a JSON body of the form {"obj":[{"scheduleid":a},{"scheduleid":b}]} from the selected
     * models, then posts it asynchronously. For two selected items the array holds two objects in
     * selection order. An empty selection still sends {"obj":[]}.
     */
    private void deleteSchedules() {
        JSONObject deleteSchedule = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {

                JSONObject innerData = new JSONObject();
                innerData.put("scheduleid", selectedItems.get(i).getScheduleId());
                jsonArray.put(innerData);
            }
            deleteSchedule.put("obj", jsonArray);
        } catch (JSONException e) {
            // On a JSONException the request below is still sent, carrying whatever the object
            // held at that point.
            e.getMessage();
        }

        // enqueue returns at once. Retrofit on Android delivers onResponse or onFailure on the
        // main thread, which is why they can touch the adapter.
        ApiClient.getClient().create(ApiInterface.class)
                .deleteSchedule(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), deleteSchedule.toString()))
                .enqueue(new Callback<Responce>() {
                    @Override
                    public void onResponse(Call<Responce> call, Response<Responce> response) {
                        // Only HTTP 200 takes this branch; any other status, including other 2xx
                        // codes, just refreshes the list.
                        if (response.code() == 200 && response.isSuccessful()) {

                            String message = response.body().getMessage2();
                            // The listener is told only when the server message contains this
                            // text. Every path ends in notifyDataSetChanged, so the cards are
                            // redrawn whether the call succeeds or fails.
                            if (message.contains("Total Records deleted :")) {
                               // A single position is passed even when several schedules were
                               // deleted. The listener decides what to reload.
                               callViewClickListener.updateView(lastTouchPosition);
                            }
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onFailure(Call<Responce> call, Throwable t) {
                        notifyDataSetChanged();

                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_lisst_view_row_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 int position) {
        // currentItem and position are captured by the listeners below, so each handler acts on
        // the item it was bound with.
        final ScheduleSQModel currentItem = items.get(position);
        // Cards are recycled, so the background must be set on both branches. Without the else, a
        // reused card would keep the grey of an earlier selected item.
        if (selectedItems.contains(currentItem)) {
            holder.cardView.setCardBackgroundColor(Color.LTGRAY);
        } else {
            holder.cardView.setCardBackgroundColor(context
                    .getResources().getColor(R.color.liteBlack));
        }
        // Serial number is 1-based: position 0 shows "1". The "" + concatenation turns a null
        // field into the text "null".
        holder.sno_tv.setText("" + (position + 1));
        holder.area_tv.setText("" + currentItem.getArea());
        holder.load_tv.setText("" + currentItem.getLoadType());
        holder.ontime_tv.setText("" + currentItem.getOnTimestap());
        holder.offtime_tv.setText("" + currentItem.getOffTimestamp());
        holder.tv_repeta.setText(currentItem.getIsRepeat());

        // A long click enters selection mode. If the schedule is not running, the action mode is
        // started only when not already active, and then the card's selection is toggled.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String startTimestamp = currentItem.getOnTimestap();
                String endTimestamp = currentItem.getOffTimestamp();

                // compareDates returns true when the current time lies inside the schedule's
                // on/off window. Such a schedule cannot be selected and a notice dialog is shown
                // instead.
                if (!compareDates(startTimestamp, endTimestamp)){
                    // The cast needs the row's context to be an AppCompatActivity. selectItem
                    // below only takes effect once multiSelect has been set by onCreateActionMode.
                    if (!multiSelect) {
                        ((AppCompatActivity) view.getContext())
                                .startSupportActionMode(actionModeCallbacks);
                    }
                    selectItem(currentItem, holder.cardView, position);

                } else {

                    android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Notice");
                    alertDialog.setMessage("Your schedule running now!");

                    alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
                return true;
            }
        });

        // A plain tap also calls selectItem, but selectItem does nothing outside the action mode.
        // A tap therefore only changes the selection after a long click has opened the mode. A
        // running schedule shows the dialog either way.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String startTimestamp = currentItem.getOnTimestap();
                String endTimestamp = currentItem.getOffTimestamp();

                if (!compareDates(startTimestamp, endTimestamp)){
                    selectItem(currentItem, holder.cardView, position);

                } else {

                    android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Notice");
                    alertDialog.setMessage("Your schedule running now!");

                    alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }

            }
        });

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Activity.runOnUiThread runs the task at once when called on the UI thread, where
                // binding happens. It needs context to be an Activity.
                UiDesignDynamicc(currentItem, holder);

            }
        });


    }

    // Picks the icon glyph (drawn with font4.ttf) and its colour from the load type and last status
    private void UiDesignDynamicc(ScheduleSQModel currentItem, MyViewHolder holder) {
        String example, bulbicon = null;
        int resColor;
        String last_status = currentItem.getFeedid();
        Log.e("TAG ", "llstatus " + last_status);

        new DatabaseHelper(context).getLaststausValue2(last_status);
        String llstatus2 = currentItem.getLaststatusvalue();
        Log.e("TAG ", "llstatus " + llstatus2);
        example = currentItem.getLoadType();
        Log.e("TAG ", "example " + example);
        // When the status value or the load type is missing, the card falls to the else branch and
        // shows "Q" in Coral.
        if (llstatus2 != null && example != null) {

            // Switches on the exact load-type string. Any unlisted type takes the default branch,
            // which matches "Dummy": glyph "Q" in Coral.
            switch (example) {

                case "Tube_Light":

                    // For two-state loads, a status ending in "H" counts as on. For example, "…H"
                    // gives glyph K in onColour, and "…L" or any other ending gives L in
                    // offColour. Some loads swap glyphs between states (Tube_Light, Electric_Bulb,
                    // Ceiling_Light); the rest keep one glyph and change only its colour.
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "K";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "L";
                        resColor = R.color.offColour;
                    }
                    break;

                case "Dimmer_Light": {
                    // Dimmer rule: on when the last character is "H" or a digit from 1 to 9, off
                    // when it ends in "0", "L" or anything else. For example, "…5" gives A in
                    // onColour and "…0" gives B in offColour.
                    if (llstatus2.endsWith("H") || llstatus2.endsWith("1") || llstatus2.endsWith("2") || llstatus2.endsWith("5") || llstatus2.endsWith("7") || llstatus2.endsWith("3") || llstatus2.endsWith("4") || llstatus2.endsWith("6") || llstatus2.endsWith("8") || llstatus2.endsWith("9")) {
                        bulbicon = "A";
                        resColor = R.color.onColour;
                    } else if (llstatus2.endsWith("0") || llstatus2.endsWith("L")) {
                        bulbicon = "B";
                        resColor = R.color.offColour;
                    } else {
                        bulbicon = "B";
                        resColor = R.color.offColour;
                    }

                    break;
                }
                case "Table_Fan":

                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "C";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "C";

                        resColor = R.color.offColour;
                    }
                    break;

                case "Electric_Bulb":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "A";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "B";
                        resColor = R.color.offColour;
                    }
                    break;

                case "Geyser":

                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "?";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "?";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Air_Conditioner":


                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {

                        bulbicon = ":";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = ":";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Ceiling_Fan":

                    // Uses the same on/off rule as the dimmer, but the glyph stays "O" and only
                    // the colour changes.
                    if (llstatus2.endsWith("H") || llstatus2.endsWith("1") || llstatus2.endsWith("2") || llstatus2.endsWith("5") || llstatus2.endsWith("7") || llstatus2.endsWith("3") || llstatus2.endsWith("4") || llstatus2.endsWith("6") || llstatus2.endsWith("8") || llstatus2.endsWith("9")) {
                        bulbicon = "O";
                        resColor = R.color.onColour;
                    } else if (llstatus2.endsWith("0") || llstatus2.endsWith("L")) {
                        bulbicon = "O";
                        resColor = R.color.offColour;
                    } else {
                        bulbicon = "O";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Washing_Machine":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "H";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "H";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Music_Systems":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {

                        bulbicon = "I";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "I";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Computer":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {

                        bulbicon = "J";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "J";
                        resColor = R.color.offColour;
                    }
                    break;

                case "Electric_Calling_Bells":

                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "G";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "G";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Ceiling_Light":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "N";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "P";
                        resColor = R.color.offColour;
                    }
                    break;

                case "Socket":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "E";
                        resColor = R.color.onColour;

                    } else {
                        bulbicon = "E";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Refrigerator":

                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "M";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "M";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Television":
                    if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                        bulbicon = "!";
                        resColor = R.color.onColour;
                    } else {
                        bulbicon = "!";
                        resColor = R.color.offColour;
                    }
                    break;
                case "Room":
                    // Room statuses count only when they end in "SAH" (on) or "SAL" (off), and
                    // both show glyph "'". Any other ending shows "Q" in Coral, as for an unknown
                    // load.
                    if (llstatus2.endsWith("SAH") || llstatus2.endsWith("SAL")) {

                        if (llstatus2.endsWith("H") && llstatus2.contains("H")) {
                            bulbicon = "'";
                            resColor = R.color.onColour;
                        } else {
                            bulbicon = "'";
                            resColor = R.color.offColour;
                        }
                    } else {
                        bulbicon = "Q";
                        resColor = R.color.Coral;

                    }
                    break;
                case "Dummy":
                    bulbicon = "Q";
                    resColor = R.color.Coral;
                    break;
                default:

                    bulbicon = "Q";
                    resColor = R.color.Coral;
                    break;
            }

            // The glyph is drawn as text, using the typeface set in MyViewHolder, and resColor is
            // resolved from its resource id.
            holder.img_status.setText(bulbicon);
            holder.img_status.setTextColor(context.getResources().getColor(resColor));
        } else {
            holder.img_status.setText("Q");
            holder.img_status.setTextColor(context.getResources().getColor(R.color.Coral));
        }
    }

    /**
     * Returns true only when the current time is strictly after the start and strictly before the
     * end. Both are parsed as "dd-MM-yyyy HH:mm:ss" in the device's default time zone. For
     * example, with on 10:00:00 and off 11:00:00 on the same day, a time of 10:30 gives true,
     * while exactly 11:00:00 gives false.
     */
    private boolean compareDates(String s, String e) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date1 = formatter.parse(s);
            Date date2 = formatter.parse(e);
            Date current = new Date();


            if(date1.after(date2)) {
                // date1 is after date2
            }

            if(date1.before(date2)) {
                // date1 is before date2
            }

            if (current.after(date1) && current.before(date2)){
                return true;
            }

        } catch (ParseException e1) {
            // On a ParseException the method returns false, so a schedule with an unparseable
            // timestamp is treated as not running and can be selected.
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * Toggles the card in or out of selectedItems, but only while the action mode is active. It
     * repaints just that card rather than notifying the adapter. Only an addition updates
     * lastTouchPosition.
     */
    void selectItem(ScheduleSQModel card, CardView cardView, int position) {
        if (multiSelect) {
            if (selectedItems.contains(card)) {
                selectedItems.remove(card);
                cardView.setCardBackgroundColor(context
                        .getResources().getColor(R.color.liteBlack));
            } else {
                selectedItems.add(card);
                cardView.setCardBackgroundColor(Color.LTGRAY);
                lastTouchPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner, non-static class so that it can reach the adapter's context to load the typeface.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView offtime_tv_, tv_repeta, ontime_tv_, sno_tv, area_tv, load_tv, ontime_tv, offtime_tv, img_status;
        ImageView img_delete;
        CardView cardView;
        Button btn_delete;
        RelativeLayout relativeLayout;
        private TextView mTitle;


        public MyViewHolder(final View itemView) {
            super(itemView);

            offtime_tv_ =  itemView.findViewById(R.id.offtime_tv_);
            tv_repeta = itemView.findViewById(R.id.tv_repeta);
            ontime_tv_ = itemView.findViewById(R.id.ontime_tv_);
            sno_tv = itemView.findViewById(R.id.sno_tv);
            area_tv = itemView.findViewById(R.id.area_tv);
            load_tv = itemView.findViewById(R.id.load_tv);
            ontime_tv = itemView.findViewById(R.id.ontime_tv);
            offtime_tv = itemView.findViewById(R.id.offtime_tv);
            img_delete = itemView.findViewById(R.id.img_delete);
            cardView = itemView.findViewById(R.id.cardview);
            img_status = itemView.findViewById(R.id.img_status);

            // The glyph font is loaded from assets each time a holder is created. img_status is a
            // TextView, which is why its glyph is drawn from text.
            Typeface typeface=Typeface.createFromAsset(context.getAssets(), "font4.ttf");
            img_status.setTypeface(typeface);

        }
    }

    /**
     * Implemented by the screen that owns the list. It is called after a successful delete with
     * the position of the last selected card.
     */
    public interface  CallViewClickListener {
        void updateView(int getPosition);
    }
    public List<ScheduleSQModel> getData(){
        return items;
    }

    /**
     * Changes the shared list, then reports a single removal so RecyclerView can animate it. The
     * List contract makes an out-of-range position throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * Re-inserts item at position and reports the insertion. Calling removeItem and then
     * restoreItem with the same item and position returns the list to its earlier order.
     */
    public void restoreItem(ScheduleSQModel item, int position) {
        items.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    public boolean getScheduleRunning() {
        boolean isScheduleRunning = false;

        return isScheduleRunning;
    }
}
