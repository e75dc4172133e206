/*
 * Checks the IR edit screen, opened through the IR blaster's add dialog, with StandIns started
 * before each test. The edit screen lists learned codes with their protocol. The test taps the NEC
 * row with real touch events, then fills the naming dialog one field at a time past its checks.
 * Finally it checks that the code shows in the second, per-protocol list with its chosen key.
 */
package com.minoto.aven.irblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.minoto.aven.R;
import com.minoto.aven.Ui;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class IREditActivityTest {

    @Before
    public void up() throws Exception {
        StandIns.start();
    }

    /** A tap on the list's row at that position, as a finger gives it. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling and then idling makes the row get laid out, so
        // findViewHolderForAdapterPosition finds a holder for it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is 5 pixels in from the row's left edge and halfway down its height, so
        // it falls inside the row.
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, are dispatched through the RecyclerView
        // itself rather than via performClick, so handlers that watch the list's touch events see
        // a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The learned NEC code without a name gets one, and shows under its protocol with its key. */
    @Test
    public void namesALearnedCodeAndShowsItUnderItsProtocol() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        Ir.click(ir.findViewById(R.id.btn_add));
        Ir.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_new));
        IREditActivity edit = Ui.opened(ir, IREditActivity.class);
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        // The wait ends when seven rows are listed: six LG codes and the NEC code last, at
        // position 6.
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_protocol).size() == 7);
        assertEquals(Arrays.asList("LG", "LG", "LG", "LG", "LG", "LG", "NEC"), Ir.rows(list, R.id.tv_protocol));

        tap(list, 6);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText model = d.findViewById(R.id.et_modelName), name = d.findViewById(R.id.et_remoteName);
        // The dialog checks the model name first; with both fields empty, only the model field
        // gets the error.
        Ir.click(d.findViewById(R.id.tv_submit_data));
        assertEquals("empty!", model.getError());
        model.setText("LG_TV01");
        Ir.click(d.findViewById(R.id.tv_submit_data));
        // With the model filled, the same submit now flags the empty remote name.
        assertEquals("empty!", name.getError());
        name.setText("TV");
        ((Spinner) d.findViewById(R.id.spn_functionality)).setSelection(3);
        Ir.click(d.findViewById(R.id.tv_submit_data));
        RecyclerView byProtocol = edit.findViewById(R.id.recyclerView2);
        Ui.waitUntil(() -> Ir.rows(byProtocol, R.id.tv_fun).equals(Collections.singletonList("MODE")));
        assertEquals(Collections.singletonList("NEC"), Ir.rows(byProtocol, R.id.tv_protocol));
        // The dialog is dismissed only after the submit that passes both checks.
        assertFalse(d.isShowing());
    }
}
