/*
 * The stand-in news server's search, topic and forum endpoints (not part of the app). Searches
 * look through the articles of stubs/server-data/beans/articles.json: /search?p1=WORDS (the old
 * search page) answers the articles whose title holds the words, /search_detail_channel?k=&page=&num=
 * answers one page of them as a channel list, /search_keyword?key=WORD up to five words of their titles that hold
 * the word typed, its suggestions; the search pages' /search_text, /search_audio and
 * /video_search_result (?p1=WORDS&page=) answer one page of the articles, the audio or the videos (an
 * article's "kind") whose title holds the words. The forum's /community_publish takes a note (a form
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
        s.route("/search_keyword", BeansRoutes::keywords);
        s.route("/community_publish", BeansRoutes::publishNote);
        s.route("/search_text", ex -> searchKind(ex, null));
        s.route("/search_audio", ex -> searchKind(ex, "audio"));
        s.route("/video_search_result", ex -> searchKind(ex, "video"));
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

    /** The suggestions of the word typed: up to five words of the articles' titles that hold it (a search keeps no spaces). */
    static String keywords(NewsServer.Exchange ex) throws IOException {
        String key = ex.param("key") == null ? "" : ex.param("key").trim().toLowerCase(Locale.ROOT);
        java.util.Set<String> words = new java.util.LinkedHashSet<>();
        for (JsonElement e : find(ex.server, key)) {
            for (String word : e.getAsJsonObject().get("title").getAsString().split("[\\s:,]+")) {
                if (word.toLowerCase(Locale.ROOT).contains(key) && words.size() < 5) {
                    words.add(word);
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (String word : words) {
            JsonObject item = new JsonObject();
            item.addProperty("item", word);
            answer.add(item);
        }
        return answer.toString();
    }

    static String searchDetailChannel(NewsServer.Exchange ex) throws IOException {
        return units(find(ex.server, ex.param("k")), ex);
    }

    /** One page of the found items of the kind (no "kind" field: an article). */
    static String searchKind(NewsServer.Exchange ex, String kind) throws IOException {
        JsonArray all = new JsonArray();
        for (JsonElement e : find(ex.server, ex.param("p1"))) {
            JsonElement k = e.getAsJsonObject().get("kind");
            if (kind == null ? k == null : k != null && kind.equals(k.getAsString())) {
                all.add(e);
            }
        }
        return units(all, ex);
    }

    static String units(JsonArray all, NewsServer.Exchange ex) {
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
