package unnamed;

/**
 * What the feed ad records start with: the app's ad source name and the device id.
 */
public class AdInitParams {

    public String source;
    public String deviceId;
}
