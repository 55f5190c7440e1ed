/*
 * Stand-in for the user part's backend on the stand-in news server (not part of the app): the SMS,
 * phone check and phone login of the account server, its users (the accounts of the data file
 * stubs/server-data/user/accounts.json, and one made at the first login of any other mobile): a user's page
 * (/user_main_list), profile (/person_info, real-time info, profile and nickname edits), comments (/user_comments),
 * the replies to their comments and their messages (/user_comment_msg, /user_msg),
 * fans (/fans_list: the users that follow them), follows (/follow_list: the users they follow), followed users
 * and their news (/follow_users, /follow_user_news), a comment its writer deletes (/comment_delete), unread message counts, collections (add, delete, pages),
 * push switches; the reward-task server (task home, sign-in, tasks, the day's ten red packets of
 * stubs/server-data/user/ten_red_packets.json, withdraw), and the follows of subscriptions (/subscribe_add,
 * /subscribe_cancel by followid p1, /batch_subscribe the followids of followlist; /my_subscribe and /mysub_list list them), the recommended avatars
 * (/recommend_avatar).
 * The SMS code is random, or the system property news.sms.code when set (so a start command can type it); a mobile
 * that asks for another code while its last one is unused is asked for a picture code first (/graph_code, GraphCodes).
 * State lives in memory for the server's run.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.NewsServer;
import unnamed.DesCipher;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class UserRoutes {

    /** The SMS code last sent to each mobile; a test reads it as a user reads the text message. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** token -> guid of the account each login was issued to. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** guid -> the account (guid, mobile, nickname, introduction, userimg, the personal fields, follows, comments, news,
     * the ten red packets opened today); the data file's accounts, read at first need. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static volatile boolean accountsRead;
    private static final Random RANDOM = new Random();
    /** The head picture of an account that has none of its own. */
    private static final String HEAD_PICTURE = "/static/head_default.png";

    /** The gold a user's task wallet starts with; each account keeps its own gold, sign-in days and today's sign-in. */
    private static int startGold;
    /** guid -> the collected docs (by docid) of that user. */
    private static final Map<String, Map<String, JsonObject>> COLLECTIONS = new ConcurrentHashMap<>();
    /** The account's bound mobile and its bound platforms (weixin, qzone, sina -> nickname). */
    private static String boundMobile = "";
    private static final Map<String, String> SNS = new ConcurrentHashMap<>();
    /** Each page of a user's comments asked for ("GUID PAGE"), in the order asked. */
    public static final java.util.List<String> COMMENT_PAGES_ASKED = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** The followids followed now, in the order followed. */
    public static final java.util.Set<String> FOLLOWED = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());

    /** The key pair of the signed user requests (UserSecureParam); the app's native key library hands out its public half. */
    private static final java.security.KeyPair SECURE_KEYS = newKeyPair();

    private static java.security.KeyPair newKeyPair() {
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String securePublicKey() {
        return java.util.Base64.getEncoder().encodeToString(SECURE_KEYS.getPublic().getEncoded());
    }

    /** The parameters of a signed request: encrypt_key (RSA) holds the DES key that secure_params is encrypted with. */
    static Map<String, String> secureParams(NewsServer.Exchange ex) {
        try {
            javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(javax.crypto.Cipher.DECRYPT_MODE, SECURE_KEYS.getPrivate());
            String key = new String(rsa.doFinal(java.util.Base64.getMimeDecoder().decode(ex.param("encrypt_key"))), "UTF-8");
            return NewsServer.parseQuery(DesCipher.create(key, key).decrypt(ex.param("secure_params")));
        } catch (Exception e) {
            return new java.util.HashMap<>();
        }
    }

    public static String lastSmsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    /** The gold each user starts with on the task server (a test's starting balance). */
    public static synchronized void setGold(int value) {
        startGold = value;
    }

    public static synchronized void reset() {
        SMS_CODES.clear();
        TOKENS.clear();
        startGold = 0;
        ACCOUNTS.clear();
        accountsRead = false;
        COLLECTIONS.clear();
        boundMobile = "";
        SNS.clear();
    }

    /** A platform account already bound to the user (as after a bind on another device). */
    public static void bindSns(String name, String nickname) {
        SNS.put(name, nickname);
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    public static void register(NewsServer server) {
        server.route("/subscribe_add", ex -> {
            FOLLOWED.add(ex.param("p1"));
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        server.route("/subscribe_cancel", ex -> {
            FOLLOWED.remove(ex.param("p1"));
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        // a follow of several at once: followlist, a JSON array of followids, each followed and listed as a success
        server.route("/batch_subscribe", ex -> {
            String list = ex.param("followlist");
            if (list == null || !list.startsWith("[")) {
                return "{\"code\":400,\"msg\":\"no followlist\"}";
            }
            JsonArray followed = JsonParser.parseString(list).getAsJsonArray();
            for (JsonElement id : followed) {
                FOLLOWED.add(id.getAsString());
            }
            return "{\"code\":200,\"data\":{\"success\":" + followed + ",\"fail\":[]}}";
        });
        // the recommended avatars of the profile editor (user/recommend_avatar.json), their pictures urls of the server
        server.route("/recommend_avatar", ex -> {
            JsonElement groups = JsonParser.parseString(ex.server.text("/recommend_avatar"));
            FeedRoutes.absolutePictures(ex.server, groups);
            return groups.toString();
        });
        // "my subscriptions": the known columns among ids (the subscribed column ids), each with its count of new articles
        server.route("/mysub_list", ex -> mySubList(ex.server, ex.param("ids")));
        // the subscription tabs (p1 "0"), or the accounts followed now under tab p1
        server.route("/my_subscribe", ex -> mySubscribe(ex.server, ex.param("p1")));
        server.route("/send_sms", ex -> {
            String mobile = ex.param("mobile");
            if (!isMobile(mobile)) {
                return "{\"code\":0,\"message\":\"手机号格式不正确\",\"msgcode\":\"-1005\"}";
            }
            if (ex.param("captcha_id") != null) {
                if (!GraphCodes.passes(ex.param("captcha_id"), ex.param("positions"))) {
                    return "{\"code\":0,\"message\":\"验证失败，请重试\",\"msgcode\":\"4009\"}";
                }
            } else if (SMS_CODES.containsKey(mobile)) {
                // another code while the last one is still unused: the picture code first
                return "{\"code\":0,\"message\":\"请先完成安全验证\",\"msgcode\":\"5013\"}";
            }
            String code = System.getProperty("news.sms.code", String.format("%06d", RANDOM.nextInt(1000000)));
            SMS_CODES.put(mobile, code);
            return "{\"code\":1,\"message\":\"发送成功\",\"data\":{\"authcode\":\"\",\"ccl\":\"\"}}";
        });
        server.route("/graph_code", ex -> GraphCodes.challenge());
        server.route("/check_phone", ex -> {
            // code 1: an account signed in during this run already has this mobile; any other code: the mobile is free.
            String mobile = ex.param("p1");
            if (mobile != null && TOKENS.values().stream().anyMatch(g -> mobile.equals(field(ACCOUNTS.get(g), "mobile")))) {
                return "{\"code\":1,\"message\":\"手机号已存在\"}";
            }
            return "{\"code\":0,\"message\":\"手机号未注册\"}";
        });
        server.route("/account_login", ex -> {
            String mobile = ex.param("u");
            String cert = ex.param("cert");
            String expected = mobile == null ? null : SMS_CODES.get(mobile);
            if (expected == null || !expected.equals(cert)) {
                return "{\"code\":0,\"message\":\"验证码错误\"}";
            }
            SMS_CODES.remove(mobile);
            JsonObject user = accountOfMobile(ex.server, mobile);
            String token = "t" + Long.toHexString(RANDOM.nextLong());
            TOKENS.put(token, field(user, "guid"));
            return "{\"code\":1,\"message\":\"登录成功\",\"data\":{\"guid\":" + quote(field(user, "guid")) + ",\"token\":\"" + token
                    + "\",\"mobile\":\"" + mobile + "\",\"nickname\":" + quote(field(user, "nickname")) + ",\"nicknameStatus\":\"0\",\"image\":"
                    + quote(field(user, "userimg")) + ",\"username\":\"" + mobile + "\",\"userDesc\":" + quote(field(user, "introduction")) + "}}";
        });
        server.route("/login", ex -> {
            String token = ex.param("token");
            JsonObject user = token == null || !TOKENS.containsKey(token) ? null : account(ex.server, TOKENS.get(token));
            if (user == null) {
                return "{\"userinfo\":null,\"accountPhoneBinded\":false}";
            }
            // a new account keeps the nickname and head picture the app names it by at its first login
            setIfEmpty(user, "nickname", ex.param("nickname"));
            setIfEmpty(user, "userimg", ex.param("avatar"));
            String mobile = field(user, "mobile");
            return "{\"accountPhoneBinded\":true,\"userinfo\":{\"guid\":" + quote(field(user, "guid")) + ",\"username\":\"" + mobile
                    + "\",\"nickname\":" + quote(field(user, "nickname")) + ",\"userimg\":" + quote(field(user, "userimg")) + ",\"phone\":\"" + mobile
                    + "\",\"token\":\"" + token + "\",\"nicknameStatus\":0}}";
        });
        server.route("/upload_user_info", ex -> {
            JsonObject user = requester(ex, ex.param("token"), "uid");
            if (user == null) {
                return "{\"code\":401,\"msg\":\"NotLogin\"}";
            }
            for (String key : new String[]{"nickname", "introduction", "userimg"}) {
                String value = ex.param(key);
                if (value != null && !value.isEmpty()) {
                    user.addProperty(key, value);
                }
            }
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        server.route("/user_real_time_info", ex -> realTimeInfo(requester(ex, ex.param("token"), "p1", "uid")));
        // a user's page (p1 the user's guid, p2 the page): the user's head and comments
        server.route("/user_main_list", UserRoutes::userMainList);
        // the profile of the signed-in user (p1 uid, p2 token)
        server.route("/person_info", ex -> personInfo(requester(ex, ex.param("p2"), "p1")));
        // a comment deleted by its writer (p1 the comment id, sid the writer's token): gone from the writer's page and its article
        server.route("/comment_delete", ex -> {
            JsonObject user = requester(ex, ex.param("sid"));
            String id = ex.param("p1");
            boolean removed = user != null && id != null && (list(user, "comments").remove(commentOf(list(user, "comments"), id))
                    | DetailRoutes.removeComment(id, field(user, "guid")));
            return removed ? "{\"code\":\"1\",\"msg\":\"删除成功\"}" : "{\"code\":\"0\",\"msg\":\"评论不存在\"}";
        });
        server.route("/user_comments", ex -> {
            COMMENT_PAGES_ASKED.add(ex.param("guid") + " " + ex.param("page"));
            return userComments(ex.server, ex.param("guid"), ex.param("page"));
        });
        // the replies to a user's comments (guid; the account's "commentReplies") and the user's messages (token, else
        // guid; its "messages"), each user's own, one page
        server.route("/user_comment_msg", ex -> "{\"code\":200,\"total_page\":1,\"data\":"
                + firstPage(account(ex.server, ex.param("guid")), "commentReplies", ex.param("page")) + "}");
        server.route("/user_msg", ex -> "{\"code\":200,\"data\":{\"total_page\":1,\"list\":"
                + firstPage(requester(ex, ex.param("token"), "guid"), "messages", ex.param("page")) + "}}");
        // the users that follow a user (followid "user_<guid>")
        server.route("/fans_list", ex -> fansList(ex.server, ex.param("followid"), ex.param("page")));
        // the users a user follows (guid "user_<guid>" or the guid)
        server.route("/follow_list", ex -> followList(ex.server, ex.param("guid"), ex.param("page")));
        // the users the signed-in user follows, with the news of the one asked for (id, else the first)
        server.route("/follow_users", ex -> followUsers(ex.server, requester(ex, ex.param("token"), "uid"), ex.param("id")));
        server.route("/follow_user_news", ex -> followUserNews(ex.server, ex.param("id"), ex.param("page")));
        // the profile's personal fields (gender, birthday, location, education, profession) of the signed-in user
        server.route("/user_api", ex -> "setPersonalInfo".equals(ex.param("p2")) ? personalInfo(ex) : null);
        server.route("/user_message", ex -> "{\"code\":\"200\",\"success\":true,\"message\":\"ok\",\"new_flag\":\"0\","
                + "\"data\":{\"total\":0,\"system\":0,\"reply\":0,\"like\":0}}");
        server.route("/add_collect", ex -> addCollect(ex.param("guid"), ex.param("data")));
        server.route("/delete_collect", ex -> deleteCollect(ex.param("guid"), ex.param("docid"), false));
        server.route("/delete_collect_by_id", ex -> deleteCollect(ex.param("guid"), ex.param("id"), true));
        server.route("/collect_page", ex -> collectPage(ex.param("p1"), ex.param("p3")));
        server.route("/messages_push", ex -> "{\"code\":200}");
        server.route("/task/home", ex -> home(wallet(requester(ex, ex.param("token")))));
        server.route("/task/sign", ex -> sign(wallet(requester(ex, ex.param("token")))));
        server.route("/task/sign/reward", ex -> sign(wallet(requester(ex, ex.param("token")))));
        server.route("/task/collect", ex -> task(wallet(requester(ex, ex.param("token"))), ex.param("taskKey"), 10));
        server.route("/task/job", ex -> task(wallet(requester(ex, ex.param("token"))), ex.param("taskKey"), 10));
        server.route("/task/complete", ex -> task(wallet(requester(ex, ex.param("token"))), ex.param("taskKey"), 10));
        server.route("/task/report", ex -> task(wallet(requester(ex, ex.param("token"))), ex.param("taskId"), 0));
        server.route("/task/rule", ex -> "{\"code\":200,\"message\":\"ok\",\"data\":{\"title\":\"规则\",\"content\":\"每日签到得金币\"}}");
        server.route("/task/motivation", ex -> motivation(ex.server, requester(ex, ex.param("token")), ex.param("content")));
        server.route("/task/redpackets", ex -> redPackets(ex.server, requester(ex, ex.param("token"))));
        server.route("/task/withdraw/home", ex -> withdrawHome(wallet(requester(ex, ex.param("token")))));
        server.route("/task/withdraw", ex -> withdraw(wallet(requester(ex, ex.param("token"))), ex.param("content")));
        server.route("/task/withdraw/history", ex -> withdrawHistory(wallet(requester(ex, ex.param("token")))));
        server.route("/task/ecpm", ex -> "{\"code\":200,\"message\":\"ok\",\"data\":{}}");
        // a new nickname of the logged-in user (p1 its token); code "1" when it is stored
        server.route("/nick_name_update", ex -> {
            String nick = ex.param("p2");
            JsonObject user = requester(ex, ex.param("p1"), "uid");
            if (user == null || nick == null || nick.isEmpty()) {
                return "{\"code\":\"0\",\"message\":\"修改失败\"}";
            }
            user.addProperty("nickname", nick);
            return "{\"code\":\"1\",\"message\":\"修改成功\"}";
        });
        // binding a phone: secure_params is "smscode=...&mobile=..." under the app's default DES cipher
        server.route("/bind_phone", ex -> bindPhone(DesCipher.getDefaultCipher().decrypt(ex.param("secure_params"))));
        server.route("/bind_check", ex -> "{\"code\":200,\"msg\":\"ok\"}");
        // the mobile bound in this run, else the one the user logged in with
        server.route("/check_account_bind", ex -> accountBind(field(requester(ex, ex.param("token")), "mobile")));
        server.route("/wxchat_unbind", ex -> unbind(secureParams(ex), "weixin"));
        server.route("/qq_unbind", ex -> unbind(secureParams(ex), "qzone"));
        server.route("/weibo_unbind", ex -> unbind(secureParams(ex), "sina"));
        // the interest tags a user picked (a JSON array of tag names, form-encoded once more by the app)
        server.route("/interest_submit", ex -> ex.param("gender") == null || ex.param("interests") == null
                ? "{\"code\":400,\"msg\":\"参数错误\"}" : "{\"code\":200,\"msg\":\"ok\"}");
    }

    /** The accounts of the subscription lists the server serves (square and categories). */
    private static JsonArray knownAccounts(NewsServer server) throws java.io.IOException {
        JsonArray all = new JsonArray();
        for (String path : new String[]{"/subscription_list", "/subscription_category"}) {
            all.addAll(JsonParser.parseString(server.text(path)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list"));
        }
        return all;
    }

    private static String mySubList(NewsServer server, String ids) throws java.io.IOException {
        java.util.List<String> wanted = java.util.Arrays.asList((ids == null ? "" : ids).split(","));
        JsonArray list = new JsonArray();
        for (JsonElement account : knownAccounts(server)) {
            if (wanted.contains(account.getAsJsonObject().get("id").getAsString())) {
                JsonObject column = account.getAsJsonObject().deepCopy();
                column.addProperty("artUpdateNum", "1");
                list.add(column);
            }
        }
        return "{\"status\":\"1\",\"list\":" + list + "}";
    }

    private static String mySubscribe(NewsServer server, String tabType) throws java.io.IOException {
        JsonArray data = new JsonArray();
        if (!"0".equals(tabType)) {
            for (JsonElement account : knownAccounts(server)) {
                if (FOLLOWED.contains(account.getAsJsonObject().get("followid").getAsString())) {
                    data.add(account);
                }
            }
        }
        return "{\"code\":200,\"data\":{\"tabList\":[{\"name\":\"Authors\",\"tabType\":\"author\"}],\"list\":{\"tabType\":\"author\","
                + "\"totalPage\":1,\"more\":{\"title\":\"More\",\"link\":{\"type\":\"subsquare\",\"url\":\"" + server.baseUrl() + "/subscription_list\"}},\"data\":" + data + "}}}";
    }

    private static synchronized String bindPhone(String secure) {
        Map<String, String> params = NewsServer.parseQuery(secure == null ? "" : secure);
        String mobile = params.get("mobile");
        String code = mobile == null ? null : SMS_CODES.get(mobile);
        if (code == null || !code.equals(params.get("smscode"))) {
            return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"op_code\":0,\"op_msg\":\"验证码错误\"}}";
        }
        SMS_CODES.remove(mobile);
        boundMobile = mobile;
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"op_code\":101,\"op_msg\":\"绑定成功\"}}";
    }

    /** Unbinds a platform of the signed-in user; the phone stays the account's way in. */
    private static String unbind(Map<String, String> params, String name) {
        if (params.get("token") == null || params.get("token").isEmpty()) {
            return "{\"code\":\"NotLogin\"}";
        }
        return SNS.remove(name) != null ? "{\"code\":\"200\"}" : "{\"code\":\"AccountNotFound\"}";
    }

    private static String personalInfo(NewsServer.Exchange ex) throws java.io.IOException {
        JsonObject user = ex.param("token") == null || ex.param("token").isEmpty() ? null : requester(ex, ex.param("token"), "guid");
        if (user == null) {
            return "{\"code\":401,\"err\":\"NotLogin\"}";
        }
        for (String key : new String[]{"gender", "birthday", "location", "education", "profession"}) {
            String value = ex.param(key);
            if (value != null && !value.isEmpty()) {
                user.addProperty(key, value);
            }
        }
        return "{\"code\":200,\"data\":{\"point\":0}}";
    }

    /** A field of a user's profile as the server stores it. */
    public static String profile(String guid, String key) {
        return field(ACCOUNTS.get(guid), key);
    }

    private static synchronized String accountBind(String accountMobile) {
        JsonArray sns = new JsonArray();
        SNS.forEach((name, nickname) -> {
            JsonObject one = new JsonObject();
            one.addProperty("name", name);
            one.addProperty("nickname", nickname);
            sns.add(one);
        });
        return "{\"code\":200,\"data\":{\"mobile\":" + quote(boundMobile.isEmpty() ? accountMobile : boundMobile) + ",\"sns\":" + sns + "}}";
    }

    /** Adds the items of data (a JSON array, each with its docid) to guid's collection; a doc stands once. */
    private static synchronized String addCollect(String guid, String data) {
        if (guid == null || data == null) {
            return "{\"status\":0,\"message\":\"参数错误\"}";
        }
        Map<String, JsonObject> items = COLLECTIONS.computeIfAbsent(guid, g -> new java.util.LinkedHashMap<>());
        for (JsonElement item : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject doc = item.getAsJsonObject();
            doc.addProperty("id", String.valueOf(items.size() + 1));
            items.put(doc.get("docid").getAsString(), doc);
        }
        return "{\"status\":1,\"message\":\"收藏成功\"}";
    }

    /** Removes the docs (comma-separated docids, or the items' ids) from guid's collection. */
    private static synchronized String deleteCollect(String guid, String keys, boolean byId) {
        Map<String, JsonObject> items = guid == null ? null : COLLECTIONS.get(guid);
        if (items == null || keys == null) {
            return "{\"status\":0,\"message\":\"删除失败\"}";
        }
        for (String key : keys.split(",")) {
            if (byId) {
                items.values().removeIf(doc -> key.equals(doc.get("id").getAsString()));
            } else {
                items.remove(key);
            }
        }
        return "{\"status\":1,\"message\":\"删除成功\"}";
    }

    private static synchronized String collectPage(String guid, String page) {
        JsonArray list = new JsonArray();
        Map<String, JsonObject> items = guid == null ? null : COLLECTIONS.get(guid);
        if (items != null) {
            items.values().forEach(list::add);
        }
        return "{\"count\":" + list.size() + ",\"page\":" + (page == null ? "1" : page)
                + ",\"pageSize\":20,\"pageSum\":1,\"list\":" + list + "}";
    }

    private static String quote(String value) {
        return "\"" + (value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private static synchronized String realTimeInfo(JsonObject user) {
        if (user == null) {
            return "{\"code\":\"401\",\"message\":\"NotLogin\"}";
        }
        return "{\"code\":\"200\",\"data\":{\"user_info\":{\"nickname\":" + quote(field(user, "nickname"))
                + ",\"introduction\":" + quote(field(user, "introduction")) + ",\"userimg\":" + quote(field(user, "userimg"))
                + ",\"fans_num\":\"" + fansOf(user).size() + "\",\"follow_num\":\"" + list(user, "follows").size()
                + "\",\"feeds_num\":\"" + list(user, "comments").size() + "\",\"credit\":{\"lev\":\"1\",\"point\":\"" + gold(wallet(user))
                + "\",\"title_1\":\"\",\"exp\":\"0\"},\"money\":{\"income\":" + gold(user) + ",\"total_income\":" + gold(user)
                + "}},\"signin_info\":{\"signin_days\":" + signDays(user) + ",\"signin_today\":" + user.has("signedToday")
                + "},\"medals_lite\":[]}}";
    }

    private static String guid(String mobile) {
        return "g" + Integer.toHexString(mobile.hashCode());
    }

    // ---- the users

    /** The accounts of the data file accounts.json (read once after each reset), by guid. */
    private static void readAccounts(NewsServer server) throws java.io.IOException {
        if (accountsRead) {
            return;
        }
        synchronized (ACCOUNTS) {
            if (!accountsRead) {
                String text = server.text("/accounts");
                if (text != null) {
                    for (JsonElement one : JsonParser.parseString(text).getAsJsonArray()) {
                        // each account has a head picture, as a phone account gets at its first login (the app stores it)
                        setIfEmpty(one.getAsJsonObject(), "userimg", server.baseUrl() + HEAD_PICTURE);
                        ACCOUNTS.putIfAbsent(field(one.getAsJsonObject(), "guid"), one.getAsJsonObject());
                    }
                }
                accountsRead = true;
            }
        }
    }

    /** The account of guid, else null. */
    private static JsonObject account(NewsServer server, String guid) throws java.io.IOException {
        readAccounts(server);
        return guid == null ? null : ACCOUNTS.get(guid);
    }

    /** The account of guid, made (with no profile yet) when the server has none. */
    private static JsonObject accountOrNew(NewsServer server, String guid) throws java.io.IOException {
        readAccounts(server);
        return ACCOUNTS.computeIfAbsent(guid, g -> {
            JsonObject user = new JsonObject();
            user.addProperty("guid", g);
            return user;
        });
    }

    /** The account that has this mobile, made at the mobile's first login. */
    private static synchronized JsonObject accountOfMobile(NewsServer server, String mobile) throws java.io.IOException {
        readAccounts(server);
        for (JsonObject user : ACCOUNTS.values()) {
            if (mobile.equals(field(user, "mobile"))) {
                return user;
            }
        }
        JsonObject user = accountOrNew(server, guid(mobile));
        user.addProperty("mobile", mobile);
        // a phone account has a nickname and a head picture from the start (the theatre shows them)
        user.addProperty("nickname", "手机用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("userimg", server.baseUrl() + HEAD_PICTURE);
        return user;
    }

    /**
     * The user a request is made for: the account its token was issued to, else the user the first non-empty
     * parameter of idKeys names, else, for a token this server did not issue, an account kept under that token.
     */
    static JsonObject requester(NewsServer.Exchange ex, String token, String... idKeys) throws java.io.IOException {
        if (token != null && TOKENS.containsKey(token)) {
            return account(ex.server, TOKENS.get(token));
        }
        for (String key : idKeys) {
            String id = ex.param(key);
            if (id != null && !id.isEmpty()) {
                return accountOrNew(ex.server, id);
            }
        }
        return token == null || token.isEmpty() ? null : accountOrNew(ex.server, token);
    }

    private static String field(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void setIfEmpty(JsonObject object, String key, String value) {
        if (field(object, key).isEmpty() && value != null && !value.isEmpty()) {
            object.addProperty(key, value);
        }
    }

    /** The array under key (follows, comments, news, opened red packets), empty when there is none. */
    private static JsonArray list(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The comment of this id among comments, else null. */
    private static JsonElement commentOf(JsonArray comments, String id) {
        for (JsonElement c : comments) {
            if (id.equals(field(c.getAsJsonObject(), "comment_id"))) {
                return c;
            }
        }
        return null;
    }

    /** The accounts that follow the user, in the server's order. */
    private static java.util.List<JsonObject> fansOf(JsonObject user) {
        java.util.List<JsonObject> fans = new java.util.ArrayList<>();
        for (JsonObject other : ACCOUNTS.values()) {
            if (list(other, "follows").contains(user.get("guid"))) {
                fans.add(other);
            }
        }
        return fans;
    }

    /** The head of a user's page (p1 the user's guid) and, on page p2 1, the user's comments (each on its article). */
    public static String userMainList(NewsServer.Exchange ex) throws java.io.IOException {
        String guid = ex.param("p1");
        String page = ex.param("p2");
        JsonObject user = account(ex.server, guid);
        if (user == null) {
            return "{\"code\":\"404\",\"msg\":\"no such user\"}";
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"guid", "nickname", "introduction", "userimg"}) {
            info.addProperty(key, field(user, key));
        }
        info.addProperty("follow_num", String.valueOf(list(user, "follows").size()));
        info.addProperty("fans_num", String.valueOf(fansOf(user).size()));
        JsonArray feeds = new JsonArray();
        if (BeansRoutes.parse(page, 1) == 1) {
            for (JsonElement c : list(user, "comments")) {
                JsonObject comment = c.getAsJsonObject();
                JsonObject feed = new JsonObject();
                feed.addProperty("guid", guid);
                feed.addProperty("comment_id", field(comment, "comment_id"));
                feed.addProperty("comment_contents", field(comment, "comment_contents"));
                feed.addProperty("title", field(comment, "doc_name"));
                feed.addProperty("docId", field(comment, "docId"));
                feed.addProperty("add_time", field(comment, "add_time"));
                feeds.add(feed);
            }
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        JsonObject list = new JsonObject();
        list.addProperty("total_page", 1);
        list.add("list", feeds);
        data.add("feeds", list);
        return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** The signed-in user's personal fields; none yet for a new account (the page then guides the user to fill them in). */
    private static String personInfo(JsonObject user) {
        if (user == null) {
            return "{\"code\":401,\"msg\":\"NotLogin\"}";
        }
        JsonObject data = new JsonObject();
        if (user.has("gender") || user.has("birthday") || user.has("location") || user.has("education")
                || user.has("profession") || user.has("introduction")) {
            JsonObject personal = new JsonObject();
            for (String key : new String[]{"nickname", "gender", "birthday", "education", "profession", "introduction"}) {
                personal.addProperty(key, field(user, key));
            }
            JsonArray location = new JsonArray();
            for (String part : field(user, "location").split(",")) {
                if (!part.isEmpty()) {
                    location.add(part);
                }
            }
            personal.add("location", location);
            data.add("personal", personal);
        }
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** Page p of a user's comments (all on page 1), each with its article, and the user. */
    private static String userComments(NewsServer server, String guid, String page) throws java.io.IOException {
        JsonObject user = account(server, guid);
        JsonArray data = new JsonArray();
        if (user != null && BeansRoutes.parse(page, 1) == 1) {
            for (JsonElement c : list(user, "comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("guid", guid);
                comment.addProperty("nikename", field(user, "nickname"));
                comment.addProperty("comment_date", field(comment, "add_time"));
                comment.add("replys", new JsonArray());
                JsonObject bean = new JsonObject();
                bean.add("data", comment);
                data.add(bean);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("guid", guid);
        info.addProperty("nickname", field(user, "nickname"));
        info.addProperty("userImage", field(user, "userimg"));
        return "{\"pageSum\":1,\"userInfo\":" + info + ",\"data\":" + data + "}";
    }

    /** The account's list under key on page 1, nothing on a later page. */
    private static JsonArray firstPage(JsonObject user, String key, String page) {
        return BeansRoutes.parse(page, 1) == 1 ? list(user, key) : new JsonArray();
    }

    /** Page p of the users that follow the user of followid ("user_<guid>"). */
    private static String fansList(NewsServer server, String followId, String page) throws java.io.IOException {
        JsonObject user = followId == null || !followId.startsWith("user_") ? null : account(server, followId.substring(5));
        return userList(user == null || BeansRoutes.parse(page, 1) != 1 ? new java.util.ArrayList<>() : fansOf(user));
    }

    /** Page p of the users the user of guid ("user_<guid>" or the guid) follows, in the order followed. */
    private static String followList(NewsServer server, String guid, String page) throws java.io.IOException {
        JsonObject user = guid == null ? null : account(server, guid.startsWith("user_") ? guid.substring(5) : guid);
        java.util.List<JsonObject> followed = new java.util.ArrayList<>();
        if (user != null && BeansRoutes.parse(page, 1) == 1) {
            for (JsonElement id : list(user, "follows")) {
                JsonObject other = account(server, id.getAsString());
                if (other != null) {
                    followed.add(other);
                }
            }
        }
        return userList(followed);
    }

    /** A follow or fans list page of these users. */
    private static String userList(java.util.List<JsonObject> users) {
        JsonArray items = new JsonArray();
        for (JsonObject one : users) {
            JsonObject item = new JsonObject();
            item.addProperty("id", field(one, "guid"));
            item.addProperty("followid", "user_" + field(one, "guid"));
            item.addProperty("type", "user");
            item.addProperty("name", field(one, "nickname"));
            item.addProperty("logo", field(one, "userimg"));
            item.addProperty("desc", field(one, "introduction"));
            items.add(item);
        }
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total_page\":1,\"list\":" + items + "}}";
    }

    /** The users the user follows (each linking to its news), then the news of the one asked for, else of the first. */
    private static String followUsers(NewsServer server, JsonObject user, String selected) throws java.io.IOException {
        JsonArray users = new JsonArray();
        String shown = null;
        for (JsonElement id : list(user, "follows")) {
            JsonObject followed = account(server, id.getAsString());
            if (followed == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", field(followed, "guid"));
            item.addProperty("title", field(followed, "nickname"));
            item.addProperty("thumbnail", field(followed, "userimg"));
            JsonObject link = new JsonObject();
            link.addProperty("type", "list");
            link.addProperty("url", server.baseUrl() + "/follow_user_news?id=" + field(followed, "guid"));
            item.add("link", link);
            users.add(item);
            if (shown == null || field(followed, "guid").equals(selected)) {
                shown = field(followed, "guid");
            }
        }
        JsonObject head = new JsonObject();
        head.addProperty("type", "followlist");
        head.add("item", users);
        JsonArray units = new JsonArray();
        units.add(head);
        if (shown != null) {
            units.add(newsUnit(account(server, shown)));
        }
        return units.toString();
    }

    private static JsonObject newsUnit(JsonObject user) {
        JsonObject unit = new JsonObject();
        unit.addProperty("type", "list");
        unit.add("item", list(user, "news").deepCopy());
        return unit;
    }

    /** Page p of the news of the followed user id (all on page 1). */
    private static String followUserNews(NewsServer server, String id, String page) throws java.io.IOException {
        JsonObject user = account(server, id);
        if (user == null) {
            return null;
        }
        JsonObject unit = newsUnit(BeansRoutes.parse(page, 1) == 1 ? user : null);
        return "[" + unit + "]";
    }

    /** The account whose task wallet a request uses (a request without a user gets a fresh one); it starts with startGold. */
    private static synchronized JsonObject wallet(JsonObject user) {
        JsonObject wallet = user == null ? new JsonObject() : user;
        if (!wallet.has("gold")) {
            wallet.addProperty("gold", startGold);
        }
        return wallet;
    }

    private static int gold(JsonObject wallet) {
        return wallet.get("gold").getAsInt();
    }

    private static int signDays(JsonObject wallet) {
        return wallet.has("signDays") ? wallet.get("signDays").getAsInt() : 0;
    }

    private static synchronized String home(JsonObject wallet) {
        int continuousDays = signDays(wallet);
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            if (i > 1) {
                days.append(',');
            }
            int status = i <= continuousDays ? 1 : 0;
            days.append("{\"nodeID\":").append(i).append(",\"nodeName\":\"第").append(i).append("天\",\"status\":")
                    .append(status).append(",\"reward\":").append(10 * i).append(",\"showReward\":\"").append(10 * i).append("\"}");
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalReward\":" + gold(wallet) + ",\"reward_info\":{\"gold_amount\":\"" + gold(wallet)
                + "\",\"cash_amount\":\"" + cash(wallet) + "\"},\"sign\":{\"todaySigned\":" + (wallet.has("signedToday") ? 1 : 0) + ",\"continuous\":"
                + continuousDays + ",\"taskKey\":\"sign_seven_days\",\"taskId\":\"1\",\"taskName\":\"每日签到\",\"rewardList\":[" + days
                + "]},\"newbieTaskList\":[],\"taskList\":[{\"taskId\":\"2\",\"taskKey\":\"read_news\",\"taskName\":\"阅读新闻\","
                + "\"showReward\":\"10\",\"target\":1,\"current\":0,\"type\":1,\"isIndexShow\":true,\"description\":\"篇\","
                + "\"listButtonText\":\"去完成\"}]}}";
    }

    /**
     * The day's ten red packets (the data file ten_red_packets.json: node, name, amount in jiao, big or not) for the
     * user: the ones the user opened show their amount and are paid (status 2); a big one not yet opened shows "大额".
     */
    private static synchronized String redPackets(NewsServer server, JsonObject user) throws java.io.IOException {
        JsonArray opened = list(user, "redPackets");
        JsonArray rewardList = new JsonArray();
        int paid = 0;
        for (JsonElement p : JsonParser.parseString(server.text("/ten_red_packets")).getAsJsonArray()) {
            JsonObject packet = p.getAsJsonObject();
            boolean isOpened = opened.contains(packet.get("nodeID"));
            int amount = packet.get("amount").getAsInt();
            JsonObject item = new JsonObject();
            item.add("nodeID", packet.get("nodeID"));
            item.addProperty("nodeName", field(packet, "nodeName"));
            item.addProperty("rewardType", "money");
            item.addProperty("showReward", !isOpened && packet.has("big") && packet.get("big").getAsBoolean() ? "大额" : amount + "角");
            item.addProperty("reward", amount);
            item.addProperty("status", isOpened ? 2 : 0);
            rewardList.add(item);
            paid += isOpened ? amount : 0;
        }
        int done = opened.size();
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"taskKey\":\"ten_red_packets\",\"totalTimes\":" + rewardList.size()
                + ",\"completedTimes\":" + done + ",\"notCompletedTimes\":" + (rewardList.size() - done) + ",\"todayShowReward\":\""
                + new java.math.BigDecimal(paid).movePointLeft(1).stripTrailingZeros().toPlainString() + "元\",\"rewardList\":" + rewardList + "}}";
    }

    /**
     * The reward of a rewarded video (content: its JSON report): for the ten red packets (taskKey ten_red_packets)
     * the packet num is opened for the user when it is the next one, and its amount is the reward; any other
     * video is worth 20 gold.
     */
    private static synchronized String motivation(NewsServer server, JsonObject user, String content) throws java.io.IOException {
        JsonObject report = content == null ? new JsonObject() : JsonParser.parseString(content).getAsJsonObject();
        if (!"ten_red_packets".equals(field(report, "taskKey"))) {
            return reward(wallet(user), 20);
        }
        if (user == null) {
            return "{\"code\":401,\"message\":\"NotLogin\"}";
        }
        JsonArray opened = list(user, "redPackets");
        String num = field(report, "num");
        JsonObject packet = null;
        for (JsonElement p : JsonParser.parseString(server.text("/ten_red_packets")).getAsJsonArray()) {
            if (num.equals(field(p.getAsJsonObject(), "nodeID"))) {
                packet = p.getAsJsonObject();
            }
        }
        // the packets open one after another
        if (packet == null || !num.equals(String.valueOf(opened.size() + 1))) {
            return "{\"code\":400,\"message\":\"请依次领取红包\"}";
        }
        int amount = packet.get("amount").getAsInt();
        opened.add(Integer.parseInt(num));
        user.add("redPackets", opened);
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":" + amount + "}}";
    }

    private static synchronized String sign(JsonObject wallet) {
        if (!wallet.has("signedToday")) {
            wallet.addProperty("signedToday", true);
            wallet.addProperty("signDays", signDays(wallet) + 1);
            wallet.addProperty("gold", gold(wallet) + 10 * signDays(wallet));
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":" + (10 * signDays(wallet))
                + ",\"rewardType\":\"gold\",\"title\":\"签到成功\",\"receive_method\":\"direct\"}}";
    }

    private static synchronized String task(JsonObject wallet, String key, int reward) {
        wallet.addProperty("gold", gold(wallet) + reward);
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"taskKey\":\"" + (key == null ? "" : key) + "\",\"showReward\":\"" + reward
                + "\",\"statusCode\":2}}";
    }

    private static synchronized String reward(JsonObject wallet, int amount) {
        wallet.addProperty("gold", gold(wallet) + amount);
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":" + amount + "}}";
    }

    /** What the gold is worth (1000 gold a yuan), in whole fen rounded down: never more than the gold pays. */
    private static String cash(JsonObject wallet) {
        return String.format(java.util.Locale.ROOT, "%.2f", gold(wallet) / 10 / 100.0);
    }

    private static synchronized String withdrawHome(JsonObject wallet) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward_info\":{\"gold_amount\":\"" + gold(wallet) + "\",\"cash_amount\":\""
                + cash(wallet) + "\"},\"withdraw_info\":{\"withdraw_amount_info\":{\"weixin\":[{\"amount_text\":\"0.3\",\"type\":\"once_daily\",\"pay_amount\":30,\"left_count\":1}]}}}}";
    }

    private static synchronized String withdraw(JsonObject wallet, String content) {
        // 0.3 yuan is 300 gold; without enough gold the withdrawal is refused
        if (gold(wallet) < 300) {
            return "{\"code\":200008,\"message\":\"金币不足\"}";
        }
        wallet.addProperty("gold", gold(wallet) - 300);
        // each user's withdrawals are kept with their wallet; status: 1 failed, 2 in progress, 3 paid; a new withdrawal is in progress
        JsonArray withdrawals = list(wallet, "withdrawals");
        withdrawals.add(JsonParser.parseString("{\"amount\":\"0.3\",\"reward\":300,\"status\":2,\"title\":\"提现\",\"created_at\":\""
                + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\"}"));
        wallet.add("withdrawals", withdrawals);
        // the result page reads the code: 200001 paid, 200007 in progress, any other failed
        return "{\"code\":200007,\"message\":\"ok\",\"data\":{\"title\":\"提现进行中\",\"copywriting\":\"0.3元\"}}";
    }

    private static synchronized String withdrawHistory(JsonObject wallet) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":" + list(wallet, "withdrawals") + "}";
    }
}
