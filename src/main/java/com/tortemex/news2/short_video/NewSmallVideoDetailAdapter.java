/*
 * Binds a RecyclerView feed of short-video items. For each position it turns the ChannelItemBean
 * into VideoInfo for the holder's player and sizes the player from the item's aspect ratio. It
 * then binds the row either as an ad or as a regular video with author, like, comment and share
 * controls. The host must set its listeners through the setters before rows are bound, because
 * each bind copies the current listener references into the holder's views. Ad taps end in
 * openAdLink, which either downloads an apk or opens an ad page and then reports the click.
 * Full-video taps fill page statistics in openVideoDetail and route the link. The compact flag
 * changes the margins that rows get when they are bound.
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
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDownloadManager;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelRecordManager;
import unnamed.CustomMediaPlayer;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.InfoFlowManager;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.RecyclerViewHolderListener;
import unnamed.ShortVideoUtils;
import unnamed.SubscribeManager;
import unnamed.UrlEncoder;
import unnamed.VideoUtils;
import unnamed.VoteUtils;

public class NewSmallVideoDetailAdapter extends CommenRecyclerAdapter<ChannelItemBean> {
    public final String tag = getClass().getSimpleName();
    protected BaseMediaController.VideoControllerListener mediaControllerListener;
    protected RecyclerViewHolderListener itemClickListener;
    protected CustomMediaPlayer.PlayerListener stateChangedListener;
    protected View.OnClickListener clickListener;
    private boolean isCompact;
    private Channel channel;
    private ChannelListUnit.AggregateConfig aggregateConfig;
    private AdClickPositionRecorder adClickPositionRecorder = new AdClickPositionRecorder();
    private String[] promptTextsA = new String[]{"有高论参热评", "我也说两句", "一起来聊聊吧"};
    private String[] promptTextsB = new String[]{"消灭零评论", "发布首条评论", "先来说点什么"};
    /**
     * Package-private touch state for the seek-bar gesture. It lives on the adapter, not on a
     * holder, so every row shares it and only one gesture at a time can be tracked correctly.
     */
    float lastTouchX = 0f;
    boolean isScrolling = false;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Pixel height of the bottom controls, converted from 82dp once in the constructor and used as
     * the bottom margin in compact mode.
     */
    private int controlsHeight;

    public NewSmallVideoDetailAdapter(Context context, Channel c) {
        super(context);
        this.channel = c;
        // Converted here with the constructor's context, so the value does not follow later
        // density or configuration changes.
        this.controlsHeight = DeviceInfoUtils.dpToPx(context, 82f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Writes the keyword to the app-wide record utility and also to ChannelRecordManager, so both
     * stores receive the same entry.
     */
    public void recordKeyword(String keyword) {
        IfengNewsApp.getInstance().getRecordUtil().addRecord(keyword);
        ChannelRecordManager.getInstance().addKeyword(keyword);
    }

    /**
     * Only read while a row is being bound, so rows already on screen keep their old margins until
     * they are bound again.
     */
    public void setCompactMode(boolean compact) {
        isCompact = compact;
    }

    public void setAggregateConfig(ChannelListUnit.AggregateConfig config) {
        this.aggregateConfig = config;
    }

    public void setItemClickListener(RecyclerViewHolderListener l) {
        this.itemClickListener = l;
    }

    public void setMediaControllerListener(BaseMediaController.VideoControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    public void setStateChangedListener(CustomMediaPlayer.PlayerListener playerListener) {
        this.stateChangedListener = playerListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        // The parent is still passed so the layout params are resolved against it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.small_video_detail_item,
            parent, false);
        return new SmallVideoDetailViewHolder(view);
    }

    @Override
    public void bindHolder(View itemView, final BaseChannelViewHolder viewHolder, int position, List payloads) {
        // A null item leaves the recycled holder with whatever it showed before.
        final ChannelItemBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        final int adapterType = bean.getAdapterType();

        final SmallVideoDetailViewHolder holder = (SmallVideoDetailViewHolder) viewHolder;
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(bean);
        // The video type string depends on whether the bean is an ad. The statistic page type is
        // always coldsv here.
        videoInfo.setVideoType(bean.isAd() ? "video_small_ad" : "new_video_small");
        videoInfo.setType(StatisticUtil.StatisticPageType.coldsv.toString());
        holder.videoTarget.setOriginVideoInfo(videoInfo);
        holder.videoTarget.setOnControllerListener(mediaControllerListener);
        holder.videoTarget.setOnStateChangedListener(stateChangedListener);
        // The position and listeners are pushed on every bind because holders are recycled across
        // positions.
        holder.videoTarget.setPosition(position);
        holder.videoTarget.setRatioType(5);

        applyAspectRatio(holder, bean);
        VideoUtils.loadThumbnail(getContext(), holder.thumb, bean.getThumbnail(), false, 0);

        // Tapping the mask layer hands this holder to the item listener's onHolderDetached. The
        // instrumentation enter and exit calls bracket the handler and must stay paired on every
        // path.
        holder.videoMaskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onHolderDetached(viewHolder);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The logo appears only when an aggregate config with a non-empty shortVideoLogo has been
        // set, and is hidden otherwise, so a recycled row never keeps a stale logo.
        if (aggregateConfig != null && !TextUtils.isEmpty(aggregateConfig.shortVideoLogo)) {
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.logoImage.setImageUrl(aggregateConfig.shortVideoLogo);
        } else {
            holder.logoImage.setVisibility(View.GONE);
        }

        // Adapter type 35 is bound as an ad and every other type as a regular video. Both paths
        // reset the views the other path changes, because a holder may switch between the two
        // kinds.
        if (adapterType == 35) {
            bindAdItem(holder, bean);
        } else {
            bindItem(holder, bean, position);
        }
        ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, bean.getIcon());
    }

    private void applyAspectRatio(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {
        // Width divided by height, with a default of 9/16. An aspect of "16:9" gives 1.778, and on
        // a 1080px-wide screen the player becomes 1080 / 1.778 ≈ 607px tall. With the default it
        // becomes 1080 / 0.5625 = 1920px tall. A value that does not split into exactly two parts,
        // or does not parse, keeps the default.
        float ratio = 0.5625f;
        PhVideoUnit phvideo = bean.getPhvideo();
        if (phvideo != null && !TextUtils.isEmpty(phvideo.getAspect())) {
            String[] arr = phvideo.getAspect().split(":");
            if (arr.length == 2) {
                try {
                    ratio = Float.parseFloat(arr[0]) / Float.parseFloat(arr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        applyVideoHeight(holder, ratio);
        applyBottomMargins(holder);
    }

    private void applyVideoHeight(SmallVideoDetailViewHolder holder, float aspectRatio) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
            .videoTarget.getLayoutParams();
        // Compact mode and portrait share the tab-menu-height margin. Only non-compact landscape
        // uses the short-video margin.
        if (isCompact || !DeviceInfoUtils.isLandscape()) {
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen
                .tab_menu_part_height);
        } else {
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen
                .short_video_bottom_margin);
        }

        // The height is taken from the full screen width, not the parent's width, so the player is
        // always assumed to span the screen.
        layoutParams.height = (int) (DeviceInfoUtils.getScreenWidth(getContext()) /
            aspectRatio);
        holder.videoTarget.setLayoutParams(layoutParams);
    }

    private void applyBottomMargins(SmallVideoDetailViewHolder holder) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                .bottomContainer.getLayoutParams();
        // Compact mode hides the divider and lifts the bottom block above the 82dp controls.
        // Otherwise the block sits 24dp from the bottom.
        if (isCompact) {
            holder.dividerView.setVisibility(View.GONE);
            layoutParams.bottomMargin = controlsHeight;
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DensityUtil.dpToPx(24f);
        }
        // The same variable is reused for the right-hand column, which gets a different dimension
        // resource in each mode.
        layoutParams = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();
        if (isCompact) {
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen
                    .short_video_bottom_margin_top2);
        } else {
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen
                    .short_video_bottom_margin_top3);
        }
        holder.rightLayout.setLayoutParams(layoutParams);
    }


    private void bindItem(SmallVideoDetailViewHolder holder, final ChannelItemBean bean,
                          final int position) {
        // The controls are reset to visible and the spacer to 10dp first, undoing what an earlier
        // ad bind on this holder may have set.
        setControlsVisible(holder, true);
        setSpacerHeight(holder, false);

        // A missing subscribe yields an empty name, icon and follow id, and the follow state is
        // looked up with that empty id.
        String userName = bean.getSubscribe() != null ? bean.getSubscribe().getCatename() : "";
        final String desc = bean.getTitle();
        String iconUrl = bean.getSubscribe() != null ? bean.getSubscribe().getLogo() : "";
        final String followId = bean.getSubscribe() != null ? bean.getSubscribe().getFollowId() : "";
        final boolean followed = SubscribeManager.isFollowed(followId);
        // Without a link the like state defaults to "0". Only "1" is treated as already liked
        // further down.
        final String votekey = bean.getLink() != null ? VoteUtils.getFirstState(bean.getLink()
                .getVid()) : "0";
        String voteSum = bean.getPhvideo() != null ? bean.getPhvideo().getPraise() : "0";
        String shareNum = bean.getPhvideo() != null ? bean.getPhvideo().getShareCount() : "0";
        // The full-video entry is offered only when the phvideo unit carries a full-video link.
        final boolean isNew = bean.getPhvideo() != null && bean.getPhvideo().getVideoFullLink() !=
                null;

        holder.userContainer.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.userName.setText(userName);

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Authors flagged forbid-jump ignore the tap. The early return still calls
                // onClickEventExit so the instrumentation calls stay balanced.
                if (bean.getSubscribe() != null && bean.getSubscribe().isForbidJump()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ShortVideoUtils.openSubscribe(getContext(), bean, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.videoTitle.setText(desc);
        // Clearing the listener alone would leave the title clickable after an ad bind, because
        // setting a click listener makes a view clickable. setClickable(false) removes that too.
        holder.videoTitle.setOnClickListener(null);
        holder.videoTitle.setClickable(false);
        ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(getContext(), iconUrl).
                setPlaceholderRes(R.drawable.comment_default_photo).
                setErrorRes(R.drawable.comment_default_photo).
                setImageView(holder.userIcon).
                build());

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (bean.getSubscribe() != null && bean.getSubscribe().isForbidJump()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ShortVideoUtils.openSubscribe(getContext(), bean, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.fullContainer.setVisibility(isNew ? View.VISIBLE : View.GONE);
        bindFollowButton(followed, holder, bean);
        ShortVideoUtils.setCountText(holder.likeText, voteSum, "type_support", false);
        holder.likeImage.setImageAssetsFolder("images/");
        holder.likeImage.setAnimation("lottie/smallvideolike.json");
        holder.likeImage.setVisibility(View.VISIBLE);
        // A liked item jumps the Lottie animation to its last frame, and any other state shows the
        // first frame.
        if (TextUtils.equals("1", votekey)) {
            holder.likeImage.setProgress(1f);
        } else {
            holder.likeImage.setProgress(0f);
        }
        holder.commentNum.setVisibility(View.VISIBLE);
        ShortVideoUtils.setCountText(holder.commentNum, bean.getCommentsall(), "type_comment", false);

        holder.shareText.setVisibility(View.VISIBLE);
        ShortVideoUtils.setCountText(holder.shareText, shareNum, "type_share", false);
        // One host listener serves share, comment, like and follow. It receives only the View, so
        // it has to tell the sources apart by the view itself.
        holder.shareText.setOnClickListener(clickListener);
        holder.commentNum.setOnClickListener(clickListener);
        holder.likeLayout.setOnClickListener(clickListener);
        holder.likeText.setOnClickListener(clickListener);
        holder.followIcon.setOnClickListener(clickListener);

        // The bean and position are captured for this bind. A later rebind replaces the lambda.
        holder.fullContainer.setOnClickListener(v -> onVideoFullLinkClicked(bean, position, v));

        // This must run after setControlsVisible, because bindSeekBar overrides the seek bar's
        // visibility based on the video length.
        bindSeekBar(holder, bean);
    }

    private void onVideoFullLinkClicked(ChannelItemBean bean, int position, View view) {
        // A full link that has become null makes the tap do nothing.
        if (bean.getPhvideo() == null || bean.getPhvideo().getVideoFullLink() == null) {
            return;
        }
        openVideoDetail(bean, bean.getPhvideo().getVideoFullLink(), position);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindSeekBar(SmallVideoDetailViewHolder holder, ChannelItemBean bean) {

        // The length string is parsed to a number. Without phvideo the duration is 0, and that
        // drives both the bar's visibility and the time text.
        int duration = bean.getPhvideo() != null ? IntParser.parseInt(bean.getPhvideo().getLength()) : 0;

        holder.seekBar.setVisibility(ShortVideoUtils.isSeekTimeReached(duration) ? View.VISIBLE : View.GONE);
        // Progress is reset because a recycled holder may still show the previous video's
        // position.
        holder.seekBar.setProgress(0);

        // Only the non-compact mode zeroes the bottom margin. In compact mode the margin stays at
        // whatever the layout or an earlier bind left.
        if (!isCompact) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    holder.seekBar.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.seekBar.setLayoutParams(layoutParams);
        }

        holder.videoLengthText.setText(VideoUtils.formatDuration(duration));
        holder.seekBar.setOnSeekBarChangeListener(seekBarListener);
        holder.seekBar.setOnTouchListener((v, event) -> onSeekBarTouch(holder, v, event));
    }

    /**
     * Returning false for down and move lets the SeekBar run its own drag handling, while this
     * method toggles the overlay and tells the controller an orientation request is active.
     */
    private boolean onSeekBarTouch(SmallVideoDetailViewHolder holder, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                isScrolling = false;
                holder.bottomContainer.setVisibility(View.GONE);
                holder.videoTimeLayout.setVisibility(View.VISIBLE);
                if (mediaControllerListener != null) {
                    mediaControllerListener.onOrientationRequested(true, false);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, not from the previous move,
                // because lastTouchX is only set on down. From a down at x=100, a move to 108 is
                // not a drag but 112 is, and returning to 105 clears the flag again.
                isScrolling = Math.abs(event.getX() - lastTouchX) >= 10;
                if (mediaControllerListener != null) {
                    mediaControllerListener.onOrientationRequested(true, isScrolling);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel restore the bottom block, hide the time overlay and end the
                // controller's request.
                holder.bottomContainer.setVisibility(View.VISIBLE);
                holder.videoTimeLayout.setVisibility(View.GONE);
                if (mediaControllerListener != null) {
                    mediaControllerListener.onOrientationRequested(false, false);
                }
                // a touch that did not drag is consumed here
                return !isScrolling;
            default:
                break;
        }
        return false;
    }


    private void bindFollowButton(boolean followed, SmallVideoDetailViewHolder holder,
                                  ChannelItemBean bean) {
        // A null holder is ignored, but bean must not be null because its subscribe is read
        // without a check.
        if (holder == null) {
            return;
        }
        // Follow is hidden only when forbidFollow is exactly "1". Otherwise the icon is shown and
        // reflects the followed state, overriding the visibility setControlsVisible gave it.
        if (bean.getSubscribe() != null && TextUtils.equals("1",
                bean.getSubscribe().getForbidFollow())) {
            holder.followIcon.setVisibility(View.GONE);
        } else {
            holder.followIcon.setVisibility(View.VISIBLE);
            if (followed) {
                holder.followIcon.setImageResource(R.drawable.icon_followed_short_normal);
            } else {
                holder.followIcon.setImageResource(R.drawable.icon_follow_short_normal);
            }
        }
    }

    private void bindAdItem(SmallVideoDetailViewHolder holder, final ChannelItemBean bean) {
        final String requestId = bean.getAdId();
        final String brand = bean.getSource();
        final String desc = bean.getTitle();
        String buttonText = bean.getStyle() != null ? bean.getStyle().getBtn() : "";
        // The touch position is recorded on the item view so a later ad click can be reported with
        // where the user touched.
        adClickPositionRecorder.recordTouchXY(holder.itemView);
        holder.fullContainer.setVisibility(View.GONE);

        // A brand is shown with an "@" prefix. An empty brand hides the whole user block.
        if (!TextUtils.isEmpty(brand)) {
            holder.userContainer.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText("@" + brand);
        } else {
            holder.userName.setVisibility(View.GONE);
            holder.userContainer.setVisibility(View.GONE);
        }

        // The name, title and button all open the same ad link, and these listeners replace the
        // ones a regular bind installed.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openAdLink(bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.videoTitle.setText(desc);
        holder.videoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openAdLink(bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.checkButton.setText(buttonText);
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openAdLink(bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The spacer drops to 9dp, and the author and seek controls are hidden in favour of the
        // check button.
        setSpacerHeight(holder, true);
        setControlsVisible(holder, false);
    }

    private void setSpacerHeight(SmallVideoDetailViewHolder holder, boolean hasAd) {
        ViewGroup.LayoutParams layoutParams = holder.dividerView.getLayoutParams();
        // 9dp for ad rows and 10dp for regular rows, converted with the adapter's context on each
        // bind.
        layoutParams.height = hasAd ? DeviceInfoUtils.dpToPx(getContext(), 9f) :
            DeviceInfoUtils.dpToPx(getContext(), 10f);
        holder.dividerView.setLayoutParams(layoutParams);
    }

    /**
     * checkLayout is always the inverse of the other four views, so exactly one of the two groups
     * shows.
     */
    public void setControlsVisible(SmallVideoDetailViewHolder holder, boolean visible) {
        holder.userIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.followIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.checkLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void openAdLink(ChannelItemBean bean) {
        if (null == bean || null == bean.getLink()) {
            return;
        }

        Extension extension = bean.getLink();
        String appDownload = extension.getAppdownload();

        // Only an http or https value ending in ".apk" starts a download, with a network alert. A
        // missing value, or one where a query string follows ".apk", goes to the web page path
        // instead.
        if ((URLUtil.isHttpUrl(appDownload) || URLUtil.isHttpsUrl(appDownload))
                && appDownload.endsWith(".apk")) {
            DownloadParam downloadParam = new DownloadParam(appDownload, extension);
            downloadParam.setNeedNetAlert(true);
            downloadParam.setShowType(bean.getAdvShowType());
            AppDownloadManager.getInstance().downloadApp(getContext(), downloadParam);
        } else {
            String webUrl = extension.getUrl();
            // An empty web URL returns before the click is reported, so that tap is neither opened
            // nor counted.
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }
            // The extension is parsed into the click recorder before the page opens, alongside the
            // touch point recorded at bind time.
            adClickPositionRecorder.parseAdExtension(extension);
            Intent intent = new Intent();
            intent.setClass(getContext(), AdDetailActivity.class);
            intent.putExtra("URL", webUrl);
            intent.putExtra("extra.com.ifeng.news2.channel", channel);
            // A null channel yields an empty page id, and the channel extra is then null.
            intent.putExtra("ifeng.page.attribute.id", this.channel == null ? "" : channel.getId());
            intent.putExtra("pagemonitoropen", extension.getPagemonitor_open());
            intent.putExtra("pagemonitorclose", extension.getPagemonitor_close());
            getContext().startActivity(intent);
        }
        // The click is reported after either the download or the page launch, using the channel id
        // or an empty string when there is no channel.
        ArrayList<String> asyncClick = bean.getAsync_click();
        String ad_id = bean.getAdId();
        String pid = bean.getPid();
        String showType = InfoFlowManager.getPicShowType(bean);
        String cid = channel != null ? channel.getId() : "";
        ChannelItemRenderUtil.reportAdClick(asyncClick, extension, ad_id, pid, showType, cid);
    }

    private void openVideoDetail(final ChannelItemBean bean, final Extension link, final int position) {
        // A missing link or empty URL opens nothing and fills no statistics.
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        }
        // The statistics bean is taken from the link and filled in place, so the router reads
        // these values from the same extension object.
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        SubscribeBean subScribe = bean.getSubscribe();
        if (subScribe != null) {
            String src = subScribe.getCateid();
            // The category id is URL-encoded only when non-empty. An empty or null value is stored
            // as it is.
            if (!TextUtils.isEmpty(src)) {
                src = UrlEncoder.encodeSafe(src);
            }
            pageStatisticBean.setSrc(src);
        }
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setTag(StatisticUtil.TagId.t78.toString());
        // The row position becomes the rank as a string, so position 3 is stored as "3".
        pageStatisticBean.setRnum(position + "");
        pageStatisticBean.setRef(bean.getStaticId());

        Bundle bundle = new Bundle();
        // The ad flag travels in the bundle so the opened page can tell ad items from regular
        // ones.
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", bean.isAd());
        LinkRouter.openExtensionInChannelWithBundle(getContext(), link,
                19, null, bundle);
    }
}
