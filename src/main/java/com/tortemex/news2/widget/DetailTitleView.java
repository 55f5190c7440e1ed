/*
 * Title bar for a document detail page, holding back and share buttons, an author avatar and name,
 * and a follow button. bind stores the document body, its subscription and page params; the author
 * block is hidden until showFollowState, after markFollowReady, fades it in, and hideFollowState
 * fades it out again. The follow icon mirrors SubscribeManager.isFollowed; tapping it subscribes
 * or unsubscribes and, on success, records a statistic, refreshes the icon, updates the survey
 * component and broadcasts a follow-count update. Author taps open the media page through
 * LinkRouter, and most actions do nothing unless hasValidData holds.
 */
package com.tortemex.news2.widget;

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
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppLogger;
import unnamed.DocDetailParams;
import unnamed.LinkRouter;
import unnamed.SubscribeManager;
import unnamed.SurveyDetailComponent;
import unnamed.UrlEncoder;

@NBSInstrumented
public class DetailTitleView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View dividerLine;
    private TextView authorText;
    private ImageView followIcon;
    private ImageView shareIcon;
    private UserHeadLayout userHeadLayout;
    /**
     * Cached from the last setFollowButtonStatus call and used to set the survey component's
     * visibility.
     */
    private boolean following = false;
    private DocBody docBody = null;
    private DetailTitleClickListener clickListener;
    /**
     * True while the author block is shown or fading in; it keeps show and hide from running twice
     * in a row.
     */
    private boolean followPending = false;
    /**
     * Once set it is never cleared here, so showFollowState works for every later bind.
     */
    private boolean followReady = false;
    private long animDuration = 200;
    private DocBody.Subscribe subscribe;
    private SurveyDetailComponent surveyComponent;
    private DocDetailParams detailParams;
    private boolean authorClickable = true;
    private boolean followable = true;
    private boolean hasLogo;
    /**
     * Short documents keep the divider visible even while the author block is hidden.
     */
    private boolean shortDoc = false;

    public DetailTitleView(Context context) {
        this(context, null);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflation must come before the findViewById calls, which look up children of the
        // inflated layout.
        inflate(context, R.layout.detail_title_bar, this);

        ImageView back = findViewById(R.id.detail_back_iv);
        userHeadLayout = findViewById(R.id.user_head_layout);
        authorText = findViewById(R.id.detail_author_tv);
        followIcon = findViewById(R.id.detail_follow_iv);
        dividerLine = findViewById(R.id.top_divider_line);
        shareIcon = findViewById(R.id.doc_share_point);

        back.setOnClickListener(this);
        userHeadLayout.setOnClickListener(this);
        authorText.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    /**
     * 绑定数据和添加订阅回调
     */
    public void bind(DocDetailParams detailParams, SurveyDetailComponent component, DocUnit docUnit) {
        // A missing unit or body returns early and leaves the previous bind's data in place.
        if (docUnit == null || docUnit.getBody() == null) {
            AppLogger.verbose("marlow DetailTitleView", "docBody is null.");
            return;
        }
        // Reset on each bind so a reused view starts hidden and non-short.
        followPending = false;
        shortDoc = false;
        this.docBody = docUnit.getBody();
        subscribe = docBody.getSubscribe();
        this.detailParams = detailParams;
        this.surveyComponent = component;

        // The divider is forced on only when the avatar is not visible yet, so a short document
        // shows a divider even before the author block appears.
        if(docUnit.getMeta()!=null && TextUtils.equals(docUnit.getMeta().getType(),"short")) {
            shortDoc = true;
            if(userHeadLayout.getVisibility() != VISIBLE) {
                dividerLine.setVisibility(VISIBLE);
            }
        }

        if (!hasValidData()) {
            AppLogger.verbose("marlow DetailTitleView", "data is not ok.");
            return;
        }

        String logo = subscribe.getLogo();
        String catename = subscribe.getCatename();
        // Both flags count as forbidden only for the exact string "1"; null or any other value
        // allows it.
        authorClickable = !(subscribe.getForbidJump() != null && TextUtils.equals(subscribe.getForbidJump(), "1"));
        followable = !(subscribe.getForbidFollow() != null && TextUtils.equals(subscribe.getForbidFollow(), "1"));

        authorText.setText(catename);
        hasLogo = !TextUtils.isEmpty(logo);
        if (hasLogo) {
            userHeadLayout.setUrls(logo, subscribe.getHonorImg(), subscribe.getHonorImgNight());
        }

        // No animation here, so binding alone never changes the survey component.
        setFollowButtonStatus(false);
    }

    public void updateFollowStatus() {
        if (hasValidData())
            setFollowButtonStatus(true);
    }

    /**
     * 标记订阅状态块等待动画启动
     */
    public void markFollowReady() {
        followReady = true;
    }

    /**
     * 启动顶部组件动画，
     * 仅当已mark且当前未显示时有效
     */
    public void showFollowState() {
        // Runs at most once per shown state: it needs the ready mark and is blocked while the
        // block is already shown.
        if (followReady && !followPending) {
            if (!hasValidData()) {
                AppLogger.verbose("marlow DetailTitleView", "data is not ok.");
                return;
            }
            followPending = true;
            setFollowButtonStatus(false);
            animateTitleBar(true);
        }
    }

    /**
     * 隐藏顶部状态
     */
    public void hideFollowState() {
        // Only hides what showFollowState showed, so a hide without a prior show does nothing.
        if (followPending) {
            followPending = false;
            animateTitleBar(false);
        }
    }

    public void hideShareIcon() {
        shareIcon.setVisibility(GONE);
    }

    public void showShareIcon() {
        shareIcon.setVisibility(VISIBLE);
    }

    /**
     * Re-reads the followed state for the current follow id; with animate true it also posts a
     * survey visibility update using that state.
     */
    public void setFollowButtonStatus(boolean animate) {
        if (!hasValidData()) {
            AppLogger.verbose("marlow DetailTitleView", "data is not ok.");
            return;
        }

        following = SubscribeManager.isFollowed(subscribe.getFollowId());

        if (following) {
            followIcon.setImageResource(R.drawable.iv_followed_top);
        } else {
            followIcon.setImageResource(R.drawable.iv_follow_bottom);
        }

        if (animate) {
            post(() -> notifyFollowChanged());
        }
    }

    private void notifyFollowChanged() {
        if (surveyComponent != null)
            surveyComponent.setVisible(following);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Avatar and name both go to onAuthorClick, which applies its own jump check.
        switch (v.getId()) {
            case R.id.detail_back_iv:
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
                break;
            case R.id.doc_share_point:
                if (clickListener != null) {
                    clickListener.onShareClick();
                }
                break;
            case R.id.user_head_layout:
            case R.id.detail_author_tv:
                onAuthorClick();
                break;
            case R.id.detail_follow_iv:
                followOrUnfollow();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * On show, views are made visible before the fade so it can be seen; on hide, they become GONE
     * only when the fade ends. The divider is set but never animated.
     */
    private void animateTitleBar(final boolean show) {
        Animation anim = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    userHeadLayout.setVisibility(View.GONE);
                    authorText.setVisibility(View.GONE);
                    followIcon.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }
                // Hiding removes the divider with the rest, then short documents get it back.
                if(!show && shortDoc){
                    dividerLine.setVisibility(VISIBLE);
                }
            }
        });
        anim.setDuration(animDuration);

        if (show) {
            dividerLine.setVisibility(View.VISIBLE);
            authorText.setVisibility(View.VISIBLE);
            userHeadLayout.setVisibility(hasLogo ? View.VISIBLE : View.GONE);

            if (followable) {
                followIcon.setVisibility(View.VISIBLE);
            } else {
                followIcon.setVisibility(View.GONE);
            }
            if (authorClickable) {
                // authorClickable only removes the name's listener; the avatar stays clickable and
                // relies on the check in onAuthorClick.
                authorText.setOnClickListener(this);
            } else {
                authorText.setOnClickListener(null);
            }
        }

        userHeadLayout.startAnimation(anim);
        authorText.startAnimation(anim);
        followIcon.startAnimation(anim);
    }

    public void setDetailTitleClickListener(DetailTitleClickListener listener) {
        this.clickListener = listener;
    }

    public interface DetailTitleClickListener {
        void onBackClick();

        void onShareClick();
    }

    /**
     * The followed state is captured before the request, so the success handler knows which action
     * ran and reports its opposite as the new state.
     */
    private void followOrUnfollow() {
        if (!hasValidData()) {
            AppLogger.verbose("marlow DetailTitleView", "data is not ok.");
            return;
        }
        final String cateId = subscribe.getCateid();
        final String cateName = subscribe.getCatename();
        final boolean followed = SubscribeManager.isFollowed(subscribe.getFollowId());

        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                // The category id is encoded before being recorded as the statistic id; the name
                // is UTF-8 encoded as the source.
                String id = UrlEncoder.encodeSafe(cateId);
                builder.addId(id).addRecomToken(detailParams.getVideoUrl()).addSimId(detailParams.getSubtitle());
                if (followed) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                builder.addPty(StatisticUtil.StatisticPageType.article.toString());
                builder.addSrc(StringUtil.encodeGetParamsByUTF_8(cateName));
                builder.builder().runStatistics();

                final boolean nowFollowed = !followed;
                // The survey uses the computed new state, while the icon below re-reads it from
                // SubscribeManager.
                post(() -> updateSurvey(nowFollowed));
                setFollowButtonStatus(false);
                // Sent locally so that other screens showing a follow count can refresh.
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            private void updateSurvey(boolean follow) {
                if (surveyComponent != null)
                    surveyComponent.setVisible(follow);
            }

            // On failure nothing changes, so the icon keeps its previous state.
            @Override
            public void onFailure() {
            }
        };
        if (followed) {
            SubscribeManager.unsubscribe(subscribe.getFollowId(), callback, true);
        } else {
            SubParamsBean params = new SubParamsBean();
            params.setContext(getContext());
            params.setFollowId(subscribe.getFollowId());
            params.setType(subscribe.getType());
            // A missing body sends an empty statistic id instead.
            params.setStatisticId((docBody != null) ? docBody.getDocumentId() : "");
            params.setCallback(callback);
            SubscribeManager.subscribeWithToast(params);
        }
    }

    private void onAuthorClick() {
        if (!hasValidData()) {
            AppLogger.verbose("marlow DetailTitleView", "data is not ok.");
            return;
        }
        // A separate check on the subscription, independent of authorClickable.
        if (subscribe.isForbidJump()) {
            return;
        }
        // "source" subscriptions open the page without a source id; the others add the category id
        // as source and extra bundle flags.
        if ("source".equals(subscribe.getType())) {
            post(() -> jumpToMediaPage());
        } else {
            post(() -> jumpToMediaPageWithSrc());
        }
    }

    private void jumpToMediaPage() {
        Extension extension = new Extension();
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        extension.setType(subscribe.getType());
        pageStatisticBean.setRef(docBody.getDocumentId());
        Bundle bundle = new Bundle();
        bundle.putString("ifeng.we.media.type", subscribe.getType());
        bundle.putString("ifeng.we.media.cid", subscribe.getCateid());
        bundle.putString("ifeng.we.media.name", subscribe.getCatename());
        bundle.putString("ifeng.we.media.desc", subscribe.getDescription());
        bundle.putString("ifeng.we.media.page_from", "article");
        // Both jumps post to the next frame and read subscribe and docBody then, so they see
        // whatever the view holds when they run.
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }

    private void jumpToMediaPageWithSrc() {
        Extension extension = new Extension();
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        extension.setType(subscribe.getType());
        pageStatisticBean.setRef(docBody.getDocumentId());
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

    public View getUserInfoContainerView() {
        return findViewById(R.id.user_info_container);
    }

    /**
     * Requires all three values that bind sets; any that is missing means bind has not yet
     * succeeded.
     */
    private boolean hasValidData() {
        return docBody != null && subscribe != null && detailParams != null;
    }
}
