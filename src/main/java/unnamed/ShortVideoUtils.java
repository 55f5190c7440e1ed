/*
 * Static helpers for the short video screens: a seek threshold read from app settings, filtering
 * ads and locating an item by vid, label text for comment, share and like counters, opening a
 * subscription target, and a URL-keyed list cache held in AppConfig.shortVideoListCache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.ArrayList;

public class ShortVideoUtils {

    public static String cacheTotalItemsTag = "&small_video_cache_total_items_tag";

    /**
     * Compares against the stored SEEK_BAR_TIME setting, which defaults to 30 when unset; an equal
     * position counts as reached.
     */
    public static boolean isSeekTimeReached(int currentPosition){
        int seekBarPointTime = AppSettings.getInt3(IfengNewsApp.getInstance(),"SEEK_BAR_TIME",30);
        return currentPosition >= seekBarPointTime;
    }

    /**
     * Returns a new list; a null input gives an empty list rather than null.
     */
    public static ArrayList<ChannelItemBean> removeAds(@Nullable ArrayList<ChannelItemBean> list){
        ArrayList<ChannelItemBean> saved = new ArrayList<>();
        if (list == null) {
            return saved;
        }
        for (ChannelItemBean bean : list){
            if(!bean.isAd()){
                saved.add(bean);
            }
        }
        return saved;
    }

    /**
     * Returns 0 for an empty vid, a null or empty list, a match at the first item and no match
     * alike, so these cases look the same to callers. Null items are skipped.
     */
    public static int indexOfVid(final String vid,@Nullable ArrayList<ChannelItemBean> list){
        if(TextUtils.isEmpty(vid) || list == null || list.isEmpty()){
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ChannelItemBean item = list.get(i);
            if(item == null){
                continue;
            }
            if(TextUtils.equals(vid,item.getLink().getVid())){
                return i;
            }
        }
        return 0;
    }

    public static void setCountText(TextView countView, String startNumber, String startType, boolean needShow) {
        if (countView == null) {
            return;
        }
        // A count that fails to parse, null included, is logged and treated as 0.
        int start = 0;
        try {
            start = Integer.parseInt(startNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String text = "";
        // Below 10, comment and share show their label, and support shows the number only when
        // needShow is set: "7" with type_support and needShow false gives "点赞". Any other type
        // leaves the text empty.
        if (start < 10) {
            if ("type_comment".equals(startType)) {
                text = "评论";
            } else if ("type_share".equals(startType)) {
                text = "分享";
            } else if ("type_support".equals(startType)) {
                text = needShow ? start + "" : "点赞";
            }
        } else {
            // Counts of 10 or more, such as 12345, are passed as text to
            // TextFormatUtils.formatCountK whatever the type.
            String result = start + "";
            text = TextFormatUtils.formatCountK(result);
        }
        countView.setText(text);
    }

    /**
     * Does nothing when the bean has no subscribe link; a "user" link type opens the user page
     * with the link's URL, any other type goes through the generic item opener.
     */
    public static void openSubscribe(Context context, ChannelItemBean bean, Channel channel) {
        Extension subscribeInfo = null;
        if(bean.getSubscribe()!=null){
            subscribeInfo=bean.getSubscribe().getLink();
        }
        if (subscribeInfo != null) {
            if ("user".equals(subscribeInfo.getType())) {
                UserMainActivity.openUserMainWithChannel(context, subscribeInfo.getUrl(), bean.getStaticId(), channel);
            } else {
                ChannelItemRenderUtil.openItem(context, bean, null, channel, null, bean.getStaticId());
            }
        }
    }

    public static void removeFromCache(String url) {
        AppConfig.shortVideoListCache.remove(url);
    }

    public static void putToCache(String url, ArrayList<ChannelItemBean> comments) {
        AppConfig.shortVideoListCache.put(url, comments);
    }

    public static ArrayList<ChannelItemBean> getFromCache(String url) {
        return AppConfig.shortVideoListCache.get(url);
    }

    /**
     * Appends the current time in milliseconds directly with no separator, so "abc" becomes "abc"
     * followed by those digits.
     */
    public static String appendTimestamp(String url){
        return url + System.currentTimeMillis();
    }
}
