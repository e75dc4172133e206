/*
 * Walks the add-remote wizard opened from the IR screen's menu, with a Session.Hub rule recording
 * the commands it sends. The wizard enforces an order. A relay must be switched on before the yes
 * button opens the model dialog, which checks the blaster id and then the model name. A power test
 * follows, and then a confirm dialog asks for the area before the wizard finishes and the IR list
 * reloads with the new remote. The second test reuses the same opening through the wizard helper
 * and then takes the failing branches.
 */
package com.minoto.aven.irblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IRTestingActivityTest {

    @Rule
    public final Session.Hub hub = new Session.Hub();

    /** The wizard as the IR screen's menu opens it, its relays loaded. */
    private IRTestingActivity wizard() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        // The menu item with id action_chat is the one that opens the wizard.
        shadowOf(ir).clickMenuItem(R.id.action_chat);
        IRTestingActivity t = Ui.opened(ir, IRTestingActivity.class);
        RecyclerView relays = t.findViewById(R.id.recyclerview_view);
        // The helper returns only once the single relay row of this user is shown.
        Ui.waitUntil(() -> relays.getChildCount() == 1);
        return t;
    }

    @Test
    public void testsARelayAndAModelThenAddsTheRemote() throws Exception {
        IRTestingActivity t = wizard();
        Ir.click(t.findViewById(R.id.tv_yes_relay));
        // Pressing yes before any relay is checked shows this message in a dialog instead of the
        // model dialog.
        assertEquals("Check relay first!", Ir.message());

        RecyclerView relays = t.findViewById(R.id.recyclerview_view);
        Ir.click(relays.getChildAt(0).findViewById(R.id.tv_item));
        // Tapping the relay swaps its background to power_on and sends the relay's feed command to
        // the hub.
        Ui.waitUntil(() -> shadowOf(relays.getChildAt(0).findViewById(R.id.tv_item).getBackground()).getCreatedFromResId() == R.drawable.power_on);
        assertTrue(hub.received.contains("RD2104AV1001S1H"));

        Ir.click(t.findViewById(R.id.tv_yes_relay));
        // The model dialog appears asynchronously, so the test waits for its autotextview.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.autotextview) != null);
        Dialog model = ShadowDialog.getLatestDialog();
        EditText blaster = model.findViewById(R.id.et_irblasterid);
        TextView name = model.findViewById(R.id.autotextview);
        Ir.click(model.findViewById(R.id.tv_submit_data));
        // With both fields empty, only the blaster id is flagged at first.
        assertEquals("Enter ir blaster id!", blaster.getError());
        blaster.setText("IRB01");
        Ir.click(model.findViewById(R.id.tv_submit_data));
        assertEquals("Enter model name!", name.getError());
        // Lower-case text typed straight into the field is accepted, and the dialog closes on
        // submit.
        name.setText("lg_akb74955603"); // typed, no suggestion tapped
        Ir.click(model.findViewById(R.id.tv_submit_data));
        assertFalse(model.isShowing());

        TextView power = t.findViewById(R.id.txt_powertest);
        Ir.click(power);
        Ui.waitUntil(() -> t.findViewById(R.id.ll_confirm).getVisibility() == View.VISIBLE);
        // A successful power test sets the button's text to "A" and shows the confirm row.
        assertEquals("A", power.getText().toString());
        // The code sent for power carries the blaster id IRB01 entered in the dialog.
        assertTrue(hub.received.contains("ir@IRB01/10/88C00511/28"));

        Ir.click(t.findViewById(R.id.txt_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText area = confirm.findViewById(R.id.etx_area);
        Ir.click(confirm.findViewById(R.id.tv_submit_data));
        // Submitting with an empty area sets an error and keeps the dialog.
        assertEquals("Empty field!", area.getError());
        area.setText("Kitchen");
        Ir.click(confirm.findViewById(R.id.tv_submit_data));
        Ui.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        // Saving both starts the next screen and finishes the wizard.
        assertTrue(t.isFinishing());
        IRBlasterActivity ir = Ui.opened(t, IRBlasterActivity.class);
        RecyclerView list = ir.findViewById(R.id.recyclerView);
        // The reloaded list shows the existing Hall remote plus the new Kitchen one.
        Ui.waitUntil(() -> Ir.rows(list, R.id.tv_area_remote).equals(Arrays.asList("Hall", "Kitchen")));
    }

    /** A typed model that names none has no POWER code: the test ends without a confirm; a user without AC relays is told so. */
    @Test
    public void powerTestWithoutCodeAndUserWithoutRelays() throws Exception {
        IRTestingActivity t = wizard();
        RecyclerView relays = t.findViewById(R.id.recyclerview_view);
        Ir.click(relays.getChildAt(0).findViewById(R.id.tv_item));
        Ui.waitUntil(() -> shadowOf(relays.getChildAt(0).findViewById(R.id.tv_item).getBackground()).getCreatedFromResId() == R.drawable.power_on);
        Ir.click(t.findViewById(R.id.tv_yes_relay));
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.autotextview) != null);
        Dialog model = ShadowDialog.getLatestDialog();
        ((EditText) model.findViewById(R.id.et_irblasterid)).setText("IRB01");
        ((TextView) model.findViewById(R.id.autotextview)).setText("Sony");
        Ir.click(model.findViewById(R.id.tv_submit_data));
        Ir.click(t.findViewById(R.id.txt_powertest));
        Dialog testing = ShadowDialog.getLatestDialog();
        // With no code for the typed model, the testing dialog closes on its own.
        Ui.waitUntil(() -> !testing.isShowing());
        assertEquals(View.GONE, t.findViewById(R.id.ll_confirm).getVisibility());
        // This branch leaves the text "B" and keeps the confirm row gone.
        assertEquals("B", ((TextView) t.findViewById(R.id.txt_powertest)).getText().toString());

        // Switches the stored user to one with no AC relay before the menu action reloads relays.
        t.getSharedPreferences(t.getPackageName(), 0).edit().putString("UserId", "fresh").commit(); // a user with no AC relay
        shadowOf(t).clickMenuItem(R.id.aven_icon_id);
        Ui.waitUntil(() -> "You dont have AC relays!".equals(Ir.message()));
    }
}
