package unnamed;

/** A request of the SDK's HTTP module, as its callbacks see it. */
public interface RequestInfo {
    String getUrl();
}
