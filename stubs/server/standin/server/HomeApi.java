// Stand-in backend: the routes of the Home tab's second page (see StandInServer): home cards, daily
// skin averages, current weather and environment records (from data/home-weather.json and the WAY
// readings a user sent), water intake, periods and the skin diary.
// Skin results and diary entries are SkinTestApi's records (a diary-only entry is a record with no
// condition_index100); the rest lives in Store.data(username): "way_readings", "water" and
// "period", and the water goal and period also go where the user settings (AccountApi) read them.
// The settings switches and the water reminder are SettingApi's.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class HomeApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String[] UV_COMMENT = {"Low UV: no special protection needed.",
            "Moderate UV: wear sunscreen outdoors.", "High UV: reapply sunscreen every two hours.",
            "Very high UV: avoid the midday sun.", "Extreme UV: stay in the shade."};
    private static final String[] UV_SPF = {"SPF 15", "SPF 30", "SPF 40", "SPF 50", "SPF 50+"};
    private static final String[] HUMIDITY_COMMENT = {"Very dry air: use a rich cream.",
            "Dry air: keep your skin moist.", "Comfortable humidity.", "Humid air: use a light lotion.",
            "Very humid air: keep your skin clean and fresh."};
    private static final String[][] HUMIDITY_PRODUCT = {{"Cream", "Facial oil", "Mist"},
            {"Moisturizer", "Mist"}, {"Lotion"}, {"Gel cream"}, {"Cleanser", "Toner"}};
    private static final String[] PERIOD_COMMENT = {"Menstrual phase: your skin is sensitive.",
            "Follicular phase: your skin is at its best.", "Ovulation: sebum starts to rise.",
            "Luteal phase: watch for breakouts."};
    private static final String[] PERIOD_TIP = {"Choose mild, soothing products.",
            "A good time to try new care.", "Keep pores clean.", "Use oil-free care."};

    private static JsonObject sWeather;
    private static JsonObject sTags;

    private HomeApi() {
    }

    static void register(StandInServer server) {
        server.route("GET", "/api/v1.1/manager/card", HomeApi::card);
        server.route("GET", "/api/v1.1/skin/{username}/average", user(HomeApi::skinAverage));
        server.route("GET", "/api/v1.1/weather/now", HomeApi::currentWeather);
        server.route("POST", "/api/v1/weather/{username}/way/measure", user(HomeApi::wayWeather));
        server.route("GET", "/api/v1.1/weather/{username}/environment/{type}", HomeApi::environment);
        server.route("POST", "/api/v1/water/{username}/intake", user(HomeApi::insertWater));
        server.route("GET", "/api/v1/water/{username}/intake", user(HomeApi::water));
        server.route("PUT", "/api/v1/period/{username}", user(HomeApi::insertPeriod));
        server.route("GET", "/api/v1/period/{username}", user(HomeApi::period));
        server.route("GET", "/api/v1.1/skin/tags", HomeApi::diaryTags);
        server.route("POST", "/api/v1.1/skin/{username}/diary", user(HomeApi::saveDiary));
        server.route("PUT", "/api/v1.1/skin/{username}/diary", user(HomeApi::saveDiary));
    }

    /** A route of a signed-in user only. */
    private static StandInServer.Handler user(StandInServer.Handler handler) {
        return r -> {
            Object denied = AccountApi.requireSession(r.server.store, r.get("username"));
            return denied != null ? denied : handler.handle(r);
        };
    }

    // ---- per-user data ----

    private static Map<String, Object> data(Request r) {
        return r.server.store.data(r.get("username", ""));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> data, String key) {
        return (Map<String, Object>) data.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> data, String key) {
        return (List<Map<String, Object>>) data.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    private static LocalDate today(Request r) {
        String today = r.get("today");
        return today == null ? LocalDate.now() : LocalDate.parse(today, DAY);
    }

    private static Map<String, Object> ok(String message) {
        return StandInServer.Reply.message(message, 0);
    }

    private static StandInServer.Reply noData() {
        return StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -4);
    }

    /** A date the app or another module stored: a Date, epoch millis or an ISO / yyyyMMdd text. */
    private static LocalDateTime time(Object value) {
        if (value instanceof Date) {
            return LocalDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
        }
        if (value instanceof Number) {
            return LocalDateTime.ofInstant(new Date(((Number) value).longValue()).toInstant(), ZoneId.systemDefault());
        }
        String text = String.valueOf(value);
        if (text.matches("\\d{8}")) return LocalDate.parse(text, DAY).atStartOfDay();
        if (text.length() == 10) return LocalDate.parse(text).atStartOfDay();
        return LocalDateTime.parse(text.substring(0, 19));
    }

    // ---- home cards ----

    private static Object card(Request r) {
        Map<String, Object> top = new LinkedHashMap<>();
        Map<String, Object> middle = new LinkedHashMap<>();
        List<Map<String, Object>> results = r.get("username") == null
                ? new ArrayList<>() : skinResults(r);
        Map<String, Object> latest = results.isEmpty() ? null : results.get(results.size() - 1);
        top.put("code", latest == null ? "no_skin_result" : "skin_result");
        top.put("skin_exist", latest != null);
        if (latest != null) top.put("condition_index100", latest.get("condition_index100"));
        // A user with stored skin results gets the weekly skin-trend card.
        middle.put("code", latest == null ? "weather" : "weekly_test");
        LocalDateTime weekAgo = LocalDate.now().minusDays(6).atStartOfDay();
        middle.put("week_exist", latest != null && !time(latest.get("diagnosis_date")).isBefore(weekAgo));
        Map<String, Object> bottom = new LinkedHashMap<>();
        JsonObject city = city(r);
        if (city == null) {
            bottom.put("code", "connect_error");
        } else {
            Map<String, Object> day = day(city, LocalDate.now());
            middle.put("uv_value", day.get("uv"));
            middle.put("humidity_value", day.get("max_humidity"));
            middle.put("temp_value", day.get("max_temperatureC"));
            middle.put("pm10_value", day.get("pm10"));
            int uv = (Integer) day.get("uv");
            bottom.put("code", "uv");
            bottom.put("value", uv);
            bottom.put("description", Map.of("main", UV_COMMENT[uvStage(uv)], "sub", UV_SPF[uvStage(uv)]));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", "success");
        reply.put("top_card", top);
        reply.put("middle_card", middle);
        reply.put("bottom_card", bottom);
        return reply;
    }

    // ---- skin trend ----

    /** The user's skin test results, oldest first. */
    private static List<Map<String, Object>> skinResults(Request r) {
        return SkinTestApi.results(r.server.store, r.get("username"));
    }

    /** Daily average, minimum and maximum of the user's skin scores: 7 days for term 1, else 31. */
    private static Object skinAverage(Request r) {
        LocalDate last = today(r);
        LocalDate first = last.minusDays("1".equals(r.get("term")) ? 6 : 30);
        List<Map<String, Object>> days = new ArrayList<>();
        boolean any = false;
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            float sum = 0, min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            int count = 0;
            for (Map<String, Object> result : skinResults(r)) {
                if (!time(result.get("diagnosis_date")).toLocalDate().equals(d)) continue;
                float score = ((Number) result.get("condition_index100")).floatValue();
                sum += score;
                min = Math.min(min, score);
                max = Math.max(max, score);
                count++;
            }
            any |= count > 0;
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("diagnosis_date", d.toString());
            day.put("condition", count == 0 ? -1 : sum / count);
            day.put("index100", count == 0 ? -1 : sum / count);
            day.put("min_condition", count == 0 ? -1 : min);
            day.put("max_condition", count == 0 ? -1 : max);
            days.add(day);
        }
        if (!any) return noData();
        Map<String, Object> reply = ok("success");
        reply.put("skin_results", days);
        return reply;
    }

    // ---- weather ----

    private static synchronized JsonObject resource(String name) {
        try (InputStreamReader in = new InputStreamReader(
                HomeApi.class.getResourceAsStream("/standin/server/data/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static synchronized JsonObject weather() {
        if (sWeather == null) sWeather = resource("home-weather.json");
        return sWeather;
    }

    /** The shipped city nearest the coordinates sent (within 3 degrees), else the named city or zone. */
    static JsonObject city(Request r) {
        String zone = r.get("address", "");
        String name = r.get("city_name", zone.contains("/") ? zone.split("/")[1] : zone).toLowerCase();
        for (JsonElement e : weather().getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (r.get("latitude") != null && r.get("longitude") != null) {
                double dLat = Double.parseDouble(r.get("latitude")) - city.get("latitude").getAsDouble();
                double dLng = Double.parseDouble(r.get("longitude")) - city.get("longitude").getAsDouble();
                if (dLat * dLat + dLng * dLng < 9) return city;
            } else if (city.get("name").getAsString().equals(name) || city.get("zone").getAsString().equals(zone)) {
                return city;
            }
        }
        return null;
    }

    private static int[] range(JsonObject month, String key) {
        JsonArray a = month.getAsJsonArray(key);
        return new int[]{a.get(0).getAsInt(), a.get(1).getAsInt()};
    }

    private static int fahrenheit(double celsius) {
        return (int) Math.round(celsius * 9 / 5 + 32);
    }

    /** One day's record from the city's normals for that month. */
    static Map<String, Object> day(JsonObject city, LocalDate date) {
        JsonObject month = city.getAsJsonArray("months").get(date.getMonthValue() - 1).getAsJsonObject();
        int[] humidity = range(month, "humidity");
        int[] temp = range(month, "temp");
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("basic_date", date.toString());
        day.put("uv", month.get("uv").getAsInt());
        day.put("min_humidity", humidity[0]);
        day.put("max_humidity", humidity[1]);
        day.put("pm10", month.get("pm10").getAsInt());
        day.put("min_temperatureC", temp[0]);
        day.put("max_temperatureC", temp[1]);
        day.put("min_temperatureF", fahrenheit(temp[0]));
        day.put("max_temperatureF", fahrenheit(temp[1]));
        return day;
    }

    /** One hour of a day: warmest and driest in the afternoon, PM10 highest in the cool hours. */
    static Map<String, Object> hour(JsonObject city, LocalDate date, int hour) {
        Map<String, Object> day = day(city, date);
        double f = weather().getAsJsonArray("hourly").get(hour).getAsDouble();
        int minT = (Integer) day.get("min_temperatureC"), maxT = (Integer) day.get("max_temperatureC");
        int minH = (Integer) day.get("min_humidity"), maxH = (Integer) day.get("max_humidity");
        double tempC = minT + f * (maxT - minT);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("hour", hour);
        h.put("humidity", (int) Math.round(maxH - f * (maxH - minH)));
        h.put("tempC", (int) Math.round(tempC));
        h.put("tempF", fahrenheit(tempC));
        h.put("pm10", (int) Math.round((Integer) day.get("pm10") * (1.2 - 0.4 * f)));
        return h;
    }

    private static Object currentWeather(Request r) {
        JsonObject city = city(r);
        if (city == null) return noData();
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> day = day(city, now.toLocalDate());
        Map<String, Object> hour = hour(city, now.toLocalDate(), now.getHour());
        Map<String, Object> forecast = new LinkedHashMap<>();
        forecast.put("date", now.toLocalDate().toString());
        forecast.put("city_name", city.get("name").getAsString());
        forecast.put("uv", day.get("uv"));
        forecast.put("humidity", String.valueOf(hour.get("humidity")));
        forecast.put("temp_C", String.valueOf(hour.get("tempC")));
        forecast.put("temp_F", String.valueOf(hour.get("tempF")));
        forecast.put("temp", String.valueOf(hour.get("tempC")));
        forecast.put("pm10", String.valueOf(hour.get("pm10")));
        Map<String, Object> reply = ok("success");
        reply.put("forecast_result", forecast);
        return reply;
    }

    static int uvStage(double uv) {
        int v = (int) Math.round(uv);
        return v < 0 ? 4 : v <= 2 ? 0 : v <= 5 ? 1 : v <= 7 ? 2 : v <= 10 ? 3 : 4;
    }

    static int humidityStage(double humidity) {
        int v = (int) Math.round(humidity);
        return v < 0 ? 4 : v <= 20 ? 0 : v <= 39 ? 1 : v <= 60 ? 2 : v <= 79 ? 3 : 4;
    }

    /** Stores a WAY reading and answers its UV and humidity bands with advice. */
    private static Object wayWeather(Request r) {
        double uv = Double.parseDouble(r.get("uv", "0"));
        double humidity = Double.parseDouble(r.get("humidity", "0"));
        JsonElement observed = r.json().get("observation_time");
        Date time = observed == null ? new Date() : r.server.gson.fromJson(observed, Date.class);
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("time", time);
        reading.put("uv", uv);
        reading.put("humidity", humidity);
        list(data(r), "way_readings").add(reading);

        int uvStage = uvStage(uv), humidityStage = humidityStage(humidity);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("date", time);
        result.put("uv", uv);
        result.put("uv_stage", uvStage + 1);
        result.put("uv_comment", UV_COMMENT[uvStage]);
        result.put("uv_spf", UV_SPF[uvStage]);
        result.put("uv_icon", List.of(uvStage));
        result.put("humidity", humidity);
        result.put("humidity_stage", humidityStage + 1);
        result.put("humidity_comment", HUMIDITY_COMMENT[humidityStage]);
        result.put("humidity_icon", List.of(humidityStage));
        result.put("humidity_product", List.of(HUMIDITY_PRODUCT[humidityStage]));
        Map<String, Object> reply = ok("success");
        reply.put("weather_result", result);
        return reply;
    }

    /**
     * Weather records from the shipped normals and the min/max of the user's WAY readings of the
     * type: by hour for term 1 (today), by day for term 2 (7 days) and term 3 (31 days).
     */
    private static Object environment(Request r) {
        JsonObject city = city(r);
        if (city == null) return noData();
        String type = r.get("type");
        String key = "temperature".equals(type) ? "temp" : type;
        int term = Integer.parseInt(r.get("term", "1"));
        LocalDate last = today(r);
        LocalDate first = last.minusDays(term == 1 ? 0 : term == 2 ? 6 : 30);
        List<Map<String, Object>> weather = new ArrayList<>();
        List<Map<String, Object>> hours = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) weather.add(day(city, d));
        if (term == 1) {
            for (int h = 0; h < 24; h++) hours.add(hour(city, last, h));
        }
        Map<String, double[]> groups = new LinkedHashMap<>();
        Map<String, Map<String, Object>> ids = new LinkedHashMap<>();
        for (Map<String, Object> reading : list(data(r), "way_readings")) {
            LocalDateTime t = time(reading.get("time"));
            if (reading.get(key) == null || t.toLocalDate().isBefore(first) || t.toLocalDate().isAfter(last)) continue;
            double v = ((Number) reading.get(key)).doubleValue();
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("year", t.getYear());
            id.put("month", t.getMonthValue());
            id.put("day", t.getDayOfMonth());
            if (term == 1) id.put("hour", t.getHour());
            String group = id.toString();
            ids.put(group, id);
            double[] mm = groups.computeIfAbsent(group, g -> new double[]{v, v});
            mm[0] = Math.min(mm[0], v);
            mm[1] = Math.max(mm[1], v);
        }
        List<Map<String, Object>> way = new ArrayList<>();
        for (Map.Entry<String, double[]> g : groups.entrySet()) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("_id", ids.get(g.getKey()));
            record.put("min", g.getValue()[0]);
            record.put("max", g.getValue()[1]);
            way.add(record);
        }
        Map<String, Object> reply = ok("success");
        reply.put("weather_result", weather);
        reply.put("way_result", way);
        reply.put("weather_hour_result", hours);
        return reply;
    }

    // ---- water intake ----

    /** Adds the signed amount to the day's intake (never below 0) and keeps the goal sent. */
    private static Object insertWater(Request r) {
        Map<String, Object> data = data(r);
        Map<String, Object> day = map(map(data, "water"), r.get("observation_date"));
        int intake = ((Number) day.getOrDefault("water_intake", 0)).intValue();
        day.put("water_intake", Math.max(0, intake + (int) Double.parseDouble(r.get("water_intake", "0"))));
        int total = (int) Double.parseDouble(r.get("water_total", "0"));
        if (total > 0) {
            day.put("total_water_aim", total);
            r.server.store.accounts.get(r.get("username")).profile.put("total_water_aim", String.valueOf(total));
        }
        return ok("success");
    }

    private static Object water(Request r) {
        Map<String, Object> day = map(map(data(r), "water"), r.get("start_date", ""));
        Map<String, Object> reply = ok("success");
        reply.put("water_unit", r.server.store.accounts.get(r.get("username")).profile.getOrDefault("waterIntakeUnit", "ml"));
        if (day.isEmpty()) {
            reply.put("result", "__SVR_MSG_NOWATER__");
            return reply;
        }
        Map<String, Object> result = new LinkedHashMap<>(day);
        result.put("observation_date", r.get("start_date"));
        reply.put("result", "__SVR_MSG_EXISTWATER__");
        reply.put("water_results", List.of(result));
        return reply;
    }

    // ---- period ----

    /** Keeps the period start (yyyyMMdd), its length in days and the cycle; fields not sent stay. */
    private static Object insertPeriod(Request r) {
        Map<String, Object> period = map(data(r), "period");
        if (period.get("period_start") == null && r.get("period_start") == null) return StandInServer.Reply.error(400, "no period_start", -1);
        for (String key : new String[]{"period_start", "period_cycle", "period_day"}) {
            if (r.get(key) != null) period.put(key, (int) Double.parseDouble(r.get(key)));
        }
        period.putIfAbsent("period_cycle", 28);
        period.putIfAbsent("period_day", 5);
        Map<String, String> profile = r.server.store.accounts.get(r.get("username")).profile;
        profile.put("periodCycle", String.valueOf(period.get("period_cycle")));
        profile.put("periodDay", String.valueOf(period.get("period_day")));
        data(r).put("periodStartDay", time(String.valueOf(period.get("period_start"))).toLocalDate().toString());
        return ok("success");
    }

    /**
     * Today's day of the cycle (period_mark, 0 = first day of a period) and its stage: 1 period
     * (start to start + period_day), 3 the five days around ovulation (14 days before the next
     * period), 2 between them, 4 after ovulation.
     */
    private static Object period(Request r) {
        Map<String, Object> period = map(data(r), "period");
        Map<String, Object> reply = ok("success");
        if (period.get("period_start") == null) {
            reply.put("result", "__SVR_MSG_NOPERIOD__");
            return reply;
        }
        LocalDate start = time(String.valueOf(period.get("period_start"))).toLocalDate();
        int cycle = (Integer) period.get("period_cycle");
        int length = (Integer) period.get("period_day");
        long days = ChronoUnit.DAYS.between(start, today(r));
        int mark = Math.floorMod(days, cycle);
        LocalDate last = today(r).minusDays(mark);
        int ovulation = cycle - 14;
        int stage = mark <= length ? 1 : mark < ovulation - 2 ? 2 : mark <= ovulation + 2 ? 3 : 4;
        reply.put("result", "__SVR_MSG_EXISTPERIOD__");
        reply.put("period_cycle", cycle);
        reply.put("period_day", length);
        reply.put("period_mark", mark);
        reply.put("period_last", last.format(DAY));
        reply.put("period_prediction", last.plusDays(cycle).format(DAY));
        reply.put("stage", stage);
        reply.put("comment", PERIOD_COMMENT[stage - 1]);
        reply.put("tips", PERIOD_TIP[stage - 1]);
        return reply;
    }

    // ---- skin diary ----

    private static synchronized JsonObject tags() {
        if (sTags == null) sTags = resource("home-diary-tags.json");
        return sTags;
    }

    private static Object diaryTags(Request r) {
        String language = r.get("language", "en");
        JsonArray names = tags().getAsJsonArray(tags().has(language) ? language : "en");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : names) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagKey", e.getAsJsonArray().get(0).getAsString());
            tag.put("tagText", e.getAsJsonArray().get(1).getAsString());
            tag.put("tagChecked", false);
            list.add(tag);
        }
        Map<String, Object> reply = ok("success");
        reply.put("skin_result", Map.of("extra", Map.of("feeling", Map.of("tags", list))));
        return reply;
    }

    /**
     * Writes the feeling of the skin record whose _id is diary_id, or, when none is given, adds a
     * diary-only record. Its tag keys come back as checked tags with their texts, the shape the
     * app reads.
     */
    @SuppressWarnings("unchecked")
    private static Object saveDiary(Request r) {
        List<Map<String, Object>> records = SkinTestApi.records(r.server.store, r.get("username"));
        Map<String, Object> diary = null;
        String id = r.get("diary_id", "");
        for (Map<String, Object> d : records) {
            if (d.get("_id").equals(id)) diary = d;
        }
        if (diary == null && !id.isEmpty()) return noData();
        if (diary == null) {
            diary = new ConcurrentHashMap<>();
            id = r.server.store.newToken();
            diary.put("_id", id);
            diary.put("diary_id", id);
            diary.put("diagnosis_date", new Date());
            diary.put("createdAt", new Date());
            records.add(diary);
        }
        JsonElement extra = r.json().get("extra");
        Map<String, Object> given = r.server.gson.fromJson(extra == null ? new JsonObject() : extra, Map.class);
        Map<String, Object> feeling = (Map<String, Object>) given.get("feeling");
        if (feeling != null && feeling.get("tags") instanceof List) {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (JsonElement e : tags().getAsJsonArray("en")) {
                String key = e.getAsJsonArray().get(0).getAsString();
                if (!((List<?>) feeling.get("tags")).contains(key)) continue;
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("tagKey", key);
                tag.put("tagText", e.getAsJsonArray().get(1).getAsString());
                tag.put("tagChecked", true);
                tags.add(tag);
            }
            feeling.put("tags", tags);
        }
        ((Map<String, Object>) diary.computeIfAbsent("extra", k -> new LinkedHashMap<>())).put("feeling", feeling);
        Map<String, Object> reply = ok("success");
        reply.put("result", "success");
        reply.put("skin_result", diary);
        return reply;
    }
}
