package unnamed;

public class ApiPaths {

    // ---- generated members
    public static Object channelListParser() {
        return null;
    }

    public static Object channelListPolicy() {
        return null;
    }

    public static Object createCardNewsParser() {
        return null;
    }

    public static Object createChannelListParser() {
        return null;
    }

    public static Object createMarketBaseParser() {
        return null;
    }

    public static Object createMarketListParser() {
        return null;
    }

    public static Object createMessagesPushSwitchParser() {
        return null;
    }

    public static Object createRawTextParser() {
        return null;
    }

    public static ResponseParser<List<SearchKeyWord>> createSearchKeywordListParser() {
        return null;
    }

    public static Object createThirdAccountLoginParser() {
        return null;
    }

    public static Object createUserAccountCallbackParser() {
        return null;
    }

    public static Object createUserCommentsMsgParser() {
        return null;
    }

    public static Object createUserLoginParser() {
        return null;
    }

    public static Object createUserMainRootParser() {
        return null;
    }

    public static List<SplashCoverUnit> parseSplashCovers(String arg0) {
        return null;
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
