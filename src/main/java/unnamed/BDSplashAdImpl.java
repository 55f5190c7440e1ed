/*
 * Loads a bid for a splash placement and, when shown, puts a text view with the placement id into
 * the given container and reports the show. The ad is ready only between a successful load and
 * onDestroy; placeId, ecpm and loaded live in BDBaseAd.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.MobadsBidding;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBSplashAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBSplashAdRequestBean;

/**
 * A Baidu splash ad taking part in client bidding. Shown, it fills the container and reports the
 * show; its creative is an image, so it counts as cached once loaded.
 */
public class BDSplashAdImpl extends BDBaseAd implements ICBSplashAd {
    public OnSplashAdListener listener;
    /**
     * Set by onDestroy and never cleared, so a destroyed ad stays not ready even if a later load
     * succeeds.
     */
    public boolean destroyed;

    @Override
    public void setListener(OnSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(Context context, CBSplashAdRequestBean requestBean) {
        placeId = requestBean.adnRitId;
        MobadsBidding.load(placeId, new MobadsBidding.LoadListener() {
            @Override
            public void onLoaded(double price) {
                ecpm = price;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoadedUIThread();
                    // Cached is reported right after loaded, in line with isAdVideoCached
                    // returning loaded.
                    listener.onAdVideoCacheUIThread();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onAdLoadFailedUIThread(code, message);
                }
            }
        });
    }

    @Override
    public boolean isAdVideoCached() {
        return loaded;
    }

    @Override
    public boolean isReadyStatus() {
        return loaded && !destroyed;
    }

    @Override
    public void show(ViewGroup container) {
        // Before a load, after destroy or with no container, show does nothing and no show is
        // reported.
        if (!isReadyStatus() || container == null) {
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("Baidu " + placeId);
        // The container is emptied first so the ad's view is its only child.
        container.removeAllViews();
        container.addView(view);
        if (listener != null) {
            listener.onSplashAdShowUIThread();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
