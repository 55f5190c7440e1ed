package unnamed;

import com.baidu.mobads.sdk.api.MobadsBidding;

import java.util.Map;

/**
 * What the Baidu ads share: the placement loaded and the price it bid.
 */
public class BDBaseAd {
    public String placeId;
    public double ecpm;
    public boolean loaded;

    public double getECPM() {
        return ecpm;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        BDLogger.log(getClass().getSimpleName(), placeId, "receiveBidResult win = " + win + " loseReason = " + loseReason);
        if (placeId != null) {
            MobadsBidding.notifyBidResult(placeId, win);
        }
    }
}
