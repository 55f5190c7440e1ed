/*
 * Stand-in for the user part's backend on the stand-in news server (not part of the app): the SMS,
 * phone check and phone login of the account server, the user's profile (real-time info, profile edits,
 * unread message counts, collections (add, delete, pages), push switches), and the reward-task server (task home,
 * sign-in, tasks, withdraw), and the follows of subscriptions (/subscribe_add, /subscribe_cancel by followid p1;
 * /my_subscribe and /mysub_list list them).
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
    /** token -> mobile of each login. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private static int gold;
    private static int continuousDays;
    private static boolean signedToday;
    private static final StringBuilder WITHDRAWALS = new StringBuilder();
    /** The profile fields the user edited (nickname, introduction, userimg). */
    private static final Map<String, String> PROFILE = new ConcurrentHashMap<>();
    /** guid -> the collected docs (by docid) of that user. */
    private static final Map<String, Map<String, JsonObject>> COLLECTIONS = new ConcurrentHashMap<>();
    /** The account's bound mobile and its bound platforms (weixin, qzone, sina -> nickname). */
    private static String boundMobile = "";
    private static final Map<String, String> SNS = new ConcurrentHashMap<>();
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

    /** The user's gold on the task server (a test's starting balance). */
    public static synchronized void setGold(int value) {
        gold = value;
    }

    public static synchronized void reset() {
        SMS_CODES.clear();
        TOKENS.clear();
        gold = 0;
        continuousDays = 0;
        signedToday = false;
        WITHDRAWALS.setLength(0);
        PROFILE.clear();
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
        // "my subscriptions": the known columns among ids (the subscribed column ids), each with its count of new articles
        server.route("/mysub_list", ex -> mySubList(ex.server, ex.param("ids")));
        // the subscription tabs (p1 "0"), or the accounts followed now under tab p1
        server.route("/my_subscribe", ex -> mySubscribe(ex.server, ex.param("p1")));
        server.route("/send_sms", ex -> {
            String mobile = ex.param("mobile");
            if (!isMobile(mobile)) {
                return "{\"code\":0,\"message\":\"手机号格式不正确\",\"msgcode\":\"-1005\"}";
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(mobile, code);
            return "{\"code\":1,\"message\":\"发送成功\",\"data\":{\"authcode\":\"\",\"ccl\":\"\"}}";
        });
        server.route("/check_phone", ex -> {
            // code 1: an account already has this mobile; any other code: the mobile is free.
            String mobile = ex.param("p1");
            if (mobile != null && TOKENS.containsValue(mobile)) {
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
            String token = "t" + Long.toHexString(RANDOM.nextLong());
            TOKENS.put(token, mobile);
            // an account has a nickname and a head picture from the start (the theatre shows them)
            return "{\"code\":1,\"message\":\"登录成功\",\"data\":{\"guid\":\"" + guid(mobile) + "\",\"token\":\"" + token
                    + "\",\"mobile\":\"" + mobile + "\",\"nickname\":\"手机用户" + mobile.substring(mobile.length() - 4)
                    + "\",\"nicknameStatus\":\"0\",\"image\":\"" + ex.server.baseUrl() + "/static/head_default.png\",\"username\":\""
                    + mobile + "\",\"userDesc\":\"\"}}";
        });
        server.route("/login", ex -> {
            String token = ex.param("token");
            String mobile = token == null ? null : TOKENS.get(token);
            if (mobile == null) {
                return "{\"userinfo\":null,\"accountPhoneBinded\":false}";
            }
            String nickname = ex.param("nickname");
            return "{\"accountPhoneBinded\":true,\"userinfo\":{\"guid\":\"" + guid(mobile) + "\",\"username\":\"" + mobile
                    + "\",\"nickname\":\"" + (nickname == null ? "" : nickname) + "\",\"userimg\":\""
                    + (ex.param("avatar") == null ? "" : ex.param("avatar")) + "\",\"phone\":\"" + mobile
                    + "\",\"token\":\"" + token + "\",\"nicknameStatus\":0}}";
        });
        server.route("/upload_user_info", ex -> {
            for (String key : new String[]{"nickname", "introduction", "userimg"}) {
                String value = ex.param(key);
                if (value != null && !value.isEmpty()) {
                    PROFILE.put(key, value);
                }
            }
            return "{\"code\":200,\"msg\":\"ok\"}";
        });
        server.route("/user_real_time_info", ex -> realTimeInfo());
        // the profile's personal fields (gender, birthday, location, education, profession) of the signed-in user
        server.route("/user_api", ex -> "setPersonalInfo".equals(ex.param("p2")) ? personalInfo(ex) : null);
        server.route("/user_message", ex -> "{\"code\":\"200\",\"success\":true,\"message\":\"ok\",\"new_flag\":\"0\","
                + "\"data\":{\"total\":0,\"system\":0,\"reply\":0,\"like\":0}}");
        server.route("/add_collect", ex -> addCollect(ex.param("guid"), ex.param("data")));
        server.route("/delete_collect", ex -> deleteCollect(ex.param("guid"), ex.param("docid"), false));
        server.route("/delete_collect_by_id", ex -> deleteCollect(ex.param("guid"), ex.param("id"), true));
        server.route("/collect_page", ex -> collectPage(ex.param("p1"), ex.param("p3")));
        server.route("/messages_push", ex -> "{\"code\":200}");
        server.route("/task/home", ex -> home());
        server.route("/task/sign", ex -> sign());
        server.route("/task/sign/reward", ex -> sign());
        server.route("/task/collect", ex -> task(ex.param("taskKey"), 10));
        server.route("/task/job", ex -> task(ex.param("taskKey"), 10));
        server.route("/task/complete", ex -> task(ex.param("taskKey"), 10));
        server.route("/task/report", ex -> task(ex.param("taskId"), 0));
        server.route("/task/rule", ex -> "{\"code\":200,\"message\":\"ok\",\"data\":{\"title\":\"规则\",\"content\":\"每日签到得金币\"}}");
        server.route("/task/motivation", ex -> reward(20));
        server.route("/task/redpackets", ex -> redPackets());
        server.route("/task/withdraw/home", ex -> withdrawHome());
        server.route("/task/withdraw", ex -> withdraw(ex.param("content")));
        server.route("/task/withdraw/history", ex -> withdrawHistory());
        server.route("/task/ecpm", ex -> "{\"code\":200,\"message\":\"ok\",\"data\":{}}");
        // a new nickname of the logged-in user (p1 its token); code "1" when it is stored
        server.route("/nick_name_update", ex -> {
            String nick = ex.param("p2");
            if (ex.param("p1") == null || ex.param("p1").isEmpty() || nick == null || nick.isEmpty()) {
                return "{\"code\":\"0\",\"message\":\"修改失败\"}";
            }
            PROFILE.put("nickname", nick);
            return "{\"code\":\"1\",\"message\":\"修改成功\"}";
        });
        // binding a phone: secure_params is "smscode=...&mobile=..." under the app's default DES cipher
        server.route("/bind_phone", ex -> bindPhone(DesCipher.getDefaultCipher().decrypt(ex.param("secure_params"))));
        server.route("/bind_check", ex -> "{\"code\":200,\"msg\":\"ok\"}");
        server.route("/check_account_bind", ex -> accountBind());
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

    private static String personalInfo(NewsServer.Exchange ex) {
        if (ex.param("token") == null || ex.param("token").isEmpty()) {
            return "{\"code\":401,\"err\":\"NotLogin\"}";
        }
        for (String key : new String[]{"gender", "birthday", "location", "education", "profession"}) {
            String value = ex.param(key);
            if (value != null && !value.isEmpty()) {
                PROFILE.put(key, value);
            }
        }
        return "{\"code\":200,\"data\":{\"point\":0}}";
    }

    /** A field of the profile as the server stores it. */
    public static String profile(String key) {
        return PROFILE.get(key);
    }

    private static synchronized String accountBind() {
        JsonArray sns = new JsonArray();
        SNS.forEach((name, nickname) -> {
            JsonObject one = new JsonObject();
            one.addProperty("name", name);
            one.addProperty("nickname", nickname);
            sns.add(one);
        });
        return "{\"code\":200,\"data\":{\"mobile\":" + quote(boundMobile) + ",\"sns\":" + sns + "}}";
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

    private static synchronized String realTimeInfo() {
        return "{\"code\":\"200\",\"data\":{\"user_info\":{\"nickname\":" + quote(PROFILE.get("nickname"))
                + ",\"introduction\":" + quote(PROFILE.get("introduction")) + ",\"userimg\":" + quote(PROFILE.get("userimg"))
                + ",\"fans_num\":\"0\",\"follow_num\":\"0\",\"feeds_num\":\"0\",\"credit\":{\"lev\":\"1\",\"point\":\"" + gold
                + "\",\"title_1\":\"\",\"exp\":\"0\"},\"money\":{\"income\":" + gold + ",\"total_income\":" + gold
                + "}},\"signin_info\":{\"signin_days\":" + continuousDays + ",\"signin_today\":" + signedToday
                + "},\"medals_lite\":[]}}";
    }

    private static String guid(String mobile) {
        return "g" + Integer.toHexString(mobile.hashCode());
    }

    private static synchronized String home() {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            if (i > 1) {
                days.append(',');
            }
            int status = i <= continuousDays ? 1 : 0;
            days.append("{\"nodeID\":").append(i).append(",\"nodeName\":\"第").append(i).append("天\",\"status\":")
                    .append(status).append(",\"reward\":").append(10 * i).append(",\"showReward\":\"").append(10 * i).append("\"}");
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalReward\":" + gold + ",\"reward_info\":{\"gold_amount\":\"" + gold
                + "\",\"cash_amount\":\"" + cash() + "\"},\"sign\":{\"todaySigned\":" + (signedToday ? 1 : 0) + ",\"continuous\":"
                + continuousDays + ",\"taskKey\":\"sign_seven_days\",\"taskId\":\"1\",\"taskName\":\"每日签到\",\"rewardList\":[" + days
                + "]},\"newbieTaskList\":[],\"taskList\":[{\"taskId\":\"2\",\"taskKey\":\"read_news\",\"taskName\":\"阅读新闻\","
                + "\"showReward\":\"10\",\"target\":1,\"current\":0,\"type\":1,\"isIndexShow\":true,\"description\":\"篇\","
                + "\"listButtonText\":\"去完成\"}]}}";
    }

    /** The day's ten red packets, none opened yet. */
    private static String redPackets() {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            list.append(i > 1 ? "," : "").append("{\"nodeID\":").append(i).append(",\"nodeName\":\"红包").append(i)
                    .append("\",\"rewardType\":\"gold\",\"showReward\":\"").append(10 * i).append("\",\"reward\":").append(10 * i)
                    .append(",\"status\":0}");
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"taskKey\":\"ten_red_packets\",\"totalTimes\":10,"
                + "\"completedTimes\":0,\"notCompletedTimes\":10,\"todayShowReward\":\"0元\",\"rewardList\":[" + list + "]}}";
    }

    private static synchronized String sign() {
        if (!signedToday) {
            signedToday = true;
            continuousDays++;
            gold += 10 * continuousDays;
        }
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":" + (10 * continuousDays)
                + ",\"rewardType\":\"gold\",\"title\":\"签到成功\",\"receive_method\":\"direct\"}}";
    }

    private static synchronized String task(String key, int reward) {
        gold += reward;
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"taskKey\":\"" + (key == null ? "" : key) + "\",\"showReward\":\"" + reward
                + "\",\"statusCode\":2}}";
    }

    private static synchronized String reward(int amount) {
        gold += amount;
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":" + amount + "}}";
    }

    private static String cash() {
        return String.format(java.util.Locale.ROOT, "%.2f", gold / 1000.0);
    }

    private static synchronized String withdrawHome() {
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward_info\":{\"gold_amount\":\"" + gold + "\",\"cash_amount\":\""
                + cash() + "\"},\"withdraw_info\":{\"withdraw_amount_info\":{\"weixin\":[{\"amount_text\":\"0.3\",\"type\":\"once_daily\",\"pay_amount\":30,\"left_count\":1}]}}}}";
    }

    private static synchronized String withdraw(String content) {
        // 0.3 yuan is 300 gold; without enough gold the withdrawal is refused
        if (gold < 300) {
            return "{\"code\":200008,\"message\":\"金币不足\"}";
        }
        gold -= 300;
        if (WITHDRAWALS.length() > 0) {
            WITHDRAWALS.append(',');
        }
        // status: 1 failed, 2 in progress, 3 paid; a new withdrawal is in progress
        WITHDRAWALS.append("{\"amount\":\"0.3\",\"reward\":300,\"status\":2,\"title\":\"提现\",\"created_at\":\"")
                .append(System.currentTimeMillis() / 1000).append("\"}");
        // the result page reads the code: 200001 paid, 200007 in progress, any other failed
        return "{\"code\":200007,\"message\":\"ok\",\"data\":{\"title\":\"提现进行中\",\"copywriting\":\"0.3元\"}}";
    }

    private static synchronized String withdrawHistory() {
        return "{\"code\":200,\"message\":\"ok\",\"data\":[" + WITHDRAWALS + "]}";
    }
}
