/*
 * Lists CityEvent items in a RecyclerView using two row layouts: a title-only city row and an
 * event row with a title and a description. getItemViewType reads each item's type, and
 * RecyclerView passes that value to onCreateViewHolder to pick the layout and holder.
 * onBindViewHolder then casts the holder back using the same type, so all three methods must agree
 * on the type numbers.
 */
package com.minoto.aven.irblaster;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.irblaster.dummy.model.CityEvent;

import java.util.List;

public class DifferentRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityEvent> mList;
    /**
     * Keeps the given list by reference. A null list gives an empty adapter.
     */
    DifferentRowAdapter(List<CityEvent> mList) {
        this.mList = mList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = city row, 1 = event row
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_city, parent, false);
                return new CityViewHolder(v1);
            case 1:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event, parent, false);
                return new EventViewHolder(v2);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item leaves the recycled holder's previous text in place.
        CityEvent object = mList.get(position);
        if (object != null) {
            switch (object.getType()) {
                // The cast holds because getItemViewType returned this same type when the holder
                // was created.
                case 0:
                    ((CityViewHolder) holder).mTitle.setText(object.getName());
                    break;
                case 1:
                    ((EventViewHolder) holder).mTitle.setText(object.getName());
                    ((EventViewHolder) holder).mDescription.setText(object.getDescription());
                    break;
            }
        }
    }
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A null list or a null item falls back to the city row type.
        if (mList != null) {
            CityEvent object = mList.get(position);
            if (object != null) {
                return object.getType();
            }
        }
        return 0;
    }
    /**
     * Both holders look up the title under titleTextView, so each layout must define that id.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        public CityViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.titleTextView);
        }
    }
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mDescription;
        public EventViewHolder(View v) {
            super(v);
            mTitle = v.findViewById(R.id.titleTextView);
            mDescription = v.findViewById(R.id.descriptionTextView);
        }
    }
}
