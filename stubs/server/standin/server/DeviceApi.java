// Stand-in backend: the WAY device routes (the firmware offer and its .cyacd file, the device ad
// pages, the app log upload); device registration lives in SkinHomeApi, registered from here, and
// connection states in LaunchApi. The firmware offer that the user setting reply carries
// ("firmware_data") is worked out from the version the user's device last reported: older than the
// shipped file, or never reported, means NEW_VERSION. See StandInServer.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceApi {
    private static final JsonObject FIRMWARE = read("data/device-way-firmware.json");
    private static final String URL = "http://localhost:" + StandInServer.PORT;

    private DeviceApi() {
    }

    static void register(StandInServer server) {
        SkinHomeApi.register(server);
        Store store = server.store;
        server.route("PUT", "/api/v1/device/{username}/firmwareVersion", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            reportFirmware(store, username, req.get("firmware_version"));
            return ok();
        });
        server.route("GET", "/firmware/way/{file}", req -> {
            if (!req.get("file").equals(fileName())) return StandInServer.Reply.error(404, "NO_FILE", -1);
            StringBuilder text = new StringBuilder(FIRMWARE.get("header").getAsString()).append("\r\n");
            for (com.google.gson.JsonElement row : FIRMWARE.getAsJsonArray("rows")) text.append(row.getAsString()).append("\r\n");
            return text.toString().getBytes(StandardCharsets.US_ASCII);
        });
        server.route("GET", "/api/v1.1/manager/ad", req -> {
            String query = "?language=" + req.get("language", "en") + "&today=" + req.get("today", "");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("dashboard_device", URL + "/ad/dashboard_device" + query);
            result.put("device_info", URL + "/ad/device_info" + query);
            Map<String, Object> reply = ok();
            reply.put("result", result);
            return reply;
        });
        server.route("GET", "/ad/{page}", req -> ("<html><body><h1>WAY</h1><p>" + req.get("page")
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        // Uploaded logs, kept per sender (the signed-in user, else the e-mail given).
        server.route("POST", "/api/v1.1/manager/app/log", req -> {
            String sender = req.get("username", req.get("email", ""));
            if (sender.isEmpty() || !req.json().has("param")) return StandInServer.Reply.error(400, "NO_PARAM", -1);
            Map<String, Object> upload = new LinkedHashMap<>();
            for (String key : new String[]{"email", "device_name", "os_version", "app_version", "firmwareversion"}) upload.put(key, req.get(key));
            upload.put("entries", req.json().getAsJsonArray("param").size());
            logs(store, sender).add(upload);
            return ok();
        });
    }

    /** Remembers the WAY firmware version the user's device reported and refreshes the offer. */
    static void reportFirmware(Store store, String username, String version) {
        if (version != null && !version.isEmpty()) store.data(username).put("way_firmware", version);
        String known = (String) store.data(username).get("way_firmware");
        String latest = FIRMWARE.get("version").getAsString();
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("firmware_result", known == null || compare(known, latest) < 0 ? "NEW_VERSION" : "LATEST_VERSION");
        offer.put("firmware_version", latest);
        offer.put("firmware_update_content", FIRMWARE.get("content"));
        offer.put("firmware_update_url", URL + "/firmware/way/" + fileName());
        offer.put("firmware_require", false);
        store.data(username).put("firmware_data", offer);
    }

    private static String fileName() {
        return "way_" + FIRMWARE.get("version").getAsString() + ".cyacd";
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> logs(Store store, String sender) {
        return (List<Map<String, Object>>) store.data(sender).computeIfAbsent("app_logs", k -> new ArrayList<>());
    }

    private static JsonObject read(String path) {
        try (InputStreamReader in = new InputStreamReader(DeviceApi.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", "OK");
        reply.put("code", 0);
        return reply;
    }
}
