/*
 * RecyclerView adapter that lists sensor readings (area, sensor type, update time) and narrows
 * them by a search string. It keeps a full list and a filtered list. Binding, counting and taps
 * all read the filtered one, which starts as the same list object as the full one. getFilter
 * builds matches from the full list, and publishResults swaps the filtered reference and refreshes
 * every row. A row tap passes the item at that row's position in the filtered list to the
 * listener.
 */
package com.minoto.aven;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoto.aven.otheractivities.SensorsdayActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter  extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<SensorsdayActivity.SensorData> contactList;
    /**
     * This is what the view shows. It starts as the same reference as contactList and is later
     * replaced by filter results, or by contactList again when the query is empty.
     */
    private List<SensorsdayActivity.SensorData> contactListFiltered;
    private ContactsAdapterListener listener;

    public SearchAdapter(Context context, List<SensorsdayActivity.SensorData> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView area_tv, load_tv,ontime_tv;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            area_tv = view.findViewById(R.id.area_tv);
            load_tv =  view.findViewById(R.id.load_tv);
            ontime_tv =  view.findViewById(R.id.ontime_tv);


            // The item is looked up at tap time from the filtered list, so after a search it
            // matches the row actually shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected item in callback
                    listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new SearchAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.MyViewHolder holder, int position) {
        SensorsdayActivity.SensorData sensorData = contactListFiltered.get(position);
        holder.area_tv.setText(sensorData.getArea());
        holder.load_tv.setText(sensorData.getSensorType());
        holder.ontime_tv.setText(sensorData.getUpdateTime());
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * A new Filter is returned on every call; it holds no state of its own between queries.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list itself rather than a copy.
                String charString = charSequence.toString();
                List<SensorsdayActivity.SensorData> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<SensorsdayActivity.SensorData> filteredList = new ArrayList<>();
                    // Area matching lowercases both sides, but sensor type and update time are
                    // matched on the raw query. For example, "Temp" matches the area "temp hall"
                    // but not the sensor type "temperature".
                    for (SensorsdayActivity.SensorData row : contactList) {

                        // match on area (case-insensitive), sensor type or update time
                        if (row.getArea().toLowerCase().contains(charString.toLowerCase())
                                || row.getSensorType().contains(charSequence)
                                || row.getUpdateTime().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                // Android runs performFiltering off the UI thread and publishResults on it, so the
                // shown list is only replaced on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping the reference and then calling notifyDataSetChanged keeps getItemCount
                // and onBindViewHolder reading the same list.
                contactListFiltered = (ArrayList<SensorsdayActivity.SensorData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by whoever owns the adapter, and called once per row tap with that row's
     * reading.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(SensorsdayActivity.SensorData sensorData);
    }
}
