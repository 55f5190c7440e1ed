/*
 * Renders a "big topic" block: a header followed by child rows, each built by passing a child bean
 * to its own render handler and adding the child's view to bigTopicItem. bindTopic picks one
 * source in a fixed order: newsList, then relation, then docs, and otherwise the topic bean itself
 * drawn as a single doc row. The header is either a plain title row, a followable uploader row, or
 * a banner image framed by colored lines. ChannelFragmentFactory.topicAdvIdSet is a static set
 * shared with other code. Topics whose ids are in it show all children, while other topics hide
 * children beyond showNewNum until "more" is tapped. That tap adds the id, reveals the children
 * after 350 ms and saves the set to the object cache.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TopicChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class TopicWrapAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Replaced with a new instance on every bindTopic call. recordAdPosition does nothing until
     * the first bind has created it.
     */
    private AdClickPositionRecorder adClickRecorder;

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    /**
     * bindViews and bindTopic cast itemHolder to TopicChannelViewHolder, so createHolder must keep
     * returning this type.
     */
    public TopicChannelViewHolder findHeaderLayout(View view) {
        return new TopicChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        bindTopic(context, (TopicChannelViewHolder) itemHolder, item, channel, getCallback(channel), position);

        // A dislike button is attached only when newsList or relation has entries, which is the
        // bindNewsList path. The docs and single-doc layouts get none.
        if (!item.getNewsList().isEmpty() || !item.getRelation().isEmpty()) {
            ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data,
                    context, position, channel);
        }

    }

    /**
     * ***************************大专题渲染*******************************************
     **/
    private void bindTopic(final Context context, final TopicChannelViewHolder holder,
                           final ChannelItemBean item,
                           final Channel channel, final BaseChannelItem.ActionCallback callback,
                           final int position) {
        ChannelItemRenderUtil.applyNightTint(context, holder.bigTopicTopAd);

        // setPadding works in pixels, so the "more" label is pulled up by 3 px, not 3 dp.
        holder.bigTopicMoreText.setPadding(0, -3, 0, 0);

        adClickRecorder = new AdClickPositionRecorder();
        // The recorder is tied to the whole item view. Every recordAdPosition call after this
        // feeds it another bean's link.
        adClickRecorder.recordTouchXY(holder.itemView);

        // Both newsList and the relation list go through filterNulls.
        if (!item.getNewsList().isEmpty()) {
            // newsList takes priority over relation even when both have entries.
            bindNewsList(context, holder, item, filterNulls(item.getNewsList()), channel, callback, position);
        } else if (!item.getRelation().isEmpty()) {
            bindNewsList(context, holder, item, filterNulls(item.getRelation()), channel, callback, position);
        } else if (!item.getDocs().isEmpty()) {
            bindDocs(context, holder, item, channel, callback, position);
        } else {
            bindSingleDoc(context, holder, item, channel, callback, position);
        }
    }

    private void bindNewsList(final Context context, final TopicChannelViewHolder holder,
                              final ChannelItemBean item,
                              final List<ChannelItemBean> list, final Channel channel,
                              final BaseChannelItem.ActionCallback callback,
                              final int position) {
        // Resets header parts that bindDocs or bindSingleDoc may have changed on the same holder.
        holder.bigTopicTopMsg.setVisibility(View.VISIBLE);
        holder.topDriveLine.setVisibility(View.GONE);
        holder.bottomDriveLine.setVisibility(View.GONE);
        boolean isZmtStyle = isZmtStyle(item);
        // The "more" button shows only when the style's showMore is exactly "1". Its final
        // visibility is read again later to build the ValueHolder for line themes.
        if (item.getStyle() != null && TextUtils.equals(item.getStyle().getShowMore(), "1")) {
            holder.bigTopicMore.setVisibility(View.VISIBLE);
        } else {
            holder.bigTopicMore.setVisibility(View.GONE);
        }
        holder.bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.day_F7F7F7_night_17171A));

        holder.bigTopicMoreText.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));

        // Without a banner picture the header has two forms. A "zmtlist" style shows the uploader
        // row with a follow button, and any other style shows a single tappable title line.
        if (TextUtils.isEmpty(item.getBigTopicAdPic())) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.bigTopicTopAd.setVisibility(View.GONE);
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.GONE);
            // The cast requires bigTopicTopMsg to sit inside a LinearLayout in big_topic_wrap.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bigTopicTopMsg.getLayoutParams();
            if(isZmtStyle){
                params.bottomMargin = 0;
                holder.spaceLine.setVisibility(View.GONE);
                holder.spaceItem.setVisibility(View.GONE);
                holder.zmtListRoot.setVisibility(View.VISIBLE);
                holder.singleLineContainer.setVisibility(View.GONE);
                bindSubscribe(context,holder,channel,item,statisticPosition);
            } else {
                // A negative bottom margin of 3 dp pulls the list up under the title row.
                params.bottomMargin = DensityUtil.dpToPx(-3f);
                holder.spaceLine.setVisibility(View.VISIBLE);
                holder.spaceItem.setVisibility(View.GONE);
                holder.zmtListRoot.setVisibility(View.GONE);
                holder.singleLineContainer.setVisibility(View.VISIBLE);
                holder.bigTopicTitle.setText(Html.fromHtml(item.getTitle()));
                holder.bigTopicTitle.setVisibility(View.VISIBLE);
                LayoutUtils.setTitleTextSize(holder.bigTopicTitle);

                // The delete controls are made visible only when the channel allows negative
                // feedback. The banner branch hides them explicitly.
                if (channel != null && channel.isShowNegativeFeedback()) {
                    holder.deleteWrap.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }
                recordAdPosition(item);
                // Tapping the title line dispatches the topic click with bigTopicMore as the view
                // (see onMoreClick), not with the tapped row.
                holder.singleLineContainer.setOnClickListener(v -> onMoreClick(context, item, channel, holder, v));
                ChannelItemRenderUtil.bindStyleTag(context, item.getStyle(), holder.singleLineTagLayout,
                        holder.singleLinePicture, holder.singleLineTagText);
            }
            holder.bigTopicTopMsg.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams topMsgParams = (LinearLayout.LayoutParams) holder.bigTopicTopMsg.getLayoutParams();
            LinearLayout.LayoutParams topAdParams = (LinearLayout.LayoutParams) holder.bigTopicTopAd.getLayoutParams();
            // For the "uploader" view type, the banner height comes from bigTopicPicHeight in dp.
            // For example, "120" gives 120 dp, while "0", "-5" or "abc" keep the 51 dp default. If
            // the field is empty, the height is also 51 dp.
            if(item.getStyle() != null && TextUtils.equals(item.getStyle().getViewType(),"uploader")){
                String topImageHeight =  item.getBigTopicPicHeight();
                if(!TextUtils.isEmpty(topImageHeight)) {
                    int h = 51;
                    try {
                        int value = Integer.parseInt(topImageHeight);
                        if(value > 0){
                            h = value;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // applyDimension converts dp to pixels. At a display density of 3.0, a height
                    // of 120 becomes 360 px.
                    topAdParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) h,
                            context.getResources().getDisplayMetrics());
                }else{
                    topAdParams.height = DensityUtil.dpToPx(51);
                }
                holder.spaceItem.setVisibility(View.GONE);
                topMsgParams.bottomMargin = 0;
            } else {
                // Other banner styles overlap the header by 11 dp and keep a fixed 51 dp banner.
                // spaceItem is INVISIBLE, not GONE, so it still takes up its space.
                topMsgParams.bottomMargin = DensityUtil.dpToPx(-11f);
                topAdParams.height = DensityUtil.dpToPx(51);
                holder.spaceItem.setVisibility(View.INVISIBLE);
            }
            holder.bigTopicTopAd.setLayoutParams(topAdParams);
            holder.bigTopicTopMsg.setLayoutParams(topMsgParams);

            holder.bigTopicTitle.setVisibility(View.GONE);
            holder.singleLineContainer.setVisibility(View.GONE);
            holder.deleteWrap.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);

            holder.bigTopicTopAd.setVisibility(View.VISIBLE);
            holder.spaceLine.setVisibility(View.GONE);
            try {
                // Any parse failure is swallowed, including a malformed or missing color string.
                // The lines then keep their earlier backgrounds, with bottomLine keeping the
                // default color set above.
                int borderColor = Color.parseColor(item.getBigTopicBorderColor());
                holder.leftLine.setBackgroundColor(borderColor);
                holder.rightLine.setBackgroundColor(borderColor);
                holder.bottomLine.setBackgroundColor(borderColor);
            } catch (Exception exc) {
            }
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);
            holder.bigTopicTopAd.setImageUrl(item.getBigTopicAdPic());
            // The banner click passes the adapter position, turned into a string, as the source id
            // instead of statisticPosition.
            holder.bigTopicTopAd.setOnClickListener(v -> onTopicClick(context, item, channel, position, v));
        }

        // A non-empty showMoreText from the style replaces the default "more" label from
        // resources.
        if (item.getStyle() != null && !TextUtils.isEmpty(item.getStyle().getShowMoreText())) {
            holder.bigTopicMoreText.setText(item.getStyle().getShowMoreText());
        } else {
            holder.bigTopicMoreText.setText(R.string.big_topic_more);
        }
        holder.bigTopicMoreText.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));
        LayoutUtils.setLargeTextSize(holder.bigTopicMoreText);
        holder.bigTopicMoreArrow.setImageResource(R.drawable.big_topic_more_small_new);

        // Clears earlier children so that rebinding a recycled holder does not add rows twice.
        holder.bigTopicItem.removeAllViews();
        /*给大专题下面的列表页设置显示条数和间隔*/
        int showNews = item.getShowNewNum();
        // showNews is how many children stay visible, and 0 means all of them. A topic whose id is
        // already in the shared set counts as expanded and shows every child. For example, with
        // showNewNum 3 and five children, indices 3 and 4 start hidden unless the id is in the
        // set.
        if(!TextUtils.isEmpty(item.getId()) && ChannelFragmentFactory.topicAdvIdSet.contains(item.getId())){
            showNews = 0;
        }

        // Line themes are applied to the list before any child is bound, so each child adapter
        // sees its final bottom-line style. Whether "more" is hidden is passed in as well.
        ValueHolder valueHolder = new ValueHolder(0, holder.bigTopicMore.getVisibility() == View.GONE);
        LineThemeHelper.applyLineThemes(list, valueHolder);
        for (int i = 0; i < list.size(); i++) {
            ChannelItemBean itemBean = list.get(i);
            // Unknown adapter types are skipped, but i still counts them. Statistic suffixes and
            // the showNews cut-off therefore use the index in the original list.
            BaseChannelItem adapter = RenderHandlerFactory.createRenderHandler(itemBean.getAdapterType());
            if (adapter == null) {
                continue;
            }
            final BaseChannelViewHolder childHolder = ChannelHolderFactory.createCustomViewHolder(holder.bigTopicItem, adapter);
            if (childHolder == null) {
                continue;
            }
            if (!TextUtils.isEmpty(statisticPosition)) {
                // Gives each child a position derived from the parent's. For example, "4" becomes
                // "4_0", "4_1" and so on.
                itemBean.setStatisticPosition(statisticPosition + "_" + i);
            }
            adapter.registerCallback(channel,callback);
            adapter.bind(new ChannelItemContext(context, childHolder.itemView,position,childHolder,itemBean,channel), null);

            // An exposure is reported for every bound child, including those hidden by the
            // showNews limit below.
            NormalExposure.newNormalExposure()
                    .addDocID(itemBean.getStaticId())
                    .addPosition(statisticPosition + "_" + i)
                    .addChannelStatistic(channel == null ? "" : channel.getId())
                    .addEditorType(itemBean.getReftype())
                    .addRecomToken(itemBean.getRecomToken())
                    .addSimid(itemBean.getSimId())
                    .addSrc(InfoFlowManager.getSubscribeCateid(itemBean))
                    .addShowtype(InfoFlowManager.getPicShowType(itemBean))
                    .addPayload(itemBean.getPayload())
                    .addPagetype(InfoFlowManager.getPageTypeName(itemBean.getLink().getType()))
                    .start();
            // Hidden children are still added to the container so that revealChildren can show
            // them later without binding them again.
            if(showNews > 0 && i >= showNews){
                childHolder.itemView.setVisibility(View.GONE);
            }
            holder.bigTopicItem.addView(childHolder.itemView);
        }

        recordAdPosition(item);
        // The click type "zmtlist" or "list" sends a "more" tap down ItemClickListener's dispatch
        // branch instead of its search branch.
        holder.bigTopicMore.setOnClickListener(new ItemClickListener(context, item, null, channel, isZmtStyle ? "zmtlist" : "list", statisticPosition){
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                super.onClick(view);
                // The normal dispatch runs first, then the topic is marked as expanded and its
                // hidden rows are revealed.
                revealAfterDelay(item, holder.bigTopicItem);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the uploader row from the item's SubscribeBean and returns early if there is none. The
     * avatar and the name become clickable only when the logo and the title are non-empty. The
     * follow icon shows the state SubscribeManager reports at bind time.
     */
    private void bindSubscribe(Context context, TopicChannelViewHolder holder, Channel channel, ChannelItemBean item,
                               String statisticPosition) {
        SubscribeBean subscribe = item.getSubscribe();
        if(subscribe == null){
            return;
        }
        String url = subscribe.getLogo();
        recordAdPosition(item);
        String fid = subscribe.getFollowId();
        String type = subscribe.getType();
        View.OnClickListener listener = v -> onSubscribeClick(item, channel, statisticPosition, v);
        if(!TextUtils.isEmpty(url)){
            holder.userHeadLayout.setUrls(url, "", "");
            holder.userHeadLayout.setOnClickListener(listener);
        }
        if(!TextUtils.isEmpty(item.getTitle())){
            holder.zmtName.setText(Html.fromHtml(item.getTitle()));
            holder.zmtName.setOnClickListener(listener);
        }
        if (SubscribeManager.isFollowed(fid)) {
            holder.channelCheckbox.setImageResource(R.drawable.iv_followed_top);
        } else {
            holder.channelCheckbox.setImageResource(R.drawable.iv_follow_top);
        }
        // The follow id and type are captured at bind time. The current follow state is read again
        // on each tap.
        holder.checkBoxContent.setOnClickListener(v -> toggleFollow(fid,item,holder,context,type,v));
    }

    private static void onSubscribeClick(ChannelItemBean bean, Channel channel, String statisticPosition, View v) {
        ChannelItemRenderUtil.dispatchItemClick(v.getContext(), bean, null, channel, v, statisticPosition);
    }

    private void toggleFollow(String fid, final ChannelItemBean item, TopicChannelViewHolder holder, Context context,
                              String type, View v) {
        // The state read here decides both the request and the outcome. For example, if the
        // uploader is already followed, the tap unsubscribes and, on success, the icon changes to
        // iv_follow_top.
        final boolean isFollowed = SubscribeManager.isFollowed(fid);
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                ActionStatistic.Builder builderStatistics = new ActionStatistic.Builder();
                builderStatistics.addId(item.getFollowid());

                if(isFollowed) {
                    builderStatistics.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builderStatistics.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }

                // The source field holds the item name, URL-encoded as UTF-8.
                builderStatistics.addSrc(StringUtil.encodeGetParamsByUTF_8(item.getName()));
                builderStatistics.builder().runStatistics();
                holder.channelCheckbox.setImageResource(isFollowed ? R.drawable.iv_follow_top : R.drawable.iv_followed_top);
                // A local broadcast lets in-process receivers refresh follower counts after a
                // successful change.
                Intent intent=new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // A failure leaves the icon and the statistics untouched.
            @Override
            public void onFailure() {

            }
        };
        // Subscribing goes through a params bean that carries the same callback and the item's
        // statistic id.
        if (!isFollowed) {
            SubParamsBean paramsBean = new SubParamsBean();
            paramsBean.setContext(v.getContext());
            paramsBean.setFollowId(fid);
            paramsBean.setType(type);
            paramsBean.setStatisticId(item.getStaticId());
            paramsBean.setCallback(callback);
            SubscribeManager.subscribeWithToast(paramsBean);
        } else {
            SubscribeManager.unsubscribe(fid,callback,true);
        }
    }

    private boolean isZmtStyle(ChannelItemBean item) {
        // Only an exact, case-sensitive "zmtlist" view value counts.
        return item != null && item.getStyle() != null
                && item.getStyle().getView() != null && TextUtils.equals("zmtlist",item.getStyle().getView());
    }

    private void revealAfterDelay(@NonNull ChannelItemBean itemBean, @NonNull ViewGroup container) {
        // The id is added right away, so a rebind of this topic before or after the delay sets
        // showNews to 0 and shows every child.
        if(!TextUtils.isEmpty(itemBean.getId())) {
            ChannelFragmentFactory.topicAdvIdSet.add(itemBean.getId());
        }
        // After 350 ms every child currently in the container is made visible, including any
        // rebound in the meantime.
        container.postDelayed(() -> revealChildren(container), 350L);
    }

    private static void revealChildren(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if(child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
        // Saves the whole shared id set into the request queue's object cache under a fixed key.
        IfengNewsApp.getInstance().getRequestQueue().getObjectCache()
                .save("https://api.news.example/ClientNews?id=unfolded_id_file", ChannelFragmentFactory.topicAdvIdSet);
    }

    /**
     * Builds rows from item.getDocs(). Only entries with adapter type 0 are drawn, and each one
     * gets a new Extension link made from its own type and url, replacing any link it had before.
     */
    private void bindDocs(final Context context, final TopicChannelViewHolder holder,
                          final ChannelItemBean item,
                          final Channel channel, final BaseChannelItem.ActionCallback callback,
                          final int position) {
        holder.bigTopicTopMsg.setVisibility(View.VISIBLE);
        holder.topDriveLine.setVisibility(View.VISIBLE);
        holder.bottomDriveLine.setVisibility(View.VISIBLE);
        holder.bigTopicMore.setVisibility(View.VISIBLE);
        holder.leftLine.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.rightLine.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.bottomLine.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        final List<ChannelItemBean> list = item.getDocs();

        holder.bigTopicTitle.setVisibility(View.GONE);
        holder.bigTopicTopAd.setVisibility(View.GONE);
        holder.leftLine.setVisibility(View.GONE);
        holder.rightLine.setVisibility(View.GONE);
        // topLine was set GONE above and becomes VISIBLE here, and since the last call wins, the
        // docs layout shows a top line.
        holder.topLine.setVisibility(View.VISIBLE);

        // The topic title is inserted into the big_topic_recommend_more format string.
        holder.bigTopicMoreText.setText(String.format(context.getString(R.string.big_topic_recommend_more),
                item.getTitle()));

        holder.topDriveLine.setVisibility(View.GONE);

        holder.bigTopicItem.removeAllViews();
        int mListSize = list.size();
        for (int i = 0; i < mListSize; i++) {
            final ChannelItemBean itemBean = list.get(i);
            if(itemBean == null){
                continue;
            }else if (itemBean.getAdapterType() != 0) {
                continue;
            }
            Extension extension = new Extension();
            extension.setType(itemBean.getType());
            extension.setUrl(itemBean.getUrl());
            itemBean.setLink(extension);
            // adapterType is always 0 here because of the filter above.
            BaseChannelItem adapter = RenderHandlerFactory.createRenderHandler(itemBean.getAdapterType());
            if (adapter == null) {
                continue;
            }
            final BaseChannelViewHolder childHolder = ChannelHolderFactory.createCustomViewHolder(holder.bigTopicItem, adapter);
            if (childHolder == null) {
                continue;
            }
            // Only the final index is checked. If the last doc was skipped for a null bean, a
            // non-zero type or a missing adapter, no row has its bold bottom line turned into
            // "none".
            if(i == mListSize - 1 && TextUtils.equals(itemBean.getBottomLineTheme().getBottomLineStyle(),"bold")){
                itemBean.getBottomLineTheme().setBottomLineStyle("none");
            }

            if (!TextUtils.isEmpty(statisticPosition)) {
                itemBean.setStatisticPosition(statisticPosition + "_" + i);
            }
            adapter.registerCallback(channel,callback);
            adapter.bind(new ChannelItemContext(context, childHolder.itemView,position,childHolder,itemBean,channel), null);
            recordAdPosition(itemBean);
            // This listener replaces any click handler the child adapter set. It uses click type
            // "doc", and the title view is looked up by id inside the child.
            childHolder.itemView.setOnClickListener(new ItemClickListener(context, itemBean, (TextView) childHolder.itemView
                    .findViewById((R.id.channel_left_text)), channel, "doc", statisticPosition));
            holder.bigTopicItem.addView(childHolder.itemView);
        }
        // Removes click handlers these lines may still hold from an earlier bind of the same
        // holder.
        holder.topLine.setOnClickListener(null);
        holder.bottomLine.setOnClickListener(null);
        recordAdPosition(item);
        // With click type "doc", a "more" tap goes to ItemClickListener's search branch, which
        // searches by the topic title.
        holder.bigTopicMore.setOnClickListener(new ItemClickListener(context, item, null, channel, "doc", statisticPosition));
    }

    /**
     * Draws the topic bean itself with the default adapter type 0. Every header and frame part is
     * hidden, and the parent statisticPosition is used without an index suffix.
     */
    private void bindSingleDoc(final Context context, final TopicChannelViewHolder holder,
                               final ChannelItemBean item, final Channel channel,
                               final BaseChannelItem.ActionCallback callback, final int position) {
        holder.zmtListRoot.setVisibility(View.GONE);
        holder.bigTopicTopMsg.setVisibility(View.GONE);
        holder.spaceItem.setVisibility(View.GONE);
        holder.leftLine.setVisibility(View.GONE);
        holder.rightLine.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.GONE);
        holder.bigTopicMore.setVisibility(View.GONE);
        holder.topDriveLine.setVisibility(View.GONE);
        holder.bottomDriveLine.setVisibility(View.GONE);
        // 填充doc
        ViewUtils.removeAllChildren(holder.bigTopicItem);
        BaseChannelItem adapter = RenderHandlerFactory.createRenderHandler(0);
        if (adapter == null || item == null) {
            return;
        }

        final BaseChannelViewHolder childHolder = ChannelHolderFactory.createCustomViewHolder(holder.bigTopicItem, adapter);
        if (childHolder == null) {
            return;
        }
        if (!TextUtils.isEmpty(statisticPosition)) {
            item.setStatisticPosition(statisticPosition);
        }
        adapter.registerCallback(channel, callback);
        adapter.bind(new ChannelItemContext(context, childHolder.itemView, position, childHolder, item, channel), null);
        holder.bigTopicItem.addView(childHolder.itemView);
    }

    private void onMoreClick(Context context, ChannelItemBean item, Channel channel, TopicChannelViewHolder holder, View v) {
        // The statistic source view is bigTopicMore, not the row that was actually tapped.
        ChannelItemRenderUtil.dispatchItemClick(context, item,null, channel, holder.bigTopicMore, statisticPosition);
    }

    private static void onTopicClick(Context context, ChannelItemBean item, Channel channel, int position, View v) {
        ChannelItemRenderUtil.dispatchItemClick(context, item, null,channel, v, String.valueOf(position));
    }

    private void recordAdPosition(ChannelItemBean item) {
        // Does nothing until bindTopic has created the recorder.
        if (adClickRecorder == null) {
            return;
        }
        adClickRecorder.parseLinkForChannelItemBean(item);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.big_topic_wrap;
    }

    /**
     * Chooses its action by the id of the clicked view. For big_topic_more, "list" and "zmtlist"
     * dispatch the bean, and any other click type opens a channel search for the bean's title
     * tagged t21. Every other view marks the link's page statistic with tag t20 and then
     * dispatches.
     */
    @NBSInstrumented
    static class ItemClickListener implements View.OnClickListener{

        private Channel channel;
        private ChannelItemBean bean;
        private Context context;
        private TextView titleView;
        private String clickType;
        private String sourceId;

        ItemClickListener(Context context, ChannelItemBean bean, TextView titleView, Channel channel, String clickType,String sourceId){
            this.channel = channel;
            this.bean = bean;
            this.context = context;
            this.titleView = titleView;
            this.clickType = clickType;
            this.sourceId = sourceId;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(v.getId() == R.id.big_topic_more){
                if ("list".equals(clickType) || "zmtlist".equals(clickType)) {
                    ChannelItemRenderUtil.dispatchItemClick(context, bean, titleView, channel, v, sourceId);
                } else {
                    // This branch reads channel.getId() directly, so it expects a non-null
                    // channel.
                    SearchTextUtil.openSearchChannel(context, bean.getTitle(), channel.getId(),
                            StatisticUtil.TagId.t21.toString());
                }
            }else{
                TextView clickTitle = (TextView) v.findViewById(R.id.channel_left_text);
                // Sets the tag only when both the bean and its link exist. The dispatch call that
                // follows still runs either way.
                if (bean != null && bean.getLink() != null) {
                    bean.getLink().getPageStatisticBean().setTag(StatisticUtil.TagId.t20.toString());
                }
                ChannelItemRenderUtil.dispatchItemClick(context, bean, (TextView) v.findViewById(R.id.channel_left_text), channel, v, sourceId);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
