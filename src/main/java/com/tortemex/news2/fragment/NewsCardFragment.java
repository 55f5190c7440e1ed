/*
 * Shows news items as a swipeable card stack, loads them from the card news endpoint, and reports
 * exposure, rewind, page and duration statistics. initViews sizes the stack, builds the layout
 * manager and adapter in initCardStack, then shows the loading overlay and starts loadCardData;
 * successful responses are wrapped as ItemData and appended to the adapter, and failures switch to
 * the retry overlay. The layout manager calls back into this fragment, and those callbacks share
 * the position fields: releasing a card adds to the rewind allowance and may show the end-of-list
 * retry, and a newly dragged card sends exposure, plays video and prefetches more data. Another
 * callback counts rewinds down, the back button rewinds up to five cards, and an unlike action
 * swipes the top card away and removes it once the next card appears.
 */
package com.tortemex.news2.fragment;

import unnamed.ResponseParsers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.CardNewsBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.CardDocHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.ModuleRecyclerAdapter;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.tortemex.news2.view.cardview.CardStackLayoutManager;
import com.tortemex.news2.view.cardview.CardStackView;
import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.Duration;
import com.tortemex.news2.view.cardview.StackFrom;
import com.tortemex.news2.view.cardview.SwipeableMethod;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccelerateSwipeConfig;
import unnamed.LinkRouter;
import unnamed.ActivityStateUtil;
import unnamed.ActivityUtil;
import unnamed.AppConfig;
import unnamed.BeanLoadCallback;
import unnamed.BeanLoadTask;
import unnamed.BeanRequest;
import unnamed.ChannelCardBase;
import unnamed.ClickThrottle;
import unnamed.CollectionUtils;
import unnamed.DecelerateSwipeConfig;
import unnamed.DensityUtil;
import unnamed.ItemTagCallback;
import unnamed.Logger;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtils;
import unnamed.UserAccountPrefs;
import unnamed.PreloadHelper;
import unnamed.DeviceInfoUtils;
import unnamed.StatusBarUtil;
import unnamed.SwipeListener;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.ChannelVideoPlayer;

/**
 * Acts as its own tag callback, swipe listener for the card layout manager and state listener for
 * the tab activity, so the overridden callbacks below are the entry points that update the shared
 * card state.
 */
@NBSInstrumented
public class NewsCardFragment extends BaseFragment implements ItemTagCallback, SwipeListener, IfengTabMainActivity.StateListener {
    private static final String TAG = NewsCardFragment.class.getName();
    private View rootView;
    private ImageView backButton;
    private LoadingOrRetryView loadingOrRetryView;
    private CardStackView cardStackView;
    private CardStackLayoutManager cardLayoutManager;
    private ModuleRecyclerAdapter recyclerAdapter;
    private ChannelVideoPlayer videoPresenter;
    /**
     * Position the unlike action swiped away; it is excluded from exposure and removed from the
     * adapter once the next card appears.
     */
    private int swipedPosition = -1;
    /**
     * Top position recorded by onAllCardsSwiped, used for the revoke statistic and to skip a
     * second exposure for that card.
     */
    private int rewindPosition = -1;
    /**
     * Last position seen in onCardDragged, so repeated drag callbacks for the same card do the
     * work only once.
     */
    private int appearedPosition = -1;
    /**
     * Remaining back-button rewinds: released cards add one each up to maxRewindCount, and
     * onAllCardsSwiped takes one away.
     */
    private int rewindCount = 0;
    /**
     * Set while a rewind animation runs, so onCardReleased neither counts the card nor triggers
     * the end-of-list retry.
     */
    private boolean rewinding = false;
    /**
     * Marks that the end of the list was reached; loadFail only shows the failure overlay over
     * existing cards while this is set.
     */
    private boolean loadingMore = false;
    /**
     * Set by performUnlike and consumed in onCardDragged, which removes the item at
     * swipedPosition.
     */
    private boolean pendingRemove = false;
    private Channel channel;
    private View videoStatusBg;
    private static final Integer maxRewindCount = 5;
    /**
     * Tag received through onTagSelected; sendPageStatistic reports it once as the rnum and then
     * empties it.
     */
    private String refId;
    /**
     * Time of the last response with code "0"; zero means no such load yet or a reload already
     * started, which disables refreshIfExpired.
     */
    private long lastLoadTime = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment", container);
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_newscard_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment");
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews(){
        rootView.findViewById(R.id.right_likeview).setOnClickListener(this::onLikeClick);
        backButton = rootView.findViewById(R.id.news_back);
        backButton.setOnClickListener(this::onBackClick);
        loadingOrRetryView = rootView.findViewById(R.id.card_try_view);
        loadingOrRetryView.setOnRetryListener(this::onRetryClick);
        if (getActivity() != null){
            int w = DeviceInfoUtils.getScreenWidth(getActivity());
            // Height is one and a half times the width less 20dp, plus 24dp; at density 3 on a
            // 1080px screen this is (1080 - 60) * 1.5 + 72 = 1602px.
            int h = (int) ((w - DensityUtil.dp2px(20.0f)) * 1.5f) + DeviceInfoUtils.dpToPx(getActivity(), 24.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.CENTER;
            rootView.findViewById(R.id.card_stack_view).setLayoutParams(params);
        }
        cardStackView = rootView.findViewById(R.id.card_stack_view);
        // Without an item animator, appending or removing items changes the stack at once instead
        // of playing RecyclerView animations over the swipe animations.
        cardStackView.setItemAnimator(null);
        videoStatusBg = rootView.findViewById(R.id.view_video_status_place_bg);
        // Must run after videoStatusBg is found, because updateVideoStatusBar resizes that view.
        updateVideoStatusBar();
        // The layout manager and adapter have to exist before loadCardData, whose callbacks append
        // to recyclerAdapter.
        initCardStack();
        loadingOrRetryView.showLoading();
        loadCardData();
        sendPageStatistic();
        final Activity activity = getActivity();
        // Runs after sendPageStatistic has already consumed refId, so a tag delivered here through
        // onTagSelected waits for the next page statistic.
        if(activity instanceof IfengTabMainActivity){
            ((IfengTabMainActivity) activity).applyPendingChannelRnum(this);
        }
    }

    private void onLikeClick(View view) {
        openLikeDetail();
    }

    private void onBackClick(View view) {
        rewindCard();
    }
    private void onRetryClick(View view) {
        resetCardStack();
        loadCardData();
    }

    /**
     * Rewinds the previously swiped card back onto the stack, only within the allowance held in
     * rewindCount; the count itself is lowered later in onAllCardsSwiped.
     */
    private void rewindCard() {
        Logger.verbose(TAG,"no:" + rewindCount + "== top position:" + cardLayoutManager.getTopPosition());
        if (ClickThrottle.isThrottled()) {
            return;
        }
        // At the first card there is nothing to rewind, so the allowance is cleared; the hint is
        // skipped when the stack is empty.
        if (cardLayoutManager.getTopPosition() == 0){
            rewindCount =0;
            if (recyclerAdapter.getItemCount() != 0){
                ToastUtil.getInstance(getActivity()).showMessage(getString(R.string.first_card_tips));
            }
            return;
        }
        if (rewindCount <= 0) {
            ToastUtil.getInstance(getActivity()).showMessage(getString(R.string.max_back_card_tips));
            return;
        }
        // If the retry overlay was covering the stack at the end of the list, it is hidden so the
        // rewound card is visible, unless the overlay reports state 1 or 2.
        if (recyclerAdapter.getItemCount() != 0 && loadingOrRetryView.getCurrentState() != 2 && loadingOrRetryView.getCurrentState() != 1){
            loadingOrRetryView.hideAll();
            cardStackView.setVisibility(View.VISIBLE);
        }
        // Stays true until onAllCardsSwiped clears it, keeping onCardReleased from counting the
        // rewind as a swipe.
        rewinding = true;
        DecelerateSwipeConfig gridViewSwipeConfig = new DecelerateSwipeConfig.DecelerateSwipeConfigBuilder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        // The rewind animation brings the card back from the left over the normal duration,
        // slowing toward the end.
        cardLayoutManager.setRewindAnimationSetting(gridViewSwipeConfig);
        cardStackView.rewind();
    }

    private void openLikeDetail() {
        if (getActivity() == null){
            return;
        }
        // A logged-in user opens the like list; otherwise a login dialog opens for a result, which
        // onActivityResult handles under request code 1.
        if (UserAccountPrefs.getInstance().isLoggedIn()){
            Extension extension = new Extension();
            extension.setType("card_like_list_detail");
            LinkRouter.openExtension(getActivity(),extension);
        }else {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef("");
            LinkRouter.openExtensionInChannelForResult(getActivity(),extension,1,null,1000);
        }
    }


    /**
     * Covers the stack with the loading overlay; callers then reload data, and a successful load
     * makes the stack visible again.
     */
    private void resetCardStack() {
        loadingOrRetryView.showLoading();
        cardStackView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            restoreClickable(resultCode, data);
        }
    }

    /**
     * Only result code 2 is acted on: the top card, when it is a CardDocHolder, becomes clickable
     * again.
     */
    private void restoreClickable(int resultCode, Intent data) {
        if (resultCode != 2) {
            return;
        }
        View view = cardLayoutManager.getTopView();
        if (view != null){
            RecyclerView.ViewHolder holder = cardStackView.getChildViewHolder(view);
            if (holder instanceof CardDocHolder){
                ((CardDocHolder) holder).itemView.setClickable(true);
            }
        }
    }

    private void updateVideoStatusBar(){
        // When enabled, the placeholder view is given exactly the status bar height so that
        // content starts below the bar.
        if (isVideoStatusBarEnabled()){
            videoStatusBg.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceInfoUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams params = videoStatusBg.getLayoutParams();
            params.height = statusBarHeight;
            videoStatusBg.setLayoutParams(params);
        } else {
            videoStatusBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment");
        super.onResume();
        // The adapter is null until initViews has run; the top card is rebound and its video
        // restarted only when its item converts to a ChannelItemBean.
        if (recyclerAdapter != null){
            ItemData itemData = recyclerAdapter.getItem(cardLayoutManager.getTopPosition());
            ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(itemData);
            if (channelItemBean != null){
                recyclerAdapter.notifyItemChanged(cardLayoutManager.getTopPosition());
                playVideoAt(cardLayoutManager.getTopPosition());
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Inside the tab activity the result comes from hasNotificationPermission; in any other
     * activity it comes from StatusBarUtil, and without an activity it is false.
     */
    public boolean isVideoStatusBarEnabled(){
        final Activity activity = getActivity();
        if (activity instanceof IfengTabMainActivity){
            return ((IfengTabMainActivity) activity).hasNotificationPermission();
        } else if (activity != null){
            return StatusBarUtil.isSupportStatusBar(getActivity());
        } else {
            return false;
        }
    }

    /**
     * Shows three cards stacked from the bottom, each one scaled by 0.927 and offset by 12 from
     * the card above it; a drag past 8% of the threshold distance counts as a swipe, and cards can
     * leave in any direction, tilting up to 20 degrees.
     */
    private void initCardStack(){
        cardLayoutManager = new CardStackLayoutManager(getActivity(), this);
        cardLayoutManager.setStackFrom(StackFrom.Bottom);
        cardLayoutManager.setVisibleCount(3);
        cardLayoutManager.setScaleInterval(0.927f);
        cardLayoutManager.setSwipeThreshold(0.08f);
        cardLayoutManager.setMaxDegree(20f);
        cardLayoutManager.setTranslationInterval(12f);
        cardLayoutManager.setDirections(Direction.FREEDOM);
        cardLayoutManager.setCanScrollHorizontal(true);
        cardLayoutManager.setCanScrollVertical(true);
        cardLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        // Swipes started by code, such as performUnlike, fly out to the left at a constant speed
        // over 400 ms.
        AccelerateSwipeConfig swipeConfig = new AccelerateSwipeConfig.AccelerateSwipeConfigBuilder()
                .setDuration(400)
                .setDirection(Direction.Left)
                .setInterpolator(new LinearInterpolator())
                .build();
        cardLayoutManager.setSwipeAnimationSetting(swipeConfig);
        cardStackView.setLayoutManager(cardLayoutManager);
        recyclerAdapter = new ModuleRecyclerAdapter(getLifecycle());
        channel = new Channel(StatisticUtil.StatisticPageType.newscard.toString());
        // The same Lifecycle goes to the adapter and the video player, and the player is set as
        // the adapter's media controller so playVideoAt can reach it through recyclerAdapter.
        videoPresenter = new ChannelVideoPlayer(getActivity(),channel,getLifecycle());
        recyclerAdapter.setup(getContext(),channel == null ? StatisticUtil.StatisticPageType.newscard.toString():channel.getId(),true,channel);
        recyclerAdapter.setMediaController(videoPresenter);
        // cardCallback sends adapter item actions to onShareUnlike, which handles only the unlike
        // event.
        recyclerAdapter.setItemListener(cardCallback);
        cardStackView.setAdapter(recyclerAdapter);
    }

    private void sendPageStatistic(){
        String pageRef = null;
        // The referring page id is taken from the tab activity when there is one; otherwise ref
        // stays null.
        if (getActivity() != null && isAdded() && getActivity() instanceof IfengTabMainActivity){
            pageRef = ((IfengTabMainActivity)getActivity()).getCurrentPageId();
        }
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.StatisticPageType.newscard.toString());
        bean.setRef(pageRef);
        bean.setType(StatisticUtil.StatisticPageType.cardlist.toString());
        bean.setRnum(refId);
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        // Emptying refId after sending makes each tag count for only one page view.
        refId = "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding calls onStart on the video player; becoming visible checks for stale data and
        // plays the top card's video.
        if (!isVisibleToUser){
            if (videoPresenter != null){
                videoPresenter.onStart();
            }
        } else {
            refreshIfExpired();
            playVideoAt(cardLayoutManager.getTopPosition());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding maps to a false visibility hint; the duration is recorded on hide and a new page
        // statistic is sent on show.
        setUserVisibleHint(!hidden);
        if (hidden){
            recordChannelDuration(null);
        } else {
            sendPageStatistic();
        }
    }

    public void recordChannelDuration(String ref) {
        recordDuration(ref, false);
    }

    /**
     * When doUiPause is false, the time since StatisticUtil's start time is added to the pending
     * duration before anything is reported.
     */
    public void recordDuration(String nextId, boolean doUiPause){
        if (!doUiPause) {
            StatisticUtil.setPendingDuration(StatisticUtil.getPendingDuration() + System.currentTimeMillis() - StatisticUtil.getStartTime());
        }
        // Milliseconds to seconds: a pending 4500 ms gives 4500 / 100 / 10 = 4.5.
        float duration = StatisticUtil.getPendingDuration() / 100f /10f;
        // Below three seconds nothing is reported and the pending time is kept, not reset.
        if (duration < 3f) {
            return;
        }
        StringBuilder statistic = new StringBuilder();
        // With a null or empty nextId, the duration is credited to the newscard page.
        String id = TextUtils.isEmpty(nextId)? StatisticUtil.StatisticPageType.newscard.toString() : nextId;
        // Builds a "$"-separated record such as type=ch$id=newscard$sec=4.5.
        statistic.append("type=").append("ch").append("$id=").append(id).append("$sec=").append(duration);
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, statistic.toString());
        // After reporting, timing restarts from now with nothing pending.
        StatisticUtil.markStartTime();
        StatisticUtil.setPendingDuration(0);
    }


    @Override
    public void onCardSwiped(Direction direction) {
        Logger.verbose(TAG,"onCardSwiped:" + cardLayoutManager.getTopPosition());
    }

    /**
     * Acts as the end of a rewind: the top card is recorded as rewindPosition, rewinding is
     * cleared and one rewind is used up.
     */
    @Override
    public void onAllCardsSwiped() {
        Logger.verbose(TAG,"onCardRewound:" + cardLayoutManager.getTopPosition());
        rewindPosition = cardLayoutManager.getTopPosition();
        rewinding = false;
        if (rewindCount > 0) rewindCount --;
        // Grey when no rewinds remain away from the first card; in every other case the normal
        // back icon is shown.
        if (rewindCount <= 0 && cardLayoutManager.getTopPosition() != 0) {
            backButton.setImageResource(R.drawable.news_back_gray);
        }else{
            backButton.setImageResource(R.drawable.news_back_0);
        }
        sendRevokeStatistic();
    }

    /**
     * Reports a revoke for the rewound card, identified by its static id or, if that is empty, its
     * document id; items without a style are skipped.
     */
    private void sendRevokeStatistic() {
        ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(recyclerAdapter.getItem(rewindPosition));
        if (bean == null || bean.getStyle() == null){
            return;
        }
        String id = bean.getStaticId();
        if (TextUtils.isEmpty(id)){
            id = bean.getDocumentId();
        }
        ActionStatistic.newActionStatistic()
                .addId(id)
                .addType(StatisticUtil.StatisticRecordAction.revoke.toString())
                .start();
    }

    @Override
    public void onCardRewound() {
        Logger.verbose(TAG,"onCardCanceled:" + cardLayoutManager.getTopPosition());
    }

    /**
     * Runs the work for a card that comes to the top: exposure, video playback, prefetch and any
     * pending removal.
     */
    @Override
    public void onCardDragged(View view, int position) {
        Logger.verbose(TAG,"onCardAppeared:" + position + ": mRewindPosition:" + rewindPosition);
        if (appearedPosition == position){
            return;
        }
        appearedPosition = position;
        // Exposure is skipped for a card that came back by rewind or is the card being unliked, so
        // those cards are not counted again.
        if (rewindPosition != position && swipedPosition != position){
            sendExposure(position);
        }
        playVideoAt(cardLayoutManager.getTopPosition());
        //预加载
        if (recyclerAdapter.getItemCount() > 2 && position == recyclerAdapter.getItemCount() - 3 ){
            loadingMore = false;
            if (NetworkUtils.isNetworkAvailable()){
                loadCardData();
            }
        }
        // The unliked card is removed only now, after the next card has appeared, so the removal
        // does not disturb the running swipe.
        if (pendingRemove){
            pendingRemove = false;
            recyclerAdapter.removeItem(swipedPosition);
        }
    }

    /**
     * The position is used only to check that the item has a card video style; playback itself
     * uses the layout manager's top view holder.
     */
    private void playVideoAt(int postion){
        List<ItemData> list = recyclerAdapter.getItems();
        ChannelVideoPlayer player = recyclerAdapter.getMediaController();
        if (ActivityStateUtil.isFragmentInvalid(this) || list == null || player == null) {
            return;
        }
        if (!isVisible()){
            return;
        }
        ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(recyclerAdapter.getItem(postion));
        if (channelItemBean == null || channelItemBean.getStyle() == null){
            return;
        }
        // Only "cardvideoimg" and "cardvideoshortimg" cards play video.
        if (!("cardvideoimg".equals(channelItemBean.getStyle().getView()) || "cardvideoshortimg".equals(channelItemBean.getStyle().getView()))){
            return;
        }
        View view = cardLayoutManager.getTopView();
        if (view != null){
            RecyclerView.ViewHolder view_child = cardStackView.getChildViewHolder(view);
            if (view_child instanceof BaseChannelVideoViewHolder){
                BaseChannelVideoViewHolder holder = (BaseChannelVideoViewHolder) view_child;
                MediaPlayerFrameLayout mediaPlayerFrameLayout = holder.playerLayout;
                String videoType = "";
                // The type "video_card" is passed only when the holder's original video info says
                // so; otherwise an empty type is used.
                if (mediaPlayerFrameLayout != null && mediaPlayerFrameLayout.getOriginVideoInfo() != null && "video_card".equals(mediaPlayerFrameLayout.getOriginVideoInfo().getVideoType())) {
                    videoType = "video_card";
                }
                videoPresenter.playVideoByType(holder, videoType);
            }
        }
    }

    @Override
    public void onCardReleased(View view, int position) {
        Logger.verbose(TAG,"onCardDisappeared" + position +"  :count:" + recyclerAdapter.getItemCount());
        // The bounds check keeps getItem away from positions outside the adapter.
        if (position >= 0 && position <= recyclerAdapter.getItemCount() - 1 ){
            ItemData item = recyclerAdapter.getItem(position);
            if (item == null){
                return;
            }
            ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(item);
            // A card video leaving the screen resets the player and removes its playing video info
            // from history.
            if (channelItemBean != null && channelItemBean.getStyle() != null
                    && ("cardvideoimg".equals(channelItemBean.getStyle().getView()) || "cardvideoshortimg".equals(channelItemBean.getStyle().getView()))
                    && videoPresenter != null && videoPresenter.getVideoHolder() != null && videoPresenter.getVideoHolder().playerLayout != null) {
                //视频滑出屏幕后释放资源
                VideoInfo videoInfo = videoPresenter.getVideoHolder().playerLayout.getPlayingVideoInfo();
                videoPresenter.onReset();
                ActivityUtil.removeFromHistory(videoInfo);
            }
        }
        // Releasing the last card with no load pending shows the retry overlay; loadingMore keeps
        // this from repeating and lets loadFail show the failure later.
        if (position == recyclerAdapter.getItemCount() - 1 && !loadingMore && !rewinding){
            loadingMore = true;
            showLoadFailed();
        }
        // Every released card adds to the rewind allowance, up to maxRewindCount (five).
        if (rewindCount < maxRewindCount && !rewinding) {
            rewindCount++;
            backButton.setImageResource(R.drawable.news_back_0);
        }
    }

    /**
     * Without a network connection, the retry overlay is shown and no request is made.
     */
    private void loadCardData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingOrRetryView.showRetry();
            return;
        }

        String url = UrlBuilder.getUrl(AppConfig.cardNewsUrl);
        // The request reads neither cache nor stores its response; 257 and the parser are passed
        // to BeanRequest as given.
        BeanLoadTask cardNewsRequest = new BeanRequest<>(UrlBuilder.appendParams(IfengNewsApp.getInstance(), url), new BeanLoadCallback<CardNewsBean>() {
            @Override
            public void postExecut(BeanRequest<?, ?, CardNewsBean> br) {
                // With preloading on, a returned result is preloaded at low priority in
                // postExecut; a missing result goes to loadFail.
                if (br != null && br.getResult() != null){
                    cacheCardNews(br.getResult());
                } else {
                    loadFail(br);
                }
            }
            @Override
            public void loadComplete(BeanRequest<?, ?, CardNewsBean> br) {
                if (br != null && br.getResult() != null){
                    CardNewsBean cardNewsBean = br.getResult();
                    // Only response code "0" counts as success; an item list that is present but
                    // empty still goes to loadFail.
                    if (TextUtils.equals(cardNewsBean.getCode(), "0")){
                        if (CollectionUtils.isNotEmpty(cardNewsBean.getData())) {
                            List<ChannelItemBean> mChannelArr = cardNewsBean.getData().getList();
                            if (CollectionUtils.isNotEmpty(mChannelArr)){
                                ArrayList<ItemData> mStreamList = new ArrayList<>();
                                for (ChannelItemBean bean : mChannelArr) {
                                    mStreamList.add(new ItemData(bean));
                                }
                                int nPosition = recyclerAdapter.getItemCount();
                                // New cards go after the existing ones, so cards already swiped
                                // keep their positions.
                                recyclerAdapter.appendItems(mStreamList);
                                loadingMore = false;
                                loadingOrRetryView.hideAll();
                                cardStackView.setVisibility(View.VISIBLE);
                                backButton.setImageResource(R.drawable.news_back_0);
                                backButton.setClickable(true);
                            } else {
                                loadFail(br);
                            }
                        }
                        // Set whenever the code is "0", even when no items were added, which
                        // starts the three-hour window in refreshIfExpired.
                        lastLoadTime = System.currentTimeMillis();
                    } else {
                        loadFail(br);
                    }
                } else {
                    loadFail(br);
                }
            }

            @Override
            public void loadFail(BeanRequest<?, ?, CardNewsBean> br) {
                // With no cards at all, the retry overlay is shown and the back button is greyed
                // and disabled; with cards, the failure overlay appears only after the end of the
                // list was reached.
                if (recyclerAdapter.getItemCount() == 0) {
                    loadingOrRetryView.showRetry();
                    backButton.setImageResource(R.drawable.news_back_gray);
                    backButton.setClickable(false);
                } else {
                    if (loadingMore) {
                        showLoadFailed();
                    }
                }
            }
        }, CardNewsBean.class, ResponseParsers.createCardNewsParser(), 257).setUseCache(false).setShouldCache(false);
        IfengNewsApp.getBeanLoader().startLoading(cardNewsRequest);
    }

    private void showLoadFailed() {
        loadingOrRetryView.showRetry();
        cardStackView.setVisibility(View.GONE);
    }

    /**
     * Returns at once when preloading is off in AppConfig; otherwise the response items are handed
     * to PreloadHelper at low priority.
     */
    private void cacheCardNews(CardNewsBean cardNewsBean) {
        if (!AppConfig.preloadEnabled){
            return;
        }
        ArrayList<ChannelItemBean> mChannelArr = extractCardList(cardNewsBean);
        PreloadHelper.preloadItems(mChannelArr, PriorityTaskInfo.Priority.LOW);
    }

    /**
     * Returns null for a null response and an empty list when the response has no data; otherwise
     * the response's own list is returned as an ArrayList.
     */
    private ArrayList<ChannelItemBean> extractCardList(CardNewsBean cardNewsBean){
        if (cardNewsBean == null){
            return null;
        }
        ArrayList<ChannelItemBean> mChannelArr = new ArrayList<>();
        if (cardNewsBean.getData() != null) {
            mChannelArr = (ArrayList<ChannelItemBean>) cardNewsBean.getData().getList();
        }
        return mChannelArr;
    }


    /**
     * Items without a style are not reported; the document id stands in when the static id is
     * empty, and duplicate filtering is turned off.
     */
    private void sendExposure(int position){
        ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(recyclerAdapter.getItem(position));
        if (channelItemBean == null || channelItemBean.getStyle() == null){
            return;
        }
        String id = channelItemBean.getStaticId();
        if (TextUtils.isEmpty(id)){
            id = channelItemBean.getDocumentId();
        }
        NormalExposure.newNormalExposure()
                .addDocID(id)
                .addPosition(String.valueOf(position))
                .needPosition(true)
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addEditorType(channelItemBean.getReftype())
                .addRecomToken(channelItemBean.getRecomToken())
                .addSimid(channelItemBean.getSimId())
                .addShowtype(channelItemBean.getViewFromStyle())
                .addPayload(channelItemBean.getPayload())
                .addPagetype(channelItemBean.getLink().getType())
                .needFilterDuplicate(false)
                .start();
    }

    @Override
    public void onTagSelected(String tag) {
        refId = tag;
    }

    private void onShareUnlike(int eventId, int code, Object o){
        if (eventId == R.id.share_news_card_unlike){
            performUnlike();
        }
    }

    /**
     * Does nothing before initCardStack has run; otherwise it records the top position and swipes
     * it away, and onCardDragged removes it later.
     */
    private void performUnlike() {
        if (cardStackView == null || cardLayoutManager == null || recyclerAdapter == null){
            return;
        }
        swipedPosition = cardLayoutManager.getTopPosition();
        pendingRemove = true;
        cardStackView.swipe();
    }

    @Override
    public void onResumeRefresh() {
        Logger.verbose(TAG,"onCheckedClick");
    }

    @Override
    public void onForegroundChanged(String from) {
        Logger.verbose(TAG,"onAppWeakUp");
    }

    @Override
    public void onStatisticChanged(String targetId, boolean doUiResume) {
        Logger.verbose(TAG,"onTabChanged");
    }

    @Override
    public void onForegroundShown() {
        Logger.verbose(TAG,"onAppOnForegroundRunning");
        // Data is checked for staleness only while the fragment is visible.
        if (isVisible()){
            refreshIfExpired();
        }
    }

    private void refreshIfExpired(){
        // Reloads from scratch once more than 3 * 60 * 60 * 1000 = 10,800,000 ms (three hours)
        // have passed since the last successful load; resetting lastLoadTime to zero keeps this
        // from running again until a new load succeeds.
        if (lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > 3 * 60 * 60 * 1000){
            resetCardStack();
            recyclerAdapter.clearItems();
            loadCardData();
            lastLoadTime = 0;
        }
    }

    @Override
    public void onBackgroundShown() {
        Logger.verbose(TAG,"onAppOnBackgroundRunning");
    }

    /**
     * Initialized with the fragment, so it exists before initCardStack passes it to the adapter.
     */
    public ChannelCardBase.ActionCallback cardCallback = this::onShareUnlike;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created; otherwise the adapter is released as the fragment
        // is destroyed.
        if (recyclerAdapter != null){
            recyclerAdapter.release();
        }
    }



    @Override
    public void onCardSwiping(Direction direction, float ratio) {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.NewsCardFragment");
    }


}
