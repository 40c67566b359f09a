// Stand-in backend: the content feed (see StandInServer). A shipped set of contents and talks
// (data/content-feed.json); each user has a reading position in the talks, the feed items delivered
// so far (their history, with read marks), and favourites (newContentsCount: those not yet seen in
// the liked list).
package standin.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentApi {
    private ContentApi() {
    }

    /** The shipped data set: contents by id, and talks (the batches the feed hands out in turn). */
    static final class Feed {
        List<Map<String, Object>> contents;
        List<List<Map<String, Object>>> talks;

        Map<String, Object> content(String id) {
            for (Map<String, Object> c : contents) {
                if (c.get("contents_id").equals(id)) return c;
            }
            return null;
        }
    }

    static Feed load(Gson gson) {
        try (Reader in = new InputStreamReader(ContentApi.class.getResourceAsStream("data/content-feed.json"),
                StandardCharsets.UTF_8)) {
            return gson.fromJson(in, Feed.class);
        } catch (Exception e) {
            throw new IllegalStateException("content-feed.json", e);
        }
    }

    static void register(StandInServer server) {
        Feed feed = load(server.gson);
        Store store = server.store;

        server.route("GET", "/api/v1.2/contents/{username}", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                int position = (Integer) data.getOrDefault("content.position", 0);
                List<Map<String, Object>> result = new ArrayList<>();
                if (position < feed.talks.size()) {
                    String date = req.get("date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
                    List<Map<String, Object>> history = history(data);
                    for (Map<String, Object> line : feed.talks.get(position)) {
                        Map<String, Object> item = line.containsKey("contents")
                                ? contentItem(feed.content((String) line.get("contents")), data) : new LinkedHashMap<>(line);
                        item.put("_id", store.newToken());
                        item.put("issue_date", date);
                        item.put("read", false);
                        history.add(item);
                        result.add(item);
                    }
                    data.put("content.position", position + 1);
                }
                return reply(result, data);
            }
        });

        server.route("GET", "/api/v1.2/contents/{username}/history", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                // Page 1 is the newest `count` items; each page is in delivery order.
                List<Map<String, Object>> history = history(data);
                int page = Math.max(1, Integer.parseInt(req.get("page", "1")));
                int count = Math.max(1, Integer.parseInt(req.get("count", "20")));
                int end = Math.max(0, history.size() - (page - 1) * count);
                Map<String, Object> body = reply(new ArrayList<>(history.subList(Math.max(0, end - count), end)), data);
                body.put("page", String.valueOf(page));
                body.put("count", String.valueOf(count));
                return body;
            }
        });

        server.route("POST", "/api/v1.1/contents/{username}/read", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                for (Map<String, Object> item : history(data)) {
                    if (item.get("_id").equals(req.get("_id"))) {
                        item.put("read", true);
                        return reply(null, data);
                    }
                }
                return StandInServer.Reply.error(400, "no such content", -4);
            }
        });

        server.route("GET", "/api/v1.1/contents/{username}/favorite", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                // Newest favourite first; opening the list clears the count of new favourites.
                List<Map<String, Object>> result = new ArrayList<>();
                for (String id : favorites(data)) {
                    Map<String, Object> item = contentItem(feed.content(id), data);
                    item.put("_id", id);
                    result.add(0, item);
                }
                unseen(data).clear();
                return reply(result, data);
            }
        });

        server.route("PUT", "/api/v1.2/contents/{username}/favorite", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                String id = req.get("contents_id");
                if (id == null || feed.content(id) == null) return StandInServer.Reply.error(400, "no such content", -4);
                if (!favorites(data).contains(id)) {
                    favorites(data).add(id);
                    unseen(data).add(id);
                }
                feedback(data, id, "positive");
                return reply(null, data);
            }
        });

        server.route("DELETE", "/api/v1.1/contents/{username}/favorite/{id}", req -> {
            Object denied = session(req);
            if (denied != null) return denied;
            Map<String, Object> data = store.data(req.get("username"));
            synchronized (data) {
                String id = req.get("id");
                if (!favorites(data).remove(id)) return StandInServer.Reply.error(400, "not a favourite", -4);
                unseen(data).remove(id);
                feedback(data, id, "negative");
                return reply(null, data);
            }
        });
    }

    private static Object session(Request req) {
        return req.server.store.sessions.containsKey(req.get("username")) ? null
                : StandInServer.Reply.error(401, "invalid session", -101);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> history(Map<String, Object> data) {
        return (List<Map<String, Object>>) data.computeIfAbsent("content.history", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> favorites(Map<String, Object> data) {
        return (List<String>) data.computeIfAbsent("content.favorites", k -> new ArrayList<>());
    }

    /** Favourites added since the user last opened the liked list (the box's new contents). */
    @SuppressWarnings("unchecked")
    private static List<String> unseen(Map<String, Object> data) {
        return (List<String>) data.computeIfAbsent("content.unseen", k -> new ArrayList<>());
    }

    /** A feed item for a shipped content, marked as the user's favourite where it is one. */
    private static Map<String, Object> contentItem(Map<String, Object> content, Map<String, Object> data) {
        Map<String, Object> item = new LinkedHashMap<>(content);
        item.put("sender", "way");
        item.put("usage", "contents");
        boolean favorite = favorites(data).contains(content.get("contents_id"));
        item.put("favorite", favorite);
        if (favorite) item.put("feedback", "positive");
        return item;
    }

    private static void feedback(Map<String, Object> data, String contentsId, String feedback) {
        for (Map<String, Object> item : history(data)) {
            if (contentsId.equals(item.get("contents_id"))) {
                item.put("feedback", feedback);
                item.put("favorite", "positive".equals(feedback));
            }
        }
    }

    private static Map<String, Object> reply(List<Map<String, Object>> result, Map<String, Object> data) {
        Map<String, Object> body = StandInServer.Reply.message("success", 0);
        if (result != null) body.put("result", result);
        body.put("newContentsCount", unseen(data).size());
        return body;
    }
}
