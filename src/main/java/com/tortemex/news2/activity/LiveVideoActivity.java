/*
 * Plays live video channels above a list of them. onCreate picks the theme, takes the channel list
 * from the intent or three built-in channels, builds the view tree by hand, then loads the first
 * item's cover and plays it. Every playback goes through playItemWithPrompt, which may ask for
 * confirmation on a non-Wi-Fi connection, and ends in a token request whose listener is handed the
 * stream URL. selectedItemView and selectedPosition track the highlighted row, and static
 * accessors expose that state, the player container and the player helper outside the class.
 * Lifecycle callbacks pause, resume and release the player, and orientation changes swap between
 * list and full-screen layouts.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.news2.IfengLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.VideoListItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.tortemex.news2.widget.RelativeListWithFlingDetector;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.tortemex.news2.widget.videoview.IfengVideoView;
import com.jaltavia.view.RecyclingImageView;

import java.util.ArrayList;

import unnamed.LiveTokenListener;
import unnamed.LiveVideoListAdapter;
import unnamed.DialogHelper;
import unnamed.UrlChecker;
import unnamed.VideoSizeUtil;
import unnamed.ListVideoPlayer;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.ImageLoader;
import unnamed.LoadableView;
import unnamed.ImageRequest;
import unnamed.StatisticPage;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * @category 直播页面
 */
public class LiveVideoActivity extends IfengLoadableActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Row view currently highlighted; null until the first list tap, so the first video plays with
     * no row highlighted.
     */
    private View selectedItemView = null;
    /**
     * Index of the playing item; starts at 0 to match showFirstVideo and is the item a tap on the
     * player replays.
     */
    private int selectedPosition = 0;
    /**
     * Whether the player was playing when onPause ran, so onResume restores play or keeps it
     * paused.
     */
    private boolean playedBeforePause;

    //媒体播放控制
    private ListVideoPlayer videoHelper;
    private ViewGroup rootView;
    private RelativeLayout playerContainer;
    private RecyclingImageView coverImage;
    private RelativeLayout contentLayout;
    private RelativeLayout fullscreenContainer;

    private RelativeListWithFlingDetector listView;
    private LiveVideoListAdapter listAdapter;
    private ArrayList<VideoListItem> videoList;

    private LayoutInflater inflater;
    private View backButton;
    private IfengBottomToolbar bottomToolbar;
    private View toolbarRightView;

    //日志信息
    private String pageId;
    private String pageRef;

    /**
     * These static accessors let code outside the activity read and change its private selection,
     * player and styling; setSelectedItemView returns the view it stored.
     */
    public static View setSelectedItemView(LiveVideoActivity activity, View view) {
        activity.selectedItemView = view;
        return view;
    }

    public static int getSelectedPosition(LiveVideoActivity activity) {
        return activity.selectedPosition;
    }

    public static RelativeLayout getPlayerContainer(LiveVideoActivity activity) {
        return activity.playerContainer;
    }

    public static String getPageRef(LiveVideoActivity activity) {
        return activity.pageRef;
    }

    public static void highlightItem(LiveVideoActivity activity, View view) {
        activity.applyHighlightStyle(view);
    }

    public static ListVideoPlayer getVideoHelper(LiveVideoActivity activity) {
        return activity.videoHelper;
    }

    public static void resetItemStyle(LiveVideoActivity activity, View view) {
        activity.applyNormalStyle(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated for it to
        // apply.
        if (AppConfig.dayMode) {
            setTheme(R.style.SettingActivityThemeDay);
        } else {
            setTheme(R.style.SettingActivityThemeNight);
        }
        super.onCreate(savedInstanceState);
        // readIntentData must precede initViews, whose adapter is given videoList; showFirstVideo
        // then needs the adapter and videoHelper that initViews creates.
        readIntentData();
        initViews();
        // Resets the static full-screen flag of IfengVideoView before this screen shows its
        // content.
        IfengVideoView.isFullScreen = false;
        setContentView(rootView);
        showFirstVideo();
        sendPageStatistic();
    }

    private void readIntentData() {
        // The extra is cast unchecked; a missing list or one with fewer than three items is
        // replaced wholesale by the built-in channels, so afterwards the list always has at least
        // three entries.
        videoList = (ArrayList<VideoListItem>) getIntent().getSerializableExtra("livedata");
        if (null == videoList || videoList.size() < 3) {
            loadDefaultVideos();
        }
        pageId = StatisticUtil.SpecialPageId.video_info.toString();
        // pageRef is the referring page id from the intent, sent with the page statistic; it may
        // be null.
        pageRef = getIntent().getStringExtra("ifeng.page.attribute.ref");
    }

    /**
     * Builds the three fallback channels, each with a statistic id, a title and a live stream URL
     * from AppConfig; the add order fixes list positions 0, 1 and 2.
     */
    private void loadDefaultVideos() {
        videoList = new ArrayList<>();

        VideoListItem videoListItem = new VideoListItem();
        videoListItem.setStatisticId(StatisticUtil.SpecialPageId.video_info.toString());
        videoListItem.setTitle("info");
        videoListItem.getMemberItem().setVideo(AppConfig.liveInfoUrl);
        videoList.add(videoListItem);

        VideoListItem videoListItem2 = new VideoListItem();
        videoListItem2.setStatisticId(StatisticUtil.SpecialPageId.video_hongkong.toString());
        videoListItem2.setTitle("hongkong");
        videoListItem2.getMemberItem().setVideo(AppConfig.liveHongkongUrl);
        videoList.add(videoListItem2);


        VideoListItem videoListItem3 = new VideoListItem();
        videoListItem3.setStatisticId(StatisticUtil.SpecialPageId.video_chinese.toString());
        videoListItem3.setTitle("chinese");
        videoListItem3.getMemberItem().setVideo(AppConfig.liveChineseUrl);
        videoList.add(videoListItem3);
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        // Inflated with no parent and passed to setContentView later, so the views below can be
        // found before the activity has content.
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_offline, null);
        listView = rootView.findViewById(R.id.list);

        // Divider colour follows day or night mode and is drawn 1 px high.
        int dividerColorId = R.color.list_divide_line_night;
        if (AppConfig.dayMode) {
            dividerColorId = R.color.list_divide_line_day;
        }
        listView.setDivider(new ColorDrawable(getResources().getColor(dividerColorId)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(true);

        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        // Editing is removed from the toolbar, while refresh and new are hidden but keep their
        // space; the back button stays usable.
        bottomToolbar.findViewById(R.id.edit_button_wrapper).setVisibility(View.GONE);
        bottomToolbar.findViewById(R.id.refresh_button).setVisibility(View.INVISIBLE);
        bottomToolbar.findViewById(R.id.new_button).setVisibility(View.INVISIBLE);

        contentLayout = rootView.findViewById(R.id.content_container);
        playerContainer = rootView.findViewById(R.id.player);
        coverImage = rootView.findViewById(R.id.cover_image);
        fullscreenContainer = rootView.findViewById(R.id.fullscreen_container);
        // 全屏播放器大小
        VideoSizeUtil.fitPlayerSize(fullscreenContainer, this);

        backButton = bottomToolbar.findViewById(R.id.back_button);
        toolbarRightView = bottomToolbar.findViewById(R.id.refresh_button);
        listAdapter = new LiveVideoListAdapter(this, appContext);
        listAdapter.setData(videoList);
        listView.setAdapter(listAdapter);
        bindListeners();
    }

    private void showFirstVideo() {
        // Index 0 exists because readIntentData leaves at least three items.
        VideoListItem firstItem = (VideoListItem) listView.getAdapter().getItem(0);
        loadCoverImage(firstItem);
        playItemWithPrompt(firstItem);
    }

    /**
     * @category 加载监听器
     */
    private void bindListeners() {
        playerContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        toolbarRightView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The player helper is created last, from the finished root view; playback and the
        // lifecycle callbacks below depend on it.
        videoHelper = new ListVideoPlayer(this, rootView);
    }

    /**
     * 发送页面统计
     */
    private void sendPageStatistic() {
        new PageStatistic.Builder()
                .addID(pageId)
                .addRef(pageRef)
                .addType(StatisticUtil.StatisticPageType.video).builder().runStatistics();
    }

    /**
     * Marks a row as playing: selected background, playing icon and horizontal line shown, other
     * decoration hidden. applyNormalStyle reverses each of these five visibility changes and uses
     * the day or night item background.
     */
    private void applyHighlightStyle(View itemView) {
        itemView.setBackgroundColor(appContext.getResources().getColor(R.color.video_list_item_bg_selected));
        itemView.findViewById(R.id.gravity_wrapper).setVisibility(View.GONE);
        itemView.findViewById(R.id.gravity_space).setVisibility(View.GONE);
        itemView.findViewById(R.id.playing_img).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.selection_vertical_line).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.selection_horizontal_line).setVisibility(View.VISIBLE);
    }

    private void applyNormalStyle(View itemView) {
        if (AppConfig.dayMode) {
            itemView.setBackgroundColor(appContext.getResources().getColor(
                    R.color.video_item_bg));
        } else {
            itemView.setBackgroundColor(appContext.getResources().getColor(
                    R.color.video_item_bg_night));
        }
        itemView.findViewById(R.id.gravity_wrapper).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.gravity_space).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.playing_img).setVisibility(View.GONE);
        itemView.findViewById(R.id.selection_vertical_line).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.selection_horizontal_line).setVisibility(View.INVISIBLE);
    }

    public StatisticPage getStatisticPage() {
        return null;
    }

    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                goBack();
                break;
            case R.id.player://封面点击，开始播放
                // While playing, a tap on the player toggles the media controller; otherwise it
                // starts the item at selectedPosition again.
                if (videoHelper.isPlaying()) {
                    VideoItemMediaController controller = videoHelper.getMediaController();
                    if (controller != null) {
                        if (controller.isShowing()) {
                            controller.hide();
                        } else {
                            controller.show();
                        }
                    }
                } else {
                    playItemWithPrompt((VideoListItem) listAdapter.getItem(selectedPosition));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back from landscape first returns to portrait instead of leaving.
        if (null != videoHelper && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoHelper.onOrientationChanged(1);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Leaving slides this screen out to the right.
            finish();
            overridePendingTransition(R.anim.setting_activity_slide_in_from_left, R.anim.setting_activity_slide_out_to_right);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the shared StatisticUtil.isBackFromPage flag every time this activity finishes,
        // including through the back path.
        StatisticUtil.isBackFromPage = true;
    }

    private void playItemWithPrompt(final VideoListItem videoItem) {
        // On a connected non-Wi-Fi network the user must confirm first; the positive button starts
        // playback and the negative one has no listener, so cancelling does nothing. Without a
        // connection playback is still attempted and playVideo shows a toast.
        if (NetworkUtil.isConnected() && !NetworkUtil.isWifi()) {
            DialogHelper.createConfirmDialog(LiveVideoActivity.this, getResources().getString(R.string.DialogTipOfSetting), getResources().getString(R.string.cancelDownloadingTask),
                    getResources().getString(R.string.continue_next), getResources().getString(R.string.DialogTextCancel), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            startPlayback(videoItem);
                        }
                    }, null);
        } else {
            startPlayback(videoItem);
        }
    }

    private void loadCoverImage(VideoListItem item) {
        // An absent image URL becomes an empty string. The image is loaded when the photo mode is
        // VISIBLE_PATTERN or the URL is cached; otherwise the hidden-picture placeholder is shown.
        String coverUrl = "";
        if (!TextUtils.isEmpty(item.getMemberItem().getImgURL())) {
            coverUrl = item.getMemberItem().getImgURL();
        }

        if (PhotoModeUtil.getPhotoMode(this) == PhotoModeUtil.PhotoMode.VISIBLE_PATTERN
                || UrlChecker.isCached(coverUrl)) {
            ImageLoader.loadWithListener(
                    new ImageRequest(coverUrl, coverImage, Bitmap.class, 258, this),
                    new ImageLoader.DefaultImageListener(getResources().getDrawable(
                            R.drawable.refresh_button_bg_pull)));
        } else {
            coverImage.setBackgroundResource(R.drawable.photo_mode_hidepic);
        }
    }

    private void startPlayback(VideoListItem videoItem) {
        Context context = this;
        playVideo(context, videoItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the highlighted row again is ignored. Since selection is kept by view and starts
        // null, the first tap always counts, even on position 0, which then starts that channel
        // again.
        if (null == selectedItemView || selectedItemView != view) {
            if (null != selectedItemView) {
                applyNormalStyle(selectedItemView);
            }
            // Sent before the fields change, so the old position is the ref and the new one the
            // id, e.g. moving from 0 to 2 sends ref getLivePageId(0) and id getLivePageId(2).
            sendSwitchStatistic(selectedPosition, position);
            selectedItemView = view;
            selectedPosition = position;
            applyHighlightStyle(selectedItemView);
            Adapter adapter = parent.getAdapter();
            Object item = adapter.getItem(position);
            // Only VideoListItem entries start playback; the row is highlighted either way.
            if (item instanceof VideoListItem) {
                playItemWithPrompt((VideoListItem) item);
            }
        }
    }

    /**
     * 切换直播统计
     */
    private void sendSwitchStatistic(int currentPosition, int nextPosition) {
        new PageStatistic.Builder()
                .addID(StatisticUtil.getLivePageId(nextPosition))
                .addRef(StatisticUtil.getLivePageId(currentPosition))
                .addType(StatisticUtil.StatisticPageType.video)
                .builder()
                .runStatistics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null == videoHelper) {
            return;
        }
        // Resumes only when a video is on screen, passing whether it was playing at pause so a
        // paused video stays paused.
        if (this.videoHelper.isVideoShowing()) {
            this.videoHelper.resume(playedBeforePause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null == videoHelper) {
            return;
        }
        // Captured before pause() so onResume knows the state the player had before pausing.
        this.playedBeforePause = this.videoHelper.isPlaying();
        this.videoHelper.pause();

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
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; onCreate always sets videoHelper through initViews and
        // bindListeners.
        this.videoHelper.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape stretches the full-screen container to match its parent and hides the player
        // cover, list and toolbar; FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen
        // decorations. The layout params cast requires the container's parent to be a
        // RelativeLayout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullscreenContainer
                    .getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullscreenContainer.setLayoutParams(lp);
            fullscreenContainer.requestLayout();
            playerContainer.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            bottomToolbar.setVisibility(View.GONE);
        } else { // 竖屏
            // Portrait clears the flag, sizes the container with VideoSizeUtil as initViews does,
            // and shows the hidden views again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            VideoSizeUtil.fitPlayerSize(fullscreenContainer, this);
            playerContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
            contentLayout.invalidate();
        }
    }

    /***
     * @category 播放直播视频
     * @Description 请求Token
     */
    private void playVideo(final Context context, final VideoListItem videoItem) {
        // The stream URL from the item is handed to LiveTokenListener with the item and context;
        // the token request to liveTokenUrl is parsed as a String and started on the activity's
        // loader only when connected, otherwise a short toast is shown.
        final String url = videoItem.getMemberItem().getVideo();
        videoItem.getId();
        videoItem.getLivingTitle(appContext);
        if (NetworkUtil.isConnected()) {
            getLoader().startLoading(new BeanLoadTask<>(AppConfig.liveTokenUrl, new LiveTokenListener(this, url, videoItem, context),
                    String.class, ApiFactory.stringParser(), 257));
        } else {
            Toast.makeText(context, "暂时无法播放", Toast.LENGTH_SHORT).show();
        }
    }
}
