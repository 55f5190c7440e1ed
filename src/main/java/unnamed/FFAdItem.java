package unnamed;

import android.content.Context;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad being loaded and shown by its controller (FFAdCtrl): reports load, exposure, click and
 * error back to it and to the ad server.
 */
public abstract class FFAdItem {
    public Context context;
    /** Position of this ad in the server's list. */
    public int adIndex;
    /** The host app's id at the ad server. */
    public String sdkSn;
    /** The ad position id. */
    public String adId;
    public AdData adData;
    public FFAdCtrl adCtrl;
    /** Set once the ad is destroyed: its callbacks to the host stop. */
    public boolean isClear;
    /** The ad's material (title, images) as the network answered it, for the reports. */
    protected String adMaterial;
    private boolean loaded;
    private boolean exposed;
    private boolean failed;

    public FFAdItem(Context ctx, int adIndex, String sdkSn, String sdkLabel, AdData adData) {
        this.context = ctx;
        this.adIndex = adIndex;
        this.sdkSn = sdkSn;
        this.adId = sdkLabel;
        this.adData = adData;
    }

    protected void loadAd() {
        FFAdLogger.d("load ad " + adIndex + " of " + adId + " type " + (adData == null ? -1 : adData.getAdType()));
    }

    public void adLoadSuccess() {
        if (loaded || isClear) {
            return;
        }
        loaded = true;
        if (adCtrl != null) {
            adCtrl.onAdLoaded(this);
        }
    }

    /** Counted once per ad. */
    public void adExposure() {
        if (exposed || isClear) {
            return;
        }
        exposed = true;
        Map<String, String> extra = new HashMap<>();
        if (adMaterial != null) {
            extra.put("material", adMaterial);
        }
        report("exposure", extra);
    }

    public void adClick() {
        adClick(null, 0, 0, 0, 0);
    }

    public void adClick(String redirect, float downX, float downY, float upX, float upY) {
        if (isClear) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        if (redirect != null) {
            extra.put("redirect", redirect);
        }
        if (adMaterial != null) {
            extra.put("material", adMaterial);
        }
        extra.put("point", (int) downX + "," + (int) downY + "," + (int) upX + "," + (int) upY);
        report("click", extra);
    }

    /** Hands the failure to the controller, which tries the next ad. */
    public void adError(AdErrorInfo errorInfo) {
        if (failed || isClear) {
            return;
        }
        failed = true;
        FFAdLogger.w("ad " + adIndex + " failed: " + errorInfo);
        if (adCtrl != null) {
            adCtrl.onAdError(this, errorInfo);
        }
    }

    /** A load failure (true), or a failure to show the loaded ad (false). */
    public void adError(boolean isLoadError, AdErrorInfo errorInfo) {
        if (!isLoadError) {
            errorInfo.setErrorType(1);
            if (adCtrl != null && !isClear) {
                adCtrl.onAdError(this, errorInfo);
            }
            return;
        }
        adError(errorInfo);
    }

    public boolean isExposed() {
        return exposed;
    }

    protected void destroy() {
        isClear = true;
    }

    protected void report(String event, Map<String, String> extra) {
        if (adCtrl != null) {
            adCtrl.report(this, event, extra);
        }
    }
}
