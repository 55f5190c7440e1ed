package unnamed;

import android.content.Context;

/**
 * Base of the native and native express ads: an FFAdItem that also reports the material (title and
 * images) a network answered with.
 */
public abstract class BaseAd extends FFAdItem {

    public BaseAd(Context context, int adIndex, String appId, String adId, AdData adData) {
        super(context, adIndex, appId, adId, adData);
    }

    /** Sent along with this ad's exposure and click reports. */
    public void setAdMaterial(String material) {
        adMaterial = material;
    }
}
