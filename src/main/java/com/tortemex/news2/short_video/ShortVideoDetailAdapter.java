/*
 * Binds channel item beans to short video rows of a RecyclerView, each row a
 * SmallVideoDetailViewHolder inflated from one layout whatever the view type. bindHolder gives the
 * row's player view a fresh VideoInfo and the listeners the host stored through the setters, sizes
 * the view from the item's "w:h" aspect, then sends type 35 items to bindAdItem and all others to
 * bindNormalInfo. Because holders are recycled between both kinds of row, each path sets the
 * visibility, divider height and margins it relies on. Clicks lead to subscription pages, a share
 * dialog with a report page, an ad landing page or APK download, and extension links. The touch
 * fields, aspectRatio and adClickRecorder are shared by every row.
 */
package com.tortemex.news2.short_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelRecordManager;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.InfoFlowManager;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.RecyclerViewHolderListener;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.ShareParamFactory;
import unnamed.ShortVideoUtils;
import unnamed.SubscribeManager;
import unnamed.UrlEncoder;
import unnamed.UserAccountPrefs;
import unnamed.VideoPlayerCallbacks;
import unnamed.VideoUtils;
import unnamed.VoteUtils;
import unnamed.AppDownloadManager;

/**
 * 短视频贴片详情adapter
 */
public class ShortVideoDetailAdapter extends CommenRecyclerAdapter {

    /**
     * Holds the simple name of the runtime class, so a subclass instance gets its own name here.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Read when the mask layer is tapped, not at bind time, so a later change reaches rows already
     * bound.
     */
    protected RecyclerViewHolderListener recyclerListener;
    /**
     * Each bind hands the current value to the player view, while the seek bar touch handler reads
     * this field on every event; a change therefore affects touches at once but the player only
     * after a rebind.
     */
    protected BaseMediaController.VideoControllerListener controllerListener;
    /**
     * Copied into each row's player view during bindHolder, so rows bound earlier keep the value
     * they were given.
     */
    protected VideoPlayerCallbacks.PlayerListener stateListener;
    /**
     * One instance serves every normal row: comment count, like text, like layout and follow icon
     * all get it at bind time.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Set on the seek bar of every normal and ad row at bind time.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Read by onAdItemClick, which passes the landing page URL through its parseAdUrl before
     * starting the ad page.
     */
    private AdClickPositionRecorder adClickRecorder;
    /**
     * May be null; the ad intent extras and the ad click report fall back to an empty id in that
     * case.
     */
    private Channel channel;
    /**
     * The default 0.5625 is a 9:16 width-to-height ratio. The field is reset on every bind, so an
     * item without a valid "w:h" aspect uses the default ratio.
     */
    private float aspectRatio = 0.5625f;

    public ShortVideoDetailAdapter(Context context, Channel channel) {
        super(context);
        this.channel = channel;
    }

    /**
     * Delegates to createHolder, so a subclass that overrides createHolder changes the holder used
     * here as well.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Reports the channel through the app's record util and also records it with
     * ChannelRecordManager.
     */
    public void recordChannelStatistic(String ch) {
        IfengNewsApp.getInstance().getRecordUtil().reportChannelShow(ch);
        ChannelRecordManager.getInstance().record(ch);
    }

    public void setRecyclerListener(RecyclerViewHolderListener recyclerListener) {
        this.recyclerListener = recyclerListener;
    }

    /**
     * Set before rows are bound, since bindHolder copies the field into each player view.
     */
    public void setControllerListener(BaseMediaController.VideoControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setStateListener(VideoPlayerCallbacks.PlayerListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Passed by value at bind, so a later change reaches only rows bound after it.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the view itself; every viewType
     * gets the same layout and holder type.
     */
    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SmallVideoDetailViewHolder(LayoutInflater.from(
                getContext()).inflate(R.layout.small_video_detail_item, parent, false));
    }

    /**
     * X of the last ACTION_DOWN on any row's seek bar; all rows share it, and each ACTION_DOWN
     * resets it.
     */
    float touchStartX = 0;
    /**
     * True once the finger is at least 10 px horizontally from touchStartX; decides whether
     * ACTION_UP is consumed.
     */
    boolean moved = false;
    @Override
    public void bindHolder(View convertView, final BaseChannelViewHolder viewHolder, int position, List payloads) {

        final ChannelItemBean bean = (ChannelItemBean) getItem(position);
        // A null item returns before any view is touched.
        if (bean == null) {
            return;
        }

        // Decides below whether the row is bound as an ad (type 35) or as a normal video.
        int realType = bean.getAdapterType();
        final SmallVideoDetailViewHolder holder = (SmallVideoDetailViewHolder) viewHolder;

        // A new VideoInfo is built on every bind; ad rows are tagged "video_small_ad", others
        // "video_small".
        VideoInfo info = VideoUtils.buildVideoInfo(bean);
        info.setVideoType(bean.isAd() ? "video_small_ad" : "video_small");
        info.setType(StatisticUtil.StatisticPageType.chvideo.toString());

        holder.videoTarget.setOriginVideoInfo(info);
        holder.videoTarget.setOnControllerListener(controllerListener);
        holder.videoTarget.setOnStateChangedListener(stateListener);
        holder.videoTarget.setPosition(position);
        holder.videoTarget.setRatioType(5);


        // Sets the player height from the item's aspect before the thumbnail is loaded into it.
        applyAspectRatio(holder, bean);
        VideoUtils.loadThumbnail(getContext(), holder.thumb, bean.getThumbnail(), false, 0);

        // A tap on the mask layer passes this row's holder to onHolderDetached; with no listener
        // set the tap does nothing.
        holder.videoMaskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerListener != null) {
                    recyclerListener.onHolderDetached(viewHolder);
                }
            }
        });

        // 35: 贴片广告
        if (realType == 35) {
            // Ad rows hide the user icon, follow icon, right layout and seek bar, and show
            // checkLayout instead.
            bindAdItem(holder, bean);
        } else {
            bindNormalInfo(holder, bean, position);
        }
        // Runs for both ad and normal rows, after either branch.
        ChannelItemRenderUtil.setHotLabelIcon(holder.logoImage, bean.getIcon());
    }

    /**
     * Resets aspectRatio before parsing, so a recycled row never keeps the previous item's ratio.
     */
    private void applyAspectRatio(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        PhVideoUnit item = bean.getPhvideo();
        aspectRatio = 0.5625f;
        if (item != null && !TextUtils.isEmpty(item.getAspect())) {
            String[] values = item.getAspect().split(":");
            // Only exactly two parts are used: "3:4:5" keeps the default; a non-numeric part
            // throws, is caught, and the default stays.
            if (values.length == 2) {
                try {
                    // Example: "16:9" gives 16/9 ≈ 1.778, so on a 1080 px wide screen the height
                    // becomes 1080/1.778 ≈ 607 px.
                    aspectRatio = Float.parseFloat(values[0]) / (float) Float.parseFloat(values[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyLayoutHeight(holder, aspectRatio);
    }

    /**
     * Height is screen width divided by ratio: the default 0.5625 on a 1080 px wide screen gives
     * 1080/0.5625 = 1920 px.
     */
    private void applyLayoutHeight(SmallVideoDetailViewHolder holder, float aspectRatio) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.videoTarget.getLayoutParams();
        // Only landscape sets bottomMargin; in portrait the params keep whatever margin they
        // already hold.
        if (DeviceInfoUtils.isLandscape()) {
            lp.bottomMargin = (int)getContext().getResources().getDimension(R.dimen.short_video_bottom_margin);
        }

        lp.height = (int)(DeviceInfoUtils.getScreenWidth(getContext()) / aspectRatio);
        holder.videoTarget.setLayoutParams(lp);
    }

    /**
     * Starts by restoring the controls and the 10 dp divider, which an ad bound earlier to this
     * holder may have hidden or changed.
     */
    private void bindNormalInfo(final SmallVideoDetailViewHolder holder, final ChannelItemBean bean, int position) {
        setControlsVisible(holder, true);
        setDividerHeight(holder, false);

        // With no subscribe bean, follow id, category name and logo fall back to empty strings.
        String followId = bean.getSubscribe()!=null?bean.getSubscribe().getFollowId():"";
        String categoryName = bean.getSubscribe()!=null?bean.getSubscribe().getCatename():"";
        String title = bean.getTitle();
        String logo = bean.getSubscribe()!=null?bean.getSubscribe().getLogo():"";

        boolean hasAttention = SubscribeManager.isFollowed(followId);
        // Assumes getLink() is non-null; the vote state for the video id decides whether the like
        // animation starts liked ("1").
        String agreeState = VoteUtils.getFirstState(bean.getLink().getVid());
        // Counts stay as strings and default to "0" when phvideo is missing; setCountText formats
        // them for display.
        String thumbSum = bean.getPhvideo()!=null?bean.getPhvideo().getPraise():"0";
        String shareCount = bean.getPhvideo()!=null?bean.getPhvideo().getShareCount():"0";
        // True only when phvideo and its full link both exist; openVideoFullLink checks again when
        // clicked.
        boolean isVideoFullLink = bean.getPhvideo()==null || bean.getPhvideo().getVideoFullLink() == null ? false : true;

        holder.userContainer.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);

        holder.userName.setText(categoryName);
        // Opens the subscription page unless the subscribe bean forbids jumping; the user icon
        // below does the same.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getSubscribe()!=null && bean.getSubscribe().isForbidJump()) {
                    return;
                }
                ShortVideoUtils.openSubscribe(getContext(), bean, channel);
            }
        });

        holder.videoTitle.setText(title);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)holder.videoTitle.getLayoutParams();
        // Normal rows always get a 7 dp top margin on the title.
        titleParams.topMargin = DensityUtil.dip2px(7f);
        holder.videoTitle.setLayoutParams(titleParams);

        ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(getContext(), logo)
                .placeholder(R.drawable.comment_default_photo)
                .error(R.drawable.comment_default_photo)
                .into(holder.userIcon)
                .build());

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getSubscribe()!=null && bean.getSubscribe().isForbidJump()) {
                    return;
                }
                ShortVideoUtils.openSubscribe(getContext(), bean, channel);
            }
        });

        // Judge if show full link button.
        holder.fullContainer.setVisibility(isVideoFullLink ? View.VISIBLE : View.GONE);
        // Runs after setControlsVisible(true), so a forbidFollow of "1" can still hide the follow
        // icon.
        bindFollowState(hasAttention, holder, bean);
        ShortVideoUtils.setCountText(holder.likeText, thumbSum, "type_support", false);

        // The like view loads its animation and images from assets; progress 1 shows the liked end
        // state, 0 the start.
        holder.likeImage.setImageAssetsFolder("images/");
        holder.likeImage.setAnimation("lottie/smallvideolike.json");
        holder.likeImage.setVisibility(View.VISIBLE);
        if (TextUtils.equals("1", agreeState)) {
            holder.likeImage.setProgress(1);
        } else {
            holder.likeImage.setProgress(0);
        }

        holder.commentNum.setVisibility(View.VISIBLE);
        ShortVideoUtils.setCountText(holder.commentNum, bean.getCommentsall(), "type_comment", false);

        holder.shareText.setVisibility(View.VISIBLE);
        ShortVideoUtils.setCountText(holder.shareText, shareCount, "type_share", false);

        // The same shared handler goes on four views of every normal row.
        holder.commentNum.setOnClickListener(itemClickListener);
        holder.likeText.setOnClickListener(itemClickListener);
        holder.likeLayout.setOnClickListener(itemClickListener);
        holder.followIcon.setOnClickListener(itemClickListener);

        // Runs after setControlsVisible(true), so a video below the duration threshold still ends
        // with its seek bar hidden.
        bindSeekBar(holder, bean);

        // Built per bind and captures this row's bean; the thumbnail is the only image passed to
        // the share dialog.
        View.OnClickListener shareClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.getThumbnail());
                ShareDialog2 shareDialog = new ShareDialog2(getContext(),
                        new ShareHandler(getContext()),
                        bean.getLink().getWeburl(),
                        bean.getTitle(),
                        null,
                        list,
                        bean.getStaticId(),
                        StatisticUtil.StatisticPageType.sv,
                        BaseShareUtil.ArticleType.video,
                        null,
                        channel,
                        bean.getRecomToken(),
                        bean.getSimId(),
                        ShareParamFactory.getInstance().createShareParam((Object) bean),
                        bean.getShareInfo(),
                        false,
                        null,
                        bean.getLink().getVid(),
                        WeiboContentType.sv);

                // Report from the share dialog opens the report page built in openAdDetail.
                shareDialog.setReportListener(new ShareDialog2.ReportListener() {
                    @Override
                    public void onReportClick() {
                        openAdDetail(bean);
                    }
                });

                shareDialog.show(getContext());
            }
        };

        // Only the share count text opens the dialog.
        holder.shareText.setOnClickListener(shareClick);
        // The lambda captures the position at bind time, which openExtension records as the row
        // number.
        holder.fullContainer.setOnClickListener(v -> openVideoFullLink(bean, position, v));
    }

    private void openVideoFullLink(ChannelItemBean bean, int position, View v) {
        // Repeats the bind-time null checks at click time and does nothing when the link is
        // missing.
        if (bean.getPhvideo() == null || bean.getPhvideo().getVideoFullLink() == null) {
            return;
        }

        openExtension(bean, bean.getPhvideo().getVideoFullLink(), position);
    }

    /**
     * Shows the seek bar only for videos long enough, resets its progress and routes its touches
     * to the orientation requests.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSeekBar(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        // A missing phvideo gives a duration of 0, like the null checks in bindNormalInfo. The
        // seek bar is shown only once the duration reaches the threshold in ShortVideoUtils.
        int duration = bean.getPhvideo() != null ? IntParser.parseInt(bean.getPhvideo().getLength()) : 0;
        holder.seekBar.setVisibility(ShortVideoUtils.isSeekTimeReached(duration) ? View.VISIBLE : View.GONE);
        // Progress is reset because the holder may come from another video.
        holder.seekBar.setProgress(0);

        holder.videoLengthText.setText(VideoUtils.formatDuration(duration));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.seekBar.getLayoutParams();
        // The seek bar's bottom margin is zeroed on every bind.
        layoutParams.bottomMargin = 0;
        holder.seekBar.setLayoutParams(layoutParams);

        holder.seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Down and move return false so the seek bar still handles them; only up or cancel may
        // return true.
        holder.seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean ret = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch start hides the bottom layout, shows the time layout and asks for
                        // the orientation lock without a move.
                        touchStartX = event.getX();
                        moved = false;
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.videoTimeLayout.setVisibility(View.VISIBLE);

                        if (controllerListener != null) {
                            controllerListener.onOrientationRequested(true, false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Recomputed on every move: down at x=100, moving to 108 leaves it false,
                        // to 111 makes it true, and moving back within 10 px resets it.
                        moved = Math.abs(event.getX() - touchStartX) >= 10;

                        if (controllerListener != null) {
                            controllerListener.onOrientationRequested(true, moved);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.videoTimeLayout.setVisibility(View.GONE);
                        if (controllerListener != null) {
                            controllerListener.onOrientationRequested(false, false);
                        }

                        // A tap without a drag returns true, so the seek bar itself never receives
                        // that ACTION_UP; after a drag it does.
                        ret = !moved;
                        break;
                }

                return ret;
            }
        });
    }

    /**
     * forbidFollow of "1" hides the follow icon; otherwise the icon shows the followed or
     * unfollowed drawable.
     */
    private void bindFollowState(boolean hasAttention, SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        if (holder == null) {
            return;
        }

        if (bean.getSubscribe() != null && TextUtils.equals("1", bean.getSubscribe().getForbidFollow())) {
            holder.followIcon.setVisibility(View.GONE);
        } else {
            holder.followIcon.setVisibility(View.VISIBLE);
            if (hasAttention) {
                holder.followIcon.setImageResource(R.drawable.icon_followed_short_normal);
            } else {
                holder.followIcon.setImageResource(R.drawable.icon_follow_short_normal);
            }
        }
    }

    private void bindAdItem(final SmallVideoDetailViewHolder holder, final ChannelItemBean bean) {

        bean.getAdId();
        final String source = bean.getSource();
        final String title = bean.getTitle();
        // With no style, the action button text is empty.
        final String actionText = bean.getStyle() != null ? bean.getStyle().getBtn() : "";

        // A new recorder is created on every ad bind. onAdItemClick uses the field, which each
        // click on this row sets to this row's recorder, and it is only set once an ad is clicked.
        final AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(holder.itemView);

        // Ad rows never show the full link button.
        holder.fullContainer.setVisibility(View.GONE);

        // A non-empty source shows as "@source"; otherwise the name and its container are both
        // hidden.
        if (!TextUtils.isEmpty(source)) {
            holder.userContainer.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText("@" + source);
        } else {
            holder.userName.setVisibility(View.GONE);
            holder.userContainer.setVisibility(View.GONE);
        }

        // 贴片广告, 来源
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickRecorder = recorder;
                onAdItemClick(bean);
            }
        });

        // 贴片广告标题
        holder.videoTitle.setText(title);
        holder.videoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickRecorder = recorder;
                onAdItemClick(bean);
            }
        });

        // 贴片广告 按钮描述
        holder.checkButton.setText(actionText);

        // 广告logo点击
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickRecorder = recorder;
                onAdItemClick(bean);
            }
        });

        // Only ad rows zero this margin. bindNormalInfo does not touch bottomLayout's margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        holder.bottomLayout.setLayoutParams(layoutParams);

        // Called last so the 9 dp divider and the ad control set replace what the normal path set
        // on this holder.
        setDividerHeight(holder, true);
        setControlsVisible(holder, false);
    }

    /**
     * Ad rows get 9 dp and normal rows 10 dp; at a density of 3 that is about 27 and 30 px.
     */
    private void setDividerHeight(SmallVideoDetailViewHolder holder, boolean ad) {
        ViewGroup.LayoutParams layoutParams = holder.dividerView.getLayoutParams();
        layoutParams.height = ad ? DeviceInfoUtils.dpToPx(getContext(), 9)
                : DeviceInfoUtils.dpToPx(getContext(), 10);
        holder.dividerView.setLayoutParams(layoutParams);
    }

    /**
     * checkLayout is always the opposite of the other four views, so exactly one of the two
     * control sets is visible.
     */
    public void setControlsVisible(SmallVideoDetailViewHolder holder, boolean visible) {
        holder.userIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.followIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.checkLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /* 贴片广告，点击跳广告落地页，下载等 */
    public void onAdItemClick(ChannelItemBean bean) {
        // Nothing happens, not even a click report, when the bean or its link is null.
        if (bean == null || bean.getLink() == null) {
            return;
        }

        final String downloadUrl = bean.getLink().getAppdownload();
        // Downloads only http or https URLs whose text ends in ".apk"; a query after ".apk" or an
        // upper case ".APK" fails the test and falls to the landing page branch.
        if ((URLUtil.isHttpUrl(downloadUrl) || URLUtil.isHttpsUrl(downloadUrl)) && downloadUrl.endsWith(".apk")) {
            DownloadParam param = new DownloadParam(downloadUrl, bean.getLink());
            param.setNeedNetAlert(true);
            param.setShowType(bean.getAdvShowType());
            AppDownloadManager.getInstance().startDownload(getContext(), param);
        } else if (!TextUtils.isEmpty(bean.getLink().getUrl())) {
            Intent intent = new Intent();
            intent.setClass(getContext(), AdDetailActivity.class);
            // Uses the recorder of the last clicked ad row to build the landing page URL.
            intent.putExtra("URL", adClickRecorder.parseAdUrl(bean.getLink().getUrl()));
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
            intent.putExtra("ifeng.page.attribute.id", channel == null ? "" : channel.getId());
            intent.putExtra("pagemonitoropen", bean.getLink().getPagemonitor_open());
            intent.putExtra("pagemonitorclose", bean.getLink().getPagemonitor_close());
            getContext().startActivity(intent);
        } else {
            // Neither a download nor a landing URL: returns before the click report is sent.
            return;
        }

        // Reached after either the download or the landing page branch, so each handled click is
        // reported once.
        ArrayList<String> clsList = bean.getAsync_click();
        String adId = bean.getAdId();
        String pid = bean.getPid();
        String showType = InfoFlowManager.getPicShowType(bean);
        ChannelItemRenderUtil.reportAdClick(clsList, null, adId, pid, showType, channel != null ? channel.getId() : "");
    }

    /**
     * Opens the report page, filling the format with category id, UTF-8 encoded title and stored
     * uid, and marks the page as not an ad.
     */
    private void openAdDetail(ChannelItemBean bean) {
        Intent intent = new Intent(getContext(), AdDetailActivity.class);

        String temp = AppConfig.REPORT_URL_FORMAT;
        String name = "";
        String uid = "";

        try {
            // If encoding fails the name stays empty and the page still opens.
            name = java.net.URLEncoder.encode(bean.getTitle(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        uid = UserAccountPrefs.getInstance().getString("uid");

        // 举报页地址: 分类id, 标题, uid
        String url = String.format(temp, bean.getSubscribe() != null ? bean.getSubscribe().getCateid() : "", name, uid);
        intent.putExtra("URL", url);
        intent.putExtra("extra.com.ifeng.extra_url_isad", false);
        getContext().startActivity(intent);
    }

    private void openExtension(ChannelItemBean bean, Extension extension, int position) {
        // Returns without opening anything when the extension or its URL is missing.
        if (extension == null || TextUtils.isEmpty(extension.getUrl())) return;
        final Bundle bundle = new Bundle();
        SubscribeBean subscribeBean = bean.getSubscribe();
        // The extension's own statistic bean is filled in place, so the values stay on that
        // extension object.
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        if (subscribeBean != null) {
            String cateid = subscribeBean.getCateid();
            // The category id is URL-encoded only when non-empty, but src is set even when it is
            // empty or null.
            if (!TextUtils.isEmpty(cateid)) cateid = UrlEncoder.encodeSafe(cateid);
            pageStatisticBean.setSrc(cateid);
        }
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setRef(bean.getStaticId());
        pageStatisticBean.setTag(StatisticUtil.TagId.t78.toString());
        // Records the adapter position captured at bind time as the row number.
        pageStatisticBean.setRnum("" + position);

        bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());
        LinkRouter.openExtensionInChannelWithBundle(
                getContext(),
                extension,
                19,
                null,
                bundle);
    }
}
