package com.minoto.aven.schedules;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minoto.aven.Schedlues;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;

import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** What the schedule tests share: schedules made elsewhere (through the app's API client), a finger's drag, a view by its text. */
public final class Sched {

    private Sched() {
    }

    /** Saves a schedule of user demo for a Hall load, as another phone would. */
    public static void post(String feedId, int loadTypeId, String on, String off) throws Exception {
        String body = "{\"obj\":[{\"ontime_activity\":\"" + feedId + "\",\"loadtype\":" + loadTypeId + ",\"area\":\"Hall\",\"on_time\":\""
                + on + "\",\"off_time\":\"" + off + "\"}],\"userid\":\"demo\",\"schedule_status\":\"G\",\"created_by\":\"demo\",\"product_number\":\"AV1001\"}";
        api().createSchedule(RequestBody.create(MediaType.parse("application/json"), body)).execute();
    }

    /** The schedules the backend holds for user demo. */
    public static List<Schedlues> onServer() throws Exception {
        return api().doGetSchedluesData("demo").execute().body().getsSchedule().getScheduleList();
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** A finger put down at (x0,y0) of the view, moved to (x1,y1) in ten steps and lifted; then the animations run. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A tap: the view is pressed while it is clicked (the screens act only on pressed buttons). */
    public static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly this, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
