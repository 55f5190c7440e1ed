package unnamed;

/**
 * One GET request of the ad SDK (the address of a download that answers where it leads).
 */
public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
