/*
 * The stand-in news server's media endpoints. Not part of the app. Data under
 * stubs/server-data/media/: video_list.json (or video_list/<typeid>.json for one video channel),
 * sport_api_base/<type>.json for the sport match API (its type parameter: matchinfo, ...; the support counts
 * start from matchinfo's left and right and count the votes),
 * live_base/live.json and live_base/chat.json for a photo-text live's entries and chat (live_base/LR_ID/ for a live of its own),
 * with what is posted to it (/live_post, its files uploaded to /transmission_upload) stored as live_base/LR_ID/,
 * sport_live/live.json and sport_live/chat.json for a match's live entries and chat (a line sent to it, sendChat, stored
 * first of the chat), and
 * short_video_list.json for the small videos, phoenix_tv_*.json for the Phoenix TV screen, plain files such as live_info.json served by path. Video and image addresses given as paths
 * become addresses of this server.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.NewsServer;

public class MediaRoutes {

    /** Videos of a channel on one page. */
    static final int PAGE_SIZE = 10;

    public static void register(NewsServer s) {
        s.route("/video_list", MediaRoutes::videoList);
        s.route("/sport_api_base", MediaRoutes::sportApi);
        s.route("/live_base", MediaRoutes::photoTextLive);
        s.route("/live_post", MediaRoutes::livePost);
        s.route("/transmission_upload", MediaRoutes::upload);
        s.route("/sport_live", MediaRoutes::sportLive);
        s.route("/video_detail", MediaRoutes::videoDetail);
        // the web page video's pause ad (pause_ad.json), its picture's path under /images/ made an address
        s.route("/pause_ad", ex -> {
            JsonElement ad = JsonParser.parseString(ex.server.text("/pause_ad"));
            FeedRoutes.absolutePictures(ex.server, ad);
            return ad.toString();
        });
        // an FM program's page by the audio asked for (p1): audio_detail/P1.json, else audio_detail.json
        s.route("/audio_detail", ex -> {
            String own = "/audio_detail/" + ex.param("p1");
            return absolute(ex, own.matches("/audio_detail/[A-Za-z0-9_]+") && ex.server.text(own) != null ? own : "/audio_detail");
        });
        // an album's tracks (audio_album.json), their audio paths made addresses
        s.route("/audio_album", ex -> absolute(ex, "/audio_album"));
        // the audio channel (audio_channel.json), its albums' list paths made addresses
        s.route("/audio_channel", ex -> absolute(ex, "/audio_channel"));
        // the video page: a video's column (video_column_id.json, by video id) and its related videos
        s.route("/video_column_id", MediaRoutes::videoColumn);
        s.route("/related_videos", MediaRoutes::relatedVideos);
        // the small videos (short_video_list.json), their video and picture paths made addresses
        s.route("/short_video_list", ex -> absolute(ex, "/short_video_list"));
        // a TV column's programmes (ifeng_tv_news_list.json), their video paths made addresses
        s.route("/ifeng_tv_news_list", ex -> absolute(ex, "/ifeng_tv_news_list"));
        // the live screen's token (LiveVideoActivity): a fresh one each time, the query of the stream's address
        s.route("/live_token", ex -> "key=" + Long.toHexString(System.nanoTime()));
        // the Phoenix TV screen: its detail (live stream), its column list (phoenix_tv_column.json, by path) and
        // the period to watch again of a day (phoenix_tv_review.json, by day and index)
        s.route("/phoenix_tv_detail", ex -> absolute(ex, "/phoenix_tv_detail"));
        s.route("/phoenix_tv_review", MediaRoutes::phoenixTvReview);
    }

    /** The period index of the day, its media path made an address; a code 1 answer when there is none. */
    static String phoenixTvReview(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/phoenix_tv_review");
        if (text == null) {
            return null;
        }
        JsonObject periods = JsonParser.parseString(text).getAsJsonObject();
        String key = param(ex, "day") + "_" + param(ex, "index");
        return periods.has(key) ? absolute(periods.get(key), ex.server.baseUrl()).toString() : "{\"code\": 1, \"msg\": \"no such period\"}";
    }

    /** A parameter, also when the app's url holds a second '?' before it (base url ending in '?'). */
    static String param(NewsServer.Exchange ex, String name) {
        String v = ex.param(name);
        return v != null ? v : ex.param("?" + name);
    }

    static boolean safe(String name) {
        return name != null && !name.isEmpty() && !name.contains("/") && !name.contains("..");
    }

    /**
     * One page (parameter page, from 1) of the video list, of the channel typeid when given: the
     * units as stored, the first one's videos cut to the page, with its totalPage.
     */
    static String videoList(NewsServer.Exchange ex) throws java.io.IOException {
        String typeId = param(ex, "typeid");
        String text = safe(typeId) ? ex.server.text("/video_list/" + typeId) : null;
        if (text == null) {
            text = ex.server.text("/video_list");
        }
        if (text == null) {
            return null;
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(param(ex, "page")));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        JsonArray units = JsonParser.parseString(text).getAsJsonArray();
        if (units.size() == 0) {
            return units.toString();
        }
        JsonObject first = units.get(0).getAsJsonObject().deepCopy();
        JsonArray items = first.has("item") ? first.getAsJsonArray("item") : new JsonArray();
        int totalPage = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            for (String key : new String[]{"video_url", "image"}) {
                if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                    item.addProperty(key, ex.server.baseUrl() + item.get(key).getAsString());
                }
            }
            pageItems.add(item);
        }
        first.add("item", pageItems);
        first.addProperty("totalPage", totalPage);
        JsonArray out = new JsonArray();
        out.add(first);
        for (int i = 1; i < units.size(); i++) {
            out.add(units.get(i));
        }
        return out.toString();
    }

    /** Each match's support counts (home, away), from its matchinfo's left and right until votes change them. */
    static final java.util.Map<String, int[]> SUPPORT = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The sport match API: the answer stored for its type parameter; the support counts (type vote) and a vote
     * (type dovote, side 0 home or 1 away), which counts it and answers the counts, as the match info; a chat line
     * sent (sendChat).
     */
    static String sportApi(NewsServer.Exchange ex) throws java.io.IOException {
        if (ex.query.containsKey("sendChat?matchid")) { // the app asks /sport_api_base?sendChat?matchid=...
            return sendChat(ex);
        }
        String type = param(ex, "type");
        if (!safe(type)) {
            return null;
        }
        if (!"vote".equals(type) && !"dovote".equals(type)) {
            return ex.server.text("/sport_api_base/" + type);
        }
        JsonObject info = JsonParser.parseString(ex.server.text("/sport_api_base/matchinfo")).getAsJsonObject();
        int[] counts = SUPPORT.computeIfAbsent(String.valueOf(param(ex, "matchid")),
                id -> new int[] {info.get("left").getAsInt(), info.get("right").getAsInt()});
        // the vote and the counts answered are read together (votes come on the server's threads)
        synchronized (counts) {
            if ("dovote".equals(type)) {
                counts["1".equals(param(ex, "side")) ? 1 : 0]++;
            }
            info.addProperty("left", String.valueOf(counts[0]));
            info.addProperty("right", String.valueOf(counts[1]));
        }
        return info.toString();
    }

    /**
     * A line sent to a match's chat (uid, uname, content): stored first of sport_live/chat with the next id and the
     * time it came, so that the chat's next fetch lists it; answers the line. None without a text.
     */
    static String sendChat(NewsServer.Exchange ex) throws java.io.IOException {
        String content = param(ex, "content");
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        JsonObject line = new JsonObject();
        synchronized (MediaRoutes.class) {
            JsonArray chat = JsonParser.parseString(ex.server.text("/sport_live/chat")).getAsJsonArray();
            long last = 0;
            for (JsonElement e : chat) {
                last = Math.max(last, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
            }
            line.addProperty("id", String.valueOf(last + 1));
            for (String key : new String[]{"uid", "uname", "content"}) {
                line.addProperty(key, param(ex, key) == null ? "" : param(ex, key));
            }
            line.addProperty("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
            JsonArray stored = new JsonArray();
            stored.add(line);
            stored.addAll(chat);
            ex.server.put("/sport_live/chat", stored.toString());
        }
        return line.toString();
    }

    /** The files uploaded so far (their names on this server are numbered). */
    static final java.util.concurrent.atomic.AtomicInteger UPLOADS = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * A photo-text live's entries: live_base/live (type live) or live_base/chat (type *, the chat), or those of
     * live_base/LR_ID/ for a live that has its own or was posted to; drc=0 answers those newer than the entry
     * c_id, drc=1 those older.
     */
    static String photoTextLive(NewsServer.Exchange ex) throws java.io.IOException {
        String page = "live".equals(param(ex, "type")) ? "live" : "chat";
        JsonObject answer = liveEntries(ex.server, param(ex, "get?lr_id"), page); // the app asks /live_base?get?lr_id=...&type=...
        String anchor = param(ex, "c_id");
        String drc = param(ex, "drc");
        if (answer == null || anchor == null || anchor.isEmpty() || !("0".equals(drc) || "1".equals(drc))) {
            return answer == null ? null : answer.toString();
        }
        JsonArray kept = new JsonArray();
        for (JsonElement entry : answer.getAsJsonArray("content")) {
            int order = Double.compare(entryId(entry), Double.parseDouble(anchor));
            if ("0".equals(drc) ? order > 0 : order < 0) {
                kept.add(entry);
            }
        }
        return withContent(answer, kept).toString();
    }

    /** The entries of the live's page: its own, else the shared ones; null when none are stored. */
    static JsonObject liveEntries(NewsServer server, String live, String page) throws java.io.IOException {
        String own = safe(live) ? server.text("/live_base/" + live + "/" + page) : null;
        String text = own != null ? own : server.text("/live_base/" + page);
        return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
    }

    static JsonObject withContent(JsonObject answer, JsonArray content) {
        JsonObject header = new JsonObject();
        header.addProperty("total", content.size());
        answer.add("header", header);
        answer.add("content", content);
        return answer;
    }

    static double entryId(JsonElement entry) {
        return Double.parseDouble(entry.getAsJsonObject().get("id").getAsString());
    }

    /**
     * A post to the photo-text live lr_id (/live_post?add): an entry of its live page when a reporter (host_type 7)
     * posts it, else of its chat, with the text (content), the author (uid, host_name, host_avatar), the quoted entry
     * (to_id of page type) and the addresses of its uploaded picture, video or voice (img[0][o_src], video[0][src],
     * video[0][img], audio[0][src] with audio[0][duration]), stored first of the live's own page; answers the entry.
     */
    static String livePost(NewsServer.Exchange ex) throws java.io.IOException {
        String live = param(ex, "lr_id");
        if (!safe(live) || liveEntries(ex.server, live, "live") == null) {
            return null;
        }
        JsonObject entry = new JsonObject();
        synchronized (MediaRoutes.class) {
            double last = 0;
            for (String page : new String[]{"live", "chat"}) {
                for (JsonElement e : liveEntries(ex.server, live, page).getAsJsonArray("content")) {
                    last = Math.max(last, entryId(e));
                    if (page.equals(param(ex, "type")) && e.getAsJsonObject().get("id").getAsString().equals(param(ex, "to_id"))) {
                        entry.add("reply", e);
                    }
                }
            }
            entry.addProperty("id", String.valueOf((long) last + 1));
            entry.addProperty("lr_id", live);
            entry.addProperty("create_date", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
            for (String key : new String[]{"uid", "host_name", "host_avatar", "content"}) {
                entry.addProperty(key, param(ex, key) == null ? "" : param(ex, key));
            }
            entry.addProperty("host_type", "7".equals(param(ex, "host_type")) ? 7 : 2);
            String[][] media = {{"img", "o_src", "img[0][o_src]"}, {"video", "src", "video[0][src]"}, {"video", "img", "video[0][img]"},
                    {"audio", "playUrl", "audio[0][src]"}, {"audio", "duration", "audio[0][duration]"}};
            for (String[] m : media) {
                if (param(ex, m[2]) != null && !param(ex, m[2]).isEmpty()) {
                    if (!entry.has(m[0])) {
                        entry.add(m[0], new JsonArray());
                        entry.getAsJsonArray(m[0]).add(new JsonObject());
                    }
                    entry.getAsJsonArray(m[0]).get(0).getAsJsonObject().addProperty(m[1], param(ex, m[2]));
                }
            }
            String page = entry.get("host_type").getAsInt() == 7 ? "live" : "chat";
            JsonObject entries = liveEntries(ex.server, live, page);
            JsonArray content = new JsonArray();
            content.add(entry);
            content.addAll(entries.getAsJsonArray("content"));
            ex.server.put("/live_base/" + live + "/" + page, withContent(entries, content).toString());
        }
        return entry.toString();
    }

    /**
     * An upload (multipart, its file in the first part): the file is kept and served at /live_files/N_NAME; answers
     * {"url": its address}. The body's bytes are read as ISO-8859-1, one char a byte, to find the part's bounds.
     */
    static String upload(NewsServer.Exchange ex) {
        String body = new String(ex.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        int start = body.indexOf("\r\n\r\n");
        if (!"POST".equals(ex.method) || !body.startsWith("--") || lineEnd < 0 || start < 0) {
            return null;
        }
        int end = body.indexOf("\r\n" + body.substring(0, lineEnd), start);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([\\w.-]+)\"").matcher(body.substring(0, start));
        String path = "/live_files/" + UPLOADS.incrementAndGet() + "_" + (name.find() ? name.group(1) : "file");
        ex.server.putFile(path, body.substring(start + 4, end < 0 ? body.length() : end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", ex.server.baseUrl() + path);
        return answer.toString();
    }

    /**
     * A match's live entries (LiveAPI.php) or chat (ChatAPI.php): sport_live/live or sport_live/chat; type=old
     * answers the entries older than the given id (liveid / chatid), type=new the newer ones.
     */
    public static String sportLive(NewsServer.Exchange ex) throws java.io.IOException {
        boolean chat = ex.query.containsKey("ChatAPI.php?matchid");
        String text = ex.server.text("/sport_live/" + (chat ? "chat" : "live"));
        String type = param(ex, "type");
        String anchor = param(ex, chat ? "chatid" : "liveid");
        if (text == null || anchor == null || !("old".equals(type) || "new".equals(type))) {
            return text;
        }
        JsonArray answer = new JsonArray();
        for (JsonElement entry : JsonParser.parseString(text).getAsJsonArray()) {
            int order = Long.compare(Long.parseLong(entry.getAsJsonObject().get("id").getAsString()), Long.parseLong(anchor));
            if ("old".equals(type) ? order < 0 : order > 0) {
                answer.add(entry);
            }
        }
        return answer.toString();
    }

    /**
     * The detail of the video p1 (its entry in video_detail.json; none when the file has no such video), its
     * picture and video paths made addresses of this server.
     */
    static String videoDetail(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/video_detail");
        if (text == null) {
            return null;
        }
        String id = param(ex, "p1");
        JsonObject detail = JsonParser.parseString(text).getAsJsonObject();
        JsonArray videos = new JsonArray();
        for (JsonElement video : detail.getAsJsonArray("singleVideoInfo")) {
            JsonObject item = video.getAsJsonObject();
            if (!item.has("id") || !item.get("id").getAsString().equals(id)) {
                continue;
            }
            for (String key : new String[]{"imgURL", "videoURLHigh", "videoURLLow"}) {
                if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                    item.addProperty(key, ex.server.baseUrl() + item.get(key).getAsString());
                }
            }
            videos.add(item);
        }
        detail.add("singleVideoInfo", videos);
        return detail.toString();
    }

    /**
     * The stored answer of the path with every text value that is a path under /media/, and every link's url that is
     * a path, made an address of this server.
     */
    static String absolute(NewsServer.Exchange ex, String path) throws java.io.IOException {
        String text = ex.server.text(path);
        return text == null ? null : absolute(JsonParser.parseString(text), ex.server.baseUrl()).toString();
    }

    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
            // a link's url given as a path of this server (an album's list, say) becomes its address
            JsonElement link = e.getAsJsonObject().get("link");
            if (link != null && link.isJsonObject() && link.getAsJsonObject().has("url")
                    && link.getAsJsonObject().get("url").isJsonPrimitive()
                    && link.getAsJsonObject().get("url").getAsString().startsWith("/")) {
                link.getAsJsonObject().addProperty("url", base + link.getAsJsonObject().get("url").getAsString());
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/media/")) {
            return new com.google.gson.JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** The column of the video p1: its entry in video_column_id.json, {} when it has none. */
    static String videoColumn(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/video_column_id");
        String id = param(ex, "p1");
        if (text == null) {
            return null;
        }
        JsonObject columns = JsonParser.parseString(text).getAsJsonObject();
        return id != null && columns.has(id) ? columns.get(id).toString() : "{}";
    }

    /** The videos of related_videos.json but the one whose page (shareUrl) is p1, media paths made addresses. */
    static String relatedVideos(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text("/related_videos");
        if (text == null) {
            return null;
        }
        String page = param(ex, "p1");
        JsonArray related = new JsonArray();
        for (JsonElement video : JsonParser.parseString(text).getAsJsonArray()) {
            JsonElement share = video.getAsJsonObject().get("shareUrl");
            if (page == null || share == null || !page.equals(share.getAsString())) {
                related.add(video);
            }
        }
        return absolute(related, ex.server.baseUrl()).toString();
    }
}
