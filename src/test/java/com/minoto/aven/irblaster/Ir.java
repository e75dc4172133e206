package com.minoto.aven.irblaster;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;
import com.minoto.aven.mainpage.MainActivity;

import java.util.ArrayList;
import java.util.List;


/** The IR tests' start: the stand-ins with a hub that answers the app's commands, and the IR screen as the home menu opens it. */
final class Ir {

    private Ir() {
    }

    /** Logs in and opens the IR blaster screen from the home screen's menu, with its remotes loaded. */
    static IRBlasterActivity screen() throws Exception {
        MainActivity main = Session.logIn();
        shadowOf(main).clickMenuItem(R.id.action_ir);
        IRBlasterActivity ir = Ui.opened(main, IRBlasterActivity.class);
        RecyclerView list = ir.findViewById(R.id.recyclerView);
        Ui.waitUntil(() -> list.getAdapter() instanceof IRBlasterActivity.IrBlasterAdapter333);
        return ir;
    }

    /** The texts that view id shows in each row of the list, scrolling to each row as a user would. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            out.add(row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Waits until the app's backend calls have all been answered and their answers handled. */
    static void settled() throws Exception {
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) com.minoto.aven.retrofit.ApiClient.getClient().callFactory()).dispatcher();
        Ui.waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    static String message() {
        TextView m = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** Clicks the view and runs the main looper. */
    static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
