/*
 * The stand-in news server's settings endpoints (not part of the app): /user_preference keeps the reading
 * preferences a device saves (its signed "questions": questionId -> itemId), and /user_preference_setting
 * answers the questions of the data file stubs/server-data/start/user_preference_setting.json with the
 * device's saved options selected; /push_switch?platform=&status= keeps each push platform's reports of
 * whether news pushes are on ("1") or off ("0"). The splash page zip's reload list (/zip_reload) and the
 * zip itself (/static/splash_page.zip) are answered from their data files, each GET counted
 * ({@link #fetches}). State lives in memory for the server's run.
 */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.NewsServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StartRoutes {

    /** deviceid -> (questionId -> saved itemIds, comma-joined). */
    private static final Map<String, Map<String, String>> PREFERENCES = new ConcurrentHashMap<>();

    /** push platform -> the statuses it reported, oldest first. */
    private static final Map<String, List<String>> PUSH_SWITCH = new ConcurrentHashMap<>();

    /** path -> the GETs it answered. */
    private static final Map<String, AtomicInteger> FETCHES = new ConcurrentHashMap<>();

    /** How many times the path was fetched since the server started. */
    public static int fetches(String path) {
        return FETCHES.getOrDefault(path, new AtomicInteger()).get();
    }

    public static List<String> pushSwitchReports(String platform) {
        return PUSH_SWITCH.getOrDefault(platform, List.of());
    }

    public static void register(NewsServer s) {
        s.route("/push_switch", ex -> {
            PUSH_SWITCH.computeIfAbsent(String.valueOf(ex.param("platform")), p -> new CopyOnWriteArrayList<>()).add(ex.param("status"));
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        for (String counted : new String[]{"/zip_reload", "/static/splash_page.zip"}) {
            s.route(counted, ex -> {
                FETCHES.computeIfAbsent(ex.path, p -> new AtomicInteger()).incrementAndGet();
                return null;
            });
        }
        s.route("/user_preference", StartRoutes::savePreferences);
        s.route("/user_preference_setting", StartRoutes::preferences);
    }

    static String savePreferences(NewsServer.Exchange ex) {
        Map<String, String> params = UserRoutes.secureParams(ex);
        Map<String, String> saved = new ConcurrentHashMap<>();
        for (JsonElement q : JsonParser.parseString(params.getOrDefault("questions", "[]")).getAsJsonArray()) {
            JsonObject question = q.getAsJsonObject();
            saved.put(question.get("questionId").getAsString(), question.get("itemId").getAsString());
        }
        PREFERENCES.put(String.valueOf(params.get("deviceid")), saved);
        return "{\"code\":200,\"msg\":\"ok\"}";
    }

    static String preferences(NewsServer.Exchange ex) throws java.io.IOException {
        Map<String, String> saved = PREFERENCES.getOrDefault(String.valueOf(UserRoutes.secureParams(ex).get("deviceid")), Map.of());
        JsonObject answer = JsonParser.parseString(ex.server.text("/user_preference_setting")).getAsJsonObject();
        for (JsonElement q : answer.getAsJsonArray("data")) {
            String chosen = "," + saved.getOrDefault(q.getAsJsonObject().get("questionId").getAsString(), "") + ",";
            for (JsonElement option : q.getAsJsonObject().getAsJsonArray("option")) {
                JsonObject o = option.getAsJsonObject();
                o.addProperty("selected", chosen.contains("," + o.get("itemId").getAsString() + ","));
            }
        }
        return answer.toString();
    }
}
