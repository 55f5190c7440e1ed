/*
 * Records ad exposures, shows of slots with no ad, and clicks, and fires tracking URLs. The public
 * report methods are thin wrappers that call reportExposureCore or reportAdShowCore with fixed
 * nulls. Some wrappers first check AdManager.canReportExposure, and others skip that check. Each
 * core method drops the id from the record util's exposed-id set when isDocNotExposed says so,
 * starts an AdExposure statistic and hands an AdTrackingBean to ChannelRecordManager.
 * flushPendingReports sends the URLs parked in AppConfig only while their timestamp is at most 5
 * seconds old.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.AdExposure;

import java.util.ArrayList;
import java.util.List;

public class AdExposureReporter {
    
    /**
     * Appends t=<timestamp> after ? or &, depending on whether the URL already has a query; for
     * example, "x?a=1" with 5 becomes "x?a=1&t=5". The load bypasses the cache, and empty URLs are
     * ignored.
     */
    public static void sendTimestampedRequest(String url, long timestamp) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("t=");
            sb.append(timestamp);
            BeanLoadTask task = new BeanLoadTask(sb.toString(), null, String.class,
                    null, 257, false).setCacheEnabled(false);
            IfengNewsApp.getBeanLoader().startLoading(task);
        }
    }
    
    private static void reportExposureCore(
            String adId, String adPosition, ArrayList<String> trackingArray, Channel channel, String showType, String startTime, String channelId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Only ads with a non-empty exposure key from AdManager are recorded; all others return
        // silently.
        if (!TextUtils.isEmpty(AdManager.getInstance().getExposureKey(adId))) {
            if (IfengNewsApp.getInstance().getRecordUtil().isDocNotExposed(adId)) {
                IfengNewsApp.getInstance().getRecordUtil().getExposedDocIds().remove(adId);
            }
            AdExposure.Builder exposureBuilder = AdExposure.newAdExposure().addDocID(adId).addPosition(adPosition);
            // An explicit channelId wins; otherwise the channel's id is used, or an empty string
            // when the channel is null.
            if (TextUtils.isEmpty(channelId)) {
                channelId = channel != null ? channel.getId() : "";
            }
            exposureBuilder.addChannelStatistic(channelId).addShowType(showType).addStartTime(startTime).start();
            
            AdTrackingBean recordBean = new AdTrackingBean();
            recordBean.setAdId(adId);
            recordBean.setPosition(adPosition);
            // An empty tracking list is passed on as null, the same as a null list.
            if (trackingArray != null && !trackingArray.isEmpty()) {
                recordBean.setUrls(trackingArray);
            } else {
                recordBean.setUrls((ArrayList<String>) null);
            }
            ChannelRecordManager.getInstance().addExposure(recordBean, channel);
        }
    }
    
    public static void reportExposure(String adId, String adPosition, ArrayList<String> trackingArray, Channel channel, String showType) {
        if (!AdManager.getInstance().canReportExposure(adId)) {
            return;
        }
        reportExposureCore(adId, adPosition, trackingArray, channel, showType, null, null);
    }

    /**
     * Same as reportExposure, plus a channel id that overrides the channel's own id.
     */
    public static void reportExposureWithTime(String adId, String adPosition, ArrayList<String> trackingArray, Channel channel, String showType, String channelId) {
        if (!AdManager.getInstance().canReportExposure(adId)) {
            return;
        }
        reportExposureCore(adId, adPosition, trackingArray, channel, showType, null, channelId);
    }
    
    /**
     * Skips the canReportExposure check and records without a channel or show type.
     */
    public static void reportSimpleExposure(String adId, String adPosition, ArrayList<String> trackingArray) {
        reportExposureCore(adId, adPosition, trackingArray, null, null, null, null);
    }

    /** An ad's exposure with the time its show started. */
    public static void reportAdExposure(String adId, String adPosition, ArrayList<String> trackingArray, String startTime) {
        if (!AdManager.getInstance().canReportExposure(adId)) {
            return;
        }
        reportExposureCore(adId, adPosition, trackingArray, null, null, startTime, null);
    }

    public static void reportExposureWithShowType(String adId, String adPosition, ArrayList<String> trackingArray, String showType) {
        reportExposureCore(adId, adPosition, trackingArray,null, null, showType, null);
    }
    
    public static void reportAdShow(String docId, Context cxt, String showType) {
        reportAdShowCore(docId, cxt, null, showType, null, null);
    }

    public static void reportAdShowWithTime(String docId, Context cxt, String showType, String startTime) {
        reportAdShowCore(docId, cxt, null, showType, null, startTime);
    }
    
    public static void reportAdShowInChannel(String docId, Context cxt, Channel channel, String showType) {
        reportAdShowCore(docId, cxt, channel, showType, null, null);
    }

    public static void reportAdShowInChannelWithTime(String docId, Context cxt, Channel channel, String showType, String startTime) {
        reportAdShowCore(docId, cxt, channel, showType, startTime, null);
    }
    
    /**
     * canReportNoAd is checked and markNoAdReported is set before any other work, so later calls
     * for the same docId are stopped by that mark. Exceptions after that point are printed and
     * swallowed.
     */
    private static void reportAdShowCore(String docId, Context cxt, Channel channel, String showType, String startTime, String channelId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (!AdManager.getInstance().canReportNoAd(docId)) {
            return;
        }
        try {
            AdManager.getInstance().markNoAdReported(docId);
            if (IfengNewsApp.getInstance().getRecordUtil().isDocNotExposed(docId)) {
                IfengNewsApp.getInstance().getRecordUtil().getExposedDocIds().remove(docId);
            }
            // Here the docId serves as the position, and no ad id is set.
            AdExposure.Builder exposureBuilder = AdExposure.newAdExposure().addPosition(docId);
            if (TextUtils.isEmpty(channelId)) {
                channelId = channel != null ? channel.getId() : "";
            }
            exposureBuilder.addChannelStatistic(channelId).addShowType(showType).addStartTime(startTime).start();
            
            // The no-ad tracking URL carries the docId as pid, plus the app version, product id
            // and OS type from UrlBuilder.
            String url = String.format("%s?pid=%s&gv=%s&proid=%s&os=%s",
                    "https://ads.example/noad",
                    docId,
                    UrlBuilder.getVersionName(cxt),
                    UrlBuilder.getProductId(),
                    UrlBuilder.getOsType());
            AdTrackingBean recordBean = new AdTrackingBean();
            recordBean.setPosition(docId);
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            recordBean.setUrls(list);
            ChannelRecordManager.getInstance().addNoAdExposure(recordBean, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void reportAdClick(String adId, String adPosition, ArrayList<String> trackingArray) {
        // An empty but non-null list returns without recording anything, while a null list still
        // records the click with no URLs.
        if (trackingArray != null && trackingArray.isEmpty()) {
            return;
        }
        
        AdTrackingBean recordBean = new AdTrackingBean();
        recordBean.setAdId(adId);
        recordBean.setPosition(adPosition);
        if (trackingArray != null && !trackingArray.isEmpty()) {
            ArrayList<String> strings = new ArrayList<>();
            // Copies the caller's list so the bean does not share it.
            strings.addAll(trackingArray);
            recordBean.setUrls(strings);
        } else {
            recordBean.setUrls((ArrayList<String>) null);
        }
        ChannelRecordManager.getInstance().addClick(recordBean);
    }
    
    public static void flushPendingReports() {
        // Sends only if a pending time is set and is no more than 5000 ms old; for example, URLs
        // parked at t and flushed at t+4000 are sent. The time is reset only after sending, so
        // older entries stay unsent.
        if (AppConfig.pendingTrackingTime != 0 && System.currentTimeMillis() - AppConfig.pendingTrackingTime <= 5000) {
            sendTrackingUrls(AppConfig.pendingTrackingUrls);
            AppConfig.pendingTrackingTime = 0;
        }
    }
    
    public static void sendTrackingUrls(List<String> trackingUrls) {
        // Null or empty lists do nothing; otherwise each URL gets its own sendRequest.
        if (trackingUrls == null || trackingUrls.size() <= 0) {
            return;
        }
        for (String url : trackingUrls) {
            HttpClientHolder.getInstance().sendRequest(url);
        }
    }
}
