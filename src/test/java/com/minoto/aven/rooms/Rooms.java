package com.minoto.aven.rooms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the room tests share: the passing of the app's timed posts, the grids' tiles, the phone's network. */
final class Rooms {

    private Rooms() {
    }

    /** Lets the app's clock and the stand-ins' threads run until the condition holds (at most 20 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The view at an adapter position of a recycler view, laid out tall enough to hold every row. */
    static View row(Activity a, int recyclerId, int position) {
        RecyclerView rv = a.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The commands the hub got, without the "ipget" that the home screen sends at its own time. */
    static java.util.List<String> commands(standin.HubDevice hub) {
        java.util.List<String> out = new java.util.ArrayList<>(hub.received);
        out.removeAll(java.util.Collections.singleton("ipget"));
        return out;
    }

    /** The backend stand-in's answer to GET /iot/<path>. */
    static String backend(String path) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(System.getProperty("aven.backend")
                + "/iot/" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A finger on a switch: pressed, clicked, lifted. */
    static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The colour of a tile's glyph (onColour or offColour). */
    static int glyphColour(View tile) {
        return ((TextView) tile.findViewById(com.minoto.aven.R.id.txt_item)).getCurrentTextColor();
    }

    static int colour(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
