/*
 * Binds a flat list of Section headers and DataModel loads into a RecyclerView grid, where a
 * header fills a whole row and each load takes one cell. The list object is the same one
 * SectionedExpandableLayoutHelper clears and refills before it calls notifyDataSetChanged, so the
 * adapter shows whatever order that helper builds. getItemViewType returns a layout resource id,
 * onCreateViewHolder inflates that id directly, and ViewHolder looks up different child views for
 * each type. For loads, UiDesignDynamic picks a font glyph and an on or off colour from the load
 * type and last status. A tap on the name opens a rename dialog that posts the label to the
 * server, stores it locally and swaps a fresh DataModel into the list.
 */
package com.minoto.aven.allroomsloads;

import com.minoto.aven.allroomssensors.Section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * * A {@link RecyclerView.Adapter} that shows grid items grouped under sections.
 */

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    /**
     * The layout resource ids double as view type codes, so the value from getItemViewType can be
     * handed straight to inflate in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item;
    private final Context mContext;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private final ItemClickListener mItemClickListener;
    /**
     * This is the helper's own list instance, shared rather than copied, which is why updateView
     * changes its contents in place instead of assigning a new list.
     */
    private ArrayList<Object> mDataArrayList;
    /**
     * Static so the static nested ViewHolder can apply it in its constructor; each adapter
     * construction reassigns it, and a holder takes whatever value is current when the holder is
     * created.
     */
    public static Typeface font;

    /**
     * Constructor for the Section adapter.
     *
     * @param context              The context.
     * @param dataArrayList        The list containing the sections and items.
     * @param layoutManager        The {@link GridLayoutManager}.
     * @param itemClickListener    The {@link ItemClickListener}.
     * @param sectionStateListener The Section click listener.
     */
    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList,
                                          final GridLayoutManager layoutManager,
                                          ItemClickListener itemClickListener,
                                          SectionStateChangeListener sectionStateListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateListener;
        mDataArrayList = dataArrayList;
        // Loaded before any holder can exist, because ViewHolder reads the font while it is being
        // constructed.
        font = Typeface.createFromAsset(mContext.getAssets(), "font4.ttf");

        // Sections return the full span count, so a header always fills its own row; with 3
        // columns, the list [Section, load, load, load, load, Section] lays out as header, three
        // loads, one load, then the next header on a new row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Based on the item at each position, we can determine,
                // whether to fill up the whole space (if we got a section here)
                // or use only one span (if we have a regular item here)
                return isSection(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Method to check whether item at {@code position} is section or not
     *
     * @param position The position of the item.
     * @return true if item is Section false otherwise.
     */
    private boolean isSection(int position) {
        // Anything that is not a Section is cast to DataModel in onBindViewHolder, and position
        // must lie inside the list.
        return (mDataArrayList.get(position) instanceof Section);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is a layout id, so it decides both what to inflate and which child views
        // ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
    }


    //UI Design

    private void UiDesignDynamic(DataModel dataModel, ViewHolder viewHolder) {

        // Sets a glyph from the custom font and a colour resource on txt_item. For most load types
        // the status counts as on only when it ends with H. Dimmer_Light and Ceiling_Fan also
        // count a trailing digit from 1 to 9 as on, so a status ending in 0 or L is off.
        String status = dataModel.getLastStatusValue();
        String loadtype = dataModel.getLoadType();
        // These are the defaults for any case that does not set them: Television changes only the
        // colour and keeps this glyph.
        String icon = "!";
        int white = R.color.offColour;
        // A null load type clears the glyph and leaves white at zero, so the colour already on the
        // view is kept.
        if (loadtype != null) {

            switch (loadtype) {
                case "Tube_Light":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "K";
                    } else {
                        white = R.color.offColour;
                        icon = "L";
                    }

                    break;
                case "Dimmer_Light":
                    // Worked case: a status ending in 5 matches one of the endings and gives
                    // onColour with glyph A, while a status ending in 0 matches none and falls to
                    // offColour with glyph B.
                    if (status.endsWith("H") || status.endsWith("1") || status.endsWith("2") || status.endsWith("5") || status.endsWith("7") || status.endsWith("3") || status.endsWith("4") || status.endsWith("6") || status.endsWith("8") || status.endsWith("9")) {
                        white = R.color.onColour;
                        icon = "A";
                    } else {
                        white = R.color.offColour;
                        icon = "B";
                    }
                    break;
                // Dummy sets only the glyph, so the text gets the offColour default.
                case "Dummy":
                    icon = "Q";
                    break;

                case "Table_Fan":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "C";
                    } else {
                        white = R.color.offColour;
                        icon = "C";
                    }
                    break;
                case "Electric_Bulb":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "A";
                    } else {
                        white = R.color.offColour;
                        icon = "B";
                    }
                    break;
                case "Geyser":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "?";
                    } else {
                        white = R.color.offColour;
                        icon = "?";
                    }
                    break;
                case "Air_Conditioner":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = ":";
                    } else {
                        white = R.color.offColour;
                        icon = ":";
                    }
                    break;
                case "Ceiling_Fan":
                    if (status.endsWith("H") || status.endsWith("1") || status.endsWith("2") || status.endsWith("5") || status.endsWith("7") || status.endsWith("3") || status.endsWith("4") || status.endsWith("6") || status.endsWith("8") || status.endsWith("9")) {
                        white = R.color.onColour;
                        icon = "O";
                    } else {
                        white = R.color.offColour;
                        icon = "O";
                    }

                    break;

                case "Refrigerator":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "M";
                    } else {
                        white = R.color.offColour;
                        icon = "M";
                    }
                    break;
                case "Television":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                    } else {
                        white = R.color.offColour;
                    }
                    break;
                case "Washing_Machine":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "H";
                    } else {
                        white = R.color.offColour;
                        icon = "H";
                    }
                    break;
                case "Music_Systems":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "I";
                    } else {
                        white = R.color.offColour;
                        icon = "I";
                    }
                    break;
                case "Computer":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "J";
                    } else {
                        white = R.color.offColour;
                        icon = "J";
                    }
                    break;

                case "Electric_Calling_Bells":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "G";
                    } else {
                        white = R.color.offColour;
                        icon = "G";
                    }
                    break;
                case "Ceiling_Light":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "N";
                    } else {
                        white = R.color.offColour;
                        icon = "P";

                    }
                    break;
                case "Socket":
                    if (status.endsWith("H") && status.contains("H")) {
                        white = R.color.onColour;
                        icon = "E";
                    } else {
                        white = R.color.offColour;
                        icon = "E";
                    }
                    break;
                case "Room":
                    // A Room row is styled only when its status ends in SAH or SAL: SAH gives
                    // onColour and SAL gives offColour, both with the same glyph.
                    if (status.endsWith("SAH") || status.endsWith("SAL")) {
                        if (status.endsWith("H") && status.contains("H")) {
                            white = R.color.onColour;
                            icon = "'";
                        } else {
                            white = R.color.offColour;
                            icon = "'";
                        }

                    } else {
                        // Zero marks "no colour change" and is checked below before the resource
                        // lookup.
                        icon = "";
                        white = 0;
                    }


                    break;

                // Any load type not listed gets the same glyph as Dummy and the default offColour.
                default:
                    icon = "Q";
                    break;
            }
        } else {
            icon = "";
            white = 0;

        }
        // The text is always set, even to empty, so a recycled holder never keeps a glyph from
        // another item. The colour is set only when white is non-zero, so in the cleared cases a
        // reused holder keeps its earlier colour.
        viewHolder.txt_item.setText(icon);
        if (white != 0) {
            viewHolder.txt_item.setTextColor(mContext.getResources().getColor(white));
        }


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // holder.viewType is the value given when the holder was created, and it matches
        // getItemViewType for the position being bound.
        switch (holder.viewType) {
            case VIEW_TYPE_SECTION:
                final Section section = (Section) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getName());
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // setChecked runs before the new listener is attached, so the change reaches the
                // listener left from this holder's previous bind, if any, and the handlers set in
                // this method do nothing.
                holder.sectionToggleButton.setChecked(section.isExpanded());
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    }
                });
                break;
            case VIEW_TYPE_ITEM:
                final DataModel item = (DataModel) mDataArrayList.get(position);
                // Falls back to the load type when no label is set; showEditDialog makes the same
                // null check when it fills its text box.
                if (item.getLabel() == null) {
                    holder.text.setText(item.getLoadType());
                } else {
                    holder.text.setText(item.getLabel());
                }

                holder.text3.setText(item.getTimeStamp());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiDesignDynamic((DataModel) mDataArrayList.get(position), holder);
                    }
                });


                // A tap anywhere on the cell passes the DataModel captured at bind time to
                // mItemClickListener.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mItemClickListener.itemClicked(item, v);
                    }
                });

                // text sits inside the cell, so a tap on the name is handled by this listener
                // rather than the cell's, and it opens the rename dialog for the row at the bound
                // position.
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showEditDialog((DataModel) mDataArrayList.get(position), position);
                    }
                });
                break;
        }
    }

    /**
     * Builds a custom dialog from alert_label_editor2 that shows the area and load type as a
     * heading and the current label, or empty text, in the box. Cancel only closes it. Update
     * sends a non-empty label through ApiInterface.updatelabel without blocking.
     */
    private void showEditDialog(DataModel o, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_label_editor2, null);
        builder.setView(dialogView);
        EditText editText = dialogView.findViewById(R.id.utterances_et);
        TextView roomNameTextView = dialogView.findViewById(R.id.room_name_tv);
        Button cancelButton = dialogView.findViewById(R.id.cancel_btn);
        Button updateButton = dialogView.findViewById(R.id.update_btn);
        roomNameTextView.setText(((DataModel) o).getArea()  + " : "+ ((DataModel) o).getLoadType());
        editText.setText(((DataModel) o).getLabel() == null ? "" : ((DataModel) o).getLabel());
        AlertDialog alertDialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text leaves the dialog open and sends no request; any other text,
                // including spaces only, is sent as the new label.
                if (editText.getText().toString().length() == 0) {
                } else if (editText.getText().toString().isEmpty()) {
                } else {
                    String label = editText.getText().toString();
                    MainActivity.UpdateLabel updateLabel = new MainActivity.UpdateLabel(((DataModel) o).getUserId(), ((DataModel) o).getFeedId(), label);
                    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                    Call<Responce> responceCall = apiInterface.updatelabel(updateLabel);
                    // enqueue returns at once and the dialog stays open until a reply arrives; on
                    // Android, Retrofit delivers these callbacks on the main thread, so they can
                    // touch the dialog and notify the adapter.
                    responceCall.enqueue(new Callback<Responce>() {
                        @Override
                        public void onResponse(Call<Responce> call, Response<Responce> response) {
                            // Only a 200 reply stores the label in the local database and
                            // refreshes the grid; any other HTTP status leaves the dialog open and
                            // nothing changed.
                            if (response.code() == 200 && response.isSuccessful()) {
                                DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                                databaseHelper.updateLabel(((DataModel) o).getUserId(), ((DataModel) o).getFeedId(), label);
                                alertDialog.dismiss();
                                alertDialog.cancel();

                                // A new DataModel carrying the new label, the fields a tap and a
                                // second rename read, and the time stamp replaces the old one.
                                DataModel dataModel = new DataModel();
                                dataModel.setFeedId(((DataModel) o).getFeedId());
                                dataModel.setLoadType(((DataModel) o).getLoadType());
                                dataModel.setLoadTypeId(((DataModel) o).getLoadTypeId());
                                dataModel.setArea(((DataModel) o).getArea());
                                dataModel.setLastStatusValue(((DataModel) o).getLastStatusValue());
                                dataModel.setChannel(((DataModel) o).getChannel());
                                dataModel.setUserId(((DataModel) o).getUserId());
                                dataModel.setTimeStamp(((DataModel) o).getTimeStamp());
                                dataModel.setLabel(label);
                                // remove drops the first element equal to o, and add puts the copy
                                // back at the index from bind time; with the list [S, a, b],
                                // renaming b at index 2 gives [S, a, b'], and the full refresh
                                // then rebinds every row.
                                mDataArrayList.remove(o);
                                mDataArrayList.add(index, dataModel);
                                notifyDataSetChanged();

                            }
                        }
                        @Override
                        public void onFailure(Call<Responce> call, Throwable t) {
                            // Network errors and errors reading the reply arrive here; the dialog
                            // closes and the list stays as it was.
                            Toast.makeText(mContext, "update failed!", Toast.LENGTH_LONG).show();
                            alertDialog.dismiss();
                            alertDialog.cancel();
                        }
                    });
                }
            }
        });
        alertDialog.show();

    }

    /**
     * Replaces the contents of the shared list in place, so the helper and the adapter keep seeing
     * the same object; no notify call is made here, so the grid shows the new contents only after
     * a later refresh.
     */
    public void updateView(int position,ArrayList<Object> arrayList) {

        mDataArrayList.clear();
        mDataArrayList.addAll(arrayList);

    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout id rather than a small constant, and onCreateViewHolder relies on that
        // to inflate.
        return (isSection(position)) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Holds the views of one of two layouts: only the fields for its own viewType are filled and
     * the rest stay null, so binding code must switch on viewType before touching them.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        final int viewType;
        View view;
        TextView sectionTextView;
        ToggleButton sectionToggleButton;
        ImageView itemTextView;
        TextView text, text2, txt_item, text3;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.view = itemView;
            if (viewType == VIEW_TYPE_ITEM) {
                itemTextView = itemView.findViewById(R.id.text_item);
                text = itemView.findViewById(R.id.text);
                text2 = itemView.findViewById(R.id.text2);
                txt_item = itemView.findViewById(R.id.txt_item);
                text3 = itemView.findViewById(R.id.text3);
                // Reads the static font, so an adapter must have been constructed before any item
                // holder is built.
                txt_item.setTypeface(font);
            } else {
                sectionTextView = itemView.findViewById(R.id.text_section);
                sectionToggleButton = itemView.findViewById(R.id.toggle_button_section);
            }
        }
    }
}
