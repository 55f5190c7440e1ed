/*
 * Shows a detail page's title bar with back, author avatar and name, follow and share controls,
 * and routes each click to a listener, the subscription manager or a media page. bindData stores
 * the item, recommendation token and sim id and fills the author area from the item's subscribe
 * info. showTitle and hideTitle then fade that area in or out, and the dataShown flag makes
 * repeated calls do nothing. The follow icon is redrawn from the subscription manager's current
 * state rather than toggled locally, and follow changes reach the FollowStateListener through
 * posts to the view's message queue.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.LinkRouter;
import unnamed.SubscribeManager;
import unnamed.UrlEncoder;
import unnamed.AppLogger;

/**
 * Handles clicks for all five child controls itself, which initViews wires up.
 */
@NBSInstrumented
public class TalkDetailTitleView extends RelativeLayout implements View.OnClickListener {


    private TextView authorText;
    private ImageView followIcon;
    private ImageView shareIcon;
    private DocBody.Subscribe subscribe;
    private UserHeadLayout headLayout;
    /**
     * Recommendation token and sim id come from bindData and are only sent with follow and
     * unfollow statistics.
     */
    private String recomToken;
    private String simId;


    /**
     * Last follow state read from SubscribeManager by setFollowButtonStatus; notifyFollowChanged
     * reports this value, not a fresh lookup.
     */
    private boolean followed = false;

    private FollowStateListener followListener;

    /**
     * True while the author area is shown. bindData resets it so the next showTitle animates again
     * even if a previous item was showing.
     */
    private boolean dataShown = false;

    private boolean hasLogo;
    /**
     * Fade length in milliseconds, used for both the show and the hide animation.
     */
    private long animDuration = 200;
    /**
     * Derived in bindData from the subscribe forbid flags. It only takes effect at the next
     * showTitle, where it decides author-text clickability and follow-icon visibility.
     */
    private boolean jumpEnabled = true;
    private boolean followEnabled = true;
    private View dividerLine;
    /**
     * When true, the divider is made visible again at the end of a hide animation, after all views
     * were set GONE.
     */
    private boolean showDivider = false;
    private TalkDetailBean talkDetail;

    private DetailTitleListener clickListener;

    private Context context;

    public TalkDetailTitleView setFollowStateListener(FollowStateListener followListener) {
        this.followListener = followListener;
        return this;
    }

    public TalkDetailTitleView(Context context) {
        this(context, null);
    }

    public TalkDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Every clickable child uses this view as its listener, so onClick must dispatch by view id.
     */
    private void initViews() {
        inflate(context, R.layout.detail_title_bar, this);
        ImageView backBtn = ((ImageView) findViewById(R.id.detail_back_iv));
        headLayout = findViewById(R.id.user_head_layout);
        authorText = ((TextView) findViewById(R.id.detail_author_tv));

        followIcon = ((ImageView) findViewById(R.id.detail_follow_iv));
        dividerLine = findViewById(R.id.top_divider_line);

        shareIcon = ((ImageView) findViewById(R.id.doc_share_point));

        backBtn.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        authorText.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    /**
     * The author area stays as it was when the item or its data is null, because the method
     * returns before storing anything. Otherwise the stored item is what every hasData check reads
     * afterwards.
     */
    public void bindData(TalkDetailBean data, String recomToken, String simId) {
        if (data == null || data.getData() == null) {
            AppLogger.verbose(" DetailTitleView", "docBody is null.");
            return;
        }

        this.talkDetail = data;
        this.recomToken = recomToken;
        this.simId = simId;

        dataShown = false;

        subscribe = talkDetail.getData().getSubscribe();
        if (!hasData()) {
            AppLogger.verbose("DetailTitleView", "data is not ok.");
            return;
        }

        String logoUrl = subscribe.getLogo();
        String text = subscribe.getCatename();
        // A flag value of "1" disables jumping; null or any other value, such as "0", leaves it
        // enabled.
        jumpEnabled = subscribe.getForbidJump() == null
                || !TextUtils.equals(subscribe.getForbidJump(), "1");
        followEnabled = subscribe.getForbidFollow() == null
                || !TextUtils.equals(subscribe.getForbidFollow(), "1");

        authorText.setText(text);

        // The avatar is set only when a logo URL exists, and animateTitle shows the head layout
        // only in that case.
        hasLogo = !TextUtils.isEmpty(logoUrl);

        if (hasLogo) {
            headLayout.setUrls(logoUrl, subscribe.getHonorImg(), subscribe.getHonorImgNight());
        }

        // Refreshes the follow icon for the new item without notifying the listener.
        setFollowButtonStatus(false);
    }

    /**
     * Must follow bindData. Without bound data, or when already shown, it returns without changing
     * anything.
     */
    public void showTitle() {
        if (dataShown) {
            return;
        }

        if (!hasData()) {
            AppLogger.verbose(" DetailTitleView", "data is not ok.");
            return;
        }

        dataShown = true;

        // Re-reads the follow state so the icon is current at the moment the bar fades in.
        setFollowButtonStatus(false);

        animateTitle(true);
    }

    private boolean hasData() {
        return talkDetail !=null && talkDetail.getData() != null;
    }

    /**
     * Only acts after a successful showTitle, so calling it twice starts just one fade-out.
     */
    public void hideTitle() {
        if (!dataShown) {
            return;
        }

        dataShown = false;
        animateTitle(false);
    }

    /**
     * Passing true also posts notifyFollowChanged, so the listener runs after the current UI work
     * and sees the state just read.
     */
    public void setFollowButtonStatus(boolean callback) {
        if (!hasData()) {
            AppLogger.verbose(" DetailTitleView", "data is not ok.");
            return;
        }

        followed = SubscribeManager.isFollowed(subscribe.getFollowId());
        if (followed) {
            followIcon.setImageResource(R.drawable.iv_followed_top);
        } else {
            followIcon.setImageResource(R.drawable.iv_follow_bottom);
        }

        if (callback) {
            post(this::notifyFollowChanged);
        }
    }

    private void notifyFollowChanged() {
        if (followListener != null) {
            followListener.onFollowStateChanged(followed);
        }
    }

    public interface FollowStateListener {
        void onFollowStateChanged(boolean followed);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket all handling and must stay paired around the switch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.detail_back_iv:
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
                break;
            case R.id.user_head_layout:
            // The avatar and the author name share one handler, so both obey the same jump rules.
            case R.id.detail_author_tv:
                onAuthorClick();
                break;
            case R.id.detail_follow_iv:
                onFollowClick();
                break;
            case R.id.doc_share_point:
                if (clickListener != null) {
                    clickListener.onShareClick();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * One AlphaAnimation instance is started on the head, author and follow views so they fade
     * together. When showing, visibility is set before starting so the views fade from zero. When
     * hiding, they are set GONE at the end, so they do not snap back to full opacity.
     */
    private void animateTitle(final boolean show) {
        AlphaAnimation alphaAnimation;
        if (show) {
            alphaAnimation = new AlphaAnimation(0f, 1f);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    headLayout.setVisibility(View.GONE);
                    authorText.setVisibility(View.GONE);
                    followIcon.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }

                // Restores the divider that the previous block hid, but only when showDivider is
                // set.
                if (!show && showDivider) {
                    dividerLine.setVisibility(View.VISIBLE);
                }
            }
        });
        alphaAnimation.setDuration(animDuration);

        if (show) {
            dividerLine.setVisibility(View.VISIBLE);
            authorText.setVisibility(View.VISIBLE);
            // The avatar appears only when bindData found a logo URL.
            headLayout.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
            // Only the author text's listener is removed. The head layout keeps its listener, and
            // onAuthorClick separately checks the subscribe's isForbidJump.
            if (jumpEnabled) {
                authorText.setOnClickListener(this);
            } else {
                authorText.setOnClickListener(null);
            }
            if (followEnabled) {
                followIcon.setVisibility(View.VISIBLE);
            } else {
                followIcon.setVisibility(View.GONE);
            }
        }

        headLayout.startAnimation(alphaAnimation);
        authorText.startAnimation(alphaAnimation);
        followIcon.startAnimation(alphaAnimation);
    }

    public void setDetailTitleClickListener(DetailTitleListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DetailTitleListener {
        void onBackClick();

        void onShareClick();
    }

    /**
     * Reads the live follow state from the manager and runs the opposite action. The callback
     * captures that pre-click state, so the statistic type and the reported new state match the
     * action that was taken.
     */
    private void onFollowClick() {
        if (!hasData()) {
            AppLogger.verbose(" DetailTitleView", "data is not ok.");
            return;
        }

        final String cateid = subscribe.getCateid();
        final String catename = subscribe.getCatename();

        final boolean isFollowed = SubscribeManager.isFollowed(subscribe.getFollowId());
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {

            @Override
            public void onSuccess() {
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(UrlEncoder.encodeSafe(cateid))
                        .addRecomToken(recomToken)
                        .addSimId(simId);
                if (isFollowed) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                builder.addPty(StatisticUtil.StatisticPageType.article.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(catename))
                        .builder().runStatistics();

                // The new state is the inverse of the pre-click state, not a re-read. Here the
                // listener gets !isFollowed, while the icon refresh below re-reads the manager.
                final boolean newFollowState = !isFollowed;
                post(() -> notifyFollowState(newFollowState));


                setFollowButtonStatus(false);

                // Local broadcast with a fixed action string, so receivers inside the app can
                // refresh follower counts.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            private void notifyFollowState(boolean state) {
                if (followListener != null) {
                    followListener.onFollowStateChanged(state);
                }
            }

            // On failure nothing changes: the icon, the listener and the statistics stay
            // untouched.
            @Override
            public void onFailure() {

            }

        };

        if (isFollowed) {
            SubscribeManager.unsubscribe(subscribe.getFollowId(), callback,true);
        } else {
            // Subscribing goes through the manager with a parameter bean. The item's statistic id
            // and the view's own context travel with the follow id and type.
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(this.getContext());
            subParamsBean.setFollowId(subscribe.getFollowId());
            subParamsBean.setType(subscribe.getType());
            subParamsBean.setStatisticId(talkDetail.getData().getStaticId());
            subParamsBean.setCallback(callback);
            SubscribeManager.subscribeWithToast(subParamsBean);
        }


    }

    /**
     * Opening happens in a post, so the page launch runs after the click handling has returned.
     */
    private void onAuthorClick() {
        if (!hasData()) {
            AppLogger.verbose(" DetailTitleView", "data is not ok.");
            return;
        }

        if (subscribe.isForbidJump()) {
            return;
        }

        // The type "source" opens the source page; every other type, including null, opens the
        // media page.
        if ("source".equals(subscribe.getType())) {
            post(this::openSourcePage);
        } else {
            post(this::openMediaPage);
        }
    }

    /**
     * Sends the same five bundle entries as openMediaPage, but without the banner name, push flag,
     * detail-page flag and page-statistic source.
     */
    private void openSourcePage() {
        Extension extensionTmp = new Extension();
        extensionTmp.getPageStatisticBean();
        extensionTmp.setType(subscribe.getType());
        Bundle bundle = new Bundle();

        bundle.putString("ifeng.we.media.type", subscribe.getType());
        bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
        bundle.putString("ifeng.we.media.name", subscribe.getCatename());
        bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
        bundle.putString("ifeng.we.media.page_from", "article");

        LinkRouter.openExtensionInChannelWithBundle(context, extensionTmp, 1, null, bundle);
    }

    /**
     * Sets the page-statistic source to the category id, then adds banner, push and detail-page
     * entries on top of the common media bundle.
     */
    private void openMediaPage() {
        Extension extension = new Extension();
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        extension.setType(subscribe.getType());
        pageStatisticBean.setSrc(subscribe.getCateid());
        Bundle bundle = new Bundle();

        bundle.putString("ifeng.we.media.type", subscribe.getType());
        bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
        bundle.putString("ifeng.we.media.name", subscribe.getCatename());
        bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
        bundle.putString("ifeng.we.media.page_from", "article");

        bundle.putString("bannerName", subscribe.getCatename());
        bundle.putString("push", "true");

        bundle.putBoolean("DETAIL_PAGE", true);

        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }

    /**
     * Looks the container up by id on each call instead of caching it.
     */
    public View getUserInfoContainerView() {
        return this.findViewById(R.id.user_info_container);
    }


}
