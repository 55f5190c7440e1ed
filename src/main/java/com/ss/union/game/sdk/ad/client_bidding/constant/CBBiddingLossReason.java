package com.ss.union.game.sdk.ad.client_bidding.constant;

import com.bytedance.msdk.api.v2.GMAdConstant;

/** Why an ad lost the bidding, in the mediation SDK's codes. */
public enum CBBiddingLossReason {
    LOW_PRICE(GMAdConstant.BiddingLossReason.LOW_PRICE),
    TIME_OUT(GMAdConstant.BiddingLossReason.TIME_OUT),
    NO_AD(GMAdConstant.BiddingLossReason.NO_AD);

    private final GMAdConstant.BiddingLossReason reason;

    CBBiddingLossReason(GMAdConstant.BiddingLossReason reason) {
        this.reason = reason;
    }

    public int getLossReason() {
        return reason.getLossReason();
    }
}
