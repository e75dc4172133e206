/*
 * Checks the AC remote screen, whose keys send IR and relay commands that the Session.Hub rule
 * records. One test opens the screen from the IR list for the stored LG remote. The other two
 * build it directly from an intent with the same six extras the list supplies, here for a Daikin
 * model, after Session.logIn. Ir.settled runs once the screen is open, so its initial backend
 * calls have finished before any key is pressed.
 */
package com.minoto.aven.irblaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.minoto.aven.R;
import com.minoto.aven.Session;
import com.minoto.aven.Ui;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IRViewActivityTest {

    @Rule
    public final Session.Hub hub = new Session.Hub();

    /**
     * Clicks each key in the given order, with a main-looper run after each click.
     */
    private void press(IRViewActivity v, int... ids) {
        for (int id : ids) Ir.click(v.findViewById(id));
    }

    /**
     * Waits until every listed command has arrived; order and other commands in between do not
     * matter.
     */
    private void sent(String... commands) throws Exception {
        List<String> all = Arrays.asList(commands);
        Ui.waitUntil(() -> hub.received.containsAll(all));
    }

    /** The LG remote's keys send its learned codes, the temperature keys those named TEMPPLUS/TEMPMINUS in the edit screen. */
    @Test
    public void eachKeySendsItsCode() throws Exception {
        IRBlasterActivity ir = Ir.screen();
        RecyclerView list = ir.findViewById(R.id.recyclerView);
        Ui.waitUntil(() -> list.getChildCount() == 1);
        Ir.click(list.getChildAt(0).findViewById(R.id.tv_curtain));
        IRViewActivity v = Ui.opened(ir, IRViewActivity.class);
        Ir.settled();
        // The toolbar shows the area, and the name text has no trailing space, unlike the list
        // row.
        assertEquals("Hall", ((Toolbar) v.findViewById(R.id.toolbar)).getTitle());
        assertEquals("AC ( LG_AKB74955603 )", ((TextView) v.findViewById(R.id.tv_remote_name)).getText().toString());

        press(v, R.id.btn_on_off, R.id.btn_mode, R.id.btn_fan, R.id.btn_swing, R.id.btn_plus);
        // The on/off press sends the relay feed command rather than an IR code; each other key
        // sends its own learned code.
        sent("RD2104AV1001S1H", "ir@IRB01/10/88C0051/28", "ir@IRB01/10/880C20E/28", "ir@IRB01/10/8808F4F/28",
                "ir@IRB01/10/8813149/28", "ir@IRB01/10/8808A0A/28");
        // One plus press moves the temperature from 24 to 25.
        assertEquals("25", ((TextView) v.findViewById(R.id.btn_temp)).getText().toString());
        assertEquals("ON", ((TextView) v.findViewById(R.id.btn_on_off)).getText().toString());
        press(v, R.id.btn_minus, R.id.btn_on_off);
        // The minus press sends its learned code, and the second on/off press sends the feed with
        // L where the first sent H.
        sent("ir@IRB01/10/8808909/28", "RD2104AV1001S1L");
        assertEquals("24", ((TextView) v.findViewById(R.id.btn_temp)).getText().toString());
    }

    /** With no network when the screen resumes, a key sends nothing and the screen stays. */
    @Test
    public void keysWithoutNetworkAtResumeSendNothing() throws Exception {
        Session.logIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both Wi-Fi and mobile info means the screen sees no network when it resumes.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Intent remote = new Intent().putExtra("remoteid", "9").putExtra("modelname", "Daikin_ARC484A6").putExtra("blasterid", "B7")
                .putExtra("remotename", "AC").putExtra("area", "Den").putExtra("feedid", "RD2104AV1001S1");
        IRViewActivity v = Robolectric.buildActivity(IRViewActivity.class, remote).setup().get();
        Ir.settled();
        press(v, R.id.btn_mode, R.id.btn_swing);
        // There is no event that marks "nothing sent", so a fixed pause gives any send time to
        // appear.
        Thread.sleep(300);
        assertTrue(hub.received.stream().noneMatch(c -> c.startsWith("ir@B7")) && !v.isFinishing());
    }

    /** The Daikin model sends the key's own value as the code; the temperature stays within 18..32. */
    @Test
    public void daikinSendsTheValueWithinTheTemperatureBounds() throws Exception {
        Session.logIn();
        Intent remote = new Intent().putExtra("remoteid", "9").putExtra("modelname", "Daikin_ARC484A6").putExtra("blasterid", "B7")
                .putExtra("remotename", "AC").putExtra("area", "Den").putExtra("feedid", "RD2104AV1001S1");
        IRViewActivity v = Robolectric.buildActivity(IRViewActivity.class, remote).setup().get();
        Ir.settled();
        TextView temp = v.findViewById(R.id.btn_temp);
        press(v, R.id.btn_mode, R.id.btn_mode, R.id.btn_fan, R.id.btn_swing, R.id.btn_on_off);
        temp.setText("31");
        press(v, R.id.btn_plus, R.id.btn_plus);
        temp.setText("19");
        press(v, R.id.btn_minus, R.id.btn_minus);
        // Mode pressed twice sends M1 and then M0. From 31, two plus presses send T32 once; from
        // 19, two minus presses send T18 once.
        sent("ir@B7/18/M1/35", "ir@B7/18/M0/35", "ir@B7/18/F1/35", "ir@B7/18/S1/35", "ir@B7/18/P1/35", "ir@B7/18/T32/35", "ir@B7/18/T18/35");
        Thread.sleep(300);
        // The second minus press leaves the display at the lower bound of 18.
        assertEquals("18", temp.getText().toString());
        // Neither out-of-range value was ever sent: 33 above the bound, 17 below it.
        assertTrue(!hub.received.contains("ir@B7/18/T33/35") && !hub.received.contains("ir@B7/18/T17/35"));
    }
}
