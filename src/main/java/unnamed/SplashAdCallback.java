package unnamed;

/**
 * What a splash web ad tells the screen showing it: the ad is over (shown out, skipped or
 * empty), or it was clicked and opened its link.
 */
public interface SplashAdCallback {

    void onFinish();

    void onAdClick();
}
