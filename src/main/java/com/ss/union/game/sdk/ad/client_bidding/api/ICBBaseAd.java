package com.ss.union.game.sdk.ad.client_bidding.api;

import java.util.Map;

/** What every bidding ad offers: its price, and the bidding result it is told. */
public interface ICBBaseAd {
    double getECPM();

    void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra);
}
