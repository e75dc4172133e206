/*
 * Lists IR blaster entries in a RecyclerView where each row has an action button and an edit
 * button. The action button opens IRViewActivity and the edit button opens IREditActivity, both
 * started from the stored context. notifi swaps in a new list and redraws every row. updateIR
 * sends an update request for one entry using the user id and product number kept in the
 * package-named preferences.
 */
package com.minoto.aven.irblaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.minoto.aven.R;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.retrofit.Responce;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IrBlasterAdapter extends RecyclerView.Adapter<IrBlasterAdapter.MyViewHolder> {
    private List<IRBlaster> irBlasterList;
    /**
     * Fetched once from the system service when the adapter is built.
     */
    private final Vibrator vibrator;
    private Context context;


    /**
     * context is kept for starting activities, reading preferences and showing toasts, so it must
     * stay usable for the adapter's lifetime.
     */
    IrBlasterAdapter(List<IRBlaster> irBlasterList, Context context) {
        this.irBlasterList = irBlasterList;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row because no finer
     * change notification is given.
     */
    void notifi(ArrayList<IRBlaster> irBlasterList) {
        this.irBlasterList = irBlasterList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ir_blaster_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * New listeners are attached on every bind, replacing those of any recycled holder; the row
     * binds no per-item text because the holder holds only the two buttons.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irView = new Intent(context, IRViewActivity.class);
                irView.putExtra("", "");
                irView.putExtra("", "");
                irView.putExtra("", "");
                irView.putExtra("", "");
                irView.putExtra("", "");
                context.startActivity(irView);
            }
        });
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irEdit = new Intent(context, IREditActivity.class);
                irEdit.putExtra("", "");
                irEdit.putExtra("", "");
                irEdit.putExtra("", "");
                irEdit.putExtra("", "");
                irEdit.putExtra("", "");
                context.startActivity(irEdit);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return irBlasterList == null ? 0 : irBlasterList.size();
    }

    /**
     * Builds the update body from the entry at position, which must be a valid index into the
     * current list. The request runs asynchronously and shows the HTTP code, or the failure
     * message, in a toast.
     */
    private void updateIR(int position) {
        ApiInterface apiInter = ApiClient.getClient().create(ApiInterface.class);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        String productNumber = sp.getString("productNumber", "");
        String userId = sp.getString("UserId", "");
        IRBlasterActivity.IRModel irModel = new IRBlasterActivity.IRModel(userId, productNumber,
                irBlasterList.get(position).getRemoteActionId(), irBlasterList.get(position).getRemoteId(),
                irBlasterList.get(position).getFunctionalityl(), irBlasterList.get(position).getRemoteName());
        apiInter.updateIRBlaster(irModel).enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                int code = response.code();
                Toast.makeText(context, "Code : " + code, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Toast.makeText(context, "Throwable : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caches the two row buttons so binding avoids repeated view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_action, btn_edit;

        MyViewHolder(View view) {
            super(view);
            btn_action = view.findViewById(R.id.btn_action);
            btn_edit = view.findViewById(R.id.btn_edit);
        }
    }
}
