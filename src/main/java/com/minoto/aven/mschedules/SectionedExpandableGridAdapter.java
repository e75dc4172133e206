/*
 * Shows rooms and their loads in a grid: each room header spans a full row, and when the room is
 * expanded its loads follow one per cell. The adapter draws one mixed list of Section and
 * DataModel objects, held by reference rather than copied. It only reads that list, except when a
 * load's checkbox is tapped, which replaces that row. Check changes on a load or a whole room are
 * written through DatabaseHelper first, and room changes are then reported to the CheckListeener.
 * Header taps and toggle changes go to the ItemClickListener and SectionStateChangeListener. Each
 * load row shows a glyph in an asset font whose character and colour come from its load type and
 * last status value.
 */
package com.minoto.aven.mschedules;

import com.minoto.aven.allroomssensors.Section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minoto.aven.DataModel;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;

import java.util.ArrayList;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * This is the same list object the constructor was given. Its positions are adapter positions,
     * counting headers and visible loads together.
     */
    private ArrayList<Object> mDataArrayList;
    private final CheckListeener mCheckListeener;
    /**
     * View types are the layout resource ids themselves, so onCreateViewHolder can inflate the
     * viewType it receives without a lookup table.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section2;
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item2;
    /**
     * Static because the static nested ViewHolder reads it when it creates a load row. Each new
     * adapter reloads it from the font4.ttf asset, and it is null until the first adapter is
     * built.
     */
    public static Typeface font;

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList,
                                   final GridLayoutManager gridLayoutManager, ItemClickListener itemClickListener,
                                   SectionStateChangeListener sectionStateChangeListener,CheckListeener checkListeener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        mCheckListeener=checkListeener;
        font = Typeface.createFromAsset(mContext.getAssets(), "font4.ttf");
        // A header takes every column and a load takes one. With a span count of 3 and the list
        // [room, a, b, c, d], the room fills row one, a, b and c share row two, and d starts row
        // three alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (isSection(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    private boolean isSection(int position) {
        // Any entry that is not a Section counts as a load row; both getItemViewType and the span
        // lookup rest on this test.
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is a layout id, so it is both what gets inflated and what the holder keeps
        // to decide which child views to look up.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false),
                viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        switch (holder.viewType) {

            case VIEW_TYPE_ITEM:
                // The cast holds because getItemViewType gives the item layout only to non-Section
                // entries.
                final DataModel item = (DataModel) mDataArrayList.get(position);
                holder.cbx_select.setTag(item);
                // isCheck is held as text. Only the exact string "true" ticks the box; anything
                // else, such as "false" or "TRUE", leaves it clear.
                if (item.getIsCheck().equals("true")) {
                    holder.cbx_select.setChecked(true);
                } else {
                    holder.cbx_select.setChecked(false);

                }
                holder.cbx_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a real tap goes further. The setChecked calls above run while the
                        // listener from this view's previous binding is still attached, and
                        // without this check they would write that old row's state to the
                        // database.
                        if (!buttonView.isPressed()) {
                            return;
                        }

                        DatabaseHelper dbHandler27 = new DatabaseHelper(mContext);

                        if (isChecked == true) {
                            // The database is updated first, keyed by feed id, so the stored state
                            // is in place before the list is changed and redrawn.
                            dbHandler27.updateIsCheck("true", item.getFeedId());


                            // A fresh DataModel copies the tapped row's shown fields plus the new
                            // check value, takes its place at the position captured at bind time,
                            // and then every row is redrawn.
                            DataModel workingReport = new DataModel();
                            workingReport.setFeedId(item.getFeedId());
                            workingReport.setLoadType(item.getLoadType());
                            workingReport.setLoadTypeId(item.getLoadTypeId());
                            workingReport.setIsCheck("true");
                            workingReport.setSchedule(item.getSchedule());
                            workingReport.setArea(item.getArea());
                            workingReport.setLastStatusValue(item.getLastStatusValue());
                           mDataArrayList.remove(item);
                            mDataArrayList.add(position, workingReport);
                           notifyDataSetChanged();

                        } else {

                            // Same replacement as the checked branch, with the value "false"
                            // written to the database and to the new row.
                            dbHandler27.updateIsCheck("false", item.getFeedId());


                            DataModel workingReport = new DataModel();
                            workingReport.setFeedId(item.getFeedId());
                            workingReport.setLoadType(item.getLoadType());
                            workingReport.setLoadTypeId(item.getLoadTypeId());
                            workingReport.setIsCheck("false");
                            workingReport.setSchedule(item.getSchedule());
                            workingReport.setLastStatusValue(item.getLastStatusValue());
                            workingReport.setArea(item.getArea());
                            mDataArrayList.remove(position);
                            mDataArrayList.add(position, workingReport);

                            notifyDataSetChanged();
                        }

                    }
                });

                // text shows the load type name; itemTextView gets the glyph separately.
                holder.text.setText(item.getLoadType());
                // Set the icon and its colour from the item's last status value
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires mContext to be an Activity. Binding already runs on
                        // the UI thread, where runOnUiThread runs the task at once, so the entry
                        // read here is the one bound above.
                        UiDesignDynamic((DataModel) mDataArrayList.get(position),holder);
                    }
                });

                break;


            case VIEW_TYPE_SECTION:
                final Section section = (Section) (mDataArrayList.get(position));
                holder.sectionTextView.setText(section.getName());
                holder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Select and unselect update the database for the whole room; the
                        // check listener then rebuilds the list from it.
                        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                        databaseHelper.updateRoomAllIsCheck("true", section.getName());
                        // Passing position and section lets the listener tell which header was
                        // used; the view passed in is the select control.
                        mCheckListeener.checkListeenerMethod(view, position, section);

                    }
                });
                holder.unselect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                        databaseHelper.updateRoomAllIsCheck("false", section.getName());
                        mCheckListeener.checkListeenerMethod(view, position, section);

                    }
                });

                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches make the same call, so a title tap reports the section and
                        // its position whatever its expanded state.
                        if (section.isExpanded()) {
                            mItemClickListener.itemClicked(section, position);
                        } else {
                            mItemClickListener.itemClicked(section, position);
                        }

                    }
                });


                // Shows the section's stored expansion state. This runs before the new listener
                // below is attached, so it cannot reach that listener.
                holder.sectionToggleButton.setChecked(section.isExpanded());

                holder.sectionToggleButton.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Every toggle change goes through the click listener, whether it
                                // comes from a tap or not, and opens or closes the section (the
                                // helper drops a change that arrives while binding).
                                mItemClickListener.itemClicked(section, position);
                                // The helper sets section.isExpanded to isChecked, then rebuilds
                                // and redraws the whole list so the room's loads appear or vanish.
                                mSectionStateChangeListener.onSectionStateChanged(section, isChecked);

                            }
                        }
                );
                holder.cbx_room.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Ignores programmatic check changes, for the same reason as the
                                // load checkbox above.
                                if (!buttonView.isPressed()) {
                                    return;
                                }
                                DatabaseHelper dbHandler27 = new DatabaseHelper(mContext);
                                if (isChecked) {
                                    // One call marks every load in the room named by this header
                                    // as checked or unchecked in the database.
                                    dbHandler27.updateRoomAllIsCheck("true", section.getName());
                                } else {
                                    dbHandler27.updateRoomAllIsCheck("false", section.getName());
                                }
                                // The listener is told after the database write, so anything it
                                // reloads already sees the new room state.
                                mCheckListeener.checkListeenerMethod(buttonView, position, section);
                            }
                        }
                );
                break;

            default:
                // getItemViewType only returns the two layout ids, so this is reached only if a
                // holder was created with some other view type.
                throw new IllegalStateException("Unexpected value: " + holder.viewType);
        }
    }


    /**
     * Picks the glyph and colour for a load row. Each case chooses onColour or offColour from the
     * status text and one character drawn in the asset font on itemTextView. Several types use the
     * same character in both states, so only the colour tells on from off.
     */
    private void UiDesignDynamic(DataModel dataModel,ViewHolder holder) {

        String stat = dataModel.getLastStatusValue();
        String loadType=dataModel.getLoadType();

        String textOne="";

        String str = stat;
        int colourId =0;
        // A null load type skips the switch, because switching on a null String throws. textOne
        // then stays empty and colourId stays 0, so the glyph is cleared and the colour is left as
        // it was.
        if (loadType != null) {
        switch (loadType) {
            case "Tube_Light":
                // Ending in "H" already implies containing it, so a status of "1H" is on and "1L"
                // or "" is off. For every matched case stat must be non-null, since endsWith on
                // null throws.
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne = "K";

                } else {
                    textOne="L";
                    colourId = R.color.offColour;    }
                break;
            case "Dimmer_Light":
                // Dimmer rows count as on when the status ends in "H" or in any digit from 1 to 9.
                // A trailing "0", "L" or any other character means off, so "D5" is on and "D0" is
                // off.
                if (str.endsWith("H")||str.endsWith("1")||str.endsWith("2")||str.endsWith("5")||str.endsWith("7")||str.endsWith("3")||str.endsWith("4")||str.endsWith("6")||str.endsWith("8")||str.endsWith("9")) {
                    colourId = R.color.onColour;
                    textOne="A";

                } else {
                    colourId = R.color.offColour;
                    textOne="B";

                }
                break;
            case "Table_Fan":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="C";

                }else{
                    colourId = R.color.offColour;
                    textOne="C";
                }

                break;
            case "Electric_Bulb":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="A";
                }else {
                    colourId = R.color.offColour;
                    textOne="B";
                }
                break;

            case "Geyser":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="?";
                }else {
                    colourId = R.color.offColour;
                    textOne="?";
                }
                break;

            case "Air_Conditioner":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne=":";
                }else {
                    colourId = R.color.offColour;
                    textOne=":";
                }
                break;

            case "Ceiling_Fan":
                // Same on rule as the dimmer, but the character is the same in both states.
                if (str.endsWith("H")||str.endsWith("1")||str.endsWith("2")||str.endsWith("5")||str.endsWith("7")||str.endsWith("3")||str.endsWith("4")||str.endsWith("6")||str.endsWith("8")||str.endsWith("9")) {
                    colourId = R.color.onColour;
                    textOne="O";

                } else {
                    colourId = R.color.offColour;
                    textOne="O";
                }
                break;

            case "Refrigerator":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="M";
                }else {
                    colourId = R.color.offColour;
                    textOne="M";
                }
                break;

            case "Television":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="!";
                }else {
                    colourId = R.color.offColour;
                    textOne="!";
                }
                break;

            case "Washing_Machine":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="H";
                }else {
                    colourId = R.color.offColour;
                    textOne="H";
                }
                break;

            case "Music_Systems":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="I";
                }else {
                    colourId = R.color.offColour;
                    textOne="I";
                }
                break;

            case "Computer":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="J";
                }else {
                    colourId = R.color.offColour;
                    textOne="J";
                }
                break;

            case "Electric_Calling_Bells":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="G";
                }else {
                    colourId = R.color.offColour;
                    textOne="G";
                }
                break;

            case "Ceiling_Light":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="N";
                }else {
                    colourId = R.color.offColour;
                    textOne="P";
                }
                break;

            case "Socket":
                if (str.endsWith("H")&&str.contains("H")) {
                    colourId = R.color.onColour;
                    textOne="E";
                }else {
                    colourId = R.color.offColour;
                    textOne="E";
                }
                break;

            case "Room":
                // Room rows are styled only when the status ends in "SAH" or "SAL": "SAH" gives
                // onColour and "SAL" gives offColour. Any other status leaves textOne empty and
                // colourId 0.
                if (stat.endsWith("SAH") || stat.endsWith("SAL")){
                    if (str.endsWith("H")&&str.contains("H")) {
                        colourId = R.color.onColour;
                        textOne="'";
                    }else {
                        colourId = R.color.offColour;
                        textOne="'";
                    }
                }


                break;
            default:
                // Unknown load types are always drawn in offColour with one fallback character.
                colourId = R.color.offColour;
                textOne="Q";
                break;

        }
        }

                        // The text is always set, so an empty textOne blanks the glyph even when
                        // no colour is applied.
                        holder.itemTextView.setText(textOne);

                // a colour id of 0 means no icon colour is to be applied
                if (colourId != 0) {
                    holder.itemTextView.setTextColor(mContext.getResources().getColor(colourId));
                }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.getAdapterPosition();

        super.onViewRecycled(holder);
    }

    private void updateView(int position) {
        // Redraws only the row at position through a single-item change notification.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Counts headers plus the loads of expanded rooms, since that is all the shared list
        // holds.
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (isSection(position)) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Holds the child views for one row of either layout. Only the fields for its own viewType are
     * looked up and the rest stay null, so binding must read only the fields of the matching type.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView itemTextView;
        TextView sectionTextView;
        ToggleButton sectionToggleButton;
        int viewType;
        CheckBox cbx_select, cbx_room;
        TextView text, text2;
        TextView select,unselect;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            view = itemView;
            if (viewType == VIEW_TYPE_ITEM) {
                itemTextView = (TextView) itemView.findViewById(R.id.text_item);
                text = (TextView) itemView.findViewById(R.id.text);
                text2 = (TextView) itemView.findViewById(R.id.text2);

                cbx_select = (CheckBox) itemView.findViewById(R.id.cbx_select);
                // Uses the static font set in the adapter's constructor, which has always run
                // before the adapter creates any holder.
                itemTextView.setTypeface(font);
            } else {
                sectionTextView = (TextView) itemView.findViewById(R.id.text_section);
                select=itemView.findViewById(R.id.select);
                unselect=itemView.findViewById(R.id.unselect);
                sectionToggleButton = (ToggleButton) itemView.findViewById(
                        R.id.toggle_button_section);
                cbx_room = (CheckBox) itemView.findViewById(R.id.cbx_room);

            }
        }
    }
}
