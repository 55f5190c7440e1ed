/*
 * Loads one bid from the ad network for a placement and, when it answers, builds the number of ad
 * views the request asked for, each carrying that one price, and hands them to the listener. The
 * request's style type picks the kind: 2 gives native ad views, any other value gives express
 * views. Each view shows a text view titled with the placement id, reports its render at once, and
 * tells the network whether it won when the bid result arrives. A listener set after the network
 * answers hears nothing of that load.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.MobadsBidding;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Baidu native ads taking part in client bidding: one load gives the count asked for, all at the
 * placement's price. Style type 2 is answered with native ads, any other with express ads.
 */
public class BDNativeExpressAdImpl implements ICBNativeExpressAd {
    /**
     * Read inside the load callbacks, not when load is called, so whatever listener is set at the
     * moment the network answers is the one told.
     */
    public OnNativeExpressAdListener listener;

    @Override
    public void setListener(OnNativeExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(final Context context, final CBNativeExpressAdRequestBean requestBean) {
        // The callback captures context and requestBean, so the views are built from the request's
        // values as they stand when the answer comes.
        MobadsBidding.load(requestBean.adnRitId, new MobadsBidding.LoadListener() {
            @Override
            public void onLoaded(double ecpm) {
                // With no listener the price is dropped and no views are made.
                if (listener == null) {
                    return;
                }
                // At least one view is made: adCount 0 or negative gives 1, adCount 3 gives 3.
                int count = Math.max(1, requestBean.adCount);
                if (requestBean.adStyleType == 2) {
                    List<CBLGNativeAdView> ads = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // Every view of one load shares the placement id and the single price, so
                        // a count of 3 gives three views that all bid the same ecpm.
                        ads.add(new BDNativeAdView(context, requestBean.adnRitId, ecpm));
                    }
                    listener.onNativeAdLoadedUIThread(ads);
                } else {
                    List<CBLGNativeExpressAdView> ads = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        ads.add(new BDExpressAdView(context, requestBean.adnRitId, ecpm));
                    }
                    listener.onAdLoadedUIThread(ads);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    // The failure code and message go on unchanged, and only when a listener is
                    // set.
                    listener.onAdLoadFailedUIThread(code, message);
                }
            }
        });
    }

    /**
     * An express ad whose whole display is one text view reading "Baidu " plus the placement id;
     * it is ready from the moment it is built.
     */
    public static class BDExpressAdView extends CBLGNativeExpressAdView {
        public final String placeId;
        public final double ecpm;
        public final TextView view;

        public BDExpressAdView(Context context, String placeId, double ecpm) {
            this.placeId = placeId;
            this.ecpm = ecpm;
            this.view = new TextView(context);
            // The text is set after placeId is assigned, because getTitle reads placeId.
            view.setText(getTitle());
        }

        @Override
        public View getExpressView() {
            return view;
        }

        @Override
        public void renderInUIThread() {
            // Render succeeds at once with the fixed values -1 and -2, since the text view needs
            // no drawing step of its own.
            callNativeRenderSuccess(-1, -2);
        }

        @Override
        public void receiveBidResultInUIThread(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
            // Only the win flag goes to the network; winnerPrice, loseReason and extra are not
            // passed on. Views from the same load all report under the same placeId.
            MobadsBidding.notifyBidResult(placeId, win);
        }

        @Override
        public boolean isReadyStatus() {
            // Always ready, since the view exists from the constructor on.
            return true;
        }

        @Override
        public boolean hasDislike() {
            return false;
        }

        @Override
        public String getTitle() {
            return "Baidu " + placeId;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public double getECPM() {
            // The price the network gave on load, used as this ad's bid.
            return ecpm;
        }

        @Override
        public String getLGCustomRitId() {
            return placeId;
        }

        @Override
        public InteractionType getInteractionType() {
            return InteractionType.INTERACTION_TYPE_LANDING_PAGE;
        }

        @Override
        public AdImageMode getAdImageMode() {
            return AdImageMode.IMAGE_MODE_LARGE_IMG;
        }
    }

    /**
     * A native ad with the same text view, render and bid reporting as the express view; its
     * material fields are left empty: null icon, image, package and app info, zero sizes and
     * rating, an empty image list and empty extras.
     */
    public static class BDNativeAdView extends CBLGNativeAdView {
        public final String placeId;
        public final double ecpm;
        public final TextView view;

        public BDNativeAdView(Context context, String placeId, double ecpm) {
            this.placeId = placeId;
            this.ecpm = ecpm;
            this.view = new TextView(context);
            view.setText(getTitle());
        }

        @Override
        public View getExpressView() {
            return view;
        }

        @Override
        public void renderInUIThread() {
            callNativeRenderSuccess(-1, -2);
        }

        @Override
        public void receiveBidResultInUIThread(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
            MobadsBidding.notifyBidResult(placeId, win);
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public boolean isReadyStatus() {
            return true;
        }

        @Override
        public boolean hasDislike() {
            return false;
        }

        @Override
        public String getTitle() {
            return "Baidu " + placeId;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public String getActionText() {
            return "Open";
        }

        @Override
        public String getIconUrl() {
            // Null rather than an empty string, so a caller reading the url has to handle null.
            return null;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        public List<String> getImageList() {
            return Collections.emptyList();
        }

        @Override
        public double getECPM() {
            return ecpm;
        }

        @Override
        public String getLGCustomRitId() {
            return placeId;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return Collections.emptyMap();
        }

        @Override
        public double getStarRating() {
            return 0;
        }

        @Override
        public String getSource() {
            return "baidu";
        }

        @Override
        public String getPackageName() {
            return null;
        }

        @Override
        public GMNativeAdAppInfo getNativeAdAppInfo() {
            return null;
        }

        @Override
        public int getInteractionType() {
            // The native interface takes the interaction type as its int value, where the express
            // view returns the enum itself.
            return InteractionType.INTERACTION_TYPE_LANDING_PAGE.value;
        }

        @Override
        public AdImageMode getAdImageMode() {
            return AdImageMode.IMAGE_MODE_LARGE_IMG;
        }
    }
}
