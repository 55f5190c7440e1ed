/*
 * Shows a topic page as one list: header views carry the banner, title and description, then come
 * items converted from the topic's subjects, an optional banner ad and paged comments. Loading
 * runs in two stages. loadTopic's request is handled by topicLoader, which drops undisplayable
 * subjects, fills the adapter and then requests comment page 1, whose results return to this
 * activity's own loadComplete and loadFail. Share, comment writing and collection read topicUnits,
 * so they are gated on dataLoaded or a null check. A scroll listener fades the header, shows a tab
 * bar built from subtitle items and stops inline video leaving view.
 */
package com.tortemex.news2.activity;

import unnamed.ResponseParsers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.TopicAd;
import com.tortemex.news2.bean.TopicAdInfoFlow;
import com.tortemex.news2.bean.TopicBody;
import com.tortemex.news2.bean.TopicDetailUnits;
import com.tortemex.news2.bean.TopicFocus;
import com.tortemex.news2.bean.TopicHead;
import com.tortemex.news2.bean.TopicMenu;
import com.tortemex.news2.bean.TopicMeta;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentRecyclerAdapter;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentDetailFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.MoreCommentItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWithFlingDetector;
import com.tortemex.news2.widget.TopicHeaderView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdTrackingBean;
import unnamed.ApiPaths;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.BackNavigationFlags;
import unnamed.BaseChannelItem2;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.CacheItemState;
import unnamed.ChannelItemBinder;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelRecordManager;
import unnamed.CollectionManager;
import unnamed.CommentItemCell;
import unnamed.CommentListHelper;
import unnamed.CommentPopupHelper;
import unnamed.CustomMediaPlayer;
import unnamed.DensityUtil;
import unnamed.DeprecatedCommentItem;
import unnamed.DeprecatedMoreCommentItem;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;
import unnamed.DocDetailParams;
import unnamed.DocDividingLineHolder2;
import unnamed.ItemInfo;
import unnamed.LinkRouter;
import unnamed.LoadableView;
import unnamed.LoginGuard;
import unnamed.ModuleDataUtils;
import unnamed.NetworkUtil;
import unnamed.NextVideoTipHolder;
import unnamed.PageManager;
import unnamed.ReadingHistoryDbManager;
import unnamed.RecyclerViewHolderListener;
import unnamed.RomUtils;
import unnamed.ShareDialog2;
import unnamed.ShareDispatcher;
import unnamed.ShareHandler;
import unnamed.SwipeCallback;
import unnamed.ToastUtil;
import unnamed.TopicConverter;
import unnamed.UrlBuilder;
import unnamed.UrlEncoder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.ValueConsumer;
import unnamed.VideoStatisticManager;
import unnamed.VideoUtils;
import unnamed.WorkThreadHelper;

@NBSInstrumented
public class TopicDetailModuleActivity extends ListLoadableActivity<CommentsBean>
        implements View.OnClickListener, SwipeCallback, PullRefreshRecyclerView.ListViewListener {

    /**
     * Static, so it is shared by every instance of this activity; applyTopicUnits overwrites it
     * with the topic content's color string, or with "-1" when the color is empty.
     */
    public static String defaultBannerColor = "-1";
    private final int pageSize = 6;
    /**
     * Set from the topic content's style in applyTopicUnits; addFocusItems runs only for "custom",
     * and updateBanner picks the background image for "normal" or the custom banner for "custom".
     */
    private String style = "normal";
    private String wwwUrl = null;
    private String shareTitle = null;
    private String intentTitle = null;
    /**
     * Filled from the topic meta in applyTopicUnits, so it stays null until the first successful
     * topic load; onResume publishes it as the current page id and the comment list uses it for
     * statistics.
     */
    private String documentId = null;
    private String thumbnail = null;
    /**
     * Comes from the "id" extra, or from the decoded last path segment when the activity is opened
     * with a view action; it is the base of the topic request URL, the article URL of comment
     * parameters and the collected item's URL.
     */
    public String topicId;
    public TopicMenu topicMenu = null;
    /**
     * Cleared at the start of every loadTopic and set again only after a topic load completes, so
     * the collection button and the comment writer answer "not available" during a refresh.
     */
    private boolean dataLoaded = false;
    /**
     * 是否从分享跳转到评论
     */
    public boolean fromShareToComment = false;

    private String articleType;
    /**
     * Assigned once by ensureTopicId and never reset on refresh, because ensureTopicId only writes
     * it while it is empty; the collection lookup and the report URL read it.
     */
    private String docId;
    private String docThumbnail;
    private IfengBottomToolbar bottomToolbar;
    private View commentCountWrapper;
    private TextView commentCountView;
    private View tabBottomLine;
    private ImageView collectionButton;
    private View shareButton;
    private TextView writeCommentView;
    /**
     * Extra query appended to topicId by loadTopic with "?" or "&" as needed.
     */
    private String queryString;
    private LoadableViewWithFlingDetector loadStateView;
    /**
     * Stays true until the first topic load completes; loadFail uses it so the retry view replaces
     * the page only when nothing has been shown yet, while a failed pull refresh keeps the old
     * content.
     */
    private boolean firstLoad = true;
    private ImageView backButton;

    private int pageIndex;
    /**
     * The topic content's www URL, stored by setPageLoaded; CommentListHelper builds each hot
     * comment page URL from it, and it is also passed as the comment URL of comment parameters.
     */
    private String pagingUrl;
    private PullRefreshRecyclerView recyclerView;

    /**
     * 当前评论加载的页码
     */
    int commentLoadType;
    private CommentRecyclerAdapter commentAdapter;
    /**
     * Cell and adapter position of the last comment acted on through onMoreClicked or
     * onLessClicked; the popup menu handlers, the reply insertion after sending and the backward
     * search in scrollToComment all rely on these being set first.
     */
    private BaseChannelItem2 selectedItem;
    private int selectedPosition;
    private String shareDescription;
    private LinearLayout headerContainer;

    private TopicHeaderView topicHeader;
    private ChannelTabLayout tabLayout;
    /**
     * Latest topic data delivered to loadComplete; it remains null before the first success, and
     * getShareTitle, getShareUrl and the collect path dereference it without checks, so their
     * callers must run only after a load.
     */
    private TopicDetailUnits topicUnits;
    private Channel channel;
    /**
     * Detail channel whose id becomes docId in ensureTopicId; it is shared with statisticHelper
     * and read by every item binder for its channel id.
     */
    private Channel channelInfo = new Channel();
    /**
     * Binds the player of the item currently selected for playback; every video helper checks its
     * videoTarget for null because nothing is bound until an item attaches.
     */
    private NextVideoTipHolder videoHolder = new NextVideoTipHolder();
    /**
     * Item view whose player is bound in videoHolder; null when no item is bound, which
     * stopPlayingItem uses to decide whether to stop and release.
     */
    private View playingItemView;
    /**
     * Refreshed from the player on prepare and on error; reportVideoPlay, reportAdEnds, the replay
     * and mute statistics and ad clicks read this copy rather than asking the player again.
     */
    private VideoInfo videoInfo = new VideoInfo();
    /**
     * Captured in onPause from isVideoPlaying so onResume restarts only a video that was actually
     * playing.
     */
    private boolean wasPlayingOnPause = false;
    private View commentModule;
    private boolean commentEnabled;
    /**
     * Participant count from the latest comment response; a successfully inserted reply increments
     * it and the new value is shown on the toolbar.
     */
    private int joinCount;
    /**
     * Collection state of docId, set by the background lookup after each topic load and by the add
     * and remove callbacks; onCollectClick chooses add or remove from it.
     */
    private boolean isCollected = false;
    private String shareUrl;
    /**
     * 评论楼中楼的缓存
     */
    private HashMap<String, ArrayList<CommentNewItemBean>> commentCache;
    /**
     * Created in initIntentData; its tag is set to the document id on every topic load and copied
     * onto each item link as the subject id, and its channels are passed to every item binder.
     */
    private DocDetailParams statisticHelper;


    /**
     * Top bar holding the back button and tab bar; its height decides which children count as
     * hidden behind it in getFirstVisibleIndex and enters the header fade height when a banner is
     * shown.
     */
    private RelativeLayout topMenuWrap;
    /**
     * Space above the top bar whose height updateBanner sets by notch, ROM and banner presence,
     * and which is added to the header height when computing the fade.
     */
    private View bannerPlaceHolder;

    // 评论操作菜单
    CommentPopupHelper commentMenu;

    /**
     * 按照位置排序专题焦点图
     */
    private Comparator<TopicFocus> focusComparator = new Comparator<TopicFocus>() {
        // Orders focus entries by their number in ascending order, so entries numbered 3, 1, 2
        // become 1, 2, 3 before insertFocusAds places them.
        @Override
        public int compare(TopicFocus o1, TopicFocus o2) {
            return compareFocus(o1, o2);
        }

        public int compareFocus(TopicFocus comment1, TopicFocus comment2) {
            // Plain subtraction of the two numbers: a negative result puts comment1 first, so 1
            // and 3 give -2 and keep that order.
            return comment1.getNum() - comment2.getNum();
        }
    };

    /**
     * 专题数据加载结果监听器
     */
    private BeanLoadListener<TopicDetailUnits> topicLoader = new BeanLoadListener<TopicDetailUnits>() {

        @Override
        public void postExecut(BeanLoadTask<?, ?, TopicDetailUnits> loadTask) {
            TopicDetailUnits units = loadTask.getResult();
            if (units == null
                    || units.getBody().getSubjects() == null
                    || units.getBody().getSubjects().isEmpty()) {
                //解析出来的数据为空 删除异常数据
                loadTask.setResult((TopicDetailUnits) null);
                return;
            }

            //设置topic的缩略图的uri
            TopicMeta meta = units.getMeta();
            if (meta != null) {
                // Stored for the comment parameters built later; a missing meta leaves the
                // previous value.
                docThumbnail = meta.getThumbnail();
            }

            List<TopicSubject> topicSubjects = units.getBody().getSubjects();

            //移除无法显示的Subject
            removeUnsupportedSubjects(topicSubjects);

            if (topicSubjects.isEmpty()) {
                loadTask.setResult((TopicDetailUnits) null);
            }
        }

        /**
         * 移除无法显示的Subject，直接从传入的List中删除
         * @param topicSubjects  Subject列表
         */
        public void removeUnsupportedSubjects(@NonNull final List<TopicSubject> topicSubjects) {
            // Removal goes through the iterator so the list can shrink while it is traversed
            // without a concurrent modification error.
            for (Iterator<TopicSubject> iterator = topicSubjects.iterator(); iterator.hasNext();) {
                if (!TopicConverter.isDisplayable(iterator.next())) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, TopicDetailUnits> loadTask) {
            if (isFinishing()) {
                return;
            }
            topicUnits = loadTask.getResult();

            TopicBody body = topicUnits.getBody();
            // getDocumentId reads topicUnits, which was assigned on the previous line, so the tag
            // is the new topic's document id.
            statisticHelper.setTag(getDocumentId());

            //话题下线
            if (isRemoved(topicUnits)) {
                // A removed topic shows the offline notice, then goes through loadFail so the
                // retry or refresh state is handled the same way as a failed request.
                showOfflineAlert();
                loadFail(loadTask);
                return;
            }

            // Records the topic in reading history on a worker thread, with topicId as the URL and
            // the head title as the title.
            sendStatistic(topicId, topicUnits.getBody().getHead().getTitle());

            dataLoaded = true;
            applyTopicUnits(topicUnits);
            setPageLoaded(topicUnits);
            ensureTopicId();
            loadStateView.showContent();
            // Old items are dropped here so that a pull refresh rebuilds the whole list rather
            // than appending to it.
            commentAdapter.clearItems();
            recyclerView.stopRefresh();

            ArrayList<TopicSubject> subjects = body.getSubjects();
            insertInfoFlowAd(subjects, body.getAd());
            addFocusItems(subjects, body);
            addSubjectViews(subjects);
            setHeaderTitle(body);
            // Appends the converted subject items after the ads have been placed inside their
            // subjects, then builds the tab bar from subtitle items.
            buildSubjectItems(subjects, body);
            // Banner ad goes after the subject items and before the comment header that comment
            // page 1 adds.
            addTopBanner(body);
            sendPageStatistic(topicUnits);
            setupAdMenu(topicUnits);
            queryCollectState();

            firstLoad = false;
            // Only the hot comment list's first page is requested here; later pages are requested
            // by onLoadPage as the user pulls up.
            loadComments(CommentListHelper.getHotCommentListUrl(pagingUrl, 1));
        }

        @MainThread
        private void queryCollectState() {
            WorkThreadHelper.INSTANCE.doInWorkThread(this::loadCollectState, this::applyCollectStatus, getLifecycle());
        }

        private void loadCollectState(ValueConsumer set, CacheItemState state) {
            // The lookup uses whatever uid is stored for the account, so a logged-out user gets
            // the result for that stored value.
            String uid = UserAccountPrefs.getInstance().getString("uid");
            set.accept(CollectionManager.getInstance().exists(uid, docId));
        }

        private void applyCollectStatus(Boolean collected) {
            isCollected = collected;
            updateCollectIcon(isCollected);
        }

        /**
         * Check if {@link TopicDetailUnits} is for a removed Topic
         * @param topicUnits
         * @return {@code true} if the Topic is removed
         */
        private boolean isRemoved(@NonNull TopicDetailUnits topicUnits) {
            // True only when a meta block exists and its O field equals "-1"; a missing meta
            // counts as not removed.
            return topicUnits.getMeta() != null
                    && "-1".equals(topicUnits.getMeta().getO());
        }

        private void showOfflineAlert() {
            // Besides showing the notice, hides the write, collection and share controls so no
            // action can target the removed topic.
            findViewById(R.id.offline_alert_view).setVisibility(View.VISIBLE);
            if (writeCommentView != null) {
                writeCommentView.setVisibility(View.GONE);
            }
            if (collectionButton != null) {
                collectionButton.setVisibility(View.GONE);
            }
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, TopicDetailUnits> loadTask) {
            if (isFinishing()) {
                return;
            }
            recyclerView.stopRefresh();
            if (firstLoad) {
                backButton.setImageResource(R.drawable.gray_back);
                LoadableView loadableView = getLoadableView();
                if (loadableView != null) {
                    loadableView.showRetryView();
                }
            }
        }
    };
    /**
     * 专题详情下视频条目的监听
     */
    private RecyclerViewHolderListener videoItemListener = new RecyclerViewHolderListener() {
        @Override
        public void onHolderAttached(RecyclerView.ViewHolder holder) {
            AppLogger.verbose("TopicDetailModuleActivity", "setPlayingItem");
            if (playingItemView == holder.itemView) {
                return;
            }
            stopPlayingItem();
            playingItemView = holder.itemView;
            videoHolder.release();
            videoHolder.bind(holder.itemView);
        }

        @Override
        public void onHolderDetached(RecyclerView.ViewHolder holder) {
            AppLogger.verbose("TopicDetailModuleActivity", "onVideoLayerClick");
            playVideoItem(holder.itemView);

        }

        @Override
        public void onScrollStopped() {
            AppLogger.verbose("TopicDetailModuleActivity", "afterDetailBack");
            stopPlayingItem();
        }

    };
    private BaseMediaController.VideoControllerListener mediaControllerListener = new BaseMediaController.VideoControllerListener() {

        @Override
        public void onPauseChanged(boolean paused) {
            AppLogger.verbose("TopicDetailModuleActivity", "onStartClick");
        }

        @Override
        public void onPlay() {
            AppLogger.verbose("TopicDetailModuleActivity", "onPauseClick");
        }

        @Override
        public void onRetry() {
            AppLogger.verbose("TopicDetailModuleActivity", "onRetryClick");
            // Retry is forwarded only when an item is bound and its player exists.
            if (playingItemView != null && videoHolder.videoTarget != null) {
                videoHolder.videoTarget.retry();
            }
        }

        @Override
        public void onReplay() {
            AppLogger.verbose("TopicDetailModuleActivity", "onReplayClick");
            // Replay statistics use the stored videoInfo, which onPlayerPrepared refreshed.
            if (playingItemView != null && videoInfo != null) {
                recordReplayStatistic(videoInfo);
            }
        }

        public void recordReplayStatistic(VideoInfo videoInfo) {
            // Sends a repeat action carrying the video's statistic id, column id, recommendation
            // token and sim id.
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.repeat)
                    .addId(videoInfo.getStatisticID())
                    .addSrc(videoInfo.getColumnId())
                    .addRecomToken(videoInfo.getrToken())
                    .addSimId(videoInfo.getSimId())
                    .builder()
                    .runStatistics();
        }

        @Override
        public void onSeek(long millis) {
            AppLogger.verbose("TopicDetailModuleActivity", "onSeekBarClick millis = " + millis);
        }

        @Override
        public void onDoubleTapLike() {
            AppLogger.verbose("TopicDetailModuleActivity", "onDoubleClick");
        }

        @Override
        public void onAdClick(String webUrl) {
            AppLogger.verbose("TopicDetailModuleActivity", "onAdDetailClick webUrl=" + webUrl);
            // For the two body ad video types the item view is clicked so the item's own click
            // handling opens the ad; any other type opens webUrl directly with the video's click
            // position recorder and the channel id, or an empty id without a channel.
            if (videoInfo != null) {
                if (playingItemView != null &&
                        ("video_ad_body".equals(videoInfo.getVideoType())
                        || "video_web_ad_body".equals(videoInfo.getVideoType()))) {
                    playingItemView.performClick();
                } else {
                    ChannelItemRenderUtil.openAdUrl(TopicDetailModuleActivity.this,
                            videoInfo.getAdClickPositionRecorder(),
                            webUrl,
                            videoInfo,
                            channel != null ? channel.getId() : "");
                }
            }

        }

        @Override
        public void onFullScreenChanged(boolean isFullscreen) {

        }

        @Override
        public void onAdEnd(boolean skipAllAd) {
            AppLogger.verbose("TopicDetailModuleActivity", "onAdSkipClick skipAllAd=" + skipAllAd);
            // When all ads are skipped, playback moves to the next video if the player has one;
            // otherwise the end of playback is handled as if the video had completed.
            if (skipAllAd) {
                if (videoHolder.videoTarget != null) {
                    videoHolder.videoTarget.skipAd();
                    if (videoHolder.videoTarget.hasNext()) {
                        videoHolder.videoTarget.playNext();
                    } else {
                        handlePlayEnd();
                    }
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean isShow) {

        }

        @Override
        public void onOrientationRequested(boolean landscape, boolean fromUser) {

        }

        @Override
        public void onLockChanged(boolean locked) {

        }

        @Override
        public void onMuteClick(boolean muted) {
            if (videoInfo != null) {
                // The yes or no value is inverted from muted: muting sends "no" and unmuting sends
                // "yes", with the statistic id passed through identityString.
                ActionStatistic.newActionStatistic()
                        .addType(StatisticUtil.StatisticRecordAction.sound)
                        .addId(StatisticUtil.identityString(videoInfo.getStatisticID()))
                        .addYn(muted ? "no" : "yes")
                        .start();
            }

        }

        @Override
        public void onRotationChanged(boolean rotation) {

        }

        @Override
        public void onProgressChanged2(int progress) {
        }

        @Override
        public void onSpeedChanged(float scale) {
            StatisticUtil.recordPlaybackSpeed(scale);
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onMuteChanged(boolean muted) {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onStop2() {
        }

        @Override
        public void onBufferingChanged(boolean buffering) {
        }

        @Override
        public void onErrorMessage(String errorMessage) {
        }
    };

    private CustomMediaPlayer.PlayerListener playerListener = new CustomMediaPlayer.PlayerListener() {

        @Override
        public void onPlayerPrepared() {
            AppLogger.verbose("TopicDetailModuleActivity", "onPrepared");
            setVideoComplete(false);
            videoInfo = getPlayingVideoInfo();
            reportVideoPlay();
            startVideo();

            if (playingItemView != null && videoHolder.videoTarget != null) {
                if (videoHolder.videoTarget.getOriginVideoInfo() != null) {
                    // Seek time is in milliseconds and is cut to whole seconds: 800 ms gives 0 and
                    // fires the ad start monitoring URLs, while 1500 ms gives 1 and fires nothing.
                    long l = videoHolder.videoTarget.getOriginVideoInfo().getSeekTime() / 1000L;
                    reportAdSeconds(l);
                }
            }

            // Ad layout videos also report the ad start click with the channel id, or an empty id
            // without a channel.
            if (videoInfo != null && VideoUtils.isAdLayout(videoInfo.getVideoType())) {
                ChannelItemRenderUtil.reportAdClick(videoInfo.getAdStart(), null, videoInfo.getId(), videoInfo.getPid(), videoInfo.getShowType(), channel != null ? channel.getId() : "");
            }

            // Reports viewing time with code 4097 and zero elapsed time at the start of playback;
            // reportVideoStatistic later sends code 4098 with the measured play time.
            UserCreditManager.reportVideoViewTime(TopicDetailModuleActivity.this, videoInfo, 4097, 0L);
        }

        @Override
        public void onPlayerPaused() {
            AppLogger.verbose("TopicDetailModuleActivity", "onPaused");
            pausePlayingItem();
        }

        @Override
        public void onPlayerError(String error) {
            AppLogger.verbose("TopicDetailModuleActivity", "onError");
            videoInfo = getPlayingVideoInfo();
        }

        @Override
        public void onComplete() {
            AppLogger.verbose("TopicDetailModuleActivity", "onCompletion");
            // Marks the player complete and shows its completion view before handlePlayEnd moves
            // to the next video or leaves full screen, then fires the ad end monitoring URLs.
            setVideoComplete(true);
            showVideoCompletion();
            handlePlayEnd();
            reportAdEnds();
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // The header and tab bar state is recomputed once scrolling settles as well as on
            // every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateHeaderState();
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // 正在播放的视频滑出可见区域时停止播放
            if (playingItemView != null && videoHolder.videoTarget != null
                    && !videoHolder.videoTarget.isFullScreen() && dy != 0
                    && (playingItemView.getBottom() < playingItemView.getHeight() - videoHolder.videoTarget.getTop()
                    || view.getMeasuredHeight() - playingItemView.getTop() < videoHolder.videoTarget.getHeight())) {
                // Stops the bound video on a real vertical scroll outside full screen when its
                // player no longer fits: either the player's top edge has moved above the list's
                // top, or the space below the item's top is smaller than the player. Example: a
                // list 1000 px tall, an item top at 700 and a 400 px player leave 300 px, so it
                // stops.
                stopPlayingItem();
            }
            updateHeaderState();
            // Keeps the selected tab in step with the content by walking back from the first
            // visible item to the nearest subtitle item and selecting the tab whose title matches
            // its first 6 characters; the search stops at the first subtitle found.
            if (tabLayout.getVisibility() == View.VISIBLE) {
                for (int i = getCurrentVisiblePosition() - 1; i >= 0; i--) {
                    if (commentAdapter.getItem(i) instanceof ChannelItemBinder) {
                        ChannelItemBean item = ModuleDataUtils.toChannelItemBean(((ChannelItemBinder) commentAdapter.getItem(i)).getData());
                        if (item != null && "topictitle".equals(item.getStyle().getView())) {
                            String tabTitle = StringUtil.subString(item.getTitle(), 0, 6);
                            int tabIndex = tabLayout.getTabPosition(tabTitle);
                            if (tabIndex != tabLayout.getCurrentTab()) {
                                tabLayout.selectTab(tabIndex, false, true);
                            }
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Retry from the load state view reloads the whole topic, which in turn reloads comment page
     * 1.
     */
    private void onRetryClick(View view) {
        loadTopic();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before anything else and the matching end hook runs after setup, so the
        // measured span covers layout inflation and view setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_module);
        initViews();
        // Marks topicId as read in the push record store.
        IfengNewsApp.getInstance().getPushDBUtil().markRead(topicId);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds the list with two header views, the subject header container and then the topic
     * header; the position arithmetic elsewhere subtracts getHeaderViewsCount to map list
     * positions to adapter indexes.
     */
    private void initViews() {
        commentMenu = new CommentPopupHelper(this);
        channelInfo.setShowNegativeFeedback(false);
        recyclerView = (PullRefreshRecyclerView) findViewById(com.calrebex.news.R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Makes the layout manager recycle its children when the list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the frequent adds and full data set changes redraw at once
        // without change animations.
        recyclerView.setItemAnimator(null);
        PageManager pm = getPageManager();
        // The page manager is enabled and installed as the load more view, so pulling past the end
        // calls onLoadPage with the next page number.
        pm.setEnabled(true);
        recyclerView.setLoadMoreView(pm);
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addHeaderView(headerContainer);

        topicHeader = new TopicHeaderView(this);
        recyclerView.addHeaderView(topicHeader);

        commentAdapter = new CommentRecyclerAdapter(this);
        // Starts from an empty list so loadComplete can append items before any topic arrives.
        commentAdapter.setItems(new ArrayList());
        commentAdapter.setDocId(docId);

        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setItemClickListener(commentClickListener);

        loadStateView = (LoadableViewWithFlingDetector) findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(this::onRetryClick);
        loadStateView.setOnFlingListener(this);
        backButton = (ImageView) findViewById(R.id.topic_back);
        backButton.setOnClickListener(this);

        commentModule = findViewById(R.id.detail_comment_module);
        bottomToolbar = (IfengBottomToolbar) findViewById(com.calrebex.news.R.id.detail_tabbar);
        collectionButton = (ImageView) bottomToolbar.findViewById(R.id.bottom_collection);
        commentCountView = (TextView) bottomToolbar.findViewById(com.calrebex.news.R.id.comment_num);
        writeCommentView = (TextView) bottomToolbar.findViewById(com.calrebex.news.R.id.bottom_writer_comment);
        writeCommentView.setOnClickListener(this);
        commentCountWrapper = findViewById(com.calrebex.news.R.id.comment_num_wraper);

        commentCountView.setOnClickListener(this);
        commentCountWrapper.setOnClickListener(this);

        collectionButton.setOnClickListener(this);
        shareButton = bottomToolbar.findViewById(com.calrebex.news.R.id.bottom_share);
        shareButton.setOnClickListener(this);
        commentModule.setVisibility(View.GONE);

        tabLayout = (ChannelTabLayout) findViewById(R.id.topic_tab_menu);
        tabLayout.setTabBetweenMarginWidthPx(DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 26.0F));
        tabBottomLine = findViewById(R.id.bottom_line);
        // Tapping a tab finds the first adapter item whose title, cut to 6 characters, equals the
        // tab title, scrolls to it and sends a click statistic with the URL encoded title; an
        // empty tab title or no match does nothing.
        tabLayout.setOnItemSelectedListener(new ChannelTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                String tabTitle = tabLayout.getTabTitle(position);
                if (TextUtils.isEmpty(tabTitle)) {
                    return;
                }
                for (int i = 0; i < commentAdapter.getItemCount(); i++) {
                    if (commentAdapter.getItem(i) instanceof ChannelItemBinder) {
                        ChannelItemBean item = ModuleDataUtils.toChannelItemBean(((ChannelItemBinder) commentAdapter.getItem(i)).getData());
                        if (item == null || TextUtils.isEmpty(item.getTitle())) {
                            continue;
                        }
                        String title = StringUtil.subString(item.getTitle(), 0, 6);
                        if (tabTitle.equals(title)) {
                            recyclerView.stopScroll();
                            // Adapter index i maps to list position i plus the header count minus
                            // one.
                            scrollToPosition(i + recyclerView.getHeaderViewsCount() - 1, getFirstVisibleIndex());

                            ActionStatistic.newActionStatistic()
                                    .addId(documentId)
                                    .addType(StatisticUtil.StatisticRecordAction.special_click)
                                    .addSw(UrlEncoder.encodeSafe(tabTitle))
                                    .builder()
                                    .runStatistics();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        topMenuWrap = (RelativeLayout) findViewById(R.id.top_menu_wrap);
        bannerPlaceHolder = findViewById(R.id.top_banner_place_holder);
    }

    /**
     * 处理Activity参数，仅将数据保存起来，不触发网络请求
     */
    @Override
    public void initIntentData() {
        // Only reads extras and prepares the statistics helper; no request starts here.
        super.initIntentData();
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        if (channel != null) {
            // Negative feedback is turned off on the passed channel as well as on channelInfo, so
            // no item of this page offers it.
            channel.setShowNegativeFeedback(false);
        }
        topicId = (String) getExtra("id");
        articleType = (String) getExtra("extra.com.ifeng.news2.article_type");
        thumbnail = (String) getExtra("extra.com.ifeng.news2.thumbnail");
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        intentTitle = (String) getExtra("title");
        fromShareToComment = (boolean) getExtraOrDefault("extra.com.ifeng.news2.from_share_to_comment", false);

        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            // A view action replaces the id extra with the last path segment of the intent's data
            // URI, decoded.
            topicId = URLDecoder.decode(getIntent().getData().getLastPathSegment());
            IfengNewsApp.shouldRestart = false;
        }
        if ("action.com.ifeng.news2.push".equals(action)) {
            IfengNewsApp.backFromPushOrWidget = true;
        }

        // The statistics helper starts with the passed channel, the detail channel, the thumbnail
        // and the sim id from pageBean; docId and the tag are added after the topic loads.
        statisticHelper = new DocDetailParams();
        statisticHelper.setChannel(channel);
        statisticHelper.setDetailChannel(channelInfo);
        statisticHelper.setThumbnail(thumbnail);
        statisticHelper.setSimId(pageBean.getSimid());
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches toolbar and back taps; the comment count and its wrapper share one handler,
        // and collection shows a "not available" toast while a topic load is not finished.
        switch (v.getId()) {
            case R.id.topic_back:
                onBackPressed();
                break;
            case com.calrebex.news.R.id.bottom_share:
                onShareClick();
                break;
            case com.calrebex.news.R.id.comment_num_wraper:
            case com.calrebex.news.R.id.comment_num:
                onCommentCountClick();
                break;
            case R.id.bottom_collection:
                if (dataLoaded) {
                    onCollectClick();
                } else {
                    showToast("此功能不可用");
                }
                break;
            case com.calrebex.news.R.id.bottom_writer_comment:
                showCommentWriter(false, null);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCommentCountClick() {
        // Finds the first comment header, a dividing line of type 11 as created by
        // addCommentHeader, and reports the comment page view once per header through its send
        // flag. When no header is found, or it sits at index 0, the target falls back to the item
        // count, the end of the list. The final position is shifted by the header count with a 30
        // dp offset.
        int firstCommentPos = 0;
        List listItemCache = ChannelItemRenderUtil.getCommentItems(commentAdapter);
        int count = listItemCache.size();
        for (int i = 0; i < count; i++) {
            if (listItemCache.get(i) instanceof DocDividingLineHolder2) {
                if (((DocDividingLineHolder2) listItemCache.get(i)).getData().getType() == 11) {
                    CommentParamBean bean = ((DocDividingLineHolder2) listItemCache.get(i)).getData().getCommentParamBean();
                    if (!bean.isSendPage()) {
                        bean.setSendPage(true);
                        reportCommentPageStatistic(bean);
                    }
                    firstCommentPos = i;
                    break;
                }
            }
        }
        recyclerView.stopScroll();
        if (firstCommentPos <= 0) {
            firstCommentPos = commentAdapter.getItemCount();
        }
        scrollToPosition(firstCommentPos + recyclerView.getHeaderViewsCount(), DensityUtil.dp2px(30.0F));
    }

    /**
     * 评论列表页统计
     *
     * @param mCommentParams
     */
    private void reportCommentPageStatistic(CommentParamBean mCommentParams) {
        // Uses the statistic id as both id and ref, falling back to the document id when the
        // statistic id is empty; a null bean sends nothing.
        if (mCommentParams == null) {
            return;
        }
        String actRef = mCommentParams.getStaID();
        if (TextUtils.isEmpty(actRef)) {
            actRef = mCommentParams.getDocumentID();
        }
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(actRef);
        bean.setRef(actRef);
        bean.setReftype(mCommentParams.getmRefType());
        bean.setType(StatisticUtil.StatisticPageType.comment.toString());
        bean.setRecomToken(mCommentParams.getRecomToken());
        bean.setSimid(mCommentParams.getSimId());
        bean.setSrc(mCommentParams.getSrc());
        bean.setShowtype(mCommentParams.getmRefShowType());
        bean.setTag(mCommentParams.getRefTag());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    /**
     * 滚动到指定index的位置
     *
     * @param index  指定的index
     * @param offset 偏移量
     */
    public void scrollToPosition(int index, int offset) {
        // An index outside 0 to itemCount - 1 is replaced by 0, so with 10 items a request for 12
        // scrolls to the top instead.
        if (index < 0 || index > recyclerView.getItemCount() - 1) {
            index = 0;
        }
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, offset);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, offset);
        }
    }

    /**
     * 显示评论编写界面
     *
     * @param openEmote 是否打开表情菜单
     * @param replyComment 被回复的评论
     */
    private void showCommentWriter(final boolean openEmote, final CommentNewItemBean replyComment) {
        // Requires a network and a finished topic load. The comment parameters carry the comment
        // being replied to, or null for a new top-level comment, and the topic's document id
        // becomes the page statistic ref when meta is present.
        if (NetworkUtil.isNetworkAvailable()) {
            if (dataLoaded) {
                NormalCommentWriteFragment commentWriteFragment = new NormalCommentWriteFragment();
                Bundle bundle = new Bundle();
                CommentParamBean commentParamBean = buildCommentParam();
                commentParamBean.setNewReplyComment(replyComment);
                bundle.putSerializable("comment_param_bean", commentParamBean);
                bundle.putBoolean("to_emoji", openEmote);
                if (topicUnits != null && topicUnits.getMeta() != null) {
                    PageStatisticBean pageStatisticBean = new PageStatisticBean();
                    pageStatisticBean.setRef(topicUnits.getMeta().getDocumentId());
                    bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
                }
                commentWriteFragment.setArguments(bundle);
                commentWriteFragment.setCommentListener(new NormalCommentWriteFragment.CommentWriteListener() {
                    @Override
                    public void onCommentSent(CommentNewItemBean newCommentData) {
                        // Each successful post time is appended to the shared post time list.
                        AppConfig.commentPostTimes.add(Long.valueOf(System.currentTimeMillis()));
                        if (commentCache == null) {
                            commentCache = new HashMap<>();
                        }
                        // Tries to place the new comment as a reply at selectedPosition, creating
                        // the reply cache on first use; only this successful branch increments the
                        // participant count.
                        boolean insertSucceeded = CommentListHelper.insertReply(commentAdapter, selectedPosition, replyComment, newCommentData, commentCache, "");
                        if (insertSucceeded) {
                            commentCountView.setText(DeviceUtil.formatCount(++joinCount));
                            commentCountView.setVisibility(View.VISIBLE);
                        } else {
                            CommentItemCell newCommentItem = new CommentItemCell(newCommentData);
                            // When it cannot be placed as a reply, a header marked as having
                            // comments is added, the empty state dividing line is removed and the
                            // new comment is appended at the end.
                            addCommentHeader(true, false);
                            CommentListHelper.removeEmptyDividingLine(commentAdapter);
                            commentAdapter.addItem(newCommentItem);
                            commentAdapter.notifyDataSetChanged();
                        }
                        recyclerView.setFooterState(2);
                    }

                    public void onSendStart() {
                    }

                    @Override
                    public void onSubmitFailed(int httpErrorCode, String errorMessage) {

                    }
                });
                commentWriteFragment.show(getSupportFragmentManager(), "comment");
            } else {
                showToast("此功能不可用");
            }
        } else {
            ToastUtil.with(this).showNoNetwork();
        }
    }


    /**
     * 构建回复帖子所需要的参数
     *
     * @return 回复帖子所需要的参数对象
     */
    public CommentParamBean buildCommentParam() {
        // Describes the topic to the comment features: the document id serves as both article id
        // and statistic id, the article type falls back to the topic abbreviation, and topicId is
        // the article URL. getShareUrl dereferences topicUnits, so this must run after a topic has
        // loaded.
        String channelId = channel != null ? channel.getId() : "";
        return CommentParamBean.newCommentParamBean()
                .articleId(getDocumentId())
                .staID(getDocumentId())
                .articleType(!TextUtils.isEmpty(articleType) ? articleType : StatisticUtil.ArticleType.TOPIC.getAbbreviation())
                .articleUrl(topicId)
                .addShareUrl(getShareUrl())
                .title(shareTitle)
                .commentURL(pagingUrl)
                .channelId(channelId)
                .addRefType(pageBean.getReftype())
                .addDocThumbnail(docThumbnail)
                .addPageRef(pageBean.getRef())
                .addRefShowType(pageBean.getShowtype())
                .build();
    }

    private void showShareDialog() {
        // The dialog uses the share URL, head share title, trimmed description and the intent
        // thumbnail; the document id is passed twice, once as the share id and once for a later
        // parameter.
        ShareDialog2 dialog = new ShareDialog2(activity, new ShareHandler(this),
                getShareUrl(), getShareTitle(), getShareText(), getShareImages(), getDocumentId(), StatisticUtil.StatisticPageType.topic, BaseShareUtil.ArticleType.topic,
                null, channel, null, null, null, null,
                false, null, getDocumentId(), WeiboContentType.topic);
        dialog.setCompactLayout(false);
        dialog.show(activity);
    }

    /**
     * 获取分享的文字,内容限制在40字
     *
     * @return 分享的内容
     */
    private String getShareText() {
        // Falls back to a default string resource when the description is empty; a 45 character
        // description becomes its first 40 characters plus "...", and one of exactly 40 is
        // returned unchanged.
        if (TextUtils.isEmpty(shareDescription)) {
            return getResources().getString(R.string.share_text_from_default);
        }
        return shareDescription.length() > 40 ? shareDescription.substring(0, 40) + "..." : shareDescription;
    }

    /**
     * 获取分享的标题
     *
     * @return 分享专题标题
     */
    private String getShareTitle() {
        // Reads the head's share title, not its title; it needs a loaded topic, which onShareClick
        // checks.
        return topicUnits.getBody().getHead().getShareTitle();
    }

    /**
     * 返回分享的URL
     *
     * @return 分享的URL
     */
    private String getShareUrl() {
        // Null when the body has no content block.
        String url = topicUnits.getBody().getContent() != null ? topicUnits.getBody().getContent().getShareurl() : null;
        AppLogger.verbose(this, "getShareUrl:" + url);
        return url;
    }

    /**
     * 返回专题文档ID
     *
     * @return 专题文档ID
     */
    private String getDocumentId() {
        // Returns an empty string until a topic with meta has loaded, so statistics and tags built
        // earlier carry an empty id.
        return topicUnits != null && topicUnits.getMeta() != null ? topicUnits.getMeta().getDocumentId() : "";
    }

    /**
     * Contains at most the thumbnail from the intent; without one the dialog gets an empty list.
     */
    private ArrayList<String> getShareImages() {
        ArrayList<String> res = new ArrayList<String>();
        if (!TextUtils.isEmpty(thumbnail)) {
            res.add(thumbnail);
        }
        AppLogger.verbose(this, "getShareImage:" + res);
        return res;
    }

    /**
     * XML中配置的点击事件，删除该评论
     */
    public void deleteClick(View v) {
        // Removes the selected comment from the adapter's own list through CommentListHelper and
        // then redraws everything; this only edits the local list.
        commentMenu.hide();
        List listComments = commentAdapter.getItems();
        CommentNewItemBean target = (CommentNewItemBean) selectedItem.getData();
        CommentListHelper.removeCommentItems(listComments, target, false);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 菜单中的复制操作监听
     */
    public void copyClick(View v) {
        // Copies the selected comment through CommentListHelper after closing the menu.
        commentMenu.hide();
        CommentListHelper.copyCommentItem(this, selectedItem);
    }

    /**
     * 菜单中的分享操作监听
     */
    public void shareClick(View v) {
        // With a network, shares the selected comment under the topic title and share URL and
        // records a share action with the comment id; a missing comment or no network shows a "no
        // function" toast.
        commentMenu.hide();
        if (NetworkUtil.isNetworkAvailable()) {
            CommentNewItemBean comment = (CommentNewItemBean) selectedItem.getData();
            if (comment == null) {
                showToast(getResources().getString(R.string.toast_no_funcition));
                return;
            }
            String commentId = comment.getComment_id();
            ShareDispatcher.shareComment(asActivity(), topicUnits.getBody().getHead().getTitle(), comment, channel, commentId, getShareUrl(), null);
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.share)
                    .addId(commentId)
                    .builder()
                    .runStatistics();
        } else {
            showToast(getResources().getString(R.string.toast_no_funcition));
        }
    }

    /**
     * 菜单中的举报操作监听
     */
    public void reportClick(View v) {
        // Only comment cells can be reported: anything else leaves comment null and returns.
        commentMenu.hide();
        CommentNewItemBean comment = null;
        if (selectedItem.getData() instanceof CommentNewItemBean) {
            comment = (CommentNewItemBean) selectedItem.getData();
        }
        if (comment == null) {
            return;
        }

        String reportUrl = AppConfig.reportUrlFormat;
        String title = "";
        String commentContent = "";
        try {
            // Topic title and comment text are URL encoded as UTF-8; if encoding throws, the field
            // stays an empty string and the report still opens.
            title = URLEncoder.encode(topicUnits.getBody().getHead().getTitle(), "utf-8");
            commentContent = URLEncoder.encode(comment.getComment_contents(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Fills the configured format in the order docId, encoded title, comment id, encoded
        // content, and opens the result as a non-ad web link.
        reportUrl = String.format(reportUrl, docId, title, comment.getComment_id(), commentContent);
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", reportUrl);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);

        LinkRouter.open(this, extension, 1
                , null, bundle);
    }

    @Override
    public LoadableView getLoadableView() {
        return loadStateView;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, CommentsBean> loadTask) {
        CommentsBean commentInfo = loadTask.getResult();
        if (commentInfo == null || isFinishing()) {
            return;
        }
        String url = loadTask.getParam().toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int fetchPage = CommentListHelper.getPageNumber(url);
        // Stores the page number parsed from the request URL.
        commentLoadType = fetchPage;

        if (commentInfo.isCloseComment()) {
            bottomToolbar.closeComment();
            if (fetchPage == 1) {
                recyclerView.setFooterState(3);
            }
            return;
        }
        boolean isLockComment = commentInfo.isLockComment();
        joinCount = commentInfo.getJoin_count();
        // A count of 0 keeps the previous text, so only a positive count is written.
        if (joinCount > 0) {
            commentCountView.setText(DeviceUtil.formatCount(joinCount));
        }
        if (isLockComment && joinCount == 0) {
            commentCountView.setVisibility(View.GONE);
        } else {
            commentCountView.setVisibility(View.VISIBLE);
        }
        ArrayList<CommentNewItemBean> commentList = commentInfo.getComments();
        boolean hasComment = !(commentList == null || commentList.isEmpty());

        if (fetchPage == 1) {
            addCommentHeader(hasComment, isLockComment);
        }
        if (hasComment) {
            // New cells are appended after everything already in the adapter, with page 1 flagged
            // to the helper.
            CommentListHelper.addCommentItems(commentAdapter, commentList, commentAdapter.getItems().size(), documentId, StatisticUtil.StatisticPageType.topic.toString(), fetchPage == 1, "");
            // The response list is emptied after the cells are built and before the base class
            // receives the task.
            commentList.clear();
            super.loadComplete(loadTask);
        } else if (fetchPage == 1) {
            recyclerView.setFooterState(3);
        } else {
            recyclerView.setFooterState(2);
        }
    }


    @Override
    public void loadFail(BeanLoadTask<?, ?, CommentsBean> loadTask) {
        // A failed first page still adds an empty comment header so the comment area exists, and
        // sets footer state 1; later pages leave the list unchanged. A no-network toast follows
        // the base class handling.
        String url = loadTask.getParam().toString();
        int fetchPage = CommentListHelper.getPageNumber(url);
        if (fetchPage == 1) {
            addCommentHeader(false, false);
            recyclerView.setFooterState(1);
        }
        super.loadFail(loadTask);
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNoNetwork();
        }
    }

    private void addCommentHeader(boolean hasComment, boolean isLockedComment) {
        // Type 11 is the type onCommentCountClick searches for when jumping to the comments.
        DocDividingLineBean dividingInfo = CommentListHelper.createDividingLine(11, hasComment, commentEnabled);
        getExtraOrDefault("extra.com.ifeng.news2.from_share_to_comment", Boolean.valueOf(false)).booleanValue();
        // The header carries comment parameters tagged through addTagForCommentParamBean, which
        // its comment page statistic later uses.
        dividingInfo.setCommentParamBean(CommentParamBean.addTagForCommentParamBean(buildCommentParam(), false));
        dividingInfo.setLockComment(isLockedComment);
        DocDividingLineHolder2 commentHeader = new DocDividingLineHolder2(dividingInfo, this);
        commentAdapter.addItem(commentHeader);
    }

    /**
     * 插入专题 banner广告
     */
    private void addTopBanner(TopicBody topicBody) {
        // Nothing is added without a banner in the body's ad block.
        if (topicBody == null || topicBody.getAd() == null || topicBody.getAd().getbBanner() == null) {
            return;
        }
        ChannelItemBean channelItemBean = TopicConverter.fromTopicBanner(topicBody.getAd().getbBanner());
        if (channelItemBean.getLink() != null && !TextUtils.isEmpty(statisticHelper.getTag())) {
            // The statistics tag is copied only when the banner has a link and the tag is not
            // empty.
            channelItemBean.getLink().setMSubjectId(statisticHelper.getTag());
        }
        commentAdapter.addItem(new ChannelItemBinder(channelItemBean,
                statisticHelper.getChannel(),
                statisticHelper.getDetailChannel().getId(), null,
                videoItemListener, mediaControllerListener, playerListener));
    }

    /**
     * 设置专题菜单广告数据
     *
     * @param topicUnits 专题页面全量数据
     */
    private void setupAdMenu(@NonNull TopicDetailUnits topicUnits) {
        // Registers ad tracking only for the menu ad; an empty page view URL list is stored as
        // null.
        if (topicUnits.getBody().getAd() == null) {
            return;
        }
        AdTrackingBean adTrackingBean = new AdTrackingBean();
        TopicMenu menu = topicUnits.getBody().getAd().getMenu();

        topicUnits.getBody().getAd().getbBanner();
        topicUnits.getBody().getAd().getInfoFlow();

        if (menu != null) {
            adTrackingBean.setAdId(menu.getAdid());
            adTrackingBean.setPid(menu.getPid());
            ArrayList<String> pvUrls = menu.getPv();
            if (pvUrls != null && !pvUrls.isEmpty()) {
                adTrackingBean.setPvUrls(pvUrls);
            } else {
                adTrackingBean.setPvUrls((ArrayList) null);
            }
            ChannelRecordManager.getInstance().addAdTracking(adTrackingBean);
        }
    }

    /**
     * Builds the topic page statistic. The ref depends on the intent action: a view action uses
     * "outside" when no ref was passed, a push marks the document as read, and any other action
     * re-reads the channel extra and, when present, uses its id, also replacing the channel field.
     */
    public void sendPageStatistic(@NonNull TopicDetailUnits topicUnits) {
        Intent intent = getIntent();
        String action = intent.getAction() != null ? intent.getAction() : "";
        String documentId = topicUnits.getMeta().getDocumentId();
        String tag = pageBean.getTag();
        String rnum = pageBean.getRnum();
        String ref = pageBean.getRef();
        switch (action) {
            case Intent.ACTION_VIEW:
                if (TextUtils.isEmpty(ref)) {
                    ref = "outside";
                }
                break;
            case "action.com.ifeng.news2.push":
                IfengNewsApp.getInstance().getPushDBUtil().markRead(documentId);
                break;
            default:
                channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
                if (channel != null) {
                    ref = channel.getId();
                }
                break;
        }
        if (!TextUtils.isEmpty(rnum) && !TextUtils.isEmpty(tag)) {
            // The position number is prefixed with the tag when both exist, so tag "t1" and rnum
            // "3" give "t1_3".
            rnum = tag + "_" + rnum;
        }
        if (fromShareToComment) {
            // Opening from a share into comments adds tag t45, appended after a "|" separator when
            // a tag already exists.
            if (TextUtils.isEmpty(tag)) {
                tag = StatisticUtil.TagId.t45.toString();
            } else {
                tag = tag + "|" + StatisticUtil.TagId.t45.toString();
            }
        }
        // Only a non-empty tag is URL encoded before it is stored in the page bean.
        String encodeTag = !TextUtils.isEmpty(tag) ? UrlEncoder.encodeSafe(tag) : tag;
        builtPageBean.setId(documentId);
        builtPageBean.setRef(ref);
        builtPageBean.setType(StatisticUtil.StatisticPageType.topic.toString());
        builtPageBean.setTag(encodeTag);
        builtPageBean.setRnum(rnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void onRefresh() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTopic();
            }
        }, 200L);
    }

    /**
     * 设置刷新完成
     *
     * @param topicUnits
     */
    private void setPageLoaded(TopicDetailUnits topicUnits) {
        // Resets the page index to 1 and the footer to state 3, then reads the www URL; a missing
        // content block throws inside the try and leaves pagingUrl at its previous value.
        try {
            pageIndex = 1;
            recyclerView.setFooterState(3);
            pagingUrl = topicUnits.getBody().getContent().getWwwUrl();
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onLoadPage(int page, int num) {
        if (page > 1) {
            //上拉时直接加载评论 不需要刷新专题上方数据
            loadComments(CommentListHelper.getHotCommentListUrl(pagingUrl, page));
        } else {
            loadTopic();
        }
        return super.onLoadPage(page, num);
    }

    /**
     * Appends queryString with "&" when topicId already has a query and "?" otherwise, so
     * "path?a=1" with "b=2" becomes "path?a=1&b=2"; common parameters are added and the response
     * goes to topicLoader.
     */
    private void loadTopic() {
        dataLoaded = false;
        StringBuilder url = new StringBuilder(topicId);
        if (!TextUtils.isEmpty(queryString)) {
            if (topicId.contains("?")) {
                url.append("&");
            } else {
                url.append("?");
            }
            url.append(queryString);
        }
        BeanLoadTask<?, ?, TopicDetailUnits> task = new BeanLoadTask<>(UrlBuilder.appendCommonParams(url.toString()), topicLoader,
                TopicDetailUnits.class, ResponseParsers.createTopicDetailParser(), 259);
        getLoader().startLoading(task);
    }

    /**
     * Needs topicUnits, because the worker reads its document id; without a loaded topic nothing
     * is recorded.
     */
    private void sendStatistic(final String url, final String title) {
        if (topicUnits == null) {
            return;
        }

        WorkThreadHelper.INSTANCE.doInWorkThread((consumer, state) -> doSendStatistic(url, title, consumer, state));
    }

    private void doSendStatistic(String url, String title, ValueConsumer consumer, CacheItemState state) {
        // The user id is recorded only for a logged in account; otherwise null is stored with the
        // device id.
        String user = UserAccountPrefs.getInstance().isLogin() ? UserAccountPrefs.getInstance().getString("uid") : null;
        String token = DeviceUtil.getDeviceId(this);
        String docId = topicUnits.getMeta().getDocumentId();
        ReadingHistoryDbManager.Companion.getInstance().insertRecord(docId, url, title, "topic2", new Date(), token, user, pageBean.getSrc(), getTopicThumbnail(), "", "0", "0", queryString);
    }

    public void applyTopicUnits(@NonNull TopicDetailUnits topicUnits) {

        // Copies topic level values into fields used by sharing and statistics, then pushes topic
        // details into each subject. Text subjects receive the title, www URL, thumbnail and share
        // URL, where an empty share URL falls back to the www URL, and the last text subject's
        // intro becomes the share description.
        TopicBody info = topicUnits.getBody();
        if (info == null) {
            return;
        }
        wwwUrl = info.getContent() != null ? info.getContent().getWwwUrl() : null;
        shareTitle = info.getHead().getTitle();
        documentId = topicUnits.getMeta().getDocumentId();

        shareUrl = info.getContent() != null ? info.getContent().getShareurl() : null;

        // Adds the document id to the app's read records.
        IfengNewsApp.getInstance().getRecordUtil().addRecord(documentId);
        if (info.getAd() != null) {
            topicMenu = info.getAd().getMenu();
        }
        //更新专题数据
        if (info.getSubjects() != null) {
            for (TopicSubject subject : info.getSubjects()) {
                subject.setTopicId(documentId);
                if ("text".equals(subject.getView())) {
                    shareDescription = subject.getContent().getIntro();
                    subject.setTitle(shareTitle);
                    subject.setWwwUrl(wwwUrl);
                    if (TextUtils.isEmpty(shareUrl)) {
                        subject.setShareUrl(wwwUrl);
                    } else {
                        subject.setShareUrl(shareUrl);
                    }
                    subject.setImageUrl(thumbnail);
                }
            }
        }
        //更新样式数据
        if (info.getContent() != null) {
            // Style and banner color are updated only when the content block exists, so a topic
            // without one keeps the previous style.
            style = topicUnits.getBody().getContent().getStyle();
            String bgColors = topicUnits.getBody().getContent().getColor();
            if (TextUtils.isEmpty(bgColors)) {
                defaultBannerColor = "-1";
            } else {
                try {
                    defaultBannerColor = bgColors;
                } catch (Exception e) {
                    //出错时使用默认颜色
                    defaultBannerColor = "-1";
                }
            }
        }
    }

    /**
     * 专题第一次加载。topicid设置为doc_id等
     */
    private void ensureTopicId() {
        // Runs only while docId is empty, so the first loaded topic fixes the detail channel id,
        // its "topic" name, the source channel and the adapter's doc id for the rest of this
        // activity's life.
        if (TextUtils.isEmpty(docId)) {
            docId = getDocumentId();
            channelInfo.setId(docId);
            channelInfo.setName("topic");
            String channelId = channel != null ? channel.getId() : "";
            channelInfo.setFromSpecialCh(channelId);
            statisticHelper.setDocId(docId);
            commentAdapter.setDocId(docId);
        }
    }

    /**
     * 加载评论数据
     *
     * @param commentUrl 评论的URL
     */
    private void loadComments(String commentUrl) {
        // This activity is the listener, so results arrive in its own loadComplete and loadFail
        // rather than in topicLoader.
        BeanLoadTask<?, ?, CommentsBean> task = new BeanLoadTask<>(commentUrl, this, CommentsBean.class,
                new ResponseParsers.CommentsParser(), 259);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // The current page type and id are set before super.onResume, so anything the base class
        // reports there sees this topic; documentId is null before the first load.
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.topic.toString();
        StatisticUtil.currentPageId = documentId;
        super.onResume();
        if (wasPlayingOnPause) {
            resumeVideo();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 将信息流广告插入到第一个list类型的subject中
     *
     * @param groups 专题的subject列表
     * @param ad     广告信息
     */
    private void insertInfoFlowAd(List<TopicSubject> groups, TopicAd ad) {
        // Places one info flow ad in the first list subject that has items: at index 4 when it has
        // 5 or more, otherwise at its end. Example: 3 items put the ad at index 3, 7 items put it
        // fifth. Its link URL is the open type, "://" and the ad URL.
        if (groups == null || ad == null || ad.getInfoFlow() == null || TextUtils.isEmpty(ad.getInfoFlow().getAdid())) {
            return;
        }
        TopicAdInfoFlow adInfo = ad.getInfoFlow();
        ChannelItemBean item = new ChannelItemBean();
        item.setAdPositionId(adInfo.getPid());
        item.setPid(adInfo.getPid());
        item.setAdId(adInfo.getAdid());
        item.setPvurls(adInfo.getPv());
        item.setThumbnail(adInfo.getImg());
        item.setTitle(adInfo.getTxt());
        item.setType("ad");
        AdIcon icon = new AdIcon();
        icon.setShowIcon("1");
        icon.setText("广告");
        item.setIcon(icon);
        Extension ext = new Extension();
        ext.setType("ad");
        ext.setUrl(adInfo.getOpentype() + "://" + adInfo.getUrl());
        item.setLink(ext);
        for (TopicSubject group : groups) {
            if ("list".equals(group.getView())) {
                ArrayList<ChannelItemBean> items = group.getPodItems();
                if (items == null || items.size() == 0) {
                    continue;
                }
                int addPosition = items.size() >= 5 ? 4 : items.size();
                items.add(addPosition, item);
                break;
            }
        }
    }

    /**
     * 将焦点图数据加到slider类型的subject中
     *
     * @param groups
     * @param topicBody
     */
    private void addFocusItems(List<TopicSubject> groups, @NonNull TopicBody topicBody) {
        // Focus ads apply only to the "custom" style and only when the ad block has focus entries;
        // they are sorted by number and inserted into every slider subject.
        if (groups == null || groups.isEmpty() || !"custom".equals(this.style)) {
            return;
        }
        if (topicBody.getAd() == null || topicBody.getAd().getFocus() == null || topicBody.getAd().getFocus().isEmpty()) {
            return;
        }
        ArrayList<TopicFocus> focuses = topicBody.getAd().getFocus();
        Collections.sort(focuses, focusComparator);

        for (TopicSubject group : groups) {
            if ("slider".equals(group.getView())) {
                insertFocusAds(group.getPodItems(), focuses);
            }
        }
    }

    private void insertFocusAds(List<ChannelItemBean> items, List<TopicFocus> focuses) {
        // Existing ad items are removed first, so reloading the same subjects does not stack focus
        // ads.
        Iterator<ChannelItemBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (!"ad".equals(iterator.next().getType())) {
                continue;
            }
            iterator.remove();
        }
        // Numbers are 1 based: with 4 items, number 2 is inserted at index 1 and number 4 or more
        // is appended. Sorted input means earlier inserts shift later ones as intended, and a
        // number of 0 or less throws and that entry is skipped.
        for (TopicFocus focus : focuses) {
            try {
                if (focus.getNum() >= items.size()) {
                    items.add(TopicConverter.fromTopicFocus(focus));
                } else {
                    items.add((focus.getNum() - 1), TopicConverter.fromTopicFocus(focus));
                }
            } catch (Exception e) {
            }
        }
    }

    private void addSubjectViews(List<TopicSubject> subjects) {
        // The container is emptied on every load; a multiTitle subject updates the banner and a
        // text subject sets the header description.
        headerContainer.removeAllViews();
        if (subjects == null) {
            return;
        }
        for (TopicSubject subject : subjects) {
            if (TextUtils.isEmpty(subject.getView())) {
                continue;
            }
            switch (subject.getView()) {
                case "multiTitle":
                    updateBanner(subject);
                    break;
                case "text":
                    showSubjectDescription(subject);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Skipped when the body has no head.
     */
    private void setHeaderTitle(TopicBody info) {
        if (info == null || info.getHead() == null) {
            return;
        }
        topicHeader.setTitle(info.getHead().getTitle());
    }

    /**
     * 将subject中的数据转换成ChannelItemBean，通过List<ChannelItemBean>的方式实现，方便后期增加其它功能。
     *
     * @param subjects    包含的subjects数据
     * @param topicBody   页面全量数据
     */
    private void buildSubjectItems(List<TopicSubject> subjects, @NonNull TopicBody topicBody) {
        // Converts subjects to items in order: a slider becomes one focus slider item, list and
        // album subjects expand to several items, and an ad subject becomes a banner ad. The menu
        // ad is passed only to the first list subject, then cleared, together with the count of
        // items built so far.
        if (subjects == null) {
            return;
        }
        TopicMenu menu = null;
        if (topicBody.getAd() != null) {
            menu = topicBody.getAd().getMenu();
        }
        List<ChannelItemBean> channelItemBeans = new ArrayList<>();
        // 数据整理
        for (TopicSubject subject : subjects) {
            if (TextUtils.isEmpty(subject.getView())) {
                continue;
            }
            switch (subject.getView()) {
                case "slider":
                    channelItemBeans.add(TopicConverter.toFocusSliderItem(subject));
                    break;
                case "list":
                    channelItemBeans.addAll(TopicConverter.toTopicItemsWithMenu(subject, menu, channelItemBeans.size(), false));
                    menu = null;
                    break;
                case "ad":
                    channelItemBeans.add(TopicConverter.toTopicBannerAd(subject));
                    break;
                case "album":
                    channelItemBeans.addAll(TopicConverter.toTopicItems(subject));
                    break;
                default:
                    //ignore multiTitle/text
                    break;
            }
        }
        List<ItemInfo> titleItems = new ArrayList<>();
        for (ChannelItemBean itemBean : channelItemBeans) {
            if (itemBean != null && itemBean.getLink() != null && !TextUtils.isEmpty(statisticHelper.getTag())) {
                itemBean.getLink().setMSubjectId(statisticHelper.getTag());
            }
            commentAdapter.addItem(new ChannelItemBinder(itemBean,
                    statisticHelper.getChannel(),
                    statisticHelper.getDetailChannel().getId(),
                    null,

                    videoItemListener,
                    mediaControllerListener, playerListener));

            //小标题加入Tab中
            if ("topictitle".equals(itemBean.getStyle().getView())
                    && !TextUtils.isEmpty(itemBean.getTitle())) {
                // Tab titles are the first 6 characters of each subtitle item; with none, the tab
                // bar and its line are hidden.
                String tabTitle = StringUtil.subString(itemBean.getTitle(), 0, 6);
                titleItems.add(new ItemInfo.Builder().setTitle(tabTitle).build());
            }
        }
        if (!titleItems.isEmpty()) {
            tabLayout.setTabs(titleItems);
            tabLayout.setCurrentItem(0);
            tabBottomLine.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            tabBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 将专题描述的文本显示出来
     *
     * @param subject
     */
    private void showSubjectDescription(@NonNull TopicSubject subject) {
        //显示描述
        if (subject.getContent() == null || TextUtils.isEmpty(subject.getContent().getIntro())) {
            return;
        }

        // Called only when the subject has content with a non-empty intro.
        topicHeader.setDescription(subject.getContent().getIntro());
    }

    /**
     * With a banner, the placeholder is the status bar height on notched screens or 0 otherwise
     * and the top bar is transparent over the image. Without one, the placeholder height comes
     * from resources chosen by notch and ROM and the top bar is opaque. The top bar is always
     * padded by the status bar height.
     */
    private void updateBanner(@NonNull TopicSubject subject) {
        String bannerUrl = null;

        if ("normal".equals(style)) {
            bannerUrl = subject.getContent().getBgImage();
        } else if ("custom".equals(style)) {
            bannerUrl = subject.getContent().getCustomBanner();
        }
        topicHeader.setBannerUrl(bannerUrl);
        if (topicHeader.getHasBanner()) {
            ViewGroup.LayoutParams layoutParams = bannerPlaceHolder.getLayoutParams();
            if (DeviceInfoUtils.hasNotch(this)) {
                layoutParams.height = DeviceInfoUtils.getStatusBarHeight(this);
            } else {
                layoutParams.height = 0;
            }
            bannerPlaceHolder.setLayoutParams(layoutParams);
            topMenuWrap.setBackgroundColor(0);
        } else {
            ViewGroup.LayoutParams layoutParams = bannerPlaceHolder.getLayoutParams();
            if (DeviceInfoUtils.hasNotch(this)) {
                //刘海屏
                if (RomUtils.isMiui()) {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.topic_banner_place_holder_has_notch_xiaomi_screen);
                } else {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.topic_banner_place_holder_has_notch_screen);
                }
            } else {
                if (RomUtils.isMiui()) {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.topic_banner_place_holder_xiaomi);
                } else {
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.topic_banner_place_holder);
                }
            }
            bannerPlaceHolder.setLayoutParams(layoutParams);
            topMenuWrap.setBackgroundColor(ContextCompat.getColor(this, R.color.day_FFFFFF_night_222226));
        }
        bannerPlaceHolder.setBackgroundResource(R.drawable.channel_list_new_selector);
        topMenuWrap.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);
    }


    /**
     * A throwaway holder is bound to the view only to reach its player; when that player has video
     * info, the current item is stopped and the player reset, then plays a one element list with
     * the item's own video.
     */
    private void playVideoItem(View view) {
        if (view == null || isFinishing()) {
            return;
        }
        AppLogger.verbose("TopicDetailModuleActivity", "playVideoItem");
        NextVideoTipHolder nextVideoTipHolder = new NextVideoTipHolder();
        nextVideoTipHolder.bind(view);

        if (nextVideoTipHolder.videoTarget != null && nextVideoTipHolder.videoTarget.getOriginVideoInfo() != null) {
            stopPlayingItem();
            nextVideoTipHolder.videoTarget.reset();
            VideoInfo originVideoInfo = nextVideoTipHolder.videoTarget.getOriginVideoInfo();
            AppLogger.verbose("TopicDetailModuleActivity", "playVideoItem originVideoInfo:" + originVideoInfo.getTitle());
            if (originVideoInfo != null) {
                LinkedList<VideoInfo> videoInfoLinkedList = new LinkedList<>();
                videoInfoLinkedList.add(originVideoInfo);
                nextVideoTipHolder.videoTarget.play(videoInfoLinkedList);
            }
        }
    }

    /**
     * False when no player is bound.
     */
    public boolean isVideoPlaying() {
        return videoHolder.videoTarget != null ? videoHolder.videoTarget.isPlaying() : false;
    }

    public void resumeVideo() {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.resume();
        }
    }

    public void pauseVideo() {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.pause();
        }
    }

    public void startVideo() {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.start();
        }
    }

    /**
     * Statistics are reported before pausing and stopping so the player's position and play time
     * are still available; the bound player is released and playingItemView cleared only when an
     * item is bound.
     */
    public void stopPlayingItem() {
        AppLogger.verbose("TopicDetailModuleActivity", "stopPlayingItem");
        reportVideoStatistic();
        pausePlayingItem();
        if (playingItemView != null) {
            videoHolder.videoTarget.stop();
            videoHolder.release();
            playingItemView = null;
        }
    }

    /**
     * pauseIfPlaying leaves a player that is already paused unchanged.
     */
    private void pausePlayingItem() {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.pauseIfPlaying();
        }
    }

    /**
     * Ad layout videos send no play statistic; the position number is the player's position in its
     * list, or 0 without a player.
     */
    private void reportVideoPlay() {
        VideoInfo videoInfo = this.videoInfo;
        if (videoInfo == null || VideoUtils.isAdLayout(videoInfo.getVideoType())) {
            return;
        }
        String channelId = channel != null ? channel.getId() : "";
        int rNum = videoHolder != null && videoHolder.videoTarget != null ? videoHolder.videoTarget.getPosition() : 0;
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(videoInfo.getStatisticID());
        pageStatisticBean.setRef(channelId);
        pageStatisticBean.setType(StatisticUtil.StatisticPageType.pgplay.toString());
        pageStatisticBean.setRecomToken(videoInfo.getrToken());
        pageStatisticBean.setSimid(videoInfo.getSimId());
        pageStatisticBean.setRnum("" + rNum);
        pageStatisticBean.setSrc(videoInfo.getWemediaId());
        pageStatisticBean.setShowtype(videoInfo.getShowType());
        pageStatisticBean.setReftype(videoInfo.getRefType());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * 获取当前正在播放的视频信息
     *
     * @return
     */
    private VideoInfo getPlayingVideoInfo() {
        // Null when no player is bound, which callers store into videoInfo.
        return videoHolder.videoTarget != null ? videoHolder.videoTarget.getPlayingVideoInfo() : null;
    }

    /**
     * 从头开始播放时请求广告视频的开始监测地址
     *
     * @param seconds 开始播放的秒数
     */
    private void reportAdSeconds(long seconds) {
        // Fires the start monitoring URLs only at second 0, for an item that is bound and one of
        // the two monitored ad body types; each URL is an uncached load with no listener.
        AppLogger.verbose("TopicDetailModuleActivity", "seconds=" + seconds);
        if (playingItemView != null && videoHolder.videoTarget != null) {
            if (seconds == 0L) {
                if (videoInfo != null) {
                    if (("video_web_ad_body".equals(videoInfo.getVideoType())
                            || "video_new_ad_body".equals(videoInfo.getVideoType()))) {
                        if (videoInfo.getVideoBegins() != null && videoInfo.getVideoBegins().size() > 0) {
                            for (int i = 0; i < videoInfo.getVideoBegins().size(); i++) {
                                IfengNewsApp.getBeanLoader().startLoading(
                                        new BeanLoadTask(videoInfo.getVideoBegins().get(i), null, String.class, 257).setShouldCache(false));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求广告视频的结束监测地址
     */
    private void reportAdEnds() {
        // Same rule as the start URLs, without the position check: each end URL of a monitored ad
        // body video is loaded once, uncached.
        if (videoInfo != null &&
                ("video_web_ad_body".equals(videoInfo.getVideoType())
                        || "video_new_ad_body".equals(videoInfo.getVideoType()))) {
            if (videoInfo.getVideoEnds() != null && videoInfo.getVideoEnds().size() > 0) {
                for (int i = 0; i < videoInfo.getVideoEnds().size(); i++) {
                    IfengNewsApp.getBeanLoader().startLoading(
                            new BeanLoadTask(videoInfo.getVideoEnds().get(i), null, String.class, 257).setShouldCache(false));
                }
            }
        }
    }


    /**
     * Forwarded only when a player is bound.
     */
    private void setVideoComplete(boolean complete) {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.setComplete(complete);
        }
    }

    private void showVideoCompletion() {
        if (videoHolder.videoTarget != null) {
            videoHolder.videoTarget.showCompletion();
        }
    }

    /**
     * Statistics are reported first; then the next queued video plays, or full screen is left when
     * nothing follows.
     */
    private void handlePlayEnd() {
        reportVideoStatistic();
        //有下一个则继续播放，否则退出全屏
        if (videoHolder.videoTarget != null) {
            MediaPlayerFrameLayout mediaPlayer = videoHolder.videoTarget;
            if (mediaPlayer.hasNext()) {
                mediaPlayer.playNext();
            } else if (videoHolder.videoTarget.isFullScreen()){
                videoHolder.videoTarget.exitFullScreen();
            }
        }
    }


    /**
     * 上报视频播放统计
     */
    private void reportVideoStatistic() {
        // Needs a bound player with a statistics manager. The channel id falls back to "sy",
        // progress is reported under the document id, and the view time is sent with code 4098
        // before the record itself.
        if (videoHolder == null || videoHolder.videoTarget == null) {
            return;
        }

        VideoStatisticManager mVideoStatisticManager = videoHolder.videoTarget.getVideoStatisticManager();
        if (mVideoStatisticManager == null) {
            return;
        }
        String channelId = channel != null ? channel.getId() : "sy";
        String Pid = getDocumentId();
        if (videoHolder != null && videoHolder.videoTarget != null) {
            mVideoStatisticManager.reportTaskProgress(Pid, videoHolder.videoTarget.getCurrentPosition(), videoHolder.videoTarget.getDuration());
        }
        UserCreditManager.reportVideoViewTime(this, videoInfo, 4098, mVideoStatisticManager.getPlayTime());
        mVideoStatisticManager.sendRecord(channelId, Pid, "", "", "");
    }

    /**
     * Ignored until a topic has loaded, since the dialog reads the share title and URL from
     * topicUnits.
     */
    public void onShareClick() {
        if (topicUnits == null) {
            return;
        }
        showShareDialog();
    }

    /**
     * topic收藏
     *
     * @return 是否可以收藏
     */
    public boolean onCollectClick() {
        // The button is disabled until the add or remove callback restores it, so a double tap
        // cannot send two requests. Without a network or without login it returns false. Source
        // and slide count come from the first item of the first non-empty list subject: the
        // subscription category name, else the item source, and a positive parsed slide count for
        // slide items.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(this).showNoNetwork();
            return false;
        }
        collectionButton.setClickable(false);
        if (isCollected) {
            removeCollect(getDocumentId());
        } else {
            if (!LoginGuard.requireLogin(this, getDocumentId())) {
                collectionButton.setClickable(true);
                return false;
            }
            FlutterItemBean bean = new FlutterItemBean();
            String pid = topicUnits.getMeta().getDocumentId();
            bean.setDocid(pid);
            bean.setThumbnail(getTopicThumbnail());
            bean.setTitle(getTopicTitle());
            bean.setUrl(topicId);
            bean.setType("topic2");
            // Creation time is stored in whole seconds, so 5,000 ms since the epoch becomes 5.
            bean.setCtime((int) (System.currentTimeMillis() / 1000));
            bean.setGuid(UserAccountPrefs.getInstance().getString("uid"));

            int slide_count = 0;
            String source = "";
            String publish_time = "";

            TopicBody topicBody = topicUnits.getBody();
            if (topicBody != null) {
                ArrayList<TopicSubject> subjects = topicUnits.getBody().getSubjects();
                if (topicUnits.getMeta() != null) {
                    publish_time = topicUnits.getMeta().getUpdateTime();
                }

                if (subjects != null && subjects.size() > 0) {
                    for (int i = 0; i < subjects.size(); i++) {
                        if (subjects.get(i) != null && subjects.get(i).getView().equals("list")
                                && subjects.get(i).getPodItems() != null && subjects.get(i).getPodItems().size() > 0) {
                            ChannelItemBean itemBean = subjects.get(i).getPodItems().get(0);
                            if (itemBean.getSubscribe() != null) {
                                source = itemBean.getSubscribe().getCatename();
                            }
                            if (TextUtils.isEmpty(source)) {
                                source = itemBean.getSource();
                            }
                            if (itemBean.getPhvideo() != null) {
                                itemBean.getPhvideo().getLength();
                            }
                            if (itemBean.getType() != null && itemBean.getStyle() != null && itemBean.getType().equals("slide") &&
                                    !TextUtils.isEmpty(itemBean.getStyle().getSlideCount())) {
                                try {
                                    int parsedCount = Integer.parseInt(itemBean.getStyle().getSlideCount());
                                    if (parsedCount > 0) {
                                        slide_count = parsedCount;
                                    }
                                } catch (ParseException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }

                    }
                }
            }


            bean.setSource(source);
            bean.setPublish_time(publish_time);
            bean.setVideo_length(0);
            bean.setSlide_count(slide_count);
            addCollectTopic(this, bean, pid);
        }
        return true;
    }

    /**
     * 添加专题收藏
     *
     * @param context
     * @param bean
     * @param pid     收藏id
     */
    private void addCollectTopic(Context context, FlutterItemBean bean, String pid) {
        // Success marks the topic collected, swaps the icon, shows a toast and records a store
        // action with the document id, channel id and source; failure only resets the flag and
        // re-enables the button.
        CollectionManager.getInstance().addCollect(context, bean, pid, new CollectionManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                isCollected = true;
                updateCollectIcon(true);
                ToastUtil.with(TopicDetailModuleActivity.this).showCollected();
                String id = topicUnits.getMeta().getDocumentId();
                String cid = channel != null ? channel.getId() : null;
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.store)
                        .addId(id)
                        .addCh(cid)
                        .addPty(StatisticUtil.StatisticPageType.topic.toString())
                        .addSrc(pageBean.getSrc())
                        .builder()
                        .runStatistics();
                collectionButton.setClickable(true);
            }

            @Override
            public void onFailure() {
                isCollected = false;
                collectionButton.setClickable(true);
            }
        });
    }

    /**
     * Success clears the flag and icon with a toast; failure restores the collected flag; both
     * re-enable the button.
     */
    protected void removeCollect(String pid) {
        CollectionManager.getInstance().removeCollect(pid, new CollectionManager.DeleteCallback() {
            @Override
            public void onSuccess(DeleteCollectionResultBean bean) {
                ToastUtil.with(TopicDetailModuleActivity.this).showUncollected();
                isCollected = false;
                updateCollectIcon(isCollected);
                collectionButton.setClickable(true);
            }

            @Override
            public void onFailure(DeleteCollectionResultBean bean) {
                collectionButton.setClickable(true);
                isCollected = true;

            }
        });
    }


    /**
     * 读取专题title，优先使用Intent中传入的标题
     *
     * @return
     */
    private String getTopicTitle() {
        // Prefers the title passed in the intent and otherwise uses the head title, or an empty
        // string when the head or its title is missing.
        String shareTitle;
        if (!TextUtils.isEmpty(intentTitle)) {
            shareTitle = intentTitle;
        } else {
            TopicHead head = topicUnits.getBody().getHead();
            shareTitle = head != null && head.getTitle() != null ? head.getTitle() : "";
        }
        return shareTitle;
    }

    /**
     * Prefers the thumbnail passed in the intent; otherwise takes the first non-empty thumbnail
     * among the items of the first list subject, and returns an empty string when none exists.
     */
    private String getTopicThumbnail() {
        String thumbnail;
        if (!TextUtils.isEmpty(this.thumbnail)) {
            thumbnail = this.thumbnail;
        } else {
            ArrayList<TopicSubject> subjects = topicUnits != null && topicUnits.getBody() != null ?
                    topicUnits.getBody().getSubjects() : null;

            TopicSubject target = null;
            if (subjects != null && !subjects.isEmpty()) {
                for (TopicSubject subject : subjects) {
                    if (subject != null && "list".equals(subject.getView())) {
                        target = subject;
                        break;
                    }
                }
            }

            thumbnail = "";
            if (target != null) {
                ArrayList<ChannelItemBean> items = target.getPodItems();
                if (items != null && !items.isEmpty()) {
                    for (ChannelItemBean itemBean : items) {
                        if (itemBean != null && !TextUtils.isEmpty(itemBean.getThumbnail())) {
                            thumbnail = itemBean.getThumbnail();
                            break;
                        }
                    }
                }
            }
        }
        return thumbnail;
    }

    /**
     * 更新收藏图标
     *
     * @param isCollected true是收藏，false是没有收藏
     */
    private void updateCollectIcon(boolean isCollected) {
        // The icon is the only visible state; isCollected is kept separately by the callers.
        if (isCollected) {
            collectionButton.setImageResource(R.drawable.detail_bottom_collected_icon);
        } else {
            collectionButton.setImageResource(R.drawable.detail_bottom_collection_icon);
        }

    }


    @Override
    public void onSwipe(int flag) {
        // Only flag 2 closes the page, through the same path as the back button.
        if (flag == 2) {
            onBackPressed();
        }
    }


    /**
     * onItemClicked shows the support prompt. onMoreClicked records the selected cell and position
     * first, which the later handlers read. A top-level comment reports on its share button or
     * opens a reply; an older comment reports on its share button or opens its parent thread; a
     * more item opens its thread; an empty comment header opens the writer.
     */
    private BaseChannelItem2.ItemClickListener commentClickListener = new BaseChannelItem2.ItemClickListener() {
        @Override
        public void onItemClicked(View v) {
            commentMenu.showSupportPrompt(v);
        }

        @Override
        public void onMoreClicked(View v, View more, BaseChannelItem2 channelItem, int position) {
            if (position >= commentAdapter.getItemCount()) {
                return;
            }
            BaseChannelItem2 viewHolder = commentAdapter.getItem(position);
            selectedItem = viewHolder;
            selectedPosition = position;
            if (viewHolder instanceof CommentItemCell) {
                // 一级评论
                CommentNewItemBean bean = (CommentNewItemBean) viewHolder.getData();
                if (more.getId() == R.id.comment_share_main) {
                    reportClick(more);
                    return;
                }
                showCommentWriter(false, bean);
            } else if (viewHolder instanceof DeprecatedCommentItem) {
                CommentNewItemBean comment = (CommentNewItemBean) viewHolder.getData();
                if (more.getId() == R.id.comment_share_second) {
                    reportClick(more);
                    return;
                }
                scrollToComment(comment.getParents_comment_id());
            } else if (channelItem instanceof DeprecatedMoreCommentItem) {
                MoreCommentItemBean bean = (MoreCommentItemBean) viewHolder.getData();
                scrollToComment(bean.getCommentId());
            } else if (viewHolder instanceof DocDividingLineHolder2
                    && !((DocDividingLineHolder2) viewHolder).getData().isHasComment()) {
                showCommentWriter(false, null);
            }
        }

        @Override
        public void onLessClicked(View v, View less, BaseChannelItem2 channelItem, int position) {
            // Stores the selection and shows the comment popup menu for either comment cell type;
            // other cells only update the selection.
            selectedPosition = position;
            selectedItem = channelItem;
            if (channelItem instanceof CommentItemCell || channelItem instanceof DeprecatedCommentItem) {
                CommentNewItemBean data = (CommentNewItemBean) channelItem.getData();
                if (data != null) {
                    commentMenu.showPopup(v, data, true, false);
                }
            }
        }
    };

    /**
     * Maps the first item not hidden by the top bar to an adapter index, capped at the item count.
     * Example: first visible position 5, visible offset 2 and 3 headers give 4.
     */
    private int getCurrentVisiblePosition() {
        int pos = recyclerView.getFirstVisiblePosition() + getFirstVisibleIndex() - recyclerView.getHeaderViewsCount();
        return pos >= commentAdapter.getItemCount() ? commentAdapter.getItemCount() : pos;
    }

    /**
     * Returns one more than the index of the first visible child whose top lies below the top bar,
     * or 0 when none does. Example: a 120 px bar and child tops of -20 and 150 give 2.
     */
    private int getFirstVisibleIndex() {
        for (int i = 0; i < recyclerView.getVisibleItemCount(); i++) {
            if (recyclerView.getChildAt(i).getTop() > topMenuWrap.getHeight()) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Searches backward from the selected position for the top-level comment with this id and
     * opens its detail fragment with any cached replies; no match does nothing.
     */
    private void scrollToComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        for (int idx = selectedPosition; idx >= 0; idx--) {
            if (commentAdapter.getItem(idx) instanceof CommentItemCell) {
                CommentItemCell commentItem = (CommentItemCell) commentAdapter.getItem(idx);
                CommentNewItemBean commentNewItemBean = commentItem.getData();
                if (commentNewItemBean != null && commentId.equals(commentNewItemBean.getComment_id())) {
                    CommentParamBean params = buildCommentParam();
                    params.setNewComments(getCachedReplies(commentNewItemBean.getComment_id()));
                    CommentDetailFragment.newInstance(null, params, 1.0F, commentNewItemBean, "")
                            .show(getSupportFragmentManager(), "comment");
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (videoHolder.videoTarget != null && videoHolder.videoTarget.isFullScreen()) {
            videoHolder.videoTarget.exitFullScreen();
            return;
        }
        String channelId = pageBean.getRef();
        if (BackNavigationFlags.isBackAction(getIntent().getAction()) || getIntent().getBooleanExtra("extra.com.ifeng.news2.redirect_home", false)) {
            if (TextUtils.equals("push", channelId)) {
                LinkRouter.openBackChannel(this, getIntent(), null);
            }
        }
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPlayingOnPause = isVideoPlaying();
        pauseVideo();
    }

    @Override
    public void finish() {
        getIntent().getStringExtra("extra.com.ifeng.news2.channel.article");
        if ("action.com.ifeng.news2.from_user_center".equals(getIntent().getAction())) {
            StatisticUtil.fromUserCenter = true;
        } else {
            StatisticUtil.fromMainTab = true;
        }
        super.finish();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        reportVideoStatistic();
    }


    @Override
    public void onDestroy() {
        IfengNewsApp.getInstance().getRequestQueue().cancel(topicLoader);
        IfengNewsApp.getInstance().getRequestQueue().cancel(this);
        if (commentMenu != null) {
            commentMenu.hide();
        }
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
            loadStateView.setOnFlingListener(null);
        }
        if (tabLayout != null) {
            tabLayout.setOnItemSelectedListener(null);
        }
        if (recyclerView != null) {
            recyclerView.setListViewListener(null);
            recyclerView.release();
            recyclerView = null;
        }
        stopPlayingItem();
        super.onDestroy();
    }

    /**
     * 获取指定评论下缓存的楼中楼评论
     *
     * @param commentId 指定的评论ID
     * @return 该评论下缓存的楼中楼信息
     */
    private ArrayList<CommentNewItemBean> getCachedReplies(String commentId) {
        // Null when no reply has been posted yet, since the cache is created on the first send.
        if (commentCache == null) {
            return null;
        }
        return commentCache.get(commentId);
    }

    /**
     * Fades the tab bar in over 300 ms only when it has tabs and is hidden; the top bar,
     * placeholder and gray back icon are set on every call.
     */
    private void showTabBar() {
        if (tabLayout.hasTabs()) {
            if (tabLayout.getVisibility() != View.VISIBLE) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300L);
                tabLayout.setAnimation(alphaAnimation);
                tabLayout.setVisibility(View.VISIBLE);
                tabBottomLine.setVisibility(View.VISIBLE);
            }
        }

        topMenuWrap.setBackgroundColor(ContextCompat.getColor(this, R.color.day_FFFFFF_night_222226));
        backButton.setImageResource(R.drawable.gray_back);
        bannerPlaceHolder.setBackgroundColor(ContextCompat.getColor(this, R.color.day_FFFFFF_night_222226));
    }

    /**
     * Over a banner the top bar becomes transparent with a white back icon; without one it stays
     * opaque with a gray icon.
     */
    private void hideTabBar() {
        if (topicHeader.getHasBanner()) {
            topMenuWrap.setBackgroundColor(0);
            backButton.setImageResource(R.drawable.white_back);
        } else {
            topMenuWrap.setBackgroundColor(ContextCompat.getColor(this, R.color.day_FFFFFF_night_222226));
            backButton.setImageResource(R.drawable.gray_back);
        }
        tabLayout.setVisibility(View.GONE);
        tabBottomLine.setVisibility(View.GONE);
    }

    /**
     * Shows the tab bar when the header has scrolled out; a header below the top is fully opaque;
     * more than 10 px of it still visible fades by scroll; otherwise it is hidden. Example: a 400
     * px header at top -395 leaves 5 px and is hidden.
     */
    private void updateHeaderState() {
        if (topicHeader == null) {
            return;
        }

        if (!isHeaderVisible()) {
            showTabBar();
        } else {
            if (topicHeader.getTop() > 0) {
                hideTabBar();
                topicHeader.setLayerAlpha(1.0F);
                topicHeader.setVisibility(View.VISIBLE);
            } else if ((topicHeader.getHeight() + topicHeader.getTop()) > 10) {
                updateHeaderAlpha();
            } else {
                showTabBar();
                topicHeader.setLayerAlpha(0.0F);
                topicHeader.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Check whether the topic header view is visible
     * @return {@code true} if the view is visible; otherwise, {@code false}
     */
    private boolean isHeaderVisible() {
        // Only the first header count children are compared, so the header counts as visible while
        // it is still one of the leading children.
        for (int i = 0; i < recyclerView.getHeaderViewsCount(); i++) {
            if (recyclerView.getChildAt(i) == topicHeader) {
                return true;
            }
        }
        return false;
    }

    /**
     * Alpha is the visible share of the header height; with a banner the top bar height is
     * subtracted. Example: a 600 px header, a 100 px bar and a 0 px placeholder give 500; top -250
     * gives 0.5 and stays shown, top -460 gives 0.08, hides the header and shows the tab bar.
     */
    private void updateHeaderAlpha() {
        float alpha;
        int headHeight = topicHeader.getHasBanner() ? (topicHeader.getHeight() - topMenuWrap.getHeight()
                + bannerPlaceHolder.getHeight()) : (topicHeader.getHeight() + bannerPlaceHolder.getHeight());
        alpha = (topicHeader.getTop() + (float) headHeight) / (float) headHeight;
        topicHeader.setLayerAlpha(alpha);
        if (alpha <= 0.1) {
            topicHeader.setVisibility(View.GONE);
            showTabBar();
        } else {
            topicHeader.setVisibility(View.VISIBLE);
            hideTabBar();
        }
    }

    /**
     * Returns this activity for calls that need an Activity reference.
     */
    private Activity asActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Tracing hooks bracket the default restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Tracing hooks bracket the default start.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Comment results need no preprocessing, so all handling happens in loadComplete.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, CommentsBean> loadTask) {
    }

}
