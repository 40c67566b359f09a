// Stand-in backend: the skin type questionnaires (the v1.2 one of the skin type test screens and the
// older v1.1 one of SkinTypeQuestionDlg) and their result. The server walks the questions in order;
// an answer moves it past that question, so an answer to an earlier question (the app's back step)
// walks on from there. The result is worked out here from the answers by a plain rule:
//   oil type: tight after washing and shiny by midday "combination", only tight "dry", only shiny
//             "oily", neither "natural";
//   sensitive (0-3): 1 when new cosmetics make the skin react, plus the reaction frequency (0-4) / 2,
//             at most 3 (the older questionnaire: 2 for a reaction);
//   pigment, wrinkle, pore (0-3): the picture picked (the older questionnaire's pictures 1-3: 0-2);
//   skin colour: the card picked (0-5; the older questionnaire asks none);
//   skin age: the age from the profile's birth date (30 without one) + sensitive + pigment + wrinkle
//             + pore - 6;
//   index100: the moisture index of the user's latest skin test (-1 without one); same users: the
//             averages over the users whose skin age lies in the same decade.
// The result is stored per user for both result routes. See StandInServer.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SkinTypeApi {
    private static final String[] YES_NO = {"yes", "no"}, FREQUENCY = {"0", "1", "2", "3", "4"},
            PICTURES = {"0", "1", "2", "3"}, CARDS = {"0", "1", "2", "3", "4", "5"};
    /** The v1.2 questions: step, stage, type, question, choices. */
    private static final Object[][] QUESTIONS = {
            {1, 1, "color", "Which card is closest to your skin, hair and eye colour?", CARDS},
            {2, 1, "moisture", "Does your skin feel tight after washing?", YES_NO},
            {2, 2, "moisture", "Does your face shine by midday?", YES_NO},
            {3, 1, "sensitive", "Does your skin react to new cosmetics?", YES_NO},
            {3, 2, "sensitive", "How often does your skin react?", FREQUENCY},
            {4, 1, "pigment", "Which picture looks most like your spots?", PICTURES},
            {4, 2, "wrinkle", "Which picture looks most like your wrinkles?", PICTURES},
            {4, 3, "pore", "Which picture looks most like your pores?", PICTURES}};
    /** The v1.1 questions: group, type, question, choices. */
    private static final Object[][] OLD_QUESTIONS = {
            {"oil", "moisture", "Does your skin feel tight after washing?", new String[]{"yes", "no", "dontknow"}},
            {"oil", "moisture", "Does your face shine by midday?", new String[]{"yes", "no", "dontknow"}},
            {"sensitive", "sensitive", "Does your skin react to new cosmetics?", new String[]{"yes", "no", "dontknow"}},
            {"pwp", "pigment", "Which picture looks most like your spots?", new String[]{"1", "2", "3"}},
            {"pwp", "wrinkle", "Which picture looks most like your wrinkles?", new String[]{"1", "2", "3"}},
            {"pwp", "pore", "Which picture looks most like your pores?", new String[]{"1", "2", "3"}}};
    private static final Map<String, String> OIL_NAMES = Map.of("dry", "Dry", "oily", "Oily",
            "combination", "Combination", "natural", "Normal");
    private static final String[][] LEVEL_NAMES = {
            {"Not sensitive", "Slightly sensitive", "Sensitive", "Very sensitive"},
            {"Clear tone", "Few spots", "Some spots", "Many spots"},
            {"Firm", "Fine lines", "Some wrinkles", "Deep wrinkles"},
            {"Fine pores", "Small pores", "Visible pores", "Large pores"}};
    private static final String[] COLOUR_NAMES = {"Very fair", "Fair", "Light", "Medium", "Tan", "Deep"};

    private SkinTypeApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("GET", "/api/v1.2/skin/{username}/questionnaire", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> answers = answers(store, username, "questionnaire", "true".equals(req.get("reset")));
            Object[] q = QUESTIONS[Math.min(next(answers), QUESTIONS.length - 1)];
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("step", q[0]);
            result.put("stage", q[1]);
            result.put("question", q[3]);
            result.put("type", q[2]);
            result.put("choice", q[4]);
            result.put("question_id", q[0] + "-" + q[1]);
            List<Map<String, Object>> progress = new ArrayList<>();
            for (int i = 0; i < QUESTIONS.length; i++) {
                if (answers.get(i) == null) continue;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("step", QUESTIONS[i][0]);
                p.put("stage", QUESTIONS[i][1]);
                p.put("type", QUESTIONS[i][2]);
                p.put("choice", answers.get(i));
                p.put("question", QUESTIONS[i][3]);
                progress.add(p);
            }
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("result", result);
            reply.put("userStatus", Map.of("progress", progress));
            return reply;
        });
        server.route("POST", "/api/v1.2/skin/{username}/questionnaire", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> answers = answers(store, username, "questionnaire", false);
            int at = -1;
            for (int i = 0; i < QUESTIONS.length; i++) {
                if (String.valueOf(QUESTIONS[i][0]).equals(req.get("step")) && String.valueOf(QUESTIONS[i][1]).equals(req.get("stage"))) at = i;
            }
            if (at < 0 || !Arrays.asList((String[]) QUESTIONS[at][4]).contains(req.get("choice")))
                return StandInServer.Reply.error(400, "NO_QUESTION", -1);
            answers.set(at, req.get("choice"));
            for (int i = at + 1; i < answers.size(); i++) answers.set(i, null);
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            if (at == QUESTIONS.length - 1) {
                reply.put("result", result(store, username, Integer.parseInt(answers.get(0)), "yes".equals(answers.get(1)),
                        "yes".equals(answers.get(2)), Math.min(3, ("yes".equals(answers.get(3)) ? 1 : 0) + Integer.parseInt(answers.get(4)) / 2),
                        Integer.parseInt(answers.get(5)), Integer.parseInt(answers.get(6)), Integer.parseInt(answers.get(7))));
            }
            return reply;
        });
        server.route("GET", "/api/v1.2/skin/{username}/questionnaire/result", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            Object result = store.data(username).get("skin_type_result");
            if (result == null) return StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -4);
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("result", result);
            return reply;
        });
        server.route("GET", "/api/v1.1/skin/{username}/questionnaire/result", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) store.data(username).get("skin_type_result");
            if (result == null) return StandInServer.Reply.error(404, "__SVR_MSG_NODATA__", -4);
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("result", complete(result));
            return reply;
        });
        server.route("GET", "/api/v1.1/skin/{username}/questionnaire", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> answers = answers(store, username, "old_questionnaire", "true".equals(req.get("reset")));
            int at = Math.min(next(answers), OLD_QUESTIONS.length - 1);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("stage", at + 1);
            result.put("total_stage", OLD_QUESTIONS.length);
            result.put("question", OLD_QUESTIONS[at][2]);
            result.put("type", OLD_QUESTIONS[at][1]);
            result.put("group", OLD_QUESTIONS[at][0]);
            result.put("choice", OLD_QUESTIONS[at][3]);
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("result", result);
            return reply;
        });
        server.route("POST", "/api/v1.1/skin/{username}/questionnaire", req -> {
            String username = req.get("username");
            Object denied = AccountApi.requireSession(store, username);
            if (denied != null) return denied;
            List<String> answers = answers(store, username, "old_questionnaire", false);
            int at = Integer.parseInt(req.get("stage", "0")) - 1;
            if (at < 0 || at >= OLD_QUESTIONS.length || !Arrays.asList((String[]) OLD_QUESTIONS[at][3]).contains(req.get("choice")))
                return StandInServer.Reply.error(400, "NO_QUESTION", -1);
            answers.set(at, req.get("choice"));
            for (int i = at + 1; i < answers.size(); i++) answers.set(i, null);
            Map<String, Object> reply = StandInServer.Reply.message("OK", 0);
            reply.put("result", null);
            if (at == OLD_QUESTIONS.length - 1) {
                reply.put("result", complete(result(store, username, -1, "yes".equals(answers.get(0)), "yes".equals(answers.get(1)),
                        "yes".equals(answers.get(2)) ? 2 : 0, Integer.parseInt(answers.get(3)) - 1,
                        Integer.parseInt(answers.get(4)) - 1, Integer.parseInt(answers.get(5)) - 1)));
            }
            return reply;
        });
    }

    /** The user's answers to a questionnaire, one a question (null: not answered); reset empties them. */
    @SuppressWarnings("unchecked")
    private static List<String> answers(Store store, String username, String key, boolean reset) {
        int size = key.equals("questionnaire") ? QUESTIONS.length : OLD_QUESTIONS.length;
        if (reset) store.data(username).remove(key);
        return (List<String>) store.data(username).computeIfAbsent(key, k -> new ArrayList<>(Arrays.asList(new String[size])));
    }

    /** The first question not answered. */
    private static int next(List<String> answers) {
        int i = 0;
        while (i < answers.size() && answers.get(i) != null) i++;
        return i;
    }

    /** The v1.2 result (SkinTypeResult) of the answers by the rule at the top; stored for the user. */
    static Map<String, Object> result(Store store, String username, int colour, boolean tight, boolean shiny,
                                      int sensitive, int pigment, int wrinkle, int pore) {
        String oil = tight && shiny ? "combination" : tight ? "dry" : shiny ? "oily" : "natural";
        int[] levels = {sensitive, pigment, wrinkle, pore};
        String[] names = {"sensitive", "pigment", "wrinkle", "pore"};
        Map<String, Object> keywords = new LinkedHashMap<>(), skinType = new LinkedHashMap<>();
        keywords.put("oil_type", OIL_NAMES.get(oil));
        skinType.put("oil_type", Map.of("value", oil, "keyword", OIL_NAMES.get(oil),
                "comment", OIL_NAMES.get(oil) + " skin: " + (tight ? "moisturise after washing." : "keep a light routine.")));
        for (int i = 0; i < 4; i++) {
            keywords.put(names[i], LEVEL_NAMES[i][levels[i]]);
            skinType.put(names[i], Map.of("value", levels[i], "keyword", LEVEL_NAMES[i][levels[i]],
                    "comment", LEVEL_NAMES[i][levels[i]] + ": " + (levels[i] >= 2 ? "give it daily care." : "keep it up.")));
        }
        keywords.put("keyword", OIL_NAMES.get(oil) + (sensitive >= 2 ? " sensitive" : "") + " skin");
        Store.Account account = store.accounts.get(username);
        String birth = account == null ? null : account.profile.get("birthDate");
        int age = birth == null || birth.length() < 4 ? 30 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        Map<String, Object> skinAge = new LinkedHashMap<>();
        skinAge.put("skin_age", Math.max(1, age + sensitive + pigment + wrinkle + pore - 6));
        skinAge.put("index100", latestIndex(store, username));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("keywords", keywords);
        result.put("skin_type", skinType);
        result.put("skin_age", skinAge);
        if (colour >= 0) {
            Map<String, Object> comments = new LinkedHashMap<>();
            boolean fair = colour <= 2;
            comments.put("tanning", Map.of("title", "Tanning", "comment", fair ? "You rarely tan." : "You tan easily."));
            comments.put("sunburn", Map.of("title", "Sunburn", "comment", fair ? "You burn easily: use sunscreen." : "You rarely burn."));
            comments.put("disease", Map.of("title", "Skin risk", "comment", fair ? "Check moles for changes." : "Watch for dark spots."));
            comments.put("cosmetics", Map.of("title", "Cosmetics", "comment", fair ? "Choose SPF 50." : "Choose SPF 30 or more."));
            result.put("skin_color", Map.of("value", colour, "keyword", COLOUR_NAMES[colour], "comments", comments));
        }
        store.data(username).put("skin_type_result", result);
        skinAge.put("same_users", sameUsers(store, (Integer) skinAge.get("skin_age")));
        return result;
    }

    private static int latestIndex(Store store, String username) {
        List<Map<String, Object>> records = SkinTestApi.results(store, username);
        return records.isEmpty() ? -1 : (Integer) records.get(records.size() - 1).get("condition_index100");
    }

    /** Averages of pigment, wrinkle, pore and index100 over the users of the same skin-age decade. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sameUsers(Store store, int skinAge) {
        float[] sum = new float[4];
        int count = 0, tested = 0;
        for (String user : store.accounts.keySet()) {
            Map<String, Object> r = (Map<String, Object>) store.data(user).get("skin_type_result");
            if (r == null || (Integer) ((Map<String, Object>) r.get("skin_age")).get("skin_age") / 10 != skinAge / 10) continue;
            Map<String, Object> type = (Map<String, Object>) r.get("skin_type");
            String[] names = {"pigment", "wrinkle", "pore"};
            for (int i = 0; i < 3; i++) sum[i] += (Integer) ((Map<String, Object>) type.get(names[i])).get("value");
            count++;
            int index = latestIndex(store, user);
            if (index >= 0) {
                sum[3] += index;
                tested++;
            }
        }
        Map<String, Object> same = new LinkedHashMap<>();
        same.put("title", skinAge / 10 * 10 + "s");
        same.put("pigment", sum[0] / count);
        same.put("wrinkle", sum[1] / count);
        same.put("pore", sum[2] / count);
        same.put("index100", tested == 0 ? 0 : sum[3] / tested);
        return same;
    }

    /** A stored result as the older questionnaire's SkinTypeCompleteResult. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> complete(Map<String, Object> result) {
        Map<String, Object> keywords = (Map<String, Object>) result.get("keywords");
        Map<String, Object> type = (Map<String, Object>) result.get("skin_type");
        Map<String, Object> age = (Map<String, Object>) result.get("skin_age");
        int index100 = Math.max(0, (Integer) age.get("index100"));
        List<String> features = new ArrayList<>(), todo = new ArrayList<>(), categories = new ArrayList<>();
        for (String name : new String[]{"oil_type", "sensitive", "pigment", "wrinkle", "pore"})
            features.add(((Map<String, Object>) type.get(name)).get("comment") + " ");
        String oil = (String) ((Map<String, Object>) type.get("oil_type")).get("value");
        todo.add(oil.equals("dry") || oil.equals("combination") ? "Moisturise twice a day." : "Wash with a mild cleanser.");
        categories.add(oil.equals("oily") ? "toner" : "moisturizer");
        if ((Integer) ((Map<String, Object>) type.get("pigment")).get("value") >= 2) categories.add("whitening");
        if ((Integer) ((Map<String, Object>) type.get("wrinkle")).get("value") >= 2) categories.add("anti-aging");
        Map<String, Object> complete = new LinkedHashMap<>();
        complete.put("condition", index100);
        complete.put("condition_index", index100 / 10);
        complete.put("skin_age", age.get("skin_age"));
        complete.put("skin_description", List.of(keywords.get("keyword") + "."));
        complete.put("skin_todo", todo);
        complete.put("skin_feature", features);
        complete.put("keyword", List.of(keywords.get("oil_type"), keywords.get("sensitive"), keywords.get("pigment"),
                keywords.get("wrinkle"), keywords.get("pore")));
        complete.put("skin_keyword", keywords.get("oil_type"));
        complete.put("pigment_keyword", keywords.get("pigment"));
        complete.put("wrinkle_keyword", keywords.get("wrinkle"));
        complete.put("pore_keyword", keywords.get("pore"));
        complete.put("sensitive_keyword", keywords.get("sensitive"));
        complete.put("cosmetic_category", categories);
        return complete;
    }
}
