/*
 * Binds a list of schedule records to card rows in a list view and keeps helpers for deleting a
 * schedule on the server. getView fills each row's text fields and then calls UiDesignDynamic,
 * which picks a status glyph and an on or off colour from the record's load type and last status
 * value. The adapter and the POST delete callback share the same items list: a "Success" reply
 * removes the entry and calls notifyDataSetChanged, so the list view asks for a new count and
 * rows. The context is cast to Activity when rows are bound, so it must be an Activity.
 */
package com.minoto.aven.schedules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.ScheduleSQModel;
import com.minoto.aven.app.AppController;
import com.minoto.aven.app.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, loading assets and resources, and showing dialogs and toasts;
     * getView casts it to Activity, so any other Context type fails there with a
     * ClassCastException.
     */
    private Context context;
    /**
     * Stored by reference, not copied, so the caller's list and this adapter see the same
     * removals; getCount and getItem read it live on each call.
     */
    private List<ScheduleSQModel> items;

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    ScheduleAdapter(Context context, List<ScheduleSQModel> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a removal the ids of all later rows shift down by
        // one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates a new row only when the list view has none to recycle; the holder is stored
            // as the view's tag so recycled rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_lisst_view_row_items, parent, false);
            viewHolder = new ScheduleAdapter.ViewHolder(convertView);
            // The row itself is disabled, which stops the list from treating the whole card as
            // clickable.
            convertView.setEnabled(false);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ScheduleAdapter.ViewHolder) convertView.getTag();
        }

        // Each typeface here is created from the assets folder on every getView call; none is
        // cached between rows.
        Typeface face1 = Typeface.createFromAsset(context.getAssets(),
                "Pacifico.ttf");
        Typeface face2 = Typeface.createFromAsset(context.getAssets(),
                "Amble-Bold.ttf");
        Typeface face3 = Typeface.createFromAsset(context.getAssets(),
                "Amble-Light.ttf");
        Typeface face4 = Typeface.createFromAsset(context.getAssets(),
                "Amble-Regular.ttf");
        Typeface face5 = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Italic.ttf");
        Typeface face6 = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");
        Typeface face7 = Typeface.createFromAsset(context.getAssets(),
                "wow.ttf");


        ScheduleSQModel currentItem = items.get(position);

        // Serial numbers are 1-based, so position 0 shows "1"; concatenating with "" also turns a
        // null field into the text "null" rather than throwing.
        viewHolder.sno_tv.setText("" + (position + 1));
        viewHolder.area_tv.setText("" + currentItem.getArea());
        viewHolder.load_tv.setText("" + currentItem.getLoadType());
        viewHolder.ontime_tv.setText("" + currentItem.getOnTimestap());
        viewHolder.offtime_tv.setText("" + currentItem.getOffTimestamp());
        // The holder is copied into a final local so the anonymous Runnable can capture it.
        final ScheduleAdapter.ViewHolder viewHolder1 = viewHolder;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiDesignDynamic(currentItem, viewHolder1);
            }
        });


        viewHolder.sno_tv.setTypeface(face2);
        viewHolder.area_tv.setTypeface(face2);
        viewHolder.load_tv.setTypeface(face2);
        viewHolder.ontime_tv.setTypeface(face2);
        viewHolder.offtime_tv.setTypeface(face2);
        viewHolder.ontime_tv_.setTypeface(face2);
        viewHolder.offtime_tv_.setTypeface(face2);
        viewHolder.tv_repeta.setTypeface(face2);
        // Unlike the fields above, the repeat value is passed to setText without concatenation.
        viewHolder.tv_repeta.setText(currentItem.getIsRepeat());


        return convertView;
    }


    /**
     * Parses both strings as day-month-year with seconds and returns true only when the first is
     * strictly before the second and the current time falls strictly between them; equal or
     * reversed bounds, or a string that fails to parse, give false.
     */
    private boolean compareDates(String stringDate, String stringDate2) {
        try {


            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = null;
            Date d2 = null;


            d1 = dateFormat.parse(stringDate);
            d2 = dateFormat.parse(stringDate2);

            // d1 is start date and d2 is end date

            Date d3 = new Date();

            // A start after the end exits early; a start equal to the end matches neither branch
            // and falls through to false.
            if (d1.after(d2)) {
                return false;
            } else if (d1.before(d2)) {
                if (d3.after(d1) && d3.before(d2)) {
                    return true;
                }
            }
        } catch (ParseException e) {
            // A parse failure only prints the stack trace, then the method returns false below.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like compareDates but with minutes instead of seconds and without checking the order of the
     * bounds; a reversed range still returns false because no moment is both after the later time
     * and before the earlier one.
     */
    private boolean isBetween(String time1, String time2) {
        try {
            // Parsed in the device's default time zone, the same zone used for the current time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date date = dateFormat.parse(time1);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(date);

            Date date2 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(time2);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(date2);

            Date d1 = new Date();
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(d1);
            Date currentDate = currentCal.getTime();

            // Both ends are exclusive, so a current time exactly equal to the start or the end is
            // not inside the range.
            boolean is_time_range = (currentDate.after(startCal.getTime()))
                    && (currentDate.before(endCal.getTime()));

            if (is_time_range) {
                System.out.println(is_time_range);
                return is_time_range;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Caches the row's child views once per inflated row so getView only sets values on recycled
     * rows.
     */
    private class ViewHolder {
        TextView sno_tv, area_tv, load_tv, ontime_tv, tv_repeta,
                offtime_tv, ontime_tv_, offtime_tv_;
        ImageView img_delete;
        Button btn_delete;
        CardView cardView;
        TextView img_status;


        ViewHolder(View v) {
            offtime_tv_ = (TextView) v.findViewById(R.id.offtime_tv_);
            tv_repeta = (TextView) v.findViewById(R.id.tv_repeta);
            ontime_tv_ = (TextView) v.findViewById(R.id.ontime_tv_);
            sno_tv = (TextView) v.findViewById(R.id.sno_tv);
            area_tv = (TextView) v.findViewById(R.id.area_tv);
            load_tv = (TextView) v.findViewById(R.id.load_tv);
            ontime_tv = (TextView) v.findViewById(R.id.ontime_tv);
            offtime_tv = (TextView) v.findViewById(R.id.offtime_tv);
            img_delete = (ImageView) v.findViewById(R.id.img_delete);
            cardView = (CardView) v.findViewById(R.id.cardview);
            img_status = (TextView) v.findViewById(R.id.img_status);

            // The status view is drawn with the typeface from font4.ttf, so the single letters set
            // on it by UiDesignDynamic show as glyphs of that font.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "font4.ttf");
            img_status.setTypeface(face);


        }

    }

    /**
     * Maps the load type and last status value of one record to a glyph letter and a colour
     * resource, then applies both to the status view.
     */
    private void UiDesignDynamic(ScheduleSQModel currentItem, ScheduleAdapter.ViewHolder viewHolder) {
        String
                feedid = currentItem.getFeedid();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // A null status becomes empty so the endsWith calls below cannot throw; an empty status
        // always takes the off branch.
        String laststatusvalue = currentItem.getLaststatusvalue() == null ? "" : currentItem.getLaststatusvalue();

        // Stays 0 only when the load type is null or a "Room" status lacks the SAH/SAL suffix;
        // every other branch sets onColour or offColour. With 0 the text colour is left as it is.
        int colorD = 0;
        String currentIcon = "";

        String loadType = currentItem.getLoadType();

        // an unknown load type leaves the icon empty
        if (loadType != null) {
        // The null check above is needed because switching on a null String throws a
        // NullPointerException.
        switch (loadType) {


            case "Tube_Light":
                // Most load types count as on only when the status ends with "H"; for example
                // "D3H" gives the on colour, while "D3L" or "" gives the off colour.
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "K";
                } else {
                    currentIcon = "L";
                    colorD=R.color.offColour;
                }
                break;

            case "Dimmer_Light":
                // Dimmer lights count as on when the status ends with "H" or any digit from 1 to
                // 9; a final "0" or any other character gives the off branch, so "D5" is on and
                // "D0" is off.
                if (laststatusvalue.endsWith("H") || laststatusvalue.endsWith("1") || laststatusvalue.endsWith("2") || laststatusvalue.endsWith("5") || laststatusvalue.endsWith("7") || laststatusvalue.endsWith("3") || laststatusvalue.endsWith("4") || laststatusvalue.endsWith("6") || laststatusvalue.endsWith("8") || laststatusvalue.endsWith("9")) {
                    colorD = R.color.onColour;
                    currentIcon = "A";
                } else {
                    currentIcon = "B";
                    colorD=R.color.offColour;
                }
                break;

            case "Table_Fan":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "C";
                } else {
                    currentIcon = "C";
                    colorD=R.color.offColour;
                }
                break;


            case "Electric_Bulb":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "A";     //Electric Bulb
                } else {
                    currentIcon = "B";
                    colorD=R.color.offColour;
                }
                break;

            case "Geyser":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "?";//Geyser
                } else {
                    currentIcon = "?";
                    colorD=R.color.offColour;
                }
                break;

            case "Air_Conditioner":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = ":";//Air Conditioning
                } else {
                    currentIcon = ":";
                    colorD=R.color.offColour;
                }
                break;

            case "Ceiling_Fan":
                // Same on rule as the dimmer: a final "H" or a digit from 1 to 9.
                if (laststatusvalue.endsWith("H") || laststatusvalue.endsWith("1") || laststatusvalue.endsWith("2") || laststatusvalue.endsWith("5") || laststatusvalue.endsWith("7") || laststatusvalue.endsWith("3") || laststatusvalue.endsWith("4") || laststatusvalue.endsWith("6") || laststatusvalue.endsWith("8") || laststatusvalue.endsWith("9")) {
                    colorD = R.color.onColour;
                    currentIcon = "O";
                } else {
                    currentIcon = "O";
                    colorD=R.color.offColour;
                }
                break;

            case "Refrigerator":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "M";//Refrigerator
                } else {
                    currentIcon = "M";
                    colorD=R.color.offColour;
                }
                break;


            case "Television":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;//Television
                    currentIcon = "!";
                } else {
                    currentIcon = "!";
                    colorD=R.color.offColour;
                }
                break;

            case "Washing_Machine":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "H";//Washing Machine
                } else {
                    currentIcon = "H";
                    colorD=R.color.offColour;
                }
                break;

            case "Music_Systems":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "I";//Music System
                } else {
                    currentIcon = "I";
                    colorD=R.color.offColour;
                }
                break;

            case "Computer":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "J";//Computer
                } else {
                    currentIcon = "J";
                    colorD=R.color.offColour;
                }
                break;

            case "Electric_Calling_Bells":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "G";
                } else {
                    currentIcon = "G";
                    colorD=R.color.offColour;
                }
                break;

            case "Ceiling_Light":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "N";//Ceiling Light
                } else {
                    currentIcon = "P";
                    colorD=R.color.offColour;
                }
                break;

            case "Socket":
                if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                    colorD = R.color.onColour;
                    currentIcon = "E";//Socket
                } else {
                    currentIcon = "E";
                    colorD=R.color.offColour;
                }
                break;


            case "Room":
                // Rooms are only styled when the status ends with "SAH" or "SAL"; "SAH" then gives
                // the on colour and "SAL" the off colour, and any other ending clears the glyph.
                if (laststatusvalue.endsWith("SAH") || laststatusvalue.endsWith("SAL")) {
                    if (laststatusvalue.endsWith("H") && laststatusvalue.contains("H")) {
                        colorD = R.color.onColour;
                        currentIcon = "'";


                    } else {
                        currentIcon = "'";
                        colorD=R.color.offColour;

                    }
                } else {
                    currentIcon = "";
                    colorD = 0;

                }
                break;

            case "Dummy":
                currentIcon = "Q";
                colorD = R.color.offColour;
                break;
            // Any load type not listed above is shown exactly like "Dummy": glyph "Q" in the off
            // colour.
            default:
                currentIcon = "Q";
                colorD = R.color.offColour;
                break;
        }
        }
        viewHolder.img_status.setText(currentIcon);
        // The guard is needed because 0 is not a valid resource id, so getColor would fail; in
        // that case the view keeps whatever colour it had, including one set for an earlier row
        // when the view is recycled.
        if (colorD != 0) viewHolder.img_status.setTextColor(context.getResources().getColor(colorD));
    }


    //Returns a random 500 shade color of the selected color name.
    private int getRandomMaterialColor500(String typeColor_) {
        int returnColor = Color.GRAY;
        // Looks up an array resource named "mdcolor_" plus the given name; getIdentifier returns 0
        // when no such array exists, and the method then returns gray.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor_, "array", context.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random is in [0, 1), so the index is in [0, length - 1]; for a 10-colour array,
            // 0.37 gives index 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray is read before recycle, because its values must not be used after it
            // is handed back.
            colors.recycle();
        }
        return returnColor;
    }


    /**
     * Packs the schedule fields into a JSON object, with loadtype as a number and the others as
     * strings, and passes it to sendObjectToServer along with the item to remove on success.
     */
    private void buildJSONObject(final String userId, final int loadType, final String productNumber, final String onlineDate, final String offlineDate, final String offtimeActivity, final DialogInterface dialog, ScheduleTimers.Schedule currentItem, final String ontimeActivity, String scheduleStatus) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userid", userId);
            jsonObject.put("loadtype", loadType);
            jsonObject.put("productNumber", productNumber);
            jsonObject.put("onlinedate", onlineDate);
            jsonObject.put("offlinedate", offlineDate);
            jsonObject.put("offtime_activity", offtimeActivity);
            jsonObject.put("ontime_activity", ontimeActivity);
            jsonObject.put("schedulestatus", scheduleStatus);


            // Only reached when every put succeeds; a JSONException is swallowed below, so nothing
            // is sent and no message is shown.
            sendObjectToServer(jsonObject, currentItem);

        } catch (JSONException e) {

        }
    }


    private void sendObjectToServer(final JSONObject jsonObject, ScheduleTimers.Schedule currentItem) {
        // The progress dialog is shown before the request is queued and is dismissed in both the
        // success and error listeners.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please wait....");
        pd.show();


        // Posts to the base URL from Utils with the "delete-schedule" path, sending the JSON from
        // getBody.
        String strURLGetSensorData = Utils.strBaseURL + "delete-schedule";
        StringRequest getmeneraterequest = new StringRequest(Request.Method.POST, strURLGetSensorData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            pd.dismiss();
                            // Success is judged only by the reply containing the word "Success";
                            // the entry is then removed from the shared list and
                            // notifyDataSetChanged makes the list view redraw without it.
                            if (response.contains("Success")) {
                                items.remove(currentItem);

                                Toast.makeText(context.getApplicationContext(), "Deleted!", Toast.LENGTH_SHORT).show();

                                notifyDataSetChanged();
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                                Toast.makeText(context.getApplicationContext(), "Delete failed!", Toast.LENGTH_SHORT).show();
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.dismiss();
                error.printStackTrace();

                // When the server sent a body, that text is shown first, so the type-specific
                // toast below can appear as a second message.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    Toast.makeText(context.getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
                }

                //Showing toast message of the error
                if (error instanceof NoConnectionError) {
                    Toast.makeText(context.getApplicationContext(), " No Internet Connection Please try again !", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context.getApplicationContext(), "Request timeout Please try again !", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(context.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the JSON text in UTF-8; a null object sends no body, and an
                    // encoding failure is logged with VolleyLog.wtf and also sends none.
                    return jsonObject == null ? null : jsonObject.toString().getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            jsonObject.toString(), "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Matches the encoding used in getBody so the server reads the body as UTF-8 JSON.
                return "application/json; charset=utf-8";
            }
        };


        // A 5000 ms timeout with Volley's default retry count (one) and a backoff multiplier of 1
        // adds the current timeout to itself before retrying, so the first attempt waits 5 s and
        // the retry 10 s.
        getmeneraterequest.setRetryPolicy(new DefaultRetryPolicy(5000,// 5 seconds time out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        // Queued on the application-wide queue held by AppController, under the "json_obj_req"
        // tag.
        AppController.getInstance().addToRequestQueue(getmeneraterequest, "json_obj_req");
    }

    /**
     * Sends the delete as a GET with the values in the query string instead of a JSON body, and
     * closes the given dialog when any reply or error arrives.
     */
    private void apiCallForDeleteSchedule(final String userId, final int loadType, final String productNumber, final String onlineDate, final String offlineDate, final String offtimeActivity, final DialogInterface dialog) {

        // Each string value goes through Uri.encode, so characters such as spaces or "&" are
        // percent-encoded and cannot split the query, for example a space becomes "%20"; the
        // numeric load type is appended as is.
        String get_datetime_Url = Utils.strBaseURL + "delete-schedule?userid=" + Uri.encode(userId) + "&loadtype=" + loadType + "&productno=" + Uri.encode(productNumber) + "&onlinedate=" + Uri.encode(onlineDate) + "&offlinedate=" + Uri.encode(offlineDate) + "&offtime_activity=" + Uri.encode(offtimeActivity);
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, get_datetime_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is not inspected and the list is not changed here;
                        // notifyDataSetChanged only redraws the rows from the current items.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors just close the dialog, with no message and no change to the list.
                dialog.dismiss();
            }
        });
        // Same timing as the POST request: 5 s for the first attempt, then one retry at 10 s with
        // a multiplier of 1.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "string_req");

    }


}
