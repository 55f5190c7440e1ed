/*
 * Drives one ad request on a main-thread handler: requestAd gets the position's list from the
 * preference cache or the ad server, onAdList turns it into AdData entries, and loadNext tries
 * them in order, each FFAdItem calling back onAdLoaded or onAdError. The first load ends the
 * request and a load failure moves to the next entry, while a show failure, a server error, an
 * empty list or the timeout ends it through errHandler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one ad request: asks the ad server for the position's ads, then creates and loads them in
 * the server's order (getCurlAdItem) until one loads, within the timeout.
 */
public abstract class FFAdCtrl {
    public Context context;
    protected String adType;
    protected String appId;
    protected String adId;
    protected int curIndex;
    protected FFAdItem curAdItem;
    /** Time in ms the whole request may take until an ad has loaded; 0 for none. */
    public int timeout;
    protected boolean useCache;
    protected String cacheKey;
    protected List<AdData> adList = new ArrayList<>();
    protected boolean isDestroyed;
    private boolean finished;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper timeout ms after requestAd unless a load or errHandler removed it
     * first; it ends the request and destroys the ad still loading.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                errHandler(new AdErrorInfo(10004, appId, 0, "timeout"));
                if (curAdItem != null) {
                    curAdItem.destroy();
                }
            }
        }
    };

    public FFAdCtrl(Context ctx, String adType, boolean useCache, String cacheKey) {
        this.context = ctx;
        this.adType = adType;
        this.useCache = useCache;
        this.cacheKey = cacheKey;
    }

    /** Creates the ad for one entry of the server's list, null where no adapter serves it. */
    protected abstract FFAdItem getCurlAdItem(AdData adData);

    /**
     * Resets curIndex so trying starts at the first entry; the timeout is counted from here,
     * before the cache or network step.
     */
    public void requestAd(String appId, String adId) {
        this.appId = appId;
        this.adId = adId;
        curIndex = 0;
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
        String cached = useCache ? readCache() : null;
        if (cached != null) {
            // Any exception, from parsing the cached text or from starting its ads, sends the
            // request on to the server instead.
            try {
                onAdList(new JSONObject(cached));
                return;
            } catch (Exception e) {
                FFAdLogger.w("ad cache unreadable");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("adId", adId);
        params.put("adType", adType);
        params.put("platforms", FFBuildConfig.getSupportPlatform());
        params.put("pkg", FFAdiTools.getApplicationId(context));
        HttpUtils.requestJson(context, FFBuildConfig.adUrl(), params, new HttpCallback() {
            @Override
            public void onFinish(Object result) {
                JSONObject answer = (JSONObject) result;
                // Only answers with ret 0 are cached, so a failed answer is asked for again next
                // time.
                if (useCache && answer.optInt("ret", -1) == 0) {
                    writeCache(answer.toString());
                }
                onAdList(answer);
            }

            @Override
            public void onError(Exception e) {
                errHandler(new AdErrorInfo(10001, appId, 0, String.valueOf(e.getMessage())));
            }
        });
    }

    private void onAdList(JSONObject answer) {
        if (isDestroyed || finished) {
            return;
        }
        if (answer.optInt("ret", -1) != 0) {
            errHandler(new AdErrorInfo(10002, appId, answer.optInt("ret", -1), answer.optString("msg")));
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        JSONArray ads = data == null ? null : data.optJSONArray("ads");
        // Entries that are not JSON objects are skipped; an answer without data or ads leaves the
        // list empty, which loadNext reports as no ad.
        adList.clear();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                adList.add(new AdData(ad));
            }
        }
        loadNext();
    }

    /**
     * Example: with three entries where the first has no adapter, curIndex goes from 0 to 1 and
     * the second loads; if it fails, onAdError moves to 2, and a failure there brings curIndex to
     * 3, ending with the no-ad error.
     */
    private void loadNext() {
        while (!isDestroyed && curIndex < adList.size()) {
            FFAdItem item = getCurlAdItem(adList.get(curIndex));
            if (item != null) {
                curAdItem = item;
                item.adCtrl = this;
                item.loadAd();
                return;
            }
            curIndex++;
        }
        if (!isDestroyed) {
            errHandler(new AdErrorInfo(10003, appId, 0, "no ad"));
        }
    }

    protected void onAdLoaded(FFAdItem item) {
        // Only the ad being tried counts, so a late callback from an earlier entry does not end
        // the request.
        if (item == curAdItem) {
            finished = true;
            handler.removeCallbacks(timeoutTask);
        }
    }

    void onAdError(FFAdItem item, AdErrorInfo errorInfo) {
        // FFAdItem sets error type 1 for a failure to show; that ends the request even after a
        // load, while other errors of the current ad go on to the next entry.
        if (errorInfo.getErrorType() == 1 && item == curAdItem && !isDestroyed) {
            errHandler(errorInfo);
            return;
        }
        if (item != curAdItem || finished || isDestroyed) {
            return;
        }
        curIndex++;
        loadNext();
    }

    /** Tells the ad server of an exposure or a click. */
    void report(FFAdItem item, String event, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("appId", appId);
        params.put("adId", adId);
        params.put("index", String.valueOf(item.adIndex));
        params.put("adType", String.valueOf(item.adData == null ? -1 : item.adData.getAdType()));
        if (extra != null) {
            params.putAll(extra);
        }
        HttpUtils.requestString(context, FFBuildConfig.reportUrl(), params, null);
    }

    /** The request failed for good: no more ads are tried. */
    public void errHandler(AdErrorInfo adErrorInfo) {
        // Once finished, onAdList, the timeout and later load errors do nothing.
        finished = true;
        handler.removeCallbacks(timeoutTask);
        FFAdLogger.e(adType + " request failed: " + adErrorInfo);
    }

    public void destroy() {
        // Stops loadNext, onAdList and error handling; the current ad is destroyed so its own
        // callbacks stop too.
        isDestroyed = true;
        handler.removeCallbacks(timeoutTask);
        if (curAdItem != null) {
            curAdItem.destroy();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("ffadsdk_cache", Context.MODE_PRIVATE);
    }

    private String readCache() {
        // The key joins cacheKey and adId; an entry older than the SDK's cache time reads as
        // absent, and a missing time stamp counts as 0.
        String key = cacheKey + adId;
        long savedAt = prefs().getLong(key + "_time", 0);
        if (System.currentTimeMillis() - savedAt > FFAdiTools.getCacheTime(context)) {
            return null;
        }
        return prefs().getString(key, null);
    }

    private void writeCache(String answer) {
        String key = cacheKey + adId;
        prefs().edit().putString(key, answer).putLong(key + "_time", System.currentTimeMillis()).apply();
    }

}
