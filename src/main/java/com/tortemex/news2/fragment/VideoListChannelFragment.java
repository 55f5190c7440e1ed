/*
 * Shows one video channel as a paged list with an inline video player. The list, its adapter and
 * the player are built once in onCreate inside a RelativeLayout wrapped by a LoadableViewWrapper,
 * and onCreateView returns that same wrapper. Pages are requested through the base class loader
 * with signed URLs built from the page number and channel id. Results are stripped of untitled and
 * duplicate items, page 1 also forwards the channel's type tags to the fragment tagged "video",
 * and a failed cache load falls back to a network load. Scroll, lifecycle, visibility and network
 * callbacks move, pause, stop or notify the player.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.VideoListChannelItemBean;
import com.tortemex.news2.bean.VideoListChannelUnit;
import com.tortemex.news2.bean.VideoListChannelUnits;
import com.tortemex.news2.bean.VideoTagBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.ActionChty;
import com.tortemex.news2.util.StatisticUtil.ActionPty;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.VideoItemMediaController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.PlayCancelListener;
import unnamed.ChannelListListener;
import unnamed.PlayConfirmListener;
import unnamed.DebugLog;
import unnamed.DialogUtil;
import unnamed.HistoryBeanParser;
import unnamed.ImageRequest;
import unnamed.ListProgress;
import unnamed.ListVideoPlayer;
import unnamed.LoadableView;
import unnamed.NetworkListener;
import unnamed.ReceiverManager;
import unnamed.NetworkUtil;
import unnamed.RefreshRunnable;
import unnamed.SignUtil;
import unnamed.StopRefreshRunnable;
import unnamed.ToastUtil;
import unnamed.VideoItemListener;
import unnamed.VideoListAdapter;
import unnamed.VisibilityAwareFragment;
import unnamed.DialogHelper;

public class VideoListChannelFragment extends IfengListLoadableFragment<VideoListChannelUnits> implements AbsListView.OnScrollListener, VideoItemListener, VisibilityAwareFragment, ChannelListListener, NetworkListener {
    private Channel channel;
    /**
     * The player is built only when the activity exists at onCreate, so every use checks it for
     * null except onScroll, onPlayVideo's controller branch and onOpenVideoDetail.
     */
    public ListVideoPlayer videoPlayerManager;
    /**
     * View and list position of the item whose video was last started. onScroll follows
     * playingView, and onPlayVideo compares playingPosition to choose between starting playback
     * and toggling the controller.
     */
    public View playingView;
    RelativeLayout container;
    public int playingPosition;
    private VideoListAdapter listAdapter;
    private LoadableViewWrapper loadableWrapper;
    private ChannelList channelList;
    /**
     * The list the adapter shows, passed to it in initChannelList. Page 1 clears it, and later
     * pages are de-duplicated against it.
     */
    private ArrayList<VideoListChannelItemBean> items = new ArrayList();
    private VideoListChannelUnits units = new VideoListChannelUnits();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean firstLoad = true;
    boolean loaded = false;
    private boolean networkAvailable = false;
    private boolean refreshOnResume = true;
    /**
     * "0" or an empty id means no type filter is added to page URLs.
     */
    private String channelId = "0";
    /**
     * Captured in onPause and passed to the player's resume in onResume.
     */
    private boolean playerWasPlaying = true;

    /**
     * Static accessors giving other classes access to private members and methods of a given
     * instance.
     */
    public static ChannelList getChannelList(VideoListChannelFragment fragment) {
        return fragment.channelList;
    }

    public static String getPageUrl(VideoListChannelFragment fragment, int pageNumber) {
        return fragment.buildPageUrl(pageNumber);
    }

    public static void requestPageOf(VideoListChannelFragment fragment, int pageNumber, int action) {
        fragment.requestPage(pageNumber, action);
    }

    public static VideoListAdapter getListAdapter(VideoListChannelFragment fragment) {
        return fragment.listAdapter;
    }

    public static void loadOnlineOf(VideoListChannelFragment fragment) {
        fragment.loadOnline();
    }

    public static ArrayList getItems(VideoListChannelFragment fragment) {
        return fragment.items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel argument is required. Its id becomes the typeid filter in page URLs.
        this.channel = (Channel) getArguments().get("extra.com.ifeng.news.channel");
        this.channelId = this.channel.getJustId();
        // The whole view tree is built here rather than in onCreateView, so it outlives
        // re-creation of the fragment's view.
        initContentView();
        this.firstLoad = false;
        // Only a mobile connection at creation sets this flag. onWifiConnected later tells the
        // player about a restored network only when the flag is set.
        if (NetworkUtil.isMobileNetwork()) {
            this.networkAvailable = true;
        }
        // Unregistered in onDestroy, while the fragment still has its activity.
        ReceiverManager.getInstance(getActivity()).addNetworkListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is reused across view re-creation, so it is first detached from its previous
        // parent. Adding a view that still has a parent throws IllegalStateException.
        if (this.loadableWrapper.getParent() != null) {
            ((ViewGroup) this.loadableWrapper.getParent()).removeView(this.loadableWrapper);
        }
        return this.loadableWrapper;
    }

    public Channel getChannel() {
        return this.channel;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        this.container = new RelativeLayout(getActivity());
        // The wrapper makes the container retryable through this fragment. The channel list is
        // added to the container before the player manager receives it.
        this.loadableWrapper = new LoadableViewWrapper(getActivity(), this.container);
        this.loadableWrapper.setOnRetryListener(this);
        initChannelList(this.container);
        initPlayerManager(this.container);
    }

    private void initChannelList(RelativeLayout container) {
        this.channelList = new ChannelList(getActivity(), null, 0);
        this.channelList.setId(2131623953);
        if (getActivity() instanceof ListProgress) {
            this.channelList.setListProgress((ListProgress) getActivity());
        }
        this.channelList.setListViewListener(this);
        this.channelList.setOnScrollListener(this);
        this.channelList.setDividerHeight(0);
        // Applies the image loader configuration before the adapter and load-more view are
        // attached.
        loadChannelConfig();
        this.listAdapter = new VideoListAdapter(getActivity(), null);
        this.listAdapter.setItems(this.items);
        this.listAdapter.setVideoItemListener(this);
        this.channelList.setAdapter(this.listAdapter);
        this.channelList.setLoadMoreView(getLoadMoreView());
        this.channelList.setTriggerMode(0);
        container.addView(this.channelList, new RelativeLayout.LayoutParams(-1, -1));
    }

    private void initPlayerManager(RelativeLayout container) {
        if (getActivity() != null) {
            this.videoPlayerManager = new ListVideoPlayer(getActivity(), container);
        }
    }

    private void loadChannelConfig() {
        this.channelList.applyConfig(getActivity(), IfengNewsApp.getImageLoader());
    }

    @Override
    public LoadableView getLoadableView() {
        return this.loadableWrapper;
    }

    @Override
    public boolean loadPage(int pageNo, int firstIndex) {
        // Action defaults to 259. For the channel whose name equals the fixed literal, while the
        // static auto-play flag is on, the flag is cleared once, the name is recorded, and 259 is
        // kept even for page 1. Otherwise a page-1 load with caching uses 256. Returns false after
        // starting the request.
        int action = 259;
        super.loadPage(pageNo, firstIndex);
        this.isLoadingPage = true;
        if (IfengVideoFragment.autoPlayEnabled && "精选".equals(this.channel.getChannelName())) {
            IfengVideoFragment.autoPlayEnabled = false;
            IfengVideoFragment.loadedChannelNames.add(this.channel.getChannelName());
        } else if (pageNo == 1 && this.useCache) {
            action = 256;
        }
        requestPage(pageNo, action);
        reportStatistic(true);
        return false;
    }

    private void requestPage(int pageNo, int action) {
        String url = buildPageUrl(pageNo);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:pageNo=" + pageNo + "?page=" + pageNo);
        }
        // Passes useCache and the chosen action so that onLoadFail can recognise a failed cache
        // load by its load type.
        getLoader().startLoading(new ImageRequest(url, this, VideoListChannelUnits.class, createResponseClass(), this.useCache, action, true).setTag(this.requestTag));
    }

    private String buildPageUrl(int pageNumber) {
        // Example: page 2 and channelId "12" give videoListUrl +
        // "?page=2&listtype=list&typeid=12", which is then signed. Page 1 with id "0" gives just
        // videoListUrl + "?page=1".
        String pageUrl = AppConfig.videoListUrl + "?page=" + pageNumber;
        if (!(TextUtils.isEmpty(this.channelId) || "0".equals(this.channelId))) {
            pageUrl = pageUrl + "&listtype=list" + "&typeid=" + this.channelId;
        }
        String url = SignUtil.sign(pageUrl);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "getParams:" + url);
        }
        return url;
    }

    private HistoryBeanParser<VideoListChannelUnits> createResponseClass() {
        return ApiFactory.videoListParser();
    }

    @Override
    public void onRefresh() {
        String url = buildPageUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "onRefresh:");
        }
        // Decides from the age of the cached first page. An expired cache triggers a network load
        // and a manual refresh statistic.
        if (IfengNewsApp.getInstance().getCacheManager().getFileCache().isExpired(url, AppConfig.cacheExpireTime)) {
            loadOnline();
            reportStatistic(false);
            return;
        }
        // A fresh cache only ends the pull-to-refresh after 500 ms, without loading.
        this.mainHandler.postDelayed(new StopRefreshRunnable(this), 500);
    }

    @Override
    public void onRefreshRequested(boolean clickRefresh) {
        // Playback stops at once, and the refresh itself starts 300 ms later on the main thread.
        if (this.videoPlayerManager != null) {
            this.videoPlayerManager.stop();
        }
        this.mainHandler.postDelayed(new RefreshRunnable(this, clickRefresh), 300);
    }

    private void loadOnline() {
        // Resets the base class load state first, then always requests page 1 with caching off and
        // action 257.
        resetLoadState();
        String url = buildPageUrl(1);
        if (DebugLog.enabled) {
            DebugLog.debug(this, "loadOnline:" + url);
        }
        getLoader().startLoading(new ImageRequest(url, this, VideoListChannelUnits.class, createResponseClass(), false, 257).setTag(this.requestTag));
    }

    @Override
    public void onPostExecute(ImageRequest<?, ?, VideoListChannelUnits> request) {
        // Only results with source 513 are processed. Results from any other source are dropped
        // here without calling the base class.
        if (request.getSource() == 513) {
            this.units = request.getResult();
            // A null result stays null and the base class is not called.
            if (this.units == null) {
                request.setResult(null);
                return;
            }
            // Untitled entries are removed first, so a page containing only untitled items ends up
            // with a null result. The first unit is assumed to exist.
            removeEmptyItems(((VideoListChannelUnit) this.units.get(0)).getItem());
            if (((VideoListChannelUnit) this.units.get(0)).getItem().size() == 0 && ((VideoListChannelUnit) this.units.get(0)).getItem().size() < 1) {
                request.setResult(null);
            } else {
                super.onPostExecute(request);
            }
        }
    }

    // Drops new items that have no document id or are already in the list.
    private void removeDuplicateItems(ArrayList<VideoListChannelItemBean> newItems, ArrayList<VideoListChannelItemBean> items) {
        // Example: existing ids [a, b] and new ids [b, null, c] leave only c. Removing at i
        // without advancing keeps the index on the element that shifted into place.
        List<String> ids = new ArrayList();
        Iterator<VideoListChannelItemBean> it = items.iterator();
        while (it.hasNext()) {
            ids.add(it.next().getDocumentId());
        }
        int i = 0;
        while (i < newItems.size()) {
            if (!TextUtils.isEmpty(newItems.get(i).getDocumentId()) && !ids.contains(newItems.get(i).getDocumentId())) {
                i++;
            } else {
                newItems.remove(i);
            }
        }
    }

    private void removeEmptyItems(List<VideoListChannelItemBean> newItems) {
        Iterator<VideoListChannelItemBean> it = newItems.iterator();
        while (it.hasNext()) {
            VideoListChannelItemBean item = it.next();
            // Null items and items with an empty title are removed through the iterator, which
            // avoids ConcurrentModificationException.
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                it.remove();
            }
        }
    }

    private int parsePageNumber(String url) {
        // Throws when the "page" parameter is missing or not a number, because Integer.parseInt
        // rejects null and non-digits.
        return Integer.parseInt(Uri.parse(url).getQueryParameter("page"));
    }

    @Override
    public void onLoadComplete(ImageRequest<?, ?, VideoListChannelUnits> request) {
        // Late results after the fragment is detached are ignored entirely.
        if (isAdded() && getActivity() != null) {
            int pageNumber;
            try {
                pageNumber = parsePageNumber(request.getParam().toString());
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable URL is treated as page 1, so the result replaces the list instead
                // of being de-duplicated.
                pageNumber = 1;
            }
            this.units = request.getResult();
            if (pageNumber > 1) {
                // Later pages drop items already shown or lacking a document id before the base
                // class handles them.
                removeDuplicateItems(((VideoListChannelUnit) this.units.get(0)).getItem(), this.items);
            }
            if (pageNumber == 1) {
                ArrayList<VideoTagBean> typeList = ((VideoListChannelUnit) this.units.get(0)).getTypes();
                if (!(typeList == null || typeList.isEmpty())) {
                    // Invalid tags are removed before the list is handed to the video fragment.
                    removeInvalidTags(typeList);
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("video");
                    if (fragment instanceof IfengVideoFragment) {
                        ((IfengVideoFragment) fragment).updateChannels(typeList);
                    }
                }
                this.channelList.setHasMore(this.hasMorePages);
                // Page 1 clears the shown list before the base class handles the result, stops the
                // refresh spinner and resets load state.
                this.items.clear();
                this.channelList.setRefreshTime(AppConfig.getRefreshTime());
                this.channelList.stopRefresh();
                resetLoadState();
            }
            super.onLoadComplete(request);
        }
    }

    @Override
    public void onLoadFail(ImageRequest<?, ?, VideoListChannelUnits> request) {
        if (isAdded()) {
            // Anything other than a failed cache load (type 256 with caching on) gets the base
            // failure handling and stops refreshing.
            if (!this.useCache || request.getLoadType() != 256) {
                super.onLoadFail(request);
                this.channelList.stopRefresh();
                return;
            }
            // A failed cache load is retried from the network, and the page stays marked as
            // loading.
            this.isLoadingPage = true;
            loadOnline();
        }
    }

    private void removeInvalidTags(ArrayList<VideoTagBean> typeList) {
        Iterator<VideoTagBean> it = typeList.iterator();
        while (it.hasNext()) {
            VideoTagBean tag = it.next();
            // Tags need an id and a name. Null and incomplete entries are removed.
            if (tag == null || TextUtils.isEmpty(tag.getId()) || TextUtils.isEmpty(tag.getName())) {
                it.remove();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.playingView != null) {
            // Only a playing view tagged "ancher" is followed. The player moves to that view's
            // offset plus its parent's offset. Any other tag, or none, stops playback and forgets
            // the view.
            if (this.playingView.getTag() == null || !this.playingView.getTag().equals("ancher")) {
                this.videoPlayerManager.stop();
                this.playingView = null;
            } else {
                this.videoPlayerManager.moveTo(this.playingView.getLeft() + ((View) this.playingView.getParent()).getLeft(), this.playingView.getTop() + ((View) this.playingView.getParent()).getTop());
            }
        }
        // Counts two list rows per page using integer division. For example, first visible rows
        // 0–1 give page 1, and row 5 gives page 3.
        currentPage = (firstVisibleItem / 2) + 1;
        StatisticUtil.recordPagePosition(StatisticUtil.StatisticPageType.chvideo.toString(), currentPage);
    }

    @Override
    public Class<VideoListChannelUnits> getGenericType() {
        return null;
    }

    @Override
    public void onPause() {
        if (this.videoPlayerManager != null) {
            // Remembers whether the player was running so onResume restores the same state.
            this.playerWasPlaying = this.videoPlayerManager.isPlaying();
            this.videoPlayerManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.videoPlayerManager != null) {
            this.videoPlayerManager.resume(this.playerWasPlaying);
        }
        super.onResume();
    }

    @Override
    public void onPlayVideo(View playView, String type, int position) {
        // A tap on the item that is already showing video toggles the media controller. Any other
        // tap tries to start playback.
        if (this.videoPlayerManager == null || !this.videoPlayerManager.isVideoShowing() || this.playingPosition != position) {
            if (!NetworkUtil.isConnected()) {
                ToastUtil.getInstance(getActivity()).show(2130839223, 2131165524, 2131165523);
            } else if (NetworkUtil.getNetworkType() == 2 || NetworkUtil.getNetworkType() == 3 || NetworkUtil.getNetworkType() == 4) {
                if (ListVideoPlayer.allowMobileNetworkPlay) {
                    new ToastUtil(getActivity()).show(2131165877);
                    this.playingView = playView;
                    this.playingPosition = position;
                    String documentId = this.items.get(position).getDocumentId();
                    if (this.videoPlayerManager != null) {
                        this.videoPlayerManager.play(type, this.playingView, documentId, StatisticUtil.StatisticPageType.chvideo.toString());
                    }
                } else {
                    DialogHelper.createConfirmDialog(getActivity(), getActivity().getResources().getString(2131165873), getActivity().getResources().getString(2131165870), getActivity().getResources().getString(2131165872), getActivity().getResources().getString(2131165869), new PlayConfirmListener(this, playView, position, type), new PlayCancelListener(this));
                }
            } else {
                // Any other connected network type starts playback at once.
                this.playingView = playView;
                this.playingPosition = position;
                String documentId = this.items.get(position).getDocumentId();
                if (this.videoPlayerManager != null) {
                    this.videoPlayerManager.play(type, this.playingView, documentId, StatisticUtil.StatisticPageType.chvideo.toString());
                }
            }
        } else {
            VideoItemMediaController controller = this.videoPlayerManager.getMediaController();
            if (controller != null) {
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        }
    }

    @Override
    public void onOpenVideoDetail(Intent intent, VideoListChannelItemBean itemBean) {
        Bundle bundle = intent.getExtras();
        // getExtras returns a copy, so the playback position and video URL are written back with
        // putExtras. The player is stopped before the detail screen starts.
        bundle.putInt("extra.com.ifeng.news2.video.current.position", this.videoPlayerManager.videoView.getCurrentPosition());
        bundle.putString("extra.com.ifeng.news2.video.url", itemBean.getVideo_url());
        intent.putExtras(bundle);
        this.videoPlayerManager.stop();
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing user visibility, being hidden or a hidden tab each stop the player.
        if (!isVisibleToUser && this.videoPlayerManager != null) {
            this.videoPlayerManager.stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && this.videoPlayerManager != null) {
            this.videoPlayerManager.stop();
        }
    }

    @Override
    public void onTabHidden(boolean hidden) {
        if (hidden && this.videoPlayerManager != null) {
            this.videoPlayerManager.stop();
        }
    }

    @Override
    public void onMobileConnected(NetworkInfo networkInfo) {
        // A mobile connection sets the flag and notifies the player. A later Wi-Fi connection
        // calls onNetworkRestored only after this flag is set.
        this.networkAvailable = true;
        if (this.videoPlayerManager != null) {
            this.videoPlayerManager.onNetworkChanged(true);
        }
    }

    @Override
    public void onWifiConnected(NetworkInfo networkInfo) {
        if (this.networkAvailable && this.videoPlayerManager != null) {
            this.videoPlayerManager.onNetworkRestored();
        }
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
    }

    @Override
    public void onDestroy() {
        // Destroys the player, unregisters the network listener while the activity is still
        // available, and releases the list before the base class is destroyed.
        if (this.videoPlayerManager != null) {
            this.videoPlayerManager.destroy();
        }
        if (getActivity() != null) {
            ReceiverManager.getInstance(getActivity()).removeNetworkListener(this);
        }
        if (this.channelList != null) {
            this.channelList.release();
        }
        super.onDestroy();
    }

    public void updatePlayPosition(int lastPosition) {
        if (isAdded() && this.videoPlayerManager != null) {
            this.videoPlayerManager.updatePosition(lastPosition);
        }
    }

    @Override
    public void savePosition() {
        int index = this.channelList.getFirstVisiblePosition();
        // Stores the first visible row as a string under the channel key. For example, row 7 is
        // stored as "7".
        AppConfig.listPositions.put(getChannelKey(), "" + index);
        this.channelList.stopScrolling();
    }

    @Override
    public void restorePosition() {
        String pos = AppConfig.listPositions.get(getChannelKey());
        if (!TextUtils.isEmpty(pos)) {
            // Restores the stored row once, then removes the entry so the next restore does
            // nothing.
            this.channelList.setSelection(Integer.parseInt(pos));
            AppConfig.listPositions.remove(getChannelKey());
        }
    }

    @Override
    public void reportStatistic(boolean isAuto) {
        // Uses a temporary Channel whose statistic is "chvideo". loadPage passes true (auto), and
        // an expired-cache refresh passes false (active).
        Channel channel = new Channel();
        channel.setStatistic("chvideo");
        if (isAuto) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }
}
