// Stand-in backend: the routes of one area of the API (see StandInServer): settings per user (the
// service switches, daily forecast hour, country, Facebook link), skin-test alarm times and the
// water reminder, kept in Store.data(username) under "setting", "skin_test_times" and "water_noti".
// The user profile settings and the verification mail are AccountApi's.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SettingApi {
    private static final int MAX_ALARMS = 10;
    /** The switches that POST sets and DELETE clears: setting name -> reply field. */
    private static final Map<String, String> SWITCHES = Map.of("period", "period_agree", "water", "water_agree",
            "uv", "uv_agree", "humidity", "humidity_agree", "daily_forecast", "daily_forecast");

    private SettingApi() {
    }

    static void register(StandInServer server) {
        server.route("GET", "/api/v1.1/manager/{username}/setting", SettingApi::getSetting);
        server.route("POST", "/api/v1.1/manager/{username}/setting/{name}", SettingApi::setSetting);
        server.route("DELETE", "/api/v1.1/manager/{username}/setting/{name}", SettingApi::removeSetting);
        server.route("PUT", "/api/v1.2/manager/{username}/setting/skin_test_agree", SettingApi::skinTestAgree);
        server.route("GET", "/api/v1.2/manager/{username}/setting/skin_test", SettingApi::getSkinTestTimes);
        server.route("POST", "/api/v1.2/manager/{username}/setting/skin_test", r -> changeSkinTestTimes(r, false, true));
        server.route("PUT", "/api/v1.2/manager/{username}/setting/skin_test", r -> changeSkinTestTimes(r, true, true));
        server.route("DELETE", "/api/v1.2/manager/{username}/setting/skin_test", r -> changeSkinTestTimes(r, true, false));
        server.route("GET", "/api/v1.2/manager/{username}/setting/water", SettingApi::getWaterNoti);
        server.route("POST", "/api/v1.2/manager/{username}/setting/water", SettingApi::setWaterNoti);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(Store store, String username) {
        return (Map<String, Object>) store.data(username).computeIfAbsent("setting", k -> {
            Map<String, Object> s = new ConcurrentHashMap<>();
            s.put("locale_auto", true);
            return s;
        });
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> body = StandInServer.Reply.message("success", 0);
        if (result != null) body.put("result", result);
        return body;
    }

    private static Object getSetting(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        String username = req.get("username");
        Store.Account account = req.server.store.accounts.get(username);
        Map<String, Object> s = settings(req.server.store, username);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("username", username);
        result.put("email", account.email);
        result.put("email_verify", account.verified);
        result.put("facebook", account.snsId != null);
        for (String field : SWITCHES.values()) result.put(field, Boolean.TRUE.equals(s.get(field)));
        result.put("daily_forecast_hour", s.getOrDefault("daily_forecast_hour", 0));
        result.put("daily_forecast_time", s.getOrDefault("daily_forecast_time", 0));
        result.put("daily_forecast_min", 0);
        Map<String, Object> water = waterNoti(req.server.store, username);
        result.put("water_noti_agree", Boolean.TRUE.equals(water.get("agree")));
        result.put("skin_test", Boolean.TRUE.equals(s.get("skin_test")));
        List<Map<String, Integer>> times = skinTestTimes(req.server.store, username);
        if (!times.isEmpty()) {
            result.put("skin_test_hour", times.get(0).get("hour"));
            result.put("skin_test_min", times.get(0).get("min"));
        }
        String locale = (String) s.getOrDefault("locale_value", "");
        result.put("locale", !locale.isEmpty());
        result.put("locale_auto", Boolean.TRUE.equals(s.get("locale_auto")));
        result.put("locale_value", locale);
        return ok(result);
    }

    private static Object setSetting(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        String username = req.get("username");
        String name = req.get("name");
        Map<String, Object> s = settings(req.server.store, username);
        switch (name) {
            case "daily_forecast": {
                int hour = Integer.parseInt(req.get("hour", "-1"));
                int offset = (int) Double.parseDouble(req.get("offset", "0"));
                if (hour < 0 || hour > 23) return StandInServer.Reply.error(400, "INVALID_HOUR", -1);
                // Both names carry the local hour (the older screen's wheel reads daily_forecast_time);
                // the offset says when that is in UTC.
                s.put("daily_forecast_hour", hour);
                s.put("daily_forecast_time", hour);
                s.put("daily_forecast_offset", offset);
                break;
            }
            case "locale": {
                String locale = req.get("locale", "").toUpperCase();
                boolean auto = Boolean.parseBoolean(req.get("auto", "false"));
                if (!auto && !locale.matches("[A-Z]{2}")) return StandInServer.Reply.error(400, "INVALID_LOCALE", -1);
                s.put("locale_auto", auto);
                s.put("locale_value", locale);
                return ok(null);
            }
            case "sns": {
                String id = req.get("id");
                if (!"facebook".equals(req.get("sns")) || id == null || req.get("access_token") == null) {
                    return StandInServer.Reply.error(400, "INVALID_SNS", -1);
                }
                for (Store.Account other : req.server.store.accounts.values()) {
                    if (id.equals(other.snsId) && !other.username.equals(username)) {
                        return StandInServer.Reply.error(400, "EXIST_USER", -1);
                    }
                }
                req.server.store.accounts.get(username).snsId = id;
                return ok(null);
            }
            default:
                if (!SWITCHES.containsKey(name)) return StandInServer.Reply.error(400, "INVALID_SETTING", -1);
        }
        s.put(SWITCHES.get(name), true);
        return ok(null);
    }

    private static Object removeSetting(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        String field = SWITCHES.get(req.get("name"));
        if (field == null) return StandInServer.Reply.error(400, "INVALID_SETTING", -1);
        settings(req.server.store, req.get("username")).put(field, false);
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Integer>> skinTestTimes(Store store, String username) {
        return (List<Map<String, Integer>>) store.data(username)
                .computeIfAbsent("skin_test_times", k -> new ArrayList<Map<String, Integer>>());
    }

    private static Object skinTestAgree(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        if (req.get("agree") == null) return StandInServer.Reply.error(400, "INVALID_PARAMETER", 400);
        settings(req.server.store, req.get("username")).put("skin_test", Boolean.parseBoolean(req.get("agree")));
        return ok(null);
    }

    private static Object getSkinTestTimes(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        String username = req.get("username");
        List<Map<String, Integer>> times = skinTestTimes(req.server.store, username);
        if (times.isEmpty()) return StandInServer.Reply.error(400, "NO_DATA", -4);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("skin_test", Boolean.TRUE.equals(settings(req.server.store, username).get("skin_test")));
        result.put("offset", req.server.store.data(username).getOrDefault("skin_test_offset", 0));
        synchronized (times) {
            result.put("times", new ArrayList<>(times));
        }
        return ok(result);
    }

    /** The {"hour","min"} object under key, or null when it is missing or out of range. */
    private static Map<String, Integer> time(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonObject()) return null;
        JsonObject t = body.getAsJsonObject(key);
        if (!t.has("hour") || !t.has("min")) return null;
        int hour = t.get("hour").getAsInt();
        int min = t.get("min").getAsInt();
        if (hour < 0 || hour > 23 || min < 0 || min > 59) return null;
        Map<String, Integer> time = new LinkedHashMap<>();
        time.put("hour", hour);
        time.put("min", min);
        return time;
    }

    /** POST adds "add"; PUT replaces "remove" by "add"; DELETE removes "remove". */
    private static Object changeSkinTestTimes(Request req, boolean remove, boolean add) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        String username = req.get("username");
        JsonObject body = req.json();
        Map<String, Integer> old = remove ? time(body, "remove") : null;
        Map<String, Integer> time = add ? time(body, "add") : null;
        if ((remove && old == null) || (add && time == null)) {
            return StandInServer.Reply.error(400, "INVALID_TIME", 400);
        }
        List<Map<String, Integer>> times = skinTestTimes(req.server.store, username);
        synchronized (times) {
            if (remove && !times.contains(old)) return StandInServer.Reply.error(400, "NO_DATA", -4);
            List<Map<String, Integer>> next = new ArrayList<>(times);
            next.remove(old);
            if (add) {
                if (next.contains(time)) return StandInServer.Reply.error(400, "EXIST_TIME", 400);
                if (next.size() >= MAX_ALARMS) return StandInServer.Reply.error(400, "MAX_TIMES", 400);
                next.add(time);
                next.sort((a, b) -> a.get("hour") * 60 + a.get("min") - b.get("hour") * 60 - b.get("min"));
            }
            times.clear();
            times.addAll(next);
        }
        if (body.has("offset")) req.server.store.data(username).put("skin_test_offset", body.get("offset").getAsInt());
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> waterNoti(Store store, String username) {
        return (Map<String, Object>) store.data(username).computeIfAbsent("water_noti", k -> {
            Map<String, Object> w = new ConcurrentHashMap<>();
            w.put("agree", false);
            return w;
        });
    }

    private static Object getWaterNoti(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("water_noti", new LinkedHashMap<>(waterNoti(req.server.store, req.get("username"))));
        return ok(result);
    }

    private static Object setWaterNoti(Request req) {
        Object error = AccountApi.requireSession(req.server.store, req.get("username"));
        if (error != null) return error;
        if (req.get("agree") == null) return StandInServer.Reply.error(400, "INVALID_PARAMETER", -1);
        Map<String, Object> water = waterNoti(req.server.store, req.get("username"));
        Map<String, Object> next = new LinkedHashMap<>(water);
        next.put("agree", Boolean.parseBoolean(req.get("agree")));
        for (String key : new String[]{"start", "end", "interval"}) {
            if (req.get(key) != null) next.put(key, Integer.parseInt(req.get(key)));
        }
        int start = (Integer) next.getOrDefault("start", 0);
        int end = (Integer) next.getOrDefault("end", 23);
        int interval = (Integer) next.getOrDefault("interval", 1);
        if (start < 0 || end > 23 || start >= end || interval < 1 || interval > end - start) {
            return StandInServer.Reply.error(400, "INVALID_TIME", -1);
        }
        water.putAll(next);
        return ok(null);
    }
}
