// Stand-in backend: the account routes (sign-up, sign-in, Facebook sign-in, sessions, push tokens,
// sign-out, passwords, verification mail, user profile settings). See StandInServer.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    /** The app's setting names whose body keys differ from the keys that onReceiveUserSetting reads. */
    private static final Map<String, String> SETTING_KEYS = Map.of(
            "water_intake_sort", "waterIntakeSort", "water_total", "total_water_aim",
            "water_unit", "waterIntakeUnit", "period_cycle", "periodCycle", "period_day", "periodDay");
    /** Values of other modules, kept in Store.data(username), that the user setting reply carries. */
    private static final String[] SHARED_KEYS = {"firmware_data", "firmware_data_home", "way_data", "periodStartDay"};

    private AccountApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("POST", "/api/v1/user/signup", req -> {
            String email = req.get("username", "").trim();
            if (store.accountByEmail(email) != null) return StandInServer.Reply.error(400, "EXIST_USER", -7);
            Store.Account a = newAccount(store, email, req);
            store.setPassword(a, req.get("password", ""));
            addWay(store, a.username, req.get("way_id"));
            return ok();
        });
        server.route("POST", "/api/v1/user/signin", req -> {
            Store.Account a = store.accountByEmail(req.get("username", "").trim());
            if (a == null) return StandInServer.Reply.error(400, "__SVR_MSG_NOEMAIL__", -2);
            if (!store.checkPassword(a, req.get("password", ""))) return StandInServer.Reply.error(400, "NO_MATCH_PASSWORD", -3);
            return signIn(store, a, req);
        });
        server.route("POST", "/api/v1.1/sns/signin", req -> {
            String id = req.get("id", "");
            if (id.isEmpty()) return StandInServer.Reply.error(400, "NO_SNS_ID", -1);
            Store.Account a = null;
            for (Store.Account each : store.accounts.values()) {
                if (id.equals(each.snsId)) a = each;
            }
            if (a == null) {
                a = store.accountByEmail(req.get("email", ""));
                if (a != null && !Boolean.parseBoolean(req.get("sync_user"))) {
                    return StandInServer.Reply.error(400, "NO_SYNC_EXISTING_USER", -8);
                }
                if (a == null) {
                    a = newAccount(store, req.get("email", "facebook_" + id), req);
                    a.verified = true;
                    String birth = yyyyMMdd(req.json().get("birthDate"));
                    if (birth != null) a.profile.put("birthDate", birth);
                    if (req.get("picture") != null) a.profile.put("user_picture", req.get("picture"));
                }
                a.snsId = id;
            }
            addWay(store, a.username, req.get("way_id"));
            return signIn(store, a, req);
        });
        server.route("GET", "/api/v1.1/device/token/{deviceToken}", req -> {
            String username = store.pushTokens.get(req.get("deviceToken"));
            if (username == null || !store.accounts.containsKey(username)) {
                return StandInServer.Reply.error(400, "NOT_EXIST_USER_BY_TOKEN", -103);
            }
            Map<String, Object> reply = ok();
            reply.put("username", username);
            return reply;
        });
        server.route("GET", "/api/v1/user/{username}/session", req -> {
            Map<String, Object> reply = ok();
            reply.put("session", store.sessions.containsKey(req.get("username")));
            return reply;
        });
        server.route("DELETE", "/api/v1/user/{username}", req -> {
            String username = req.get("username");
            Object denied = requireSession(store, username);
            if (denied != null) return denied;
            store.sessions.remove(username);
            store.pushTokens.values().removeIf(username::equals);
            return ok();
        });
        server.route("POST", "/api/v1/user/{username}/changePassword", req -> {
            String username = req.get("username");
            Object denied = requireSession(store, username);
            if (denied != null) return denied;
            if (!store.sessions.get(username).equals(req.get("token"))) {
                return StandInServer.Reply.error(401, "NOT_EXIST_SESSION", -101);
            }
            String password = req.get("new_password", "");
            if (password.length() < 8) return StandInServer.Reply.error(400, "INVALID_PASSWORD", -1);
            store.setPassword(store.accounts.get(username), password);
            return ok();
        });
        server.route("PUT", "/api/v1/user/{username}/password", req -> {
            Store.Account a = store.accountByEmail(req.get("username"));
            if (a == null) return StandInServer.Reply.error(404, "NO_USER", -2);
            store.data(a.username).put("password_reset", store.newToken());
            return ok();
        });
        server.route("GET", "/api/v1/user/sendmail", req -> {
            Store.Account a = store.accountByEmail(req.get("email", ""));
            if (a == null) return StandInServer.Reply.error(404, "NO_USER", -2);
            store.data(a.username).put("verify_mail", store.newToken());
            return ok();
        });
        server.route("GET", "/api/v1/user/{username}/setting", req -> {
            String username = req.get("username");
            Object denied = requireSession(store, username);
            if (denied != null) return denied;
            Store.Account a = store.accounts.get(username);
            Map<String, Object> reply = ok();
            reply.put("email", a.email);
            reply.put("firstname", a.firstName);
            reply.put("lastname", a.lastName);
            reply.putAll(a.profile);
            for (String key : SHARED_KEYS) {
                Object value = store.data(username).get(key);
                if (value != null) reply.put(key, value);
            }
            return reply;
        });
        server.route("PUT", "/api/v1/user/{username}/setting/{setSetting}", req -> {
            String username = req.get("username");
            Object denied = requireSession(store, username);
            if (denied != null) return denied;
            Store.Account a = store.accounts.get(username);
            for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
                if (e.getKey().equals("app_version") || !e.getValue().isJsonPrimitive()) continue;
                String value = e.getValue().getAsString();
                if (e.getKey().equals("firstname")) a.firstName = value;
                else if (e.getKey().equals("lastname")) a.lastName = value;
                else a.profile.put(SETTING_KEYS.getOrDefault(e.getKey(), e.getKey()), value);
            }
            return ok();
        });
    }

    /**
     * Null when the user has a signed-in session, else the error reply its callers test: -2 for an
     * unknown user, -101 for a user without a session. Other modules may use it for their user routes.
     */
    static Object requireSession(Store store, String username) {
        if (username == null || !store.accounts.containsKey(username)) {
            return StandInServer.Reply.error(404, "NO_USER", -2);
        }
        if (!store.sessions.containsKey(username)) {
            return StandInServer.Reply.error(401, "NOT_EXIST_SESSION", -101);
        }
        return null;
    }

    private static Store.Account newAccount(Store store, String email, Request req) {
        Store.Account a = new Store.Account();
        a.username = email;
        a.email = email;
        a.firstName = req.get("firstname", "");
        a.lastName = req.get("lastname", "");
        if (req.get("sex") != null) a.profile.put("sex", req.get("sex"));
        if (req.get("language") != null) a.profile.put("language", req.get("language"));
        store.accounts.put(a.username, a);
        return a;
    }

    /**
     * Opens the account's session for the device that signs in. A session held by another device
     * is only taken over when the request says user_session=true (else SESSION_EXISTS). The device's
     * push token is remembered for this user alone.
     */
    private static Object signIn(Store store, Store.Account a, Request req) {
        String device = req.get("device_token", "");
        boolean sameDevice = !device.isEmpty() && a.username.equals(store.pushTokens.get(device));
        if (store.sessions.containsKey(a.username) && !sameDevice && !Boolean.parseBoolean(req.get("user_session"))) {
            return StandInServer.Reply.error(400, "SESSION_EXISTS", -102);
        }
        String token = store.newToken();
        store.sessions.put(a.username, token);
        store.pushTokens.values().removeIf(a.username::equals);
        if (!device.isEmpty()) store.pushTokens.put(device, a.username);
        if (req.get("off_set") != null) a.profile.put("off_set", req.get("off_set"));

        Map<String, Object> reply = ok();
        reply.put("token", token);
        reply.put("username", a.username);
        reply.put("email", a.email);
        reply.put("firstname", a.firstName);
        reply.put("lastname", a.lastName);
        reply.put("sex", a.profile.get("sex"));
        reply.put("birthDate", a.profile.get("birthDate"));
        Object way = store.data(a.username).get("way");
        reply.put("way", way instanceof List ? way : new ArrayList<>());
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static void addWay(Store store, String username, String wayId) {
        if (wayId == null || wayId.isEmpty()) return;
        List<String> way = (List<String>) store.data(username).computeIfAbsent("way", k -> new ArrayList<String>());
        if (!way.contains(wayId)) way.add(wayId);
    }

    /** The app sends a java.util.Date through its default Gson; read it back the same way. */
    private static String yyyyMMdd(JsonElement date) {
        if (date == null || !date.isJsonPrimitive()) return null;
        try {
            Date parsed = new Gson().fromJson(date, Date.class);
            return new SimpleDateFormat("yyyyMMdd").format(parsed);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", "success");
        reply.put("code", 0);
        return reply;
    }
}
