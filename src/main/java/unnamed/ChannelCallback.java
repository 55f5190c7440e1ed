package unnamed;

/** Told by LocationCityManager whether the located province was applied to a regional channel. */
public interface ChannelCallback {

    void onApplied();

    void onCancelled();
}
