// Stand-in backend: the routes of one area of the API (see StandInServer): the user's last location,
// which BackgroundLocationService sends, kept in Store.data(username) under "location" as
// {latitude, longitude, updated} for the weather and region answers to read. (The app log upload
// that AppLogFullDialog sends is DeviceApi's.)
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class PushApi {
    private PushApi() {
    }

    static void register(StandInServer server) {
        server.route("PUT", "/api/v1/user/{username}/location", PushApi::updateLocation);
    }

    private static Object updateLocation(Request req) {
        Store store = req.server.store;
        Object error = AccountApi.requireSession(store, req.get("username"));
        if (error != null) return error;
        JsonElement sent = req.json().get("location");
        JsonObject location = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        if (!location.has("latitude") || !location.has("longitude"))
            return StandInServer.Reply.error(400, "NO_LOCATION", -1);
        double lat = location.get("latitude").getAsDouble(), lng = location.get("longitude").getAsDouble();
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
            return StandInServer.Reply.error(400, "INVALID_LOCATION", -1);
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("latitude", lat);
        kept.put("longitude", lng);
        kept.put("updated", System.currentTimeMillis());
        store.data(req.get("username")).put("location", kept);
        return StandInServer.Reply.message("success", 0);
    }
}
