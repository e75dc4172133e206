/*
 * Stand-in for the app's backend, not the real one: the endpoints of the home screen and the settings
 * group (label edit, a discovered hub address, AWE switch, notification flags; LoginApi drops the token on
 * logout). State lives in b.data: "users" (discoveryIpAddr, ssid), "loads" (labels), "home" {"awe": {productNumber: "true"|"false"}, "notifications": {userId: "10110"}}.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

    static void register(Backend b) {
        b.on("POST", "/iot/update-label", r -> {
            for (JsonElement e : b.data.getAsJsonArray("loads")) {
                JsonObject load = e.getAsJsonObject();
                if (str(load, "feedId").equals(r.p("feedid")) && str(load, "userId").equalsIgnoreCase(r.p("userid"))) {
                    load.addProperty("label", r.p("label"));
                    return message("Success");
                }
            }
            throw new Backend.Status(404, "No such load");
        });
        b.on("POST", "/iot/insert-disc-stored", r -> { // the login reply gives the address back (discoveryIpAddr)
            JsonObject user = LoginApi.find(b, "users", "userId", r.p("userid"));
            if (user == null) throw new Backend.Status(404, "Invalid user");
            user.addProperty("discoveryIpAddr", r.p("ipaddress"));
            user.addProperty("ssid", r.p("ssid"));
            return message("Success");
        });
        b.on("GET", "/iot/awe-api-status", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("aweToken", awe(b).has(panel(b, r.p("productno"))) ? str(awe(b), r.p("productno")) : "false");
            return o;
        });
        b.on("GET", "/iot/awe-api-app", r -> {
            awe(b).addProperty(panel(b, r.p("productno")), "true".equals(r.p("token")) ? "true" : "false");
            return message("SUCCESS");
        });
        b.on("POST", "/iot/get-custom-notification", r -> {
            String flags = str(home(b, "notifications"), r.p("userid"));
            if (flags.isEmpty()) return message("No Data Availabale");
            JsonObject o = message("Success");
            o.addProperty("data", flags);
            return o;
        });
        b.on("POST", "/iot/set-custom-notification", r -> {
            String flags = r.p("functionality");
            if (r.p("userid") == null || flags == null || !flags.matches("[01]{5}")) throw new Backend.Status(400, "Invalid data");
            home(b, "notifications").addProperty(r.p("userid"), flags);
            JsonObject o = message("Success");
            o.addProperty("data", flags);
            return o;
        });
    }

    /** The productno of a seeded or added hub, else 404. */
    private static String panel(Backend b, String productno) {
        for (JsonElement e : b.data.getAsJsonArray("panels")) {
            if (str(e.getAsJsonObject(), "productNumber").equals(productno)) return productno;
        }
        throw new Backend.Status(404, "No such product");
    }

    private static JsonObject awe(Backend b) {
        return home(b, "awe");
    }

    private static JsonObject home(Backend b, String key) {
        if (!b.data.has("home")) b.data.add("home", new JsonObject());
        JsonObject home = b.data.getAsJsonObject("home");
        if (!home.has(key)) home.add(key, new JsonObject());
        return home.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return key != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject message(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m);
        return o;
    }
}
