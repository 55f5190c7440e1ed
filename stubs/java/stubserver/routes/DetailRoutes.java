/*
 * The stand-in news server's detail endpoints (not part of the app): comments of an article
 * (an article's comments start as the data file comments/DOCURL.json holds them, if it has one;
 * /send_comment stores a posted comment or reply, /comment_list pages the comments, newest first, each
 * with its first replies (also under data, as forum notes read them), /comment_reply pages a comment's replies,
 * /support_comment and /vote_option count a like; /survey_submit counts survey votes); /doc answers an article from the data files docs/<id>.json, /survey a survey from surveys/<id>.json,
 * /topics/ID a topic's page from topics/ID.json (in both, a picture given as a path under /images/ made an address of this server). Hot search words are the data file
 * stubs/server-data/detail/hot_words.json. /search_channel?p1=WORD answers a tag's search channel (the searched
 * articles whose title holds the word). /community_detail answers a forum community's head from communities/<id>.json, /hot_news_rank the hot rank's tabs from hot_rank/nav.json,
 * /hot_rank/TAB a tab's rows (hot_rank/TAB.json, their links made addresses of this server).
 * /qa_detail_page pages a question topic's answers (qa/<id>.json), hot or newest first; /reply_like and /reply_unlike count a reply's likes. State lives in memory for the server's run.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.NewsServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DetailRoutes {

    /** Comments a page of /comment_list holds unless the request asks for another pagesize. */
    static final int PAGE_SIZE = 10;

    /** The comments of article doc, oldest first: first those of its data file comments/DOC.json, if any. */
    private static List<JsonObject> comments(NewsServer server, String doc) {
        return COMMENTS.computeIfAbsent(doc, k -> {
            List<JsonObject> seeded = java.util.Collections.synchronizedList(new ArrayList<>());
            try {
                String text = k.matches("[A-Za-z0-9_]+") ? server.text("/comments/" + k) : null;
                if (text != null) {
                    for (com.google.gson.JsonElement c : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
                        // as a posted comment, a seeded one names its article (a like is sent with it)
                        if (!c.getAsJsonObject().has("doc_url")) {
                            c.getAsJsonObject().addProperty("doc_url", k);
                        }
                        seeded.add(c.getAsJsonObject());
                    }
                }
            } catch (java.io.IOException e) {
                // no data file: no comments yet
            }
            return seeded;
        });
    }

    /** docUrl -> its comments, oldest first. */
    private static final Map<String, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();
    /** comment id -> its likes. */
    private static final Map<String, Integer> LIKES = new ConcurrentHashMap<>();
    /** Q&A reply id -> the likes given here (less those taken back). */
    private static final Map<String, Integer> REPLY_LIKES = new ConcurrentHashMap<>();
    /** "sur[QUESTION][]=OPTION" -> its survey votes. */
    private static final Map<String, Integer> SURVEY_VOTES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    public static synchronized void reset() {
        COMMENTS.clear();
        LIKES.clear();
        REPLY_LIKES.clear();
        SURVEY_VOTES.clear();
    }

    /** Takes the comment of this id that user guid wrote out of its article's comments; whether there was one. */
    static boolean removeComment(String id, String guid) {
        for (List<JsonObject> comments : COMMENTS.values()) {
            if (comments.removeIf(c -> id.equals(c.get("comment_id").getAsString()) && c.has("user_id")
                    && guid.equals(c.get("user_id").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    public static void register(NewsServer s) {
        s.route("/send_comment", DetailRoutes::sendComment);
        s.route("/comment_list", DetailRoutes::commentList);
        s.route("/support_comment", DetailRoutes::supportComment);
        s.route("/vote_option", DetailRoutes::voteOption);
        s.route("/survey_submit", DetailRoutes::surveySubmit);
        s.route("/doc", DetailRoutes::doc);
        s.route("/comment_reply", DetailRoutes::commentReply);
        s.route("/survey", DetailRoutes::survey);
        s.route("/community_detail", DetailRoutes::community);
        s.route("/hot_news_rank", DetailRoutes::hotNewsRank);
        s.route("/hot_rank/*", DetailRoutes::hotRankList);
        s.route("/topics/*", ex -> pictures(ex.server, ex.server.text(ex.path)));
        s.route("/qa_detail_page", DetailRoutes::qaDetailPage);
        s.route("/reply_like", ex -> replyLike(ex, 1));
        s.route("/reply_unlike", ex -> replyLike(ex, -1));
        // A search channel (an article's tag): the articles whose title holds the word, as a channel list
        s.route("/search_channel", ex -> BeansRoutes.units(BeansRoutes.find(ex.server, ex.param("p1")), ex));
        // detail2: the Weibo profile the web authorization reads (weibo.api.base pointed here)
        s.route("/weibo/2/users/show.json", DetailRoutes::weiboUser);
    }

    /** A Weibo user's profile (users/show.json?uid=UID): the data file weibo_users/UID.json, else 404. */
    static String weiboUser(NewsServer.Exchange ex) throws java.io.IOException {
        String uid = ex.param("uid");
        return uid == null || !uid.matches("[0-9]+") ? null : ex.server.text("/weibo_users/" + uid);
    }

    /**
     * The forum community id (/community_detail?id=ID): the data file communities/ID.json, its nav
     * tabs' list paths made urls of this server, else 404.
     */
    static String community(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("id");
        String text = id == null || !id.matches("[A-Za-z0-9_]+") ? null : ex.server.text("/communities/" + id);
        if (text == null) {
            return null;
        }
        JsonObject head = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        for (com.google.gson.JsonElement nav : head.getAsJsonObject("data").getAsJsonArray("nav")) {
            JsonObject tab = nav.getAsJsonObject();
            tab.addProperty("url", ex.server.baseUrl() + tab.get("url").getAsString());
        }
        return head.toString();
    }

    /**
     * A question topic's answers (/qa_detail_page?id=ID&order=hot|new&page=N): the data file qa/ID.json
     * (topic, related news and all its questions with their replies), the questions most liked first
     * (hot) or newest reply first (new), with the likes given here, PAGE_SIZE a page; the users'
     * pictures made urls of this server. Else 404.
     */
    static String qaDetailPage(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("id");
        String text = id == null || !id.matches("[A-Za-z0-9_]+") ? null : ex.server.text("/qa/" + id);
        if (text == null) {
            return null;
        }
        JsonObject answer = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        JsonObject list = answer.getAsJsonObject("data").getAsJsonObject("list");
        List<JsonObject> questions = new ArrayList<>();
        for (com.google.gson.JsonElement e : list.getAsJsonArray("list")) {
            JsonObject q = e.getAsJsonObject();
            q.addProperty("likeNum", String.valueOf(q.get("likeNum").getAsInt()
                    + REPLY_LIKES.getOrDefault(q.get("replyId").getAsString(), 0)));
            for (String picture : new String[]{"questionUserImgUrl", "replyUserImgUrl"}) {
                q.addProperty(picture, ex.server.baseUrl() + q.get(picture).getAsString());
            }
            questions.add(q);
        }
        java.util.Comparator<JsonObject> order = "new".equals(ex.param("order"))
                ? java.util.Comparator.comparing((JsonObject q) -> q.get("updateTime").getAsString())
                : java.util.Comparator.comparingInt((JsonObject q) -> q.get("likeNum").getAsInt());
        questions.sort(order.reversed());
        int page = Math.max(1, parseInt(ex.param("page"), 1));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(questions.size(), page * PAGE_SIZE); i++) {
            shown.add(questions.get(i));
        }
        list.add("list", shown);
        list.addProperty("count", String.valueOf(questions.size()));
        list.addProperty("totalPage", String.valueOf((questions.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer.toString();
    }

    /** A like (+1) or its taking back (-1) of the Q&A reply id, code "0"; code "1" without an id. */
    static String replyLike(NewsServer.Exchange ex, int change) {
        String id = ex.param("id");
        JsonObject answer = new JsonObject();
        if (id == null || id.isEmpty()) {
            answer.addProperty("code", "1");
            answer.addProperty("msg", "no reply");
            return answer.toString();
        }
        REPLY_LIKES.merge(id, change, Integer::sum);
        answer.addProperty("code", "0");
        return answer.toString();
    }

    /** The hot news rank's tabs (the data file hot_rank/nav.json), their list paths and the banner's pictures made urls of this server. */
    static String hotNewsRank(NewsServer.Exchange ex) throws java.io.IOException {
        JsonObject head = com.google.gson.JsonParser.parseString(ex.server.text("/hot_rank/nav")).getAsJsonObject();
        FeedRoutes.absolutePictures(ex.server, head);
        for (com.google.gson.JsonElement nav : head.getAsJsonObject("data").getAsJsonArray("nav")) {
            nav.getAsJsonObject().addProperty("url", ex.server.baseUrl() + nav.getAsJsonObject().get("url").getAsString());
        }
        return head.toString();
    }

    /** A hot rank tab's list (hot_rank/TAB.json): its rows' links and pictures given as paths made addresses of this server. */
    static String hotRankList(NewsServer.Exchange ex) throws java.io.IOException {
        String text = ex.server.text(ex.path);
        JsonObject page = text == null ? null : com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        if (page == null || !page.has("data") || !page.getAsJsonObject("data").has("list")) {
            return text;
        }
        for (com.google.gson.JsonElement row : page.getAsJsonObject("data").getAsJsonArray("list")) {
            FeedRoutes.absoluteLink(ex.server, row.getAsJsonObject());
        }
        return page.toString();
    }

    /** The survey id (/survey?id=ID): the data file stubs/server-data/detail/surveys/ID.json, else 404. */
    static String survey(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("id");
        if (id == null || !id.matches("[A-Za-z0-9_]+")) {
            return null;
        }
        return ex.server.text("/surveys/" + id);
    }

    /** The article p1 (/doc?p1=ID): the data file stubs/server-data/detail/docs/ID.json, else 404. */
    static String doc(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("p1");
        if (id == null || !id.matches("[A-Za-z0-9_]+")) {
            return null;
        }
        return pictures(ex.server, ex.server.text("/docs/" + id));
    }

    /** The data file's text, each picture given as a path under /images/ made an address of this server. */
    static String pictures(NewsServer server, String text) {
        if (text == null) {
            return null;
        }
        com.google.gson.JsonElement page = com.google.gson.JsonParser.parseString(text);
        FeedRoutes.absolutePictures(server, page);
        return page.toString();
    }

    /**
     * A comment needs a signed-in writer (token, else code 115) and text (else code 1); it is kept
     * under its article's docUrl (docId when no url) and answered with its new id.
     */
    static String sendComment(NewsServer.Exchange ex) {
        if (!"POST".equals(ex.method)) {
            return null;
        }
        JsonObject answer = new JsonObject();
        String token = ex.param("token");
        String content = ex.param("content");
        if (token == null || token.isEmpty()) {
            answer.addProperty("code", 115);
            answer.addProperty("msg", "请先登录");
            return answer.toString();
        }
        if (content == null || content.trim().isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "评论内容不能为空");
            return answer.toString();
        }
        String doc = key(ex.param("docUrl"), ex.param("docId"));
        JsonObject comment = new JsonObject();
        String id = String.valueOf(IDS.incrementAndGet());
        comment.addProperty("comment_id", id);
        comment.addProperty("comment_contents", content);
        comment.addProperty("uname", nonNull(ex.param("nickname"), nonNull(ex.param("username"), "")));
        comment.addProperty("user_id", nonNull(ex.param("uid"), ""));
        comment.addProperty("faceurl", nonNull(ex.param("userimg"), ""));
        comment.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        comment.addProperty("doc_url", nonNull(ex.param("docUrl"), ""));
        comment.addProperty("doc_name", nonNull(ex.param("titleStr"), ""));
        comment.addProperty("uptimes", "0");
        String quote = ex.param("quoteId");
        if (quote != null && !quote.isEmpty()) {
            comment.addProperty("quote_id", quote);
            comment.addProperty("main_id", nonNull(ex.param("comment_root_id"), quote));
        }
        comments(ex.server, doc).add(comment);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.addProperty("comment_id", id);
        return answer.toString();
    }

    /** Page p (from 1) of the comments of article p1, newest first, with the counts. */
    static String commentList(NewsServer.Exchange ex) {
        String doc = key(ex.param("p1"), null);
        int page = parseInt(ex.param("p"), 1);
        int size = parseInt(ex.param("pagesize"), PAGE_SIZE);
        List<JsonObject> all = comments(ex.server, doc);
        List<JsonObject> newestFirst;
        synchronized (all) {
            newestFirst = new ArrayList<>(all);
        }
        java.util.Collections.reverse(newestFirst);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : newestFirst) {
            if (c.has("main_id")) {
                replies.add(c);
            }
        }
        newestFirst.removeAll(replies);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < newestFirst.size() && i < page * size; i++) {
            JsonObject c = newestFirst.get(i).deepCopy();
            c.addProperty("uptimes", String.valueOf(LIKES.getOrDefault(c.get("comment_id").getAsString(), 0)));
            // A comment carries its first two replies and how many it has.
            JsonObject children = page(repliesTo(replies, c.get("comment_id").getAsString()), 1, 2);
            if (children.get("count").getAsInt() > 0) {
                c.add("children", children);
            }
            items.add(c);
        }
        JsonObject answer = new JsonObject();
        if (ex.param("type") != null) {
            // The older client (CommentsManager: ...&type=ORDER) reads them grouped, {"newest":[...],"hottest":[...]}.
            JsonObject grouped = new JsonObject();
            grouped.add("newest", items);
            grouped.add("hottest", new JsonArray());
            answer.add("comments", grouped);
        } else {
            answer.add("comments", items);
        }
        answer.addProperty("count", newestFirst.size());
        answer.addProperty("join_count", newestFirst.size());
        answer.addProperty("docUrl", doc);
        // A forum note's page reads the same page under data.
        answer.add("data", answer.deepCopy());
        return answer.toString();
    }

    /** Page p of the replies to comment p2 of article p1, newest first (/comment_reply?p1=DOC&p2=ID&p=PAGE). */
    static String commentReply(NewsServer.Exchange ex) {
        List<JsonObject> all = comments(ex.server, key(ex.param("p1"), null));
        List<JsonObject> newestFirst;
        synchronized (all) {
            newestFirst = new ArrayList<>(all);
        }
        java.util.Collections.reverse(newestFirst);
        return page(repliesTo(newestFirst, ex.param("p2")), parseInt(ex.param("p"), 1),
                parseInt(ex.param("pagesize"), PAGE_SIZE)).toString();
    }

    private static List<JsonObject> repliesTo(List<JsonObject> comments, String mainId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.has("main_id") && c.get("main_id").getAsString().equals(mainId)) {
                replies.add(c);
            }
        }
        return replies;
    }

    private static JsonObject page(List<JsonObject> comments, int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < comments.size() && i < page * size; i++) {
            items.add(comments.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("comments", items);
        answer.addProperty("count", comments.size());
        return answer;
    }

    /** One more like for comment id (cmtId or comment_id); answers the new count. */
    static String supportComment(NewsServer.Exchange ex) {
        String id = nonNull(ex.param("cmtId"), ex.param("comment_id"));
        JsonObject answer = new JsonObject();
        if (id == null || id.isEmpty()) {
            answer.addProperty("code", 1);
            return answer.toString();
        }
        int likes = LIKES.merge(id, 1, Integer::sum);
        answer.addProperty("code", 0);
        answer.addProperty("uptimes", likes);
        return answer.toString();
    }

    /** A "ding" on option p2 of p1 (a comment's like: p1 its docUrl, p2 its id): one more like for p2. */
    static String voteOption(NewsServer.Exchange ex) {
        JsonObject answer = new JsonObject();
        String option = ex.param("p2");
        if (option == null || option.isEmpty()) {
            answer.addProperty("code", 1);
            return answer.toString();
        }
        answer.addProperty("code", 0);
        answer.addProperty("uptimes", LIKES.merge(option, 1, Integer::sum));
        return answer.toString();
    }

    /**
     * A survey answer (/survey_submit?SURVEY_ID&isLoginAuth=1&myid=UID&sur[QUESTION][]=OPTION...): each
     * chosen option counts one vote; answers ifsuccess 1.
     */
    static String surveySubmit(NewsServer.Exchange ex) {
        for (Map.Entry<String, String> choice : ex.query.entrySet()) {
            if (choice.getKey().startsWith("sur[")) {
                SURVEY_VOTES.merge(choice.getKey() + "=" + choice.getValue(), 1, Integer::sum);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ifsuccess", 1);
        answer.addProperty("msg", "ok");
        return answer.toString();
    }

    /** Votes of an option ("sur[QUESTION][]=OPTION"). */
    public static int surveyVotes(String question, String option) {
        return SURVEY_VOTES.getOrDefault("sur[" + question + "][]=" + option, 0);
    }

    private static String key(String url, String id) {
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return id == null ? "" : id;
    }

    private static String nonNull(String value, String fallback) {
        return value != null ? value : fallback;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
