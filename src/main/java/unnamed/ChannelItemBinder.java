/*
 * Binds one channel list item to its view holder by delegating to a render handler chosen from the
 * item's adapter type in the constructor. bindView hands the stored listeners and the channel to
 * that handler and lets it render. It then adds statistics fields, special click handling and an
 * exposure report for the converted item. When no handler exists for the type, createHolder
 * returns null, bindView does nothing and getLayoutRes throws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.controller.BaseMediaController;

/**
 * 将itembean转换为VH条目的转换器
 */
@Deprecated
public class ChannelItemBinder extends BaseChannelItem2<ItemData<ChannelItemBean>> {

    private Channel channel;
    private String channelStatistic;
    private BaseChannelItem holderFactory;
    private BaseChannelItem.ActionCallback holderListener;
    private RecyclerViewHolderListener clickListener;
    private BaseMediaController.VideoControllerListener mediaListener;
    private CustomMediaPlayer.PlayerListener actionListener;
    private ChannelVideoPlayer itemListener;

    public ChannelItemBinder(ItemData<ChannelItemBean> data, Channel channel, String channelStatistic, BaseChannelItem.ActionCallback holderListener,
                             RecyclerViewHolderListener clickListener, BaseMediaController.VideoControllerListener mediaListener,
                             CustomMediaPlayer.PlayerListener actionListener) {
        // super(data) must come first, because initTypeHandler reads the view type from getData().
        super(data);
        if (channel == null) {
            // A null channel falls back to the detail channel of a new DocDetailParams.
            channel = new DocDetailParams().getDetailChannel();
        }
        this.channel = channel;
        this.channelStatistic = channelStatistic;
        this.holderListener = holderListener;
        this.clickListener = clickListener;
        this.mediaListener = mediaListener;
        this.actionListener = actionListener;
        initTypeHandler();
    }

    /**
     * 根据条目样式，初始化转换逻辑
     */
    private void initTypeHandler() {
        // May be null for an unsupported type, which the null checks in createHolder, getLayoutRes
        // and bindView handle.
        holderFactory = RenderHandlerFactory.createRenderHandler(getViewType());
    }

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        if (holderFactory != null) {
            return holderFactory.createHolder(itemView);
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        if (holderFactory == null) {
            throw new RuntimeException("init error type, type-id is " + getAdapterType());
        }
        return holderFactory.getLayoutRes();
    }

    @Override
    public int getViewType() {
        return getData().getItemAdapterType();
    }

    @Override
    public void bindView(Context context, View view, BaseChannelViewHolder holder, int position, String widgetId) {
        if (holderFactory == null) {
            return;
        }
        ItemData<ChannelItemBean> datav2 = getData();
        // Callbacks are set before bind so the handler has them while rendering this item.
        holderFactory.setItemCallback(clickListener);
        holderFactory.setControllerListener(mediaListener);
        holderFactory.setStateListener(actionListener);
        holderFactory.setMediaCallback(itemListener);
        holderFactory.registerCallback(channel, holderListener);
        ChannelItemContext itemContext = new ChannelItemContext(context, view, position, holder, datav2, channel);
        holderFactory.bind(itemContext, null);
        // A null conversion skips statistics, click handling and the exposure report.
        ChannelItemBean item = ModuleDataUtils.toChannelItemBean(datav2);
        if (item == null) {
            return;
        }
        applySubItemStatistic(item, position);
        if (channel != null && "video_detail".equals(channel.getName())) {
            if (item.getLink() != null && "phvideo".equals(item.getLink().getType())) {
                view.setOnClickListener(v -> {
                    onVideoClick(position, v);
                });
            }
        }
        // A topic load-more item gets its own click and is not reported as exposed. When it also
        // matches the video case above, this listener replaces that one.
        if (item.getStyle() != null && "topicloadmore".equals(item.getStyle().getView())) {
            view.setOnClickListener(v -> {
                onTopicLoadMoreClick(position, v);
            });
        } else {
            reportExposure(context, item, position);
        }
    }

    /**
     * listener is inherited from the base class; clicks are dropped when it is null.
     */
    private void onVideoClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, v, this, position);
        }
    }

    private void onTopicLoadMoreClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(v, v, this, position);
        }
    }

    /**
     * Ads report through AdExposureReporter, by pid alone when the ad id is empty. Other items
     * build a position value: the optional statistic tag plus an underscore, then the statistic
     * position or the adapter position, plus _0 when a sub item exists. For example, tag abc and
     * position 4 with a sub item give abc_4_0. In the video_detail channel, the value becomes the
     * t51 tag string followed by _4. Non-ad items need a non-null link, since its type is read
     * directly.
     */
    private void reportExposure(Context context, @NonNull ChannelItemBean item, int position) {
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
            if (TextUtils.isEmpty(item.getAdId())) {
                AdExposureReporter.reportAdShowWithTime(item.getPid(), context, InfoFlowManager.getPicShowType(item), channelStatistic);
            } else {
                AdExposureReporter.reportExposureWithTime(item.getAdId(), item.getPid(), item.getPvurls(), channel, InfoFlowManager.getPicShowType(item), channelStatistic);
            }
        } else {
            String CH = "";
            if (!TextUtils.isEmpty(item.getStatisticTag())) {
                CH = item.getStatisticTag() + "_";
            }
            String positionStr = item.getStatisticPosition();
            if (TextUtils.isEmpty(positionStr)) {
                positionStr = String.valueOf(position);
            }
            String positionValue = CH + positionStr;
            ChannelItemBean subItem = item.getSubItem();
            if (subItem != null) {
                positionValue += "_0";
            }
            if (channel != null) {
                String channelId = channel.getName();
                if ("video_detail".equals(channelId)) {
                    positionValue = "";
                    positionValue += StatisticUtil.TagId.t51.toString();
                    positionValue += "_" + positionStr;
                }
            }
            NormalExposure.newNormalExposure()
                    .addDocID(item.getStaticId())
                    .addPosition(positionValue)
                    .addSrc(InfoFlowManager.getSubscribeCateid(item))
                    .addChannelStatistic(channelStatistic)
                    .addEditorType(item.getReftype())
                    .addRecomToken(item.getRecomToken())
                    .addSimid(item.getSimId())
                    .addShowtype(InfoFlowManager.getPicShowType(item))
                    .addPayload(item.getPayload())
                    .addPagetype(InfoFlowManager.getPageTypeName(item.getLink().getType()))
                    .start();
        }
    }

    /**
     * Gives the sub item the t70|t72 statistic tag and sets its link's rnum to the position plus
     * _1, for example 4_1, the counterpart of the _0 that reportExposure appends for the parent.
     * The link's page statistic bean must be non-null, and items without a sub item are left
     * unchanged.
     */
    private void applySubItemStatistic(ChannelItemBean item, int position) {
        if (item == null) {
            return;
        }
        String positionStr = item.getStatisticPosition();
        if (TextUtils.isEmpty(positionStr)) {
            positionStr = String.valueOf(position);
        }
        ChannelItemBean head = item.getSubItem();
        String tagId;
        if (head != null) {
            tagId = StatisticUtil.TagId.t70.toString() + "|" + StatisticUtil.TagId.t72.toString();
            head.setStatisticTag(tagId);
            Extension extension = head.getLink();
            if (extension != null) {
                extension.getPageStatisticBean().setRnum(positionStr + "_1");
            }
        }
    }
}
