/*
 * Schedule endpoints of the backend stand-in, not the real server. The schedules the app sends are kept
 * under data "schedules", one object each in the shape the app's Schedlues model reads (ltScheduleId,
 * userId, productNumber, loadTypeId, name = load type, area, onTime/offTime "dd-MM-yyyy HH:mm:ss",
 * onTimeActivity = feedId, schedulerepeatstatus, lastStatusValue), and listed back by get-shedule-time.
 * panel-slave-records lists the user's "loads" by room.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

final class ScheduleApi {

    private ScheduleApi() {
    }

    static void register(Backend b) {
        b.on("GET", "/iot/get-shedule-time", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : list(b, "schedules")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(r.p("userid"))) mine.add(e);
            }
            JsonObject cursor = new JsonObject();
            cursor.add("schedule_cursor", mine);
            JsonObject out = new JsonObject();
            out.addProperty("errormsg", mine.size() > 0 ? "Success" : " No Data Available For Given Inputs");
            out.add("schedule_dtls", cursor);
            return out;
        });
        b.on("POST", "/iot/insert-group-by-multiple", r -> {
            JsonObject body = body(r, "obj");
            String status = body.has("schedule_status") ? body.get("schedule_status").getAsString() : "G";
            for (JsonElement e : body.getAsJsonArray("obj")) {
                JsonObject o = e.getAsJsonObject();
                add(b, body.get("userid").getAsString(), str(body, "product_number"), str(o, "ontime_activity"),
                        str(o, "loadtype"), str(o, "area"), time(str(o, "on_time")), time(str(o, "off_time")), status);
            }
            return reply("SUCCESS");
        });
        b.on("POST", "/iot/insert-shedule-time", r -> {
            JsonObject o = body(r, "userid");
            add(b, o.get("userid").getAsString(), str(o, "productNumber"), str(o, "ontime_activity"), str(o, "loadtype"),
                    str(o, "area"), time(str(o, "ondate") + " " + str(o, "ontime")),
                    time(str(o, "offdate") + " " + str(o, "offtime")), str(o, "schedulestatus"));
            return reply("SUCCESS");
        });
        b.on("POST", "/iot/delete-group-by", r -> {
            int n = 0;
            for (JsonElement e : body(r, "obj").getAsJsonArray("obj")) {
                String id = str(e.getAsJsonObject(), "scheduleid");
                for (Iterator<JsonElement> it = list(b, "schedules").iterator(); it.hasNext(); ) {
                    if (it.next().getAsJsonObject().get("ltScheduleId").getAsString().equals(id)) {
                        it.remove();
                        n++;
                    }
                }
            }
            return reply("Total Records deleted : " + n);
        });
        b.on("GET", "/iot/panel-slave-records", r -> {
            String user = r.p("userid");
            JsonObject byArea = new JsonObject();
            for (JsonElement e : list(b, "loads")) {
                JsonObject load = e.getAsJsonObject();
                if (!user.equals(str(load, "userId"))) continue;
                String area = str(load, "area");
                if (!byArea.has(area)) byArea.add(area, new JsonArray());
                byArea.getAsJsonArray(area).add(load);
            }
            JsonObject result = new JsonObject();
            for (String area : byArea.keySet()) result.add(String.valueOf(result.size() + 1), byArea.get(area));
            String productno = "";
            for (JsonElement e : list(b, "panels")) {
                if (user.equals(str(e.getAsJsonObject(), "userId"))) productno = str(e.getAsJsonObject(), "productNumber");
            }
            JsonObject out = new JsonObject();
            out.addProperty("productno", productno);
            out.add("result", result);
            return out;
        });
    }

    /** Stores one schedule; the activity may name the feed with its "H" (on) suffix. */
    private static void add(Backend b, String user, String product, String activity, String loadTypeId, String area,
                            String on, String off, String status) {
        JsonObject load = null;
        for (JsonElement e : list(b, "loads")) {
            String feed = str(e.getAsJsonObject(), "feedId");
            if (feed != null && (feed.equals(activity) || (feed + "H").equals(activity))) load = e.getAsJsonObject();
        }
        int id = 0;
        for (JsonElement e : list(b, "schedules")) {
            id = Math.max(id, e.getAsJsonObject().get("ltScheduleId").getAsInt());
        }
        JsonObject s = new JsonObject();
        s.addProperty("ltScheduleId", String.valueOf(id + 1));
        s.addProperty("userId", user);
        s.addProperty("productNumber", product);
        s.addProperty("loadTypeId", loadTypeId);
        s.addProperty("area", area);
        s.addProperty("onTime", on);
        s.addProperty("offTime", off);
        s.addProperty("schedulerepeatstatus", status);
        s.addProperty("onTimeActivity", load != null ? str(load, "feedId") : activity);
        if (load != null) {
            s.addProperty("name", str(load, "loadType"));
            s.addProperty("lastStatusValue", str(load, "lastStatusValue"));
        }
        list(b, "schedules").add(s);
    }

    private static JsonObject body(Backend.Req r, String needed) {
        JsonObject o = r.json();
        if (o == null || !o.has(needed)) throw new Backend.Status(400, needed + " missing");
        return o;
    }

    /** "d-M-yyyy HH:mm:ss" as "dd-MM-yyyy HH:mm:ss". */
    private static String time(String s) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("d-M-yyyy HH:mm:ss");
            in.setLenient(false);
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(in.parse(s));
        } catch (ParseException | NullPointerException e) {
            throw new Backend.Status(400, "bad date/time: " + s);
        }
    }

    private static JsonObject reply(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        out.addProperty("errormsg", "Success");
        return out;
    }

    private static JsonArray list(Backend b, String key) {
        if (!b.data.has(key)) b.data.add(key, new JsonArray());
        return b.data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
