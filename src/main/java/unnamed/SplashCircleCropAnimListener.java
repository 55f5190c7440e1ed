package unnamed;

/**
 * Hears the splash's circular crop animation, which uncovers the main screen: it started, and it
 * ended (or was skipped), when the splash may close.
 */
public interface SplashCircleCropAnimListener {

    void onAnimStart();

    void onAnimEnd();
}
