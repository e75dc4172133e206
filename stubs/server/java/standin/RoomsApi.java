/*
 * Stand-in for the app's backend, not the real one: the endpoints of the room screens (sensors by area,
 * online flag, stored load status, room locks). State in b.data: "loads" (SubSlaveModel fields) and
 * "sensors" (userId, area, productNumber, sensorType, lastStatusValue).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RoomsApi {

    static void register(Backend b) {
        b.on("GET", "/iot/online-offline-basedonid", r -> answer("Success"));
        // {"result": {"1": [sensors of the first area], "2": [...]}}, areas in seed order
        b.on("GET", "/iot/get-sensordtls-app", r -> {
            JsonObject byArea = new JsonObject();
            for (JsonElement e : b.data.getAsJsonArray("sensors")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("userId").getAsString().equalsIgnoreCase(r.p("userid"))) continue;
                String area = s.get("area").getAsString();
                if (!byArea.has(area)) byArea.add(area, new JsonArray());
                JsonObject item = new JsonObject();
                for (String k : new String[]{"area", "productNumber", "sensorType", "lastStatusValue"}) item.add(k, s.get(k));
                byArea.getAsJsonArray(area).add(item);
            }
            JsonObject result = new JsonObject();
            int n = 0;
            for (String area : byArea.keySet()) result.add(String.valueOf(++n), byArea.get(area));
            JsonObject o = new JsonObject();
            o.add("result", result);
            return o;
        });
        // the last status of a load (by feedId) or a sensor (by productNumber)
        b.on("GET", "/iot/insert-statuss", r -> {
            for (String list : new String[]{"loads", "sensors"}) {
                for (JsonElement e : b.data.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    JsonElement id = o.get(list.equals("loads") ? "feedId" : "productNumber");
                    if (id != null && id.getAsString().equalsIgnoreCase(r.p("feedid"))) {
                        o.addProperty("lastStatusValue", r.p("laststatusvalue"));
                        return answer("Success");
                    }
                }
            }
            throw new Backend.Status(404, "No such feed");
        });
        // the lock of a room: every load of the board (first 4 characters of the feed id)
        b.on("GET", "/iot/lock-status", r -> {
            String board = r.p("feedid").substring(0, Math.min(4, r.p("feedid").length()));
            int n = 0;
            for (JsonElement e : b.data.getAsJsonArray("loads")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("feedId").getAsString().startsWith(board)) {
                    l.addProperty("lockStatus", r.p("lockStatus"));
                    n++;
                }
            }
            if (n == 0) throw new Backend.Status(404, "No such room");
            return answer("Success");
        });
    }

    /** A Responce: success flag and message. */
    static JsonObject answer(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }
}
