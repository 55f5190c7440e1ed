/*
 * Channel feed ad helpers. buildAdRequestUrl joins ad ids behind the base URL, appends network
 * type and a timestamp, then passes the result through UrlBuilder. loadChannelAds looks up the
 * channel's ad config in AppConfig.channelAdConfigs and builds a request from its text. It submits
 * the request through the app bean loader, and on completion records exposure tracking for ad
 * materials whose condition index fits the channel's. createAdBean makes a standalone ad list item
 * for a pid.
 */
package com.tortemex.news2.util.list_ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdTrackingBean;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ChannelRecordManager;
import unnamed.EmptyUtils;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;
import unnamed.UrlConstants;

/**
 * 频道流广告工具类
 */
public class ChannelListAdsUtils {
    public static final String[] adIds = {
            "10000363", "10000364", "10000365", "10000366"
    };

    /**
     * 频道广告展示类型
     */
    public enum AdShowType {
        img, app, photos, video, large
    }

    public static String getBaseUrl() {
        // An empty configured base URL falls back to the fixed test endpoint.
        return TextUtils.isEmpty(UrlConstants.baseUrl) ? "https://api.news-app.example/ClientApiTest?" : UrlConstants.baseUrl;
    }

    public static String buildAdRequestUrl(String... adIds) {
        // With no ids there is nothing to request, so the empty string is returned instead of a
        // URL.
        if (adIds == null || adIds.length == 0) {
            return "";
        }
        StringBuilder adBuilder = new StringBuilder();
        adBuilder.append(getBaseUrl())
                .append("adids=");
        int adIdsLength = adIds.length;
        int lastIndex = adIdsLength - 1;
        // All ids except the last get a trailing comma, e.g. ("10000363","10000364") gives
        // "adids=10000363,10000364" with no comma at the end.
        for (int i = 0; i < lastIndex; i++) {
            String splitStr = adIds[i];
            adBuilder.append(splitStr);
            adBuilder.append(",");
        }
        //最后一个去除逗号
        adBuilder.append(adIds[lastIndex]);
        adBuilder.append(getUrlSuffix());
        // The raw URL is logged only when debug logging is on.
        if (AppConfig.debugLog)
            AppLogger.verbose("LocalAD", adBuilder.toString());

        String buildServerUrl = UrlBuilder.build(adBuilder.toString());

        return buildServerUrl;
    }

    private static String getUrlSuffix() {
        // The type parameter is sent empty. The millisecond timestamp makes each built URL
        // different from the previous one.
        String adSuffixBuilder = "&network=" + NetworkUtil.getNetTypeName() +
                "&type=&t=" + System.currentTimeMillis();
        return adSuffixBuilder;
    }


    /**
     * 加载频道广告，并记录广告的曝光监测信息
     *
     * @param channelConfig 频道
     */
    public static void loadChannelAds(@NonNull Channel channelConfig) {
        String adid = null;
        //加载频道对应广告数据
        //获取广告后台下发adids,在汇总获取数据
        if (AppConfig.channelAdConfigs.get(channelConfig.getId()) != null) {
            // The config text is used whole as a single adids value, so any commas in it pass
            // straight into the URL.
            adid = AppConfig.channelAdConfigs.get(channelConfig.getId()).getText();
        }
        if (!TextUtils.isEmpty(adid)) {
            // Stays -1 when the channel config has no conditions. -1 is also the value that
            // materials use to match any channel.
            int type = -1;
            if (AppConfig.channelAdConfigs.get(channelConfig.getId()).getAdConditions() != null) {
                type = AppConfig.channelAdConfigs.get(channelConfig.getId()).getAdConditions().getIndex();
            }
            // The anonymous listener can capture only effectively final locals, and type is
            // reassigned above, hence this copy.
            final int finalType = type;
            //拼接地址，配置请求
            String urlBuilder = buildAdRequestUrl(adid);
            BeanLoadListener<List<PlutusBean>> listener = new BeanLoadListener<List<PlutusBean>>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, List<PlutusBean>> task) {
                    // Only the first PlutusBean of the result is used.
                    if (!EmptyUtils.isEmpty(task) && !EmptyUtils.isEmpty(task.getResult()) && !EmptyUtils.isEmpty(task.getResult().get(0))) {
                        PlutusBean plutusBean = task.getResult().get(0);
                        try {
                            if (plutusBean != null) {
                                // The filtered material list only decides whether to continue; the
                                // loop then walks every material returned by getAdMaterials.
                                if (plutusBean.getFilteredAdMaterial().size() > 0) {
                                    for (AdMaterial adMaterial : plutusBean.getAdMaterials()) {
                                        // A material matches when it has no conditions, has index
                                        // -1, or has the channel's index. For example, with
                                        // channel index 2, materials at 2 or -1 are recorded and a
                                        // material at 3 is skipped.
                                        if (adMaterial.getAdConditions() == null || adMaterial.getAdConditions().getIndex() == -1 || finalType == adMaterial.getAdConditions().getIndex()) {
                                            ArrayList<String> pvurlList = adMaterial.getAdAction().getPvurl();
                                            AdTrackingBean adTrackingBean = new AdTrackingBean();
                                            adTrackingBean.setAdId(adMaterial.getAdId());
                                            adTrackingBean.setPid(adMaterial.getPid());
                                            if (pvurlList != null && !pvurlList.isEmpty()) {
                                                adTrackingBean.setPvurls(pvurlList);
                                            } else {
                                                // An empty pv URL list is stored as null, so empty
                                                // and absent look the same to the recorder.
                                                adTrackingBean.setPvurls(null);
                                            }
                                            ChannelRecordManager.getInstance().record(adTrackingBean);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, List<PlutusBean>> task) {

                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, List<PlutusBean>> task) {

                }
            };
            BeanLoadTask loadTask = new BeanLoadTask<>(
                    urlBuilder,
                    listener, List.class, ResponseParsers.createPlutusBeanListParser(), 259);
            // The request runs through the app-wide bean loader, and the listener above receives
            // the parsed bean list.
            IfengNewsApp.getBeanLoader().load(loadTask);
        }

    }


    /**
     * Builds a list item flagged as an ad for the given pid, typed with the advert abbreviation
     * and with adError set to "1", then calls copyAdsLink on it.
     */
    public static ChannelItemBean createAdBean(String pid) {
        ChannelItemBean adItem = new ChannelItemBean();
        adItem.setType(StatisticUtil.ArticleType.ADVERT.getAbbreviation());
        adItem.setPid(pid);
        adItem.setAdError("1");
        adItem.setAd(true);
        adItem.copyAdsLink();
        return adItem;
    }
}
