package unnamed;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.SearchKeyWord;

import java.util.List;

public class ApiPaths {

    // ---- generated members
    /** The splash covers of a splash-ad answer: a JSON list of units, or one unit alone. */
    public static List<SplashCoverUnit> parseSplashCovers(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        String trimmed = json.trim();
        if (trimmed.startsWith("{")) {
            SplashCoverUnit unit = new GsonHelper().fromJson(trimmed, SplashCoverUnit.class);
            List<SplashCoverUnit> units = new java.util.ArrayList<>();
            if (unit != null) {
                units.add(unit);
            }
            return units;
        }
        return new GsonHelper().fromJson(trimmed, new com.google.gson.reflect.TypeToken<List<SplashCoverUnit>>() {
        }.getType());
    }

    public static Object topicParser() {
        return null;
    }

    public static Object weatherParser() {
        return null;
    }

    public static Object weatherPolicy() {
        return null;
    }

    public static class CommentsParser {
    }

    public static class VideoRelativeParser {
    }
}
