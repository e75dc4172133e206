/*
 * Adapts a list of UsersModel to grid cells, inflating grid_user_item only when no recycled view
 * is passed in, then filling its name and user id text views.
 */
package com.minoto.aven.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minoto.aven.R;

import java.util.ArrayList;

/** The users of a customer as cells of the login screen's users grid: name and user id. */
public class GridviewAdapterForDilog extends BaseAdapter {
    private final Context context;
    private final ArrayList<UsersModel> users;

    public GridviewAdapterForDilog(Context context, ArrayList<UsersModel> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell arrives with the previous user's text, which the two setText calls below
        // overwrite.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_user_item, parent, false);
        }
        UsersModel user = users.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_user_id)).setText(user.getUserId());
        return convertView;
    }
}
