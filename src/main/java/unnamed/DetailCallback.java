package unnamed;

/** What a video ad's "detail" text opens when tapped (set on VideoAdController by the list that shows the ad). */
public interface DetailCallback {
    void onDetailClick();
}
