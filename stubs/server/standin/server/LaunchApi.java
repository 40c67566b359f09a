// Stand-in backend: the routes of the app's launch and of the guest home dashboard (see StandInServer):
// the emergency notice, the caller's address, notices and the app version, device connection states
// and the dashboard weather (from data/launch-weather.json). The push token's account and sessions
// are AccountApi's, the dashboard ad DeviceApi's.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LaunchApi {
    private static final String[] COLORS = {"#2E7D32", "#F9A825", "#EF6C00", "#C62828"};
    private static final String[][] COMMENTS = {
            {"UV is low today.", "Moderate UV: wear sunscreen outdoors.", "High UV: use SPF 30+ and a hat.", "Very high UV: avoid the midday sun."},
            {"Humidity is comfortable for your skin.", "The air is a little dry or damp: keep your skin balanced.", "The air is dry: moisturize often.", "Very dry air: use a rich moisturizer."},
            {"The air is clean.", "Fine dust is moderate.", "Fine dust is high: cleanse well tonight.", "Fine dust is very high: stay indoors."},
            {"A mild day for your skin.", "Cool or warm weather: adjust your skin care.", "Harsh temperature: protect your skin.", "Extreme temperature: keep your skin covered."}};
    private static JsonArray sCities;

    private LaunchApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The emergency notice: R.string.api_url itself. settings "emergency": true or the notice text.
        server.route("GET", "/", req -> {
            Object emergency = store.settings.get("emergency");
            boolean enable = emergency != null && !Boolean.FALSE.equals(emergency);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("ko", emergency instanceof String ? emergency : "The service is under maintenance. Please try again later.");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("enable", enable);
            body.put("content", content);
            return Map.of("emergency", body);
        });
        server.route("GET", "/api/v1.1/manager/myip", req -> ok("result", req.remoteAddress));
        server.route("GET", "/api/v1/manager/notice", req -> notice(store, req));
        server.route("PUT", "/api/v1.1/device/{id}/{status}", req -> {
            store.data("device:" + req.get("id")).put("connection", req.get("status"));
            return ok("result", req.get("status"));
        });
        server.route("GET", "/api/v1.1/weather/dashboard", LaunchApi::weather);
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> body = StandInServer.Reply.message("OK", 0);
        body.put(key, value);
        return body;
    }

    /** The app version check and the notices showing on the date sent (settings "notices"; "notice_error" answers 500). */
    @SuppressWarnings("unchecked")
    private static Object notice(Store store, Request req) {
        if (store.settings.containsKey("notice_error"))
            return StandInServer.Reply.error(500, "SERVER_ERROR", -1);
        String sent = req.get("app_version", "0");
        String latest = String.valueOf(store.settings.getOrDefault("app_version", "1.8.0"));
        String required = String.valueOf(store.settings.getOrDefault("app_version_required", "1.0.0"));
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("status", compare(sent, latest) < 0 ? "NEW_VERSION" : "LATEST");
        version.put("lastest", latest);
        version.put("require", compare(sent, required) < 0);
        long seconds = Long.parseLong(req.get("date", String.valueOf(System.currentTimeMillis() / 1000)));
        String day = java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault())
                .toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> notices = new ArrayList<>();
        for (Map<String, Object> n : (List<Map<String, Object>>) store.settings.getOrDefault("notices", List.of())) {
            if (String.valueOf(n.get("startDate")).compareTo(day) <= 0 && String.valueOf(n.get("finishDate")).compareTo(day) >= 0)
                notices.add(n);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result_data", notices);
        body.put("app_version", version);
        return body;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static synchronized JsonArray cities() {
        if (sCities == null) {
            try (InputStreamReader in = new InputStreamReader(LaunchApi.class.getResourceAsStream("data/launch-weather.json"), StandardCharsets.UTF_8)) {
                sCities = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("cities");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sCities;
    }

    /** The city nearest the coordinates sent, else the one of the address (a time zone id or a city name). */
    static JsonObject city(Request req) {
        JsonObject best = null;
        if (req.get("latitude") != null && req.get("longitude") != null) {
            double lat = Double.parseDouble(req.get("latitude")), lng = Double.parseDouble(req.get("longitude"));
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < cities().size(); i++) {
                JsonObject c = cities().get(i).getAsJsonObject();
                double d = Math.pow(c.get("lat").getAsDouble() - lat, 2) + Math.pow(c.get("lng").getAsDouble() - lng, 2);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = c;
                }
            }
            return best;
        }
        String address = req.get("address", "");
        for (int i = 0; i < cities().size() && best == null; i++) {
            JsonObject c = cities().get(i).getAsJsonObject();
            String name = c.get("name").getAsString();
            if (address.equals(c.get("zone").getAsString()) || address.replace('_', ' ').endsWith(name))
                best = c;
        }
        return best;
    }

    /** The dashboard's four readings at the hour sent, each with its level's comment and colour; the worst is main. */
    private static Object weather(Request req) {
        JsonObject city = city(req);
        if (city == null)
            return StandInServer.Reply.error(404, "NO_WEATHER_LOCATION", -1);
        JsonArray days = city.getAsJsonArray("days");
        JsonObject yesterday = days.get(0).getAsJsonObject(), today = days.get(1).getAsJsonObject(), tomorrow = days.get(2).getAsJsonObject();
        int hour = Integer.parseInt(req.get("hour", "12"));
        Integer wayUv = req.get("uv") == null ? null : Integer.valueOf(req.get("uv"));
        Integer wayHumidity = req.get("humidity") == null ? null : Integer.valueOf(req.get("humidity"));

        int uvToday = today.get("uv").getAsInt();
        Map<String, Object> uv = new LinkedHashMap<>();
        uv.put("maxToday", uvToday);
        uv.put("maxTomorrow", tomorrow.get("uv").getAsInt());
        uv.put("differenceValue", tomorrow.get("uv").getAsInt() - uvToday);
        if (wayUv != null) uv.put("wayValue", wayUv);
        int uvLevel = uvToday <= 2 ? 0 : uvToday <= 5 ? 1 : uvToday <= 7 ? 2 : 3;

        int humidityNow = humidity(today, hour);
        Map<String, Object> humidity = new LinkedHashMap<>();
        humidity.put("currentValue", humidityNow);
        humidity.put("morningAvg", today.get("hMorning").getAsInt());
        humidity.put("afternoonAvg", today.get("hAfternoon").getAsInt());
        humidity.put("differenceValue", humidityNow - humidity(yesterday, hour));
        if (wayHumidity != null) humidity.put("wayValue", wayHumidity);
        int h = wayHumidity != null ? wayHumidity : humidityNow;
        int humidityLevel = h >= 40 && h <= 60 ? 0 : h >= 30 && h <= 70 ? 1 : h >= 20 ? 2 : 3;

        int pm10Now = today.get("pm10").getAsInt();
        Map<String, Object> pm10 = new LinkedHashMap<>();
        pm10.put("currentValue", pm10Now);
        pm10.put("tomorrowValue", tomorrow.get("pm10").getAsInt());
        pm10.put("differenceValue", tomorrow.get("pm10").getAsInt() - pm10Now);
        pm10.put("pm10Attributions", "Stand-in air quality data");
        pm10.put("pm10AttributionsComment", "Readings of " + city.get("name").getAsString());
        int pm10Level = pm10Now <= 30 ? 0 : pm10Now <= 80 ? 1 : pm10Now <= 150 ? 2 : 3;

        int tNow = temperature(today, hour);
        Map<String, Object> temperature = new LinkedHashMap<>();
        temperature.put("currentValueC", tNow);
        temperature.put("currentValueF", fahrenheit(tNow));
        temperature.put("maxValueC", today.get("tMax").getAsInt());
        temperature.put("maxValueF", fahrenheit(today.get("tMax").getAsInt()));
        temperature.put("minValueC", today.get("tMin").getAsInt());
        temperature.put("minValueF", fahrenheit(today.get("tMin").getAsInt()));
        temperature.put("differenceValueC", tNow - temperature(yesterday, hour));
        temperature.put("differenceValueF", fahrenheit(tNow) - fahrenheit(temperature(yesterday, hour)));
        temperature.put("minYesterdayValueC", yesterday.get("tMin").getAsInt());
        int temperatureLevel = tNow >= 10 && tNow <= 25 ? 0 : tNow >= 0 && tNow <= 30 ? 1 : tNow >= -10 && tNow <= 35 ? 2 : 3;

        List<Map<String, Object>> items = List.of(uv, humidity, pm10, temperature);
        int[] levels = {uvLevel, humidityLevel, pm10Level, temperatureLevel};
        int main = 0;
        for (int i = 0; i < levels.length; i++) {
            items.get(i).put("comment", COMMENTS[i][levels[i]]);
            items.get(i).put("textColor", COLORS[levels[i]]);
            if (levels[i] > levels[main]) main = i;
        }
        for (int i = 0; i < levels.length; i++)
            items.get(i).put("main", i == main);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uv", uv);
        result.put("pm10", pm10);
        result.put("humidity", humidity);
        result.put("temperature", temperature);
        result.put("city_name", city.get("name").getAsString());
        return Map.of("result", result);
    }

    /** The hour's temperature on a day's curve: lowest at 5h, highest at 15h. */
    static int temperature(JsonObject day, int hour) {
        double min = day.get("tMin").getAsDouble(), max = day.get("tMax").getAsDouble();
        double rise = hour >= 5 && hour <= 15 ? (1 - Math.cos(Math.PI * (hour - 5) / 10)) / 2
                : (1 + Math.cos(Math.PI * ((hour + 24 - 15) % 24) / 14)) / 2;
        return (int) Math.round(min + (max - min) * rise);
    }

    private static int humidity(JsonObject day, int hour) {
        return day.get(hour < 12 ? "hMorning" : "hAfternoon").getAsInt();
    }

    private static int fahrenheit(int celsius) {
        return (int) Math.round(celsius * 9 / 5.0 + 32);
    }
}
