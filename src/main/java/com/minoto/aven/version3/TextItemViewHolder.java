/*
 * Row holder for a single text label with a delete image, used by the panels adapter for area
 * labels.
 */
package com.minoto.aven.version3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoto.aven.R;

public class TextItemViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView ;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.list_item);
        this.imageView = (ImageView) itemView.findViewById(R.id.img_delete);
    }
    /**
     * Sets only the label; the image and click handling are left to the adapter.
     */
    public void bind(String value) {
        textView.setText(value);
    }
}
