/*
 * Registers a slave through OTAParameterActivity from start to finish. After login the test opens
 * the screen from the menu, picks the spinner's second entry and taps send, then reads the OTP
 * from the mail, types it one digit per box and waits for the success dialog. The hub rule's
 * received list must then hold exactly the two commands, in the order they were sent.
 */
package com.minoto.aven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.minoto.aven.mainpage.MainActivity;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class OTAParameterActivityTest {

    @Rule
    public final Session.Hub hub = new Session.Hub();

    /** Registering the Bedroom slave: the hub asks for a clear, the OTP mailed to the user is typed, the clear is sent and confirmed. */
    @Test
    public void registersASlaveWithTheMailedOtp() throws Exception {
        MainActivity main = Session.logIn();
        shadowOf(main).clickMenuItem(R.id.action_ota);
        OTAParameterActivity screen = Ui.opened(main, OTAParameterActivity.class);
        Spinner ids = screen.findViewById(R.id.spn_new);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, tap the spinner as a finger does; the null
        // toast check below shows that the tap raised no message.
        ids.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ids.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        ids.setSelection(1);
        // The selection change is handled through the main looper, so the test waits for it before
        // tapping send.
        Ui.waitUntil(() -> ids.getSelectedItemPosition() == 1);
        screen.findViewById(R.id.btn_send).performClick();

        // A one-element array lets the lambda hand the OTP back out.
        String[] otp = new String[1];
        Ui.waitUntil(() -> {
            for (MimeMessage m : StandIns.mail.getReceivedMessages()) {
                if (m.getSubject().contains("AVEN team")) otp[0] = m.getContent().toString().replace("Reset SlaveId OTP : ", "").trim();
            }
            return otp[0] != null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editTextfour) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour};
        // Each box takes one character of the OTP, so the OTP must have at least four characters;
        // the Matched! toast is checked right after the fourth box is filled.
        for (int i = 0; i < 4; i++) ((EditText) dialog.findViewById(boxes[i])).setText(otp[0].substring(i, i + 1));
        assertEquals("Matched!", ShadowToast.getTextOfLatestToast());
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog
                && "Sent successfully!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertEquals("[Slave@regRB211, Slave@RB21clr01]", hub.received.toString());
    }
}
