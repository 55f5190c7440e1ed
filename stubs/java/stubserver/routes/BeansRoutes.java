/*
 * The stand-in news server's search, topic and forum endpoints (not part of the app). Searches
 * look through the articles of stubs/server-data/beans/articles.json: /search?p1=WORDS (the old
 * search page) answers the articles whose title holds the words, /search_detail_channel?k=&page=&num=
 * answers one page of them as a channel list. The forum's /community_publish takes a note (a form
 * with title and content) and answers code 0, or code 1 when either is missing.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.NewsServer;

import java.io.IOException;
import java.util.Locale;

public class BeansRoutes {

    public static void register(NewsServer s) {
        s.route("/search", BeansRoutes::search);
        s.route("/search_detail_channel", BeansRoutes::searchDetailChannel);
        s.route("/community_publish", BeansRoutes::publishNote);
    }

    /** The articles whose title holds the words (case aside); all of them for no words. */
    static JsonArray find(NewsServer server, String words) throws IOException {
        JsonArray found = new JsonArray();
        String text = server.text("/articles");
        if (text == null) {
            return found;
        }
        String w = words == null ? "" : words.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            String title = e.getAsJsonObject().get("title").getAsString();
            if (title.toLowerCase(Locale.ROOT).contains(w)) {
                found.add(e);
            }
        }
        return found;
    }

    static String search(NewsServer.Exchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", find(ex.server, ex.param("p1")));
        return answer.toString();
    }

    static String searchDetailChannel(NewsServer.Exchange ex) throws IOException {
        JsonArray all = find(ex.server, ex.param("k"));
        int page = parse(ex.param("page"), 1);
        int num = parse(ex.param("num"), 20);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            items.add(all.get(i));
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("type", "list");
        unit.addProperty("totalPage", Math.max(1, (all.size() + num - 1) / num));
        unit.add("item", items);
        JsonArray units = new JsonArray();
        units.add(unit);
        return units.toString();
    }

    static String publishNote(NewsServer.Exchange ex) {
        if (!"POST".equals(ex.method)) {
            return null;
        }
        String title = ex.param("title");
        String content = ex.param("content");
        boolean ok = title != null && !title.isEmpty() && content != null && !content.isEmpty();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ok ? 0 : 1);
        return answer.toString();
    }

    static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }
}
