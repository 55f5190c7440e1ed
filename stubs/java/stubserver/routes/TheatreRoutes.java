/*
 * The stand-in news server's theatre (chat room) endpoints. Not part of the app. Rooms listed are
 * the rooms created here (newest first) followed by those of stubs/server-data/media2/theatre/rooms.json;
 * the live sources a new room may show come from the data file theatre/video_resource_list.json,
 * each with the "livesource" (stream id, title, stream addresses) that a room made with it plays.
 * A room's detail is that of a room created here or the "detail" of a listed room; its programmes
 * are the "programs" of a listed room and its topic's messages its "themes" (none for a room created here).
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.NewsServer;

public class TheatreRoutes {

    /** Rooms on one page of the list. */
    static final int PAGE_SIZE = 10;

    /** Rooms created on this server, newest first. */
    private static final List<JsonObject> created = new ArrayList<>();

    /** Details of the rooms created on this server, by room id. */
    private static final java.util.Map<String, JsonObject> details = new java.util.HashMap<>();

    public static void register(NewsServer s) {
        synchronized (created) {
            created.clear();
            details.clear();
        }
        s.route("/theatre/room_list", TheatreRoutes::roomList);
        s.route("/theatre/create_room", TheatreRoutes::createRoom);
        s.route("/theatre/user_sign", TheatreRoutes::userSign);
        s.route("/theatre/room_detail", TheatreRoutes::roomDetail);
        s.route("/theatre/program_list", ex -> listedArray(ex, "programs"));
        s.route("/theatre/theme_list", ex -> listedArray(ex, "themes"));
    }

    /** One page (parameter page, from 1) of the rooms, with the number of pages. */
    static String roomList(NewsServer.Exchange ex) throws java.io.IOException {
        List<JsonElement> rooms = new ArrayList<>();
        synchronized (created) {
            rooms.addAll(created);
        }
        String text = ex.server.text("/theatre/rooms");
        if (text != null) {
            for (JsonElement room : JsonParser.parseString(text).getAsJsonArray()) {
                rooms.add(room);
            }
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(ex.param("page")));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rooms.size(), page * PAGE_SIZE); i++) {
            list.add(rooms.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageSum", Math.max(1, (rooms.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.add("roomList", list);
        return answer.toString();
    }

    /**
     * A new room from the posted title, type, notification, topic and live source (livesourceid, for a video room);
     * refused without a user or a title.
     */
    static String createRoom(NewsServer.Exchange ex) throws java.io.IOException {
        String uid = ex.param("uid");
        String title = ex.param("title");
        JsonObject answer = new JsonObject();
        if (uid == null || uid.isEmpty() || title == null || title.trim().isEmpty()) {
            answer.addProperty("code", 400);
            return answer.toString();
        }
        JsonObject room = new JsonObject();
        synchronized (created) {
            room.addProperty("roomid", "room_" + uid + "_" + (created.size() + 1));
            room.addProperty("title", title);
            room.addProperty("type", ex.param("type"));
            room.addProperty("notification", ex.param("notification"));
            room.addProperty("topic", ex.param("topic"));
            room.addProperty("guid", uid);
            JsonObject source = liveSource(ex.server, ex.param("livesourceid"));
            if (source != null) {
                room.add("livesource", source);
            }
            JsonObject listed = new JsonObject();
            listed.addProperty("roomid", room.get("roomid").getAsString());
            listed.addProperty("title", title);
            listed.addProperty("membercount", "1");
            JsonObject tag = new JsonObject();
            tag.addProperty("type", ex.param("type"));
            tag.addProperty("name", source != null ? "视频" : "语音");
            listed.add("tag", tag);
            JsonObject link = new JsonObject();
            link.addProperty("type", "liveRoom");
            link.addProperty("url", room.get("roomid").getAsString());
            listed.add("link", link);
            created.add(0, listed);
            details.put(room.get("roomid").getAsString(), room);
        }
        answer.addProperty("code", 200);
        answer.add("data", room);
        return answer.toString();
    }

    /** The "livesource" of the live source id in theatre/video_resource_list.json; null for no or an unknown id. */
    static JsonObject liveSource(NewsServer server, String id) throws java.io.IOException {
        String text = server.text("/theatre/video_resource_list");
        if (id == null || text == null) {
            return null;
        }
        for (JsonElement listed : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject o = listed.getAsJsonObject();
            if (id.equals(o.get("id").getAsString())) {
                return o.getAsJsonObject("livesource");
            }
        }
        return null;
    }

    /** The detail of room roomid; code 404 for an unknown room. */
    static String roomDetail(NewsServer.Exchange ex) throws java.io.IOException {
        String id = ex.param("roomid");
        JsonObject room;
        synchronized (created) {
            room = details.get(id);
        }
        String text = ex.server.text("/theatre/rooms");
        if (room == null && text != null) {
            for (JsonElement listed : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject o = listed.getAsJsonObject();
                if (o.has("detail") && o.get("roomid").getAsString().equals(id)) {
                    room = o.getAsJsonObject("detail");
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", room == null ? 404 : 200);
        if (room != null) {
            answer.add("data", room);
        }
        return answer.toString();
    }

    /**
     * The programmes ("programs") or the topic's messages ("themes") of room roomid, as the listed
     * room holds them; an empty list for any other room.
     */
    static String listedArray(NewsServer.Exchange ex, String key) throws java.io.IOException {
        String id = ex.param("roomid");
        JsonArray programs = new JsonArray();
        String text = ex.server.text("/theatre/rooms");
        if (text != null) {
            for (JsonElement listed : JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject o = listed.getAsJsonObject();
                if (o.has(key) && o.get("roomid").getAsString().equals(id)) {
                    programs = o.getAsJsonArray(key);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", programs);
        return answer.toString();
    }

    /** The chat signature of a user. */
    static String userSign(NewsServer.Exchange ex) {
        String uid = ex.param("uid");
        JsonObject answer = new JsonObject();
        if (uid == null || uid.isEmpty()) {
            answer.addProperty("code", 400);
            return answer.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("imUserSig", "sig_" + uid);
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer.toString();
    }
}
