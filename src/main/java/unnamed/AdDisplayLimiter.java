/*
 * Hides video-top and corner-banner ads in a channel for the rest of the day once the user removes
 * one. removeAdForChannel stores today's day of year under a key built from the ad's adapter type
 * and the channel id. replaceAdsInList later checks each list item against that stored day and
 * swaps any match for a bean created from the item's pid. Only adapter types 27 and 132 get a key,
 * so ads of every other type are never recorded or hidden.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.list_ads.ChannelListAdsUtils;

import java.util.Calendar;
import java.util.List;

public class AdDisplayLimiter {

    /**
     * 某类控件和其频道绑定 暂时只有角标广告和视频头广告使用在键值对中储存被删除时间
     */
    private static String getAdDeleteKey(int adType, String channelId) {
        // A null key means the type or channel is not tracked, and both callers treat an empty key
        // as nothing to do.
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        String key = null;
        switch (adType) {
            case 27:
                key = "key_video_top_adv_delete_time_millis";
                break;
            case 132:
                key = "key_corner_banner_adv_delete_time_millis";
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Example: type 132 with channel id "abc" gives
        // "key_corner_banner_adv_delete_time_millis_abc", so each channel keeps its own removal
        // day.
        return key + "_" + channelId;
    }

    /** 判断广告今天是否被删除 */
    private static boolean isAdHiddenToday(int adType, String channelId) {
        final String key = getAdDeleteKey(adType, channelId);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        final int adHiddenDay = AppSettings.getInt3(IfengNewsApp.getInstance(), key, 0);
        // Only the day-of-year number is compared, so the ad shows again as soon as the day
        // changes. The default 0 never matches, because DAY_OF_YEAR starts at 1.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == adHiddenDay;
    }

    /**
     * 当移除广告时候调用 将类型和频道对应的广告的删除日期记录下来
     */
    public static void removeAdForChannel(ChannelItemBean adBean, Channel channel) {
        if (adBean == null || !adBean.isAd() || channel == null || TextUtils.isEmpty(channel.getId())) {
            return;
        }
        final String key = getAdDeleteKey(adBean.getAdapterType(), channel.getId());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Saves today's day of year. The ad stays hidden while the day number equals it.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        AppSettings.putInt(IfengNewsApp.getInstance(), key, day);
    }

    /**
     * 遍历给定的列表，检查列表中的广告是否需要显示。
     */
    public static void replaceAdsInList(List<ChannelItemBean> itemBeanList, Channel channel) {
        if (itemBeanList == null || itemBeanList.isEmpty() || channel == null || TextUtils.isEmpty(channel.getId())) {
            return;
        }
        final String channelId = channel.getId();
        // The size is read once. This is enough because set only replaces an element and never
        // changes the list length.
        final int count = itemBeanList.size();
        for (int i = 0; i < count; i++) {
            ChannelItemBean bean = itemBeanList.get(i);
            // Items without a pid are skipped, because the replacement bean is built from the pid.
            if (bean == null || TextUtils.isEmpty(bean.getPid())) {
                continue;
            }
            // 视频头部广告和角标广告今天已被删除时，替换该条目
            if (isAdHiddenToday(bean.getAdapterType(), channelId)) {
                // The replacement keeps the same index, so the positions of the other items do not
                // move.
                itemBeanList.set(i ,ChannelListAdsUtils.createAdBean(bean.getPid()));
            }
        }
    }

}
