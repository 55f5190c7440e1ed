package unnamed;

/** Told when the ads of a channel's focus carousel have been loaded. */
public interface FocusAdsListener {
    void onFocusAdsLoaded(boolean hasAd);
}
