package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.core.bean.Channel;
import com.tortemex.news2.bean.ChannelOnlineEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The core SDK's channels: the user's list ("channel_info") and the server's channel profile
 * ("channel_server_info"), kept as JSON files in the internal cache folder and in memory.
 */
public class ChannelStorage {
    private static final Gson GSON = new Gson();

    static volatile ArrayList<Channel> channels;
    static volatile ChannelOnlineEntity serverInfo;

    public static void save(Object value, String key) {
        File dir = WeatherHolder.internalCacheDir;
        if (dir == null || value == null) {
            return;
        }
        try {
            Files.write(new File(dir, key).toPath(), GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads both saved files into memory; a missing or unreadable file leaves its value as it was. */
    public static void load() {
        ArrayList<Channel> saved = read("channel_info", new TypeToken<ArrayList<Channel>>() {}.getType());
        if (saved != null) {
            channels = saved;
        }
        ChannelOnlineEntity info = read("channel_server_info", ChannelOnlineEntity.class);
        if (info != null) {
            serverInfo = info;
        }
    }

    public static void update(ChannelOnlineEntity entity) {
        serverInfo = entity;
    }

    private static <T> T read(String key, java.lang.reflect.Type type) {
        File dir = WeatherHolder.internalCacheDir;
        File file = dir == null ? null : new File(dir, key);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
