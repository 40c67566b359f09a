// Stand-in backend: the skin test routes (measurement upload and its result, the result's answers,
// the latest results, the diary timeline; HomeApi writes a diary's feeling). The result of a
// measurement is worked out here from the device's raw readings by a plain rule: the readings rise
// by RAW_PER_LEVEL counts per moisture point above RAW_BASE, so condition_index100 = (mean reading - RAW_BASE) / RAW_PER_LEVEL,
// rounded and kept within 0-100 (0: the probe touched no skin); condition_stage = index100 / 20 + 1
// (at most 5) and condition_index = index100 / 10. Records are kept per user, newest last. See
// StandInServer.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SkinTestApi {
    static final int RAW_BASE = 1000, RAW_PER_LEVEL = 30;
    private static final String[] COMMENTS = {"Your skin is very dry: moisturise now.", "Your skin is dry.",
            "Your skin moisture is fair.", "Your skin is well moisturised.", "Your skin is very well moisturised."};
    /** Diary days per page of the timeline. */
    private static final int PAGE_DAYS = 7;

    private SkinTestApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        SkinTypeApi.register(server);
        server.route("POST", "/api/v1.1/skin/{username}/result", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            JsonObject body = req.json();
            if (!body.has("rawdata") || body.getAsJsonArray("rawdata").size() == 0) return StandInServer.Reply.error(400, "NO_RAWDATA", -1);
            long sum = 0, min = Long.MAX_VALUE, max = Long.MIN_VALUE;
            for (JsonElement v : body.getAsJsonArray("rawdata")) {
                sum += v.getAsLong();
                min = Math.min(min, v.getAsLong());
                max = Math.max(max, v.getAsLong());
            }
            float mean = (float) sum / body.getAsJsonArray("rawdata").size();
            int index100 = Math.max(0, Math.min(100, Math.round((mean - RAW_BASE) / RAW_PER_LEVEL)));
            Map<String, Object> record = new LinkedHashMap<>();
            String id = store.newToken();
            record.put("_id", id);
            record.put("diary_id", id);
            Date date = body.has("diagnosis_date") ? server.gson.fromJson(body.get("diagnosis_date"), Date.class) : new Date();
            record.put("diagnosis_date", date);
            record.put("createdAt", new Date());
            record.put("condition", mean);
            record.put("min_condition", min);
            record.put("max_condition", max);
            record.put("condition_index100", index100);
            record.put("condition_index", index100 / 10);
            record.put("condition_stage", Math.min(index100 / 20, 4) + 1);
            record.put("skin_exist", index100 > 0 ? "Y" : "N");
            record.put("comment", COMMENTS[Math.min(index100 / 20, 4)]);
            for (String key : new String[]{"uv", "humidity", "temp"}) {
                if (body.has(key)) record.put(key, body.get(key).getAsFloat());
            }
            record.put("extra", body.has("extra") ? server.gson.fromJson(body.get("extra"), LinkedHashMap.class) : new LinkedHashMap<>());
            extra(record).put("feeling", new LinkedHashMap<>(Map.of("moist", "", "comment", "", "tags", List.of())));
            for (String key : new String[]{"way_id", "firmware_version", "kHz", "sps", "charging", "address"}) {
                if (req.get(key) != null) record.put(key, req.get(key));
            }
            records(store, username).add(record);
            if (req.get("firmware_version") != null) DeviceApi.reportFirmware(store, username, req.get("firmware_version"));
            Map<String, Object> recent = new LinkedHashMap<>();
            recent.put("diagnosis_date", date);
            recent.put("diagnosis_date_local", new Date());
            recent.put("condition_index100", index100);
            store.data(username).put("skin_recent", recent);
            return reply(store, username, record);
        });
        server.route("GET", "/api/v1.1/skin/{username}/diary", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            Map<String, Object> record = find(store, username, req.get("diary_id"));
            return record == null ? StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -1) : reply(store, username, record);
        });
        // The answers of a result: face, make-up, place.
        server.route("PUT", "/api/v1.1/skin/{username}/extra", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            Map<String, Object> record = find(store, username, req.get("diary_id", req.get("_id")));
            if (record == null) return StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -1);
            Map<String, Object> extra = extra(record);
            JsonObject given = req.json().has("extra") ? req.json().getAsJsonObject("extra") : req.json();
            for (String key : new String[]{"face", "makeup", "place"}) {
                if (given.has(key)) extra.put(key, given.get(key).getAsString());
            }
            return reply(store, username, record);
        });
        server.route("DELETE", "/api/v1.1/skin/{username}/diary", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            Map<String, Object> record = find(store, username, req.get("diary_id"));
            if (record == null) return StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -1);
            records(store, username).remove(record);
            return StandInServer.Reply.message("OK", 0);
        });
        // The latest `count` results (7 by default), newest first, dated in UTC.
        server.route("GET", "/api/v1.1/skin/{username}/withinCountResult", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            List<Map<String, Object>> all = results(store, username), latest = new ArrayList<>();
            int count = Integer.parseInt(req.get("count", "7"));
            for (int i = all.size() - 1; i >= 0 && latest.size() < count; i--) {
                Map<String, Object> r = all.get(i), point = new LinkedHashMap<>();
                point.put("diagnosis_date", utc.format((Date) r.get("diagnosis_date")));
                for (String key : new String[]{"condition", "min_condition", "max_condition"}) point.put(key, r.get(key));
                point.put("index100", r.get("condition_index100"));
                latest.add(point);
            }
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("skin_results", latest);
            return reply;
        });
        // The diary timeline, newest day first, PAGE_DAYS days a page; next_date starts the next page.
        server.route("GET", "/api/v1.1/skin/{username}/diary/list", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            String before = req.get("next_date", "");
            List<Map<String, Object>> page = new ArrayList<>();
            String next = "";
            for (Map.Entry<String, List<Map<String, Object>>> day : byDay(store, username).descendingMap().entrySet()) {
                if (!before.isEmpty() && day.getKey().compareTo(before) > 0) continue;
                if (page.size() == PAGE_DAYS) {
                    next = day.getKey();
                    break;
                }
                List<Map<String, Object>> diaries = new ArrayList<>(day.getValue());
                java.util.Collections.reverse(diaries);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("date", day.getKey());
                entry.put("diaries", diaries);
                page.add(entry);
            }
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("skin_results", page);
            reply.put("next_date", next);
            return reply;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(Store store, String username) {
        return (List<Map<String, Object>>) store.data(username).computeIfAbsent("skin_records", k -> new ArrayList<>());
    }

    /** The user's skin results: the records less the diary-only ones (HomeApi's), which have no condition_index100. */
    static List<Map<String, Object>> results(Store store, String username) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> r : records(store, username)) {
            if (r.get("condition_index100") != null) results.add(r);
        }
        return results;
    }

    /** The record with that id, or the newest result when no id is given. */
    private static Map<String, Object> find(Store store, String username, String id) {
        if (id == null || id.isEmpty()) {
            List<Map<String, Object>> all = results(store, username);
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }
        for (Map<String, Object> r : records(store, username)) {
            if (id.equals(r.get("_id"))) return r;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> extra(Map<String, Object> record) {
        return (Map<String, Object>) record.computeIfAbsent("extra", k -> new LinkedHashMap<>());
    }

    /** The user's records by local day (yyyy-MM-dd), oldest day first. */
    private static TreeMap<String, List<Map<String, Object>>> byDay(Store store, String username) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        TreeMap<String, List<Map<String, Object>>> days = new TreeMap<>();
        for (Map<String, Object> r : records(store, username)) {
            days.computeIfAbsent(day.format((Date) r.get("createdAt")), k -> new ArrayList<>()).add(r);
        }
        return days;
    }

    /** A result as the app reads it: the record, its extra carrying the analysis of the results so far. */
    private static Map<String, Object> reply(Store store, String username, Map<String, Object> record) {
        Map<String, Object> shown = new LinkedHashMap<>(record);
        Map<String, Object> extra = new LinkedHashMap<>(extra(record));
        List<Map<String, Object>> everyone = new ArrayList<>();
        for (String user : store.accounts.keySet()) everyone.addAll(results(store, user));
        extra.put("my_data", analysis(results(store, username)));
        Map<String, Object> all = analysis(everyone);
        Map<String, Object> place = new LinkedHashMap<>(Map.of("sum", 0, "count", 0));
        for (Map<String, Object> r : everyone) {
            if (extra(r).get("place") != null && extra(r).get("place").equals(extra(record).get("place"))) {
                place.put("sum", (Integer) place.get("sum") + (Integer) r.get("condition_index100"));
                place.put("count", (Integer) place.get("count") + 1);
            }
        }
        all.put("place", place);
        extra.put("all_user_data", all);
        shown.put("extra", extra);
        Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
        reply.put("result", "OK");
        reply.put("skin_result", shown);
        return reply;
    }

    /**
     * Totals of index100 and counts of the given results by time of day (morning 6-12 h, afternoon
     * 12-18 h, dawn otherwise), by face part, make-up and place answered; a group without results is left out.
     */
    private static Map<String, Object> analysis(List<Map<String, Object>> results) {
        Map<String, Object> time = new LinkedHashMap<>(), face = new LinkedHashMap<>(), makeup = new LinkedHashMap<>(),
                place = new LinkedHashMap<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (Map<String, Object> r : results) {
            int index = (Integer) r.get("condition_index100");
            c.setTime((Date) r.get("createdAt"));
            int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
            add(time, hour >= 6 && hour < 12 ? "morning" : hour >= 12 && hour < 18 ? "afternoon" : "dawn", index);
            add(face, (String) extra(r).get("face"), index);
            add(makeup, (String) extra(r).get("makeup"), index);
            add(place, "home".equals(extra(r).get("place")) ? "house" : (String) extra(r).get("place"), index);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", time);
        data.put("face", face);
        data.put("makeup", makeup);
        data.put("place", place);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> buckets, String name, int index) {
        if (name == null) return;
        Map<String, Object> bucket = (Map<String, Object>) buckets.computeIfAbsent(name, k -> new LinkedHashMap<>(Map.of("total", 0, "count", 0)));
        bucket.put("total", (Integer) bucket.get("total") + index);
        bucket.put("count", (Integer) bucket.get("count") + 1);
    }
}
