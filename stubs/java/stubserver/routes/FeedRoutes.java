/*
 * The stand-in news server's feed endpoints: the channel list and each channel's pages. Not part
 * of the app. Their data are stubs/server-data/feed/feed_channels.json (the channel list, which
 * gives each channel its api here) and
 * stubs/server-data/feed/channel_content/<id>.json; a test may put its own text under
 * /feed_channels and /channel_content/<id>. The channel square: stubs/server-data/feed/channel_square/<pid>.json.
 * A media account's page: wemedia_main_page.json, its tabs' pages wemedia_tab.json.
 * A dislike is reported to /dislike_report (kept in DISLIKES).
 * An item's article: /doc_detail?id=ID answers stubs/server-data/feed/docs/ID.json (slides' pictures in images/);
 * a topic item's page is the data file topic_modules/ID.json; the module page with comments is module_page.json.
 * The bottom tabs (/cow_config) of the setting news.tabs=NAME: feedchan/cow_config_NAME.json (find: with the find tab;
 * follow: with the up-down channel tab follow_units, whose head holds a followlist and a recommendlist unit).
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import stubserver.NewsServer;

public class FeedRoutes {

    /** Items of a channel's "list" unit on one page. */
    static final int PAGE_SIZE = 10;

    /** The query of each channel page asked for, oldest first (id, page and the app's parameters). */
    public static final java.util.List<java.util.Map<String, String>> PAGES_ASKED =
            java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static void register(NewsServer s) {
        s.route("/channels", FeedRoutes::channels);
        s.route("/channel_content", FeedRoutes::channelContent);
        s.route("/channel_square", FeedRoutes::channelSquare);
        s.route("/wemedia_main_page", FeedRoutes::weMediaMainPage);
        s.route("/dislike_report", FeedRoutes::dislikeReport);
        s.route("/vip_code_exchange", FeedRoutes::vipCodeExchange);   // feedchan
        s.route("/doc_detail", FeedRoutes::docDetail);
        // the bottom tabs: -Dnews.tabs=NAME answers the data file cow_config_NAME (find: the find tab), else start's
        s.route("/cow_config", ex -> System.getProperty("news.tabs") == null ? null
                : ex.server.text("/cow_config_" + System.getProperty("news.tabs")));
    }

    /** A feed item's article (docs/ID.json for id=ID), its pictures' paths (its slides') made addresses of this server. */
    static String docDetail(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("id");
        if (id == null || !id.matches("[A-Za-z0-9_]+")) {
            return null;
        }
        String text = ex.server.text("/docs/" + id);
        if (text == null) {
            return null;
        }
        JsonObject doc = JsonParser.parseString(text).getAsJsonObject();
        absolutePictures(ex.server, doc);
        return doc.toString();
    }

    /**
     * A VIP code (parameter code) named in vip_codes.json is exchanged once: the answer names its product and the
     * exchange joins the list /vip_code_exchange_list answers; any other code gets code 400 and a message.
     */
    static synchronized String vipCodeExchange(NewsServer.Exchange ex) throws java.io.IOException {
        String code = ex.param("code");
        JsonObject codes = JsonParser.parseString(ex.server.text("/vip_codes")).getAsJsonObject();
        String listText = ex.server.text("/vip_code_exchange_list");
        JsonObject list = listText != null ? JsonParser.parseString(listText).getAsJsonObject()
                : JsonParser.parseString("{\"code\": 200, \"data\": {\"is_end\": \"1\", \"total_page\": 1, \"list\": []}}").getAsJsonObject();
        JsonArray exchanged = list.getAsJsonObject("data").getAsJsonArray("list");
        for (JsonElement e : exchanged) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                codes.remove(code);   // used already
            }
        }
        JsonObject answer = new JsonObject();
        if (code == null || !codes.has(code)) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "兑换码无效或已使用");
            return answer.toString();
        }
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("active_date", java.time.LocalDate.now().toString());
        item.addProperty("membership_days", codes.getAsJsonObject(code).get("membership_days").getAsString());
        item.addProperty("membership_status", 1);
        exchanged.add(item);
        ex.server.put("/vip_code_exchange_list", list.toString());
        JsonObject data = new JsonObject();
        data.addProperty("product_name", codes.getAsJsonObject(code).get("product_name").getAsString());
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer.toString();
    }

    /** The query of each dislike reported, oldest first (aid, title, uid, reason, adid for an ad). */
    public static final java.util.List<java.util.Map<String, String>> DISLIKES =
            java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** A dislike report is kept; the answer names the item and the reason taken. */
    static String dislikeReport(NewsServer.Exchange ex) {
        DISLIKES.add(ex.query);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", ex.param("aid"));
        answer.addProperty("reason", ex.param("reason"));
        return answer.toString();
    }

    /** A media account's page: its tabs' urls given as paths become urls of this server. */
    static String weMediaMainPage(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/wemedia_main_page");
        if (text == null) {
            return null;
        }
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : root.getAsJsonObject("data").getAsJsonArray("nav")) {
            JsonObject nav = e.getAsJsonObject();
            if (nav.has("url") && nav.get("url").getAsString().startsWith("/")) {
                nav.addProperty("url", ex.server.baseUrl() + nav.get("url").getAsString());
            }
        }
        return root.toString();
    }


    /** The channel square: pid 0 its categories with the first one's channels, else one category's channels. */
    static String channelSquare(NewsServer.Exchange ex) throws java.io.IOException {
        String pid = ex.param("pid");
        if (pid == null || pid.isEmpty() || pid.contains("/") || pid.contains("..")) {
            return null;
        }
        return ex.server.text("/channel_square/" + pid);
    }

    /**
     * The channel list, with each channel's api given as a path made into a url of this server.
     */
    static String channels(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/feed_channels");
        if (text == null) {
            text = ex.server.text("/channels");
        }
        if (text == null) {
            return null;
        }
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (String group : new String[]{"defaultChannel", "more", "recomChannel", "phoenixTvChannel"}) {
            if (!root.has(group) || !root.get(group).isJsonArray()) {
                continue;
            }
            for (JsonElement e : root.getAsJsonArray(group)) {
                JsonObject channel = e.getAsJsonObject();
                if (channel.has("api") && channel.get("api").getAsString().startsWith("/")) {
                    channel.addProperty("api", ex.server.baseUrl() + channel.get("api").getAsString());
                }
            }
        }
        return root.toString();
    }

    /**
     * An item's link url (and a banner's bannerurl, an app ad's download loadingurl), its video (mp4, previewurl, a live stream's m3u8) and thumbnail given as
     * a path become urls of this server, and so does any other picture of it given as a path under /images/ (its style's
     * images, its sub-items', icons), and the same for its sub-item and the items a card holds (relation, newslist,
     * topicList, a framed ad's flow) and the live streams of a TV live row (liveInfo).
     */
    static void absoluteLink(NewsServer server, JsonObject item) {
        absolutePictures(server, item);
        for (String key : new String[]{"thumbnail", "m3u8"}) {
            if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                item.addProperty(key, server.baseUrl() + item.get(key).getAsString());
            }
        }
        if (item.has("link") && item.get("link").isJsonObject()) {
            JsonObject link = item.getAsJsonObject("link");
            for (String key : new String[]{"url", "mp4", "previewurl", "bannerurl", "loadingurl"}) {
                if (link.has(key) && link.get(key).getAsString().startsWith("/")) {
                    link.addProperty(key, server.baseUrl() + link.get(key).getAsString());
                }
            }
        }
        if (item.has("subItem") && item.get("subItem").isJsonObject()) {
            absoluteLink(server, item.getAsJsonObject("subItem"));
        }
        for (String held : new String[]{"relation", "newslist", "topicList", "liveInfo", "flow"}) {
            if (item.has(held) && item.get(held).isJsonArray()) {
                for (JsonElement e : item.getAsJsonArray(held)) {
                    absoluteLink(server, e.getAsJsonObject());
                }
            }
        }
    }

    /** Each string under e that is a path under /images/ becomes a url of this server. */
    static void absolutePictures(NewsServer server, JsonElement e) {
        if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (isPicturePath(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(server.baseUrl() + entry.getValue().getAsString()));
                } else {
                    absolutePictures(server, entry.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (isPicturePath(array.get(i))) {
                    array.set(i, new JsonPrimitive(server.baseUrl() + array.get(i).getAsString()));
                } else {
                    absolutePictures(server, array.get(i));
                }
            }
        }
    }

    private static boolean isPicturePath(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/");
    }

    /**
     * One page (parameter page, from 1) of the channel named by id: every unit as stored, the
     * "list" unit cut to that page's items, with totalPage and current_page set.
     */
    static String channelContent(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("id");
        PAGES_ASKED.add(ex.query);
        if (id == null || id.isEmpty() || id.contains("/") || id.contains("..")) {
            return null;
        }
        String text = ex.server.text("/channel_content/" + id);
        if (text == null) {
            return null;
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(ex.param("page")));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        JsonArray units = JsonParser.parseString(text).getAsJsonArray();
        for (JsonElement e : units) {
            JsonObject unit = e.getAsJsonObject();
            if (unit.has("item") && unit.get("item").isJsonArray()) {
                for (JsonElement item : unit.getAsJsonArray("item")) {
                    absoluteLink(ex.server, item.getAsJsonObject());
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : units) {
            JsonObject unit = e.getAsJsonObject();
            boolean list = unit.has("type") && "list".equalsIgnoreCase(unit.get("type").getAsString());
            if (!list) {
                if (page == 1) {
                    out.add(unit);
                }
                continue;
            }
            JsonArray items = unit.has("item") ? unit.getAsJsonArray("item") : new JsonArray();
            int totalPage = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
                pageItems.add(items.get(i));
            }
            JsonObject copy = unit.deepCopy();
            copy.add("item", pageItems);
            copy.addProperty("totalPage", totalPage);
            copy.addProperty("total_page", String.valueOf(totalPage));
            copy.addProperty("current_page", String.valueOf(page));
            out.add(copy);
        }
        return out.toString();
    }
}
