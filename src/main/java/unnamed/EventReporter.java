package unnamed;

import com.tortemex.news2.plutus.core.Constants;

import java.util.Map;

/**
 * Stand-in for the ad service: asks for the ads that the selection arguments name ("select" the
 * kind of ad, "position" the ad position) and answers the callback. This stand-in has no ads: each
 * request starts and ends with {@link Constants.ERROR#NO_AD}.
 */
public class EventReporter {

    /** Asks for the ad of one ad view's position. */
    public static void load(Map<String, String> selection, AdLoadCallback<?> callback) {
        report(selection, callback);
    }

    /** Asks for the ads that the selection names. */
    public static void report(Map<String, String> selection, AdLoadCallback<?> callback) {
        if (callback == null) {
            return;
        }
        callback.onLoadStart();
        callback.onLoadError(Constants.ERROR.NO_AD);
    }
}
