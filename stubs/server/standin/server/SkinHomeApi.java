// Stand-in backend: the WAY Skin Home routes (care types, care sessions and their statistics, the
// home dashboard, device registration of either WAY device, the firmware file). Registered from
// DeviceApi. See StandInServer.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class SkinHomeApi {
    private static final String[] TYPES = {"0", "1", "2"};

    private SkinHomeApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("GET", "/api/v1.2/skin/home/care/types", req -> {
            Map<String, Object> reply = ok();
            reply.put("care_types", read("data/skinhome-care-types.json", JsonArray.class));
            return reply;
        });
        server.route("POST", "/api/v1.2/skin/{username}/home/care", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            if (req.get("care_type") == null) return StandInServer.Reply.error(400, "NO_CARE_TYPE", -1);
            Map<String, Object> care = new LinkedHashMap<>();
            care.put("care_type", Integer.parseInt(req.get("care_type")));
            care.put("care_time", Integer.parseInt(req.get("care_time", "0")));
            // The app sends its wall clock shifted back by the zone offset (see setLedCare): undo it.
            Date local = new Gson().fromJson(req.json().get("skincare_date"), Date.class);
            long offset = TimeZone.getDefault().getOffset(local.getTime());
            care.put("skincare_date", new Date(local.getTime() + offset));
            care.put("off_set", Integer.parseInt(req.get("off_set", "0")));
            cares(store, username).add(care);
            if (req.get("firmware_version") != null) store.data(username).put("way_home_firmware", req.get("firmware_version"));
            return dashboard(store, username);
        });
        server.route("GET", "/api/v1.2/skin/{username}/home/care", req -> {
            Object denied = AccountApi.requireSession(store, req.get("username"));
            return denied != null ? denied : dashboard(store, req.get("username"));
        });
        server.route("GET", "/api/v1.2/skin/{username}/home/beta", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            return denied != null ? denied : dashboard(store, username);
        });
        server.route("GET", "/api/v1/device/{username}/myWay", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> way = ids(store, username, "way"), home = ids(store, username, "way_home");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("way_result", way.isEmpty() && home.isEmpty() ? "__SVR_MSG_NODATA__" : "OK");
            data.put("way", way);
            data.put("way_home", home);
            Map<String, Object> reply = ok();
            reply.put("way_data", data);
            return reply;
        });
        server.route("POST", "/api/v1/device/{username}/valid/{id}", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> list = ids(store, username, key(req));
            list.remove(req.get("id"));
            list.add(0, req.get("id"));
            if (key(req).equals("way")) DeviceApi.reportFirmware(store, username, null);
            return ok();
        });
        server.route("DELETE", "/api/v1/device/{username}/{id}", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            if (!ids(store, username, key(req)).remove(req.get("id"))) return StandInServer.Reply.error(404, "NO_DEVICE", -1);
            return ok();
        });
        server.route("GET", "/firmware/home/{file}", req -> {
            JsonObject firmware = read("data/skinhome-firmware.json", JsonObject.class);
            if (!req.get("file").equals(firmware.get("file").getAsString())) return StandInServer.Reply.error(404, "NO_FILE", -1);
            return firmware.get("image").getAsString().getBytes(StandardCharsets.US_ASCII);
        });
    }

    /** The WAY Skin Home list for "WayskinHome", else the WAY analyser's list. */
    private static String key(Request req) {
        return "WayskinHome".equals(req.get("wayDeviceType")) ? "way_home" : "way";
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Store store, String username, String key) {
        return (List<String>) store.data(username).computeIfAbsent(key, k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cares(Store store, String username) {
        return (List<Map<String, Object>>) store.data(username).computeIfAbsent("way_home_cares", k -> new ArrayList<>());
    }

    /**
     * The dashboard computed from the stored care sessions and skin tests: totals per care type, the
     * latest session, sessions in the last 7 and 30 days, each type's most-used weekdays, the skin
     * test moisture nearest before and after each session, the mean skin test over a day, a week and
     * a month, and the latest skin test. It also refreshes the firmware offer that the user setting
     * reply carries.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> dashboard(Store store, String username) throws Exception {
        // The offer: the shipped file (data/skinhome-firmware.json) unless the user's device reported
        // that version or a newer one with a care result.
        JsonObject latest = read("data/skinhome-firmware.json", JsonObject.class);
        String known = (String) store.data(username).get("way_home_firmware");
        Map<String, Object> firmware = new LinkedHashMap<>();
        firmware.put("firmware_result", known == null || known.compareTo(latest.get("version").getAsString()) < 0 ? "NEW_VERSION" : "LATEST_VERSION");
        firmware.put("firmware_update_url", "http://localhost:" + StandInServer.PORT + "/firmware/home/" + latest.get("file").getAsString());
        store.data(username).put("firmware_data_home", firmware);

        List<Map<String, Object>> cares = cares(store, username), records = SkinTestApi.results(store, username);
        long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
        Map<String, Object> all = new LinkedHashMap<>(), days = new LinkedHashMap<>(), count = new LinkedHashMap<>();
        Map<String, Object> moist = new LinkedHashMap<>();
        int week = 0, month = 0;
        int[][] weekdays = new int[3][8];
        for (Map<String, Object> care : cares) {
            int type = (Integer) care.get("care_type");
            Map<String, Object> totals = (Map<String, Object>) all.computeIfAbsent(TYPES[type], k -> new LinkedHashMap<>(Map.of("care_count", 0, "care_time", 0)));
            totals.put("care_count", (Integer) totals.get("care_count") + 1);
            totals.put("care_time", (Integer) totals.get("care_time") + (Integer) care.get("care_time"));
            long at = ((Date) care.get("skincare_date")).getTime();
            if (now - at < 7 * day) week++;
            if (now - at < 30 * day) month++;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(at);
            weekdays[type][c.get(Calendar.DAY_OF_WEEK)]++;
            // Moisture before: the last skin test up to a day before the care; after: up to a day after.
            Map<String, Object> pair = (Map<String, Object>) moist.computeIfAbsent(TYPES[type], k -> new LinkedHashMap<>());
            addMoisture(pair, "before", records, at - day, at);
            addMoisture(pair, "after", records, at, at + day);
        }
        moist.values().removeIf(pair -> ((Map<?, ?>) pair).isEmpty());
        for (int type = 0; type < 3; type++) {
            int max = 0;
            for (int d = 1; d <= 7; d++) max = Math.max(max, weekdays[type][d]);
            if (max == 0) continue;
            List<Integer> most = new ArrayList<>();
            for (int d = 1; d <= 7; d++) if (weekdays[type][d] == max) most.add(d - 1);
            days.put(TYPES[type], most);
        }
        count.put("week", week);
        count.put("month", month);
        Map<String, Object> skin = new LinkedHashMap<>();
        skin.put("today", average(records, now - day, now));
        skin.put("week", average(records, now - 7 * day, now));
        skin.put("month", average(records, now - 30 * day, now));
        skin.put("recent", store.data(username).get("skin_recent"));
        Map<String, Object> reply = ok();
        reply.put("skin_result", skin);
        if (cares.isEmpty()) return reply;
        Map<String, Object> recent = cares.get(cares.size() - 1);
        Map<String, Object> care = new LinkedHashMap<>();
        care.put("userObject", username);
        care.put("all_types", all);
        care.put("day_of_week", days);
        care.put("recent", recent);
        care.put("care_count", count);
        care.put("skin_moist", moist);
        reply.put("care_result", care);
        return reply;
    }

    /** The mean condition_index100 of the skin tests in [from, to), -1 when there is none. */
    private static float average(List<Map<String, Object>> records, long from, long to) {
        float sum = 0;
        int n = 0;
        for (Map<String, Object> r : records) {
            long at = ((Date) r.get("diagnosis_date")).getTime();
            if (at >= from && at < to) {
                sum += (Integer) r.get("condition_index100");
                n++;
            }
        }
        return n == 0 ? -1 : sum / n;
    }

    /** Adds the skin test nearest the care within [from, to) to pair's sum and count under key. */
    @SuppressWarnings("unchecked")
    private static void addMoisture(Map<String, Object> pair, String key, List<Map<String, Object>> records, long from, long to) {
        Map<String, Object> nearest = null;
        for (Map<String, Object> r : records) {
            long at = ((Date) r.get("diagnosis_date")).getTime();
            if (at >= from && at < to && (nearest == null || key.equals("before")
                    == at > ((Date) nearest.get("diagnosis_date")).getTime())) nearest = r;
        }
        if (nearest == null) return;
        Map<String, Object> info = (Map<String, Object>) pair.computeIfAbsent(key, k -> new LinkedHashMap<>(Map.of("sum", 0f, "count", 0f)));
        info.put("sum", (Float) info.get("sum") + (Integer) nearest.get("condition_index100"));
        info.put("count", (Float) info.get("count") + 1);
    }

    private static <T> T read(String path, Class<T> type) throws Exception {
        try (InputStreamReader in = new InputStreamReader(SkinHomeApi.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", "OK");
        reply.put("code", 0);
        return reply;
    }
}
