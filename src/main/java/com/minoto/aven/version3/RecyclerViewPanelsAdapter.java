/*
 * Shows one selectable area label per slave and highlights the row whose position matches the
 * selected room position kept in Utils. A tap stores that position and rebinds every row, so the
 * highlight moves to the tapped row.
 */
package com.minoto.aven.version3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minoto.aven.R;
import com.minoto.aven.app.Utils;

import java.util.List;

public class RecyclerViewPanelsAdapter extends RecyclerView.Adapter<TextItemViewHolder> {
    Context context;
    int index=0;
    List<PanelsFragment.SlavesDtlsMain> items;

    public RecyclerViewPanelsAdapter(List<PanelsFragment.SlavesDtlsMain> items, Context context) {
        this.items=items;
        this.context=context;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_list_item, parent, false);
        return new TextItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TextItemViewHolder holder, final int position) {
        holder.bind(items.get(position).getArea());

        // The click stores the position captured at bind time; notifyDataSetChanged rebinds all
        // rows so each one re-reads the selection.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setSelectedRoomPosition(position);
                notifyDataSetChanged();
            }
        });
        // The selected row gets round_shape2 and all others round_shape; both branches set a
        // background so reused views never keep a stale highlight.
        if(Utils.getSelectedRoomPosition()==position)
        {
            holder.textView.setBackgroundResource(R.drawable.round_shape2);
        }
        else {
            holder.textView.setBackgroundResource(R.drawable.round_shape);
        }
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
