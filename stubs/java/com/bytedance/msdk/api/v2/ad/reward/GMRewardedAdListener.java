// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.reward;

import java.util.Map;

public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardedAdShowFail(int code, String message);

    void onRewardClick();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName, Map<String, Object> extra);

    void onSkippedVideo();
}
