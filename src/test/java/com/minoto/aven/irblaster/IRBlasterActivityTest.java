/*
 * Exercises the screen that lists a user's IR remotes, with a Session.Hub rule recording every
 * command the app sends. Ir.screen logs in and opens the screen from the home menu. The tests then
 * drive the type spinner, the adapter's filter, row taps and long-presses, the AC key row, the add
 * dialog and the segmented stepper. Because list reloads and hub traffic are asynchronous, each
 * check waits with Ui.waitUntil. The spinner positions used here are 0 for the AC remote's type, 1
 * for the TV remote's and 2 for a type that matches neither.
 */
package com.minoto.aven.irblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IRBlasterActivityTest {

    /**
     * A new hub for each test; its received collection is what the command checks read.
     */
    @Rule
    public final Session.Hub hub = new Session.Hub();

    @Test
    public void listsFiltersOpensDeletesSendsAndAdds() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        RecyclerView list = ir.findViewById(R.id.recyclerView);
        // At first only the AC remote is listed, although the filter test shows that two remotes
        // exist, so the spinner's initial position already filters. The expected name ends with a
        // space.
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_remote_name).equals(Collections.singletonList("AC ( LG_AKB74955603 ) ")));

        ((Spinner) ir.findViewById(R.id.spn_remote)).setSelection(1);
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).equals(Collections.singletonList("Bedroom")));
        Ir.click(list.getChildAt(0).findViewById(R.id.tv_curtain));
        Intent view = shadowOf(ir).getNextStartedActivity();
        assertEquals(IRViewActivity.class.getName(), view.getComponent().getClassName());
        // The view screen's intent carries six string extras; this remote's feedid is the empty
        // string.
        assertEquals(Arrays.asList("2", "Samsung_AA59", "IRB01", "TV", "Bedroom", ""), Arrays.asList(view.getStringExtra("remoteid"),
                view.getStringExtra("modelname"), view.getStringExtra("blasterid"), view.getStringExtra("remotename"),
                view.getStringExtra("area"), view.getStringExtra("feedid")));

        // long-press, yes: the TV remote is gone from the reloaded list, which keeps the spinner's type
        list.getChildAt(0).findViewById(R.id.tv_curtain).performLongClick();
        // Running the looper lets the long-press's confirm dialog show before its positive button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The TV remote was the only row of the selected type, so after deletion and reload the
        // list is empty.
        Ui.waitUntil(() -> list.getChildCount() == 0);
        ((Spinner) ir.findViewById(R.id.spn_remote)).setSelection(0);
        // Going back to position 0 shows that the AC remote in Hall survived the delete.
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).equals(Collections.singletonList("Hall")));

        for (int id : new int[]{R.id.btn_on_off, R.id.btn_mode, R.id.btn_plus, R.id.btn_fan, R.id.btn_swing, R.id.btn_minus}) {
            Ir.click(ir.findViewById(id));
        }
        // Plus then minus sends T25 then T24, so the temperature starts at 24, goes up one and
        // comes back down.
        Ui.waitUntil(() -> hub.received.containsAll(Arrays.asList("P1", "M1", "T25", "F1", "S1", "T24")));
        // One press of on/off sets its label to ON.
        assertEquals("ON", ((android.widget.TextView) ir.findViewById(R.id.btn_on_off)).getText().toString());

        Ir.click(ir.findViewById(R.id.btn_add));
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        Ir.click(add.findViewById(R.id.tv_cancel));
        // Cancel dismisses the add dialog without starting anything.
        assertFalse(add.isShowing());
        Ir.click(ir.findViewById(R.id.btn_add));
        Ir.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        Intent adding = shadowOf(ir).getNextStartedActivity();
        assertEquals(IRTestingActivity.class.getName(), adding.getComponent().getClassName());
        // Unlike the view screen's string extra, remoteid is an int extra here, with value 2.
        assertEquals(2, adding.getIntExtra("remoteid", 0));
        // The add dialog is still the latest dialog, so its tv_new option is reached without
        // reopening it.
        Ir.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_new));
        assertTrue(Ui.opened(ir, IREditActivity.class) != null);
    }

    /** The spinner's type is matched in any case as a part of the remote's name; nothing matches shows no row. */
    @Test
    public void filterMatchesTheTypeInAnyCase() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        RecyclerView list = ir.findViewById(R.id.recyclerView);
        ((Spinner) ir.findViewById(R.id.spn_remote)).setSelection(2);
        // Position 2's type matches no remote name, so the list is empty.
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).isEmpty());
        IRBlasterActivity.IrBlasterAdapter333 remotes = (IRBlasterActivity.IrBlasterAdapter333) list.getAdapter();
        // "t" matches the T of "TV" but nothing in "AC", so only the Bedroom remote remains.
        remotes.getFilter().filter("t");
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).equals(Collections.singletonList("Bedroom")));
        // An empty filter shows both remotes, in list order.
        remotes.getFilter().filter("");
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).equals(Arrays.asList("Hall", "Bedroom")));
    }

    /** Tapping a segment of the stepper reaches the screen's onSelected, which toasts the option's tag. */
    @Test
    public void stepperSegmentTapReachesTheScreen() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        SegmentedStepperSeekbar stepper = ir.findViewById(R.id.segmentedstepperseekbar);
        // Child index 2 of the stepper is the segment whose tag is F3.
        Ir.click(stepper.getChildAt(2));
        assertEquals("F3", ShadowToast.getTextOfLatestToast());
        Ir.click(ir.findViewById(R.id.btn_power));
        assertEquals("2", ShadowToast.getTextOfLatestToast());
    }
}
