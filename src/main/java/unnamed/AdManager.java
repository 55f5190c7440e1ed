package unnamed;

public class AdManager<T> {

    // the ad SDK's native express manager: the context it was made with and its current controller
    protected android.content.Context context;
    protected T adCtrl;

    public AdManager() {
    }

    public AdManager(android.content.Context context) {
        this.context = context;
    }

    private static final AdManager<Object> INSTANCE = new AdManager<>();

    // the app's record of the ads shown in this run, by ad id and by position id (pid), and of the
    // exposures recorded for them
    private final java.util.Set<String> shownAds = new java.util.HashSet<>();
    private final java.util.Set<String> shownPids = new java.util.HashSet<>();
    private final java.util.Map<String, String> exposureKeys = new java.util.HashMap<>();

    public static AdManager<Object> getInstance() {
        return INSTANCE;
    }

    public synchronized void recordShowed(String adId) {
        shownAds.add(adId);
    }

    public synchronized void recordShowedByPid(String pid) {
        shownPids.add(pid);
    }

    /** The exposure of an ad is recorded under its id; getExposureKey finds it. */
    public synchronized void recordExposure(String adId) {
        exposureKeys.put(adId, adId);
    }

    public synchronized void recordExposureByPid(String pid) {
        exposureKeys.put(pid, pid);
    }

    /** An ad's exposure is reported only once it has been recorded as shown. */
    public synchronized boolean canReportExposure(String adId) {
        return shownAds.contains(adId);
    }

    /** A feed ad that arrived with a list: it counts as shown and its exposure may be reported. */
    public synchronized void addAdRecord(String adId) {
        shownAds.add(adId);
        exposureKeys.put(adId, adId);
    }

    public synchronized void removeAdRecord(String adId) {
        shownAds.remove(adId);
        exposureKeys.remove(adId);
    }

    /** An empty ad position arrived again: its no-ad show is reported anew. */
    public synchronized void removeErrorAd(String pid) {
        noAdReported.remove(pid);
    }

    public synchronized String getExposureKey(String adId) {
        return exposureKeys.get(adId);
    }

    // the docs whose no-ad show has been reported in this run; each is reported once
    private final java.util.Set<String> noAdReported = new java.util.HashSet<>();

    public synchronized boolean canReportNoAd(String docId) {
        return !noAdReported.contains(docId);
    }

    public synchronized void markNoAdReported(String docId) {
        noAdReported.add(docId);
    }
}
