// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.custom;

import java.util.Map;

/**
 * Base of a custom network adapter. The mediation SDK sets the bidding type (1 = client bidding)
 * and a listener that receives the load result and the ad's events. A load has one result: the
 * first reported; later success or failure calls (the cached signal, a late time-out) are dropped.
 */
public abstract class GMCustomBaseAdapter {
    public interface Listener {
        void onLoadSuccess(double ecpm);

        void onLoadFail(GMCustomAdError error);

        void onEvent(String event);
    }

    private int biddingType;
    private Listener listener;
    private boolean resultReported;

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void callLoadSuccess() {
        callLoadSuccess(0);
    }

    public void callLoadSuccess(double ecpm) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        if (listener != null) {
            listener.onLoadSuccess(ecpm);
        }
    }

    public void callLoadFail(GMCustomAdError error) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        if (listener != null) {
            listener.onLoadFail(error);
        }
    }

    protected void callEvent(String event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
