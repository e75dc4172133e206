/*
 * Spinner adapter that shows each SlavesDtlsMain entry by its area text. getView and
 * getDropDownView both delegate to initView, so the closed spinner and its drop-down use the same
 * row. initView reuses convertView when given one and otherwise inflates country_spinner_row.
 */
package com.minoto.aven;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minoto.aven.version3.PanelsFragment;

import java.util.List;

public class RoomsAdapter extends ArrayAdapter<PanelsFragment.SlavesDtlsMain> {

    public RoomsAdapter(Context context, List<PanelsFragment.SlavesDtlsMain> postList) {
        // Resource id 0 is passed because initView inflates its own layout instead of relying on
        // ArrayAdapter's.
        super(context, 0, postList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.country_spinner_row, parent, false);
        }

        TextView textViewName = convertView.findViewById(R.id.text_view_name);

        PanelsFragment.SlavesDtlsMain currentItem = getItem(position);

        // A null item leaves whatever text a recycled row already held.
        if (currentItem != null) {
            textViewName.setText(currentItem.getArea());

        }

        return convertView;
    }
}
