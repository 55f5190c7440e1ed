/*
 * Renders the header row of a comment: the nickname, VIP, medal and author badges, a pinned tag,
 * and a like heart with its count. setData is the entry point. The setter flags (like visibility,
 * like count, clickability, detail-head mode) are read during setData or on later touches, so set
 * them before binding. setData restores a cached like state into the bean, then bindLike wires the
 * heart: liking updates the bean, reports the vote and a statistic, and caches it, while unliking
 * removes the cache entry. Taps on the commenter area open the user's page unless canClick is
 * false.
 */
package com.tortemex.news2.comment.new_comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LikeHeartView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceUtil;
import unnamed.DrawableUtil;
import unnamed.ExtendedImageRequest;
import unnamed.ImageLoader;
import unnamed.LikeTouchManager;
import unnamed.LinkRouter;
import unnamed.ThemeUtil;
import unnamed.UserAccountPrefs;
import unnamed.VoteUtils;

@NBSInstrumented
public class CommentHeadView extends FrameLayout implements View.OnClickListener {
    private TextView nicknameView;
    private ImageView authorTagView;
    private TextView topTagView;
    private CommentNewItemBean commentBean;
    private TextView replyOtherView;
    private ImageView vipView;
    private ImageView medalView;
    private boolean medalCanClick = true;
    private LikeHeartView likeHeartView;
    private boolean likeNumShown = true;
    private boolean shouldShowLike = true;
    private boolean canClick = true;
    private boolean commentDetailHead = false;
    private LikeClickListener viewClickListener;

    public interface LikeClickListener {
        void likeViewClick(View view);
    }

    public CommentHeadView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comment_head_content_view, this);
        ViewGroup userInfoView = (ViewGroup) findViewById(R.id.commenter_info);
        userInfoView.setOnClickListener(this);
        this.nicknameView = (TextView) findViewById(R.id.commenter_nickname);
        this.replyOtherView = (TextView) findViewById(R.id.txt_replay_other);
        this.likeHeartView = (LikeHeartView) findViewById(R.id.like_heart_view);
        this.vipView = (ImageView) findViewById(R.id.vip_img);
        this.medalView = (ImageView) findViewById(R.id.medal_img);
        this.authorTagView = (ImageView) findViewById(R.id.commenter_author_tag);
        this.topTagView = (TextView) findViewById(R.id.comment_top_tag);
    }

    /**
     * Only ever makes the reply label visible. Passing false leaves its current visibility
     * unchanged.
     */
    public void setReplayOtherShow(boolean isShow) {
        if (this.replyOtherView != null && isShow) {
            this.replyOtherView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read by updateLikeCount on every bind and every like change. When false, the number on the
     * heart is never updated.
     */
    public void setLikeNumShow(boolean isShow) {
        this.likeNumShown = isShow;
    }

    public void setShouldShowLike(boolean shouldShowLike2) {
        this.shouldShowLike = shouldShowLike2;
        if (this.likeHeartView != null) {
            this.likeHeartView.setVisibility(shouldShowLike2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gates only the commenter-info tap. The heart's clickability is set separately through its
     * own setCanClick.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setMedalCanClick(boolean medalCanClick) {
        this.medalCanClick = medalCanClick;
    }

    public void setData(CommentNewItemBean data) {
        this.commentBean = data;
        // Runs before bindLike so that the heart's initial checked state, read from bean.isLike(),
        // already reflects a like cached by VoteUtils.
        applyLikedState(this.commentBean);
        setNickname(this.nicknameView, this.commentBean.getUname());
        // The like is bound only while the heart should be shown. bindLike may hide it again.
        if (this.shouldShowLike) {
            this.likeHeartView.setVisibility(View.VISIBLE);
            bindLike(this.likeHeartView, this.commentBean);
        }
        bindBadges(getContext());
        // A deleted comment keeps its heart visible but not clickable. onLikeTouch also refuses
        // touches for it.
        if (this.commentBean.isDelete()) {
            this.likeHeartView.setCanClick(false);
        }
    }

    private void bindBadges(Context context) {
        if (this.commentBean == null) {
            return;
        }
        boolean shouldShowMedal = false;
        User_role user_role = this.commentBean.getUser_role();
        boolean shouldShowAuthTag = false;
        // Medal and VIP badges start hidden on every bind, so a reused view does not keep the
        // badges of a previous comment.
        this.medalView.setVisibility(View.GONE);
        this.vipView.setVisibility(View.GONE);
        boolean shouldShowVip = false;
        if (this.commentBean.getExt2() != null) {
            // For the user's own comment, vip_level is refreshed from stored prefs before the VIP
            // badge is decided.
            if (this.commentBean.isUserWriteComment()) {
                this.commentBean.getExt2().setVip_level(UserAccountPrefs.getInstance().getInt("vip_level"));
            }
            // Any non-zero vip_level shows the VIP badge. Tapping it opens the configured
            // extension link.
            if (this.commentBean.getExt2().getVip_level() != 0) {
                this.vipView.setVisibility(View.VISIBLE);
                this.vipView.setOnClickListener(v -> onVipClick(v));
                shouldShowVip = true;
            } else {
                this.vipView.setVisibility(View.GONE);
            }
        }
        // The author tag appears only when fhtId and user_id are both non-empty and equal.
        if (!TextUtils.isEmpty(this.commentBean.getFhtId()) && !TextUtils.isEmpty(this.commentBean.getUser_id()) && TextUtils.equals(this.commentBean.getFhtId(), this.commentBean.getUser_id())) {
            shouldShowAuthTag = true;
        }
        if (shouldShowAuthTag) {
            this.authorTagView.setVisibility(View.VISIBLE);
            ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getDrawable(ThemeUtil.isNightMode() ? R.drawable.comment_author_tag_night : R.drawable.comment_author_tag)).setImageView(this.authorTagView).setSizeHint(1).createRequest());
        } else {
            this.authorTagView.setVisibility(View.GONE);
        }
        if (user_role != null) {
            Ifengnews ifengnews = user_role.getIfengnews();
            if (ifengnews != null) {
                int id = ifengnews.getMedal();
                ifengnews.getMedalStr();
                if (id != 0) {
                    // The medal is hidden only when both the VIP badge and the author tag are
                    // shown; a VIP commenter without the author tag still gets the medal. The
                    // medal value is used directly as a drawable resource id.
                    if (!shouldShowVip || (shouldShowVip && !shouldShowAuthTag)) {
                        this.medalView.setVisibility(View.VISIBLE);
                        this.medalView.setImageResource(id);
                        shouldShowMedal = true;
                    } else {
                        this.medalView.setVisibility(View.GONE);
                    }
                } else {
                    this.medalView.setVisibility(View.GONE);
                }
            }
        }
        String userId = UserAccountPrefs.getInstance().getString("uid");
        // The pinned tag is shown only outside the detail header, when fhtId equals the uid stored
        // in UserAccountPrefs, and when the comment is top or author-top.
        if (this.commentDetailHead || !TextUtils.equals(this.commentBean.getFhtId(), userId) || (!this.commentBean.isAuthorTop() && !this.commentBean.isTop())) {
            this.topTagView.setVisibility(View.GONE);
        } else {
            this.topTagView.setVisibility(View.VISIBLE);
        }
        // The nickname colour depends on the VIP flag. The last argument tells the renderer
        // whether any badge sits beside the name.
        ChannelItemRenderUtil.bindCommentNickname(context, this.commentBean, this.nicknameView, ChannelItemRenderUtil.getTitleColor(context, shouldShowVip), shouldShowMedal || shouldShowVip);
    }

    private void onVipClick(View v) {
        openExtension();
    }

    private void openExtension() {
        Extension extension = AppConfig.extension;
        // Nothing opens when no extension is configured or its type is empty.
        if (extension != null && !TextUtils.isEmpty(extension.getType())) {
            LinkRouter.openExtension(getContext(), extension);
        }
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the handler. Only commenter_info
        // registers this listener.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.commenter_info && this.canClick) {
            openUserMain(view, this.commentBean);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openUserMain(View v, CommentNewItemBean commentNewItemBean) {
        // The source tag is "reply_" followed by the statistic id, for example "reply_42" for
        // statistic id "42".
        UserMainActivity.openUserMain(v.getContext(), commentNewItemBean.getUser_id(), "reply_" + commentNewItemBean.getStatisticId());
    }

    private void setNickname(@NonNull TextView nicknameView2, String commenterNickname) {
        if (TextUtils.isEmpty(commenterNickname)) {
            nicknameView2.setText(getContext().getString(R.string.comment_default_nickname));
        } else {
            nicknameView2.setText(commenterNickname);
        }
    }

    public void bindLike(final LikeHeartView likeHeartView2, final CommentNewItemBean bean) {
        // Comments that need a cover click get no heart at all. The early return also skips the
        // listener and touch setup.
        if (bean.isNeedCoverClick()) {
            likeHeartView2.setVisibility(View.GONE);
            return;
        }
        // The flag is already known to be false here, so the heart is always made clickable.
        likeHeartView2.setCanClick(!bean.isNeedCoverClick());
        likeHeartView2.setmLikeCallBack(new LikeHeartView.OnLikeChangedListener() {
            @Override
            public void onLikeChanged(boolean isLiked) {
                bean.setLike(isLiked);
                if (isLiked && CommentHeadView.this.viewClickListener != null) {
                    CommentHeadView.this.viewClickListener.likeViewClick(likeHeartView2);
                }
                if (isLiked) {
                    CommentHeadView.this.reportLike(bean);
                } else if (!TextUtils.isEmpty(bean.getComment_id())) {
                    VoteUtils.removeDingCache(bean.getComment_id());
                }
                String uptimes = bean.getUptimes();
                CommentHeadView.this.updateLikeCount(likeHeartView2, uptimes, isLiked);
            }
        });
        // Plain clicks are turned off, and touches reach LikeTouchManager through onLikeTouch
        // instead.
        likeHeartView2.setClickable(false);
        likeHeartView2.setOnTouchListener((v, event) -> onLikeTouch(likeHeartView2, v, event));
        String likeCountStr = "";
        boolean isLiked = false;
        if (bean != null) {
            likeCountStr = bean.getUptimes();
            isLiked = bean.isLike();
        }
        updateLikeCount(likeHeartView2, likeCountStr, isLiked);
        likeHeartView2.setChecked(isLiked);
    }

    private boolean onLikeTouch(LikeHeartView likeHeartView2, View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed when the like view or its manager is
        // missing, or when the comment is deleted.
        if (likeHeartView2 == null || likeHeartView2.getLikeView() == null) {
            return false;
        }
        if (this.commentBean.isDelete()) {
            return false;
        }
        LikeTouchManager manage = likeHeartView2.getLikeView().getClickOrComboOrLongPressManager();
        if (manage == null) {
            return false;
        }
        return manage.onTouch(event, v);
    }

    private void updateLikeCount(LikeHeartView likeHeartView2, String likeCountStr, boolean isLiked) {
        int counts = 0;
        // Empty or unparsable counts become 0, so "12" shows 12 and "abc" shows 0. The number is
        // then formatted by DeviceUtil.formatCount.
        if (!TextUtils.isEmpty(likeCountStr)) {
            try {
                counts = Integer.valueOf(likeCountStr);
            } catch (Exception e) {
            }
        }
        String number = DeviceUtil.formatCount(counts);
        if (this.likeNumShown) {
            likeHeartView2.incrementLikeNumber(number, isLiked);
        }
    }

    private void reportLike(CommentNewItemBean bean) {
        VoteUtils.voteOnDoc("ding", bean.getDoc_url(), bean.getComment_id());
        // The statistic id falls back to the document URL when the comment has none.
        String st = !TextUtils.isEmpty(bean.getStatisticId()) ? bean.getStatisticId() : bean.getDoc_url();
        new ActionStatistic.Builder().addId(st).addSw(bean.getComment_id()).addType(StatisticUtil.StatisticRecordAction.upvote).addPty(bean.getPageType()).builder().runStatistics();
        // Saving the ding after voting lets applyLikedState restore the liked state on later
        // binds.
        if (!TextUtils.isEmpty(bean.getComment_id())) {
            VoteUtils.saveDing(bean.getComment_id());
        }
    }

    private void applyLikedState(CommentNewItemBean bean) {
        // Only ever sets the like to true; it never clears one. Comments that need a cover click
        // are skipped.
        if ("1".equals(VoteUtils.getFirstState(bean.getComment_id())) && !bean.isNeedCoverClick()) {
            bean.setLike(true);
        }
    }

    /**
     * When true, the pinned tag is always hidden. It is read in bindBadges, so set it before
     * setData.
     */
    public void setCommentDetailHeadView(boolean commentDetailHead) {
        this.commentDetailHead = commentDetailHead;
    }

    /**
     * The listener is called only when the heart turns liked, not on unlike.
     */
    public void setViewClickListener(LikeClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
