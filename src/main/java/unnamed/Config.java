package unnamed;

public class Config {

    /** The cards a reader liked, a page after the given favoid ("" for the first page). */
    public static String NEWSCARD_LIST_LIKE_URL = System.getProperty("news.server", "http://127.0.0.1:8765") + "/news_card_like_list?favoid=%s";

    /** The hot list's "guess you like" feed; the action and the reader's city follow. */
    public static String ifengHotUrl = System.getProperty("news.server", "http://127.0.0.1:8765") + "/ifeng_hot";

    public static Object savedStates;

    public static String subStatusUrl;

    public static java.util.List subscriptionItems;

    /** Video search results: the url-encoded keyword, then the page number. */
    public static String VIDEO_SEARCH_RESULT_URL = System.getProperty("news.server", "http://127.0.0.1:8765") + "/video_search_result?p1=%s&page=%s";
}
