/*
 * The login part of the backend stand-in (not the real server): log-in with its OTP step, notification
 * tokens, the user's loads, the users of a customer, forgotten passwords and customer sign-up.
 * State in Backend.data: "users", "customers", "panels", "loads", "locations", "customerCategories",
 * and "login" {"tokens": [registered notification tokens], "otps": {id: last OTP sent},
 * "storeVersion": the version that the app store's details page (aven.store) offers}.
 * Each OTP is also mailed to the account's address (subject "OTP", the OTP as body) through the SMTP stand-in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

class LoginApi {
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Backend.Handler login = r -> login(b, r);
        b.on("GET", "/iot/auth/login", login);
        b.on("POST", "/iot/auth/login", login);
        b.on("POST", "/iot/insert-token", r -> insertToken(b, r));
        b.on("GET", "/iot/delete-token", r -> deleteToken(b, r));
        b.on("GET", "/iot/panel-slave-records-details", r -> slaves(b, r));
        b.on("GET", "/iot/user-details-app", r -> usersOfCustomer(b, r));
        b.on("GET", "/iot/forgot-password", r -> forgot(b, r, "users", "userId", r.p("userid")));
        b.on("GET", "/iot/customer-forgot-password", r -> forgot(b, r, "customers", "loginId", r.p("customerloginid")));
        b.on("GET", "/iot/user-forgot-change-password", r -> change(b, "users", "userId", r.p("userid"), r.p("newpassword")));
        b.on("GET", "/iot/customer-forgot-change-password", r -> change(b, "customers", "loginId", r.p("custloginid"), r.p("newpassword")));
        b.on("GET", "/iot/location-details", r -> b.data.get("locations"));
        b.on("GET", "/iot/get-customercategory", r -> b.data.get("customerCategories"));
        b.on("POST", "/iot/customerdatasubmit-app", r -> saveCustomer(b, r));
        b.on("GET", "/store/apps/details", r -> "<html><body><div><span>Current Version</span><span>"
                + state(b).get("storeVersion").getAsString() + "</span></div></body></html>");
    }

    /** The first entry of data[list] whose field equals value (ignoring case), or null. */
    static JsonObject find(Backend b, String list, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : b.data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equalsIgnoreCase(o.get(field).getAsString())) return o;
        }
        return null;
    }

    private static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject state(Backend b) {
        return b.data.getAsJsonObject("login");
    }

    /** A new OTP for the account, kept and mailed to its address (subject "OTP") as the server does. */
    private static String newOtp(Backend b, String id, JsonObject who) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        state(b).getAsJsonObject("otps").addProperty(id, otp);
        com.icegreen.greenmail.util.GreenMailUtil.sendTextEmail(who.get("email").getAsString(), "noreply@aven.test", "OTP",
                otp, new com.icegreen.greenmail.util.ServerSetup(Integer.getInteger("aven.smtp.port", 3025), "127.0.0.1", "smtp"));
        return otp;
    }

    /** Wrong name or password: a message. A phone token not yet registered for the user: an OTP first. */
    private static Object login(Backend b, Backend.Req r) {
        JsonObject user = find(b, "users", "userId", r.p("name"));
        if (user == null || !user.get("password").getAsString().equals(r.p("password"))) {
            return message("Invalid UserId or Password");
        }
        String userId = user.get("userId").getAsString();
        String tokenid = r.p("tokenid") == null ? "" : r.p("tokenid");
        JsonObject panel = find(b, "panels", "userId", userId);
        boolean known = false;
        for (JsonElement e : state(b).getAsJsonArray("tokens")) {
            JsonObject t = e.getAsJsonObject();
            known |= userId.equalsIgnoreCase(t.get("userid").getAsString()) && tokenid.equals(t.get("tokenid").getAsString());
        }
        JsonObject out = new JsonObject();
        out.add("email", user.get("email"));
        if (!known) {
            out.addProperty("message", "OTP sent");
            out.addProperty("otp", newOtp(b, userId, user));
            if (panel != null) out.add("productno", panel.get("productNumber"));
            return out;
        }
        out.addProperty("message", "Success");
        JsonArray prlist = new JsonArray();
        if (panel != null) {
            JsonObject p = new JsonObject();
            for (String k : new String[]{"userId", "userName", "cloudName", "cloudKey", "ssid", "discoveryIpAddr"}) {
                p.add(k, user.get(k));
            }
            p.add("productNumber", panel.get("productNumber"));
            prlist.add(p);
        }
        out.add("prlist", prlist);
        return out;
    }

    private static Object insertToken(Backend b, Backend.Req r) {
        if (find(b, "users", "userId", r.p("userid")) == null) return message("Invalid user");
        JsonArray tokens = state(b).getAsJsonArray("tokens");
        JsonObject t = new JsonObject();
        t.addProperty("userid", r.p("userid"));
        t.addProperty("productno", r.p("productno"));
        t.addProperty("tokenid", r.p("tokenid") == null ? "" : r.p("tokenid"));
        t.addProperty("sensor_tokenid", String.valueOf(tokens.size() + 1));
        tokens.add(t);
        JsonObject out = message("Success");
        out.add("sensor_tokenid", t.get("sensor_tokenid"));
        return out;
    }

    private static Object deleteToken(Backend b, Backend.Req r) {
        JsonArray tokens = state(b).getAsJsonArray("tokens");
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i).getAsJsonObject().get("sensor_tokenid").getAsString().equals(r.p("sensor_tokenid"))) {
                tokens.remove(i);
                return message("Success");
            }
        }
        return message("No such token");
    }

    /** The user's hub and the loads of its slaves ("loads" entries as they are). */
    private static Object slaves(Backend b, Backend.Req r) {
        String userId = r.p("userid");
        JsonObject panel = find(b, "panels", "userId", userId);
        JsonArray loads = new JsonArray();
        Set<String> slaves = new HashSet<>();
        for (JsonElement e : b.data.getAsJsonArray("loads")) {
            JsonObject l = e.getAsJsonObject();
            if (userId != null && userId.equalsIgnoreCase(l.get("userId").getAsString())) {
                loads.add(l);
                slaves.add(l.get("productId").getAsString());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("productno", panel == null ? null : panel.get("productNumber").getAsString());
        out.addProperty("slavecnt", String.valueOf(slaves.size()));
        out.add("slaves", loads);
        return out;
    }

    /** The users of a customer, for the customer's login. */
    private static Object usersOfCustomer(Backend b, Backend.Req r) {
        JsonObject customer = find(b, "customers", "loginId", r.p("customername"));
        if (customer == null || !customer.get("password").getAsString().equals(r.p("customerpassword"))) {
            return message("Invalid Customer Name or Password");
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("customerId").equals(customer.get("customerId"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"customerId", "userId", "userName", "password"}) o.add(k, u.get(k));
                o.add("customersName", customer.get("name"));
                users.add(o);
            }
        }
        JsonObject dtls = new JsonObject();
        dtls.add("User_dtls", users);
        JsonObject out = message("Success");
        out.add("User_dtls", dtls);
        return out;
    }

    /** An OTP for the account found by its id, e-mail or mobile number. */
    private static Object forgot(Backend b, Backend.Req r, String list, String idField, String id) {
        JsonObject who = find(b, list, idField, id);
        if (who == null) who = find(b, list, "email", r.p("email"));
        if (who == null) who = find(b, list, "mobile", r.p("mobileno"));
        if (who == null) return message("No account with these details");
        String found = who.get(idField).getAsString();
        JsonObject out = message("Success");
        out.addProperty("otp", newOtp(b, found, who));
        out.addProperty("userid", found);
        out.add("email", who.get("email"));
        return out;
    }

    private static Object change(Backend b, String list, String idField, String id, String newPassword) {
        JsonObject who = find(b, list, idField, id);
        if (who == null || newPassword == null || newPassword.isEmpty()) return message("No account with these details");
        who.addProperty("password", newPassword);
        JsonObject out = message("Your password has been changed");
        out.add("emailid", who.get("email"));
        out.addProperty("password", newPassword);
        out.add("userid", who.get(idField));
        return out;
    }

    /** Keeps a new customer (unique login id) so that it can log in. */
    private static Object saveCustomer(Backend b, Backend.Req r) {
        String loginId = r.p("customerLoginId");
        String password = r.p("password");
        if (loginId == null || loginId.isEmpty() || password == null || password.isEmpty()) {
            return message("Customer login id and password are required");
        }
        if (find(b, "customers", "loginId", loginId) != null) return message("Customer login id already exists");
        JsonArray customers = b.data.getAsJsonArray("customers");
        int id = 0;
        for (JsonElement e : customers) id = Math.max(id, e.getAsJsonObject().get("customerId").getAsInt());
        JsonObject c = new JsonObject();
        c.addProperty("customerId", id + 1);
        c.addProperty("loginId", loginId);
        c.addProperty("name", r.p("customerName"));
        c.addProperty("email", r.p("email"));
        c.addProperty("mobile", r.p("mobileNo"));
        c.addProperty("password", password);
        c.addProperty("address", r.p("address"));
        c.addProperty("locationId", r.p("locationId"));
        c.addProperty("categoryId", r.p("categoryId"));
        customers.add(c);
        JsonObject out = message("Success");
        out.addProperty("customerID", String.valueOf(id + 1));
        out.add("customerName", c.get("name"));
        return out;
    }
}
