/*
 * Stand-in for the app's backend, not the real one: the endpoints of the IR blaster screens. State in
 * b.data "ir": "models" {modelId, modelName}; "codes" (key codes, IRBlaster field names; rows with an empty
 * userId are a model's stock codes, the others were learned by a user's blaster); "remotes" (saved remotes,
 * IRBlaster field names); "blasters" (registered blasters). AC relays come from "loads" by productName.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

class IrApi {

    static void register(Backend b) {
        b.on("GET", "/iot/available-IR-Remotes", r -> mine(list(b, "remotes"), r));
        b.on("GET", "/iot/getting-IR-Blaster-records", r -> mine(list(b, "codes"), r));
        b.on("GET", "/iot/register-getting-api", r -> mine(list(b, "codes"), r));
        b.on("GET", "/iot/getting-basedon-protocol", r -> where(mine(list(b, "codes"), r), "protocol", r.p("protocol")));
        b.on("GET", "/iot/getting-basedon-modelname-reg", r -> where(list(b, "codes"), "modelName", r.p("modelname")));
        b.on("GET", "/iot/getting-available-remote-models", r -> list(b, "models"));
        b.on("GET", "/iot/blaster-drop-down-dtls", r -> list(b, "models"));
        b.on("GET", "/iot/delete-IR-Blaster-value", r -> {
            boolean gone = false;
            for (Iterator<JsonElement> it = list(b, "remotes").iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (isMine(o, r) && is(o, "remoteId", r.p("remoteid"))) {
                    it.remove();
                    gone = true;
                }
            }
            if (!gone) throw new Backend.Status(404, "No such remote");
            return message("Remote deleted");
        });
        // the relays of the user's boards of that product (the app asks for "ACMR-04")
        b.on("POST", "/iot/remote-relay-configuration", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("loads")) {
                JsonObject l = e.getAsJsonObject();
                if (!is(l, "userId", r.p("userid")) || !is(l, "productName", r.p("productname"))) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"feedId", "loadTypeId", "lastStatusValue"}) o.add(k, l.get(k));
                out.add(o);
            }
            return out;
        });
        b.on("POST", "/iot/adding-remote", r -> {
            need(r, "userid", "productnumber", "modelname", "blasterid");
            JsonObject o = copy(r, "remoteid:remoteId", "userid:userId", "productnumber:productNumber", "modelid:modelId",
                    "modelname:modelName", "blasterid:blasterId", "remoteactionid:remoteActionId", "remotename:remoteName",
                    "protocol:protocol", "area:area", "feedid:feedId");
            list(b, "remotes").add(o);
            return message("Remote added successfully");
        });
        b.on("POST", "/iot/insert-IR-blaster-app", r -> {
            need(r, "userid", "productnumber", "blasterid");
            list(b, "blasters").add(copy(r, "userid:userId", "productnumber:productNumber", "blasterid:blasterId",
                    "modelid:modelId", "modelname:modelName"));
            return message("Blaster registered");
        });
        // the key codes of the remote's model: its stock codes and those the user's blaster learned
        b.on("POST", "/iot/getting-IR-Blaster-Control-views", r -> {
            String name = "";
            for (JsonElement e : mine(list(b, "remotes"), r)) {
                if (is(e.getAsJsonObject(), "remoteId", r.p("remoteid"))) name = e.getAsJsonObject().get("remoteName").getAsString();
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : where(list(b, "codes"), "modelName", r.p("modelname"))) {
                JsonObject c = e.getAsJsonObject();
                if (!is(c, "userId", "") && !isMine(c, r)) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("remoteId", r.p("remoteid"));
                o.addProperty("remoteName", name);
                out.add(o);
            }
            return out;
        });
        // names a learned code: its key (functionality), remote and model; a new model name joins the models
        b.on("POST", "/iot/submit-unregistered-data", r -> {
            JsonObject c = code(b, r);
            if (!is(c, "blasterId", r.p("blasterid"))) throw new Backend.Status(404, "No such code");
            c.addProperty("functionality", r.p("functionality"));
            c.addProperty("remoteName", r.p("remotename"));
            c.addProperty("modelName", r.p("modelname"));
            JsonArray models = list(b, "models");
            if (where(models, "modelName", r.p("modelname")).size() == 0) {
                JsonObject m = new JsonObject();
                m.addProperty("modelId", String.valueOf(models.size() + 1));
                m.addProperty("modelName", r.p("modelname"));
                models.add(m);
            }
            return message("Updated successfully");
        });
        b.on("POST", "/iot/update-IR-Blaster-values", r -> {
            JsonObject c = code(b, r);
            c.addProperty("functionality", r.p("functionality"));
            c.addProperty("remoteName", r.p("remotename"));
            return message("Updated successfully");
        });
    }

    private static JsonArray list(Backend b, String key) {
        return b.data.getAsJsonObject("ir").getAsJsonArray(key);
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value);
    }

    private static boolean isMine(JsonObject o, Backend.Req r) {
        return is(o, "userId", r.p("userid")) && is(o, "productNumber", r.p("productnumber"));
    }

    private static JsonArray where(JsonArray a, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (is(e.getAsJsonObject(), key, value)) out.add(e);
        return out;
    }

    private static JsonArray mine(JsonArray a, Backend.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (isMine(e.getAsJsonObject(), r)) out.add(e);
        return out;
    }

    /** The user's learned code with the request's remoteactionid. */
    private static JsonObject code(Backend b, Backend.Req r) {
        for (JsonElement e : mine(list(b, "codes"), r)) {
            if (is(e.getAsJsonObject(), "remoteActionId", r.p("remoteactionid"))) return e.getAsJsonObject();
        }
        throw new Backend.Status(404, "No such code");
    }

    private static void need(Backend.Req r, String... names) {
        for (String n : names) {
            if (r.p(n) == null || r.p(n).isEmpty()) throw new Backend.Status(400, "Missing " + n);
        }
    }

    /** A new object with the request's fields under the app's JSON names ("requestName:jsonName"). */
    private static JsonObject copy(Backend.Req r, String... pairs) {
        JsonObject o = new JsonObject();
        for (String p : pairs) {
            String[] kv = p.split(":");
            o.addProperty(kv[1], r.p(kv[0]) == null ? "" : r.p(kv[0]));
        }
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
