package unnamed;

public interface ChannelUrlBuilder {

    /** Key the list's last server answer is cached under. */
    String getCacheKey();

    /** The request url for an action ("default", "down", "up") and page, or null when none. */
    String buildUrl(String originUrl, String action, int page, java.util.Map<String, String> params);

    java.util.Map<String, String> getHeaders();
}
