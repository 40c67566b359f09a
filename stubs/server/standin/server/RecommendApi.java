// Stand-in backend: the recommendation and my-cosmetics routes. Every answer is
// computed from the shipped catalogue (data/recommend-catalogue.json) and what users stored:
// account profile "birthDate" (yyyyMMdd) and "region"; the skin-type result and skin test records
// of the other modules (see skinType and skinResults); this module's per-user "ratings" (product
// id -> star, tags, comment, time), "myCosmetics" (entry id -> product, status 1 use / 2 keep,
// term months or -1, since ms) and "cosmeticRequests". Images point at this server, which sends
// each as a plain one-colour PNG.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

import javax.imageio.ImageIO;

final class RecommendApi {
    static final String HOST = "http://localhost:" + StandInServer.PORT;
    private static JsonObject sCatalogue;

    private RecommendApi() {
    }

    static JsonObject catalogue() {
        if (sCatalogue == null) {
            sCatalogue = JsonParser.parseReader(new InputStreamReader(RecommendApi.class
                    .getResourceAsStream("data/recommend-catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return sCatalogue;
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("GET", "/api/v1.2/recommend/image/{name}", req -> png(req.get("name")));
        server.route("GET", "/api/v1.1/cosmetic/autocomplete/{keyword}", req -> {
            String key = req.get("keyword").toLowerCase();
            List<String> names = new ArrayList<>();
            for (String list : new String[]{"brands", "categories", "products"}) {
                for (JsonObject o : list(list)) if (text(o, "name").toLowerCase().contains(key)) names.add(text(o, "name"));
            }
            return map("results", names.subList(0, Math.min(10, names.size())));
        });
        server.route("GET", "/api/v1.1/cosmetic/search/brand/{keyword}", req -> search(store, req, p ->
                brandName(p).equalsIgnoreCase(req.get("keyword")) || text(p, "brand").equals(req.get("keyword"))));
        server.route("GET", "/api/v1.1/cosmetic/search/category/{keyword}", req -> search(store, req, p ->
                categoryName(p).equalsIgnoreCase(req.get("keyword")) || text(p, "category").equals(req.get("keyword"))));
        server.route("GET", "/api/v1.1/cosmetic/search/{keyword}", req -> search(store, req, p -> {
            String key = req.get("keyword").toLowerCase();
            return (text(p, "name") + " " + brandName(p) + " " + categoryName(p)).toLowerCase().contains(key);
        }));
        server.route("GET", "/api/v1.1/cosmetic/brands", req -> {
            Map<String, List<Object>> byInitial = new java.util.TreeMap<>();
            for (JsonObject b : list("brands")) {
                int count = 0;
                for (JsonObject p : list("products")) if (text(p, "brand").equals(text(b, "id"))) count++;
                String initial = text(b, "name").substring(0, 1).toUpperCase();
                byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(map("count", count, "sort", text(b, "name"),
                        "image", image("brand-" + text(b, "id")), "initial", initial, "name", text(b, "name")));
            }
            List<Object> results = new ArrayList<>();
            byInitial.forEach((initial, items) -> results.add(map("header", initial, "items", items)));
            return map("results", results);
        });
        server.route("GET", "/api/v1.1/cosmetic/categories", req -> {
            List<Object> results = new ArrayList<>();
            for (JsonObject c : list("categories")) {
                int count = 0;
                for (JsonObject p : list("products")) if (text(p, "category").equals(text(c, "id"))) count++;
                results.add(map("count", count, "id", text(c, "id"), "name", text(c, "name"),
                        "image", map("android", image("category-" + text(c, "id")))));
            }
            return map("results", results);
        });
        server.route("POST", "/api/v1.1/cosmetic/{username}/item/regist", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            if (req.get("brand", "").trim().isEmpty() || req.get("name", "").trim().isEmpty()) {
                return error(400, "NO_PARAMETER", -1);
            }
            @SuppressWarnings("unchecked")
            List<Object> requests = (List<Object>) store.data(acc.username)
                    .computeIfAbsent("cosmeticRequests", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            requests.add(map("brand", req.get("brand"), "name", req.get("name"), "time", System.currentTimeMillis()));
            return map("message", "success", "code", 0);
        });
        server.route("GET", "/api/v1.2/recommend/brand", req -> brand(store, find("brands", req.get("brandId"))));
        server.route("GET", "/api/v1.2/recommend/{username}/concern/detail", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            JsonObject c = find("concerns", req.get("concern_type"), "type");
            if (c == null) return noData();
            String skin = skinType(store, acc.username);
            List<Object> results = new ArrayList<>();
            for (JsonObject cat : list("categories")) {
                List<JsonObject> ps = new ArrayList<>();
                for (JsonObject p : list("products")) {
                    if (text(p, "category").equals(text(cat, "id")) && strings(p, "concerns").contains(text(c, "type"))) ps.add(p);
                }
                // Best moisture for the user's skin type first (every type's mean without one).
                ps.sort(Comparator.comparingDouble((JsonObject p) -> skin == null ? moist(p)
                        : p.getAsJsonObject("moistSkin").get(skin).getAsDouble()).reversed());
                List<Object> items = new ArrayList<>();
                for (JsonObject p : ps) items.add(item(p));
                if (!items.isEmpty()) results.add(map("header", text(cat, "name"), "items", items));
            }
            // Related: the other concerns that share a product with this one.
            List<Object> relations = new ArrayList<>();
            for (JsonObject o : list("concerns")) {
                if (o.equals(c)) continue;
                for (JsonObject p : list("products")) {
                    if (strings(p, "concerns").contains(text(c, "type")) && strings(p, "concerns").contains(text(o, "type"))) {
                        relations.add(concern(o, relations.size()));
                        break;
                    }
                }
            }
            return map("skin_concern", concern(c, 0), "result", results, "relations", relations, "message", "success");
        });
        server.route("GET", "/api/v1.2/recommend/ad", req -> {
            List<Object> ads = new ArrayList<>();
            for (JsonElement e : catalogue().getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject(), brand = find("brands", text(ad, "brand"));
                ads.add(map("content_type", text(ad, "content_type"), "img_url", image("ad-" + text(brand, "id")),
                        "landing_url", text(brand, "url"), "target_url", text(brand, "url"), "brandId", text(brand, "id")));
            }
            return map("ad_banner", ads, "message", "success");
        });
        server.route("GET", "/api/v1.2/recommend/{username}/env", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            JsonObject brand = brandOfMonth();
            String city = region(acc, req), month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM"));
            List<Object> banners = new ArrayList<>();
            banners.add(weatherBanner(req, city));
            banners.add(banner("BrandContent", "Brand of the month: " + text(brand, "name"), text(brand, "intro"), city,
                    month, image("brand-" + text(brand, "id")), "", null, text(brand, "id")));
            banners.add(banner("Webkit", text(brand, "name"), text(brand, "intro"), city, month,
                    image("web-" + text(brand, "id")), text(brand, "url"), null, text(brand, "id")));
            return map("environment", banners, "message", "success");
        });
        server.route("GET", "/api/v1.2/recommend/{username}/contents/skinDetail", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            JsonObject city = HomeApi.city(req);
            if (city == null) return noData();
            return weatherContent(store, acc, req, city);
        });
        server.route("GET", "/api/v1.2/recommend/{username}/concern/list", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            String type = skinType(store, acc.username);
            List<JsonObject> concerns = list("concerns");
            // Concerns of the user's own skin type come first, then the catalogue order.
            concerns.sort(Comparator.comparing(c -> type == null || !strings(c, "skinType").contains(type)));
            List<Object> out = new ArrayList<>();
            for (JsonObject c : concerns) out.add(concern(c, out.size()));
            return map("result", out, "message", "success");
        });
        server.route("GET", "/api/v1.2/recommend/{username}/user_recommend", req -> userPicks(store, req, null));
        server.route("GET", "/api/v1.2/recommend/{username}/user_recommend/{category}",
                req -> userPicks(store, req, req.get("category")));
        server.route("GET", "/api/v1.2/recommend/{username}/item/{id}/evaluate/list", req -> {
            if (account(store, req) == null) return noSession();
            if (find("products", req.get("id")) == null) return noData();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> r : ratings(store, req.get("id")).entrySet()) {
                out.add(review(store, r.getKey(), r.getValue(), req.get("username")));
            }
            boolean extend = "true".equals(req.get("extend"));
            return map("result", map("extendable", !extend && out.size() > 3,
                    "recommend_list", extend ? out : out.subList(0, Math.min(3, out.size()))));
        });
        server.route("GET", "/api/v1.2/recommend/{username}/item/{id}/evaluate", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            if (find("products", req.get("id")) == null) return noData();
            Map<String, Object> mine = userRatings(store, acc.username).get(req.get("id"));
            return map("result", map("star_index", mine == null ? 0 : mine.get("star"),
                    "star_comments", strings(catalogue(), "starComments"),
                    "tags", tags(mine), "comment", mine == null ? "" : mine.get("comment")));
        });
        server.route("POST", "/api/v1.2/recommend/{username}/item/{id}/evaluate", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            if (find("products", req.get("id")) == null) return noData();
            int star = Math.round(Float.parseFloat(req.get("star", "0")));
            if (star < 1 || star > 5) return error(400, "INVALID_STAR", -1);
            List<String> tags = new ArrayList<>();
            if (req.json().has("tags")) req.json().getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            userRatings(store, acc.username).put(req.get("id"), new LinkedHashMap<>(map("star", star,
                    "tags", tags, "comment", req.get("comment", ""), "time", System.currentTimeMillis())));
            return map("message", "success", "code", 0);
        });
        server.route("GET", "/api/v1.2/recommend/{username}/item/{id}", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            JsonObject p = find("products", req.get("id"));
            return p == null ? noData() : map("result", detail(store, acc, p), "message", "success");
        });
        server.route("GET", "/api/v1.2/recommend/{username}/{type}", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            return ranking(store, acc, req);
        });
        server.route("GET", "/api/v1.1/cosmetic/{username}/items", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : myList(store, acc.username).entrySet()) {
                out.add(myItem(store, acc.username, e.getKey(), e.getValue()));
            }
            return map("code", 0, "message", "success", "skin_test", !skinResults(store, acc.username).isEmpty(),
                    "exist", !out.isEmpty(), "result", out);
        });
        server.route("POST", "/api/v1.1/cosmetic/{username}/item/{id}", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            if (find("products", req.get("id")) == null) return noData();
            Map<String, Map<String, Object>> mine = myList(store, acc.username);
            for (Map<String, Object> e : mine.values()) {
                if (e.get("product").equals(req.get("id"))) return error(400, "EXIST_ITEM", -3);
            }
            Map<String, Object> entry = new ConcurrentHashMap<>(map("product", req.get("id"), "status", 1,
                    "term", Integer.parseInt(req.get("term", "-1")), "since", System.currentTimeMillis()));
            mine.put(store.newToken(), entry);
            return map("message", "success", "code", 0);
        });
        server.route("PUT", "/api/v1.1/cosmetic/{username}/item/{id}", req -> {
            Store.Account acc = account(store, req);
            if (acc == null) return noSession();
            Map<String, Map<String, Object>> mine = myList(store, acc.username);
            Map<String, Object> entry = mine.get(req.get("id"));
            if (entry == null) return noData();
            int status = Integer.parseInt(req.get("status", "0"));
            if (status == 3) {
                mine.remove(req.get("id"));
            } else if (status == 1 || status == 2) {
                entry.put("status", status);
            }
            if (req.get("term") != null) {
                entry.put("term", Integer.parseInt(req.get("term")));
                entry.put("since", System.currentTimeMillis());
            }
            return map("message", "success", "code", 0);
        });
    }

    // ---- rankings ----

    private static Object ranking(Store store, Store.Account acc, Request req) {
        String type = req.get("type");
        boolean extend = "true".equals(req.get("extend"));
        ToDoubleFunction<JsonObject> score;
        String title;
        if ("age".equals(type)) {
            Integer age = age(acc);
            if (age == null) return error(400, "NO_USERINFO", -5);
            String group = String.valueOf(Math.max(10, Math.min(50, age / 10 * 10)));
            score = p -> p.getAsJsonObject("moistAge").get(group).getAsDouble();
            title = "Best picks of your " + group + "s";
        } else if ("skin".equals(type)) {
            String skin = skinType(store, acc.username);
            if (skin == null) return error(400, "NO_USERINFO", -5);
            score = p -> p.getAsJsonObject("moistSkin").get(skin).getAsDouble();
            title = "Best picks for " + skin + " skin";
        } else if ("region".equals(type)) {
            String region = region(acc, req);
            // Mean star that users of the same region gave, then the catalogue's mean moisture.
            score = p -> {
                double sum = 0;
                int n = 0;
                for (Map.Entry<String, Map<String, Object>> r : ratings(store, text(p, "id")).entrySet()) {
                    Store.Account other = store.accounts.get(r.getKey());
                    if (other != null && region.equals(region(other, req))) {
                        sum += ((Number) r.getValue().get("star")).doubleValue();
                        n++;
                    }
                }
                return (n == 0 ? 0 : sum / n * 100) + moist(p);
            };
            title = "Popular in " + region;
        } else {
            return noData();
        }
        List<Object> results = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : list("products")) if (text(p, "category").equals(text(c, "id"))) ps.add(p);
            ps.sort(Comparator.comparingDouble(score).reversed());
            List<Object> items = new ArrayList<>();
            for (JsonObject p : extend ? ps : ps.subList(0, 1)) items.add(item(p));
            results.add(map("header", text(c, "name"), "items", items));
        }
        return map("recommendation", map("title", title, "results", results));
    }

    /** The metric of the month that matters most in the city: dust, then sun, then dry air, else temperature. */
    static String weatherType(JsonObject city, LocalDate date) {
        Map<String, Object> day = HomeApi.day(city, date);
        return (Integer) day.get("pm10") >= 60 ? "pm10" : (Integer) day.get("uv") >= 7 ? "uv"
                : (Integer) day.get("max_humidity") < 72 ? "humidity" : "temperature";
    }

    static Map<String, Object> weatherBanner(Request req, String region) {
        JsonObject city = HomeApi.city(req);
        String type = city == null ? "humidity" : weatherType(city, LocalDate.now());
        String name = city == null ? region : text(city, "name").substring(0, 1).toUpperCase() + text(city, "name").substring(1);
        return banner("WeatherSkincare", "Skin care for " + type + " in " + name, season(), name,
                LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM")), image("weather-" + type), "", type, null);
    }

    /** The weather page: the week's records of the city, the user's skin results by band and month, same-group picks. */
    private static Object weatherContent(Store store, Store.Account acc, Request req, JsonObject city) {
        LocalDate today = LocalDate.now();
        String type = req.get("weatherIndexId", weatherType(city, today));
        List<Object> week = new ArrayList<>(), values = new ArrayList<>();
        int sum = 0;
        for (int i = 6; i >= 0; i--) {
            Map<String, Object> day = HomeApi.day(city, today.minusDays(i));
            week.add(day);
            int v = "uv".equals(type) || "pm10".equals(type) ? (Integer) day.get(type) : "humidity".equals(type)
                    ? ((Integer) day.get("min_humidity") + (Integer) day.get("max_humidity")) / 2
                    : ((Integer) day.get("min_temperatureC") + (Integer) day.get("max_temperatureC")) / 2;
            sum += v;
            values.add(map("sub_title", day.get("basic_date"), "value", v));
        }
        // The user's skin results in five moisture bands, and this month's and last month's means.
        int[] bands = new int[5];
        double thisSum = 0, lastSum = 0, allSum = 0;
        int thisN = 0, lastN = 0, allN = 0;
        for (Map<String, Object> r : skinResults(store, acc.username)) {
            double v = ((Number) r.get("index100")).doubleValue();
            bands[Math.min(4, (int) v / 20)]++;
            Object time = r.get("time");
            if (time instanceof Number) {
                LocalDate d = Instant.ofEpochMilli(((Number) time).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (d.getMonth() == today.getMonth() && d.getYear() == today.getYear()) {
                    thisSum += v;
                    thisN++;
                } else if (d.plusMonths(1).getMonth() == today.getMonth()) {
                    lastSum += v;
                    lastN++;
                }
            }
        }
        String skin = skinType(store, acc.username);
        Integer age = age(acc);
        for (String user : store.userData.keySet()) {
            Store.Account other = store.accounts.get(user);
            Integer oa = other == null ? null : age(other);
            if (age != null && oa != null && oa / 10 != age / 10) continue;
            for (Map<String, Object> r : skinResults(store, user)) {
                allSum += ((Number) r.get("index100")).doubleValue();
                allN++;
            }
        }
        String period = today.format(DateTimeFormatter.ofPattern("yyyy.MM"));
        double thisMean = thisN == 0 ? 0 : thisSum / thisN, lastMean = lastN == 0 ? 0 : lastSum / lastN;
        double groupMean = allN == 0 ? 0 : allSum / allN;
        // In the order the page reads them (age, region, skin type); null where the user has none.
        List<Object> groups = java.util.Arrays.asList(age == null ? null : map("title", "Age", "text", List.of((age / 10 * 10) + "s")),
                map("title", "Region", "text", List.of(region(acc, req))),
                skin == null ? null : map("title", "Skin type", "text", List.of(skin)));
        List<Object> picks = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : list("products")) if (text(p, "category").equals(text(c, "id"))) ps.add(p);
            ps.sort(Comparator.comparingDouble((JsonObject p) -> skin == null ? moist(p)
                    : p.getAsJsonObject("moistSkin").get(skin).getAsDouble()).reversed());
            picks.add(map("header", text(c, "name"), "items", List.of(item(ps.get(0)))));
        }
        int level = Math.min(4, sum / 7 / ("uv".equals(type) ? 3 : 25));
        return map("weather_main", weatherBanner(req, region(acc, req)),
                "weather_result", map("last_date", today.atStartOfDay(ZoneId.systemDefault()).toInstant().toString(),
                        "count", week.size(), "weather_array", week),
                "weather", map("type", type, "average_index", map("value", sum / 7, "title", "Weekly average", "value_array", values),
                        "level", map("title", "Level " + (level + 1), "comment", season(), "textColor", "#3F7FBF")),
                "skin_condition", map("very_dry", bands[0], "dry", bands[1], "normal", bands[2], "moist", bands[3], "very_moist", bands[4]),
                "skin_test", map("type", type, "this_month", map("index100", thisMean, "title", "This month", "period", period),
                        "target_month", map("index100", lastMean, "title", "Last month", "avgValue", groupMean,
                                "sub_title", "Your group", "comment", thisMean >= lastMean ? "Moister than last month" : "Drier than last month",
                                "textColor", "#3F7FBF")),
                "same_group", map("group_types", groups, "this_month", map("index100", groupMean, "title", "Your group", "period", period),
                        "results", picks),
                "message", "success");
    }

    /** Products matching a search, five a page (settings "page_size"): "next" is the index of the page's first row. */
    private static Object search(Store store, Request req, java.util.function.Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list("products")) if (match.test(p)) found.add(p);
        if (found.isEmpty()) return noData();
        int size = Integer.parseInt(String.valueOf(store.settings.getOrDefault("page_size", 5)));
        int from = Integer.parseInt(req.get("next", "0")), to = Math.min(found.size(), from + size);
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (JsonObject p : found.subList(Math.min(from, to), to)) {
            byCategory.computeIfAbsent(categoryName(p), k -> new ArrayList<>()).add(map("price", p.get("price").getAsFloat(),
                    "_id", text(p, "id"), "image", image(text(p, "id")), "BrandName", brandName(p), "CategoryName", categoryName(p),
                    "name", text(p, "name"), "capacity", text(p, "capacity"), "currency", text(p, "currency")));
        }
        List<Object> results = new ArrayList<>();
        byCategory.forEach((header, items) -> results.add(map("header", header, "items", items)));
        return map("query", req.get("keyword"), "next", to < found.size() ? String.valueOf(to) : "",
                "total", found.size(), "results", results);
    }

    /** The brand page: its products, who keeps them in their lists and their moisture figures. */
    private static Object brand(Store store, JsonObject b) {
        if (b == null) return noData();
        List<Object> picks = new ArrayList<>();
        double brandMoist = 0;
        for (JsonObject p : list("products")) {
            if (!text(p, "brand").equals(text(b, "id"))) continue;
            picks.add(item(p));
            brandMoist += moist(p);
        }
        brandMoist /= Math.max(1, picks.size());
        int[] ages = new int[5];
        List<String> types = strings(catalogue(), "skinTypes");
        List<String> userTypes = new ArrayList<>();
        for (String user : store.userData.keySet()) {
            boolean has = false;
            for (Map<String, Object> e : myList(store, user).values()) {
                has |= text(find("products", (String) e.get("product")), "brand").equals(text(b, "id"));
            }
            Store.Account a = store.accounts.get(user);
            Integer age = a == null ? null : age(a);
            if (has && age != null) ages[Math.max(1, Math.min(5, age / 10)) - 1]++;
            String t = skinType(store, user);
            if (has && t != null && !userTypes.contains(t)) userTypes.add(t);
        }
        double all = 0;
        for (JsonObject p : list("products")) all += moist(p);
        all /= list("products").size();
        return map("brand", map("main_image", map("img_url", image("brand-" + text(b, "id")),
                        "img_size", map("width", 32, "height", 32)),
                "mds_pick", picks,
                "report", map("brand_title", text(b, "name"), "brand_intro", text(b, "intro"),
                        "users", map("10", ages[0], "20", ages[1], "30", ages[2], "40", ages[3], "50", ages[4]),
                        "all_user_type", userTypes.isEmpty() ? types : userTypes,
                        "moist", map("wayskin", map("name", "All products", "value", (float) all),
                                "brand", map("name", text(b, "name"), "value", (float) brandMoist))),
                "recommend", map("brand_items", picks.size() + " products", "brand_items_content", text(b, "intro"),
                        "brand_recommendation", "Picked for " + season().toLowerCase(), "brand_name", text(b, "name"),
                        "search_name", text(b, "name"))));
    }

    private static Object userPicks(Store store, Request req, String category) {
        if (account(store, req) == null) return noSession();
        List<Object> results = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            if (category != null && !category.equals(text(c, "id"))) continue;
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : list("products")) if (text(p, "category").equals(text(c, "id"))) ps.add(p);
            // Rated products first by their users' mean star, then by count, then the catalogue order.
            ps.sort(Comparator.comparingDouble((JsonObject p) -> meanStar(store, text(p, "id")))
                    .thenComparingInt(p -> ratings(store, text(p, "id")).size()).reversed());
            List<Object> items = new ArrayList<>();
            for (JsonObject p : ps) {
                int star = (int) Math.round(meanStar(store, text(p, "id")));
                items.add(map("brand", map("name", brandName(p)), "image", image(text(p, "id")), "category", text(p, "category"),
                        "star_comment", starComment(star), "capacity", text(p, "capacity"), "name", text(p, "name"),
                        "currency", text(p, "currency"), "star", meanStar(store, text(p, "id")), "_id", text(p, "id"),
                        "price", p.get("price").getAsFloat()));
            }
            results.add(map("header", text(c, "name"), "items", items));
        }
        return results.isEmpty() ? noData() : map("result", results);
    }

    // ---- product detail ----

    private static Map<String, Object> detail(Store store, Store.Account acc, JsonObject p) {
        String id = text(p, "id"), skin = skinType(store, acc.username);
        List<String> types = strings(catalogue(), "skinTypes");
        List<Integer> itemIdx = new ArrayList<>();
        for (String t : strings(p, "skinTypes")) itemIdx.add(types.indexOf(t));
        List<Integer> myIdx = new ArrayList<>();
        if (skin != null) myIdx.add(types.indexOf(skin));
        int match = skin == null ? 0 : strings(p, "skinTypes").contains(skin) ? 5 : 2;
        Map<String, Object> analysis = map("item_type", types, "item_type_index", itemIdx, "my_type", types,
                "my_type_index", myIdx, "score", match * 20f, "star", match, "star_comment", starComment(match));

        // Other users: who keeps it in their list, by age group and skin type, and their moisture.
        int[] ages = new int[5];
        int[] skins = new int[types.size()];
        int users = 0, mySum = 0, myN = 0, allSum = 0, allN = 0;
        for (String other : store.userData.keySet()) {
            boolean has = false;
            for (Map<String, Object> e : myList(store, other).values()) has |= id.equals(e.get("product"));
            if (!has) continue;
            users++;
            Store.Account oa = store.accounts.get(other);
            Integer age = oa == null ? null : age(oa);
            if (age != null) ages[Math.max(1, Math.min(5, age / 10)) - 1]++;
            String st = skinType(store, other);
            if (st != null && types.contains(st)) skins[types.indexOf(st)]++;
            for (Map<String, Object> r : skinResults(store, other)) {
                int v = ((Number) r.get("index100")).intValue();
                allSum += v;
                allN++;
                if (other.equals(acc.username)) {
                    mySum += v;
                    myN++;
                }
            }
        }
        Integer myAge = age(acc);
        String myGroup = myAge == null ? "" : String.valueOf(Math.max(10, Math.min(50, myAge / 10 * 10)));
        List<Integer> allIdx = new ArrayList<>();
        for (int i = 0; i < skins.length; i++) if (skins[i] > 0) allIdx.add(i);
        int sameAvg = allN == 0 ? (int) Math.round(moist(p)) : allSum / allN;
        int myAvg = myN == 0 ? -1 : mySum / myN;
        int userStar = users == 0 ? 0 : Math.min(5, 2 + users);
        Map<String, Object> userAnalysis = map("score", userStar * 20f, "star", userStar, "star_comment", starComment(userStar),
                "ages", map("myages", myGroup, "myage_str", myGroup.isEmpty() ? "" : myGroup + "s",
                        "score", users == 0 ? 0 : ages[Math.max(0, myGroup.isEmpty() ? 0 : Integer.parseInt(myGroup) / 10 - 1)] * 100 / users,
                        "star_comment", starComment(userStar),
                        "users", map("10", ages[0], "20", ages[1], "30", ages[2], "40", ages[3], "50", ages[4])),
                "skins", map("star", userStar, "score", userStar * 20f, "star_comment", starComment(userStar),
                        "my_keyword", skin == null ? "" : skin, "my_type", types, "my_type_index", myIdx,
                        "all_user_keyword", allIdx.isEmpty() ? "" : types.get(allIdx.get(0)), "all_user_type", types,
                        "all_user_type_index", allIdx),
                "moists", map("my_avg", myAvg, "same_item_avg", sameAvg, "score", (float) sameAvg,
                        "star", Math.max(1, Math.min(5, sameAvg / 20)), "star_comment", starComment(sameAvg / 20)));

        // Ratings with their star distribution.
        Map<String, Map<String, Object>> rs = ratings(store, id);
        List<Object> dist = new ArrayList<>();
        for (int star = 5; star >= 1; star--) {
            int n = 0;
            for (Map<String, Object> r : rs.values()) if (((Number) r.get("star")).intValue() == star) n++;
            dist.add(map("count", n, "star", star, "text", star + ""));
        }
        List<Object> reviews = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> r : rs.entrySet()) {
            Store.Account ra = store.accounts.get(r.getKey());
            int star = ((Number) r.getValue().get("star")).intValue();
            reviews.add(map("star", star, "_id", r.getKey(), "star_comment", starComment(star),
                    "createdAt", iso((Long) r.getValue().get("time")), "name", ra == null ? r.getKey() : ra.firstName,
                    "skin_type", orEmpty(skinType(store, r.getKey())), "sex", ra == null ? "" : orEmpty(ra.profile.get("gender")),
                    "common_ground", common(store, acc, r.getKey())));
            if (reviews.size() == 3) break;
        }
        int mean = (int) Math.round(meanStar(store, id));
        Map<String, Object> userRecs = map("count", rs.size(), "star_detail", dist, "score", (float) meanStar(store, id) * 20,
                "star", mean, "star_comment", starComment(mean), "recommend_list", reviews);

        List<Object> related = new ArrayList<>();
        for (JsonObject o : list("products")) {
            if (!text(o, "id").equals(id) && (text(o, "brand").equals(text(p, "brand")) || text(o, "category").equals(text(p, "category")))) {
                related.add(item(o));
            }
        }
        int myItem = 0;
        for (Map<String, Object> e : myList(store, acc.username).values()) {
            if (id.equals(e.get("product"))) myItem = ((Number) e.get("status")).intValue();
        }
        List<Object> solution = new ArrayList<>();
        for (String c : strings(p, "concerns")) solution.add(text(find("concerns", c, "type"), "title"));
        Map<String, Object> out = item(p);
        out.putAll(map("message", "success", "star", mean, "star_comment", starComment(mean),
                "url", text(find("brands", text(p, "brand")), "url") + "/" + id, "solution_for", solution,
                "category_name", categoryName(p), "my_item", myItem, "item_analysis", analysis,
                "item_user_analysis", userAnalysis, "user_recommendations", userRecs, "items", related));
        return out;
    }

    private static List<Object> common(Store store, Store.Account me, String other) {
        List<Object> out = new ArrayList<>();
        Store.Account oa = store.accounts.get(other);
        Integer a = age(me), b = oa == null ? null : age(oa);
        if (a != null && b != null && a / 10 == b / 10) out.add((a / 10 * 10) + "s");
        String st = skinType(store, other);
        if (st != null && st.equals(skinType(store, me.username))) out.add(st);
        return out;
    }

    private static Map<String, Object> review(Store store, String user, Map<String, Object> r, String me) {
        Store.Account ra = store.accounts.get(user);
        Store.Account ma = store.accounts.get(me);
        int star = ((Number) r.get("star")).intValue();
        List<Object> ground = new ArrayList<>();
        for (Object c : common(store, ma, user)) ground.add(map("type", "common", "text", c));
        Integer age = ra == null ? null : age(ra);
        String skin = orEmpty(skinType(store, user));
        return map("_id", user, "star", star, "createdAt", iso((Long) r.get("time")), "username", user,
                "name", ra == null ? user : ra.firstName, "tags", tags(r), "star_comment", starComment(star),
                "common_ground", ground, "age", age == null ? "" : (age / 10 * 10) + "s",
                "keywords", map("sensitive", "", "oil_type", skin, "pigment", "", "wrinkle", "", "pore", "", "keyword", skin),
                "comment", orEmpty((String) r.get("comment")));
    }

    private static List<Object> tags(Map<String, Object> rating) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : list("tags")) {
            boolean on = rating != null && ((List<?>) rating.get("tags")).contains(text(t, "key"));
            out.add(map("tagKey", text(t, "key"), "tagText", text(t, "text"), "tagChecked", on));
        }
        return out;
    }

    // ---- my cosmetics ----

    private static Map<String, Object> myItem(Store store, String user, String entryId, Map<String, Object> e) {
        JsonObject p = find("products", (String) e.get("product"));
        long since = (Long) e.get("since");
        int term = ((Number) e.get("term")).intValue();
        LocalDate start = Instant.ofEpochMilli(since).atZone(ZoneId.systemDefault()).toLocalDate();
        List<String> description = null;
        if (term > 0) {
            // Months left until the term ends, or months since it ended.
            LocalDate end = start.plusMonths(term), today = LocalDate.now();
            boolean left = !today.isAfter(end);
            Period gap = left ? Period.between(today, end) : Period.between(end, today);
            description = List.of(String.valueOf(gap.toTotalMonths()), "month", left ? "left" : "happen");
        }
        double sum = 0;
        int n = 0;
        for (Map<String, Object> r : skinResults(store, user)) {
            Object time = r.get("time");
            if (time instanceof Number && ((Number) time).longValue() < since) continue;
            sum += ((Number) r.get("index100")).doubleValue();
            n++;
        }
        Map<String, Object> mine = userRatings(store, user).get(text(p, "id"));
        return map("term_month", term > 0 ? term : -1, "_id", entryId, "category", text(p, "category"),
                "categoryName", categoryName(p), "brand", brandName(p), "name", text(p, "name"), "image", image(text(p, "id")),
                "star", mine == null ? 0 : mine.get("star"),
                "term_use", "Since " + start.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
                "term_description", description, "status", e.get("status"), "index100", n == 0 ? -1f : (float) (sum / n),
                "itemObject", text(p, "id"));
    }

    // ---- stored user data ----

    static Store.Account account(Store store, Request req) {
        String user = req.get("username");
        Store.Account acc = user == null ? null : store.accounts.get(user);
        return acc != null && store.sessions.containsKey(user) ? acc : null;
    }

    static Integer age(Store.Account acc) {
        String birth = acc.profile.get("birthDate");
        if (birth == null || !birth.matches("\\d{8}")) return null;
        return Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    static String region(Store.Account acc, Request req) {
        String region = acc.profile.get("region");
        if (region != null && !region.isEmpty()) return region;
        String zone = req.get("address", ZoneId.systemDefault().getId());
        return zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' ');
    }

    /** The oil type of the user's skin-type result (the questionnaire module's "skin_type_result"); "natural" is "normal". */
    @SuppressWarnings("unchecked")
    static String skinType(Store store, String user) {
        Object result = store.data(user).get("skin_type_result");
        if (!(result instanceof Map)) return null;
        Object type = ((Map<String, Object>) result).get("skin_type");
        Object oil = type instanceof Map ? ((Map<String, Object>) type).get("oil_type") : null;
        Object value = oil instanceof Map ? ((Map<String, Object>) oil).get("value") : null;
        return value == null ? null : "natural".equals(value) ? "normal" : value.toString();
    }

    /** The user's skin test results (the skin test module's "skin_records") as index100 and time in ms. */
    static List<Map<String, Object>> skinResults(Store store, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : SkinTestApi.results(store, user)) {
            Object time = r.get("createdAt");
            out.add(map("index100", r.get("condition_index100"), "time", time instanceof java.util.Date ? ((java.util.Date) time).getTime() : null));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> userRatings(Store store, String user) {
        return (Map<String, Map<String, Object>>) store.data(user).computeIfAbsent("ratings", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> myList(Store store, String user) {
        return (Map<String, Map<String, Object>>) store.data(user).computeIfAbsent("myCosmetics", k -> new LinkedHashMap<>());
    }

    /** username -> that user's rating of the product, newest first. */
    static Map<String, Map<String, Object>> ratings(Store store, String productId) {
        List<Map.Entry<String, Map<String, Object>>> all = new ArrayList<>();
        for (String user : store.userData.keySet()) {
            Map<String, Object> r = userRatings(store, user).get(productId);
            if (r != null) all.add(Map.entry(user, r));
        }
        all.sort(Comparator.comparingLong((Map.Entry<String, Map<String, Object>> e) -> (Long) e.getValue().get("time")).reversed());
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : all) out.put(e.getKey(), e.getValue());
        return out;
    }

    static double meanStar(Store store, String productId) {
        Map<String, Map<String, Object>> rs = ratings(store, productId);
        double sum = 0;
        for (Map<String, Object> r : rs.values()) sum += ((Number) r.get("star")).doubleValue();
        return rs.isEmpty() ? 0 : sum / rs.size();
    }

    // ---- catalogue ----

    static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue().getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String list, String id) {
        return find(list, id, "id");
    }

    static JsonObject find(String list, String id, String key) {
        for (JsonObject o : list(list)) if (text(o, key).equals(id)) return o;
        return null;
    }

    static JsonObject brandOfMonth() {
        List<JsonObject> brands = list("brands");
        return brands.get((LocalDate.now().getMonthValue() - 1) % brands.size());
    }

    static Map<String, Object> item(JsonObject p) {
        return map("id", text(p, "id"), "_id", text(p, "id"), "name", text(p, "name"), "brand", brandName(p),
                "category", text(p, "category"), "categoryName", categoryName(p), "image", image(text(p, "id")),
                "price", p.get("price").getAsFloat(), "currency", text(p, "currency"), "capacity", text(p, "capacity"),
                "weight", text(p, "capacity"), "title", text(p, "name"), "type", categoryName(p),
                "avgIndex100", moist(p), "createdAt", "2026-01-01T00:00:00Z");
    }

    static double moist(JsonObject p) {
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("moistSkin").entrySet()) {
            sum += e.getValue().getAsDouble();
            n++;
        }
        return Math.round(sum / n);
    }

    static Map<String, Object> concern(JsonObject c, int order) {
        return map("concern_type", text(c, "type"), "img_url", image("concern-" + text(c, "type")), "keyword", text(c, "keyword"),
                "title", text(c, "title"), "skinType", strings(c, "skinType"), "priority", text(c, "priority"), "view_order", order);
    }

    static String brandName(JsonObject p) {
        return text(find("brands", text(p, "brand")), "name");
    }

    static String categoryName(JsonObject p) {
        return text(find("categories", text(p, "category")), "name");
    }

    static String starComment(int star) {
        List<String> c = strings(catalogue(), "starComments");
        return star < 1 ? "" : c.get(Math.min(star, c.size()) - 1);
    }

    static String season() {
        int m = LocalDate.now().getMonthValue();
        return m <= 2 || m == 12 ? "Cold, dry air: keep skin moist" : m <= 5 ? "Dusty spring days: cleanse well"
                : m <= 8 ? "Strong sun: protect and refresh" : "Cooler air: add a richer cream";
    }

    static Map<String, Object> banner(String type, String title, String comment, String city, String period,
                                      String img, String target, String weatherId, String brandId) {
        return map("comment", comment, "period", period, "type", weatherId, "img_url", img, "target_url", target,
                "city_name", city, "content_type", type, "weatherIndexId", weatherId, "title", title,
                "bg_color", "#3F7FBF", "brandId", brandId);
    }

    static String image(String name) {
        return HOST + "/api/v1.2/recommend/image/" + name + ".png";
    }

    /** A plain 32x32 PNG in one colour taken from the image name. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 | (name.hashCode() & 0x3F3F3F);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray()) out.add(e.getAsString());
        return out;
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String iso(Long time) {
        return Instant.ofEpochMilli(time == null ? 0 : time).toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static StandInServer.Reply error(int status, String message, Object code) {
        return StandInServer.Reply.error(status, message, code);
    }

    static StandInServer.Reply noSession() {
        return error(401, "NOT_EXIST_SESSION", -101);
    }

    static StandInServer.Reply noData() {
        return error(404, "NO_DATA", -4);
    }
}
