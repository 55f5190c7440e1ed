package unnamed;

/** Told when the ads to insert into a channel's list have been loaded. */
public interface ListAdsListener {
    void onListAdsLoaded(boolean hasAd);
}
