package com.ss.union.game.sdk.ad.client_bidding.constant;

import android.content.Context;

import com.ss.union.game.sdk.ad.bd.BDAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBSplashAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * The ad networks that take part in client bidding, by the adn_type number of the config. Only
 * networks the SDK carries an implementation for are listed.
 */
public enum AdnType {
    BAIDU(3, new BDAdNetwork());

    public final int value;
    public final ICBAdNetwork network;

    AdnType(int value, ICBAdNetwork network) {
        this.value = value;
        this.network = network;
    }

    /** Null for a number no carried network has. */
    public static AdnType fromValue(int value) {
        for (AdnType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public void init(Context context, CBAdnConfigBean config) {
        network.init(context, config);
    }

    public ICBSplashAd createSplashAd() {
        return network.createSplashAd();
    }

    public ICBNativeExpressAd createNativeExpressAd() {
        return network.createNativeExpressAd();
    }
}
