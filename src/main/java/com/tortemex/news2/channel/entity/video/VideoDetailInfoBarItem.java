/*
 * Builds and fills the info bar of a video detail screen: a full-video card (one of two variants,
 * chosen by whether a link string is given), the we-media author row with its follow button, a
 * title block that folds to one line or unfolds to show a declaration and summary, and a
 * horizontal episode list. The constructor inflates the layout and caches the child views, and
 * setData then renders everything from one VideoInfo; the click handlers only do useful work after
 * setData has run. Episode selection always goes through notifyItemChanged, which keeps the
 * adapter highlight, the scroll position, an open episode dialog and a play record in step. The
 * fold state lives in isExpand and is changed only by fold and expand.
 */
package com.tortemex.news2.channel.entity.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.adapter.VideoDetailAnthologyAdapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoAnthology;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PPTVVideoFullUnit;
import com.tortemex.news2.util.LinearEdgeSpaceItemDecoration;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.VideoAnthologyDialogFragment;
import com.tortemex.news2.video_module.fragment.VideoDetailAnthologyDialogFragment;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.CountFormatter;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.EmptyUtils;
import unnamed.LinkRouter;
import unnamed.SubscribeManager;
import unnamed.AnthologyListener;
import unnamed.DeviceUtil;

/**
 * Acts as the click listener both for episode rows (it is handed to the adapter) and for the
 * episode-count controls, and as the AnthologyListener that the full episode dialog reports its
 * picks to.
 */
@NBSInstrumented
public class VideoDetailInfoBarItem implements View.OnClickListener, AnthologyListener {
    private Context mContext;
    private Channel mChannel;
    /**
     * Root of the inflated layout. It stays null when the constructor got a null context, and
     * setData then returns at once.
     */
    private View itemView;
    //全屏视频
    private LinearLayout mFullVideoContainer;
    private TextView fullname;
    private GalleryListRecyclingImageView fullimg;
    private TextView fulltip;
    private TextView originNameTxt;
    private TextView descTxt;
    private ImageView videoType;
    //PPTV视频推荐
    private RelativeLayout mPPTVVideoFullLayout;
    private TextView pptvTag;
    private TextView pptvName;
    private TextView pptvFirstLine;
    private TextView pptvSecondLine;
    private TextView pptvThreeLine;
    private TextView pptvBtn;
    private GalleryListRecyclingImageView pptvImg;
    private ImageView pptvVideoType;
    private UserHeadLayout mHeadLayout;
    private TextView mTvAuthor;
    private ImageView mIvFollow;
    private TextView weMediaTag;
    private TextView mVideoTitle;
    private ImageView mExpandButton;
    private LinearLayout mSourceContainer;
    private LinearLayout mVideoTitleRootContainer;
    private LinearLayout mVideoTitleContainer;
    private TextView mVideoTag;
    private TextView mVideoSummary;
    /**
     * Height animation of the title block, created lazily. changeTitleExpandStatus checks it so
     * that a tap while it is still running is ignored.
     */
    private ValueAnimator mDropAnimator;
    private TextView mTvAnthology;//合集名
    private TextView mTvAnthologyNum;//选集数量
    private LinearLayout ll_right;
    private RecyclerView mRvAnthology;//合集列表
    private LinearLayout mRlAnthology;//合集布局
    /**
     * True while the title is multi-line with the declaration and summary shown. setData reads it
     * for the arrow's rotation, and changeTitleExpandStatus reads it to pick the direction.
     */
    private boolean isExpand;
    /**
     * Episode collection from the last renderVideoAnthology call that had a non-empty list.
     * onClick and notifyItemChanged read it later.
     */
    private VideoAnthology mVideoAnthology;
    private VideoDetailAnthologyAdapter mAdapter;
    private boolean isClickEnterAnthology;

    /**
     * Adapter position currently highlighted, starting at 0. It is used to clear the old highlight
     * and to ignore taps on the episode that is already selected.
     */
    private int mSelectedPosition;//合集位置
    private LinearLayoutManager linearLayoutManager;
    /**
     * Outer listener that receives episode picks. It is assigned only when the episode list is
     * non-empty.
     */
    private AnthologyListener mVideoAnthologyClickListener;//合集监听
    /**
     * Dialog listing all episodes, rebuilt on each tap of the count controls. It is kept so that
     * notifyItemChanged can sync its selection and onVideoAnthologyClick can dismiss it.
     */
    private VideoDetailAnthologyDialogFragment videoAnthologyFragment;
    /**
     * anthologyTop from the last setData call, passed to the episode dialog as its starting Y.
     */
    private int mStartY;

    /**
     * With a null context every field stays null and the instance is inert. Inflating with a null
     * parent means the root's XML layout params are not applied, so the caller decides them when
     * it adds getItemView to a parent.
     */
    public VideoDetailInfoBarItem(Context context) {
        if (null == context)
            return;

        mContext = context;
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video_detail_info_bar, null);
        initView(itemView);
    }

    /**
     * Caches each child view by id. Every render method dereferences these without null checks, so
     * each id must exist in item_video_detail_info_bar.
     */
    private void initView(View itemView) {
        mFullVideoContainer = (LinearLayout) itemView.findViewById(R.id.alltip_layout);
        fullname = (TextView) itemView.findViewById(R.id.full_name);
        fullimg = (GalleryListRecyclingImageView) itemView.findViewById(R.id.full_img);
        fulltip = (TextView) itemView.findViewById(R.id.full_tip);
        videoType = (ImageView) itemView.findViewById(R.id.img_type);
        mPPTVVideoFullLayout = (RelativeLayout) itemView.findViewById(R.id.pptv_full_layout);
        pptvTag = (TextView) itemView.findViewById(R.id.pptv_tag);
        pptvName = (TextView) itemView.findViewById(R.id.pptv_name);
        pptvFirstLine = (TextView) itemView.findViewById(R.id.pptv_firstline);
        pptvSecondLine = (TextView) itemView.findViewById(R.id.pptv_secondline);
        pptvThreeLine = (TextView) itemView.findViewById(R.id.pptv_threeline);
        pptvBtn = (TextView) itemView.findViewById(R.id.pptv_buttontext);
        pptvImg = (GalleryListRecyclingImageView) itemView.findViewById(R.id.pptv_img);
        pptvVideoType = (ImageView) itemView.findViewById(R.id.pptv_img_type);
        mHeadLayout = (UserHeadLayout) itemView.findViewById(R.id.video_detail_user_head_layout);
        mTvAuthor = (TextView) itemView.findViewById(R.id.detail_author_tv);
        mIvFollow = (ImageView) itemView.findViewById(R.id.detail_follow_iv);
        mVideoTitle = (TextView) itemView.findViewById(R.id.video_title);
        mExpandButton = (ImageView) itemView.findViewById(R.id.video_detail_expand);
        mVideoTag = (TextView) itemView.findViewById(R.id.video_detail_tag);
        mVideoSummary = (TextView) itemView.findViewById(R.id.video_detail_summary);
        mSourceContainer = (LinearLayout) itemView.findViewById(R.id.source_layout);
        mVideoTitleRootContainer = (LinearLayout) itemView.findViewById(R.id.video_detail_title_root_container);
        mVideoTitleContainer = (LinearLayout) itemView.findViewById(R.id.video_detail_title_container);
        weMediaTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        originNameTxt = (TextView) itemView.findViewById(R.id.tv_we_media_origin_name_tag);
        descTxt = (TextView) itemView.findViewById(R.id.txt_wemedia_desc);
        videoType = (ImageView) itemView.findViewById(R.id.img_type);
        mTvAnthology = (TextView) itemView.findViewById(R.id.txt_collection_anthology);
        mTvAnthologyNum = (TextView) itemView.findViewById(R.id.txt_collection_anthology_num);
        ll_right = (LinearLayout) itemView.findViewById(R.id.ll_right);
        mRvAnthology = itemView.findViewById(R.id.rv_video_anthology);
        mRlAnthology = itemView.findViewById(R.id.layout_anthology);
    }

    /**
     * Returns the inflated root, or null when the item was built with a null context.
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * A null videoInfo only hides the whole bar. An empty link renders the standard full-video
     * card and a non-empty link renders the second card. The author row, title block and episode
     * list are then filled only when the video has a we-media id. selectedPosition is the episode
     * to highlight, and videoAnthologyClickListener receives later episode picks.
     */
    public void setData(VideoInfo videoInfo, Channel channel, String link, AnthologyListener videoAnthologyClickListener, int anthologyTop, int selectedPosition) {
        if (null == itemView)
            return;

        if (null == videoInfo) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // Both cards are hidden first because each renderer only turns on its own card. On
            // reuse, switching between the link and no-link case therefore leaves at most one card
            // visible.
            mPPTVVideoFullLayout.setVisibility(View.GONE);
            mFullVideoContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(link)) {
                renderFullVideo(videoInfo);
            } else {
                renderPPTVFullVideo(videoInfo);
            }
            // Stored before the early return below, but the episode dialog that reads it can only
            // be opened through the listeners set by renderVideoAnthology.
            mStartY = anthologyTop;
            // An empty we-media id ends rendering here. The follow binding, title texts and
            // episode list are not rebuilt on this call.
            if (TextUtils.isEmpty(videoInfo.getWemediaId())) {
                mSourceContainer.setVisibility(View.GONE);
                mVideoTitleRootContainer.setVisibility(View.GONE);
                return;
            } else {
                mSourceContainer.setVisibility(View.VISIBLE);
                mVideoTitleRootContainer.setVisibility(View.VISIBLE);
            }

            // Only the exact string "1" turns jumping off. A null value or any other value keeps
            // it on, and the follow flag below works the same way.
            boolean jumpable = true;
            if (videoInfo.getWemediaforbidJump() != null && TextUtils.equals(videoInfo.getWemediaforbidJump(), "1")) {
                jumpable = false;
            }
            boolean canFollow = true;
            if (videoInfo.getWemediaForbidFollow() != null && TextUtils.equals(videoInfo.getWemediaForbidFollow(), "1")) {
                canFollow = false;
            }

            // The avatar is shown only when a head-picture URL exists. The day and night honor
            // images are passed along as they are.
            if (!TextUtils.isEmpty(videoInfo.getWemediaHeadPic())) {
                mHeadLayout.setUrls(videoInfo.getWemediaHeadPic(), videoInfo.getWemediaHonorImg(), videoInfo.getWemediaHonorNightImg());
                mHeadLayout.setVisibility(View.VISIBLE);
            } else {
                mHeadLayout.setVisibility(View.GONE);
            }
            mTvAuthor.setText(videoInfo.getWemediaName());

            // resetTitle posts its height measurement to the view's queue, so it runs after
            // setText below has put the new title in place.
            resetTitle(videoInfo);
            // 标题
            mVideoTitle.setText(videoInfo.getTitle());

            // The expand arrow is hidden only when the title fits the screen width minus
            // DensityUtil.dp(50.0F) and there is no summary. Example: on a 1080px-wide screen, if
            // the dp call returns 150, a title measuring 1000px keeps the arrow visible even with
            // no summary.
            float width = mVideoTitle.getPaint().measureText(videoInfo.getTitle());
            if ((int) width <= DeviceInfoUtils.getScreenWidth(mContext) - DensityUtil.dp(50.0F) &&
                    TextUtils.isEmpty(videoInfo.getSummary())) {
                mExpandButton.setVisibility(View.GONE);
            } else {
                // 180 degrees marks the expanded state. When resetTitle chose to fold, isExpand
                // still holds the previous state here, and the posted resetToFold later sets the
                // rotation to 0.
                mExpandButton.setRotation(isExpand ? 180 : 0);
                mExpandButton.setVisibility(View.VISIBLE);
            }

            // Captures this call's videoInfo, so the author taps open the page of the video most
            // recently bound.
            final View.OnClickListener openWemediaListener = view ->
                    com.tortemex.news2.channel.util.ChannelItemRenderUtil.openWeMediaPage(mHeadLayout.getContext(), videoInfo, null,
                            videoInfo.getStatisticID());

            // When jumping is disabled the views are made non-clickable, which stops taps even
            // though a listener from an earlier call may still be attached.
            if (jumpable) {
                mHeadLayout.setClickable(true);
                mTvAuthor.setClickable(true);
                mHeadLayout.setOnClickListener(openWemediaListener);
                mTvAuthor.setOnClickListener(openWemediaListener);
            } else {
                mHeadLayout.setClickable(false);
                mTvAuthor.setClickable(false);
            }

            // Collects the follow-button settings (ids, type, statistic ids, and the two drawables
            // for the followed and not-followed states) and hands them to
            // SubscribeManager.bindFollowView together with mIvFollow.
            SubParamsBean bean = new SubParamsBean();
            bean.setContext(mContext);
            bean.setCanFollow(canFollow);
            bean.setSourceName(videoInfo.getColumnName());
            bean.setId(videoInfo.getWemediaId());
            bean.setFollowId(videoInfo.getFollowid());
            bean.setType(getSubType(videoInfo));
            bean.setStatisticId(videoInfo.getStatisticID());
            bean.setpType(StatisticUtil.StatisticPageType.video.toString());
            bean.setImageView(mIvFollow);
            bean.setFollowedImgId(R.drawable.icon_followed_normal_video_detail);
            bean.setFollowImgId(R.drawable.icon_follow_normal_video_detail);
            SubscribeManager.bindFollowView(bean);

            // Tapping anywhere in the title area toggles between folded and expanded.
            mVideoTitleContainer.setOnClickListener(view -> changeTitleExpandStatus(videoInfo));

            // Each optional text below is hidden when its value is empty and shown with the value
            // otherwise.
            if (TextUtils.isEmpty(videoInfo.getCateSource())) {
                weMediaTag.setVisibility(View.GONE);
            } else {
                weMediaTag.setVisibility(View.VISIBLE);
                weMediaTag.setText(videoInfo.getCateSource());
            }

            if (TextUtils.isEmpty(videoInfo.getOriginalName())) {
                originNameTxt.setVisibility(View.GONE);
            } else {
                originNameTxt.setVisibility(View.VISIBLE);
                originNameTxt.setText(videoInfo.getOriginalName());
            }

            if (TextUtils.isEmpty(videoInfo.getWemediaDesc())) {
                descTxt.setVisibility(View.GONE);
            } else {
                descTxt.setVisibility(View.VISIBLE);
                descTxt.setText(videoInfo.getWemediaDesc());
            }

            //视频合集
            renderVideoAnthology(videoInfo, channel, videoAnthologyClickListener, selectedPosition);
        }
    }

    /**
     * The card is shown only when the video has full-video data with a non-empty description. Its
     * name, thumbnail and tag come from that data.
     */
    private void renderFullVideo(final VideoInfo videoInfo) {
        if (videoInfo.getVideoFull() != null && !TextUtils.isEmpty(videoInfo.getVideoFull().getDesp())) {
            mFullVideoContainer.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.bindVipIcon(mContext, fullname, videoInfo.getVideoFull().getDesp(), videoInfo.getVideoFull().getRightsIcon());
            ChannelItemRenderUtil.applyNightTint(fullimg);
            fullimg.setImageUrl(videoInfo.getVideoFull().getVideoThumbnail());
            fulltip.setText(videoInfo.getVideoFull().getTag());
            final Extension link = videoInfo.getVideoFull().getLink();
            // A tap fills the link's statistics bean in place with tag t73 and this video's
            // referrer, recommendation and payload data. It then opens the link with the full
            // video's static id in a Bundle. A link of type "phvideo" also finishes the hosting
            // screen, and that cast needs mContext to be an Activity.
            if (link != null) {
                mFullVideoContainer.setOnClickListener(view -> {
                    String type = link.getType();
                    PageStatisticBean pageBean = link.getPageStatisticBean();
                    pageBean.setTag(StatisticUtil.TagId.t73.toString());
                    pageBean.setRef(StatisticUtil.identityString(videoInfo.getStatisticID()));
                    pageBean.setShowtype(StatisticUtil.StatisticPageType.video.toString());
                    pageBean.setReftype(ChannelItemRenderUtil.mapRemcommend(videoInfo.getRefType()));
                    pageBean.setSimid(videoInfo.getSimId());
                    pageBean.setRecomToken(videoInfo.getrToken());
                    pageBean.setPayload(videoInfo.getPayload());

                    Bundle data = new Bundle();
                    data.putSerializable("extra.com.ifeng.news2.video.static_id", videoInfo.getVideoFull().getStaticId());
                    LinkRouter.openExtensionWithBundle(mContext, link, data);
                    if ("phvideo".equals(type)) {
                        ((Activity) mContext).finish();
                    }
                });
            }
        } else {
            mFullVideoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Second full-video card, shown only when the video carries its unit. Each of the three text
     * lines is hidden when empty, and the button falls back to a fixed label when no full-screen
     * text is given.
     */
    private void renderPPTVFullVideo(final VideoInfo videoInfo) {
        if (videoInfo.getPptvVideoFullUnit() == null) {
            mPPTVVideoFullLayout.setVisibility(View.GONE);
        } else {
            mPPTVVideoFullLayout.setVisibility(View.VISIBLE);
            final PPTVVideoFullUnit pptvVideoFullUnit = videoInfo.getPptvVideoFullUnit();
            pptvTag.setText(pptvVideoFullUnit.getTag());
            pptvName.setText(pptvVideoFullUnit.getName());
            if (TextUtils.isEmpty(pptvVideoFullUnit.getFirstLine())) {
                pptvFirstLine.setVisibility(View.GONE);
            } else {
                pptvFirstLine.setVisibility(View.VISIBLE);
                pptvFirstLine.setText(pptvVideoFullUnit.getFirstLine());
            }
            if (TextUtils.isEmpty(pptvVideoFullUnit.getSecondLine())) {
                pptvSecondLine.setVisibility(View.GONE);
            } else {
                pptvSecondLine.setVisibility(View.VISIBLE);
                pptvSecondLine.setText(pptvVideoFullUnit.getSecondLine());
            }
            if (TextUtils.isEmpty(pptvVideoFullUnit.getThirdLine())) {
                pptvThreeLine.setVisibility(View.GONE);
            } else {
                pptvThreeLine.setVisibility(View.VISIBLE);
                pptvThreeLine.setText(pptvVideoFullUnit.getThirdLine());
            }
            pptvBtn.setText(TextUtils.isEmpty(pptvVideoFullUnit.getFullScreenText()) ? "立即观看" : pptvVideoFullUnit.getFullScreenText());
            ChannelItemRenderUtil.applyNightTint(pptvImg);
            pptvImg.setImageUrl(pptvVideoFullUnit.getVideoThumbnail());

            // A value of "1" shows the VIP icon, any other non-null value shows the free icon, and
            // null hides the icon.
            if (pptvVideoFullUnit.getFree() != null) {
                pptvVideoType.setVisibility(View.VISIBLE);
                int pptvRes = pptvVideoFullUnit.getFree().equals("1") ? R.drawable.pptv_vip_icon : R.drawable.pptv_free_icon;
                pptvVideoType.setImageResource(pptvRes);
            } else {
                pptvVideoType.setVisibility(View.GONE);
            }

            final Extension link = pptvVideoFullUnit.getLink();
            if (link != null) {
                // mChannel is read when the tap happens, not now. It therefore uses the channel
                // that renderVideoAnthology created later in setData, or the one left from an
                // earlier call when that step was skipped.
                mPPTVVideoFullLayout.setOnClickListener(view -> {
                    final String type = link.getType();
                    PageStatisticBean pageBean = link.getPageStatisticBean();
                    pageBean.setRef(StatisticUtil.identityString(videoInfo.getStatisticID()));
                    pageBean.setShowtype(StatisticUtil.SpecialPageId.pptvnow.toString());
                    pageBean.setId(link.getStaticId());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
                    LinkRouter.openExtensionInChannelWithBundle(mContext, link, 22, mChannel, bundle);
                    if ("phvideo".equals(type)) {
                        ((Activity) mContext).finish();
                    }
                });
            }
        }
    }

    /**
     * The header falls back to a string resource when the collection has no title. The count area
     * and its text appear only when an episode count is given. The list section is shown only when
     * the collection and its item list are both non-empty. mChannel is rebuilt from the statistic
     * id on every call, before any of those checks.
     */
    @SuppressLint("SetTextI18n")
    public void renderVideoAnthology(final VideoInfo videoInfo, Channel channel, AnthologyListener videoAnthologyClickListener, int selectedPosition) {
        //合集标题
        if (videoInfo.getVideoAnthology() != null && !TextUtils.isEmpty(videoInfo.getVideoAnthology().getTitle())) {
            mTvAnthology.setText(videoInfo.getVideoAnthology().getTitle());
        } else {
            mTvAnthology.setText(mContext.getResources().getString(R.string.video_collection_anthology));
        }
        //选集数量
        if (videoInfo.getVideoAnthology() != null && !TextUtils.isEmpty(videoInfo.getVideoAnthology().getEpisodes())) {
            ll_right.setVisibility(View.VISIBLE);
            mTvAnthologyNum.setText("共" + videoInfo.getVideoAnthology().getEpisodes() + "个");
        } else {
            ll_right.setVisibility(View.GONE);
        }
        mChannel = new Channel(videoInfo.getStatisticID());
        if (EmptyUtils.isNotEmpty(videoInfo.getVideoAnthology())) {
            if (EmptyUtils.isNotEmpty(videoInfo.getVideoAnthology().getGylist())) {
                mRlAnthology.setVisibility(View.VISIBLE);
                mTvAnthologyNum.setOnClickListener(this);
                ll_right.setOnClickListener(this);
                mVideoAnthology = videoInfo.getVideoAnthology();
                // A fresh adapter and layout manager are created on every call, so the old
                // adapter's selection state is discarded. notifyItemChanged below restores the
                // highlight.
                mAdapter = new VideoDetailAnthologyAdapter(mContext, mChannel);
                mRvAnthology.setAdapter(mAdapter);
                linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRvAnthology.setLayoutManager(linearLayoutManager);
                // With no item animator, the two notifyItemChanged calls made on each selection
                // rebind rows in place without a crossfade.
                mRvAnthology.setItemAnimator(null);
                mAdapter.setItems(videoInfo.getVideoAnthology().getGylist());
                mAdapter.setOnItemClickListener(this);
                //间距
                LinearEdgeSpaceItemDecoration decoration = new LinearEdgeSpaceItemDecoration(0, DeviceInfoUtils.dpToPx(mContext, 12.0F), DeviceInfoUtils.dpToPx(mContext, 15.0F));
                // The tag records that a decoration has already been added, so repeated calls
                // don't stack the spacing. The tag is then replaced by the new object, but only
                // the first decoration stays attached.
                if (mRvAnthology.getTag() == null) {
                    mRvAnthology.addItemDecoration(decoration);
                }
                mRvAnthology.setTag(decoration);
                mVideoAnthologyClickListener = videoAnthologyClickListener;
                // Applies the caller's selection: highlight, scroll, dialog sync and play record.
                notifyItemChanged(selectedPosition);
            } else {
                mRlAnthology.setVisibility(View.GONE);
            }
        } else {
            mRlAnthology.setVisibility(View.GONE);
        }
    }

    /**
     * vip和免费
     */
    private void renderVideoFreeOrVip(VideoInfo mVideoInfo) {
        if (mVideoInfo != null && mVideoInfo.getVideoFull() != null) {
            if (mVideoInfo.getVideoFull().getFree() != null) {
                videoType.setVisibility(View.VISIBLE);
                int pptvRes = mVideoInfo.getVideoFull().getFree().equals("1") ? R.drawable.pptv_vip_icon : R.drawable.pptv_free_icon;
                videoType.setImageResource(pptvRes);
            } else {
                videoType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The field value is copied before fold or expand flips it, so the arrow rotation below uses
     * the old state. The height animation is posted so that the line counts reflect the new
     * single-line setting. It is skipped when the block has not been laid out yet (height 0), and
     * the layout then simply jumps.
     */
    private void changeTitleExpandStatus(VideoInfo videoInfo) {
        if (mDropAnimator != null && mDropAnimator.isRunning())
            return;

        boolean isExpand = this.isExpand;
        if (isExpand) {
            fold();
        } else {
            expand(videoInfo);
        }

        int startHeight = mVideoTitleRootContainer.getHeight();
        if (startHeight > 0) {
            mVideoTitle.post(() -> {
                mDropAnimator = createDropAnimator(mVideoTitleRootContainer, startHeight, getTitleHeight());
                mDropAnimator.setDuration(350);
                mDropAnimator.start();
            });
        }

        // ofFloat with a single value animates from the current rotation to this target. Going
        // from expanded ends at 0, and going from folded ends at 180.
        float startRotation = isExpand ? 0 : 180;
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mExpandButton, "rotation", startRotation);
        rotationAnimator.setDuration(350);
        rotationAnimator.start();
    }

    /**
     * Each frame writes the animated value into the view's layout height. Example: start 60 and
     * end 180 grow the block from 60px to 180px, decelerating over the 350ms set by the caller.
     * The returned animator is stored in the field by the caller.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator mDropAnimator = ValueAnimator.ofInt(start, end);
        mDropAnimator.setInterpolator(new DecelerateInterpolator());
        mDropAnimator.addUpdateListener(valueAnimator -> {
            int height = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        });
        return mDropAnimator;
    }

    /**
     * "weMedia" is the default type when the video does not name one.
     */
    private String getSubType(@NonNull VideoInfo videoInfo) {
        return TextUtils.isEmpty(videoInfo.getWemediaType()) ? "weMedia" : videoInfo.getWemediaType();
    }

    /**
     * The title block starts expanded exactly when the video has a non-empty summary.
     */
    private void resetTitle(VideoInfo info) {
        if (isExpandDefault(info)) {
            resetToExpand(info);
        } else {
            resetToFold();
        }
    }

    /**
     * The whole fold is posted, so isExpand and the tag and summary visibility change only when
     * the queue reaches this block. The height is then measured after the fold has taken effect.
     */
    private void resetToFold() {
        mVideoTitle.post(() -> {
            fold();
            // 标题右边展开图标旋转
            mExpandButton.setRotation(0);
            ViewGroup.LayoutParams layoutParams = mVideoTitleRootContainer.getLayoutParams();
            layoutParams.height = getTitleHeight();
            mVideoTitleRootContainer.setLayoutParams(layoutParams);
        });
    }

    /**
     * Expands at once, but sets the height later, in the posted block, so that the tag and summary
     * texts are measured after they are set.
     */
    private void resetToExpand(VideoInfo info) {
        expand(info);
        mVideoSummary.post(() -> {
            ViewGroup.LayoutParams layoutParams = mVideoTitleRootContainer.getLayoutParams();
            layoutParams.height = getTitleHeight();
            mVideoTitleRootContainer.setLayoutParams(layoutParams);
        });
    }

    private void fold() {
        isExpand = false;
        mVideoTitle.setSingleLine();
        mVideoTag.setVisibility(View.GONE);
        mVideoSummary.setVisibility(View.GONE);
    }

    private void expand(VideoInfo info) {
        isExpand = true;
        mVideoTitle.setSingleLine(false);
        showDeclare(info);
        showSummary(info);
    }

    /**
     * Sums the top margin, the title lines and, for each of tag and summary that is not GONE, its
     * margin plus its lines. The title counts as at least one line even before layout. Example:
     * title 2 lines of 60px, margin 20, tag GONE, summary 3 lines of 45px with margin 15, giving
     * 20+120+15+135 = 290. An INVISIBLE view still counts.
     */
    private int getTitleHeight() {
        int titleLineHeight = mVideoTitle.getLineHeight();
        int titleLines = mVideoTitle.getLineCount() <= 0 ? 1 : mVideoTitle.getLineCount();
        int titleHeight = titleLineHeight * titleLines;

        int topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_detail_title_margin_top);

        int tagMarginTop = 0;
        int tagHeight = 0;
        if (mVideoTag.getVisibility() != View.GONE) {
            tagMarginTop = mContext.getResources().getDimensionPixelOffset(R.dimen.video_detail_tag_margin_top);
            int tagLineHeight = mVideoTag.getLineHeight();
            int tagLines = mVideoTag.getLineCount() <= 0 ? 0 : mVideoTag.getLineCount();
            tagHeight = tagLineHeight * tagLines;
        }

        int summaryMarginTop = 0;
        int summaryHeight = 0;
        if (mVideoSummary.getVisibility() != View.GONE) {
            summaryMarginTop = mContext.getResources().getDimensionPixelOffset(R.dimen.video_detail_summary_margin_top);
            int summaryLineHeight = mVideoSummary.getLineHeight();
            int summaryLines = mVideoSummary.getLineCount() <= 0 ? 0 : mVideoSummary.getLineCount();
            summaryHeight = summaryLineHeight * summaryLines;
        }

        return topMargin + titleHeight + tagMarginTop + tagHeight + summaryMarginTop + summaryHeight;
    }

    private void showPlayTime(VideoInfo info) {
        if (info == null || TextUtils.isEmpty(info.getPlayTimes())) {
            mVideoTag.setVisibility(View.GONE);
        } else {
            String desc = mVideoTag.getResources().getString(R.string.video_play_times, CountFormatter.formatPlayCount(info.getPlayTimes()));
            mVideoTag.setText(desc);
            mVideoTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mVideoTag holds the we-media declaration while the block is expanded.
     */
    private void showDeclare(VideoInfo info) {
        if (info == null || TextUtils.isEmpty(info.getWemediaDeclare())) {
            mVideoTag.setVisibility(View.GONE);
        } else {
            mVideoTag.setVisibility(View.VISIBLE);
            mVideoTag.setText(info.getWemediaDeclare());
        }
    }

    private void showSummary(VideoInfo info) {
        if (info == null || TextUtils.isEmpty(info.getSummary())) {
            mVideoSummary.setVisibility(View.GONE);
        } else {
            mVideoSummary.setVisibility(View.VISIBLE);
            mVideoSummary.setText(info.getSummary());
        }
    }

    private boolean isExpandDefault(VideoInfo info) {
        return info != null && !TextUtils.isEmpty(info.getSummary());
    }

    //选集更新
    public void notifyItemChanged(int position) {
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyItemChanged(position);
            mAdapter.notifyItemChanged(mSelectedPosition);
            mSelectedPosition = position;
        }
        if (linearLayoutManager != null) {
            if (position == Integer.MAX_VALUE) {
                position = 0;
            }
            linearLayoutManager.scrollToPositionWithOffset(position, 17);
        }
        // Only for a position inside the item list, it syncs an existing dialog's selection and
        // adds the episode's video id to the app's record utility.
        if (mVideoAnthology != null && EmptyUtils.isNotEmpty(mVideoAnthology.getGylist())) {
            if (position < mVideoAnthology.getGylist().size()) {
                //用于显示对应选集的选择状态
                if (videoAnthologyFragment != null) {
                    videoAnthologyFragment.setSelectedPosition(position);
                }
                IfengNewsApp.getInstance().getRecordUtil().addRecord(mVideoAnthology.getGylist().get(position).getLink().getVid());
            }
        }
    }

    /**
     * Every exit path, including the early returns, calls the instrumentation exit that matches
     * the enter call.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_video_anthology:
                // getChildAdapterPosition returns -1 when the row is not bound to an adapter
                // position. That case, like a tap on the episode already selected, does nothing.
                int childAdapterPosition = mRvAnthology.getChildAdapterPosition(v);
                if (childAdapterPosition == -1 || childAdapterPosition == mSelectedPosition) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                notifyItemChanged(childAdapterPosition);
                // Forwards the pick with isClickEnterAnthology, which this class never sets, so it
                // keeps its default false.
                mVideoAnthologyClickListener.onVideoAnthologyClick(childAdapterPosition, mAdapter.getItems().get(childAdapterPosition), isClickEnterAnthology);
                break;
            case R.id.ll_right:
            case R.id.txt_collection_anthology_num:
                // A new dialog is built on each tap from the current channel, collection,
                // selection and starting Y. It is shown only when the context is a
                // FragmentActivity.
                if (EmptyUtils.isEmpty(mVideoAnthology.getGylist())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                videoAnthologyFragment = new VideoDetailAnthologyDialogFragment().newInstance(mChannel, mVideoAnthology, mSelectedPosition, mStartY);
                if (mContext instanceof FragmentActivity) {
                    videoAnthologyFragment.setSelectListener(this);
                    videoAnthologyFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), VideoAnthologyDialogFragment.Companion.getTAG());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called by the episode dialog. It updates the highlight here and closes the dialog unless the
     * flag is true, then forwards the pick to the outer listener when one is set.
     */
    @Override
    public void onVideoAnthologyClick(int position, ChannelItemBean channelItemBean, boolean isClickEnterAnthology) {
        notifyItemChanged(position);
        if (!isClickEnterAnthology && videoAnthologyFragment != null) {
            videoAnthologyFragment.dismiss();
        }
        if (mVideoAnthologyClickListener != null) {
            mVideoAnthologyClickListener.onVideoAnthologyClick(position, channelItemBean, isClickEnterAnthology);
        }
    }
}
