/*
 * Builds and sends exposure statistics for channel list cards. reportItemExposure converts the
 * item to a ChannelItemBean and skips marquee-like and a few other card kinds. It then fills in
 * the channel statistic id when that id is empty, derives the page type and the position string,
 * and starts a NormalExposure. When reporting is switched on and the card has a recommendation
 * token, the built exposure bean is also stored on the holder. resolveChannelStatistic and
 * buildExposurePosition are static and can be called without an instance.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;

/** 列表卡片的曝光统计 */
public class ExposureReporter {


    /**
     * Channel whose cards are reported; it may be null, and both static helpers handle a null
     * channel.
     */
    private Channel channel;
    /**
     * Once filled from the channel, the value is kept for later calls, because
     * resolveChannelStatistic only replaces an empty value.
     */
    private String channelStatistic;
    /**
     * Defaults to false, so holders receive no exposure bean until setReportExposure(true) is
     * called.
     */
    private boolean reportExposure;

    public ExposureReporter(Channel channel) {
        this.channel = channel;
    }

    public void setReportExposure(boolean reportExposure) {
        this.reportExposure = reportExposure;
    }

    public void setChannelStatistic(String channelStatistic) {
        this.channelStatistic = channelStatistic;
    }

    public void reportItemExposure(int index, ItemData itemData, BaseChannelViewHolder holder) {
        if (itemData == null) {
            return;
        }
        ChannelItemBean data = ModuleDataUtils.toChannelItemBean(itemData);
        // Data that does not convert to a ChannelItemBean is not reported.
        if (data == null) {
            return;
        }
        // 过滤
        if (filterExposure(data)) {
            return;
        }
        // 列表统计 id 为空时按频道补全
        channelStatistic = resolveChannelStatistic(channelStatistic, channel);

        // The type starts as the link type, or "" when there is no link; three view styles then
        // override it before it is turned into a page type.
        String type = data.getLink() != null ? data.getLink().getType() : "";

        if ("videoimmersion".equals(data.getViewFromStyle())) {
            type = "videoimmersion";
        } else if ("videoimmersionbigimg".equals(data.getViewFromStyle())) {
            type = "videoimmersionbigimg";
        } else if ("tv_live".equals(data.getViewFromStyle())) {
            type = "tv_live";
        }

        NormalExposure.Builder builder = NormalExposure.newNormalExposure()
                .addDocID(data.getStaticId())
                .addPosition(buildExposurePosition(channel, itemData, index))
                .addChannelStatistic(channelStatistic)
                .addEditorType(data.getReftype())
                .addRecomToken(data.getRecomToken())
                .addSimid(data.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(data))
                .addShowtype(InfoFlowManager.getPicShowType(data))
                .addPayload(data.getPayload())
                .addPagetype(InfoFlowManager.getPageType(type, data.getPagetype()));

        // The bean is attached to the holder only under all three conditions, while
        // builder.start() below still sends the exposure for every card that was not filtered out.
        if (reportExposure
                && holder != null
                && !TextUtils.isEmpty(data.getRecomToken())) {
            holder.setExposureReport(builder.builder().getExposureReportBean());
        }

        builder.start();
    }

    /** 获取模块中的 StatisticId */
    public static String resolveChannelStatistic(String channelStatistic, Channel channel) {
        // The value is filled only when it is empty and a channel is known. A search channel uses
        // the srhkey id plus "_" plus the channel name, passed through cleanKey; any other channel
        // uses its id.
        if (TextUtils.isEmpty(channelStatistic)
                && channel != null) {
            if ("search".equals(channel.getType())) {
                channelStatistic = BackgroundCleaner.cleanKey(StatisticUtil.SpecialPageId.srhkey.toString() + "_" + channel.getName());
            } else {
                channelStatistic = channel.getId();
            }
        }
        return channelStatistic;
    }

    /** 是否跳过曝光统计 */
    private boolean filterExposure(ChannelItemBean data) {
        // 排除跑马灯
        String type = data.getType();
        // Cards of these four types are skipped by their item type alone.
        if ("marquee".equals(type)
                || "videoshortlist".equals(type)
                || "soleMarqueeList".equals(type)
                || "phtvsolemarqlist".equals(type)) {
            return true;
        }
        String viewFromStyle = data.getViewFromStyle();
        // A focustopiclist view style is also skipped.
        if ("focustopiclist".equals(viewFromStyle)) {
            return true;
        }
        // 快讯少于3条的情况
        if ("fastmessagescroll3".equals(viewFromStyle)
                && data.getMarqueeList() != null
                && !data.getMarqueeList().isEmpty()
                && data.getMarqueeList().size() < 3) {
            // A fastmessagescroll3 card is skipped only when its marquee list holds 1 or 2
            // entries; a null or empty list, or 3 or more entries, is reported.
            return true;
        }
        return false;
    }

    /**
     * 构建position
     */
    public static String buildExposurePosition(Channel channel, ItemData data, int index) {
        // Without data, the position is just the index, e.g. 5 gives "5".
        if (data == null) {
            return String.valueOf(index);
        }
        // 短视频频道一行两个，位置为 行_列
        if (channel != null && "shortvideo".equals(channel.getType())) {
            // Two cards per row give row_column; e.g. index 5 gives "2_1".
            return index / 2 + "_" + index % 2;
        } else {
            String rnum;

            // 部分卡片自带统计位置
            rnum = data.getStatisticPosition();
            // The card's own statistic position wins; only when it is null or "" is the index
            // used.
            if (TextUtils.isEmpty(rnum)) {
                rnum = String.valueOf(index);
            }
            // 仅仅 channelItemBean 卡片可以有统计标签
            ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(data);
            if (channelItemBean == null) {
                return rnum;
            }
            // 视频详情页推荐带统计标签
            if (channel != null
                    && "video_detail".equals(channel.getName())
                    && EmptyUtils.isNotEmpty(channelItemBean.getStatisticTag())) {
                // On the video detail page, a card with a tag returns tag + "_" + rnum right away,
                // so the weibo suffix below is never added there.
                return channelItemBean.getStatisticTag() + "_" + rnum;
            }
            if (channel != null && "video_collection_detail".equals(channel.getName())) {
                // On the video collection detail page, the t79 tag is always used, whatever tag
                // the card carries.
                return StatisticUtil.TagId.t79.toString() + "_" + rnum;
            }
            // 微博样式卡片带子项时追加子标签
            if ("wbsingletext".equals(channelItemBean.getViewFromStyle())
                    || "wbtextimg".equals(channelItemBean.getViewFromStyle())
                    || "wbcommitbigimg".equals(channelItemBean.getViewFromStyle())
                    || "wbnineblock".equals(channelItemBean.getViewFromStyle())
                    || "wbcommitvideobigimg".equals(channelItemBean.getViewFromStyle())) {
                // Weibo-style cards with a sub item get "_0" appended, e.g. "4" becomes "4_0".
                if (channelItemBean.getSubItem() != null) {
                    rnum += "_0";
                }
            }
            // 有统计标签时加在位置前
            String statisticTag = channelItemBean.getStatisticTag();
            if (!TextUtils.isEmpty(statisticTag)) {
                // The tag is prefixed only if rnum does not already contain it; e.g. tag "t1" with
                // rnum "7_0" gives "t1_7_0", and a second prefix is never added.
                if (!TextUtils.isEmpty(statisticTag) && !rnum.contains(statisticTag)) {
                    rnum = statisticTag + "_" + rnum;
                }
            }
            return rnum;
        }
    }

}
