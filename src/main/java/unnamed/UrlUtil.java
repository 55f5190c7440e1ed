package unnamed;

public class UrlUtil {

    /** The page index a channel list address carries (p2 of AppConfig.channelListUrlFormat), 0 when none. */
    public static int parseIndex(String url) {
        return NumberUtils.parseInt(android.net.Uri.parse(url).getQueryParameter("p2"));
    }
}
