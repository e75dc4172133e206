/*
 * Stand-in for the hub device in the home (not the real hardware): it keeps the state of its loads and
 * answers the app's commands over the LAN (HTTP GET http://<ip_address>/<command>, /status, /ipget, /avenKey)
 * and over the Particle cloud stand-in's MQTT broker (property particle.broker): it listens on
 * "<UserId>/<productNumber>slave" and answers on "<UserId>/<productNumber>status" (lock changes on "...hubstatus").
 *
 * Protocol (as the app parses it): a command is <feedId><op>[<channel>], feedId 14 characters (board 4 + 8 + "S<n>"
 * for a switch or "D<n>" for a fan/dimmer); op H/U = on or one level up, L/D = off or one level down, F = toggle.
 * The answer is <feedId><state><channel>: a switch's state is H or L, a level load's one of "02571" (levels 0..4).
 * A sensor (b.data "sensors", id = productNumber) takes <id>H|L and answers the same. "rs@<board4>lock<ch>" and
 * "...unlock<ch>" set the lock of a board's loads, answered as "<board4>lock<ch>". /status and the cloud "ipget"
 * give a board's state as <prefix12>TS<switches 0|1>[D<levels>]. An IR command ("ir@...") is answered "ir_sent";
 * "Slave@..." registers a slave (see command).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HubDevice implements MqttCallback {

    static final String LEVELS = "02571";

    private final Backend backend;
    private final JsonObject own;
    /** The Wi-Fi name the hub reports with its address to "ipget". */
    public String ssid = "AvenHome";
    /** Every command received, in order (LAN and cloud). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private String lastPrefix;
    private HttpServer http;
    private MqttClient mqtt;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    /** A hub whose loads are those of the backend's state (shared: what one changes the other sees). */
    public HubDevice(Backend backend) {
        this.backend = backend;
        this.own = null;
    }

    /** A hub with the loads of standin/seed.json. */
    public HubDevice() {
        this.backend = null;
        this.own = new JsonParser().parse(new InputStreamReader(
                HubDevice.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the LAN server on 127.0.0.1:httpPort (0 = any free port) and joins the broker; returns the port. */
    public int start(int httpPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        try {
            mqtt = new MqttClient(System.getProperty("particle.broker", "tcp://127.0.0.1:1883"),
                    MqttClient.generateClientId(), new MemoryPersistence());
            mqtt.setCallback(this);
            mqtt.connect();
            mqtt.subscribe("+/+", 0);
        } catch (MqttException e) {
            System.err.println("hub stand-in: no broker, LAN only: " + e);
            mqtt = null;
        }
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        sender.shutdownNow();
        try {
            if (mqtt != null) {
                mqtt.disconnect();
                mqtt.close();
            }
        } catch (MqttException ignored) {
        }
    }

    /** The backend's lock when the state is the backend's. */
    private Object lock() {
        return backend != null ? backend : this;
    }

    private Iterable<JsonElement> list(String key) {
        return (backend != null ? backend.data : own).getAsJsonArray(key);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String cmd = ex.getRequestURI().getPath().substring(1);
        String address = "127.0.0.1:" + port();
        JsonObject o = new JsonObject();
        synchronized (lock()) {
            received.add(cmd);
            if (cmd.equals("ipget")) {
                o.addProperty("status", "ipget");
                address += "/" + ssid;
            } else if (cmd.equals("avenKey")) {
                o.addProperty("status", "avenKey");
            } else if (cmd.equals("status")) {
                o.addProperty("status", boardState(lastPrefix));
            } else {
                String answer = command(cmd, null);
                o.addProperty("status", answer == null ? "unknown" : answer);
            }
        }
        o.addProperty("ip_address", address);
        byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (!topic.endsWith("slave")) return;
        String base = topic.substring(0, topic.length() - "slave".length());
        String user = topic.substring(0, topic.indexOf('/'));
        String cmd = new String(message.getPayload(), StandardCharsets.UTF_8);
        List<String[]> out = new ArrayList<>();
        synchronized (lock()) {
            received.add(cmd);
            if (cmd.startsWith("ir@")) {
                out.add(new String[]{base + "status", "ir_sent"});
            } else if (cmd.equals("ipget")) {
                for (String prefix : prefixes(user)) out.add(new String[]{base + "status", boardState(prefix)});
            } else {
                String answer = command(cmd, user);
                if (answer != null) out.add(new String[]{base + (cmd.startsWith("rs@") ? "hubstatus" : "status"), answer});
            }
        }
        sender.execute(() -> {
            for (String[] m : out) {
                try {
                    mqtt.publish(m[0], m[1].getBytes(StandardCharsets.UTF_8), 0, false);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Applies one command; returns the answer, or null when no load or sensor has that id. */
    private String command(String cmd, String user) {
        // Slave registration (OTA screen): "Slave@reg<board4><ch>" is answered "<board4>cng" (the slave
        // must be cleared first), "Slave@<board4>clr..." is answered "slave_ota_set".
        if (cmd.startsWith("Slave@reg") && cmd.length() >= 13) return cmd.substring(9, 13) + "cng";
        if (cmd.startsWith("Slave@") && cmd.contains("clr")) return "slave_ota_set";
        if (cmd.startsWith("rs@") && cmd.length() > 7) {
            String board = cmd.substring(3, 7), rest = cmd.substring(7);
            String lock = rest.startsWith("unlock") ? "unlock" : rest.startsWith("lock") ? "lock" : null;
            if (lock == null) return null;
            for (JsonObject l : loads(user)) {
                if (l.get("feedId").getAsString().startsWith(board)) l.addProperty("lockStatus", lock);
            }
            return board + rest;
        }
        JsonObject target = null;
        String id = "";
        for (JsonObject l : loads(user)) {
            String f = l.get("feedId").getAsString();
            if (cmd.startsWith(f) && cmd.length() > f.length() && f.length() > id.length()) {
                target = l;
                id = f;
            }
        }
        for (JsonElement e : list("sensors")) {
            String f = e.getAsJsonObject().get("productNumber").getAsString();
            if (target == null && cmd.startsWith(f) && cmd.length() > f.length()) {
                target = e.getAsJsonObject();
                id = f;
            }
        }
        if (target == null) return null;
        char op = cmd.charAt(id.length());
        String channel = cmd.substring(id.length() + 1);
        String last = target.has("lastStatusValue") ? target.get("lastStatusValue").getAsString() : "";
        char state = last.isEmpty() ? 'L' : last.charAt(last.length() - 1);
        boolean level = id.length() == 14 && id.charAt(12) == 'D';
        if (level) {
            int now = Math.max(0, LEVELS.indexOf(state));
            int next = op == 'H' || op == 'U' ? Math.min(4, now + 1) : op == 'L' || op == 'D' ? Math.max(0, now - 1)
                    : op == 'F' ? (now == 0 ? 1 : 0) : now;
            state = LEVELS.charAt(next);
        } else {
            state = op == 'H' || op == 'U' ? 'H' : op == 'L' || op == 'D' ? 'L' : op == 'F' ? (state == 'H' ? 'L' : 'H') : state;
        }
        target.addProperty("lastStatusValue", id + state);
        if (id.length() == 14) lastPrefix = id.substring(0, 12);
        return id + state + channel;
    }

    /** The loads of that user (all loads when user is null). */
    private List<JsonObject> loads(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("loads")) {
            JsonObject l = e.getAsJsonObject();
            if (user == null || l.get("userId").getAsString().equalsIgnoreCase(user)) out.add(l);
        }
        return out;
    }

    /** The 12-character prefixes of the boards of that user, in seed order. */
    private Set<String> prefixes(String user) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject l : loads(user)) {
            String f = l.get("feedId").getAsString();
            if (f.length() == 14) out.add(f.substring(0, 12));
        }
        return out;
    }

    /** <prefix>TS<switch states 0|1>[D<levels>] of one board (the first board when prefix is null). */
    private String boardState(String prefix) {
        if (prefix == null) prefix = prefixes(null).iterator().next();
        StringBuilder s = new StringBuilder(), d = new StringBuilder();
        for (JsonObject l : loads(null)) {
            String f = l.get("feedId").getAsString();
            if (f.length() != 14 || !f.startsWith(prefix) || !Character.isDigit(f.charAt(13))) continue;
            String v = l.get("lastStatusValue").getAsString();
            char state = v.charAt(v.length() - 1);
            if (f.charAt(12) == 'D') d.append(state);
            else s.append(state == 'H' ? '1' : '0');
        }
        return prefix + "TS" + s + (d.length() > 0 ? "D" + d : "");
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
