/*
 * Adds reward-video settings to the base ad config: custom data, user id, reward name and amount,
 * and one media-extra key/value pair.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import java.util.HashMap;
import java.util.Map;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * 自定义数据
     */
    public Map<String, String> customData;

    /**
     * 用户id
     */
    public String userID;
    /**
     * 奖励名称
     */
    public String rewardName;
    /**
     * 激励数量
     */
    public int rewardAmount;
    /**
     * 额外数据的key 和 value
     */
    public String mediaExtraKey;
    public String mediaExtra;

    /**
     * Replaces the inherited null image size with a 1080x1920 portrait size and starts customData
     * empty, so callers can add entries without a null check; videoPlayOrientation keeps the base
     * default.
     */
    public LGMediationAdRewardVideoAdDTO() {
        //默认竖版
        this.expectedImageSize = new ExpectedImageSize(1080, 1920);
        customData = new HashMap<>();
    }
}
