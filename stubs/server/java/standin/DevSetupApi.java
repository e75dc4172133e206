/*
 * Stand-in endpoints for the device set-up screens (version3: Hub, Panels and Remote tabs) and for the
 * Sinric account the "my home" chain talks to (under /sinric/). Not the real server: it keeps the hubs
 * and slaves in data.panels (a slave has a slaveSequence), their loads in data.loads, the sensors in
 * data.sensors, the production boards in data.boards and the Sinric accounts and devices in data.sinric.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class DevSetupApi {

    /** slaveloadtype-dropdowndtls, in the order RecyclerViewPanelsAdapter2 indexes; loadTypeId = index + 1. */
    static final String[] SLAVE_LOAD_TYPES = {"Air_Conditioner", "Ceiling_Fan", "Ceiling_Light", "Computer", "Curtain",
            "Dimmer_Light", "Dummy", "Electric_Bulb", "Electric_Calling_Bells", "Geyser", "Music_Systems", "Refrigerator",
            "Room", "Socket", "Table_Fan", "Television", "Tube_Light", "Washing_Machine", "my home"};
    /** loadtype-dropdowndtls (the hub's feeds), in the order RecyclerViewMainAdapter indexes. */
    static final String[] HUB_LOAD_TYPES = {"R", "Y", "B", "slave", "status", "voltage", "panelpower"};
    /** sensor-dropdowndtls, in the order SensorsFragment indexes. */
    static final String[] SENSOR_TYPES = {"Door_sensor", "Curtain_sensor", "Motion_Sensor", "Smoke_sensor",
            "Humidity_sensor", "Gas_sensor", "Temperature_sensor"};

    static void register(Backend b) {
        String w = "/iot/";
        b.on("GET", w + "loadtype-dropdowndtls", r -> types(HUB_LOAD_TYPES, "loadName", "loadTypeId"));
        b.on("GET", w + "slaveloadtype-dropdowndtls", r -> types(SLAVE_LOAD_TYPES, "loadName", "loadTypeId"));
        b.on("GET", w + "sensor-dropdowndtls", r -> types(SENSOR_TYPES, "sensorName", "sensorTypeId"));
        b.on("GET", w + "get-values-basedon-modelno", r -> {
            JsonArray out = new JsonArray();
            JsonObject board = board(b, r.p("modelno"));
            if (board != null) out.add(pick(board, "productNumber", "productName"));
            return out;
        });

        // Hub tab
        b.on("GET", w + "panel-details-app", r -> {
            JsonArray hubs = new JsonArray(), feeds = new JsonArray();
            for (JsonObject p : each(arr(b, "panels"))) {
                if (!is(p, "userId", r.p("userid")) || p.has("slaveSequence")) continue;
                hubs.add(p);
                for (int i = 0; i < HUB_LOAD_TYPES.length; i++) {
                    JsonObject f = pick(p, "userId", "productNumber", "productId", "channel", "area");
                    f.addProperty("feedId", s(p, "productNumber") + HUB_LOAD_TYPES[i]);
                    f.addProperty("feedCustProductId", String.valueOf(i + 1));
                    f.addProperty("loadTypeId", String.valueOf(i + 1));
                    f.addProperty("loadName", HUB_LOAD_TYPES[i]);
                    f.addProperty("loadType", HUB_LOAD_TYPES[i]);
                    feeds.add(f);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("errormsg", hubs.size() == 0 ? "No Data Available" : "Success");
            o.add("panel_dtls", hubs);
            o.add("panel_product_dtls", feeds);
            return o;
        });
        b.on("POST", w + "sendproductdtls-app", r -> {
            String no = r.p("productno");
            if (board(b, no) == null) return answer("Product number not available in production boards");
            if (find(arr(b, "panels"), "productNumber", no) != null) return answer("Product already registered");
            newPanel(b, r, "");
            return answer("Success");
        });
        b.on("POST", w + "update-paneldtls-app", r -> {
            JsonObject p = find(arr(b, "panels"), "productNumber", r.p("productnumber"), "userId", r.p("updated_by"));
            if (p == null) return answer("No Data Available");
            p.addProperty("channel", r.p("channel"));
            p.addProperty("area", r.p("area"));
            return answer("Success");
        });
        b.on("POST", w + "update-user-particle", r -> {
            JsonObject p = find(arr(b, "panels"), "productNumber", r.p("productno"), "userId", r.p("userid"));
            if (p == null) return answer("No product number");
            p.addProperty("serialNumber", r.p("serialno"));
            return answer("Success");
        });

        // Panels tab
        b.on("GET", w + "slave-details-app", r -> {
            List<JsonObject> slaves = slaves(b, r.p("userid"));
            JsonArray dtls = new JsonArray(), loads = new JsonArray();
            for (JsonObject s : slaves) {
                dtls.add(s);
                for (JsonObject l : each(arr(b, "loads"))) {
                    if (!is(l, "productNumber", s(s, "productNumber")) || !is(l, "userId", s(s, "userId"))) continue;
                    JsonObject c = l.deepCopy();
                    c.addProperty("loadName", s(l, "loadType"));
                    loads.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("errormsg", slaves.isEmpty() ? "No Data Available" : "Success");
            o.add("slave_dtls", dtls);
            o.add("slave_product_dtls", loads);
            return o;
        });
        b.on("POST", w + "sendslavedtls-app", r -> {
            String no = r.p("productno"), user = r.p("userid");
            JsonObject board = board(b, no);
            if (board == null) return answer("Product number not available in production boards");
            if (find(arr(b, "panels"), "productNumber", no) != null) return answer("Product already registered");
            JsonObject s = newPanel(b, r, "Newly Added Device");
            s.addProperty("slaveSequence", Integer.parseInt(r.p("sno")));
            // a new slave brings three switched loads and one dimmer/fan load ("D" as the feed's 2nd-last char)
            for (int i = 1; i <= 4; i++) {
                String type = i < 4 ? "Electric_Bulb" : "Ceiling_Fan";
                JsonObject l = new JsonObject();
                l.addProperty("feedId", no + (i < 4 ? "L" : "D") + i);
                l.addProperty("feedCustProductId", nextId(arr(b, "loads"), "feedCustProductId"));
                l.addProperty("userId", user);
                l.addProperty("userName", s(find(arr(b, "users"), "userId", user), "userName"));
                l.addProperty("productName", s(s, "productName"));
                l.addProperty("area", s(s, "area"));
                l.addProperty("productNumber", no);
                l.addProperty("lastStatusValue", s(l, "feedId") + "L");
                l.addProperty("loadTypeId", String.valueOf(typeId(type)));
                l.addProperty("loadType", type);
                l.addProperty("feedType", i < 4 ? "L" : "D");
                l.addProperty("productType", s(board, "productName"));
                l.addProperty("productId", s(s, "productId"));
                l.addProperty("status", "0");
                l.addProperty("label", "");
                l.addProperty("lockStatus", "unlock");
                l.addProperty("channel", "");
                l.addProperty("slaveSequence", s.get("slaveSequence").getAsInt());
                l.addProperty("utterences", "");
                arr(b, "loads").add(l);
            }
            return answer("Success");
        });
        b.on("POST", w + "update-paneldtls-app-new", r -> {
            String no = r.p("productnumber"), user = r.p("updated_by");
            slaves(b, user);
            JsonObject s = find(arr(b, "panels"), "productNumber", no, "userId", user);
            if (s == null) return answer("No Data Available");
            int seq = Integer.parseInt(r.p("slavesequence"));
            s.addProperty("channel", r.p("channel"));
            s.addProperty("area", r.p("area"));
            s.addProperty("slaveSequence", seq);
            for (JsonObject l : each(arr(b, "loads"))) {
                if (!is(l, "productNumber", no)) continue;
                l.addProperty("channel", r.p("channel"));
                l.addProperty("area", r.p("area"));
                l.addProperty("slaveSequence", seq);
            }
            return answer("Success");
        });
        b.on("POST", w + "update-paneldtlsbasedonid", r -> {
            int n = 0;
            for (JsonObject o : each(r.json().getAsJsonArray("obj"))) {
                JsonObject l = find(arr(b, "loads"), "feedCustProductId", s(o, "feedCustProductId"));
                if (l == null) continue;
                l.addProperty("loadTypeId", s(o, "loadTypeId"));
                l.addProperty("loadType", s(o, "loadType"));
                if (o.has("utterances")) l.addProperty("utterences", s(o, "utterances"));
                n++;
            }
            return answer(n > 0 ? "Success" : "No Data Available");
        });
        b.on("GET", w + "delete-panelandslave", r -> {
            JsonObject p = find(arr(b, "panels"), "productId", r.p("productid"), "userId", r.p("userid"));
            if (p == null) return answer("No Data Available");
            arr(b, "panels").remove(p);
            removeAll(arr(b, "loads"), "productNumber", s(p, "productNumber"));
            return answer("Success");
        });

        // Remote tab (sensors)
        b.on("GET", w + "getsensordtls", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : each(arr(b, "sensors"))) if (is(s, "userId", r.p("userid"))) list.add(s);
            JsonObject inner = new JsonObject(), o = new JsonObject();
            inner.add("sensor_dtls", list);
            o.addProperty("errormsg", list.size() == 0 ? "No Data Available" : "Success");
            o.add("sensor_dtls", inner);
            return o;
        });
        b.on("POST", w + "sendsensordtls-app", r -> {
            String no = r.p("productno"), user = r.p("userid"), name = r.p("productname");
            if (board(b, no) == null) return answer("Product number not available in production boards");
            if (find(arr(b, "sensors"), "productNumber", no) != null) return answer("Product already registered");
            int seq = 1;
            for (JsonObject s : each(arr(b, "sensors"))) if (is(s, "userId", user)) seq++;
            int type = 0;
            for (int i = 0; i < SENSOR_TYPES.length; i++) if (SENSOR_TYPES[i].equals(name)) type = i;
            JsonObject s = new JsonObject();
            s.addProperty("userId", user);
            s.addProperty("sensorId", nextId(arr(b, "sensors"), "sensorId"));
            s.addProperty("sensorSequence", String.valueOf(seq));
            s.addProperty("sensorTypeId", String.valueOf(type + 1));
            s.addProperty("sensorType", SENSOR_TYPES[type]);
            s.addProperty("sensorName", name);
            s.addProperty("productNumber", no);
            s.addProperty("channel", "");
            s.addProperty("area", "Newly Added Device");
            s.addProperty("lastStatusValue", "0");
            arr(b, "sensors").add(s);
            return answer("Success");
        });
        b.on("POST", w + "updatesensordtls-app", r -> {
            JsonObject s = find(arr(b, "sensors"), "productNumber", r.p("productno"), "userId", r.p("id"));
            int type = Integer.parseInt(r.p("sensortypeid"));
            if (s == null || type < 1 || type > SENSOR_TYPES.length) return answer("No Data Available");
            s.addProperty("sensorTypeId", String.valueOf(type));
            s.addProperty("sensorType", SENSOR_TYPES[type - 1]);
            s.addProperty("channel", r.p("channel"));
            s.addProperty("area", r.p("area"));
            return answer("Success");
        });
        b.on("GET", w + "delete-sensor", r -> {
            JsonObject s = find(arr(b, "sensors"), "productNumber", r.p("productno"), "userId", r.p("userid"));
            if (s == null) return answer("No Data Available");
            arr(b, "sensors").remove(s);
            return answer("Success");
        });

        // "my home": the user's Sinric account, as the backend and Sinric itself see it
        b.on("GET", w + "get-sinricdtls", r -> {
            JsonObject a = find(sinric(b, "accounts"), "userId", r.p("userid"));
            if (a == null) throw new Backend.Status(404, "No Data Available");
            JsonObject o = new JsonObject();
            o.addProperty("sinricName", s(a, "email"));
            o.addProperty("sinricPassword", s(a, "password"));
            return o;
        });
        b.on("GET", w + "call-external-api", r -> {
            JsonObject a = find(sinric(b, "accounts"), "email", r.p("sinricemail"), "password", r.p("sinricpassword"));
            JsonArray devices = new JsonArray();
            if (a != null) {
                for (JsonObject d : each(sinric(b, "devices"))) {
                    if (is(d, "email", s(a, "email"))) devices.add(pick(d, "_id", "friendlyName", "description"));
                }
            }
            JsonObject all = new JsonObject(), o = new JsonObject();
            all.addProperty("success", a != null);
            all.addProperty("message", a != null ? "OK" : "Invalid credentials");
            all.add("devices", devices);
            o.add("Alldevices", all);
            o.addProperty("apikey", a == null ? null : s(a, "apikey"));
            return o;
        });
        b.on("POST", w + "update-deviceid-dtls", r -> {
            for (JsonObject k : each(r.json().getAsJsonArray("keyObj"))) {
                JsonObject l = find(arr(b, "loads"), "feedId", s(k, "feedid"), "userId", s(k, "userid"));
                if (l == null) continue;
                l.addProperty("deviceId", s(k, "deviceid"));
                l.addProperty("utterences", s(k, "utterences"));
            }
            return answer("Success");
        });
        b.on("POST", w + "home-all", r -> {
            String user = r.p("userid");
            slaves(b, user);
            JsonObject s = find(arr(b, "panels"), "productId", r.p("productid"), "userId", user);
            if (s == null) return answer("No Data Available");
            JsonObject l = new JsonObject();
            l.addProperty("feedId", r.p("feedid"));
            l.addProperty("feedCustProductId", nextId(arr(b, "loads"), "feedCustProductId"));
            l.addProperty("userId", user);
            l.addProperty("userName", s(find(arr(b, "users"), "userId", user), "userName"));
            l.addProperty("productName", s(s, "productName"));
            l.addProperty("area", s(s, "area"));
            l.addProperty("productNumber", s(s, "productNumber"));
            l.addProperty("lastStatusValue", r.p("feedid") + "L");
            l.addProperty("loadTypeId", String.valueOf(typeId("my home")));
            l.addProperty("loadType", "my home");
            l.addProperty("feedType", r.p("feedid"));
            l.addProperty("productType", s(s, "productName"));
            l.addProperty("productId", s(s, "productId"));
            l.addProperty("status", "0");
            l.addProperty("label", r.p("utterences"));
            l.addProperty("lockStatus", "unlock");
            l.addProperty("channel", s(s, "channel"));
            l.addProperty("slaveSequence", s.get("slaveSequence").getAsInt());
            l.addProperty("utterences", r.p("utterences"));
            l.addProperty("deviceId", r.p("deviceid"));
            arr(b, "loads").add(l);
            return answer("Success");
        });

        // Sinric (ApiClientSinric's base is the setting aven.sinric, pointed at /sinric/ here)
        b.on("POST", "/sinric/login", r -> {
            JsonObject a = find(sinric(b, "accounts"), "email", r.p("email"), "password", r.p("password"));
            if (a == null) throw new Backend.Status(401, "Invalid credentials");
            JsonObject o = new JsonObject(), m = new JsonObject();
            o.addProperty("message", "OK");
            o.addProperty("success", "true");
            o.addProperty("token", s(a, "token"));
            m.addProperty("apikey", s(a, "apikey"));
            o.add("sinricSModel", m);
            return o;
        });
        b.on("POST", "/sinric/devices", r -> {
            String auth = r.headers.get("authorization");
            JsonObject a = auth == null ? null : find(sinric(b, "accounts"), "token", auth.replaceFirst("^Bearer ", ""));
            if (a == null) throw new Backend.Status(401, "Unauthorized");
            JsonObject d = pick(r.json(), "friendlyName", "description", "deviceCategory");
            d.addProperty("email", s(a, "email"));
            d.addProperty("_id", "dev" + (sinric(b, "devices").size() + 1));
            sinric(b, "devices").add(d);
            JsonObject o = new JsonObject();
            o.addProperty("message", "OK");
            o.addProperty("success", true);
            return o;
        });
    }

    /**
     * The user's slaves: data.panels entries with a slaveSequence. A product number that only the
     * user's loads name gets its entry here first (from its loads), so that loads seeded alone list too.
     */
    static List<JsonObject> slaves(Backend b, String user) {
        JsonArray panels = arr(b, "panels");
        for (JsonObject l : each(arr(b, "loads"))) {
            if (!is(l, "userId", user) || find(panels, "productNumber", s(l, "productNumber")) != null) continue;
            JsonObject s = pick(l, "userId", "productNumber", "productId", "productName", "channel", "area");
            s.addProperty("slaveSequence", l.has("slaveSequence") ? l.get("slaveSequence").getAsInt() : 1);
            panels.add(s);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : each(panels)) if (is(p, "userId", user) && p.has("slaveSequence")) out.add(p);
        out.sort(Comparator.comparingInt(p -> p.get("slaveSequence").getAsInt()));
        return out;
    }

    static JsonObject board(Backend b, String no) {
        if (no == null) return null;
        for (JsonObject x : each(arr(b, "boards"))) {
            if (no.equalsIgnoreCase(s(x, "modelNo")) || no.equals(s(x, "productNumber"))) return x;
        }
        return null;
    }

    static int typeId(String type) {
        for (int i = 0; i < SLAVE_LOAD_TYPES.length; i++) if (SLAVE_LOAD_TYPES[i].equals(type)) return i + 1;
        return 0;
    }

    static JsonArray types(String[] names, String nameKey, String idKey) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, String.valueOf(i + 1));
            o.addProperty(nameKey, names[i]);
            out.add(o);
        }
        return out;
    }

    /** MainDetailsFragment.Responce: the app reads "message" for some calls and "errormsg" for others. */
    static JsonObject answer(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("message", msg);
        o.addProperty("errormsg", msg);
        return o;
    }

    static JsonArray arr(Backend b, String key) {
        if (!b.data.has(key)) b.data.add(key, new JsonArray());
        return b.data.getAsJsonArray(key);
    }

    static JsonArray sinric(Backend b, String key) {
        if (!b.data.has("sinric")) b.data.add("sinric", new JsonObject());
        JsonObject s = b.data.getAsJsonObject("sinric");
        if (!s.has(key)) s.add(key, new JsonArray());
        return s.getAsJsonArray(key);
    }

    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first object whose fields equal the given key/value pairs. */
    static JsonObject find(JsonArray a, String... kv) {
        for (JsonObject o : each(a)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= is(o, kv[i], kv[i + 1]);
            if (all) return o;
        }
        return null;
    }

    static void removeAll(JsonArray a, String key, String value) {
        for (JsonObject o : each(a)) if (is(o, key, value)) a.remove(o);
    }

    /** User ids match in any case, as at log-in (the app sends the name as typed or upper-cased). */
    static boolean is(JsonObject o, String key, String value) {
        return value != null && (key.equals("userId") ? value.equalsIgnoreCase(s(o, key)) : value.equals(s(o, key)));
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    /** One more than the largest number among the entries' key (1000 for none). */
    /** A hub or slave that the app registers, kept in "panels". */
    static JsonObject newPanel(Backend b, Backend.Req r, String area) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", r.p("userid"));
        p.addProperty("customerId", r.p("Customer_Id"));
        p.addProperty("productNumber", r.p("productno"));
        p.addProperty("productId", nextId(arr(b, "panels"), "productId"));
        p.addProperty("productName", r.p("productname"));
        p.addProperty("channel", "");
        p.addProperty("area", area);
        arr(b, "panels").add(p);
        return p;
    }

    static String nextId(JsonArray a, String key) {
        int max = 999;
        for (JsonObject o : each(a)) {
            try {
                max = Math.max(max, Integer.parseInt(s(o, key)));
            } catch (RuntimeException notNumber) {
            }
        }
        return String.valueOf(max + 1);
    }
}
