/*
 * Drives the header of a sport live page: it inflates one layout and shows either a video mode or
 * a match-information mode, chosen by whether the bound data carries a video-live string. bindData
 * must run before the update methods, because it sets hasVideo, isOneTitle, infoTopEnabled and
 * matchTypeIndex, and setScore, setOnlineNum, setupCountries, updateScore and setMarkStyle branch
 * on those fields. Tab clicks recolour the tabs, slide the underline and set the activity's pager
 * page. The online-count row either toggles the pager head or swaps the big video wrapper for the
 * small score bar, moving the activity's video player through videoHandler. Support votes arrive
 * through onSupportChanged and update the texts, icons and banner, and the context is always cast
 * to SportLiveNewActivity.
 */
package com.tortemex.news2.sport_live_new.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.photo_text_live.view.HeadLayer;
import com.tortemex.news2.photo_text_live.view.LiveAndChatViewPager;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean;
import com.tortemex.news2.sport_live_new.view.SupportBannerView.SupportType;
import com.tortemex.news2.widget.MarqueeTextView;
import com.tortemex.news2.widget.MiragedLayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.VideoStartListener;
import unnamed.OnSupportChangedListener;
import unnamed.DeviceInfoUtils;
import unnamed.ChannelItemRenderUtil;
import unnamed.ListVideoPlayer;
import unnamed.ImageLoader;
import unnamed.ImageRequest;

/**
 * <b>功能描述：</b>体育直播头视图<br>
 */
@NBSInstrumented
public class SportHeader extends MiragedLayer implements View.OnClickListener, OnSupportChangedListener {

    /**
     * 日间背景色
     */
    public static final int[] dayBgColors = {-14604222, -16678825};
    /**
     * 夜间背景色
     */
    public static final int[] nightBgColors = {-14604222, -15579595};

    /**
     * 比赛类型图标（篮球/网球/足球）
     */
    public static final int[] matchTypeIcons = {R.drawable.sport_basketball_icon, R.drawable.sport_tennis_icon, R.drawable.sport_football_icon};
    /**
     * 比赛类型图标（夜间模式）
     */
    public static final int[] matchTypeIconsNight = {R.drawable.sport_basketball_icon_night, R.drawable.sport_tennis_icon_night, R.drawable.sport_football_icon_night};

    // 标题相关
    private HeadLayer.HeadLayerListener headLayerListener;
    /**
     * Stored by initView and later cast to SportLiveNewActivity to reach the pager, the video
     * player and the click listener, so any other context type fails with a ClassCastException.
     */
    private Context context;
    private MarqueeTextView liveTab;// 直播tab
    private MarqueeTextView chatTab;// 聊天tab
    private MarqueeTextView newsTab;// 图文tab
    /**
     * Index last passed to selectTab (0 live, 1 chat, 2 news); it starts at 0, so a first
     * selectTab(0) plays no slide animation.
     */
    private int currentTab;
    /**
     * Underline that selectTab slides between tab positions with the translate animations.
     */
    private View selectedLine;
    private TextView chatNumText;// 未读数
    private TextView liveNumText;// 未读数

    // 头信息
    private View onlineNumLayout;// 在线人数背景
    private SupportBannerView supportBanner;// 顶部支持view
    private TextView leftSupportText;// 左边支持
    private TextView rightSupportText;// 右边支持
    private ImageView leftSupportImg;// 左边支持图标
    private ImageView rightSupportImg;// 右边支持图标
    /**
     * Null until the first setCollapsed call.
     */
    private Boolean lastExpanded;// 头是否展开
    private View matchLayout;
    private View smallMatchLayout;
    private TextView liveMatchTitle;
    /**
     * Only read and written through isTitleLoaded and setTitleLoaded; no other method here changes
     * it.
     */
    private boolean titleLoaded = false;
    /**
     * Copied from the data in bindData; while false, setScore(null, null) shows the " VS"
     * placeholder and updateScore ignores incoming scores.
     */
    private boolean showScore;
    /**
     * Its own and its parent's offsets are summed to place the video player over the small score
     * bar, in videoHandler and in toggleVideoExpand.
     */
    public View videoHeadContent;// 直播视频播放器所占布局

    // 比分信息
    private ImageView rightCountryIcon;
    private ImageView leftCountryIcon;
    private ImageView scoreTag;//比分中间标识
    private TextView leftScoreText;//左边比分
    private TextView rightScoreText;
    private TextView rightSmallScoreText;
    private TextView leftSmallScoreText;
    private MarkedLayer smallMarkLayer;
    private MarkedLayer markLayer;
    private ImageView videoLeftCountryIcon;
    private ImageView videoRightCountryIcon;
    private ImageView videoPlayBtn;// 小控制条播放按钮
    /**
     * 0 basketball, 1 tennis, 2 football, -1 anything else; set in setupBackground and used to
     * index the icon arrays, to choose the mark style and to send tennis scores to setStats.
     */
    private int matchTypeIndex;
    private ImageView smallScoreTag;//中间vs
    /**
     * Rebuilt on each setStats call: cleared, then refilled with key "1" for leftParts and "2" for
     * rightParts, reusing the same list instances every time.
     */
    private HashMap<String, ArrayList<String>> partsMap;
    private ArrayList<String> leftParts;
    private ArrayList<String> rightParts;
    private TextView sectionText;// 关卡
    private TextView timeText;// 时间
    /**
     * Keeps the bitmap background from being built more than once; reset to false when a layout
     * pass reports zero height so a later pass retries.
     */
    private boolean bgDone;
    private boolean showVote;// 是否显示支持
    /**
     * Parsed in bindData and compared in updatePlayState with System.currentTimeMillis() / 1000,
     * so both must be in seconds for the status label to be right.
     */
    private long startTime;
    private long endTime;

    // 竖屏视频模式
    private RelativeLayout infoTopLayout;// 顶部比分布局
    private TextView topLeftScoreText;//左边比分
    private TextView topRightScoreText;
    private TextView topStatusText;// 顶部比赛状态
    private TextView smallStatusText;// 小控制条比赛状态
    private TextView videoLeftScoreText;
    private TextView videoRightScoreText;
    private ImageView smallThumbnail;// 缩略图点击进入全屏
    private ImageView topScoreTag;//顶部比分中间标识
    private RelativeLayout videoWrapper;// 视频播放器容器
    private View smallVideoHeadContent;// 视频小比分布局
    private TextView videoTitleText;// 视频标题
    private ImageView videoImage;// 视频图片

    /**
     * Null until setVideoStartListener is called; while null the wrapper and play-button clicks do
     * nothing.
     */
    private VideoStartListener videoStartListener;// 开始播放接口
    private boolean isOneTitle;// 是否图文直播单标题tab（代替小比分栏）
    /**
     * Starts true; bindData sets it false when there is no video or the data is single-title, and
     * onConfigurationChanged reads it to decide whether the top score bar may return.
     */
    private boolean infoTopEnabled = true;// 是否显示顶部比分布局
    /**
     * Starts true, so calls made before bindData take the video branches of setScore, setOnlineNum
     * and setupCountries.
     */
    private boolean hasVideo = true;// 是否有视频直播
    private ImageView expandTagIcon;// 展开/折叠标识
    /**
     * Last non-empty count given to setOnlineNum; while it is empty, bindData skips re-rendering
     * the count.
     */
    private String onlineCount = "";

    /**
     * Time in milliseconds of the last accepted toggleVideoExpand click; 0 means no click has been
     * accepted yet.
     */
    private long lastClickTime = 0;// 上次点击时间
    /**
     * True while the big video wrapper is shown; toggleVideoExpand flips it and
     * onConfigurationChanged requires it before showing the top bar.
     */
    private boolean isSmallMode = true;//播放器 大小屏状态
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so its messages run
     * later on that thread, not inline. What 0 moves and sizes the player over videoHeadContent;
     * what 1 only resizes it.
     */
    private Handler videoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Margins are the content's offset plus its direct parent's offset; for
                    // example, a parent top of 300 and a content top of 12 give a topMargin of
                    // 312. Only these two levels are summed.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoHeadContent.getWidth(), videoHeadContent.getHeight());
                    int pageLeftMargin = videoHeadContent.getLeft();
                    layoutParams.leftMargin = ((View) videoHeadContent.getParent()).getLeft() + pageLeftMargin;
                    int pageTopMargin = videoHeadContent.getTop();
                    layoutParams.topMargin = ((View) videoHeadContent.getParent()).getTop() + pageTopMargin;
                    ((SportLiveNewActivity) context).getVideoPlayer().setVideoLayout(layoutParams.leftMargin, layoutParams.topMargin, videoHeadContent.getWidth(), videoHeadContent.getHeight());
                    break;
                case 1:
                    // These layout params only carry videoHeadContent's current width and height
                    // on to setVideoSize.
                    layoutParams = new RelativeLayout.LayoutParams(videoHeadContent.getWidth(), videoHeadContent.getHeight());
                    ((SportLiveNewActivity) context).getVideoPlayer().setVideoSize(layoutParams.width, layoutParams.height);
                    break;
            }
        }
    };

    /**
     * Both constructors finish in initView, which casts the context to SportLiveNewActivity.
     */
    public SportHeader(Context context) {
        super(context, null);
        initView(context);

    }

    public SportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * May be null; tab clicks then skip the notification but still switch the tab.
     */
    public void setHeadLayerListener(HeadLayer.HeadLayerListener l) {
        this.headLayerListener = l;
    }

    private void initView(Context context) {
        this.context = context;
        // bgDone is reset only here, so the bitmap background is built at most once for each view
        // instance.
        bgDone = false;
        // 初始化视图
        inflate(context, R.layout.sport_live_new_head_layout, this);
        // 支持信息
        supportBanner = findViewById(R.id.rl_support_info);

        liveTab = findViewById(R.id.tv_for_live);
        leftSupportText = findViewById(R.id.tv_left_support);
        leftSupportImg = findViewById(R.id.img_left_support);
        leftCountryIcon = findViewById(R.id.iv_left_country_icon);
        rightCountryIcon = findViewById(R.id.iv_right_country_icon);
        smallScoreTag = findViewById(R.id.sport_match_small_score_tag);
        scoreTag = findViewById(R.id.sport_match_score_tag);
        rightSupportText = findViewById(R.id.tv_right_support);
        rightSupportImg = findViewById(R.id.img_right_support);
        chatTab = findViewById(R.id.tv_for_chat);// 聊天
        liveNumText = findViewById(R.id.tv_for_live_num);// 直播
        chatNumText = findViewById(R.id.tv_for_chat_num);// 聊天
        newsTab = findViewById(R.id.tv_for_news);// 图文
        sectionText = findViewById(R.id.sport_match_small_section);
        timeText = findViewById(R.id.sport_match_small_time);
        liveMatchTitle = findViewById(R.id.tv_livematch_title);
        smallMatchLayout = findViewById(R.id.sport_match_small_layout);
        smallMarkLayer = findViewById(R.id.tv_score_small_center);
        markLayer = findViewById(R.id.tv_for_mark);

        matchLayout = findViewById(R.id.sport_match_layout);
        selectedLine = findViewById(R.id.iv_selectedLine);
        expandTagIcon = findViewById(R.id.head_expanced_tag);
        leftScoreText = findViewById(R.id.tv_for_left_score);
        rightScoreText = findViewById(R.id.tv_for_right_score);
        rightSmallScoreText = findViewById(R.id.tv_right_small_score);
        leftSmallScoreText = findViewById(R.id.tv_left_small_score);

        // 竖屏video 模式
        infoTopLayout = findViewById(R.id.sport_info_top);
        topLeftScoreText = findViewById(R.id.top_for_left_score);
        topRightScoreText = findViewById(R.id.top_for_right_score);
        topScoreTag = findViewById(R.id.top_sport_match_score_tag);
        videoLeftScoreText = findViewById(R.id.video_left_score);
        videoRightScoreText = findViewById(R.id.video_for_right_score);
        videoWrapper = findViewById(R.id.sport_video_wrapper);
        videoTitleText = findViewById(R.id.sport_video_title);
        videoImage = findViewById(R.id.sport_video_img);
        // 视频小比分布局
        smallVideoHeadContent = findViewById(R.id.video_head_content_small);
        videoHeadContent = findViewById(R.id.video_head_content);
        // 播放按钮
        videoPlayBtn = findViewById(R.id.iv_video_play);
        videoLeftCountryIcon = findViewById(R.id.video_left_country_icon);
        videoRightCountryIcon = findViewById(R.id.video_right_country_icon);
        smallThumbnail = findViewById(R.id.img_video_small_thumbnail);//单击进入全屏模式
        // Has to come after videoWrapper is looked up, because it replaces that view's layout
        // params.
        adjustVideoLayout();
        // 展开折叠后状态
        topStatusText = findViewById(R.id.top_sport_status);// status
        smallStatusText = findViewById(R.id.small_live_status);
        onlineNumLayout = findViewById(R.id.rl_for_onlinenum);//点击展开 折叠 
        // The header handles the tabs, the count row and the thumbnail itself, while the activity
        // receives clicks on team names, team icons and support texts.
        setOnClickEvent((SportLiveNewActivity) context);

        // 初始化标签集合
        partsMap = new HashMap<String, ArrayList<String>>();
        leftParts = new ArrayList<String>();
        rightParts = new ArrayList<String>();

    }

    /**
     * In portrait, the wrapper is sized to the full screen width at a 16:9 height; in landscape it
     * fills its parent. The orientation is read from the application's resources, not from this
     * view's.
     */
    private void adjustVideoLayout() {
        RelativeLayout.LayoutParams layoutParams = null;
        if (IfengNewsApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = DeviceInfoUtils.getScreenWidth(getContext());
            // For example, a width of 1080 gives 1080 / 1.7777778 = 607.5, truncated to 607
            // pixels.
            layoutParams = new RelativeLayout.LayoutParams(width, (int) (width / 1.7777777777777777777f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        videoWrapper.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The top score bar shows only in portrait, only when infoTopEnabled and only while the
        // big video wrapper is shown. bindData clears that flag for single-title or no-video data.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && infoTopEnabled && isSmallMode) {
            infoTopLayout.setVisibility(View.VISIBLE);
        } else {
            infoTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 替换事件响应
     */
    private void setOnClickEvent(View.OnClickListener listener) {
        // The passed listener receives clicks on the names, icons and support texts, while this
        // header handles the tabs, the row and the thumbnail itself.
        onlineNumLayout.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        smallThumbnail.setOnClickListener(this);
        findViewById(R.id.tv_left_countryname).setOnClickListener(listener);
        findViewById(R.id.tv_right_countryname).setOnClickListener(listener);
        leftCountryIcon.setOnClickListener(listener);
        rightCountryIcon.setOnClickListener(listener);
        leftSupportText.setOnClickListener(listener);
        rightSupportText.setOnClickListener(listener);
    }

    /**
     * Used by the wrapper and play-button handlers installed in setupVideo; it can be set before
     * or after bindData because they read the field at click time.
     */
    public void setVideoStartListener(VideoStartListener videoStartListener) {
        this.videoStartListener = videoStartListener;
    }

    public boolean isTitleLoaded() {
        return titleLoaded;
    }

    public void setTitleLoaded(boolean titleLoaded) {
        this.titleLoaded = titleLoaded;
    }

    /**
     * 展开之后的高度
     *
     * @return
     */
    @Override
    public int getZoomHeight() {
        // Sums the measured height of ll_room_change and a fixed dimension; before the first
        // measure pass the measured height is 0, so only the dimension is returned.
        return findViewById(R.id.ll_room_change).getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.sportlive_layout_height);
    }


    /**
     * 绑定数据
     *
     * @param data
     */
    public void bindData(SportLiveNewTitleBean data) {
        // A missing extra gives an empty string and leads to the no-video branch, so setupVideo,
        // which dereferences getExtra(), only runs when the extra exists.
        String videoLiveStr = data.getExtra() == null ? "" : data.getExtra().getVideoLive();
        this.isOneTitle = data.getIsOneTitle();
        // 小标题
        TextView tagTxt2 = findViewById(R.id.sport_live_small_hot_title);
        TextView conTxt2 = findViewById(R.id.sport_live_small_hot_desc);
        tagTxt2.setText(data.getTag());
        conTxt2.setText(data.getTitle());

        // Long.parseLong throws NumberFormatException on a null or non-numeric time, which stops
        // bindData before any visibility is switched.
        startTime = Long.parseLong(data.getStartTime());
        endTime = Long.parseLong(data.getEndTime());
        // Video mode: the top score bar shows only for two-team data, and the title and
        // match-information layouts are hidden.
        if (!TextUtils.isEmpty(videoLiveStr)) {
            hasVideo = true;
            if (this.isOneTitle) {
                infoTopEnabled = false;
                infoTopLayout.setVisibility(GONE);
            } else {
                infoTopEnabled = true;
                infoTopLayout.setVisibility(VISIBLE);
            }
            // The fold icon marks the big-player state that isSmallMode = true describes.
            expandTagIcon.setImageResource(R.drawable.tag_live_detail_fold);
            videoWrapper.setVisibility(VISIBLE);
            findViewById(R.id.sport_video_big_wrapper).setVisibility(VISIBLE);
            setupVideo(data);
            findViewById(R.id.sport_new_title_layout).setVisibility(GONE);
            findViewById(R.id.sport_match_information).setVisibility(GONE);
        } else {
            // No-video mode: the title layout shows for single-title data and the
            // match-information layout for two-team data, and the video parts are hidden.
            hasVideo = false;
            infoTopEnabled = false;
            if (this.isOneTitle) {
                findViewById(R.id.sport_new_title_layout).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.sport_match_information).setVisibility(VISIBLE);
            }
            videoWrapper.setVisibility(GONE);
            findViewById(R.id.sport_video_big_wrapper).setVisibility(GONE);
            infoTopLayout.setVisibility(GONE);
        }

        // 背景色
        setupBackground(data);

        // 直播在线人数
        if (!TextUtils.isEmpty(onlineCount)) {
            // Passing null leaves onlineCount as it is and only re-renders it into the views
            // matching the new hasVideo.
            setOnlineNum(null);
        }

        // Single-title data fills the title texts and sets the live status, and the activity's
        // pager is then made non-swipeable.
        if (isOneTitle) {
            TextView liveTitle = findViewById(R.id.tv_livenews_title);
            liveTitle.setText(data.getTitle());
            TextView liveContent = findViewById(R.id.tv_livenews_content);
            liveContent.setText(data.getTag());
            // Sets the live, ended or not-started label from startTime and endTime, which were
            // parsed above.
            updatePlayState();
            // 单标题时关闭左右滑动
            ((LiveAndChatViewPager) ((SportLiveNewActivity) context).findViewById(R.id.live_chat_video_live_frag_vp)).setTouchable(false);
        } else {
            // 左右标识
            setupCountries(data);
            // 比分显示
            setupScoreMarks(data);
            // 支持
            this.showVote = data.isShowVote();
            // The banner is shown only when voting is on; when it is off, the banner keeps
            // whatever visibility the layout gave it.
            if (showVote) {
                supportBanner.setVisibility(View.VISIBLE);
                supportBanner.setColors(-1704178, 2113929215);
                if (AppConfig.nightMode) {
                    supportBanner.setDrawables(R.drawable.sport_support_flag_left_b, R.drawable.sport_support_flag_right_b, R.drawable.sport_support_flag_left_y_night, R.drawable.sport_support_flag_right_y_night);
                } else {
                    supportBanner.setDrawables(R.drawable.sport_support_flag_left_b, R.drawable.sport_support_flag_right_b, R.drawable.sport_support_flag_left_y, R.drawable.sport_support_flag_right_y);
                }
            }
            // 比分
            this.showScore = data.isShowScore();
            // Without scores, setScore switches both bars to the " VS" placeholder layout.
            if (!showScore) {
                setScore(null, null);
            } else {
                setScore(data.getLeftScore(), data.getRightScore());
            }
            // 切换的标记
            topStatusText.setText(HeadLayer.STATUS_LABELS[0]);
            // Both status texts start at the first label; updateScore later replaces them through
            // updatePlayState and the section or time text.
            smallStatusText.setText(HeadLayer.STATUS_LABELS[0]);
            // Reads matchTypeIndex, so it must run after setupBackground in this method.
            setMarkStyle();
        }

    }


    /**
     * Needs data.getExtra() to be non-null, which bindData ensures by calling this only when the
     * video-live string is non-empty.
     */
    private void setupVideo(SportLiveNewTitleBean data) {
        String url = data.getExtra().getVpic();
        // Captured by both click handlers, so a later bindData installs new handlers holding the
        // new string.
        final String videoLiveStr = data.getExtra().getVideoLive();
        loadVideoImage(url);
        videoTitleText.setText(data.getTag());
        TextView tagTxt = findViewById(R.id.video_head_small_title);
        tagTxt.setText(data.getTag());
        videoWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (videoStartListener != null) {
                    // A wrapper click starts playback in the big wrapper and hides the small play
                    // button.
                    videoStartListener.onVideoStart(videoWrapper, videoLiveStr, 0);
                    videoPlayBtn.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.videoPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (videoStartListener != null) {
                    // The reposition message is handled after this click handler returns, so the
                    // player is moved over the small bar after onVideoStart has been called.
                    videoHandler.sendMessage(Message.obtain(videoHandler, 0));
                    videoStartListener.onVideoStart(videoWrapper, videoLiveStr, 0);
                    ((SportLiveNewActivity) context).getVideoPlayer().setNormalSize(false);
                    v.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 加载视频图片
     *
     * @param url
     */
    private void loadVideoImage(String url) {
        // An empty URL starts no load, leaving both image views as they were.
        if (!TextUtils.isEmpty(url)) {
            // The same picture goes to the big video image and to the small thumbnail used to
            // enter full screen.
            IfengNewsApp.getImageLoader().load(new ImageRequest(url, videoImage, Bitmap.class, 258));
            IfengNewsApp.getImageLoader().load(new ImageRequest(url, smallThumbnail, Bitmap.class, 258));
        }
    }

    private void setupBackground(SportLiveNewTitleBean data) {
        // 背景色
        if ("basketball".equals(data.getMatchType())) {
            matchTypeIndex = 0;
        } else if ("tennis".equals(data.getMatchType())) {
            matchTypeIndex = 1;
        } else if ("football".equals(data.getMatchType())) {
            matchTypeIndex = 2;
        } else {
            matchTypeIndex = -1;
        }
        // Basketball maps to colour index 0 and every other type, -1 included, maps to 1; for
        // example, football gives matchTypeIndex 2 and colour index 1.
        final int index = (matchTypeIndex != 0) ? 1 : 0;
        // Without video, the match-information block, the title layout and the match layout get
        // backgrounds; with video, the top bar and the small video bar do.
        if (!hasVideo) {
            if (AppConfig.nightMode) {
                findViewById(R.id.sport_match_information).setBackgroundColor(nightBgColors[index]);
            } else {
                findViewById(R.id.sport_match_information).setBackgroundColor(dayBgColors[index]);
            }
            // 标题模式或简单比分模式
            final LinearLayout titleLayout = findViewById(R.id.sport_new_title_layout);
            // Waits for a layout pass because the title layout's width and height are 0 until it
            // has been laid out.
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!bgDone) {
                        bgDone = true;

                        // A zero height means the layout is not ready, so the flag is cleared and
                        // the listener stays registered for the next pass.
                        if (titleLayout.getHeight() <= 0) {
                            bgDone = false;
                            return;
                        }

                        Bitmap srcBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.sport_live_head_bg);

                        // Scales the decoded picture to the title layout's height, with
                        // scaleBitmap capping the result at the source height.
                        Bitmap afterBitmap = scaleBitmap(srcBitmap, titleLayout.getWidth(), titleLayout.getHeight());
                        BitmapDrawable bg = new BitmapDrawable(getResources(), afterBitmap);
                        titleLayout.setBackgroundDrawable(bg);

                        // Once the background is set, the listener removes itself, using
                        // removeOnGlobalLayoutListener on API 16 and later and the older method
                        // name below that.
                        if (titleLayout.getViewTreeObserver().isAlive()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }


                }
            });
            if (AppConfig.nightMode) {
                matchLayout.setBackgroundColor(nightBgColors[index]);
            } else {
                matchLayout.setBackgroundColor(dayBgColors[index]);
            }
        } else {
            // In video mode, the top score bar and the small video bar share the colour chosen by
            // night mode and match type.
            if (AppConfig.nightMode) {
                infoTopLayout.setBackgroundColor(nightBgColors[index]);
                findViewById(R.id.video_head_content_small).setBackgroundColor(nightBgColors[index]);
            } else {
                infoTopLayout.setBackgroundColor(dayBgColors[index]);
                findViewById(R.id.video_head_content_small).setBackgroundColor(dayBgColors[index]);
            }
        }

    }

    /**
     * 按指定高度缩放bitmap
     *
     * @param srcBitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public synchronized Bitmap scaleBitmap(Bitmap srcBitmap, int newWidth, int newHeight) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // A target taller than the source is reduced to the source height, which makes the factor
        // 1.
        newHeight = newHeight > height ? height : newHeight;

        float scaleHeight = ((float) newHeight) / height;
        // 使用后乘
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Sets the number of parts on both mark layers, the match title and the match-type icon for
     * two-team data.
     */
    private void setupScoreMarks(SportLiveNewTitleBean data) {
        // 设置关卡数
        int tempMax = 5;
        try {
            // Integer.valueOf throws on a null or non-numeric count; the catch keeps the default
            // of 5 parts.
            tempMax = Integer.valueOf(data.getSetCount());
        } catch (Exception ignored) {
        }
        this.markLayer.setMaxParts(tempMax);
        this.smallMarkLayer.setMaxParts(tempMax);
        // Only the small mark layer gets the rect top offset from dimension resources.
        this.smallMarkLayer.setRectTop((int) getResources().getDimension(R.dimen.sportlive_mark_recttop));
        // 比赛标题
        if (!TextUtils.isEmpty(data.getTag()))
            this.liveMatchTitle.setText(String.format(getContext().getString(R.string.sport_live_title), data.getTag()));
        // 比赛类型图标
        ImageView typeIcon = findViewById(R.id.iv_match_type);
        // Index -1 hides the icon; indexes 0 to 2 line up with the three entries of each icon
        // array.
        if (matchTypeIndex != -1) {
            if (AppConfig.nightMode) {
                typeIcon.setImageResource(matchTypeIconsNight[matchTypeIndex]);
            } else {
                typeIcon.setImageResource(matchTypeIcons[matchTypeIndex]);
            }

        } else {
            typeIcon.setVisibility(View.GONE);
        }

    }

    /**
     * A null bean or an empty count keeps the previous onlineCount, so calling with null just
     * re-renders it. Video mode shows the count in the head label; otherwise it goes into both
     * online-number texts and the head label is hidden.
     */
    public void setOnlineNum(SportLiveNewTitleBean pushBall) {
        if (pushBall != null && !TextUtils.isEmpty(pushBall.getCount()))
            this.onlineCount = pushBall.getCount();
        TextView liveNumHead = findViewById(R.id.tv_for_live_num_head);
        // The same format string is used in both modes; for example, a count of "1234" is placed
        // into sport_live_num.
        if (hasVideo) {
            liveNumHead.setVisibility(VISIBLE);
            liveNumHead.setText(String.format(getContext().getString(R.string.sport_live_num), onlineCount));
        } else {
            TextView liveNum = findViewById(R.id.tv_for_onlinenum);
            liveNum.setText(String.format(getContext().getString(R.string.sport_live_num), onlineCount));
            TextView liveNum2 = findViewById(R.id.tv_for_onlinenum2);
            liveNum2.setText(String.format(getContext().getString(R.string.sport_live_num), onlineCount));
            liveNumHead.setVisibility(GONE);

        }
    }

    /**
     * Without video, it fills the big and small team names and loads the two big logos; with
     * video, it fills the top and video bar names and loads each logo into both bars.
     */
    private void setupCountries(SportLiveNewTitleBean data) {
        if (!hasVideo) {
            // 左右队名
            ((TextView) findViewById(R.id.tv_right_countryname)).setText(data.getRightName());
            ((TextView) findViewById(R.id.tv_left_countryname)).setText(data.getLeftName());
            // 修改缩略图信息
            ((TextView) findViewById(R.id.tv_right_small_countryname)).setText(data.getRightName());
            ((TextView) findViewById(R.id.tv_left_small_countryname)).setText(data.getLeftName());
            if (!TextUtils.isEmpty(data.getLeftLogo())) {
                // When the logo loads, the callback hides the placeholder behind it; an empty logo
                // URL keeps the placeholder.
                IfengNewsApp.getImageLoader().loadImage(new ImageRequest(data.getLeftLogo(), this.leftCountryIcon, Bitmap.class, 258, getContext()), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(
                            ImageView imageView, Drawable drawable,
                            Context context) {
                        super.onLoaded(imageView, drawable, context);
                        findViewById(R.id.iv_left_country_icon_bg).setVisibility(View.GONE);
                    }

                });
            }
            if (!TextUtils.isEmpty(data.getRightLogo())) {
                IfengNewsApp.getImageLoader().loadImage(new ImageRequest(data.getRightLogo(), this.rightCountryIcon, Bitmap.class, 258, getContext()), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(
                            ImageView imageView, Drawable drawable,
                            Context context) {
                        super.onLoaded(imageView, drawable, context);
                        findViewById(R.id.iv_right_country_icon_bg).setVisibility(View.GONE);
                    }

                });
            }
            // The night tint is applied right after the loads start, not from the load callbacks.
            ChannelItemRenderUtil.applyNightTint(getContext(), leftCountryIcon);
            ChannelItemRenderUtil.applyNightTint(getContext(), rightCountryIcon);
        } else {
            ((TextView) findViewById(R.id.top_right_countryname)).setText(data.getRightName());
            ((TextView) findViewById(R.id.top_left_countryname)).setText(data.getLeftName());
            ((TextView) findViewById(R.id.video_right_countryname)).setText(data.getRightName());
            ((TextView) findViewById(R.id.video_left_countryname)).setText(data.getLeftName());
            ImageView topLeftLogo = findViewById(R.id.top_left_country_icon);
            ImageView topRightLogo = findViewById(R.id.top_right_country_icon);

            // The same URL is requested twice, once for the top bar icon and once for the video
            // bar icon, and each request hides its own placeholder.
            if (!TextUtils.isEmpty(data.getLeftLogo())) {
                loadLogo(data.getLeftLogo(), topLeftLogo, R.id.top_left_country_icon_bg);
                loadLogo(data.getLeftLogo(), videoLeftCountryIcon, R.id.video_left_country_icon_bg);
            }
            if (!TextUtils.isEmpty(data.getRightLogo())) {
                loadLogo(data.getRightLogo(), topRightLogo, R.id.top_right_country_icon_bg);
                loadLogo(data.getRightLogo(), videoRightCountryIcon, R.id.video_right_country_icon_bg);
            }
            ChannelItemRenderUtil.applyNightTint(getContext(), topLeftLogo);
            ChannelItemRenderUtil.applyNightTint(getContext(), topRightLogo);
        }
    }

    /**
     * 加载队徽
     *
     * @param imageUrl
     * @param iv
     * @param bgId
     */
    private void loadLogo(String imageUrl, ImageView iv, final int bgId) {
        // bgId is final so the callback can hide that placeholder after the super call has done
        // the default loaded handling.
        IfengNewsApp.getImageLoader().loadImage(new ImageRequest(imageUrl, iv, Bitmap.class, 258, getContext()), new ImageLoader.LoadCallback() {

            @Override
            public void onLoaded(
                    ImageView imageView, Drawable drawable,
                    Context context) {
                super.onLoaded(imageView, drawable, context);
                findViewById(bgId).setVisibility(View.GONE);
            }

        });
    }

    /**
     * 根据分数设置比分
     *
     * @param leftScore
     * @param rightScore
     */
    private void setScore(String leftScore, String rightScore) {
        // A null on either side selects the VS layout: the right score, the score tag and the
        // small mark layer are hidden, the left text becomes " VS", and it is anchored to the
        // right-side name or icon. Otherwise everything is shown and the left text is anchored to
        // the centre marker.
        if (!hasVideo) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftSmallScoreText.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leftScoreText.getLayoutParams();
            if (leftScore == null || rightScore == null) {
                smallMarkLayer.setVisibility(View.GONE);
                rightSmallScoreText.setVisibility(View.GONE);
                rightScoreText.setVisibility(View.GONE);
                scoreTag.setVisibility(View.GONE);
                leftScore = " VS";
                rightScore = "";
                // addRule for LEFT_OF replaces the previous anchor, so switching between the two
                // layouts does not pile up rules.
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_right_small_countryname);
                layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.iv_right_country_icon);

            } else {
                smallMarkLayer.setVisibility(View.VISIBLE);
                rightSmallScoreText.setVisibility(View.VISIBLE);
                scoreTag.setVisibility(View.VISIBLE);
                rightScoreText.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_score_small_center);
                layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.sport_match_score_tag);

            }

            // Setting the params again makes the views lay out with the changed anchor.
            leftSmallScoreText.setLayoutParams(layoutParams);
            leftScoreText.setLayoutParams(layoutParams2);
            leftSmallScoreText.setText(leftScore);
            leftScoreText.setText(leftScore);
            rightScoreText.setText(rightScore);
            rightSmallScoreText.setText(rightScore);
        } else {
            // 上比分布局
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLeftScoreText.getLayoutParams();
            if (leftScore == null || rightScore == null) {
                topRightScoreText.setVisibility(View.GONE);
                topScoreTag.setVisibility(View.GONE);
                leftScore = " VS";
                rightScore = "";
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.top_right_country_icon);

            } else {
                topRightScoreText.setVisibility(View.VISIBLE);
                topScoreTag.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.top_sport_match_score_tag);
            }
            topLeftScoreText.setLayoutParams(layoutParams);
            topLeftScoreText.setText(leftScore);
            videoLeftScoreText.setText(leftScore);
            topRightScoreText.setText(rightScore);
            videoRightScoreText.setText(rightScore);
        }

    }

    /**
     * Tennis (1) changes the text size and rect width of both mark layers; basketball, football
     * and unknown types (-1) get the same text colour and size on the big layer only.
     */
    private void setMarkStyle() {
        switch (matchTypeIndex) {
            case 0:
                markLayer.setTextColor(2113929215);
                markLayer.setTextSize((int) getResources().getDimension(R.dimen.sportlive_online_textsize));
                break;
            case 1:
                smallMarkLayer.setTextSize((int) getResources().getDimension(R.dimen.sportlive_marks_textsize));
                smallMarkLayer.setRectWidth((int) getResources().getDimension(R.dimen.sportlive_tennis_markwidth));
                markLayer.setTextSize((int) getResources().getDimension(R.dimen.sportlive_state_textsize));
                markLayer.setRectWidth((int) getResources().getDimension(R.dimen.sportlive_tag_paddingTop));
                break;
            default:
                markLayer.setTextColor(2113929215);
                markLayer.setTextSize((int) getResources().getDimension(R.dimen.sportlive_online_textsize));
                break;
        }
    }

    /**
     * 更新支持数
     *
     * @param pushBall
     */
    public void updateSupport(SupportType type, SportLiveNewTitleBean pushBall) {
        if (type != null) {
            if (type == SupportType.SUPPORT_LEFT) {
                if (AppConfig.nightMode) {
                    leftSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_support_night));
                    rightSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_normal));
                    leftSupportImg.setBackgroundResource(R.drawable.img_left_support_y_night);
                    rightSupportImg.setBackgroundResource(R.drawable.img_right_support);
                } else {
                    leftSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_support));
                    rightSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_normal));
                    leftSupportImg.setBackgroundResource(R.drawable.img_left_support_y);
                    rightSupportImg.setBackgroundResource(R.drawable.img_right_support);
                }
            } else if (type == SupportType.SUPPORT_RIGHT) {
                if (AppConfig.nightMode) {
                    rightSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_support_night));
                    leftSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_normal));
                    rightSupportImg.setBackgroundResource(R.drawable.img_right_support_y_night);
                    leftSupportImg.setBackgroundResource(R.drawable.img_left_support);

                } else {
                    rightSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_support));
                    leftSupportText.setTextColor(getResources().getColor(R.color.sportlive_state_textcolor_normal));
                    rightSupportImg.setBackgroundResource(R.drawable.img_right_support_y);
                    leftSupportImg.setBackgroundResource(R.drawable.img_left_support);
                }
            }
        }
        // pushBall must be non-null here even when type is null.
        leftSupportText.setText(String.format(getContext().getString(R.string.sport_live_support_num), pushBall.getLeft()));
        rightSupportText.setText(String.format(getContext().getString(R.string.sport_live_support_num), pushBall.getRight()));
        // Integer.parseInt throws NumberFormatException unless both counts are integers; for
        // example, "12" and "30" give banner counts 12 and 30.
        supportBanner.updateCounts(Integer.parseInt(pushBall.getLeft()), Integer.parseInt(pushBall.getRight()));

    }

    /**
     * Compares the current time in seconds with startTime and endTime. With start 1000 and end
     * 2000, a time of 1500 gives label 1 and 2001 gives label 2, while 2000 itself matches neither
     * test and falls back to label 0, as do times before the start.
     */
    private void updatePlayState() {
        long currentTime = System.currentTimeMillis() / 1000;
        String tempStr = "";
        if (currentTime >= startTime && currentTime < endTime) {
            tempStr = HeadLayer.STATUS_LABELS[1];
        } else if (currentTime > endTime) {
            tempStr = HeadLayer.STATUS_LABELS[2];
        } else {
            tempStr = HeadLayer.STATUS_LABELS[0];
        }
        // The status texts are checked for null before use, and the play-state text is looked up
        // and checked on each call.
        if (topStatusText != null && smallStatusText != null) {
            topStatusText.setText(tempStr);
            smallStatusText.setText(tempStr);
        }

        TextView timeTxt = findViewById(R.id.tv_live_playstate);
        if (timeTxt != null)
            timeTxt.setText(tempStr);

    }

    /**
     * 设置未读聊天数
     *
     * @param number
     */
    public void setChatNum(int number) {
        // Zero makes the badge INVISIBLE, so it keeps its space; 150 shows "99+" and 7 shows "7".
        if (number != 0) {
            String numStr = number > 99 ? "99+" : (number + "");
            chatNumText.setText(numStr);
            chatNumText.setVisibility(View.VISIBLE);
        } else {
            chatNumText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Follows the same rules as setChatNum: zero hides the badge and counts above 99 show "99+".
     */
    public void setLiveNum(int number) {
        if (number == 0) {
            this.liveNumText.setVisibility(View.INVISIBLE);
        } else {
            String numStr = number > 99 ? "99+" : (number + "");
            this.liveNumText.setText(numStr);
            this.liveNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param course     分数
     * @param setCourses 网球赛各盘分数
     */
    public void updateScore(String course, String setCourse, String[] setCourses, String time, String section) {
        // 更新文字
        updatePlayState();
        if (!showScore) {
            setScore(null, null);
        } else {
            if (!TextUtils.isEmpty(course) && course.contains(",")
                    && !course.endsWith("null")
                    && !course.startsWith("null")
                    && !",".equals(course.trim())) {
                // String.split drops trailing empty strings, so "3," gives one element and fails
                // the length check, leaving the score unchanged.
                String[] arrs = course.trim().split(",");
                if (arrs.length >= 2) {
                    setScore(arrs[0], arrs[1]);
                    // Only tennis (index 1) uses the set strings; every other match type goes to
                    // the section and time branch.
                    if (matchTypeIndex == 1) {
                        // 网球比赛
                        setStats(setCourse, setCourses);
                    } else {
                        // All three indicators are hidden first and then only the ones backed by
                        // data are shown again.
                        sectionText.setVisibility(View.INVISIBLE);
                        timeText.setVisibility(View.INVISIBLE);
                        smallScoreTag.setVisibility(View.INVISIBLE);
                        String markText = "";
                        // With neither section nor time, the VS tag shows and the small mark layer
                        // is cleared.
                        if (TextUtils.isEmpty(section) && TextUtils.isEmpty(time)) {
                            // 两者都不存在时
                            smallScoreTag.setVisibility(View.VISIBLE);
                            smallMarkLayer.setText(new String[]{""});
                        } else {
                            // 存在一者或两者存在
                            if (!TextUtils.isEmpty(section)) {
                                sectionText.setVisibility(View.VISIBLE);
                                sectionText.setText(section);
                                markText = section;
                            }
                            if (!TextUtils.isEmpty(time)) {
                                timeText.setVisibility(View.VISIBLE);
                                // For example, section "Q3" and time "5" give "5’" in the time
                                // text and "Q3 5’" as the mark text; time alone gives " 5’" with a
                                // leading space.
                                timeText.setText(time + '’');
                                markText = markText + " " + time + '’';
                            }

                            if (!TextUtils.isEmpty(markText)) {
                                // Only the big mark layer gets the text here, and in video mode
                                // the text also replaces both status labels set by
                                // updatePlayState.
                                markLayer.setText(new String[]{markText});
                                if (hasVideo) {
                                    topStatusText.setText(markText);
                                    smallStatusText.setText(markText);
                                }
                            }
                        }

                    }
                }
            }

        }

    }

    /**
     * Only passes the listener on to the parent class.
     */
    @Override
    public void setVerticalTouchEventListener(VerticalTouchListener verticalTouchEventListener) {
        super.setVerticalTouchEventListener(verticalTouchEventListener);

    }

    /**
     * 网球赛分数，比分
     *
     * @param course
     * @param setCourses
     */
    private void setStats(String course, String[] setCourses) {
        String[] courses = new String[]{"0", "0"};
        if (setCourses == null || setCourses.length == 0) {
            return;
        }
        // The shared map and lists are emptied so the parts from the previous update are not
        // appended to.
        partsMap.clear();
        leftParts.clear();
        rightParts.clear();
        // 更新比分
        if (!TextUtils.isEmpty(course)) {
            courses = course.split(",");
            if (courses.length == 1) {
                courses = new String[]{"0", "0"};
            }
        }
        for (int i = 0; i < setCourses.length; i++) {
            String temp = setCourses[i];
            // Each entry must contain ':', or score[1] is out of bounds; for example,
            // {"6:4","3:6"} gives left parts [6, 3] and right parts [4, 6].
            String[] score = temp.split(":");
            leftParts.add(score[0]);
            rightParts.add(score[1]);
        }

        partsMap.put("1", leftParts);
        partsMap.put("2", rightParts);
        markLayer.setParts(courses, partsMap);
        // The small layer's size is adjusted before it receives the same courses and parts map as
        // the big layer.
        smallMarkLayer.adjustLayoutSize();
        smallMarkLayer.setParts(courses, partsMap);
        smallScoreTag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCollapsed(Boolean expanded) {
        if (expanded == this.lastExpanded)
            return;
        RotateAnimation ra = null;
        if (expanded) {
            smallMatchLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden layout's space, so the header height
            // does not change.
            matchLayout.setVisibility(View.INVISIBLE);
            ra = new RotateAnimation(0,
                    180, expandTagIcon.getMeasuredWidth() / 2,
                    expandTagIcon.getMeasuredHeight() / 2);
        } else {
            smallMatchLayout.setVisibility(View.INVISIBLE);
            matchLayout.setVisibility(View.VISIBLE);
            ra = new RotateAnimation(180,
                    360, expandTagIcon.getMeasuredWidth() / 2,
                    expandTagIcon.getMeasuredHeight() / 2);
        }

        // fillAfter keeps the icon at its final angle; the pivot is the centre of its measured
        // size.
        ra.setInterpolator(new DecelerateInterpolator(0.5F));
        ra.setDuration(200);
        ra.setFillAfter(true);
        expandTagIcon.startAnimation(ra);
        this.lastExpanded = expanded;

    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // Defaults to 1, so a chat tab click selects page 1 without setting the value.
        int currentItem = 1;
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 收起展开图标
            case R.id.rl_for_onlinenum:
                // Without video, the row folds or unfolds the pager head; with video, it swaps
                // between the big player and the small bar.
                if (!hasVideo) {
                    ((LiveAndChatViewPager) ((SportLiveNewActivity) context).findViewById(R.id.live_chat_video_live_frag_vp)).toggleHead();
                } else {
                    toggleVideoExpand();
                }
                NBSActionInstrumentation.onClickEventExit();
                break;
            case R.id.img_video_small_thumbnail:// 将切换全屏
                ListVideoPlayer videoCtl2 = ((SportLiveNewActivity) context).getVideoPlayer();
                // Forces landscape only while a player exists and is playing; otherwise the
                // thumbnail click does nothing.
                if (videoCtl2 != null && videoCtl2.isPlaying()) {
                    videoCtl2.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                    videoCtl2.setControllerVisibility(0);
                }
                NBSActionInstrumentation.onClickEventExit();
                break;
            default:
                // Tab clicks notify the listener if one is set; any other view reaching this
                // branch selects tab 0.
                if (v == this.chatTab) {
                    // 聊天
                    if (headLayerListener != null)
                        headLayerListener.onTabChanged(1);
                } else if (v == this.liveTab) {
                    // 直播
                    if (headLayerListener != null)
                        headLayerListener.onTabChanged(0);
                    currentItem = 0;
                } else if (v == this.newsTab) {
                    // 图文
                    if (headLayerListener != null)
                        headLayerListener.onTabChanged(2);
                    currentItem = 2;
                } else {
                    currentItem = 0;
                }
                // Runs even with no listener, so the underline, the tab colours and the pager page
                // always follow the click.
                selectTab(currentItem);
                NBSActionInstrumentation.onClickEventExit();
                break;
        }
    }

    /**
     * 视频点击，一秒内只响应一次
     */
    private void toggleVideoExpand() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime <= 0 || currentTime - lastClickTime >= 1000) {
            lastClickTime = currentTime;
            // Reads the activity's mVideoPlayer field directly, so it must be set before the row
            // is clicked in video mode.
            ListVideoPlayer videoCtl = ((SportLiveNewActivity) context).mVideoPlayer;
            // Going from the big player to the small bar: the wrapper, the top bar and the video
            // surface are hidden, and the small bar is shown.
            if (isSmallMode) {
                // video，标题和赛事信息栏不同时显示
                if (isOneTitle) {
                    findViewById(R.id.match_video_info).setVisibility(View.INVISIBLE);
                    findViewById(R.id.sport_live_small_hot_layout).setVisibility(View.VISIBLE);
                }
                expandTagIcon.setImageResource(R.drawable.tag_live_detail_expand);
                videoWrapper.setVisibility(View.GONE);
                smallVideoHeadContent.setVisibility(View.VISIBLE);
                infoTopLayout.setVisibility(View.GONE);
                videoCtl.videoView.setVisibility(View.GONE);
                // A playable but paused player shows its controller, and a player that is not
                // playable shows the small play button instead.
                if (videoCtl.isPlayable()) {
                    if (!videoCtl.isPlaying()) {
                        videoCtl.setControllerVisibility(0);
                    }
                }
                if (!videoCtl.isPlayable())
                    videoPlayBtn.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoHeadContent.getWidth(), videoHeadContent.getHeight());
                // Queues the what-0 reposition, which reads videoHeadContent's bounds when the
                // looper handles it after this method returns.
                videoHandler.sendMessage(Message.obtain(videoHandler, 0));
                if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
                    videoHandler.sendMessage(Message.obtain(videoHandler, 0));

                } else {

                    int pageLeftMargin = videoHeadContent.getLeft();
                    layoutParams.leftMargin = ((View) videoHeadContent.getParent()).getLeft() + pageLeftMargin;
                    int pageTopMargin = videoHeadContent.getTop();
                    layoutParams.topMargin = ((View) videoHeadContent.getParent()).getTop() + pageTopMargin;
                    videoCtl.setVideoLayout(layoutParams.leftMargin, layoutParams.topMargin, videoHeadContent.getWidth(), videoHeadContent.getHeight());

                }
                // setNormalSize(false) and isSmallMode = false together record the small-bar
                // state.
                videoCtl.setNormalSize(false);
                isSmallMode = false;
            } else {
                // video，标题和赛事信息栏不同时显示
                if (isOneTitle) {
                    findViewById(R.id.sport_live_small_hot_layout).setVisibility(View.GONE);
                } else {
                    infoTopLayout.setVisibility(View.VISIBLE);
                }
                expandTagIcon.setImageResource(R.drawable.tag_live_detail_fold);
                videoWrapper.setVisibility(View.VISIBLE);
                smallVideoHeadContent.setVisibility(View.GONE);
                videoCtl.videoView.setVisibility(View.VISIBLE);
                // The player is placed at the wrapper's origin with the wrapper's current size,
                // without going through videoHandler.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWrapper.getWidth(), videoWrapper.getHeight());
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                videoCtl.setVideoLayout(layoutParams.leftMargin, layoutParams.topMargin, videoWrapper.getWidth(), videoWrapper.getHeight());
                isSmallMode = true;
                // The big-player state is restored both in the flag and in the player size.
                videoCtl.setNormalSize(true);
            }

        }
    }


    /**
     * 切换Tab
     */
    public void selectTab(int index) {
        int selectColor = 0;
        if (AppConfig.nightMode) {
            selectColor = R.color.sport_live_header_select_txt_night_color;
        } else {
            selectColor = R.color.sport_live_header_select_txt_color;
        }
        int unselectColor = 0;
        if (AppConfig.nightMode) {
            unselectColor = R.color.sport_live_header_unselect_txt_night_color;
        } else {
            unselectColor = R.color.sport_live_header_unselect_txt_color;
        }

        // Colours are resolved through the application's resources, not this view's context.
        Resources res = IfengNewsApp.getInstance().getResources();
        Animation animation = null;
        switch (index) {
            case 0:
                // Selecting the current tab again plays no animation but still sets the colours
                // and the pager page.
                if (index != this.currentTab) {
                    animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_to_left);
                    selectedLine.startAnimation(animation);
                }
                liveTab.setTextColor(res.getColor(selectColor));
                chatTab.setTextColor(res.getColor(unselectColor));
                newsTab.setTextColor(res.getColor(unselectColor));
                break;
            case 1:
                if (index != this.currentTab) {
                    if (this.currentTab == 2) {
                        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_to_left_two);
                        selectedLine.startAnimation(animation);
                    } else {
                        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_to_right);
                        selectedLine.startAnimation(animation);
                    }
                    selectedLine.invalidate();
                }
                chatTab.setTextColor(res.getColor(selectColor));
                liveTab.setTextColor(res.getColor(unselectColor));
                newsTab.setTextColor(res.getColor(unselectColor));
                break;
            case 2:
                if (index != this.currentTab) {
                    animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.translate_to_right_two);
                    selectedLine.startAnimation(animation);
                    selectedLine.invalidate();
                }
                newsTab.setTextColor(res.getColor(selectColor));
                liveTab.setTextColor(res.getColor(unselectColor));
                chatTab.setTextColor(res.getColor(unselectColor));
                break;
        }
        ((LiveAndChatViewPager) ((SportLiveNewActivity) context).findViewById(R.id.live_chat_video_live_frag_vp)).setCurrentItem(index);
        // Updated last, because the switch above compares the new index with the previous tab.
        this.currentTab = index;
    }

    /**
     * 应用支持点
     *
     * @param supportType
     * @param titleBean
     */
    public void applySupport(SupportType supportType, SportLiveNewTitleBean titleBean) {
        // 数字
        updateSupport(supportType, titleBean);
        // 进度
        supportBanner.setSupportMode(true, supportType);
        // 动画
        supportBanner.startSupportAnimation(supportType);
    }

    /**
     * 支持回调
     */
    @Override
    public void onSupportChanged(SupportType type, Object data) {
        // data must be a SportLiveNewTitleBean, or the cast throws; applySupport then updates the
        // numbers, puts the banner into support mode for that side and starts its animation.
        applySupport(type, (SportLiveNewTitleBean) data);
    }

    /**
     * Sets the small play button's visibility directly, for example View.GONE while the player is
     * active.
     */
    public void setVideoSmallBtnVisibility(int visibility) {
        videoPlayBtn.setVisibility(visibility);
    }

}
