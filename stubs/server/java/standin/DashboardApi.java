/*
 * Stand-in backend endpoints of the energy dashboards and the door-sensor day screen, not the real server.
 * Seed key "dash": "power_readings" [{userId, feedId, daysAgo, hour, watts}] (one load's mean power over
 * that hour, daysAgo counted back from today) and "doorsensor_records" [{userId, productNumber, area,
 * sensorType, daysAgo, time "HH:mm:ss"}]. Units are kWh = watts / 1000 per hourly reading, summed over loads.
 * Day and week answer running totals (the apps' difference buttons and week total read them so);
 * month answers each day's units and year each month's. Times are "dd-MM-yy hh:mm:ss a" (20 characters).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class DashboardApi {

    /** The apps' request dates: dd-MMM-yyyy, any case ("01-AUG-2019" from the year view's labels). */
    static final DateTimeFormatter ASKED = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("dd-MMM-yyyy").toFormatter(Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yy hh:mm:ss a", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);

    static void register(Backend b) {
        b.on("GET", "/iot/reports/live-power-units", r -> {
            LocalDate d = LocalDate.parse(r.p("date"), ASKED);
            JsonArray rows = new JsonArray();
            double sum = 0;
            for (Map.Entry<Integer, Double> h : hours(b, r.p("userid"), d).entrySet()) {
                sum += h.getValue();
                rows.add(row("conTime", d.atTime(h.getKey(), 0).format(TIME), sum));
            }
            JsonObject cursor = new JsonObject();
            cursor.add("hour_cons_cursor", newestFirst(rows));
            JsonObject out = new JsonObject();
            out.add("hour_cons_cursor", cursor);
            out.addProperty("tot_consumption", round(sum));
            return out;
        });
        b.on("GET", "/iot/reports/get-week-power-units", r -> {
            LocalDate d = LocalDate.parse(r.p("date"), ASKED);
            JsonArray rows = new JsonArray();
            double sum = 0;
            // the week runs from its Sunday up to the asked day
            for (LocalDate day = d.minusDays(d.getDayOfWeek().getValue() % 7); !day.isAfter(d); day = day.plusDays(1)) {
                sum += units(b, r.p("userid"), day);
                rows.add(row("conDay", day.format(DAY), sum));
            }
            JsonObject out = new JsonObject();
            out.add("week_cons", newestFirst(rows));
            return out;
        });
        b.on("GET", "/iot/reports/get-month-power-units", r -> {
            LocalDate first = LocalDate.parse(r.p("date"), ASKED).withDayOfMonth(1);
            JsonArray rows = new JsonArray();
            LocalDate end = min(first.plusMonths(1).minusDays(1), LocalDate.now());
            for (LocalDate day = first; !day.isAfter(end); day = day.plusDays(1)) {
                rows.add(row("conDay", day.format(DAY), units(b, r.p("userid"), day)));
            }
            JsonObject cursor = new JsonObject();
            cursor.add("month_cons", newestFirst(rows));
            JsonObject out = new JsonObject();
            out.add("month_cons_cursor", cursor);
            return out;
        });
        b.on("GET", "/iot/reports/get-year-power-units", r -> {
            LocalDate jan = LocalDate.parse(r.p("date"), ASKED).withDayOfYear(1);
            JsonArray rows = new JsonArray();
            for (LocalDate m = jan; m.getYear() == jan.getYear() && !m.isAfter(LocalDate.now()); m = m.plusMonths(1)) {
                double sum = 0;
                for (LocalDate day = m; day.getMonth() == m.getMonth(); day = day.plusDays(1)) {
                    sum += units(b, r.p("userid"), day);
                }
                // upper case, as the month view matches the label it is handed ("AUG-2019")
                rows.add(row("conDay", m.format(MONTH).toUpperCase(Locale.ENGLISH), sum));
            }
            JsonObject out = new JsonObject();
            out.add("year_cons", newestFirst(rows));
            return out;
        });
        b.on("GET", "/iot/get-doorsensor-records", r -> {
            LocalDate d = r.p("date") == null ? null : LocalDate.parse(r.p("date"), ASKED);
            TreeMap<LocalDateTime, JsonObject> found = new TreeMap<>();
            for (JsonElement e : list(b, "doorsensor_records")) {
                JsonObject s = e.getAsJsonObject();
                LocalDateTime at = LocalDate.now().minusDays(s.get("daysAgo").getAsInt())
                        .atTime(LocalTime.parse(s.get("time").getAsString()));
                if (!s.get("userId").getAsString().equalsIgnoreCase(r.p("userid")) || d != null && !at.toLocalDate().equals(d)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"userId", "productNumber", "area", "sensorType"}) o.add(k, s.get(k));
                o.addProperty("updateTime", at.format(TIME));
                found.put(at, o);
            }
            return new ArrayList<>(found.descendingMap().values());
        });
    }

    /** The user's units of one day, hour by hour, from all loads' readings. */
    static TreeMap<Integer, Double> hours(Backend b, String userId, LocalDate day) {
        TreeMap<Integer, Double> out = new TreeMap<>();
        for (JsonElement e : list(b, "power_readings")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userId").getAsString().equalsIgnoreCase(userId)
                    && LocalDate.now().minusDays(p.get("daysAgo").getAsInt()).equals(day)) {
                out.merge(p.get("hour").getAsInt(), p.get("watts").getAsDouble() / 1000, Double::sum);
            }
        }
        return out;
    }

    static double units(Backend b, String userId, LocalDate day) {
        double sum = 0;
        for (double u : hours(b, userId, day).values()) sum += u;
        return sum;
    }

    static JsonArray list(Backend b, String key) {
        JsonObject dash = b.data.getAsJsonObject("dash");
        return dash == null || !dash.has(key) ? new JsonArray() : dash.getAsJsonArray(key);
    }

    static JsonObject row(String labelKey, String label, double units) {
        JsonObject o = new JsonObject();
        o.addProperty(labelKey, label);
        o.addProperty("totCons", round(units));
        return o;
    }

    /** The apps reverse what they get, so the server answers the latest row first. */
    static JsonArray newestFirst(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    static double round(double units) {
        return Math.round(units * 1000) / 1000.0;
    }

    static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }
}
