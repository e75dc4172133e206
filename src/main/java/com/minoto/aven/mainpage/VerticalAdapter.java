/*
 * Renders a list of DataModel devices as cards in a RecyclerView and passes user actions on them
 * to listener interfaces supplied by the caller. Each bind fills in the label, an ON/OFF status
 * read from the last character of the last status value, and a timestamp. It also sets a glyph
 * chosen by load type; Ceiling_Fan and Dimmer_Light rows also get a four-dot level display with
 * plus and minus buttons. Taps on the status or the glyph pass a lock check and then reach
 * GyeserClickListener with an empty status; plus and minus send "H" and "L". The edit button opens
 * a dialog that posts the new label through Retrofit and, on HTTP 200, writes it to DatabaseHelper
 * and reports the position through LabelUpdate.
 */
package com.minoto.aven.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.aven.ControllingClass;
import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.app.Utils;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.MyViewHolder> {
    /**
     * Rows are read from this list at bind time and again inside every click handler, so handlers
     * see the list that is current when the tap happens, not the one present at bind time.
     */
    private List<DataModel> verticalList;

    private Context context;
    /**
     * Obtained once from the context and handed unchanged to GyeserClickListener on every toggle;
     * the adapter never vibrates by itself.
     */
    private final Vibrator vibrator;
    private GyeserClickListenerInterface gyeserClickListenerInterface;
    private ClickRefreshListener refreshListener;
    /**
     * Called only from the successful label-update path in showEditDialog, with the adapter
     * position of the edited row.
     */
    LabelUpdate labelUpdate;
    /**
     * Only the six-argument constructor assigns this; the five-argument constructor leaves it
     * null.
     */
    ControllingClass control;

    public interface LabelUpdate {
        void labelUpdate(int pos);
    }

    /**
     * The status argument is "" for a plain toggle from the status text or glyph, "H" from the
     * plus button and "L" from the minus button.
     */
    public interface GyeserClickListenerInterface {
        void GyeserClickListener(DataModel dataModel, Vibrator vibrator, int pos, String status);
    }

    public interface ClickRefreshListener {
        void clickRefreshListener(DataModel dataModel);
    }

    /**
     * The context must be an Activity, because onBindViewHolder and showEditDialog cast it to one;
     * it is also used here to fetch the vibrator service.
     */
    public VerticalAdapter(ArrayList<DataModel> verticalList, Context context, GyeserClickListenerInterface gyeserClickListenerInterface, ClickRefreshListener refreshListener, LabelUpdate labelUpdate, ControllingClass control) {
        this.verticalList = verticalList;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.gyeserClickListenerInterface = gyeserClickListenerInterface;
        this.refreshListener = refreshListener;
        this.labelUpdate = labelUpdate;
        this.control = control;
    }

    /**
     * Swaps in the caller's list reference without copying it and redraws every row, so later
     * changes the caller makes to that list show up on the next bind.
     */
    public void notifi(ArrayList<DataModel> verticalList) {
        this.verticalList = verticalList;
        notifyDataSetChanged();
    }

    /**
     * Same as the six-argument constructor except that control stays null.
     */
    public VerticalAdapter(ArrayList<DataModel> verticalList, Context context, GyeserClickListenerInterface gyeserClickListenerInterface, ClickRefreshListener refreshListener, LabelUpdate labelUpdate) {
        this.verticalList = verticalList;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.gyeserClickListenerInterface = gyeserClickListenerInterface;
        this.refreshListener = refreshListener;
        this.labelUpdate = labelUpdate;
    }


    @NonNull
    @Override
    public VerticalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_view, parent, false);
        return new VerticalAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VerticalAdapter.MyViewHolder holder, final int position) {
        // With no label, the load type becomes the title: underscores turn into spaces and the
        // first letter is upper-cased, so "Tube_Light" shows as "Tube Light".
        if (verticalList.get(position).getLabel() == null) {

            String word = verticalList.get(position).getLoadType().replace("_", " ");
            holder.txtView.setText(word.substring(0, 1).toUpperCase() + word.substring(1));
        } else {

            String label = verticalList.get(position).getLabel();
            // A label longer than one character gets only its first letter upper-cased ("kitchen"
            // becomes "Kitchen"); a one-character label is upper-cased whole ("a" becomes "A"); an
            // empty label also takes this else branch and shows as empty.
            if (label.length() > 1) {
                holder.txtView.setText(label.substring(0, 1).toUpperCase() + label.substring(1));
            } else {
                holder.txtView.setText(label.toUpperCase());
            }
        }

        // OFF only when the status ends in "0" or "L"; any other ending, such as "H" or "5", shows
        // ON, so a fan at a middle level counts as on.
        if (verticalList.get(position).getLastStatusValue().endsWith("0") || verticalList.get(position).getLastStatusValue().endsWith("L")) {
            holder.txt_status.setText("OFF");
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.Red));
        } else {
            holder.txt_status.setText("ON");
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.txt_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting with zero delay to a new Handler on the current looper runs the check
                // after this click callback has returned, not inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a lock value present, products whose name contains "ARF" toggle
                        // whatever the lock says, "unlock" toggles, and any other value shows the
                        // locked-room dialog. With no lock value the row toggles directly. Every
                        // toggle path also needs a non-null feed id and status.
                        if (verticalList.get(position).getLock() != null) {
                            if (verticalList.get(position).getProductName().contains("ARF")) {
                                if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                                }
                            } else if (verticalList.get(position).getLock().equals("unlock")) {
                                if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                                }
                            } else {
                                Utils.showMessageDialog("Your room is locked \nif you want controlling please unlock room \nGoto Settings/Rooms Locking page..", context);
                            }
                        } else {
                            if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                            }
                        }
                    }
                }, 0);
            }
        });

        // The timestamp string is shown as stored, with no formatting.
        holder.txt_last_time.setText(verticalList.get(position).getTimeStamp());
        // Every row hides the progress bar; the value of 50 set later for fan and dimmer rows does
        // not make it visible.
        holder.progressBar.setVisibility(View.GONE);

        // Fan and dimmer rows show the plus/minus panel and level number with a small 30sp glyph.
        // Both branches keep ll_levels hidden.
        if (verticalList.get(position).getLoadType().equals("Ceiling_Fan")||verticalList.get(position).getLoadType().equals("Dimmer_Light")) {
            holder.ll_levels.setVisibility(View.GONE);
            holder.pm_ll.setVisibility(View.VISIBLE);
            holder.tv_level.setVisibility(View.VISIBLE);
            holder.txt_loadtype.setVisibility(View.VISIBLE);
            holder.txt_loadtype.setTextSize(30);
            DataModel model = verticalList.get(position);
            // The last status character sets the level. "H" or "1" gives 4, "2" gives 1, "5" gives
            // 2, "7" gives 3, and "L" or "0" gives 0. Plus turns green whenever the level is above
            // 0, and minus turns red only at 0. Other endings, such as "3", match no branch, so a
            // recycled holder keeps the dots and number from the row it last showed.
            if (model.getLastStatusValue().endsWith("H") || model.getLastStatusValue().endsWith("1")) {

                holder.tv_fplus.setBackground(context.getResources().getDrawable(R.drawable.incregreen));
                holder.tv_fminus.setBackground(context.getResources().getDrawable(R.drawable.decrement));
                holder.tv_l1.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l2.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l3.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l4.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_level.setText("4");
            } else if (model.getLastStatusValue().endsWith("2")) {
                holder.tv_fplus.setBackground(context.getResources().getDrawable(R.drawable.incregreen));
                holder.tv_fminus.setBackground(context.getResources().getDrawable(R.drawable.decrement));
                holder.tv_l1.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l2.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l3.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l4.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_level.setText("1");
            } else if (model.getLastStatusValue().endsWith("5")) {
                holder.tv_fplus.setBackground(context.getResources().getDrawable(R.drawable.incregreen));
                holder.tv_fminus.setBackground(context.getResources().getDrawable(R.drawable.decrement));
                holder.tv_l1.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l2.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l3.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l4.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_level.setText("2");
            } else if (model.getLastStatusValue().endsWith("7")) {
                holder.tv_fplus.setBackground(context.getResources().getDrawable(R.drawable.incregreen));
                holder.tv_fminus.setBackground(context.getResources().getDrawable(R.drawable.decrement));
                holder.tv_l1.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l2.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l3.setBackground(context.getResources().getDrawable(R.drawable.dot2));
                holder.tv_l4.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_level.setText("3");
            } else if (model.getLastStatusValue().endsWith("L") || (model.getLastStatusValue().endsWith("0"))) {
                holder.tv_fplus.setBackground(context.getResources().getDrawable(R.drawable.increment));
                holder.tv_fminus.setBackground(context.getResources().getDrawable(R.drawable.decrered));
                holder.tv_l1.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l2.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l3.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_l4.setBackground(context.getResources().getDrawable(R.drawable.dot));
                holder.tv_level.setText("0");
            }

        } else {
            // Non-level loads hide the fan controls and enlarge the glyph to 85sp so it fills the
            // card.
            holder.ll_levels.setVisibility(View.GONE);
            holder.pm_ll.setVisibility(View.GONE);
            holder.txt_loadtype.setVisibility(View.VISIBLE);
            holder.tv_level.setVisibility(View.GONE);
            holder.txt_loadtype.setTextSize(85);
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (verticalList.get(position).getLoadType().equals("Ceiling_Fan")||verticalList.get(position).getLoadType().equals("Dimmer_Light")) {

                    holder.progressBar.setProgress(50);

                }
                UiDesignDynamic(verticalList.get(position), holder);
            }
        });

        // The same lock gate as the status text, so tapping the glyph or the ON/OFF label has the
        // same effect.
        holder.txt_loadtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (verticalList.get(position).getLock() != null) {
                            if (verticalList.get(position).getProductName().contains("ARF")) {
                                if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                                }
                            } else if (verticalList.get(position).getLock().equals("unlock")) {
                                if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                                }
                            } else {
                                Utils.showMessageDialog("Your room is locked \nif you want controlling please unlock room \nGoto Settings/Rooms Locking page..", context);
                            }
                        } else {
                            if (verticalList.get(position).getFeedId() != null && verticalList.get(position).getLastStatusValue() != null) {
                                gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "");
                            }
                        }
                    }
                }, 0);
            }
        });

        holder.txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is taken from the list at click time, so the dialog edits whatever row
                // now sits at this position.
                showEditDialog(verticalList.get(position), position);
            }
        });
        holder.tv_fplus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so releasing still delivers
                // the normal click to the plus button.
                return false;
            }
        });
        holder.tv_fminus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Same as plus: an unconsumed long press still ends in the minus click.
                return false;
            }
        });

        holder.tv_fplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status ending in "1" (shown as level 4) ignores plus; every other status,
                // including one ending in "H", asks the listener to step up with "H".
                if (verticalList.get(position).getLastStatusValue().endsWith("1")) {

                } else {
                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "H");
                }

            }
        });
        holder.tv_fminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status ending in "0" (level 0) ignores minus; anything else, including an
                // ending of "L", asks the listener to step down with "L".
                if (verticalList.get(position).getLastStatusValue().endsWith("0")) {

                } else {
                    gyeserClickListenerInterface.GyeserClickListener(verticalList.get(position), vibrator, position, "L");
                }

            }
        });

    }

    /**
     * Returns the first pos characters through commons-lang, which returns null for a null string
     * and the whole string when pos is past its end. For example ("abcdef", 3) gives "abc", and
     * ("ab", 5) gives "ab".
     */
    public static String getCharOptional(String str, int pos) {
        return StringUtils.substring(str, 0, pos);
    }


    /**
     * Builds a label-editing dialog for one row. The header reads area, colon, load type, for
     * example "Hall : Tube_Light", and the field is prefilled with the current label or left empty
     * when the label is null.
     */
    private void showEditDialog(DataModel model, int position) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View dialogView1 = layoutInflater.inflate(R.layout.alert_label_editor2, null);
        builder.setView(dialogView1);

        EditText editText = dialogView1.findViewById(R.id.utterances_et);
        TextView room_name_tv = dialogView1.findViewById(R.id.room_name_tv);
        Button cancelBtn = dialogView1.findViewById(R.id.cancel_btn);
        Button updateBtn = dialogView1.findViewById(R.id.update_btn);

        room_name_tv.setText(model.getArea() + " " + ":" + " " + model.getLoadType());
        editText.setText(model.getLabel() == null ? "" : model.getLabel());


        // The dialog is created before the buttons are wired so that their listeners can close
        // this exact instance.
        final AlertDialog alertDialog = builder.create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both dismiss and cancel are called, so any cancel listener also fires.
                alertDialog.dismiss();
                alertDialog.cancel();

            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input returns without closing the dialog, so the user can keep typing; the
                // second check tests the same condition.
                if (editText.getText().toString().length() == 0) {
                    return;
                }
                if (editText.getText().toString().isEmpty()) {
                    return;
                }
                String label = editText.getText().toString();
                // The body carries user id, feed id and new label. enqueue sends it
                // asynchronously, and Retrofit on Android runs the callbacks on the main thread,
                // where touching views and the dialog is allowed.
                MainActivity.UpdateLabel updateLabel = new MainActivity.UpdateLabel(model.getUserId(), model.getFeedId(), label);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<Responce> call = apiInterface.updatelabel(updateLabel);

                call.enqueue(new Callback<Responce>() {
                    @Override
                    public void onResponse(Call<Responce> call, Response<Responce> response) {
                        // Only an HTTP 200 updates the local database, closes the dialog and
                        // notifies labelUpdate; another status such as 500 leaves the dialog open
                        // with no message.
                        if (response.code() == 200 && response.isSuccessful()) {

                            // The local copy is written only after the server has accepted the
                            // change, so the two stay in step on the success path.
                            DatabaseHelper db = new DatabaseHelper(context);
                            db.updateLabel(model.getUserId(),model.getFeedId(),label);
                            alertDialog.dismiss();
                            alertDialog.cancel();
                            labelUpdate.labelUpdate(position);


                        }
                    }

                    @Override
                    public void onFailure(Call<Responce> call, Throwable t) {
                        // A transport failure shows a toast and closes the dialog; the label is
                        // left unchanged both locally and in the list.
                        Toast.makeText(context, "update failed!", Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                });


            }
        });

        alertDialog.show();


    }


    /**
     * Chooses one character and one colour from the load type and status, then applies them to
     * both glyph views. The characters are drawn with the font4.ttf typeface set in the holder, so
     * each one selects a glyph from that font. Some types change only the colour between on and
     * off; Tube_Light, Electric_Bulb, Ceiling_Light and Dimmer_Light also change the character.
     */
    private void UiDesignDynamic(DataModel model, MyViewHolder holder) {
        int color = 0;
        String symbol;
        // The status is assumed non-null; every branch calls endsWith on it.
        String status = model.getLastStatusValue();
        String load_Type = model.getLoadType();
        // a missing load type falls through to the default symbol
        switch (load_Type == null ? "" : load_Type) {
            case "Tube_Light":
                // The contains test adds nothing to endsWith, so these loads count as on exactly
                // when the status ends in "H".
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "K";
                    color = R.color.onColour;
                } else {
                    symbol = "L";
                    color = R.color.offColour;
                }
                break;

            case "Table_Fan":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "C";
                    color = R.color.onColour;
                } else {
                    symbol = "C";
                    color = R.color.offColour;
                }
                break;
            case "Electric_Bulb":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "A";
                    color = R.color.onColour;
                } else {
                    symbol = "B";
                    color = R.color.offColour;
                }
                break;
            case "Geyser":
                if (status.endsWith("H") && status.contains("H")) {

                    symbol = "?";
                    color = R.color.onColour;

                } else {
                    symbol = "?";
                    color = R.color.offColour;
                }
                break;
            case "Air_Conditioner":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = ":";
                    color = R.color.onColour;

                } else {
                    symbol = ":";
                    color = R.color.offColour;
                }
                break;
            case "Ceiling_Fan":
                // Ceiling_Fan uses on colour for "H" or any digit 1 to 9, and off colour for "0",
                // "L" or anything else; the character stays the same in every case.
                if (status.endsWith("H") || status.endsWith("1") || status.endsWith("2") || status.endsWith("5") || status.endsWith("7") || status.endsWith("3") || status.endsWith("4") || status.endsWith("6") || status.endsWith("8") || status.endsWith("9") ) {
                    symbol = "O";
                    color = R.color.onColour;
                } else if (status.endsWith("0") || status.endsWith("L")) {
                    symbol = "O";
                    color = R.color.offColour;
                } else {
                    symbol = "O";
                    color = R.color.offColour;
                }
                break;
            case "Refrigerator":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "M";
                    color = R.color.onColour;
                } else {
                    symbol = "M";
                    color = R.color.offColour;
                }
                break;
            case "Television":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "!";
                    color = R.color.onColour;
                } else {
                    symbol = "!";
                    color = R.color.offColour;
                }
                break;
            case "Washing_Machine":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "H";
                    color = R.color.onColour;
                } else {
                    symbol = "H";
                    color = R.color.offColour;
                }
                break;
            case "Music_Systems":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "I";
                    color = R.color.onColour;
                } else {
                    symbol = "I";
                    color = R.color.offColour;
                }
                break;
            case "Computer":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "J";
                    color = R.color.onColour;
                } else {
                    symbol = "J";
                    color = R.color.offColour;
                }
                break;
            case "Electric_Calling_Bells":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "G";
                    color = R.color.onColour;
                } else {
                    symbol = "G";
                    color = R.color.offColour;
                }
                break;
            case "Ceiling_Light":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "N";
                    color = R.color.onColour;
                } else {
                    symbol = "P";
                    color = R.color.offColour;
                }
                break;
            case "Socket":
                if (status.endsWith("H") && status.contains("H")) {
                    symbol = "E";
                    color = R.color.onColour;
                } else {
                    symbol = "E";
                    color = R.color.offColour;
                }
                break;
            case "Dimmer_Light":
                // Dimmer_Light uses the same on/off test as Ceiling_Fan but switches the character
                // as well as the colour, like Electric_Bulb.
                if (status.endsWith("H") || status.endsWith("1") || status.endsWith("2") || status.endsWith("5") || status.endsWith("7")|| status.endsWith("3") || status.endsWith("4") || status.endsWith("6") || status.endsWith("8") || status.endsWith("9") ) {
                    symbol = "A";
                    color = R.color.onColour;
                } else if (status.endsWith("0") || status.endsWith("L")) {
                    symbol = "B";
                    color = R.color.offColour;
                } else {
                    symbol = "B";
                    color = R.color.offColour;
                }
                break;
            case "Room":
                // A Room gets its own glyph only when the status ends in "SAH" or "SAL", coloured
                // on for "SAH". Any other Room status uses the default glyph in off colour.
                if (status.endsWith("SAH") || status.endsWith("SAL")) {
                    if (status.endsWith("H") && status.contains("H")) {
                        symbol = "'";
                        color = R.color.onColour;
                    } else {
                        symbol = "'";
                        color = R.color.offColour;
                    }

                }else {
                    symbol = "Q";
                    color = R.color.offColour;
                }
                break;
            case "Dummy":
            // Dummy, any unlisted type and a null load type all share this default, so the symbol
            // and colour are always set before use.
            default:
                symbol = "Q";
                color = R.color.offColour;
                break;
        }
        holder.txt_loadtype.setText(symbol);
        holder.symbol.setText(symbol);
        // color holds a colour resource id, not a colour value, so it is resolved through the
        // resources before it is applied.
        holder.txt_loadtype.setTextColor(context.getResources().getColor(color));
        holder.symbol.setTextColor(context.getResources().getColor(color));

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached for it.
        return verticalList == null ? 0 : verticalList.size();
    }

    /**
     * Looks up each child view once per inflated card, so binds do not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtView, txt_status, txt_last_time, txt_loadtype;

        TextView txt_edit;

        TextView tv_l1, tv_l2, tv_l3, tv_l4;
        TextView tv_fplus, tv_fminus;
        TextView tv_level;
        TextView symbol;
        LinearLayout ll_levels, pm_ll;
        ProgressBar progressBar;

        MyViewHolder(View view) {
            super(view);
            txtView = view.findViewById(R.id.txtView);
            txt_status = view.findViewById(R.id.txt_status);
            txt_last_time = view.findViewById(R.id.txt_last_time);
            txt_loadtype = view.findViewById(R.id.txt_loadtype);
            txt_edit = view.findViewById(R.id.txt_edit);
            tv_l1 = view.findViewById(R.id.tv_level_one);
            tv_l2 = view.findViewById(R.id.tv_level_two);
            tv_l3 = view.findViewById(R.id.tv_level_three);
            tv_l4 = view.findViewById(R.id.tv_level_four);
            tv_fplus = view.findViewById(R.id.tv_fplus);
            tv_fminus = view.findViewById(R.id.tv_fminus);
            tv_level = view.findViewById(R.id.tv_level);
            symbol = view.findViewById(R.id.symbol);
            // The symbol view starts hidden, although UiDesignDynamic still sets its text and
            // colour on every bind.
            symbol.setVisibility(View.GONE);
            ll_levels = view.findViewById(R.id.ll_levels);
            pm_ll = view.findViewById(R.id.pm_ll);
            progressBar = view.findViewById(R.id.progressBar1);
            // The font is loaded from assets for each new holder through the outer adapter's
            // context, which is why this is an inner class rather than a static one.
            Typeface typeFace = Typeface.createFromAsset(VerticalAdapter.this.context.getAssets(), "font4.ttf");
            txt_loadtype.setTypeface(typeFace);
            symbol.setTypeface(typeFace);
        }
    }
}
