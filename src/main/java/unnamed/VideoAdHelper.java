/*
 * Helpers for video ads. loadPreAdColumns fetches which columns, subjects and video ids get
 * pre-roll ads and stores them in three static lists that shouldShowPreAd reads. The lists are
 * null until a load completes and again after a failed one. loadPreAndAfterAds turns a head and
 * tail ad response into video lists for a listener, loadPauseAd starts a pause ad request, and the
 * two validators check the first entry of an ad response. Every request goes through the app's
 * bean loader with caching off.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.video.bean.PreAdBean;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.ad.AdPauseDataBean;
import com.tortemex.news2.bean.ad.AdPreAndAfterBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.manager.ChannelId;

import java.util.ArrayList;
import java.util.LinkedList;

public class VideoAdHelper {
    private static final String TAG = "VideoAdHelper";

    /**
     * Shared state written only by the loader callbacks; each callback replaces all three lists
     * together.
     */
    public static ArrayList<String> columns;
    public static ArrayList<String> subjects;
    public static ArrayList<String> vids;

    public static void loadPreAdColumns() {
        BeanLoadTask bean = new BeanLoadTask(UrlBuilder.buildUrl(UrlConstants.adVideoPatchConfigUrl),
                new BeanLoadListener<PreAdBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, PreAdBean> preAdTask) {
                        // Only the literal status "sucess" is accepted; any other status, or a
                        // missing result, clears the result. loadComplete returns early on a null
                        // result, leaving the lists as they were.
                        if (preAdTask.getResult() == null || !"sucess".equals(preAdTask.getResult().getStatus())) {
                            // 状态异常时清空结果
                            preAdTask.setResult((PreAdBean) null);
                        }
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, PreAdBean> preAdTask) {
                        AppLogger.verbose(TAG, "loadAdvColumn, loadComplete");
                        PreAdBean result = preAdTask.getResult();
                        if (result == null) {
                            return;
                        }
                        PreAdBean.PreAdData preAdData = result.getData();
                        // A response whose hasAd is not "yes", or that has no data, yields empty
                        // lists, so no video matches.
                        if (!"yes".equals(preAdTask.getResult().getHasAd()) || preAdData == null) {
                            columns = new ArrayList<>();
                            subjects = new ArrayList<>();
                            vids = new ArrayList<>();
                        } else {
                            AppLogger.verbose(TAG, "loadAdvColumn data = " + preAdData.toString());
                            // The bean's lists are stored as they are; any of them may be null.
                            columns = preAdData.getColumn();
                            subjects = preAdData.getSubject();
                            vids = preAdData.getVid();
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, PreAdBean> preAdTask) {
                        AppLogger.verbose(TAG, "loadAdvColumn loadFail");
                        // After a failure no column matches until the next successful load.
                        columns = null;
                        subjects = null;
                        vids = null;
                    }
                },
                ConfigurationInfo.class, ResponseParsers.createPreAdParser(), 257);
        // Caching is off, so each call fetches the config again.
        IfengNewsApp.getBeanLoader().startLoading(bean.setUseCache(false));
    }

    public static boolean shouldShowPreAd(String channelId, String column, String subject, String vid) {
        // The channel whose id equals ChannelId.sy never shows a pre-roll ad, whatever the lists
        // hold.
        if (ChannelId.sy.toString().equals(channelId)) {
            return false;
        }
        return isAdvColumnMatch(column, subject, vid);
    }

    /**
     * Checks column, then subject, then video id; one hit is enough. Example: column "c1" not
     * listed but vid "v9" in vids gives true. Empty arguments never match.
     */
    private static boolean isAdvColumnMatch(String column, String subject, String vid) {
        boolean result = false;
        if (EmptyUtils.isNotEmpty(columns) && !TextUtils.isEmpty(column) && columns.contains(column)) {
            result = true;
        } else if (EmptyUtils.isNotEmpty(subjects) && !TextUtils.isEmpty(subject) && subjects.contains(subject)) {
            result = true;
        } else if (EmptyUtils.isNotEmpty(vids) && !TextUtils.isEmpty(vid) && vids.contains(vid)) {
            result = true;
        }
        return result;
    }

    public interface VideoAdListener {
        void onLoaded(LinkedList<VideoInfo> headAdInfos, LinkedList<VideoInfo> tailAdInfos);
        void onEmpty();
    }

    /**
     * The listener gets onEmpty for a failed load or missing data and onLoaded otherwise; a null
     * listener gets nothing.
     */
    public static void loadPreAndAfterAds(final VideoAdListener listener, String url) {
        BeanLoadTask bean = new BeanLoadTask(url,
                new BeanLoadListener<AdPreAndAfterBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, AdPreAndAfterBean> task) {
                        AppLogger.verbose(TAG, "loadAdvColumn, loadComplete");
                        AdPreAndAfterBean addBeans = task.getResult();

                        if (addBeans == null || addBeans.getData() == null) {
                            if (listener != null) {
                                listener.onEmpty();
                            }

                            return;
                        }

                        if (listener != null) {
                            if (addBeans.getData() != null) {
                                // Head and tail ads are built separately from the same data
                                // object.
                                LinkedList<VideoInfo> headAdInfos = VideoUtils.buildHeadAdInfos(addBeans.getData().getHead());
                                LinkedList<VideoInfo> tailAdInfos = VideoUtils.buildTailAdInfos(addBeans.getData().getTail());
                                listener.onLoaded(headAdInfos, tailAdInfos);
                            } else {
                                listener.onEmpty();
                            }
                        }

                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, AdPreAndAfterBean> task) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, AdPreAndAfterBean> task) {

                    }
                },
                ConfigurationInfo.class, ResponseParsers.createAdPreAndAfterParser(), 257);
        IfengNewsApp.getBeanLoader().startLoading(bean.setUseCache(false));
    }

    /**
     * Unlike the other loaders, this is an instance method and hands the raw response to the
     * caller's listener; isPauseAdValid can check that response.
     */
    public void loadPauseAd(String pauseUrl, BeanLoadListener listener) {
        BeanLoadTask task = new BeanRequest(pauseUrl, listener, AdPauseDataBean.class, ResponseParsers.createAdPauseDataParser(), 257).setUseCache(false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    /**
     * 判断 暂停广告是否有效
     *
     * @param adPauseData
     * @return
     */
    public static boolean isPauseAdValid(AdPauseDataBean adPauseData) {
        // Valid only when code is 0 and the first ad of the first data entry has a non-empty URL;
        // later entries are never looked at. Example: data [null, entry] fails because index 0 is
        // null.
        return adPauseData != null && adPauseData.code == 0
                && EmptyUtils.isNotEmpty(adPauseData.getData())
                && adPauseData.getData().get(0) != null
                && EmptyUtils.isNotEmpty(adPauseData.getData().get(0).getAds())
                && adPauseData.getData().get(0).getAds().get(0) != null
                && adPauseData.getData().get(0).getAds().get(0).getData() != null
                && !TextUtils.isEmpty(adPauseData.getData().get(0).getAds().get(0).getData().getUrl());
    }

    public static boolean isPreBackAdValid(AdPreBackBean adBean) {
        // Valid when the first ad has data with a non-null event log; only the first ad is
        // checked.
        return adBean != null && EmptyUtils.isNotEmpty(adBean.getAds())
                && adBean.getAds().get(0) != null && adBean.getAds().get(0).getData() != null
                && adBean.getAds().get(0).getData().getEventlog() != null;
    }

}
