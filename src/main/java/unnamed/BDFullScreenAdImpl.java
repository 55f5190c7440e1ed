/*
 * Loads a Baidu full-screen ad for a placement through MobadsBidding and passes the outcome to the
 * listener; the price and loaded flag it stores feed BDBaseAd's getECPM.
 */
package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.MobadsBidding;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;

/** A Baidu FullScreen ad taking part in client bidding. */
public class BDFullScreenAdImpl extends BDBaseAd implements ICBFullScreenAd {

    @Override
    public void load(Context context, String adnRitId, final OnLoadListener listener) {
        // The placement is stored before loading, so receiveBidResult can notify the bid result
        // even after a failed load.
        placeId = adnRitId;
        MobadsBidding.load(adnRitId, new MobadsBidding.LoadListener() {
            @Override
            public void onLoaded(double price) {
                // The price and flag are set before the listener is told, so a listener calling
                // getECPM already sees the bid.
                ecpm = price;
                loaded = true;
                listener.onAdLoadedUIThread();
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdLoadFailedUIThread(code, message);
            }
        });
    }
}
