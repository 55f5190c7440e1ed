package com.tortemex.news2.channel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.tortemex.news2.Config;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubItemInfo;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveExtBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.AutoSplitTextView;
import unnamed.ClickThrottle;
import unnamed.TimeFormatter;
import unnamed.VoteView;
import unnamed.DensityUtil;
import unnamed.LogUtil;
import unnamed.VoteListener;
import unnamed.PageRefUtil;
import unnamed.NumberFormatUtil;
import unnamed.ChannelJumpUtil;
import unnamed.ItemClickParams;
import unnamed.ActivityUtil;
import unnamed.TextViewStyler;
import unnamed.CateIdConverter;
import unnamed.ChannelChecker;

/**
 * 主要处理ListView 条目数据展现的相关逻辑.<br>
 */
public class ChannelItemRenderUtil {
    public static final String VIP_TAG = "vip";
    public static final int CODE_0 = 0;
    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_11_ALT = 11;
    public static final int CODE_219 = 219;
    /**
     * Evaluated once, when the class loads.
     */
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    public static boolean isMi4 = Build.MODEL.contains("MI 4");

    public static void handleItemClick(ItemClickParams params) {
        if (params == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {// 过滤多次点击
            return;
        }
        Context context = params.getContext();
        Object itemData = params.getItemData();
        TextView tvTitle = params.getTitleView();
        Channel channel = params.getChannel();
        params.isShowFreeFlowDialog();
        String position = params.getPosition();
        boolean isCmmentsShareToComment = params.isShareToComment();
        boolean isToCommentAndWrite = params.isToCommentAndWrite();
        // to comment and write implies share to comment, so both bundle flags are true and the
        // page opens directly at the comments.
        if (isToCommentAndWrite) {
            // to comment and write是share to comment的超集
            isCmmentsShareToComment = true;
        }
        String itemDataDocId = null;
        Bundle bundle = new Bundle();
        Extension itemExt = params.getExtension();
        if (itemData instanceof ChannelItemBean) {
            ChannelItemBean bean = ((ChannelItemBean) itemData);
            // Config is global, so this static id stays set until another item with a return label
            // is clicked.
            if (null != bean.getReturnLabel() && !bean.getReturnLabel().isEmpty() && bean.getReturnLabel().size() > 0) {
                Config.returnLabelStaticId = bean.getStaticId();
            }
            // A jump target passed in by the caller, such as a vote link, wins over the bean's own
            // link, but it takes over the ad click position recorder from the bean's link so the
            // ad click is still attributed to where the item was tapped.
            if (itemExt != null) {
                // 将条目自身链接的广告点击位置带到传入的跳转信息上
                Extension beanExt = bean.getLink();
                if (beanExt != null) {
                    itemExt.setAdClickPositionRecorder(beanExt.getAdClickPositionRecorder());
                }
            } else {
                itemExt = bean.getLink();
            }

            // With no jump target the method returns before setReadedTextColor, so the title keeps
            // its unread colour.
            if (itemExt == null) {
                return;
            }
            PageStatisticBean statisticBean = itemExt.getPageStatisticBean();

            // Each of these handlers may consume the click; when one does, no bundle is built, no
            // ad click is recorded and the item is not marked clicked or read.
            if (handleHikevAppClick(context, itemExt, bean)) {
                return;
            }
            if (handleAdClick(channel, itemExt, bean)) {
                return;
            }
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());

            bundle.putBoolean("extra.com.ifeng.news2.to_vote", params.isToVote());

            statisticBean.setReftype(toStatisticChannelId(bean.getReftype()));
            statisticBean.setRecomToken(bean.getRecomToken());
            statisticBean.setRnum(resolveStatisticPosition(position, itemExt, bean));
            statisticBean.setPayload(bean.getPayload());
            statisticBean.setShowtype(PageRefUtil.getShowType(bean));

            boolean isVideo = false;// 点击的是视频条目时, 赋值视频播放所需要的参数
            String type = itemExt.getType();
            if ("phvideo".equals(type)
                    || "videoPage".equals(type)
                    || "videoimmersion".equals(type)) {
                isVideo = true;
            }
            if (isVideo) {
                // 设置videolink用于拉取视频时使用
                itemExt.setPhVideo(bean.getPhvideo());
                // videoplay页面所需要的其它参数
                itemExt.setTitle(bean.getTitle());
                itemExt.setThumbnail(bean.getThumbnail());
            }

            if ((TextUtils.equals("videoimmersion", type)
                    || TextUtils.equals("videoimmersionbigimg", type)
            ) && bean.getShareInfo() != null) {
                itemExt.setShareInfo(bean.getShareInfo());
            }
            itemExt.setmCommentURL(bean.getCommentsUrl());
            // Static id priority: a videoSeries target uses its own id, otherwise the top label's
            // id when the click came from the top label, otherwise the bean's id.
            if (bean.getTopLabel() != null && bean.isClickFromTopLabel) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getTopLabel().getStaticId());
            } else {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", bean.getStaticId());
            }
            if (TextUtils.equals("videoSeries", type)) {
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemExt.getStaticId());
            }

            SubscribeBean subscribe = bean.getSubscribe();
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                if (!TextUtils.isEmpty(cateid)) {
                    cateid = CateIdConverter.convert(cateid);
                }
                statisticBean.setSrc(cateid);
            }

            // A web item whose deep link uses the youku scheme logs the click to both the action
            // statistic and the backend log.
            if ("web".equals(bean.getType()) &&
                    itemExt.getDplUrl() != null && itemExt
                    .getDplUrl().startsWith("youku:")) {
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.yk_click).builder()
                        .runStatistics();
                //生成新的框架日志
                ActionBean actionBean = new ActionBean();
                actionBean.setType(StatisticUtil.StatisticRecordAction.yk_click.toString());
                BackendStatistic.record(BackendStatistic.StatisticType.ACTION, actionBean);
            }
            if (!TextUtils.isEmpty(bean.getStatisticTag())) {
                statisticBean.setTag(bean.getStatisticTag());
            }
            // Short video and Kuaishou items reset the tag to the bean's statistic tag even when
            // it is empty, undoing the non-empty check above.
            if (TextUtils.equals(itemExt.getType(), "videoshortimg") || ChannelItemBean.isKuaiShouVideo(itemExt.getType())) {
                statisticBean.setRnum(resolveStatisticPosition(position, itemExt, bean));
                statisticBean.setTag(bean.getStatisticTag());
                statisticBean.setReftype(toStatisticChannelId(bean.getReftype()));
                itemExt.replacePlayingVideoItem(bean);
            }
            statisticBean.setSimid(bean.getSimId());
            //当前栏目名
            if (ChannelChecker.isValid(channel)) {
                statisticBean.setSw(channel.getName());
            }
            //直播条目跳转的是web类型
            if ("live".equals(bean.getStyleType()) && "web".equals(itemExt.getType())) {
                bundle.putBoolean("is_show_toolbar", false);
                bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
            }
            String title = bean.getTitle();
            // For wemedia items the jump title, when present, replaces the title and is also
            // passed as the media name.
            if ("wemedia".equals(bean.getType()) && !TextUtils.isEmpty(bean.getJumptitle())) {
                title = bean.getJumptitle();
            }
            bundle.putString("title", title);
            String pageFrom = "";
            if ("wemedia".equals(bean.getType()) && bean.getSubscribe() != null) {
                pageFrom = bean.getSubscribe().getRedirectTab();
            }
            bundle.putString("ifeng.we.media.page_from", pageFrom);
            bundle.putString("extra.com.ifeng.news2.thumbnail", bean.getThumbnail());
            if ("wemedia".equals(bean.getType()) || "phtvmedia".equals(bean.getType())) {
                bundle.putString("ifeng.we.media.cid", itemExt.getUrl());
                bundle.putString("ifeng.we.media.name", title);
            }
            if (TextUtils.equals("phtvmedia", itemExt.getType())) {
                bundle.putString("ifeng.we.media.cid", itemExt.getUrl());
            }
            String refer = buildClickUrl(context, channel, bean);
            // 设置跳转referer
            if (!TextUtils.isEmpty(refer)) {
                statisticBean.setRef(refer);
            }
            bundle.putBoolean("extra.com.ifeng.news2.from_share_to_comment", isCmmentsShareToComment);
            bundle.putBoolean("extra.com.ifeng.news2.to_comment_and_write", isToCommentAndWrite);
            if (isCmmentsShareToComment) {
                itemExt.setDirectToComment(true);
            }

            // This comes after the bean's statistic tag is applied, so a non-empty tag from the
            // caller overrides it.
            String tag = params.getClmsTag();
            if (!TextUtils.isEmpty(tag)) {
                statisticBean.setTag(tag);
            }

            bundle.putString("WEB_TYPE_STATISTIC_ID", bean.getStaticId());

            if ("commentManagerDetail".equals(type)) {
                itemExt.setTitle(bean.getTitle());
            }

            if ("audioplay".equals(type)) {
                bundle.putSerializable("audio_bean", bean);
            }

            if ("audiocate".equals(itemExt.getOrigin())) {
                bundle.putString("extra.com.ifeng.news2.from.page", "audiocate");
            }

            // Every bundle entry and statistic field must be set before this call; anything set
            // afterwards does not reach the opened page.
            ChannelJumpUtil.startPage(context, itemExt, 1, channel, bundle);

            // 用户偏好类条目不设置已读
            itemDataDocId = bean.getDocumentId();
            // Preference-picker items get a null doc id so setReadedTextColor does not mark them
            // read.
            if (TextUtils.equals("userPreference", bean.getType())
                    || TextUtils.equals("userPreferenceSex", bean.getType())) {
                itemDataDocId = null;
            }
            // Ad clicks from an item without a channel are recorded with an empty channel id.
            String channelId = channel != null ? channel.getId() : "";
            if (bean.isAd()) {
                String adId = bean.getAdId();
                String pid = bean.getPid();

                // A carousel ad reports the id and pid of its current material instead of the
                // bean's own.
                AdMaterial carouselAdvContent = bean.getCarouselAdvContent();
                if (carouselAdvContent != null) {
                    adId = carouselAdvContent.getAdId();
                    pid = carouselAdvContent.getPid();
                }
                recordAdClick(bean.getAsync_click(), itemExt, adId, pid, PageRefUtil.getShowType(bean), channelId);
            }
            bean.setHasClick(true);
        }
        // Data that is not a ChannelItemBean reaches here with a null doc id.
        setReadedTextColor(tvTitle, itemDataDocId);
    }

    public static void setTitleText(Context context, Object data, TextView tvTitle) {
        String title = "";
        int titleColor = getTitleColor(context);
        boolean textMonitorEnable = false;
        if (data instanceof ChannelItemBean) {
            ChannelItemBean channelItemBean = (ChannelItemBean) data;
            title = channelItemBean.getTitle();
            titleColor = channelItemBean.getTitleColor(context);
            textMonitorEnable = !TextUtils.isEmpty(channelItemBean.getQuery())
                    && tvTitle instanceof AutoSplitTextView;

        } else if (data instanceof SubscriptionCategoryInfo) {
            SubscriptionCategoryInfo info = (SubscriptionCategoryInfo) data;
            // Assumes the body list has at least one entry; the first entry's name is the title.
            title = info.getBody().get(0).getName();
            titleColor = info.getTitleColor(context);
        } else if (data instanceof SubItemInfo) {
            SubItemInfo info = (SubItemInfo) data;
            title = info.getName();
            titleColor = info.getTitleColor(context);
        }

        if (!TextUtils.isEmpty(title)) {
            // Line breaks are removed so the title renders as one flowing line.
            title = title.replace("\n", "").replace("\r", "");
        }

        tvTitle.setTextColor(titleColor);
        // When a search query is present the title is treated as HTML, with auto splitting turned
        // off so the markup is not split apart.
        if (textMonitorEnable) {
            ((AutoSplitTextView) tvTitle).setIsAutoSplitEnabled(false);
            tvTitle.setText(Html.fromHtml(title));
        } else {
            tvTitle.setText(title);
        }
        // The Mi 2 size is applied on an exact model match and the Mi 4 size on any model
        // containing "MI 4"; TextViewStyler runs last.
        if (isMi2) {
            // 小米2
            tvTitle.setTextSize(16.5f);
        }
        if (isMi4) {
            // 小米4
            tvTitle.setTextSize(16.2f);
        }
        TextViewStyler.applyTitleStyle(tvTitle);
    }

    public static boolean showCommentWriteFragment(Context context, ChannelItemBean itemBean, Channel channel, NormalCommentWriteFragment.CommentCallback listener) {
        // Returns false without showing anything when data is missing or the context cannot supply
        // a support fragment manager; callers fall back to the older comment flow.
        if (itemBean == null || channel == null) {
            return false;
        }
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        NormalCommentWriteFragment fragment = new NormalCommentWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_param_bean", buildCommentParam(itemBean, channel));

        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setRef(channel.getId());
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);

        fragment.setArguments(bundle);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "comment");
        fragment.setCommentCallback(listener);
        return true;
    }

    public static float parseFloatSafe(String str) {
        try {
            // Unparsable text yields 0, which cannot be told apart from a real 0.
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 根据广告数据，打开广告相应跳转链接，并记录广告点击
     *
     * @param context     上下文
     * @param recorder    点击位置记录
     * @param url         跳转url
     * @param videoAd     广告数据
     * @param channelName 栏目id
     */
    public static void openAdLink(Context context, AdClickPositionRecorder recorder, String url, VideoInfo videoAd, String channelName) {
        Extension ext = new Extension();
        if (recorder != null) {
            // The recorder fills the extension before the type and url are set, so those two
            // always come from the arguments.
            recorder.parseAdExtension(ext);
        }
        if (!TextUtils.isEmpty(url)) {
            ext.setType("web");
            ext.setUrl(url);
            if (videoAd != null) {
                ext.setPagemonitor_open(videoAd.getPageMonitorOpen());
                ext.setPagemonitor_close(videoAd.getPageMonitorClose());
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
            ChannelJumpUtil.openLink(context, ext, bundle);
        }
        // The ad click is recorded even when the url is empty and nothing is opened.
        if (null != videoAd) {
            if (channelName == null) {
                channelName = "";
            }
            recordAdClick(videoAd.getAsync_click(), ext,
                    videoAd.getId(), videoAd.getPid(),
                    videoAd.getShowType(),
                    channelName);
        }
    }

    public static void bindClickListener(Context context, Object data, TextView titleView, Channel channel, View clickView, String pos) {
        // The listener captures data, title view, channel and position as they are at bind time,
        // so a recycled view must be bound again.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindItemDefault(context, data, titleView, channel, v, pos);
            }
        });
    }

    public static void openWeMediaPage(Context context, Object obj, Channel channel, String defaultRef) {
        if (obj instanceof ChannelItemBean) {
            SubscribeBean subibe = ((ChannelItemBean) obj).getSubscribe();
            if (subibe == null || subibe.getLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", subibe.getCateid());
            bundle.putString("ifeng.we.media.type", subibe.getType());
            bundle.putString("ifeng.we.media.name", subibe.getCatename());
            bundle.putString("ifeng.we.media.desc", subibe.getDescription());
            bundle.putString("ifeng.we.media.page_from", subibe.getRedirectTab());
            bundle.putString("ifeng.we.media.video_source", subibe.getMiniVideoSource());
            Extension ext = subibe.getLink();
            PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
            // Without a channel the caller's default ref is used; both branches tag the jump as
            // t77.
            String ref = channel != null ? channel.getId() : defaultRef;
            pageStatisticBean.setRef(ref);
            pageStatisticBean.setTag(StatisticUtil.TagId.t77.toString());
            ChannelJumpUtil.startPage(context, ext, 1, channel, bundle);
        } else if (obj instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) obj;
            if (videoInfo.getWemediaLink() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.cid", videoInfo.getWemediaId());
            bundle.putString("ifeng.we.media.type", videoInfo.getWemediaType());
            // Empty or null name and description become "" in the bundle.
            bundle.putString("ifeng.we.media.name", TextUtils.isEmpty(videoInfo.getWemediaName()) ? "" : videoInfo.getWemediaName());
            bundle.putString("ifeng.we.media.desc", TextUtils.isEmpty(videoInfo.getWemediaDesc()) ? "" : videoInfo.getWemediaDesc());
            bundle.putString("ifeng.we.media.page_from", videoInfo.getWemediaRedirectTab());
            Extension ext = videoInfo.getWemediaLink();
            PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
            String ref = channel != null ? channel.getId() : defaultRef;
            pageStatisticBean.setRef(ref);
            pageStatisticBean.setTag(StatisticUtil.TagId.t77.toString());
            // The video branch opens the page without a channel even when one was given.
            ChannelJumpUtil.startPage(context, ext, 1, null, bundle);
        }
    }

    public static boolean isWeMediaSubscribe(ChannelItemBean channelItemBean) {
        if (channelItemBean != null && channelItemBean.getSubscribe() != null) {
            String type = channelItemBean.getSubscribe().getType();
            // Only these three subscribe types count as we-media.
            return TextUtils.equals("zmt", type)
                    || TextUtils.equals("weMedia", type)
                    || TextUtils.equals("vampire", type);
        }
        return false;
    }

    public static void openAdLinkForBean(Context context, ChannelItemBean channelItemBean, String url, VideoInfo videoAd, Channel channel) {
        AdClickPositionRecorder recorder = null;
        if (channelItemBean != null) {
            Extension link = channelItemBean.getLink();
            if (link != null) {
                recorder = link.getAdClickPositionRecorder();
            }
        }
        openAdLink(context, recorder, url, videoAd, channel != null ? channel.getId() : "");
    }

    public static boolean bindVoteView(Object data, TextView titleView, Channel channel, String pos, LinearLayout voteContainer, int marginTopDP, int marginBottomDP) {
        Context context;
        // Without a container nothing is cleared or hidden and false is returned.
        if (voteContainer != null) {
            context = voteContainer.getContext();
        } else {
            return false;
        }

        boolean showVoteResult = false;

        if (data instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) data;
            SurveyList voteInfo = bean.getVote();
            if (voteInfo != null && context != null) {
                boolean showSubmitInfo = TextUtils.equals(bean.getViewFromStyle(), "survey");
                VoteView vote = new VoteView(context, 0);
                vote.setVoteData(voteInfo, showSubmitInfo);
                // 投票视图为空时，清空并隐藏容器
                View voteView = vote.getView();
                if (voteView == null) {
                    ActivityUtil.clearViews(voteContainer);
                    voteContainer.setVisibility(View.GONE);
                    return showVoteResult;
                }

                vote.setOnItemClick(() -> handleSurveyClick(context, data, titleView, channel, pos));
                // vote 点击事件设置
                vote.setOnVoteActionListener(new VoteListener.OnVoteActionListener() {
                    @Override
                    public void onCommentClick(boolean showFreeFlowDialog) {
                        handleSurveyCommentClick(context, data,
                                titleView, channel, pos, showFreeFlowDialog);
                    }

                    @Override
                    public void onWriteComment(NormalCommentWriteFragment.CommentCallback listener) {
                        // If the comment box cannot be shown, the comment flow runs with write
                        // mode on instead.
                        if (!handleCommentWrite(context, (ChannelItemBean) data, channel, listener)) {
                            // 如果NormalCommentWriteFragment失败，依旧走以前逻辑
                            LogUtil.debug("Survey", "评论框调起失败");
                            onCommentClick(true);
                        }
                    }
                });

                voteView.setPadding(0, DensityUtil.dp2px(marginTopDP), 0, DensityUtil
                        .dp2px(marginBottomDP));
                // getChildAt(0) returns null on an empty container, so this also re-adds when
                // there are no children; the container is rebuilt only when it does not hold
                // exactly this one view.
                if (voteContainer.getChildCount() > 1 || voteContainer.getChildAt(0) != voteView) {
                    ActivityUtil.clearViews(voteContainer);
                    // 如果当前无子view，或者有多余子view，再进行addview，否则不进行无意义的操作，
                    // 使recyclerview 滑动时候，不会有多次刷新
                    voteContainer.addView(voteView);
                }
                voteContainer.setVisibility(View.VISIBLE);
                showVoteResult = true;
                return showVoteResult;
            }
        }

        // Reached when the data is not a ChannelItemBean or carries no vote; the container is
        // emptied and hidden.
        ActivityUtil.clearViews(voteContainer);
        voteContainer.setVisibility(View.GONE);
        return showVoteResult;
    }

    public static String getLiveStatusText(Context context, String styleType, LiveExtBean mLiveExtBean) {
        String status = "";
        if (context == null || mLiveExtBean == null) {
            return status;
        }

        // Only text_live items get a status; status 1 is upcoming, shown with the formatted start
        // time when one is known, 2 is live and 3 is replay; any other value gives "".
        if (TextUtils.equals("text_live", styleType)) {
            String liveStatus = mLiveExtBean.getStatus();
            String startTime = mLiveExtBean.getStartTime();
            long startTimeMillis = mLiveExtBean.getStartTimeMillis();
            if ("1".equals(liveStatus)) {
                status = TextUtils.isEmpty(startTime) ? "即将直播" : TimeFormatter.formatTime(context, String.valueOf(startTime), startTimeMillis) + "直播";
            } else if ("2".equals(liveStatus)) {
                status = "直播中";
            } else if ("3".equals(liveStatus)) {
                status = "回放";
            }
        }

        return status;
    }

    public static void handleSurveyClick(final Context context, final Object data, TextView tvSub, Channel channel, String position) {

        ItemClickParams params = new ItemClickParams(context, data);
        params.setTitleView(tvSub);
        params.setChannel(channel);
        params.setPosition(position);
        // Opens the vote's link when the item has a vote; otherwise handleItemClick falls back to
        // the item's own link.
        if (data instanceof ChannelItemBean && ((ChannelItemBean) data).getVote() != null) {
            params.setExtension(((ChannelItemBean) data).getVote().getVoteLink());
        }
        params.setShowFreeFlowDialog(true);
        handleItemClick(params);
    }

    @SuppressLint("SetTextI18n")
    public static boolean setLikeCount(TextView likeCount, String bigpv) {
        boolean visible;
        // Hidden on null, empty or exactly "0"; other zero spellings such as "00" still show.
        // Returns whether the count is visible.
        if (!TextUtils.isEmpty(bigpv) && !"0".equals(bigpv)) {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(NumberFormatUtil.formatCount(bigpv) + "赞");
            TextViewStyler.applyCountStyle(likeCount);
            visible = true;
        } else {
            likeCount.setVisibility(View.GONE);
            visible = false;
        }
        return visible;
    }

    public static void handleSurveyCommentClick(
            final Context context, final Object data, TextView tvSub, Channel channel,
            final String position, boolean bizCmmtHotWord) {

        ItemClickParams params = new ItemClickParams(context, data);
        params.setTitleView(tvSub);
        params.setChannel(channel);
        params.setPosition(position);
        params.setToCommentAndWrite(bizCmmtHotWord);
        if (data instanceof ChannelItemBean && ((ChannelItemBean) data).getVote() != null) {
            params.setExtension(((ChannelItemBean) data).getVote().getVoteLink());
        }
        // Always opens at the comments; bizCmmtHotWord decides whether the write box opens too.
        params.setShareToComment(true);
        handleItemClick(params);
    }
}
