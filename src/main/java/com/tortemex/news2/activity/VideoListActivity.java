/*
 * Lists the videos of one video type page by page and plays a chosen video inline over the list.
 * The type id and name come from the launching intent's extras, which override any saved values.
 * loadPage sends a signed request for each page, and postExecut drops untitled items and rejects
 * pages that end up empty; the page manager's data listener appends each delivered list to items.
 * One ListVideoPlayer is built on the container that holds the list. onScroll moves the player
 * with the playing row and stops it when the row no longer carries the anchor tag, and lifecycle
 * callbacks pause, resume and release it. Network events and orientation changes are passed to the
 * player, and landscape hides the top bar and turns off swipe-to-close.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengListLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.VideoListChannelItemBean;
import com.tortemex.news2.bean.VideoListChannelUnits;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PlayConfirmListener;
import unnamed.PlayCancelListener;
import unnamed.VideoListAdapter;
import unnamed.VideoItemListener;
import unnamed.DialogUtil;
import unnamed.SignUtil;
import unnamed.ListVideoPlayer;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;
import unnamed.LoadStateView;
import unnamed.ReceiverManager;
import unnamed.NetworkListener;
import unnamed.SwipeBackHelper;
import unnamed.OnPageCloseListener;
import unnamed.ToastUtil;
import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.DialogHelper;

/**
 * 视频频道栏目列表页
 */
public class VideoListActivity extends IfengListLoadableActivity<VideoListChannelUnits> implements
            AbsListView.OnScrollListener, VideoItemListener, NetworkListener, OnPageCloseListener{

    /**
     * Hidden in landscape by onConfigurationChanged.
     */
    private IfengTop topBar;
    /**
     * Holds channelList and is passed to videoPlayer's constructor; loadableWrapper wraps it in
     * turn.
     */
    private RelativeLayout container;
    private LoadableViewWrapper loadableWrapper;
    private VideoListAdapter channelAdapter;
    private LinearLayout rootLayout;
    
    private ChannelList channelList;
    // 视频播放
    private ListVideoPlayer videoPlayer;
    /**
     * Together with playingView, records the row whose video was last started. onPlayVideo
     * compares this index to detect a repeat tap, and onScroll follows the view until it is set
     * back to null.
     */
    private int playingPosition; //播放位置的索引
    private View playingView; // 要播放视频视图
    /**
     * Saved from isPlaying in onPause and passed to resume in onResume; it is true before the
     * first pause.
     */
    private boolean playWhenResumed = true;//默认播放
    /**
     * Set from NetworkUtil at registration and by onConnected. onDisconnected leaves it unchanged,
     * so once true it stays true.
     */
    private boolean networkAvailable; //网络是否可用
    /**
     * True while the configuration is landscape; dispatchTouchEvent then skips the swipe helper.
     */
    private boolean isLandscape = false;

    private String videoTypeId;
    private String videoTypeName;

    private SwipeBackHelper gestureDetector;
    
    /**
     * Shared with channelAdapter. Pages are appended to it by the page manager's data listener,
     * and onPlayVideo reads it by the adapter's position.
     */
    private ArrayList<VideoListChannelItemBean> items = new ArrayList<VideoListChannelItemBean>();

    /**
     * 跳入视频列表页面
     *
     * @param from
     * @param videoTypeId
     * @param videoTypeName
     */
    public static void launch(Context from, String videoTypeId, String videoTypeName) {
        // Both values travel in the extras bundle under video_type_id and video_type_name, which
        // readIntentExtras reads back.
        final Intent intent = new Intent(from, VideoListActivity.class);
        final Bundle args = new Bundle();
        args.putString("video_type_id", videoTypeId);
        args.putString("video_type_name", videoTypeName);
        intent.putExtras(args);
        from.startActivity(intent);

        // The slide-in animation is applied only when the caller is an Activity.
        if (from instanceof Activity) {
            ((Activity) from).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
        }
    }
    
    /**
     * @param position the playingPosition to set
     */
    public static int setPlayingPosition(VideoListActivity activity, int position) {
        // These static setters and getters give code outside the class access to the playing
        // state; getItems returns the live list, with a raw type.
        activity.playingPosition = position;
        return position;
    }
    /**
     * @param view the playingView to set
     */
    public static View setPlayingView(VideoListActivity activity, View view) {
        activity.playingView = view;
        return view;
    }
    
    
    /**
     * @return the items
     */
    public static ArrayList getItems(VideoListActivity activity) {
        return activity.items;
    }

    /**
     * @return the videoPlayer
     */
    public static ListVideoPlayer getVideoPlayer(VideoListActivity activity) {
        return activity.videoPlayer;
    }
    
    /**
     * @return the playingView
     */
    public static View getPlayingView(VideoListActivity activity) {
        return activity.playingView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are read first, but readIntentExtras then overwrites both whenever the
        // intent has extras, with null for any key it lacks.
        if(savedInstanceState!=null){
            videoTypeId = savedInstanceState.getString("video_type_id");
            videoTypeName = savedInstanceState.getString("video_type_name");
        }

        readIntentExtras();
        // Must follow the reads above, since the top bar shows videoTypeName.
        initLayout();
        // 注册网络相关接收者
        registerNetworkListener();

    }

    private void registerNetworkListener() {
        // The initial state is captured before registering, so a later onStateChanged is
        // forwarded only after a connection has been seen.
        networkAvailable = NetworkUtil.isConnected();
        ReceiverManager.getInstance(context).addNetworkListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore the type when the intent has no extras.
        super.onSaveInstanceState(outState);
        outState.putString("video_type_id", videoTypeId);
        outState.putString("video_type_name", videoTypeName);
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.resume(playWhenResumed);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoPlayer != null) {
            // Records whether the video was playing before pausing, so onResume can pass that to
            // resume.
            playWhenResumed = videoPlayer.isPlaying();
            videoPlayer.pause();
        }

        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // finish is also called explicitly after super.onBackPressed, so its flag and exit
        // animation run on back.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        // Undoes the registration made in onCreate, after the player has been released.
        ReceiverManager.getInstance(context).removeNetworkListener(this);
        super.onDestroy();
    }

    /**
     * 读取跳转参数
     */
    private void readIntentExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            videoTypeId = args.getString("video_type_id");
            videoTypeName = args.getString("video_type_name");
        }

    }

    /**
     * 初始化布局与组件
     */
    private void initLayout() {
        // Inflated without a parent and set as the content view at the end of this method.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_list_main, null);

        // init topbar
        topBar = rootLayout.findViewById(R.id.video_list_top);
        topBar.setTextContent(videoTypeName);

        // init videoItemList
        initChannelList();

        // init videoPlayer
        container = new RelativeLayout(context);
        // The list fills the container, and the same container is then handed to the player.
        container.addView(channelList, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoPlayer = new ListVideoPlayer(context, container);

        // init loadableWrapper
        loadableWrapper = new LoadableViewWrapper(context, container);
        loadableWrapper.setOnRetryListener(VideoListActivity.this);
        rootLayout.addView(loadableWrapper,
                    new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));

        gestureDetector = SwipeBackHelper.create(this);
        setContentView(rootLayout);
    }

    private void initChannelList() {
        channelList = new ChannelList(context, null);
        channelList.setId(R.id.vd_listview);

        // With pull-to-refresh off, new data arrives only by paging. Scroll events go to onScroll
        // to move the player.
        channelList.setPullRefreshEnable(false);
        channelList.setOnScrollListener(this);
        channelList.setDivider(null);
        channelAdapter = new VideoListAdapter(context, null);
        channelAdapter.setItems(items);
        channelAdapter.setVideoItemListener(this);
        channelList.setAdapter(channelAdapter);
        channelList.setPageManager(getPageManager());
        // Each page the pager loads is appended to the list.
        getPageManager().setDataListener(data -> {
            // The delivered object is cast to a list of item beans without a type check.
            items.addAll((List<VideoListChannelItemBean>) data);
            channelAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 网络请求回调 请求列表数据
     */
    @Override
    public boolean loadPage(int page, int refreshType) {
        // Every call sends a request for the given page, and false is always returned.
        super.loadPage(page, refreshType);
        requestVideoList(page);
        return false;
    }

    /**
     * 加载视频列表
     * 
     * @param page
     */
    private void requestVideoList(int page) {
        final String url = buildVideoListUrl(page);
        // Only page 1 is marked cacheable.
        boolean cacheAble = page == 1 ? true : false; // 只有是请求首页才缓存
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<>(
                    url, this, VideoListChannelUnits.class, ApiFactory.getVideoListParser(), cacheAble,
                    259).setPriority(Request.Priority.NORMAL));
    }

    /**
     * 视频列表 数据
     * 
     * @param page
     * @return
     */
    private String buildVideoListUrl(int page) {
        // Example: page 3 gives VIDEO_LIST_URL + ?page=3&listtype=list&typeid=<videoTypeId>, which
        // SignUtil.sign then signs.
        StringBuffer sb = new StringBuffer(AppConfig.VIDEO_LIST_URL);
        sb.append("?page=").append(page).append("&listtype=list").append("&typeid=")
                    .append(videoTypeId);

        return SignUtil.sign(sb.toString());
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, VideoListChannelUnits> request) {
        VideoListChannelUnits result = request.getResult();
        // Only the first unit's item list is used. A missing result, first unit or item list
        // clears the result and skips super.postExecut.
        if (result == null || result.isEmpty() || result.get(0) == null
                    || result.get(0).getItem() == null) {
            request.setResult(null);
            return;
        }

        // Example: items [titled, untitled, null] keep only the titled one. A page with only
        // untitled items is cleared, like an empty one.
        removeUntitledItems(result.get(0).getItem());
        if (result.get(0).getItem().isEmpty()) {
            request.setResult(null);
            return;
        }
        super.postExecut(request);
    }

    /**
     * loadComplete and loadFail add nothing and leave everything to the base class.
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, VideoListChannelUnits> request) {
        super.loadComplete(request);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, VideoListChannelUnits> request) {
        super.loadFail(request);
    }

    /**
     * Works on the list passed in, whose name hides the items field. Removing through the iterator
     * avoids a ConcurrentModificationException during the loop.
     */
    private void removeUntitledItems(List<VideoListChannelItemBean> items) {
        for (Iterator<VideoListChannelItemBean> iterator = items.iterator(); iterator.hasNext();) {
            VideoListChannelItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        // Runs on every scroll and does nothing until a video has been started.
        if (playingView != null) {
            // The tag must equal "ancher" exactly. Any other tag, or a null tag, stops the player
            // and clears playingView, so later scrolls do nothing.
            if (playingView.getTag() != null && playingView.getTag().equals("ancher")) {
                // The player's position is the row's offset in its parent plus the parent's offset
                // in the list. Example: parent top 300 and row top 20 move the player to top 320.
                final int left = playingView.getLeft()
                            + ((View) playingView.getParent()).getLeft();
                final int top = ((View) playingView.getParent()).getTop()
                            + playingView.getTop();
                videoPlayer.moveTo(left, top);
            } else {
                videoPlayer.stop();
                playingView = null;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onPlayVideo(final View view, final String foxPlayPath, final int position) {

        // A tap on the row already showing its video only toggles the media controller; it returns
        // without replaying.
        if (videoPlayer != null && videoPlayer.isVideoShowing() && playingPosition == position) {
            VideoItemMediaController controller = videoPlayer.getMediaController();
            if (controller != null) {
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
            return;
        }

        // 无网络连接时，无法播放
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(context).show(R.drawable.ic_toast_no_network, R.string.no_network,
                        R.string.no_network_video2);
            return;
        }

        // 网络类型不是2、3、4时直接播放
        if (NetworkUtil.getNetworkType() != 2 && NetworkUtil.getNetworkType() != 3
                    && NetworkUtil.getNetworkType() != 4) {
            // playingView and playingPosition are set before play, so onScroll and repeat taps
            // refer to this row; position must be a valid index into items.
            playingView = view;
            playingPosition = position;
            final String id = items.get(position).getDocumentId();
            // 调用videoPlayer
            if (videoPlayer != null) {
                videoPlayer.play(foxPlayPath, playingView, id, "");
            }
        } else if (ListVideoPlayer.allowMobileNetworkPlay) {
            // 非首次播放
            new ToastUtil(context).show(R.string.video_toast_play_net);
            playingView = view;
            playingPosition = position;
            final String id = items.get(position).getDocumentId();
            // 调用videoPlayer
            if (videoPlayer != null) {
                videoPlayer.play(foxPlayPath, playingView, id, "");
            }
        } else {
            // Otherwise playback waits on a confirm dialog. PlayConfirmListener gets the view,
            // position and path it needs to start playback, and PlayCancelListener gets this
            // activity.
            DialogHelper.createConfirmDialog(context, context.getResources().getString(R.string.mobile_network_dialog_title), context.getResources()
                        .getString(R.string.confirm_to_play), context.getResources().getString(
                        R.string.cancel), context.getResources().getString(R.string.confirm),
                        new PlayConfirmListener(this, view, position, foxPlayPath),
                        new PlayCancelListener(this));
        }

    }

    @Override
    public void onOpenVideoDetail(Intent newIntent, VideoListChannelItemBean currentVideoBean) {

        // The playback position and video URL are added to newIntent's extras and written back
        // with putExtras; newIntent must already carry extras, or args is null.
        final Bundle args = newIntent.getExtras();
        args.putInt("extra.com.ifeng.news2.video.current.position", videoPlayer.videoView.getCurrentPosition());
        args.putString("extra.com.ifeng.news2.video.url", currentVideoBean.getVideo_url());
        newIntent.putExtras(args);

        // The inline player is stopped before the detail page starts.
        videoPlayer.stop();

        startActivity(newIntent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the top bar and sets fullscreen; any other orientation restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            topBar.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            isLandscape = false;
            topBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_UP is consumed, and only while the requested orientation is
        // landscape. In that case it requests portrait, tells the player and keeps the page open.
        // ACTION_DOWN still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // 横屏时返回键先切回竖屏
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            ) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (videoPlayer != null) {
                        videoPlayer.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        // onConnected always notifies the player; onStateChanged calls onNetworkRestored only once
        // networkAvailable is true.
        networkAvailable = true;
        if (videoPlayer != null) {
            videoPlayer.onNetworkChanged(true);
        }
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {
        if (networkAvailable && videoPlayer != null) {
            videoPlayer.onNetworkRestored();
        }
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {

    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    // 滑动关闭
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape the swipe helper is bypassed, so swipe-to-close works only in portrait. In
        // portrait, an event the helper consumes never reaches the views.
        return isLandscape?super.dispatchTouchEvent(ev):(gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev));
    }

    @Override
    public void onPageClose(int closeType) {
        // Only closeType 2 closes the page, by calling finish directly.
        if (closeType == 2) {
            finish();
        }
        
    }

    @Override
    public void finish() {
        // The flag is set before super.finish, and the exit animation is set right after it.
        StatisticUtil.videoListPageFinished = true;
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
