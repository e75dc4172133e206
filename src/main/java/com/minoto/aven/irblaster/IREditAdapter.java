/*
 * Binds IR blaster entries into rows of ir_blaster_item2, each showing the blaster id, a protocol
 * name and a 1-based serial number. IREditActivity builds a new instance from every fetched list
 * and attaches it to its top RecyclerView, so the list given to the constructor is the one the
 * activity indexes by position. notifi swaps in another list and redraws. updateIR reads the
 * stored user id and product number, builds an IRBlasterActivity.IRModel from the entry at a
 * position and posts it through updateIRBlaster, showing the reply code or the failure message as
 * a toast.
 */
package com.minoto.aven.irblaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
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

public class IREditAdapter extends RecyclerView.Adapter<IREditAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show on the next redraw.
     */
    private List<IRBlaster> irBlasterList;
    private Context context;
    private final Vibrator vibrator;

    /**
     * The context is kept for shared preferences and toasts in updateIR and must outlive this
     * adapter's use.
     */
    IREditAdapter(List<IRBlaster> irBlasterList, Context context) {
        this.irBlasterList = irBlasterList;
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    /**
     * Replaces the list and redraws every row; the new list is not merged with the old one.
     */
    void notifi(ArrayList<IRBlaster> irBlasterList) {
        this.irBlasterList = irBlasterList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir_blaster_item2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final IRBlaster irblaster = irBlasterList.get(position);

        holder.tv_blasterid.setText(""+irblaster.getBlasterId());


        // Maps the protocol code string to a name, so "1" gives "RC5" and "17" gives "LEGO_PF"; a
        // code outside that range clears the label.
        switch (irblaster.getProtocol()) {
            case "1":
                holder.tv_protocol.setText("RC5");
                break;
            case "2":
                holder.tv_protocol.setText("RC6");
                break;
            case "3":
                holder.tv_protocol.setText("NEC");
                break;
            case "4":
                holder.tv_protocol.setText("SONY");
                break;
            case "5":
                holder.tv_protocol.setText("PANASONIC");
                break;
            case "6":
                holder.tv_protocol.setText("JVC");
                break;
            case "7":
                holder.tv_protocol.setText("SAMSUNG");
                break;
            case "8":
                holder.tv_protocol.setText("WHYNTER");
                break;
            case "9":
                holder.tv_protocol.setText("AIWA_RC_T501");
                break;
            case "10":
                holder.tv_protocol.setText("LG");
                break;
            case "11":
                holder.tv_protocol.setText("SANYO");
                break;
            case "12":
                holder.tv_protocol.setText("MITSUBISHI");
                break;
            case "13":
                holder.tv_protocol.setText("DISH");
                break;
            case "14":
                holder.tv_protocol.setText("SHARP");
                break;
            case "15":
                holder.tv_protocol.setText("DENON");
                break;
            case "16":
                holder.tv_protocol.setText("PRONTO");
                break;
            case "17":
                holder.tv_protocol.setText("LEGO_PF");
                break;
            default:
                holder.tv_protocol.setText("");
                break;
        }



        // Numbering starts at 1, so the row at position 0 shows "1".
        holder.tv_sno.setText(""+(position+1));




        // Both buttons get empty listeners here, so tapping them does nothing; row taps are
        // handled by the activity's touch listener instead.
        holder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return irBlasterList == null ? 0 : irBlasterList.size();
    }



    /**
     * Sends one entry's current values to updateIRBlaster; position must be a valid index into
     * irBlasterList at the time of the call.
     */
    private void updateIR(int position) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        String aeNo = sp.getString("productNumber", "");
        String userId = sp.getString("UserId", "");

        // Combines the stored user id and product number with the entry's action id, remote id,
        // functionality and remote name, in the order of the IRModel constructor.
        IRBlasterActivity.IRModel irModel = new IRBlasterActivity.IRModel(userId,aeNo,irBlasterList.get(position).getRemoteActionId(),irBlasterList.get(position).getRemoteId(),irBlasterList.get(position).getFunctionalityl(),irBlasterList.get(position).getRemoteName());

        Call<Responce> call = apiInterface.updateIRBlaster(irModel);
        call.enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                // Every reply, successful or not, just shows its HTTP code, for example "Code :
                // 200".
                Toast.makeText(context, "Code : "+response.code(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                Toast.makeText(context, "Throwable : "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caches the row views once per inflated layout so binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_action, btn_edit;
        TextView tv_blasterid,tv_protocol,tv_sno;


        MyViewHolder(View itemView) {
            super(itemView);
            btn_action = itemView.findViewById(R.id.btn_action);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            tv_blasterid = itemView.findViewById(R.id.tv_blasterid);
            tv_protocol = itemView.findViewById(R.id.tv_protocol);
            tv_sno = itemView.findViewById(R.id.tv_sno);


        }
    }
}
