/*
 * Shows one video's detail screen: it loads the video's data, plays it with optional ads, and
 * fills a list with the video's info, its column's episodes, related videos and hot comments.
 * requestVideo starts the detail load, and VideoDetailListener writes the answer into the shared
 * videoInfo. That listener then starts the column, related-video, hot-comment and ad requests;
 * each of their listeners fills one item list and calls refreshListItems to rebuild the adapter's
 * list. Picking a row posts a message to VideoDetailHandler, which copies the new video into
 * videoInfo and repeats those requests. The bottom toolbar drives sharing, favorites and a comment
 * bar whose sends share an app-wide rate limit, and orientation changes resize the player wrapper.
 */
package com.tortemex.news2.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.comment.new_comment.CommentListFragment;
import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.CollectionSyncBean;
import com.tortemex.news2.bean.VideoAdConfig;
import com.tortemex.news2.bean.VideoAdData;
import com.tortemex.news2.bean.VideoAdUnit;
import com.tortemex.news2.bean.VideoColumnItem;
import com.tortemex.news2.bean.VideoColumnList;
import com.tortemex.news2.bean.VideoColumnUnit;
import com.tortemex.news2.bean.video.VideoDetailBean;
import com.tortemex.news2.bean.video.VideoDetailInfo;
import com.tortemex.news2.bean.VideoFile;
import com.tortemex.news2.bean.VideoInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.AbsVideoListItem;
import com.tortemex.news2.channel.entity.video.ClassificationTitleItem;
import com.tortemex.news2.channel.entity.video.LoadMoreItem;
import com.tortemex.news2.channel.entity.video.PassedVideoItem;
import com.tortemex.news2.channel.entity.video.CommentItem;
import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.bean.CommentsData;
import com.tortemex.news2.channel.entity.video.VideoInfoItem;
import com.tortemex.news2.channel.entity.video.VideoTypeItem;
import com.tortemex.news2.download.DownloadInfo;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.CommentsManager;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.tortemex.news2.widget.videoview.IfengVideoView;
import com.jaltavia.view.RecyclingImageView;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserAccountPrefs;
import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.CacheCleaner;
import unnamed.DateUtil;
import unnamed.DebugLog;
import unnamed.DeviceUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.LoadableView;
import com.tortemex.news2.video_module.utils.UserUtils;
import unnamed.BackNavigationFlags;
import unnamed.ItemPlayConfirmListener;
import com.google.gson.Gson;
import unnamed.KeyboardUtil;
import unnamed.LinkOpener;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.PlayConfirmListener;
import unnamed.PlayerLayoutUtil;
import unnamed.RetryListener;
import unnamed.ShareCallback;
import unnamed.ShareResultListener;
import unnamed.ShareDialog2;
import unnamed.ShareHandler;
import unnamed.SignUtil;
import unnamed.UrlChecker;
import unnamed.VideoDownloadManager;
import unnamed.VideoListRenderer;
import unnamed.VideoPlayCallback;
import unnamed.ListVideoPlayer;
import unnamed.DialogHelper;

/**
 * The base activity is typed on VideoColumnList, and its postExecut/loadComplete/loadFail hooks
 * are overridden below. The detail request itself reports to a VideoDetailListener instead.
 */
public class VideoDetailNewActivity extends
        IfengListLoadableActivity<VideoColumnList> implements View.OnClickListener,
        AdapterView.OnItemClickListener, VideoPlayCallback {

    /**
     * The column name, URL-encoded into the column-list URLs built by buildVideoUrl and
     * buildPageUrl. It is kept across a saved instance state.
     */
    private String columnName;
    /**
     * Starts as the intent's video guid. A subscription launch rewrites it from the URL's last
     * path segment; a column-list answer or switchVideo replaces it. getVideoDocId prefixes it
     * with "video_".
     */
    private String videoId;
    /**
     * The last character of videoId, e.g. "abc123" gives "3". For subscription URLs it is the
     * second-to-last path segment instead. It is saved under the key "videoLastId".
     */
    private String videoIdSuffix;
    /**
     * Page reference from the intent, handed to both player calls.
     */
    private String pageRef;
    // 数据请求地址
    private String requestUrl;
    /**
     * Referrer shown in the page statistics for view, subscription and channel launches.
     */
    private String referrer = "";
    private LoadableViewWrapper loadableWrapper;
    /**
     * Set true only once a valid detail answer has been rendered and reset by requestVideo. Share
     * and favorite refuse to act while it is false.
     */
    private boolean dataLoaded;
    /**
     * Sent as the comment "type"; sendComment falls back to "video" when it is empty.
     */
    private String articleType;

    /**
     * The video on screen. It is filled first from the intent extras, then by renderData, then by
     * copy in switchVideo. Playback, sharing, favorites and comments all read this one object.
     */
    private VideoInfo videoInfo = new VideoInfo();
    private boolean isColumnVideo = false;
    /**
     * Sent as mDuration in the ad request. It is set by renderData or switchVideo before requestAd
     * runs.
     */
    private long videoDuration;

    private RelativeLayout playerWrapper;
    // 外层容器
    private ViewGroup rootView;
    // 内容布局
    private RelativeLayout contentLayout;
    // 视频描述布局
    private ListView listView;
    // 视频信息，相关内容
    private ArrayList<AbsVideoListItem> listItems = new ArrayList<AbsVideoListItem>();
    /**
     * Episodes of the video's column, filled by ColumnPageListener; refreshListItems shows up to
     * three of them unless the full panel is open.
     */
    private ArrayList<AbsVideoListItem> featureItems = new ArrayList<AbsVideoListItem>();
    /**
     * Related videos, replaced as a whole by RelatedVideosListener.
     */
    private ArrayList<AbsVideoListItem> relatedItems = new ArrayList<AbsVideoListItem>();
    /**
     * Hot comment rows, replaced by HotCommentsListener only when its answer still matches the
     * current share URL.
     */
    private ArrayList<AbsVideoListItem> hotComments = new ArrayList<AbsVideoListItem>();

    private VideoListAdapter adapter;
    /**
     * Once true, onPlayerReady no longer starts playback by itself.
     */
    private boolean playbackStarted = false;
    /**
     * Whether the video was playing when paused, so onResume can restore that state rather than
     * always resuming.
     */
    private boolean wasPlayingOnPause;
    private IfengBottomToolbar bottomToolbar;

    private View backButton;
    private View shareButton;
    private View commentButton;
    private TextView playTimeText;
    private View placeholderView, popupView;
    private RelativeLayout reloadButton;

    /**
     * Ads handed to the player, in the order of the config's unit ids; addAdToTable appends to it
     * and playVideoUrls empties it.
     */
    private ArrayList<VideoAdData> adList = new ArrayList<VideoAdData>();
    /**
     * Ads keyed by ad unit id, filled asynchronously by AdUnitListener and cleared at the start of
     * each requestAd with a config.
     */
    private HashMap<String, VideoAdData> adMap = new HashMap<String, VideoAdData>();

    private View lastClickedView;
    private int lastClickedPosition = -1;

    /**
     * -1 means no column is known; the type row is listed only when this is set and videoTypeName
     * is non-empty.
     */
    private int videoTypeId = -1;
    private String videoTypeName;

    private ListVideoPlayer videoPlayer;
    private ToastUtil tipManager;
    private ProgressDialog progressDialog;

    private View commentPanel;
    private View sendButton;
    private EditText commentInput;
    private View inputButton;
    private TextView commentCountView;
    private ImageView favoriteIcon;

    private Channel channel;
    private CommentsManager commentsManager;
    private View playbackControls;

    private RelativeLayout videoContainer;
    private String videoGuid;

    private int currentPosition = 0;

    private String videoUrl = "";

    /**
     * Current column page, 1-based; loadNextPageItems increments it before building the URL.
     */
    private int pageNumber = 1;

    /**
     * Parsed from the detail answer; while it stays 0 the ad request leaves out mColumn.
     */
    private int columnId;

    private LayoutInflater inflater;
    private LinearLayout loadableContainer;

    private boolean isAdPlaying = false;

    /**
     * Keeps the ad config from being fetched more than once per screen, even when that fetch
     * fails.
     */
    private boolean adRetried = false;

    /**
     * Tracks the last orientation seen in onConfigurationChanged. onBackPressed uses it to return
     * to portrait before closing.
     */
    private boolean isPortrait = true;

    /**
     * True while the classification panel shows every episode. The handler's messages flip it.
     */
    private boolean showAllItems = false;

    // 头图
    private RecyclingImageView headImageContainer;

    /**
     * Receives messages from list rows (PassedVideoItem, LoadMoreItem) and from the panel's close
     * button through onClick.
     */
    private Handler handler = new VideoDetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and before any inflation, so every view below
        // is built with it.
        if (AppConfig.swipeBackEnabled) {
            setTheme(R.style.ActivityTheme_Base_Light_DarkActionBar);
        } else {
            setTheme(R.style.ActivityTheme_Base_Light_DarkActionBar_NoSwipeBack);
        }
        super.onCreate(savedInstanceState);
        // The extras fill videoInfo and videoId before the request is built. A saved column name
        // then overrides the intent's one.
        obtainExtras();
        if (savedInstanceState != null) {
            columnName = savedInstanceState.getString("columnName");
        }

        tipManager = ToastUtil.getInstance(this);
        // Builds the whole view tree into rootView before it is set as content. It also creates
        // videoPlayer through bindListeners.
        initContentLayout();

        IfengVideoView.fromVideoDetail = true;
        setContentView(rootView);

        // Runs last because it needs loadableWrapper and the extras read above.
        requestVideo();
    }

    /**
     * Reads every launch parameter from the intent into fields and into videoInfo. The keys are
     * fixed strings shared with whoever starts this screen.
     */
    public void obtainExtras() {
        videoId = (String) getExtra(
                "extra.com.ifeng.news2.video.id");
        videoInfo.setGuid(videoId);
        videoGuid = videoId;
        articleType = getIntent().getStringExtra(
                "extra.com.ifeng.news2.article_type");
        pageRef = getIntent().getStringExtra(
                "ifeng.page.attribute.ref");

        // The guard matters because substring(length - 1) on an empty id would be substring(-1)
        // and throw.
        if (!TextUtils.isEmpty(videoId)) {
            videoIdSuffix = videoId.substring(videoId.length() - 1);
        }

        videoInfo.setTitle((String) getExtra("extra.com.ifeng.news2.video.title"));
        videoInfo.setIsFrom((String) getExtra("extra.com.ifeng.news2.video.id.from"));
        videoInfo
                .setDesc((String) getExtra("extra.com.ifeng.news2.video.desc"));
        videoInfo.setType((String) getExtra("extra.com.ifeng.news2.video.id.type"));
        columnName = (String) getExtra("extra.com.ifeng.news2.video.column");

        videoInfo
                .setColumnName((String) getExtra("extra.com.ifeng.news2.video.column"));
        String videoType = (String) getExtra("extra.com.ifeng.news2.video.id.type");
        // Decides whether a channel-list entry also loads the column's first page.
        isColumnVideo = "column".equals(videoType);
        // A missing type id becomes -1, which keeps the type row hidden until ColumnUnitListener
        // supplies one.
        videoTypeId = getExtraOrDefault("extra.com.ifeng.news2.video.type_id", -1);
        videoTypeName = (String) getExtra(
                "extra.com.ifeng.news2.video.type_name");
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        this.referrer = (String) getExtra("extra.com.ifeng.news2.page.ref");
        currentPosition = getExtraOrDefault(
                "extra.com.ifeng.news2.video.current.position", -1);
        // A missing URL becomes "" rather than null.
        videoUrl = getExtraOrDefault("extra.com.ifeng.news2.video.url", "");
        if (DebugLog.enabled) {
            DebugLog.log(this,
                    "obtainExtras:mVideoDetailId=" + videoId + " videoType=" + videoType
                            + " mPreDocumentId=" + referrer);
        }
    }

    private void initContentLayout() {
        // The inflater must exist before initLoadableWrapper, which inflates the loading view with
        // it.
        commentsManager = new CommentsManager();
        inflater = LayoutInflater.from(this);
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_video_detail, null);
        loadableContainer = rootView.findViewById(R.id.loadable_container);
        initLoadableWrapper();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading wrapper fills the container, so its loading and retry views cover the
        // content until showNormal.
        loadableContainer.addView(loadableWrapper, params);
        initListView();
        placeholderView = rootView.findViewById(R.id.place_holder_view);
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        contentLayout = rootView.findViewById(R.id.content_layout);
        videoContainer = rootView.findViewById(R.id.ans_play_container);
        headImageContainer = rootView.findViewById(R.id.head_image_container);
        playerWrapper = rootView.findViewById(R.id.player_wrapper);
        // Sizes the player area for portrait. onConfigurationChanged calls the same helper when
        // the screen turns back to portrait.
        PlayerLayoutUtil.resizePlayer(playerWrapper, this);
        backButton = bottomToolbar
                .findViewById(R.id.back_wrapper);
        shareButton = bottomToolbar
                .findViewById(R.id.share_wrapper);
        commentButton = bottomToolbar
                .findViewById(R.id.add_comment_wrapper);
        commentPanel = rootView.findViewById(R.id.comment_wrapper);
        sendButton = (LinearLayout) rootView.findViewById(R.id.newcomment_send_btn);
        commentInput = (EditText) rootView
                .findViewById(R.id.newcomment_et);
        inputButton = rootView.findViewById(R.id.newcomment_btn);
        commentCountView = (TextView) bottomToolbar
                .findViewById(R.id.comment_count);
        favoriteIcon = (ImageView) bottomToolbar
                .findViewById(R.id.favorite_image);
        playbackControls = rootView.findViewById(R.id.video_playback_controls);
        // Before playback the controls are a static picture: a pause image and a disabled seek
        // bar. playVideoUrls hides them.
        ImageButton playButton = playbackControls.findViewById(R.id.play_button);
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.detail_pause_bg));
        SeekBar seekBar = playbackControls.findViewById(R.id.play_progress);
        seekBar.setEnabled(false);
        playTimeText = rootView.findViewById(R.id.play_video_time);

        // Must follow every findViewById above, since it dereferences each of those views and
        // creates the player on rootView.
        bindListeners();

        reloadButton = rootView.findViewById(R.id.status_view);
        // Any tap on the status view starts a fresh detail request.
        reloadButton.setOnClickListener(new ReloadClickListener(this));
    }

    /**
     * 初始化ListView及其数据
     */
    private void initListView() {
        listView = rootView.findViewById(R.id.information_listview);
        // The adapter receives the listItems reference itself. Later changes reach the screen only
        // after notifyDataSetChanged.
        adapter = new VideoListAdapter<AbsVideoListItem>(this);
        adapter.setItems(listItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    private void initLoadableWrapper() {
        View loadingView = inflater.inflate(R.layout.activity_video_detail_loader,
                null);
        loadableWrapper = new LoadableViewWrapper(this, loadingView);
        // The wrapper's retry action is reported to this activity.
        loadableWrapper.setOnRetryListener(this);
        loadableWrapper.setBackgroundResource(R.drawable.ifeng_video_player_background);
    }

    private void requestVideo() {
        // Shows the loading view and clears dataLoaded, so share and favorite stay off until the
        // new answer is rendered.
        loadableWrapper.showLoading();
        dataLoaded = false;
        IfengNewsApp.getBeanLoader().startLoading(createDetailRequest());
    }

    /**
     * buildVideoUrl runs first. For subscription launches it also rewrites videoId and
     * videoIdSuffix from the URL.
     */
    private BeanLoadTask<String, ?, ?> createDetailRequest() {
        requestUrl = buildVideoUrl();
        // A channel-list launch parses a VideoDetailBean, a column-list launch parses a
        // VideoColumnList. Any other source gets no task.
        if ("channellist".equals(videoInfo.getIsFrom())) { // 从频道列表
            return new BeanLoadTask<>(requestUrl,
                    new VideoDetailListener<>(this, null),
                    VideoDetailBean.class, ApiFactory.videoDetailParser(), false, 259);

        } else if ("columnlist".equals(videoInfo.getIsFrom())) { // 栏目列表
            return new BeanLoadTask<>(requestUrl,
                    new VideoDetailListener<>(this, null),
                    VideoColumnList.class, ApiFactory.videoColumnListParser(), true,
                    259);
        } else {
            return null;
        }
    }

    /**
     * Without an ad config, the config is fetched at most once; AdConfigListener then calls this
     * again, which takes the else branch. With a config, one signed request per unit id starts,
     * e.g. ids [a, b] give two tasks. Their answers land in adMap later, so only ads already
     * arrived are played.
     */
    private void requestAd() {
        if (AppConfig.videoAdConfig == null) {
            if (!adRetried) {
                adRetried = true;
                retryAdRequest();
            }
        } else {
            adMap.clear();
            List<String> adUnitIds = getAdUnitIds();
            for (String adUnitId : adUnitIds) {
                String requestUrl = buildAdRequestUrl(adUnitId);
                IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask(SignUtil.sign(requestUrl),
                        new AdUnitListener(this), VideoAdUnit.class,
                        ApiFactory.videoAdUnitParser(), 257));
            }
        }
    }

    private void retryAdRequest() {
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask(SignUtil.sign(AppConfig.videoAdConfigUrl),
                new AdConfigListener(this), VideoAdConfig.class,
                ApiFactory.videoAdConfigParser(), 257));
    }

    private String buildAdRequestUrl(String adUnitId) {
        // The interface URL gets four placeholders: unit id, timestamp, device id and the encoded
        // custom block.
        String initUrl = AppConfig.videoAdConfig.getData()
                .getInterFace() + "%s&c=%s&FID=%s&CUSTOM=%s";
        // Example: videoId "123", duration 90 and columnId 5 give
        // "mFrom=column&mOpenFirst=1&mCount=1&mVid=video_123&mDuration=90&mColumn=5".
        String custom = String.format("mFrom=%s&mOpenFirst=%s&mCount=%s&mVid=%s&mDuration=%s",
                "column", "1", "1", getVideoDocId(), videoDuration);
        if (this.columnId != 0) {
            custom += String.format("&mColumn=%d", columnId);
        }
        String absurd = "";
        try {
            // The whole custom block is encoded as one value, so its '&' and '=' become %26 and
            // %3D and do not split the outer query. If encoding fails, CUSTOM is left empty.
            absurd = URLEncoder.encode(custom, "utf-8");
        } catch (Exception e) {
        }
        String url = String.format(initUrl, adUnitId, System.currentTimeMillis(),
                DeviceUtil.getDeviceId(VideoDetailNewActivity.this), absurd);
        return url;
    }

    /**
     * Walks the config's unit ids in order and appends each ad that has arrived, skipping units
     * with no answer. Playback order therefore follows the config, not the order the answers came
     * in.
     */
    private void addAdToTable() {
        if (AppConfig.videoAdConfig != null) {
            List<String> adUnitIds = getAdUnitIds();
            for (String id : adUnitIds) {
                if (adMap.get(id) != null) {
                    adList.add(adMap.get(id));
                }
            }
        }
    }

    /**
     * Any null link in the config chain, including a null config, is caught and turns into an
     * empty list. Callers then simply loop zero times.
     */
    private ArrayList<String> getAdUnitIds() {
        ArrayList<String> adUnitIds = null;
        try {
            adUnitIds = AppConfig.videoAdConfig.getData().getADUNITID().getHead().getColumn();
        } catch (NullPointerException e) {
            DebugLog.error("VideoDetailNewActivity", "video ad json data error ："
                    + e.getMessage());
            adUnitIds = new ArrayList<String>();
        }
        return adUnitIds;
    }

    private String buildVideoUrl() {
        String videoUrl = "";
        // A channel-list launch with an empty videoId leaves the URL as "".
        if ("channellist".equals(videoInfo.getIsFrom())) {
            if (!TextUtils.isEmpty(videoId)) {
                String action = getIntent().getAction();
                // 从订阅跳转到详情，使用action区分
                if (action != null
                        && action
                        .equals("ifeng.news.action.subscription")) {
                    // For subscription launches the "id" is a full URL, which is itself the
                    // request URL. Example: for ".../a/b/123.js" the segments are [a, b, 123.js],
                    // so videoId becomes "123" and videoIdSuffix "b".
                    videoUrl = videoId;
                    try {

                        // A parse failure is ignored and leaves whatever was already assigned, so
                        // videoId may be updated while the suffix is not.
                        List<String> pathSegments = Uri.parse(videoId)
                                .getPathSegments();
                        videoId = pathSegments.get(pathSegments.size() - 1);
                        if (videoId != null && videoId.contains(".js")) {
                            videoId = videoId.substring(0, videoId.indexOf(".js"));
                        }
                        videoIdSuffix = pathSegments.get(pathSegments.size() - 2);
                    } catch (Exception e) {
                    }
                } else {
                    // Other channel-list launches put the guid into the detail URL template.
                    videoUrl = String.format(
                            AppConfig.videoDetailUrl,
                            videoId);
                }
            }
        } else if ("columnlist".equals(videoInfo.getIsFrom())) {
            String absurd = "";
            try {
                if (!TextUtils.isEmpty(columnName)) {
                    absurd = URLEncoder.encode(columnName, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The column list starts at offset 0, the same URL that buildPageUrl(1) gives, since
            // (1 - 1) * 10 = 0.
            videoUrl = String.format(AppConfig.videoColumnListUrl, absurd, 0);
        }
        if (DebugLog.enabled) {
            DebugLog.log(this, "getVideoUrl:" + videoUrl);
        }
        return videoUrl;
    }

    private void bindListeners() {
        videoContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        videoPlayer = new ListVideoPlayer(this, rootView);
    }

    public void refreshViews() {
    }

    public void renderDetail() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three values are kept across process death; the loaded data is fetched again.
        outState.putString("columnName", columnName);
        outState.putString("videoId", videoId);
        outState.putString("videoLastId", videoIdSuffix);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and onStart, so the request started in onCreate used the
        // intent's values. The restored ones serve the calls made later.
        columnName = savedInstanceState.getString("columnName");
        videoId = savedInstanceState.getString("videoId");
        videoIdSuffix = savedInstanceState.getString("videoLastId");
    }

    @Override
    protected void onResume() {
        // The statistics globals are pointed at this page each time it returns to the front.
        StatisticUtil.currentPageId = videoId;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.video.toString();

        // Only a video already on screen is resumed. The flag from onPause decides whether it
        // plays again or stays paused.
        if (videoPlayer != null && videoPlayer.isVideoShowing()) {
            videoPlayer.resume(wasPlayingOnPause);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The playing state is read before pause(), because after pausing it would always read as
        // not playing.
        if (videoPlayer != null && videoPlayer.isVideoShowing()) {
            wasPlayingOnPause = videoPlayer.isPlaying();
            videoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Routes every click bound in bindListeners, plus the panel's close button, by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_wrapper:
                closeActivity();
                break;
            case R.id.add_comment_wrapper:
                // The comment bar opens only with a network; otherwise a connection tip is shown.
                if (NetworkUtil.isNetworkAvailable()) {
                    setCommentBarVisible(true);
                } else {
                    ToastUtil.getInstance(this).show(
                            R.drawable.logo_32, R.string.tip_network_connection_error,
                            R.string.tip_network_connection);
                }
                break;
            case R.id.share_wrapper:
                onShareClick();
                break;
            case R.id.comment_count:
                openComments(false);
                break;
            case R.id.favorite_image:
                // A favorite needs loaded data, because the collection payload takes the title and
                // thumbnail from videoInfo.
                if (dataLoaded) {
                    toggleFavorite();
                } else {
                    ToastUtil.show(this, "此功能不可用");
                }
                break;
            case R.id.newcomment_btn:
                if (NetworkUtil.isNetworkAvailable()) {
                    // The input button closes the comment bar, again only while a network is
                    // available.
                    setCommentBarVisible(false);
                } else {
                    ToastUtil.getInstance(this).show(R.drawable.logo_32,
                            R.string.tip_network_connection_error,
                            R.string.tip_network_connection);
                }
                break;
            case R.id.newcomment_send_btn:
                // The login check, given the video id, decides whether the comment is sent.
                if (UserUtils.checkLogin(this,
                        videoId)) {
                    sendComment();
                }
                break;
            case R.id.ans_play_container:
                // Toggles the controller over a showing video, or starts playback through the
                // mobile-data check.
                togglePlayPause();
                break;
            case R.id.iv_close_classification_btn:
                // Message 4 collapses the classification panel in VideoDetailHandler.
                handler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }

    public boolean openComments(boolean z) {
        // The comments open in the app's comment sheet, as on the other article screens.
        CommentParamBean params = CommentParamBean.newCommentParamBean().commentURL(getDocUrl()).title(getVideoTitle())
                .articleUrl(getDocUrl()).articleId(getVideoId()).addShareUrl(getVideoPageUrl()).articleType("phvideo").build();
        // The share URL from getDocUrl is both the comment URL and the article URL. The video page
        // URL goes in as the share link.
        CommentListFragment.newInstance(channel, params, 1f, "").show(getSupportFragmentManager(), "comment");
        return true;
    }

    /**
     * 设置评论框显示状态
     *
     * @param visible 可见性
     */
    private void setCommentBarVisible(boolean visible) {
        // The toolbar and comment panel take turns. When the bar closes, the toolbar returns only
        // outside full screen, so it never covers full-screen playback.
        if (visible) {
            bottomToolbar.setVisibility(View.GONE);
            commentPanel.setVisibility(View.VISIBLE);
        } else {
            commentPanel.setVisibility(View.GONE);
            if (!IfengVideoView.isFullScreen) {
                bottomToolbar.setVisibility(View.VISIBLE);
            }
        }

        // The keyboard follows the bar, shown with it and hidden with it.
        KeyboardUtil.setKeyboardVisible(getApplicationContext(), commentInput, visible);
    }

    /**
     * 发送评论.
     */
    private void sendComment() {
        // Whitespace-only input counts as empty. It gets a tip, and the bar stays open.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            tipManager.show(R.drawable.logo_32,
                    R.string.tip_comment_empty_input, R.string.tip_comment_empty_input_msg);
            return;
        }
        // The bar closes before the rate check, so a refused comment keeps its text but the bar is
        // hidden.
        setCommentBarVisible(false);
        String title = getVideoTitle();
        buildVideoUrl();
        getVideoId();
        String shareUrl = getDocUrl();
        // Angle brackets turn into spaces after trimming, e.g. " a<b> " becomes "a b ".
        String commentStr = commentInput.getText().toString().trim()
                .replaceAll("<", " ").replaceAll(">", " ");
        // 验证评论频率
        if (AppConfig.commentTimestamps.size() >= 6) {
            // AppConfig.commentTimestamps holds the times of successful sends, oldest first. From
            // six entries up, the oldest must be at least 6000 ms old. Example: oldest 4 s ago
            // means refused; oldest 7 s ago means it is dropped, five remain, and the send goes
            // ahead.
            long topVal = AppConfig.commentTimestamps.get(0);
            if (System.currentTimeMillis() - topVal < 6 * 1000) {
                tipManager.show(R.drawable.logo_32, R.string.tip_comment_submit_too_frequent_title,
                        R.string.tip_comment_submit_too_frequent);
                return;
            } else {
                AppConfig.commentTimestamps.remove(0);
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // No quoted comment, so the comment is posted at top level.
        params.put("quoteId", null);
        params.put("titleStr", title);
        params.put("docUrl", shareUrl);
        params.put("content", commentStr);
        params.put("docId", getVideoId());
        // The skey is derived from the same title and share URL that are sent alongside it.
        params.put("skey", commentsManager.getSkey(title, shareUrl));
        params.put("type", !TextUtils.isEmpty(articleType) ? articleType : "video");
        // The channel id is sent when there is one; otherwise the field is an empty string.
        params.put("comment_verify", channel != null
                && !TextUtils.isEmpty(channel.getId()) ? channel.getId() : "");
        commentsManager.sendComment(params, new CommentSendListener(this, commentStr));
    }

    /**
     * Returns whether a request went out. The icon is made unclickable until one of the four
     * collection callbacks below re-enables it, which blocks double taps.
     */
    private boolean toggleFavorite() {
        boolean requestSended = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).show(
                    R.drawable.logo_32, R.string.tip_network_connection_error,
                    R.string.tip_network_connection);
        } else if (UserUtils.checkLogin(this,
                videoId)) {
            requestSended = true;
            favoriteIcon.setClickable(false);
            // 取消收藏
            String docId = getVideoDocId();
            // The local favorite state decides the direction: an already collected doc id is
            // removed, any other is added.
            if (isFavorited(docId)) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Both requests identify the user by the stored "uid" and "token" preferences.
                params.put(
                        "guid",
                        UserAccountPrefs.getInstance().getString(
                                "uid"));
                params.put("token", UserAccountPrefs.getInstance().getString(
                        "token"));
                params.put("docid", docId);
                requestUncollect(params, true);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(
                        "guid",
                        UserAccountPrefs.getInstance().getString(
                                "uid"));
                params.put("token", UserAccountPrefs.getInstance().getString(
                        "token"));
                // Adding sends a JSON list holding this one video, while removing sends only the
                // doc id.
                params.put("data", buildCollectionJson());
                requestCollect(params);
            }

        }
        return requestSended;

    }

    /**
     * Serializes a one-element list of CollectionSyncBean. The url field carries videoId, and the
     * type is fixed to "videoPage".
     */
    private String buildCollectionJson() {

        List<CollectionSyncBean> mList = new ArrayList<CollectionSyncBean>();
        CollectionSyncBean mCollectionObject = new CollectionSyncBean();
        mCollectionObject.setTitle(this.videoInfo.getTitle());
        mCollectionObject.setDocid(this.getVideoDocId());
        mCollectionObject.setType("videoPage");
        mCollectionObject.setUrl(videoId);
        mCollectionObject.setThumbnail(videoInfo.getThumbnail());
        mList.add(mCollectionObject);
        String params = "";
        try {
            // If Gson throws, an empty string is sent as the data.
            params = new Gson().toJson(mList);
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Example: "123" gives "video_123". The same id keys favorites, the local collected-id cache,
     * the ad's mVid and the page statistic.
     */
    private String getVideoDocId() {
        return "video_" + videoId;
    }

    @Override
    protected void onCollectionAdded() {
        super.onCollectionAdded();
        // On success the icon, the local cache of collected ids and a store statistic are all
        // updated, so later isFavorited checks agree.
        ToastUtil.getInstance(this).show(
                R.drawable.success_ico,
                R.string.tip_collection_success, R.string.tip_collection_success_msg);
        setFavoriteState(true);
        // 将收藏项保存至本地缓存
        CacheCleaner.instance.addCollectedId(getVideoDocId());
        favoriteIcon.setClickable(true);
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.store)
                .addId(getVideoDocId())
                .addPty(StatisticUtil.StatisticPageType.video.toString())
                .addSrc(getIntent().getStringExtra("ifeng.page.attribute.src"))
                .builder().runStatistics();
    }

    @Override
    protected void onCollectionAddFailed() {
        super.onCollectionAddFailed();
        // Failures only make the icon clickable again; its image keeps the old state.
        favoriteIcon.setClickable(true);
    }

    @Override
    protected void onCollectionRemoveFailed() {
        super.onCollectionRemoveFailed();
        favoriteIcon.setClickable(true);
    }

    @Override
    protected void onCollectionRemoved() {
        super.onCollectionRemoved();
        ToastUtil.getInstance(this).show(
                R.drawable.success_logo,
                R.string.tip_no_internet, R.string.tip_no_internet_msg);
        setFavoriteState(false);
        // The id is dropped from the local cache along with the icon change.
        CacheCleaner.instance.removeCollectedId(getVideoDocId());
        favoriteIcon.setClickable(true);
    }

    /**
     * 设置收藏状态
     */
    private void setFavoriteState(boolean isFavorite) {
        // The icon drawable is looked up from theme attributes, so the checked and unchecked
        // images follow the current theme.
        TypedValue typedValue = new TypedValue();
        if (isFavorite) {
            getTheme().resolveAttribute(R.attr.nav_btn_favorite_checked,
                    typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.nav_btn_favorite, typedValue,
                    true);
        }
        favoriteIcon.setImageResource(typedValue.resourceId);
    }

    private void togglePlayPause() {
        // With a video showing, a tap toggles the controller; with none, it starts playback.
        if (videoPlayer != null && videoPlayer.isVideoShowing()) {
            VideoItemMediaController mediaController = videoPlayer.getMediaController();
            if (mediaController != null) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        } else {
            checkNetworkAndPlay();
        }
    }

    public void checkNetworkAndPlay() {
        // The confirmation appears only on a non-Wi-Fi connection when neither quality is
        // downloaded. With no network, or with a download, playVideo is called directly and
        // handles the offline case itself.
        if (NetworkUtil.isNetworkAvailable() && !NetworkUtil.isWifi()
                && !isDownloaded(videoInfo.getCurrLowUrl())
                && !isDownloaded(videoInfo.getCurrHighUrl())) {
            // 提示流量播放
            DialogHelper.createConfirmDialog(this,
                    getResources().getString(R.string.mobile_alert_dialog_title),
                    getResources().getString(R.string.mobile_alert_dialog_content),
                    getResources().getString(R.string.mobile_alert_dialog_play),
                    getResources().getString(R.string.mobile_alert_dialog_cancel),
                    new PlayConfirmListener(this), null
            );
        } else {
            playVideo();
        }
    }

    /**
     * Returns a path only for a completed download whose file still exists; otherwise null.
     */
    private String getDownloadedPath(String fileUrl) {
        DownloadInfo downloadInfo = VideoDownloadManager.getInstance().getDownloadInfo(
                fileUrl);
        if (downloadInfo != null && downloadInfo.isCompleted()) {
            File file = new File(downloadInfo.getSavePath(),
                    downloadInfo.getFileName());
            if (file != null && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Checks only the completed flag; unlike getDownloadedPath it does not look for the file.
     */
    private boolean isDownloaded(String fileUrl) {
        DownloadInfo downloadInfo = VideoDownloadManager.getInstance().getDownloadInfo(
                fileUrl);
        return (downloadInfo != null && downloadInfo.isCompleted()) ? true : false;
    }

    public void playVideo() {
        // A downloaded low-quality file is tried first, then a downloaded high one. Example: only
        // the high file downloaded gives that file's local path.
        String videoPath = getDownloadedPath(videoInfo.getCurrLowUrl());
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = getDownloadedPath(videoInfo.getCurrHighUrl());
        }
        boolean isLocalPlayback = !TextUtils.isEmpty(videoPath);
        // Without a local file and without a network there is nothing to play, so only a toast is
        // shown.
        if (!isLocalPlayback && !NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(this, "暂时无法播放", Toast.LENGTH_SHORT).show();
        } else {
            playbackStarted = true;
            // Ads join the play list only when some unit has answered. A local file plays with
            // them too.
            if (!adMap.isEmpty()) {
                addAdToTable();
            }
            // Streaming always uses the high-quality URL.
            String url = isLocalPlayback ? videoPath
                    : videoInfo.getCurrHighUrl();
            videoPlayer.playWithAds(url, videoContainer, "video_" + videoId,
                    adList, pageRef);
            if (DebugLog.enabled) {
                DebugLog.log(this,
                        "playVideo:VideoURLHigh=" + videoInfo.getCurrHighUrl()
                                + " VideoURLLow=" + videoInfo.getCurrLowUrl()
                                + " Title=" + videoInfo.getTitle());
            }
        }
    }

    /**
     * Plays a video picked from the list, without ads; adList is emptied first. A downloaded
     * file is played when present; otherwise normalUrl is streamed.
     */
    public void playVideoUrls(String highUrl, String normalUrl,
                              String lowUrl, String title, long id, long videoDuration, String docInfo) {
        // The static placeholder controls are hidden before the player takes over the container.
        playbackControls.setVisibility(View.GONE);
        String videoPath = getDownloadedPath(lowUrl);
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = getDownloadedPath(highUrl);
        }
        boolean isLocalPlayback = !TextUtils.isEmpty(videoPath);
        if (!isLocalPlayback && !NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(this, "暂时无法播放", Toast.LENGTH_SHORT).show();
        } else {
            playbackStarted = true;
            adList.clear();
            // The player id is built from docInfo, the guid, rather than from the current videoId
            // field.
            videoPlayer.play(isLocalPlayback ? videoPath : normalUrl, videoContainer, "video_" + docInfo,
                    pageRef);

            if (DebugLog.enabled) {
                DebugLog.log(this, "playVideo:highUrl=" + highUrl + " normalUrl="
                        + normalUrl + " lowUrl=" + lowUrl + " duration=" + videoDuration);
            }
        }
    }

    /**
     * 分享事件.
     */
    private void onShareClick() {
        // Sharing is ignored until the detail has loaded, since the title, image and share URL
        // come from it.
        if (dataLoaded) {
            share();
        }
    }

    /**
     * 视频分享.
     */
    private void share() {
        // The title gets the "视频:" prefix, the subject is the app name, and the image list holds
        // just the video's image.
        ShareDialog2 shareManager = new ShareDialog2(activity, new ShareHandler(activity), getVideoPageUrl(),
                "视频:" + getVideoTitle(), getShareSubject(), getShareImages(), getDocumentId(),
                StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.other);
        shareManager.show(activity);
        if (DebugLog.enabled) {
            DebugLog.log(this, "onShare:ShareUrl=" + getVideoPageUrl() + " ShareTitle=" + getVideoTitle()
                    + " ShareImage=" + getShareImages() + " DocumentId=" + getDocumentId());
        }
    }

    public String getVideoPageUrl() {
        // The public page URL comes from the configured template with videoId filled in.
        return String.format(
                AppConfig.videoShareUrl, videoId);
    }

    public String getDocUrl() {
        // The share URL from the loaded data. It keys comments, related videos and the staleness
        // check in HotCommentsListener.
        return videoInfo != null ? videoInfo.getShareUrl() : "";
    }

    private String getVideoTitle() {
        return videoInfo.getTitle();
    }

    private String getShareSubject() {
        return getResources().getString(R.string.app_name);
    }

    private ArrayList<String> getShareImages() {
        ArrayList<String> ary = new ArrayList<String>();
        ary.add(videoInfo.getImgURL());
        return ary;
    }

    private String getDocumentId() {
        return videoId;
    }

    /**
     * 关闭界面事件.
     */
    private void closeActivity() {
        onBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and records the page exit before any navigation.
        KeyboardUtil.setKeyboardVisible(getApplicationContext(), commentInput, false);
        StatisticUtil.onPageExit(getIntent());
        // A push or redirect launch opens the home screen first when the main tab screen is not
        // running, so back does not leave the app.
        boolean fromPush = BackNavigationFlags.isRedirectAction(getIntent().getAction())
                || getIntent().getBooleanExtra(
                "extra.com.ifeng.news2.redirect_home", false);
        if (fromPush && !IfengTabMainActivity.isRunning) {
            LinkOpener.openHome(this);
        }

        // In landscape the first back only turns the player and the screen to portrait. The
        // activity stays open until a back in portrait.
        if (videoPlayer != null && !isPortrait) {
            videoPlayer.onOrientationChanged(isPortrait ? 0 : 1);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // In portrait the player is released before finishing, with the reverse transition
            // animation.
            videoPlayer.release();
            finish();
            overridePendingTransition(R.anim.renew_back_in, R.anim.renew_back_out);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DebugLog.enabled) {
            DebugLog.log(this,
                    "onConfigurationChanged:orientation=" + newConfig.orientation);
        }
        // Landscape lets the window lay out past the screen limits and stretches the player
        // wrapper to fill it. The tap container and toolbar are hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) playerWrapper
                    .getLayoutParams();
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            playerWrapper.setLayoutParams(lp);
            playerWrapper.requestLayout();
            videoContainer.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
        } else {
            // Portrait clears that flag, gives the player back its portrait size and shows the
            // container and toolbar again.
            isPortrait = true;
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            PlayerLayoutUtil.resizePlayer(playerWrapper, this);
            videoContainer.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
            contentLayout.invalidate();
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, VideoColumnList> imageRequest) {
        // A column page with a null or empty video list is turned into a null result here.
        VideoColumnList data = imageRequest.getResult();
        if (data != null) {
            List<VideoColumnItem> videoList = data.getVideoList();
            if (videoList == null || videoList.isEmpty()) {
                imageRequest.setResult(null);
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, VideoColumnList> imageRequest) {
        super.loadFail(imageRequest);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, VideoColumnList> request) {
        super.loadComplete(request);
    }

    @Override
    public boolean loadPage(int limitType, int currentSize) {
        return false;
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    /**
     * Fetches a column page and replaces the episode rows with it. Example: page 1 asks for offset
     * 0.
     */
    private void loadColumnPage(int page) {
        String requestUrl = buildPageUrl(page);
        getBeanLoader().startLoading(new BeanLoadTask(requestUrl,
                new ColumnPageListener(this,
                        null),
                VideoColumnList.class, ApiFactory.videoColumnListParser(), true, 259));
    }

    /**
     * Increments first, so the first call loads page 2, offset 10. NextPageListener appends its
     * rows.
     */
    private void loadNextPageItems() {
        pageNumber++;
        String requestUrl = buildPageUrl(pageNumber);
        getBeanLoader().startLoading(new BeanLoadTask(requestUrl,
                new NextPageListener(this,
                        null),
                VideoColumnList.class, ApiFactory.videoColumnListParser(), true, 259));
    }

    /**
     * Channel-list videos always ask for their column and load episodes only for column videos.
     * Column-list launches load page 1 directly.
     */
    private void loadFirstPageItems() {
        if ("channellist".equals(videoInfo.getIsFrom())) { // 从频道列表
            loadColumnUnits();
            if (isColumnVideo) {
                loadColumnPage(1);
            }
        } else if ("columnlist".equals(videoInfo.getIsFrom())) { // 栏目列表
            loadColumnPage(1);
        }
    }

    /**
     * 获取相关栏目id.
     */
    private void loadColumnUnits() {
        String requestUrl = buildParamUrl();
        ColumnUnitListener listener = new ColumnUnitListener(this);
        getBeanLoader().startLoading(new BeanLoadTask(requestUrl, listener,
                VideoColumnUnit.class, ApiFactory.videoColumnUnitParser(), true, 259));
    }

    private String buildParamUrl() {
        String requestUrl = "";
        // With an empty videoId the URL stays "".
        if (!TextUtils.isEmpty(videoId)) {
            // 获取columnId接口使用videoId
            requestUrl = String.format(
                    AppConfig.videoColumnIdUrl, videoId);
        }
        if (DebugLog.enabled) {
            DebugLog.log(this, "getParam:" + requestUrl);
        }
        return requestUrl;
    }

    /**
     * Column pages hold 10 items: page 3 gives offset (3 - 1) * 10 = 20. An empty column name is
     * sent as "".
     */
    private String buildPageUrl(int page) {
        String absurd = "";
        try {
            if (!TextUtils.isEmpty(columnName)) {
                absurd = URLEncoder.encode(columnName, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(AppConfig.videoColumnListUrl, absurd, (page - 1) * 10);
    }

    /**
     * 渲染数据
     */
    private void renderData(BeanLoadTask<?, ?, Serializable> imageRequest) {
        // The casts below follow the source type, and isValidData has already ensured a non-null
        // first element.
        if ("channellist".equals(videoInfo.getIsFrom())) {
            VideoDetailInfo videoDetailInfo = ((VideoDetailBean) imageRequest.getResult())
                    .getSingleVideoInfo().get(0);
            videoInfo.setTitle(videoDetailInfo.getTitle());
            // The large image is preferred, then the normal one. If both are empty, the image from
            // the intent is kept.
            if (TextUtils.isEmpty(videoDetailInfo.getLargeImgURL())) {
                if (!TextUtils.isEmpty(videoDetailInfo.getImgURL())) {
                    videoInfo.setImgURL(videoDetailInfo.getImgURL());
                }
            } else {
                videoInfo.setImgURL(videoDetailInfo.getLargeImgURL());
            }
            videoInfo.setThumbnail(videoDetailInfo.getSmallImgURL());
            // A non-numeric column id leaves columnId as it was, 0 at first, so ads then go
            // without mColumn.
            try {
                columnId = Integer.parseInt(videoDetailInfo.getColumnId());
            } catch (Exception e) {
            }
            videoDuration = DateUtil.parseDuration(videoDetailInfo.getVideoLength());
            videoInfo.setCurrHighUrl(videoDetailInfo.getVideoURLHigh());
            videoInfo.setCurrLowUrl(videoDetailInfo.getVideoURLLow());
            videoInfo.setShareUrl(videoDetailInfo.getShareURL());
        } else if ("columnlist".equals(videoInfo.getIsFrom())) {
            VideoColumnItem item = ((VideoColumnList) imageRequest.getResult())
                    .getVideoList().get(0);
            // For a column list the first item decides which video this is, so videoId and its
            // suffix are replaced here.
            videoId = item.getGuid();
            if (!TextUtils.isEmpty(videoId)) {
                videoIdSuffix = videoId.substring(videoId.length() - 1);
            }
            videoInfo.setTitle(item.getName());
            videoDuration = item.getDuration();
            videoInfo.setDuration(item.getDuration());
            List<VideoFile> list = item.getFiles();
            // Each file's use type picks the field its URL goes to, and a later file of the same
            // type overwrites an earlier one.
            for (VideoFile file : list) {
                if (file != null) {
                    if ("102".equals(file.getUseType())) {
                        videoInfo.setCurrHighUrl(file.getMediaUrl());
                    } else if ("273".equals(file.getUseType())) {
                        videoInfo.setCurrLowUrl(file.getMediaUrl());
                    } else if ("130".equals(file.getUseType())) {
                        videoInfo.setImgURL(file.getMediaUrl());
                    } else if ("140".equals(file.getUseType())) {
                        videoInfo.setThumbnail(file.getMediaUrl());
                    }
                }
            }
            videoInfo.setShareUrl(item.getShareUrl());
        }
        // The list is rebuilt so the info row shows the fields just set.
        refreshListItems();
    }

    /**
     * 渲染图片.
     */
    private void renderHeadImage(String url) {
        if (DebugLog.enabled) {
            DebugLog.log(this, "renderHeadImage:" + url);
        }
        // A network image is loaded only in the visible photo mode or when the URL is already
        // cached. In any other case the head shows a placeholder background and nothing is
        // fetched.
        if (PhotoModeUtil.getPhotoMode(this) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN
                || UrlChecker.isCached(url)) {
            // The listener gets the 16:9 default drawable for the image area.
            IfengNewsApp.getImageLoader().loadWithListener(new ImageRequest(url, headImageContainer,
                    Bitmap.class, 258, this),
                    new ImageLoader.DefaultImageListener(getResources().getDrawable(R.drawable.default_16_9)));
        } else {
            headImageContainer
                    .setBackgroundResource(R.drawable.video_head_placeholder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private boolean isValidData(Serializable data) {
        boolean isValid = true;
        // Valid means a non-empty list with a non-null first element, because renderData reads
        // index 0 of it. Any other source is invalid, so its answer counts as none.
        if ("channellist".equals(videoInfo.getIsFrom())) {
            ArrayList<VideoDetailInfo> videoDetailInfoList = ((VideoDetailBean) data)
                    .getSingleVideoInfo();
            if (videoDetailInfoList == null || videoDetailInfoList.isEmpty()
                    || videoDetailInfoList.get(0) == null) {
                isValid = false;
            }
        } else if ("columnlist".equals(videoInfo.getIsFrom())) {
            ArrayList<VideoColumnItem> videoList = ((VideoColumnList) data)
                    .getVideoList();
            if (videoList == null || videoList.isEmpty() || videoList.get(0) == null) {
                isValid = false;
            }
        } else {
            isValid = false;
        }
        if (DebugLog.enabled) {
            DebugLog.log(this, "isValidData:" + isValid);
        }
        return isValid;
    }

    @Override
    public void onPlayerReady() {
        // The player starts on its own only the first time it is ready; after any play call this
        // does nothing.
        if (!playbackStarted) {
            checkNetworkAndPlay();
        }
    }

    public void onBufferingChanged(boolean isBuffering) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap matching the last clicked list and position is ignored.
        if (lastClickedView == parent && lastClickedPosition == position) {
            return;
        }

        final AbsVideoListItem item = listItems.get(position);
        // Rows of view type 4 pass the same mobile-data confirmation as the main player before
        // handling the click. ItemPlayConfirmListener replays it when confirmed.
        if (item.getItemViewType() == 4) {
            if (NetworkUtil.isNetworkAvailable()
                    && !NetworkUtil.isWifi()
                    && !isDownloaded(videoInfo.getCurrLowUrl())
                    && !isDownloaded(videoInfo.getCurrHighUrl())) {
                DialogHelper.createConfirmDialog(this,
                        getResources().getString(R.string.mobile_alert_dialog_title),
                        getResources().getString(R.string.mobile_alert_dialog_content),
                        getResources().getString(R.string.mobile_alert_dialog_play),
                        getResources().getString(R.string.mobile_alert_dialog_cancel),
                        new ItemPlayConfirmListener(this, item, parent, view, position,
                                id), null);
            } else {
                item.onItemClick(parent, view, position, id);
            }

        } else {
            // Other rows handle their own click, then the hot comments are reloaded.
            item.onItemClick(parent, view, position, id);
            loadHotComments();
        }
    }

    private void switchVideo(VideoInfo videoInfo) {
        // The new video is copied into the existing videoInfo, so the info row and all readers see
        // it. The share URL from the copy drives the related and comment requests that follow.
        this.videoInfo.copy(videoInfo);
        loadRelatedVideos();
        loadHotComments();
        renderHeadImage(videoInfo.getImgURL());
        // videoId and videoDuration change before the ad request, which reads them. The favorite
        // checks below also build their doc id from videoId.
        videoId = videoInfo.getGuid();
        videoDuration = videoInfo.getDuration();
        requestAd();
        refreshDetail();
        // With these arguments a streamed switch plays the low URL, and the high URL is the only
        // real download checked.
        playVideoUrls(videoInfo.getCurrHighUrl(), videoInfo.getCurrLowUrl(), "",
                videoInfo.getTitle(), 0, videoInfo.getDuration(),
                videoInfo.getGuid());
        if (isFavorited(getVideoDocId())) {
            setFavoriteState(true);
        }
        refreshFavoriteState();
    }

    /**
     * Update the video state in the favorite list.
     */
    private void refreshFavoriteState() {
        // The icon is set both ways, so a checked icon left over from the previous video is
        // cleared.
        if (isFavorited(getVideoDocId())) {
            setFavoriteState(true);
        } else {
            setFavoriteState(false);
        }
    }

    private void refreshDetail() {
        renderDetail();
    }

    private void loadRelatedVideos() {
        // Related videos are looked up by the current share URL. The task sets no parameters.
        String requestUrl = String.format(AppConfig.relatedVideosUrl,
                getDocUrl());
        BeanLoadTask request = new BeanLoadTask<>(requestUrl, new RelatedVideosListener(this), ArrayList.class,
                ApiFactory.relatedVideosParser(), 257, false).setParams(null);
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    private void loadHotComments() {
        String url = getDocUrl();
        HotCommentsListener listener = new HotCommentsListener(this, url);
        // Asks for the first page of hot comments. The listener keeps the URL to drop answers that
        // arrive after a switch.
        commentsManager.loadComments(url, 1, "hot", listener, false);
    }

    private void recordPageStatistic(String id) {

        // The launch action decides the page statistic's ref. Push launches also log an openpush
        // event.
        if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref=push$type="
                            + StatisticUtil.StatisticPageType.video);

            String pushPageId = id;
            // Example: "video_123" gives aid "123"; only the part between the first and second
            // underscores is kept.
            if (id.startsWith("video_")) {
                String[] temp = id.split("_");
                pushPageId = temp[1];
            }
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.openpush,
                    "aid=" + pushPageId + "$type=n");
        } else if ("action.com.ifeng.news2.from_app".equals(getIntent().getAction())
                || "action.com.ifeng.news2.from_slide_url".equals(getIntent().getAction())) {
            // A null channel records nothing; Channel.NULL records ref push, and any other channel
            // records its own statistic tag.
            if (channel != null) {
                if (!channel.equals(Channel.NULL)) {
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                    + channel.getStatistic() + "$type=" + StatisticUtil.StatisticPageType.video);
                } else {
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref=push$type="
                                    + StatisticUtil.StatisticPageType.video);
                }
            }
        } else if (!"action.com.ifeng.news2.form_relative".equals(getIntent().getAction())) {
            if ("extra.com.ifeng.news2.pushlist"
                    .equals(getIntent().getAction())) {
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                + "pushlist" + "$type=" + StatisticUtil.StatisticPageType.video);
            } else if ("action.com.ifeng.news2.by_aid".equals(getIntent()
                    .getAction()) || "action.com.ifeng.news2.form_topic2".equals(getIntent().getAction())) {
                // Topic launches are recorded only when the topic extra is non-empty.
                String specical = getIntent().getStringExtra("extra.com.ifeng.news2.galagery");
                if (!TextUtils.isEmpty(specical)) {
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                    + "topic_" + getIntent().getStringExtra("extra.com.ifeng.news2.galagery")
                                    + "$type=" + StatisticUtil.StatisticPageType.video);
                }
            } else if ("action.com.ifeng.news2.from_head_image"
                    .equals(getIntent().getAction())) {
                Parcelable parcelable = getIntent().getExtras()
                        .getParcelable("extra.com.ifeng.news2.channel");
                String flag = null;
                // The head-image ref is the channel's statistic tag, or "" without one, and
                // carries tag t3.
                if (parcelable != null && parcelable instanceof Channel) {
                    flag = ((Channel) parcelable).getStatistic();
                }

                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page,
                        "id=" + id + "$ref=" + (flag == null ? "" : flag)
                                + "$type=" + StatisticUtil.StatisticPageType.video
                                + "$tag=t3"
                );
            } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // View-intent launches use the referrer when they carry either known extra. Any
                // other URL is recorded as outside.
                if (getIntent().hasExtra("from_ifeng_news")) {
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                    + referrer + "$type=" + StatisticUtil.StatisticPageType.video);
                } else if (getIntent().hasExtra("extra.com.ifeng.news2.channel")) {
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                    + referrer + "$type=" + StatisticUtil.StatisticPageType.video);
                } else { // 外部url跳转
                    StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page,
                            "id=" + id + "$ref=" + "outside$type=" + StatisticUtil.StatisticPageType.video);
                }
            } else if ("action.com.ifeng.news2.form_collection".equals(getIntent().getAction())) {
                new PageStatistic.Builder().addID(id).
                        addRef(StatisticUtil.StatisticPageType.sc.toString())
                        .addType(StatisticUtil.StatisticPageType.video)
                        .builder().runStatistics();
            } else if ("action.com.ifeng.news2.widget".equals(getIntent().getAction())) {
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                + "desktop" + "$type=" + StatisticUtil.StatisticPageType.video);
            } else if ("ifeng.news.action.sport_live".equals(
                    getIntent().getAction())) {
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page,
                        "id=" + id + "$ref=" + StatisticUtil.StatisticPageType.sportslive + "$type="
                                + StatisticUtil.StatisticPageType.video);
            } else if ("ifeng.news.action.subscription"
                    .equals(getIntent().getAction())
                    || "ifeng.news.action.subscription.from_setting"
                    .equals(getIntent().getAction())) {
                StringBuilder content = new StringBuilder();
                content.append("id=" + id);
                content.append("$ref=" + referrer);
                content.append("$type=" + StatisticUtil.StatisticPageType.video);
                content.append("$src="
                        + getIntent().getStringExtra("ifeng.page.attribute.src"));
                // The subscription record adds the intent's src attribute after the ref and type.
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page,
                        content.toString()
                );
            } else if ("action.com.ifeng.news2.form_24_hour"
                    .equals(getIntent().getAction())) {
                new PageStatistic.Builder().addID(id).
                        addRef(StatisticUtil.SpecialPageId.today.toString())
                        .addType(StatisticUtil.StatisticPageType.video)
                        .builder().runStatistics();
            } else {
                // Any other action is recorded with ref sy; relative launches are skipped
                // altogether.
                StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.page, "id=" + id + "$ref="
                                + "sy" + "$type=" + StatisticUtil.StatisticPageType.video);
            }
        }
    }

    /**
     * Rebuilds the list in a fixed order: info item, type item, features, related videos, hot
     * comments. listItems is the adapter's own list, so it is changed in place and never reassigned.
     */
    private void refreshListItems() {
        listItems.clear();
        // While the full panel is open, the info row is left out and the list ends after the
        // episodes.
        if (!showAllItems) {
            // The screen has no accusation, cache or WeChat share handlers, so the row gets no callback.
            listItems.add(new VideoInfoItem(videoInfo, null));
        }
        // The type row needs both a name and an id, as set by ColumnUnitListener or the extras.
        if (!TextUtils.isEmpty(videoTypeName) && videoTypeId != -1) {
            listItems.add(new VideoTypeItem(videoTypeName, videoTypeId));
        }

        if (!featureItems.isEmpty()) {
            listItems.add(new ClassificationTitleItem("正片", 300));
            if (showAllItems) {
                listItems.addAll(featureItems);
            } else {
                // Collapsed, at most three episodes are listed. Example: five episodes give three
                // rows plus a "查看往期" load-more row that posts to the handler.
                int i = (featureItems.size() >= 3) ? 3 : featureItems.size();
                for (int j = 0; j < i; j++) {
                    listItems.add(featureItems.get(j));
                }
                if (featureItems.size() > 3) {
                    listItems.add(new LoadMoreItem("查看往期", handler));
                }
            }
        }
        if (showAllItems) {
            adapter.notifyDataSetChanged();
        } else {
            if (!relatedItems.isEmpty()) {
                listItems.add(new ClassificationTitleItem("相关视频", 200));
                listItems.addAll(relatedItems);
            }
            if (!hotComments.isEmpty()) {
                listItems.add(new ClassificationTitleItem("热门评论", 400));
                listItems.addAll(hotComments);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void toggleClassificationPanel(boolean opening) {
        int fromY = 0, toY = 0;
        // The panel and its close button are looked up once, on first use, and the close button
        // routes to onClick.
        if (popupView == null) {
            popupView = findViewById(R.id.classification_for_video_list);
            View closeButton = findViewById(R.id.iv_close_classification_btn);
            closeButton.setOnClickListener(this);

        }
        // The panel is made visible both ways so the closing slide can be seen;
        // PanelAnimatorListener hides it at the end.
        popupView.setVisibility(View.VISIBLE);
        // Opening slides from 100 px above into place, and closing slides back up; both take 300
        // ms.
        if (opening) {
            fromY = -100;
            toY = 0;
        } else {
            fromY = 0;
            toY = -100;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupView, View.TRANSLATION_Y, fromY, toY);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new PanelAnimatorListener(this, opening));
    }

    /**
     * The screen's messages: what = 1 plays the VideoInfo a list row sends, LoadMoreItem.SHOW_ALL
     * lists every feature in the opened panel, 4 (the panel's close button) collapses it again.
     */
    static class VideoDetailHandler extends Handler {
        private final VideoDetailNewActivity activity;

        VideoDetailHandler(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // A message 1 without a VideoInfo object is ignored.
            if (msg.what == 1 && msg.obj instanceof VideoInfo) {
                activity.switchVideo((VideoInfo) msg.obj);
            } else if (msg.what == LoadMoreItem.SHOW_ALL) {
                // The flag changes before the list is rebuilt, so the panel opens over the full
                // episode list.
                activity.showAllItems = true;
                activity.refreshListItems();
                activity.toggleClassificationPanel(true);
            } else if (msg.what == 4) {
                // Closing rebuilds the collapsed list before the panel slides away.
                activity.showAllItems = false;
                activity.refreshListItems();
                activity.toggleClassificationPanel(false);
            }
        }
    }

    /** A tap on the failure view loads the detail again. */
    static class ReloadClickListener implements View.OnClickListener {
        private final VideoDetailNewActivity activity;

        ReloadClickListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.requestVideo();
        }
    }

    /** Touching the list closes an open comment bar; the touch still goes to the list. */
    static class ListTouchListener implements View.OnTouchListener {
        private final VideoDetailNewActivity activity;

        ListTouchListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only an open bar is closed; other touches pass through untouched.
            if (activity.commentPanel != null && activity.commentPanel.getVisibility() == View.VISIBLE) {
                activity.setCommentBarVisible(false);
            }
            return false;
        }
    }

    /** Hides the classification panel once it has slid closed. */
    static class PanelAnimatorListener extends android.animation.AnimatorListenerAdapter {
        private final VideoDetailNewActivity activity;
        private final boolean opening;

        PanelAnimatorListener(VideoDetailNewActivity activity, boolean opening) {
            this.activity = activity;
            this.opening = opening;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // Only the closing slide hides the panel; an opening one leaves it shown.
            if (!opening && activity.popupView != null) {
                activity.popupView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The detail request: an answer that isValidData refuses counts as none; a good one is shown
     * with its head image, and the column, related videos, hot comments and ads are asked for.
     */
    static class VideoDetailListener<T extends Serializable> implements BeanLoadListener<T> {
        private final VideoDetailNewActivity activity;

        VideoDetailListener(VideoDetailNewActivity activity, Object unused) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, T> task) {
            // A non-null answer that fails isValidData is turned into null, which loadComplete
            // then treats as a failure.
            if (task.getResult() != null && !activity.isValidData(task.getResult())) {
                task.setResult(null);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void loadComplete(BeanLoadTask<?, ?, T> task) {
            if (task.getResult() == null) {
                loadFail(task);
                return;
            }
            // Marked loaded first so share and favorite work. renderData runs before the head
            // image because it sets imgURL.
            activity.dataLoaded = true;
            activity.renderData((BeanLoadTask<?, ?, Serializable>) (BeanLoadTask<?, ?, ?>) task);
            activity.loadableWrapper.showNormal();
            activity.renderHeadImage(activity.videoInfo.getImgURL());
            // These requests run after renderData, so they read the new videoId, share URL,
            // duration and columnId. The statistic uses the final doc id.
            activity.loadFirstPageItems();
            activity.loadRelatedVideos();
            activity.loadHotComments();
            activity.requestAd();
            activity.refreshFavoriteState();
            activity.recordPageStatistic(activity.getVideoDocId());
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, T> task) {
            // Any failure shows the retry view; tapping it calls requestVideo again.
            activity.loadableWrapper.showRetryView();
        }
    }

    /** The column's first page: the feature rows are replaced. */
    static class ColumnPageListener implements BeanLoadListener<VideoColumnList> {
        final VideoDetailNewActivity activity;

        ColumnPageListener(VideoDetailNewActivity activity, Object unused) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, VideoColumnList> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, VideoColumnList> task) {
            // The first page replaces the episodes, while later pages add to them through
            // addFeatures.
            activity.featureItems.clear();
            addFeatures(task.getResult());
        }

        void addFeatures(VideoColumnList page) {
            // Null items are skipped. The list is rebuilt even for a null page, so a cleared list
            // still shows.
            if (page != null && page.getVideoList() != null) {
                for (VideoColumnItem item : page.getVideoList()) {
                    if (item != null) {
                        activity.featureItems.add(new PassedVideoItem(item, activity.handler));
                    }
                }
            }
            activity.refreshListItems();
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, VideoColumnList> task) {
        }
    }

    /** A further column page: its rows are added after the ones listed. */
    static class NextPageListener extends ColumnPageListener {
        NextPageListener(VideoDetailNewActivity activity, Object unused) {
            super(activity, unused);
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, VideoColumnList> task) {
            // Skips the clear done for the first page, so new rows follow the listed ones.
            addFeatures(task.getResult());
        }
    }

    /** The video's column: listed as the type row, whose "more" opens the column's list. */
    static class ColumnUnitListener implements BeanLoadListener<VideoColumnUnit> {
        private final VideoDetailNewActivity activity;

        ColumnUnitListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, VideoColumnUnit> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, VideoColumnUnit> task) {
            VideoColumnUnit unit = task.getResult();
            // A missing or unnamed column leaves the type row as it was.
            if (unit == null || TextUtils.isEmpty(unit.getColumnName())) {
                return;
            }
            try {
                // The id must be numeric, e.g. "12" gives 12; otherwise nothing changes.
                activity.videoTypeId = Integer.parseInt(unit.getColumnId());
            } catch (NumberFormatException e) {
                return;
            }
            activity.videoTypeName = unit.getColumnName();
            activity.refreshListItems();
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, VideoColumnUnit> task) {
        }
    }

    /** The related videos, listed under their own title. */
    static class RelatedVideosListener implements BeanLoadListener<ArrayList<VideoColumnItem>> {
        private final VideoDetailNewActivity activity;

        RelatedVideosListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, ArrayList<VideoColumnItem>> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, ArrayList<VideoColumnItem>> task) {
            // A null answer still clears the list, so the previous video's related rows disappear.
            activity.relatedItems.clear();
            if (task.getResult() != null) {
                for (VideoColumnItem item : task.getResult()) {
                    if (item != null) {
                        activity.relatedItems.add(new PassedVideoItem(item, activity.handler));
                    }
                }
            }
            activity.refreshListItems();
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, ArrayList<VideoColumnItem>> task) {
        }
    }

    /** The hottest comments of the video's page, listed last. */
    static class HotCommentsListener implements BeanLoadListener<CommentsData> {
        private final VideoDetailNewActivity activity;
        private final String docUrl;

        HotCommentsListener(VideoDetailNewActivity activity, String docUrl) {
            this.activity = activity;
            this.docUrl = docUrl;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, CommentsData> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, CommentsData> task) {
            // An answer for a video the screen has left is dropped.
            if (!TextUtils.equals(docUrl, activity.getDocUrl())) {
                return;
            }
            activity.hotComments.clear();
            CommentsData data = task.getResult();
            // Each link of the comment data is checked, and a missing one leaves the section
            // empty.
            if (data != null && data.getComments() != null && data.getComments().getHottest() != null) {
                for (Comment comment : data.getComments().getHottest()) {
                    if (comment != null) {
                        activity.hotComments.add(new CommentItem(comment));
                    }
                }
            }
            activity.refreshListItems();
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, CommentsData> task) {
        }
    }

    /** A sent comment: counted for the rate check and the input cleared; a failure is told. */
    static class CommentSendListener implements BeanLoadListener<String> {
        private final VideoDetailNewActivity activity;
        private final String comment;

        CommentSendListener(VideoDetailNewActivity activity, String comment) {
            this.activity = activity;
            this.comment = comment;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, String> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, String> task) {
            // Only successful sends are timestamped, so failures do not count toward the rate
            // limit.
            AppConfig.commentTimestamps.add(System.currentTimeMillis());
            // The input is cleared only when it still holds the sent text after the same cleanup,
            // so anything typed since is kept.
            if (TextUtils.equals(comment, activity.commentInput.getText().toString().trim()
                    .replaceAll("<", " ").replaceAll(">", " "))) {
                activity.commentInput.setText("");
            }
            activity.tipManager.show(R.drawable.success_ico, R.string.tip_comment_send_success);
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, String> task) {
            // A failed send shows a tip and keeps the input text.
            activity.tipManager.show(R.drawable.logo_32, R.string.tip_comment_send_fail);
        }
    }

    /** One ad unit's answer: its first ad is kept under the unit's id. */
    static class AdUnitListener implements BeanLoadListener<VideoAdUnit> {
        private final VideoDetailNewActivity activity;

        AdUnitListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, VideoAdUnit> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, VideoAdUnit> task) {
            VideoAdUnit unit = task.getResult();
            // Only the first ad of a unit is kept, and a later answer for the same unit overwrites
            // it.
            if (unit != null && unit.getAds() != null && !unit.getAds().isEmpty()) {
                // The key is the id in the answer, which addAdToTable matches against the config's
                // unit ids.
                activity.adMap.put(unit.getAdId(), unit.getAds().get(0));
            }
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, VideoAdUnit> task) {
        }
    }

    /** The ad config: kept app-wide, then the ad units it lists are asked for. */
    static class AdConfigListener implements BeanLoadListener<VideoAdConfig> {
        private final VideoDetailNewActivity activity;

        AdConfigListener(VideoDetailNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, VideoAdConfig> task) {
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, VideoAdConfig> task) {
            // A null config changes nothing, and adRetried stays set, so no further fetch is tried
            // on this screen.
            if (task.getResult() != null) {
                AppConfig.videoAdConfig = task.getResult();
                // Now that a config is stored, this call takes requestAd's branch that asks for
                // each unit.
                activity.requestAd();
            }
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, VideoAdConfig> task) {
        }
    }

    /**
     * The detail list: each row is inflated from its item's layout and drawn by the item, the
     * title, video and comment rows through this adapter's renderer.
     */
    static class VideoListAdapter<T extends AbsVideoListItem> extends android.widget.BaseAdapter
            implements VideoListRenderer {
        private final android.content.Context context;
        private ArrayList<T> items;

        VideoListAdapter(android.content.Context context) {
            this.context = context;
        }

        void setItems(ArrayList<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Without items the list is empty, not an error.
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Every item's view type must stay below this count, or the list cannot recycle its
            // rows.
            return AbsVideoListItem.ItemType.TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getItemViewType();
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T item = getItem(position);
            // The list recycles rows by view type, so a reused view already has the layout this
            // item's type uses.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(item.getResource(), parent, false);
            }
            // The item fills the row itself and calls back into the render methods below for text.
            item.renderConvertView(convertView, this);
            return convertView;
        }

        @Override
        public void renderComment(View convertView, Comment comment) {
            // Comment rows read "name: text".
            setTitle(convertView, comment.getUname() + ": " + comment.getComment_contents());
        }

        @Override
        public void renderTitle(View convertView, String title) {
            setTitle(convertView, title);
        }

        @Override
        public void renderVideo(View convertView, VideoColumnItem video) {
            setTitle(convertView, video.getName());
        }

        /**
         * Rows whose layout has no title view are left as they are.
         */
        private static void setTitle(View convertView, CharSequence text) {
            TextView title = convertView.findViewById(R.id.title);
            if (title != null) {
                title.setText(text);
            }
        }
    }
}
