/*
 * Shows one news channel as a pull-to-refresh RecyclerView list, builds each list request URL from
 * the channel's api and a page number, and turns every response into rows, header views, ads and
 * auto-played videos. Requests start from loadOnline, doLoading or refreshIfNeeded; postExecut
 * filters the parsed ChannelListUnits and sets the result to null when nothing usable is left, and
 * loadComplete or loadFail then update the headers, adapter, footer and refresh tip. The
 * channelListUnits field is overwritten by each response and is read again by findListUnit for the
 * particle and lower-right bubble ads. The video player calls back through the
 * VideoListController2 methods to advance playback, insert a related video and show the
 * full-length banner, while mainHandler and delayHandler run the delayed auto-play, tip hiding and
 * ad animation steps. Most views and adapters are built in initViews, which dereferences the
 * channel that onCreate reads from the arguments.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import unnamed.ResponseParsers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.SplashActivity;
import com.tortemex.news2.adapter.TwoSesAdapter;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.FastMessageHeader;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.channel.header.NormalHeadView;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.IfengAdsLayout;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.TopBarHidePlaceHolder;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BlockHeaderLoader;
import unnamed.ChannelItemRenderUtil;
import unnamed.FinanceHeaderLoader;
import unnamed.HkStockHeaderLoader;
import unnamed.SubscribeDataLoader;
import unnamed.HeaderAdapter;
import unnamed.FinanceHeaderAdapter;
import unnamed.LocalAdHeaderAdapter;
import unnamed.StockHeaderAdapter;
import unnamed.ChannelVideoPlayer;
import unnamed.VideoListController2;
import unnamed.ChannelCardBase;
import unnamed.ModuleDataUtils;
import unnamed.AdDisplayLimiter;
import unnamed.ChannelListFilter;
import unnamed.EventManager;
import unnamed.VideoUtils;
import unnamed.AdConverter;
import unnamed.AdDownloadManager;
import unnamed.ChannelFragmentFactory;
import unnamed.DeviceInfoUtils;
import unnamed.ActivityHook;
import unnamed.CollectionUtils;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.PageNumberParser;
import unnamed.UrlBuilder;
import unnamed.ActivityStack;
import unnamed.ActivityStateUtil;
import unnamed.UserReadRecord;
import unnamed.ThemeUtil2;
import unnamed.LineStyleMapper;
import unnamed.LineThemeHelper;
import unnamed.ListUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.NetworkUtils;
import unnamed.PageManager;
import unnamed.BeanRequest;
import unnamed.BeanLoadCallback;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.Logger;
import unnamed.DeviceUtil;
import unnamed.PullDownHelper;
import unnamed.UrlConstants;
import unnamed.SplashAnimManager;

/**
 * 普通频道页
 */
@NBSInstrumented
public class NormalChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements VideoListController2,
        ActivityHook, IfengAdsLayout.OnContentClickListener, PullRefreshRecyclerView.ListViewListener,
        RecyclerOnItemClickListener.OnItemClickListener {

    private final static String logTag = "NormalChannelFragment";
    /**
     * Static, so every instance of this fragment shares it; getFirstVisible counts it down from 1
     * to 0.
     */
    protected static int remainingPrefetchPages = 1;
    /**
     * Static counter that getLastVisible returns and then increments, shared across all instances.
     */
    protected static int nextPageNumber = 1;
    /**
     * 列表页广告
     */
    IfengAdsLayout adsLayout;
    /**
     * 频道广告
     */
    private ChannelItemBean downAdBean;
    /**
     * Loading info taken from unit 0 of a source-513 response in postExecut; showChannelBean shows
     * it only on the sy channel.
     */
    private ChannelItemBean loadingInfoBean;
    /*
     * 内容为空时的加载页面
     */
    private LoadingOrRetryView loadStateView;
    /**
     * Read from the fragment arguments in onCreate; initViews and most later methods call methods
     * on it without a null check.
     */
    Channel channel;
    /*
     * 2ses专用adapter
     */
    private TwoSesAdapter twoSesAdapter;
    /**
     * Inflated only for the twoses channel in initSpecialHeaders; loadComplete may remove and
     * re-add it to move it to the end of the header list.
     */
    private RelativeLayout twoSesHeaderLayout;
    /**
     * Becomes true on the first onRefresh or the first loadPage beyond page 1, and at that moment
     * sets IfengNewsFragment.sChannelSwitching; nothing here sets it back to false.
     */
    private boolean hasRefreshed = false;
    /**
     * Starts true once initAdapters adds the slide view; loadComplete compares it with each page-1
     * response so the slide view's header flag changes only when the head state flips.
     */
    private boolean headViewAdded = false;
    /**
     * Holds the last response's units; postExecut and loadComplete both overwrite it, and
     * findListUnit reads it for the ad views.
     */
    private ChannelListUnits channelListUnits = new ChannelListUnits();
    /**
     * Parcelable arguments read in onCreate and passed to guideHeadView.show with the page-1
     * prompt message.
     */
    private Args channelArgs;
    /**
     * The same list instance is handed to LocalAdHeaderAdapter.setAds for local channels; no code
     * here adds to it.
     */
    private List<AdMaterial> adMaterials = new ArrayList<>();
    /**
     * The same list instance is handed to StockHeaderAdapter.setStocks for block and hkstocks
     * channels.
     */
    private ArrayList<Stock> stocks = new ArrayList<>();
    /**
     * Main-looper handler for the refresh-tip hide, the delayed redraw and the post-load ad
     * animation; onDestroy drops its posts and sets it to null.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 列表页
     */
    ChannelRecyclerList recyclerList;
    private ChannelRecyclerAdapter channelAdapter;
    /**
     * Maps an adapter position to the height and top its view had when it was last the first
     * visible child; computeScrollDistance sums these.
     */
    SparseArray scrollOffsets = new SparseArray(0);
    /**
     * First visible adapter position, updated on every onScrolled call and read by
     * computeScrollDistance.
     */
    int currentFirstPosition = 0;
    /**
     * Prepared before each pull-down with showIconDownParticleAd as its callback, and cancelled in
     * pauseAds, setUserVisibleHint and onDestroy.
     */
    private PullDownHelper refreshHelper = new PullDownHelper();
    private View headView;
    /**
     * fragment onPause时为true,onResume时为false
     */
    private boolean paused = false;
    private SplashAnimManager adManager;
    /**
     * True when the last response's listConfig.forbidDown equals "1"; it turns pull-to-refresh off
     * and keeps refreshIfNeeded from starting the refresh animation.
     */
    private boolean forbidPullDown = false;
    private IfengSlideView slideView;
    /**
     * 地域频道的标题栏
     */
    private View regionView;
    private RecyclerOnItemClickListener itemClickListener;
    /**
     * Runs the 2000 ms delayed auto-play and the 500 ms next-video step; scheduleAutoPlay clears
     * it first so at most one delayed play waits.
     */
    private Handler delayHandler = new Handler();
    private HashMap<String, Long> itemShowTimes = new HashMap<>();
    /**
     * Set once the insert-full banner is shown. It is cleared only by onPlayFinished.
     */
    private boolean insertFullVideoShown;

    /**
     * Created for every channel in initAdapters, but initSpecialHeaders adds it as a header only
     * for finance, block, local and hkstocks channels.
     */
    private IfengPlaceholderView placeholderView;// 地域频道头部广告view
    /**
     * 地域频道头部广告view 的adapter（本地频道、金融频道、港股频道）
     */
    private HeaderAdapter placeholderAdapter;
    /**
     * Bound to the adapter as its controller and told about removed items, scroll changes and the
     * holder to play.
     */
    private ChannelVideoPlayer autoPlayHelper;

    /**
     * Shared header slot: handleSecondNav adds the NormalHeadView into it and handleShortNews
     * removes and adds the short-news view inside it.
     */
    private FrameLayout headerContainer;

    /**
     * Built once by handleSecondNav from the last secondnav unit and reused with new data on later
     * page-1 loads.
     */
    private NormalHeadView normalHeadView;
    /**
     * Always added as the last header in initSpecialHeaders, so updateBottomDivider reaches it
     * first when walking headers backward.
     */
    private FrameLayout fastMessageContainer;
    /**
     * Built once by handleFastMessage and stopped from auto-scrolling in onDestroy.
     */
    private FastMessageHeader fastMessageHeader;

    /**
     * 短新闻
     */
    private View shortNewsView;

    /**
     * Receives card actions from the adapter: del_click removes the bean from the list or from a
     * group row, scroll_to_position retries auto-play, and any other action is ignored.
     */
    public ChannelCardBase.ActionCallback itemActionCallback = new ChannelCardBase.ActionCallback() {
        @Override
        public void actionCallback(int actionId, int position, Object data) {
            // Data that does not convert to a ChannelItemBean ends the action at once.
            ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(data);
            if (bean == null) {
                return;
            }
            // Only the delete action changes rows; scroll_to_position only restarts the search for
            // a video to play.
            if (actionId != R.id.del_click) {
                if (actionId == R.id.scroll_to_position) {
                    playFirstVideoItem();
                }
                return;
            }
            List<ChannelItemBean> items = currentItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            // 被删除的条目位置，条目只是从组内移除时为-1
            int removedPosition = -1;
            boolean removedFromGroup = false;
            // Compares top-level rows by identity first; otherwise it looks inside the row's
            // newsList, or its relation list when newsList is empty, and removes the bean from
            // there. Example: deleting the only child of a group empties it, so the whole row at i
            // is removed; deleting one of three children keeps the row and only rebinds.
            for (int i = 0; i < items.size(); i++) {
                ChannelItemBean item = items.get(i);
                if (bean == item) {
                    removedPosition = i;
                    break;
                }
                List<ChannelItemBean> children = null;
                if (!item.getNewsList().isEmpty()) {
                    children = item.getNewsList();
                } else if (!item.getRelation().isEmpty()) {
                    children = item.getRelation();
                }
                if (children == null || !children.remove(bean)) {
                    continue;
                }
                if (children.isEmpty()) {
                    removedPosition = i;
                } else {
                    removedFromGroup = true;
                }
                break;
            }
            // Nothing matched, so the adapter, limiter and read record stay untouched.
            if (removedPosition == -1 && !removedFromGroup) {
                return;
            }
            // The player hears about the bean before the adapter changes its rows.
            if (autoPlayHelper != null) {
                autoPlayHelper.onItemChanged(bean);
            }
            // A whole row leaves through removeItem; a shrunk group only needs a full rebind.
            if (removedPosition != -1) {
                channelAdapter.removeItem(removedPosition);
            } else {
                channelAdapter.notifyDataSetChanged();
            }
            // The first row may now differ, so the header divider style is recomputed from it.
            updateBottomDivider();
            // Clears the ad from the per-channel display limiter and records the document id as
            // read.
            AdDisplayLimiter.removeAdForChannel(bean, channel);
            recordRead(bean.getDocumentId());
        }
    };

    /**
     * Reads the channel and args from the arguments, resets paging, and registers this fragment as
     * a hook on a BaseFragmentActivity host; onDestroy removes the hook.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        channel = b != null ? (Channel) b.get("extra.com.ifeng.news2.channel") : null;
        channelArgs = b.getParcelable("extra.com.ifeng.news.args");
        resetPageState();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addHook(this);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment", container);
        // 加载布局
        headView = inflater.inflate(R.layout.fragment_head_channel, container, false);
        // The root view is also kept in headView, used later to find the ads view stub and the
        // float push view.
        View view = headView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化View
        initViews(view);
    }

    // 初始化View
    private void initViews(@NonNull View view) {
        loadStateView = (LoadingOrRetryView) view.findViewById(com.calrebex.news.R.id.load_state_view);

        recyclerList = (ChannelRecyclerList) view.findViewById(R.id.channel_list);
        if ("shortvideo".equals(channel.getType())) {// 短视频双列显示
            // Two-column grid whose extra layout space of one screen height lays out children
            // beyond the visible area ahead of scrolling.
            LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
                @Override
                public int getExtraLayoutSpace(RecyclerView.State state) {// 预加载布局的空间
                    return DeviceInfoUtils.getScreenHeight(getActivity());
                }
            };
            // Returns child views to the recycled pool when the RecyclerView is detached from its
            // window.
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerList.addItemDecoration(new SpacesItemDecoration());// 左右间距
            recyclerList.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerList.setLayoutManager(layoutManager);
        }
        // Keeps up to 58 off-screen item views in the RecyclerView cache before they go to the
        // shared pool.
        recyclerList.setItemViewCacheSize(58);

        // Runs before initAdapters creates placeholderAdapter, so this first call hands the header
        // loaders a null adapter.
        loadHeaderData(1);
        initAdapters();
        // The bubble manager exists only for regular channels; showLowerRightAd, pauseAdHelper and
        // releaseAdHelper check it for null.
        if (ChannelFragmentFactory.isRegularChannel(channel)) {// 右下角气泡广告
            adManager = new SplashAnimManager(headView, this, channel, getLifecycle());
        }
    }

    /**
     * 显示列表液化的广告
     */
    private boolean showIconDownParticleAd() {
        // Returns true only when a unit has a particle ad with a thumbnail and the ads view
        // exists; loadComplete uses false to fall back to the lower-right bubble, and
        // refreshHelper gets this method as its callback.
        ChannelListUnit unit = findListUnit();
        if (null == unit)
            return false;
        ChannelItemBean bean = unit.getIconDownParticle();
        if (bean != null && !TextUtils.isEmpty(bean.getThumbnail())) {
            ensureAdsLayout();
            if (adsLayout != null) {
                adsLayout.showParticleAd(bean, channel, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示右下角气泡动画
     */
    private void showLowerRightAd() {
        // Skips while the bubble manager is already running its image animation.
        if (adManager != null && adManager.isImageAnim())
            return;

        ChannelListUnit unit = findListUnit();
        if (null == unit) {
            return;
        }
        LowerRightAdDataBean lowerRightAdDataBean = unit.getLowerRightAdData();
        if (lowerRightAdDataBean != null) {// 拿到气泡广告动画需要的数据，播放动画
            ensureAdsLayout();
            if (adsLayout != null) {
                adsLayout.showLowerRightAd(lowerRightAdDataBean, channel);
                // The manager is given the ads view so it can work on the same bubble.
                if (adManager != null)
                    adManager.setAdsLayout(adsLayout);
            }
        }
    }

    /**
     * 找ListUnits中Type=list的那个listUnit
     */
    @Nullable
    private ChannelListUnit findListUnit() {
        // unit keeps the last element examined, so the loop returns the first unit of type list,
        // or the last unit when none matches, and null only when there are no units.
        ChannelListUnit unit = null;
        for (int i = 0; i < channelListUnits.size(); i++) {
            unit = channelListUnits.get(i);
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                break;
            }
        }
        return unit;
    }

    /**
     * Looks the ads view up through findOrInflateView with the stub id and the layout id under
     * headView on first use; the click listener is set again on every call.
     */
    private void ensureAdsLayout() {// 惰性加载气泡广告
        if (adsLayout == null) {
            adsLayout = (IfengAdsLayout) ActivityStateUtil.findOrInflateView(headView, R.id.ifeng_ads_view_stub, R.id.layout_head_line_ads);
        }
        if (adsLayout != null) {
            adsLayout.setOnContentClickListener(this);
        }
    }

    @Override
    public void onContentClick(LowerRightAdDataBean lowerRightAdDataBean) {
        // A bubble whose link has no URL does nothing on click.
        if (lowerRightAdDataBean == null || lowerRightAdDataBean.getLink() == null
                || TextUtils.isEmpty(lowerRightAdDataBean.getLink().getUrl())) {
            return;
        } else {
            // 点击右下角气泡广告跳转
            Extension extension = lowerRightAdDataBean.getLink();
            if (extension == null)
                return;
            PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
            String id = channel != null ? channel.getId() : "";
            // The channel id, or an empty string without a channel, becomes both the page ref and
            // the statistic id.
            pageStatisticBean.setRef(id);
            Bundle extraData = new Bundle();
            extraData.putBoolean("extra.com.ifeng.extra_url_isad", true);
            // Opens the link with the extras flag that marks it as an ad.
            LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 9, channel, extraData);
            ActionStatistic.newActionStatistic().addType(lowerRightAdDataBean.getStaticId()).addId(id).start();
            // Only bubbles configured to close after a click stop their animation and dismiss.
            if (lowerRightAdDataBean.isAdIsCloseAfterClick()) {
                // 点击广告后关闭气泡广告
                adsLayout.stopAnim();
                adsLayout.dismiss();
            }
        }
    }

    @Override
    public void onAdsPause() {
        pauseAds();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // For a back key event other than ACTION_UP, returns true only while the player is
        // playing; every other case returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Logger.verbose(getClass().getSimpleName(), "dispatchKeyEvent");
            if (autoPlayHelper != null)
                return autoPlayHelper.isPlaying();
        }
        return false;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment");
        // Cleared before super.onResume, so delayedPlayFirstItem can play again.
        paused = false;
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ch.toString();
        super.onResume();

        if (channelAdapter != null) {
            // The callback moves the return label to the item last opened, before the adapter rebinds.
            channelAdapter.notifyItemDataChanged(this::reportAdapterExposure);
        }

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment");
    }

    /**
     * Only updates the adapter's return label through ChannelItemRenderUtil; no exposure is
     * reported here.
     */
    private void reportAdapterExposure() {
        ChannelItemRenderUtil.updateReturnLabel(channelAdapter);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Set after super.onPause; delayedPlayFirstItem reads it and skips the play while paused.
        paused = true;
        // Closes the bubble manager's running animation.
        pauseAdHelper();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.verbose(logTag, "onStop");
    }

    @Override
    public void onDestroy() {
        // Cancels queued requests whose tag is this fragment.
        IfengNewsApp.getInstance().getRequestQueue().cancelAll(this);
        // Unhooks the refresh, touch and scroll listeners before dropping the list reference.
        if (recyclerList != null) {
            recyclerList.release();
            recyclerList.setListViewListener(null);
            recyclerList.removeOnItemTouchListener(itemClickListener);
            recyclerList.removeOnScrollListener(scrollListener);
            recyclerList = null;
        }
        if (channelAdapter != null) {
            channelAdapter.release();
        }
        if (adsLayout != null) {
            adsLayout.destroy();
        }
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
            loadStateView.removeAllViews();
            loadStateView = null;
        }
        // Drops every pending tip, redraw and animation post, then nulls the handler, so nothing
        // may post to it after destroy.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (fastMessageHeader != null) {
            fastMessageHeader.stopAutoScroll();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).removeHook(this);
        }

        refreshHelper.cancel();
        super.onDestroy();

        // Unregisters the bubble manager's receiver and drops it, so pauseAdHelper does nothing
        // afterwards.
        releaseAdHelper();
    }

    /**
     * 拼接请求的URL
     *
     * @param pageNo 页码
     */
    private String buildListUrl(int pageNo) {
        // Builds one of four forms: the one-shot jump URL for page 1 of the jump channel, the api
        // with page, newShowType=1 and dailyOpenNum for its other pages, the api with page,
        // dailyOpenNum, choicename and choicetype for region channels, or the api with page and
        // dailyOpenNum. Example: api "x/list" and page 2 give "x/list?page=2&dailyOpenNum=N"
        // before UrlBuilder adds its parameters.
        int dailyOpenNum = DeviceUtil.getDailyOpenNum(IfengNewsApp.getInstance());
        String url;

        if (AppConfig.jumpChannel != null && AppConfig.jumpChannel.getId().equals(channel.getId())) {
            // The jump URL is used once: both globals are cleared, so later requests take the
            // other branches.
            if (pageNo <= 1 && !TextUtils.isEmpty(AppConfig.jumpChannelUrl)) {
                url = AppConfig.jumpChannelUrl;
                AppConfig.jumpChannelUrl = null;
                AppConfig.jumpChannel = null;
            } else {
                StringBuilder builder = new StringBuilder(channel.getApi());
                // The separator depends on whether the api already holds a query string.
                if (channel.getApi().contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                builder.append("page=").append(pageNo);
                builder.append("&newShowType=").append(1);
                builder.append("&dailyOpenNum=").append(dailyOpenNum);
                url = UrlBuilder.appendParams(builder.toString());
            }
        } else if (ChannelFragmentFactory.needsRegion(channel)) {
            StringBuilder builder = new StringBuilder(channel.getApi());
            if (channel.getApi().contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }

            builder.append("page=");
            builder.append(pageNo);
            builder.append("&dailyOpenNum=");
            builder.append(dailyOpenNum);
            // A failed encode, including one on a null name, is caught and leaves choicename
            // empty.
            try {
                builder.append("&choicename=");
                builder.append(URLEncoder.encode(channel.getChoicename(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append("&choicetype=");
            builder.append(channel.getChoicetype());
            url = UrlBuilder.appendParams(builder.toString());
        } else {
            StringBuilder builder = new StringBuilder(channel.getApi());
            if (channel.getApi().contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append("page=");
            builder.append(pageNo);
            builder.append("&dailyOpenNum=");
            builder.append(dailyOpenNum);
            url = UrlBuilder.appendParams(builder.toString());
        }
        Logger.verbose(logTag, "current channel api is " + url);
        return url;
    }

    private ResponseParser<ChannelListUnits> createListLoaderFactory() {
        return ResponseParsers.createChannelListJsonParser();
    }

    private void showHeaderThumbnail(ChannelItemBean bean) {
        // Nothing happens without a bean or a thumbnail; otherwise the refresh header shows the
        // bean as its ad.
        if (bean == null) {
            return;
        }

        if (TextUtils.isEmpty(bean.getThumbnail())) {
            return;
        }

        if (recyclerList.getHeaderView() != null) {
            ((HeaderView) recyclerList.getHeaderView()).setAdData(bean, channel);
        }
    }

    protected void initDisplayMetrics() {
        recyclerList.applyDisplayMetrics(getActivity(), IfengNewsApp.getInstance().getDisplayMetrics());
    }

    /**
     * Picks the header loader by channel id; local channels load only on page 1, finance, block
     * and hkstocks reload on every completed page, and other channels load nothing.
     */
    private void loadHeaderData(int pageNo) {
        if (ChannelId.finance.toString().equals(channel.getId())) {
            loadFinanceData(); // 金融
        } else if (ChannelId.block.toString().equals(channel.getId())) {
            loadBlockData(); // 菲常道
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
            loadHkStocks(); // 港股
        } else if (ChannelFragmentFactory.isLocalChannel(channel)) {// 本地频道
            if (pageNo != 1) {
                return;
            }
            loadSubscribeData();
        }
    }

    /**
     * 港股
     */
    private void loadHkStocks() {
        HkStockHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    /**
     * 金融
     */
    private void loadFinanceData() {
        FinanceHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    /**
     * 菲常道
     */
    private void loadBlockData() {
        BlockHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    /**
     * 本地频道
     */
    private void loadSubscribeData() {
        SubscribeDataLoader.load(this, channel, placeholderAdapter);
    }

    /*
     * 初始化Adapter
     */
    private void initAdapters() {
        // Order of steps: adapter and player are bound before setRecyclerList, then headers are
        // added as region bar, guide head, slide view, placeholder or twoses header,
        // headerContainer and fastMessageContainer, and only then does the list get its adapter.
        channelAdapter = new ChannelRecyclerAdapter(getActivity(), channel, false, getLifecycle());
        bindAdapter(channelAdapter);
        // Exposure reporting is on only when the parent fragment is an IfengNewsFragment.
        channelAdapter.setExposureEnabled(getParentFragment() instanceof IfengNewsFragment);
        channelAdapter.setViewListener(itemActionCallback);
        channelAdapter.setItems(new ArrayList<>());

        // 视频播放
        autoPlayHelper = new ChannelVideoPlayer(getActivity(), channel, getLifecycle());
        // This fragment receives the player's callbacks, such as onProgress and onHolderAttached,
        // through VideoListController2.
        autoPlayHelper.setCallback(this);
        bindVideoPlayer(autoPlayHelper);
        channelAdapter.setController(autoPlayHelper);
        setRecyclerList(recyclerList);

        // 列表页头滚动图片
        slideView = new IfengSlideView(getActivity());
        initRegionHeader();
        addGuideHead(recyclerList, channel);
        recyclerList.addHeaderView(slideView);
        placeholderView = new IfengPlaceholderView(getActivity());
        // The slide view is already a header here, which loadComplete relies on when comparing
        // head states.
        headViewAdded = true;
        initSpecialHeaders();

        recyclerList.setupRefresh();

        //列表具备分页和刷新功能
        recyclerList.setAdapter(channelAdapter);
        // With no item animator, removeItem and addItem change rows without animation.
        recyclerList.setItemAnimator(null);

        PageManager pageManager = getPageManager();
        if (pageManager != null) {
            // Load-more is switched on in the pager before the list receives it.
            pageManager.setLoadMoreEnabled(true);
        }
        recyclerList.setPageManager(pageManager);
        recyclerList.setTriggerMode(0);
        recyclerList.setListViewListener(this);
        recyclerList.addOnScrollListener(scrollListener);

        // Click detection by touch; the onItemClick and onItemLongClick it calls back are empty in
        // this class.
        itemClickListener = new RecyclerOnItemClickListener(getContext(), recyclerList, this);
        recyclerList.addOnItemTouchListener(itemClickListener);
        initDisplayMetrics();
        loadStateView.setOnRetryListener(this);
    }

    @Override
    public TopBarHidePlaceHolder getTopBarPlaceHolder() {
        return recyclerList != null ? recyclerList.getPlaceHolderHeaderView() : super.getTopBarPlaceHolder();
    }

    @Override
    public List<ChannelItemBean> getItems() {
        // Gives the player the adapter's own list, or a new empty list when there is none.
        return currentItems();
    }

    @Override
    public void onRangeChanged(int startIndex, int offsetY) {
        // Scrolls by offsetY only when startIndex is at or past the list's bottom edge coordinate.
        if (recyclerList != null && startIndex >= recyclerList.getBottom()) {
            recyclerList.smoothScrollBy(0, offsetY);
        }
    }

    /**
     * Called by the player for an attached video holder; after 500 ms the search for the next
     * video starts at the child after it. Example: a holder at child index 2 starts the search at
     * child 3, and a holder that is not a child (index -1) starts it at 0.
     */
    @Override
    public void onHolderAttached(BaseChannelVideoViewHolder holder) {
        if (holder == null) {
            return;
        }
        int childIndex = recyclerList.indexOfChild(holder.itemView);
        Logger.verbose(logTag + "--CustomMediaPlayer", "scrollToNextItem:" + childIndex);
        int nextIndex = childIndex + 1;
        delayHandler.postDelayed(() -> playVideoFromPosition(nextIndex), 500);
    }

    private void playVideoFromPosition(int position) {
        // Picks the first video holder with a player layout from position onward and scrolls by
        // its top minus half its height, e.g. top 800 and height 400 scroll 400 px; with no match
        // nothing scrolls or plays.
        for (int i = position; i < recyclerList.getChildCount(); i++) {
            View child = recyclerList.getChildAt(i);
            if (child == null)
                continue;
            RecyclerView.ViewHolder tag = recyclerList.getChildViewHolder(child);
            if (!(tag instanceof BaseChannelVideoViewHolder))
                continue;
            BaseChannelVideoViewHolder holder = (BaseChannelVideoViewHolder) tag;
            if (holder.playerLayout == null)
                continue;
            recyclerList.smoothScrollBy(0, child.getTop() - child.getHeight() / 2);
            if (autoPlayHelper != null) {
                autoPlayHelper.onHolderChanged(holder);
            }
            return;
        }
    }

    @Override
    public void onHolderDetached(BaseChannelVideoViewHolder holder) {

        // Nothing to do for holders without a player layout.
        if (holder == null || (null == holder.playerLayout)) {
            return;
        }
        MediaPlayerFrameLayout holderView = holder.playerLayout;
        VideoInfo videoInfo = holderView.getOriginVideoInfo();
        // The insert-full banner is shown at most once until onPlayFinished. It needs the video to
        // allow it, at least 5000 ms played, and the insert flag not yet set on that VideoInfo.
        if (!insertFullVideoShown && null != videoInfo && videoInfo.isCanInsertFull()) {

            Logger.verbose(logTag, "insertFullVideoItem " + videoInfo);
            // Playback position in ms, compared with the 5000 ms threshold below.
            long startPos = holderView.getCurrentPosition();
            if (!videoInfo.isInsertFlag() && startPos >= 5000) {
                // Both flags are set before the view lookup, so a missing banner layout still uses
                // up the one-shot.
                videoInfo.setInsertFlag(true);
                insertFullVideoShown = true;
                final LinearLayout alltipLayout = (LinearLayout) holder.itemView.findViewById(R.id.alltip_layout);
                if (null == alltipLayout) {
                    return;
                }
                // Animates the banner height from 0 to 56 dp over 300 ms; at density 3.0 that ends
                // at 168 px.
                int[] values = new int[2];
                values[0] = 0;
                values[1] = DeviceInfoUtils.dpToPx(getActivity(), 56);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(values);// 横幅弹出动画
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Height is set to 0 before the view becomes visible, so the banner grows
                        // from nothing.
                        ViewGroup.LayoutParams params = alltipLayout.getLayoutParams();
                        params.height = 0;
                        alltipLayout.setLayoutParams(params);
                        alltipLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                valueAnimator.addUpdateListener(animation -> setAdsHeight(alltipLayout, animation));

                valueAnimator.setDuration(300);
                valueAnimator.start();
                // Marks the first row whose link URL equals the video id and adds its static id to
                // the global set of inserted full videos.
                if (null != channelAdapter && null != channelAdapter.getItems()) {
                    for (int i = 0; i < channelAdapter.getItems().size(); i++) {
                        if (videoInfo.getId() != null && channelAdapter.getItem(i).getLink() != null
                                && videoInfo.getId().equals(channelAdapter.getItem(i).getLink().getUrl())) {
                            channelAdapter.getItem(i).setInsertFullVideoFlag(true);
                            AppConfig.insertedFullVideoIds.add(channelAdapter.getItem(i).getStaticId());
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Applies each animated integer as the banner's layout height in pixels.
     */
    private static void setAdsHeight(LinearLayout alltipLayout, ValueAnimator animation) {

        int curValue = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = alltipLayout.getLayoutParams();
        params.height = curValue;
        alltipLayout.setLayoutParams(params);
    }

    // 相关视频插入
    boolean insertingVideo = false;

    @Override
    public void onProgress(VideoInfo videoInfo, long startPos, long duration) {

        // This fires once playback passes half the duration. For a 60000 ms video that is any
        // position above 30000. insertingVideo allows only one related-video request at a time. It
        // goes back to false only on load failure or onPlayFinished, not on success.
        if (insertingVideo || startPos <= (duration / 2)) {
            return;
        }
        insertingVideo = true;

        // Finds the playing row by matching the video id with each row's link URL and remembers
        // the row after it, whose index becomes the insert position.
        ChannelItemBean currentBean = null;
        ChannelItemBean nextBean = null;
        int nextCurPos = 0;
        if (null != channelAdapter && null != channelAdapter.getItems()) {
            for (int i = 0; i < channelAdapter.getItems().size(); i++) {
                if (videoInfo != null && videoInfo.getId() != null && channelAdapter.getItem(i).getLink() != null
                        && videoInfo.getId().equals(channelAdapter.getItem(i).getLink().getUrl())) {
                    currentBean = channelAdapter.getItem(i);
                    if (i + 1 < channelAdapter.getItems().size()) {
                        nextBean = channelAdapter.getItem(i + 1);
                        nextCurPos = i + 1;
                    }
                    break;
                }
            }
        }
        // Skips when no row matched, the row already caused an insert, or the next row is itself
        // an inserted video; insertingVideo stays true in these cases.
        if (null == currentBean || currentBean.isInserted() || null != nextBean && nextBean.isInsert()) {// 间隔过小
            // 或已经插入过，则不会再插

            return;
        }

        // Marked before the request, so a later half-way progress for the same row does not
        // request again.
        currentBean.setInserted(true);// 已经插入了
        // 请求后台插入数据
        String urlapi = reportBackStatistic(AppConfig.relativeVideoUrl, videoInfo.getId());
        // Index just after the playing row, or 0 when that row is the last one; 0 makes
        // loadComplete append instead of inserting at a position.
        final int count = nextCurPos;
        BeanRequest request = new BeanRequest(urlapi, new BeanLoadCallback<VideoRelativeBean>() {
            @Override
            public void postExecut(BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(logTag, "downInsertRelativeVideo postExecut");
            }

            @Override
            public void loadComplete(BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(logTag, "downInsertRelativeVideo loadComplete");
                // Results that arrive after the fragment is detached are dropped.
                if (!isAdded() || request.getResult() == null) {
                    return;
                }
                VideoRelativeBean resultbean = request.getResult();
                if (resultbean != null && resultbean.getRelativeVideoInfo() != null
                        && resultbean.getRelativeVideoInfo().size() > 0) {
                    // Only the first related video is used, and it is flagged so onProgress sees
                    // it as an inserted next row.
                    ChannelItemBean downInsertIfengVideoItem = resultbean.getRelativeVideoInfo().get(0);
                    downInsertIfengVideoItem.setInsert(true);
                    if (count == 0) {
                        channelAdapter.addItem(downInsertIfengVideoItem);
                    } else {
                        channelAdapter.addItem(downInsertIfengVideoItem, count);
                    }
                }
            }

            @Override
            public void loadFail(BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(logTag, "downInsertRelativeVideo loadFail");
                insertingVideo = false;
            }
        }, VideoRelativeBean.class, new ResponseParsers.VideoRelativeParser(), 257);
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    /**
     * Re-arms both one-shot guards, so the next video may insert a related video and show the
     * banner again.
     */
    @Override
    public void onPlayFinished() {
        insertingVideo = false;
        insertFullVideoShown = false;
    }

    @Override
    public void onHolderRecycled(BaseChannelVideoViewHolder holder) {

        // Hides the setting tip on a recycled big-image preview holder, so its next binding starts
        // without it.
        if (holder instanceof BigImgPreviewVideoViewHolder) {
            ((BigImgPreviewVideoViewHolder) holder).videoSettingTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a counter, not a list position: the first call across all instances gets 1 and
     * counts it to 0, every later call gets 0.
     */
    @Override
    public int getFirstVisible() {
        if (remainingPrefetchPages > 0) {
            return remainingPrefetchPages--;
        }
        return Math.max(remainingPrefetchPages, 0);
    }

    /**
     * Returns the shared static counter and then increments it: 1, 2, 3 on successive calls from
     * any instance.
     */
    @Override
    public int getLastVisible() {
        return nextPageNumber++;
    }

    /**
     * Resets the player, drops every pending delayHandler post, including a queued next-video
     * step, and tries the first visible video 2000 ms later.
     */
    private void scheduleAutoPlay() {
        pauseVideoPlayer();
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(this::delayedPlayFirstItem, 2000);
    }

    private void delayedPlayFirstItem() {
        Logger.verbose(logTag, " delayFindAndPlayFirstListItem isOnpause is " + paused);// 4G用户首个视频自动播放
        if (!paused) {
            playFirstVideoItem();
        }
    }

    /**
     * 自动播放首个视频
     */
    final void playFirstVideoItem() {
        Logger.verbose(logTag, "findAndPlayFirstListItem");
        // While the main activity shows its splash ad, the attempt is rescheduled 2000 ms later
        // instead of playing.
        if (getActivity() instanceof IfengTabMainActivity &&
                ((IfengTabMainActivity) getActivity()).isSplashAdShowing()) {
            scheduleAutoPlay();
            return;
        }
        if (null == autoPlayHelper)
            return;
        // Only the channel visible to the user plays.
        if (!getUserVisibleHint())
            return;
        autoPlayHelper.refreshVideoListState();
        // 4g以上或者4g以下可以播放时
        if ((NetworkUtils.is4GOrAbove() || autoPlayHelper.isStarted())
                && autoPlayHelper.getVideoHolder() == null) {
            // Plays the first child that holds a live or preview video with a URL whose auto-play
            // is not turned off, and only when that child is fully in view.
            for (int i = 0; i < recyclerList.getChildCount(); i++) {
                View child = recyclerList.getChildAt(i);
                Object tag = recyclerList.getChildViewHolder(child);
                if (!(tag instanceof BaseChannelVideoViewHolder)) {
                    continue;
                }
                BaseChannelVideoViewHolder holder = (BaseChannelVideoViewHolder) tag;
                MediaPlayerFrameLayout holderView = holder.playerLayout;
                if (holderView != null && holderView.getOriginVideoInfo() != null &&
                        VideoUtils.isLiveOrPreviewTag(holderView.getOriginVideoInfo().getVideoType()) &&
                        !TextUtils.isEmpty(holderView.getOriginVideoInfo().getUrl()) &&
                        !VideoUtils.isTvLiveCollapsed(getActivity(), holderView.getOriginVideoInfo().getVideoType()) &&
                        !VideoUtils.isPreviewAutoPlayOff(getActivity(), holderView.getOriginVideoInfo().getVideoType())) {
                    // Fully in view with 2 px slack: top at or below -2, bottom leaving room for
                    // the player's offset inside the row, and the list height below the row's top
                    // at least the player height minus 2. Example: list 1600 px, row top 1100 and
                    // player 540 give 500 < 538, so the row is skipped.
                    if (child != null
                            && child.getTop() >= -2
                            && child.getBottom() >= (child.getHeight() - holderView.getTop() - 2)
                            && (recyclerList.getMeasuredHeight() - child.getTop()) >= (holderView.getHeight() - 2)) {
                        // Play type: bigimgpreview only when preview is supported, the two other
                        // known types by name, and an empty string for anything else.
                        String typestr = "video_anim_ad";
                        if (holderView != null && holderView.getOriginVideoInfo() != null) {
                            String type = holderView.getOriginVideoInfo().getVideoType();
                            if ("bigimgpreview".equals(type)
                                    && holderView.getOriginVideoInfo().isSupportPreview()) {
                                typestr = "bigimgpreview";
                            } else if ("video_ifeng_tv_live".equals(type)) {
                                typestr = "video_ifeng_tv_live";
                            } else if ("video_anim_ad".equals(type)) {
                                typestr = "video_anim_ad";
                            } else {
                                typestr = "";
                            }
                        } else {
                            typestr = "";
                        }
                        autoPlayHelper.playVideoByType(holder, typestr);
                        return;
                    }
                }
            }
        }
    }

    private void pauseVideoPlayer() {
        if (autoPlayHelper != null) {
            autoPlayHelper.onReset();
        }
    }

    /**
     * Builds the related-video request URL: the video id goes into the template through
     * String.format, then onlyVideo=true, size=1 and empty title and lastId are added; the
     * separator is chosen from the template, not the formatted URL.
     */
    private String reportBackStatistic(String urlapi, String videoUrl) {
        String urlnet = String.format(urlapi, videoUrl);

        StringBuilder builder = new StringBuilder(urlnet);
        if (urlapi.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("onlyVideo=").append(true);
        builder.append("&size=").append(1);
        builder.append("&title=").append("");
        builder.append("&lastId=").append("");
        return UrlBuilder.appendParams(builder.toString());
    }

    /**
     * Collapses the bubble; the scroll listener calls it once the list has moved a quarter screen.
     */
    final void hideAdsLayoutAnimation() {
        if (adsLayout != null) {
            adsLayout.collapse();
        }
    }

    /**
     * 初始化地域所属页面的顶部
     */
    private void initRegionHeader() {
        // Region channels get a city-change listener on the slide view; only local channels add
        // the region bar with city switch and weather, others inflate it and keep it gone without
        // adding it.
        if (ChannelFragmentFactory.needsRegion(channel)) {
            slideView.setChangeCityListener(this::openRegionSwitch);

            // Inflated without a parent, so the layout root's own layout params are not applied.
            regionView = LayoutInflater.from(getContext()).inflate(R.layout.region_layout, null);
            if (ChannelFragmentFactory.isLocalChannel(channel)) {
                TextView switchView = (TextView) regionView.findViewById(R.id.switch_city);
                switchView.setOnClickListener(this::openProvinceSwitch);

                // weatherView is set only here, and loadWeather updates it only for local
                // channels.
                weatherView = (TextView) regionView.findViewById(R.id.weather);
                recyclerList.addHeaderView(regionView);
            } else {
                regionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the province switch page with the channel's action id, city name and channel, then
     * records a swloc action; the body matches openProvinceSwitch().
     */
    private void openRegionSwitch(View view) {
        Extension extension = new Extension();
        extension.setType("province_switch");
        extension.getPageStatisticBean().setRef(channel.getId());
        Bundle extraData = new Bundle();
        extraData.putString("extra.com.ifeng.news2.switched_city_action", ChannelFragmentFactory.getLocalChannelActionId(channel));
        extraData.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        extraData.putParcelable("extra.com.ifeng.news2.channel", channel);
        LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 1, null, extraData);

        new ActionStatistic.Builder().
                addType(StatisticUtil.StatisticRecordAction.swloc).
                addId(ChannelFragmentFactory.getLocalChannelActionId(channel)).
                builder().
                runStatistics();
    }

    private TextView weatherView;// 地域频道顶部的天气信息

    /**
     * Click adapter that drops the view and calls the no-argument overload.
     */
    private void openProvinceSwitch(View view) {
        openProvinceSwitch();
    }

    /*
     * 初始化列表内header,例如每日金融，菲常道数据，两会专区等.
     */
    @SuppressLint("NewApi")
    private void initSpecialHeaders() {
        // 每日金融等header
        if (ChannelId.finance.toString().equals(channel.getId())
                || ChannelId.block.toString().equals(channel.getId())
                || ChannelFragmentFactory.isLocalChannel(channel)
                || ChannelId.hkstocks.toString().equals(channel.getId())) {
            // Placeholder adapter choice: local ads, finance markets starting from an empty list,
            // or stocks for block and hkstocks.
            if (ChannelFragmentFactory.isLocalChannel(channel)) {
                // 地域频道
                placeholderAdapter = new LocalAdHeaderAdapter(getActivity(), channel.getId());
                ((LocalAdHeaderAdapter) placeholderAdapter).setAds(adMaterials);
            } else {
                if (TextUtils.equals(ChannelId.finance.toString(), channel.getId())) {
                    // 金融头部
                    placeholderAdapter = new FinanceHeaderAdapter(getActivity(), channel.getId());
                    ((FinanceHeaderAdapter) placeholderAdapter).setMarkets(new ArrayList<>());
                } else {
                    // 菲常道，港股头部
                    placeholderAdapter = new StockHeaderAdapter(getActivity(), channel.getId());
                    ((StockHeaderAdapter) placeholderAdapter).setStocks(stocks);
                }
            }

            placeholderView.setAdapter(placeholderAdapter);
            // Dividers are 1 px light gray with 12 dp padding converted by the screen density,
            // e.g. 36 px at density 3.0.
            placeholderView.setDividerPadding((int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()));
            placeholderView.setDividerDrawable(new ColorDrawable(Color.LTGRAY));
            placeholderView.setDividerWidth(1);
            placeholderView.setOnItemClick(this::onPlaceholderItemClick);
            recyclerList.addHeaderView(placeholderView);
        } else if (ChannelId.twoses.toString().equals(channel.getId())) {
            twoSesHeaderLayout = (RelativeLayout) (View.inflate(getContext(), R.layout.item_list_header_twoses, null));
            RecyclerView recyclerView = (RecyclerView) twoSesHeaderLayout.findViewById(R.id.horizontal_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            twoSesAdapter = new TwoSesAdapter(getActivity(), channel);
            twoSesAdapter.setItems(new ArrayList<>());
            recyclerView.setAdapter(twoSesAdapter);
            recyclerList.addHeaderView(twoSesHeaderLayout);
        }
        // Always created here, so handleSecondNav creates one only if this step had not run.
        if (headerContainer == null) {
            headerContainer = new FrameLayout(getActivity());
            recyclerList.addHeaderView(headerContainer);
        }
        // Added last, after headerContainer, for every channel.
        fastMessageContainer = new FrameLayout(getActivity());
        recyclerList.addHeaderView(fastMessageContainer);
    }

    private void onPlaceholderItemClick(int position, View view, ViewGroup parent) {
        // Local channels open the tapped ad; other header channels open the ad detail page.
        if (ChannelFragmentFactory.isLocalChannel(channel)) {// 地域频道
            List<AdMaterial> ads = new ArrayList<>();
            HeaderAdapter adapter = ((IfengPlaceholderView) parent).getAdapter();
            if (adapter instanceof LocalAdHeaderAdapter) {
                ads = ((LocalAdHeaderAdapter) adapter).getAds();
            }
            // The position must index into the ad list; a click past its end does nothing.
            if (ads != null && !ads.isEmpty() && ads.size() > position) {
                AdMaterial adMaterial = ads.get(position);
                ChannelItemBean itemBean = AdConverter.toChannelItem(adMaterial);
                // The click is reported before either opening path runs.
                ChannelItemRenderUtil.reportAdClick(adMaterial.getAdAction().getAsync_click(), null, adMaterial.getAdId(), adMaterial.getPid(), null, channel.getId());

                // When the download manager takes the link nothing else opens; otherwise a web
                // page opens with the ad's URL, geolocation on and the ad flag set.
                if (itemBean != null && new AdDownloadManager().startAdDownload(getActivity(), itemBean.getLink())) {
                    return;
                }

                Extension extension = new Extension();
                extension.setType("web");
                extension.getPageStatisticBean().setRef(channel.getId());
                Bundle extraData = new Bundle();
                extraData.putString("URL", ads.get(position).getAdAction().getUrl());
                extraData.putBoolean("GEO_ENABLED", true);
                extraData.putBoolean("extra.com.ifeng.extra_url_isad", true);
                LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, channel, extraData);
            }

            return;
        }
        // Finance and hkstocks pass their config URL; block opens only when its URL is set.
        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        if (ChannelId.finance.toString().equals(channel.getId())) {
            intent.putExtra("URL", AppConfig.financeUrl);
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())){

            intent.putExtra("URL", AppConfig.hkStocksUrl);
        }
        if (ChannelId.block.toString().equals(channel.getId())) {
            if (TextUtils.isEmpty(AppConfig.blockUrl)) {
                return;
            }
            intent.putExtra("URL", AppConfig.blockUrl);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
        // Records a different action type for finance, hkstocks and block entrances.
        if (ChannelId.finance.toString().equals(channel.getId())) {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.fnch).start();
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())){
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.stocks_click).start();
        }  else if (ChannelId.block.toString().equals(channel.getId())) {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.fic_entrance).start();
        }
    }

    /**
     * 从接口加载数据
     */
    public void loadOnline() {
        // Resets the player and paging, sets the footer to state 3, and requests page 1 with cache
        // enabled and the last read document in the statistic params.
        pauseVideoPlayer();
        resetPageState();
        if (recyclerList != null) {
            recyclerList.setFooterState(3);
        }
        String api = buildListUrl(1);
        Logger.verbose(this, "loadOnline#getParams(1)=" + api);

        BeanLoadTask request = new BeanRequest(api, this, ChannelListUnits.class, createListLoaderFactory(), true,
                257).setPriority(loadPriority);
        request.setUseCache(true);
        request.setParams(appendStatisticParams(getActivity(),
                UserReadRecord.getInstance().lastdoc(channel)));
        getBeanLoader().startLoading(request);
    }

    /**
     * Manual pull-down: prepares the particle ad, may ask for location on sy, records an active
     * refresh and collapses the bubble. When cached page 1 has not expired within
     * refreshExpireTime, the spinner stops and rows redraw 500 ms later without a request;
     * otherwise loadOnline runs and a channelDown event fires.
     */
    @Override
    public void onRefresh() { // 刷新
        refreshHelper.prepare(getContext(), channel.getId(),
                recyclerList.getHeaderView() != null ? recyclerList.getHeaderView() : recyclerList,
                channel, this::showIconDownParticleAd );
        if (parentRefreshListener != null) {
            parentRefreshListener.onRefresh();
        }
        if (ChannelId.sy.toString().equals(channel.getId())) {
            // 首页弹出 location 的权限
            showLocationDialog();
        }

        recordRefreshAction(false);
        setRefreshType(2);

        if (adsLayout != null) {
            adsLayout.collapse();
        }

        if (!hasRefreshed) {
            hasRefreshed = true;
            IfengNewsFragment.sChannelSwitching = true;
        }

        String api = buildListUrl(1);
        Logger.verbose(this, "onRefresh#param=" + api);
        final boolean needRefresh = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(api, AppConfig.refreshExpireTime);
        if (!needRefresh) {
            recyclerList.stopRefresh();
            mainHandler.postDelayed(this::refreshAfterDelay, 500);
        } else {
            loadOnline();
            if (channel != null) {
                String eventKey = "channelDown";
                String eventId = channel.getId();
                EventManager.triggerEvent(new EventTempBean("channel_" + eventId,
                        eventKey));
            }
        }
    }

    /**
     * Restarts the slideshow only for the selected channel, then rebinds the rows and relayouts
     * the slide view.
     */
    private void refreshAfterDelay() {
        if (isSelectedChannel()) {
            slideView.startScroll();
        }
        channelAdapter.notifyDataSetChanged();
        slideView.updateLayout();
    }

    /**
     * The sy channel shows the float push view before each page request; flag and the inherited
     * isRefresh are passed into the request.
     */
    private void doLoading(int pageNo, int flag) {
        if (ChannelId.sy.toString().equals(channel.getId())) {
            ChannelItemRenderUtil.showFloatPushView(headView);
        }

        String api = buildListUrl(pageNo);
        Logger.verbose(this, "doLoading#getParams(pageNo)=" + api + " flag=" + flag);
        BeanLoadTask request = new BeanRequest(api, this,
                ChannelListUnits.class, createListLoaderFactory(),
                isRefresh, flag).setPriority(loadPriority);
        request.setUseCache(true);
        request.setParams(appendStatisticParams(getActivity(),
                UserReadRecord.getInstance().lastdoc(channel)));
        getBeanLoader().startLoading(request);
    }

    // 加载channel列表页面
    @Override
    public boolean loadPage(int pageNo, int flag) {
        super.loadPage(pageNo, flag);
        // enforceRefresh lets refreshIfNeeded proceed even without a network.
        enforceRefresh = true;
        Logger.verbose(this, "loadPage#pageNo=" + pageNo);
        // Beyond page 1 it acts as an up-pull; page 1 scrolls to the top first.
        if (pageNo > 1) {
            if (ChannelId.sy.toString().equals(channel.getId())) {
                // 首页弹出 location 的权限
                showLocationDialog();
            }

            if (!hasRefreshed) {
                hasRefreshed = true;
                IfengNewsFragment.sChannelSwitching = true;
            }
        } else {
            // 加载第一页，滚动到第一个位置
            if (recyclerList != null) {
                recyclerList.scrollToPosition(0);
            }
        }

        // 网络请求
        doLoading(pageNo, pageNo == 1 && isRefresh ? 256 : 259);
        // Flag 256 marks a page 1 in refresh mode, which loadFail checks. Example: page 1 with
        // isRefresh true uses 256, page 3 uses 259. That page 1 is recorded as an auto refresh;
        // every other load fires a channelUp event.
        if (isRefresh && pageNo == 1) {
            recordRefreshAction(true);
        } else {
            if (channel != null) {
                String eventKey = "channelUp";
                String eventId = channel.getId();
                EventManager.triggerEvent(new EventTempBean("channel_" + eventId,
                        eventKey));
            }
        }
        // Always returns false.
        return false;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Results that arrive after detach are ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        int pageNo;
        // The page number comes from the request param; any parse failure counts as page 1.
        try {
            pageNo = PageNumberParser.parse(request.getParam().toString());
        } catch (Exception e) {
            e.printStackTrace();
            pageNo = 1;
        }

        // Replaces the shared units with this result; the steps below call unit 0 without a null
        // check.
        channelListUnits = request.getResult();
        // 获取频道的配置项，看是否禁用下拉刷新
        forbidPullDown = channelListUnits != null && channelListUnits.getListConfig() != null
                && "1".equals(channelListUnits.getListConfig().forbidDown);
        // 根据频道的列表配置来赋值给"有无刷新功能"
        if (channelListUnits != null && channelListUnits.getListConfig() != null && forbidPullDown) {
            recyclerList.setPullRefreshEnable(false);
        } else {
            recyclerList.setPullRefreshEnable(true);
        }

        // Header data reloads for each completed page; local channels reload only for page 1.
        loadHeaderData(pageNo);
        Logger.verbose(this, "loadComplete#ChannelListUnits=" + channelListUnits);
        // Auto-play is scheduled only for a page 1 loaded outside refresh mode.
        if (pageNo == 1 && !isRefresh) {
            // 安排自动播放
            scheduleAutoPlay();
        }
        if (pageNo > 1) {
            // Later pages pass their new items and the rows already shown to removeDuplicates
            // before appending.
            removeDuplicates(channel, channelListUnits.get(0).getItem(), currentItems());
        }

        if (pageNo == 1) {
            // Page 1 rebuilds headers from the response: guide prompt, twoses items, second nav,
            // fast messages and short news, in that order.
            guideHeadView.show(channelListUnits.get(0).getPromptMsg(), channel, channelArgs);

            bindTwoSesData(channelListUnits);// 处理两会数据
            handleSecondNav(channelListUnits);// 处理 secondnav事件
            handleFastMessage(channelListUnits);// 处理 fastmessage事件
            handleShortNews(channelListUnits, getActivity());// 处理short news事件
            channelListUnits.checkData();
            // With a headline head, unit 1 feeds the slide view and the adapter gets a header
            // offset of 1; when headViewAdded was false, the placeholder and twoses headers are
            // removed and re-added at the end of the header list.
            if (channelListUnits.isHasHeadView()) { // headView
                if (!headViewAdded) {
                    slideView.setHasHeader(true);

                    if (placeholderView != null) {
                        recyclerList.removeHeaderView(placeholderView);
                        recyclerList.addHeaderView(placeholderView);
                    }

                    if (twoSesHeaderLayout != null) {
                        recyclerList.removeHeaderView(twoSesHeaderLayout);
                        recyclerList.addHeaderView(twoSesHeaderLayout);
                    }
                }
                headViewAdded = true;
                // With only one unit the slide view receives null.
                ChannelListUnit headlineUnit = channelListUnits.size() > 1 ? channelListUnits
                        .get(1) : null;
                slideView.setData(headlineUnit, channel, false);// 列表头部滚动图
                channelAdapter.setHeaderOffset(1);
                loadWeather();
                if (isSelectedChannel()) {
                    slideView.startScroll();
                }

                if (UrlConstants.showDownAd) {// 频道更换广告的图标
                    showHeaderThumbnail(downAdBean);
                }

                showChannelBean(loadingInfoBean);
            } else {
                // The slide view is told once, when the head goes away.
                if (headViewAdded) {
                    slideView.setHasHeader(false);// 有无头部滚动布局
                }
                headViewAdded = false;
            }
            channelAdapter.onDataAttached();

            // Refresh tips appear only for load type 513 on page 1. A focus channel shows the item
            // count. Other channels show a tip only outside refresh mode. An empty first unit
            // shows the no-refresh tip. The header is held and the tip hidden after 800 ms; with
            // no tip it closes at once.
            if (request.getSource() == 513 && pageNo == 1) {
                int size = channelListUnits.get(0).getItem().size();
                String refreshTips = "";
                if (size > 0) {
                    if (!ChannelFragmentFactory.isFocusAlgorChannel(channel)) {
                        if (!isRefresh) {
                            refreshTips = getString(R.string.editor_tips_content_no_refresh);
                        }
                    } else {
                        refreshTips = String.format(getResources().getString(
                                R.string.tips_content_first_pull_down), String.valueOf(size));
                    }

                } else {
                    refreshTips = getString(R.string.tips_content_no_refresh);
                }

                if (!TextUtils.isEmpty(refreshTips)) {
                    ((HeaderView) recyclerList.getHeaderView())
                            .showRefreshTips(refreshTips);
                    // Clears every pending mainHandler post, including a queued ad animation or
                    // delayed redraw, before scheduling the 800 ms hide.
                    mainHandler.removeCallbacksAndMessages(null);
                    recyclerList.stopRefreshKeepTip();
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideHeaderTip();
                        }
                    }, 800);
                } else {
                    recyclerList.stopRefresh();
                }
            } else {
                recyclerList.stopRefresh();
            }
            resetPageState();
            // A reload of page 1 takes the place of the rows shown.
            currentItems().clear();
            channelAdapter.notifyDataSetChanged();
        }
        // Page 1 loads start here without the pager (loadOnline, doLoading): it is told the page loaded.
        currentPage = pageNo;
        super.loadComplete(request);

        // Sets the footer to state 2 when this page equals a list unit's total page, e.g. page 5
        // of 5.
        for (int i = 0; i < channelListUnits.size(); i++) {
            if (TextUtils.equals("list", channelListUnits.get(i).getType())) {
                Logger.verbose(logTag, "total page=" + channelListUnits.get(i).getTotalPage());
                // 加载完最后一页显示"已加载完所有内容
                if (pageNo == channelListUnits.get(i).getTotalPage() && recyclerList != null) {
                    recyclerList.setFooterState(2);
                }
            }

        }
        // The first row changed, so the header divider is restyled.
        updateBottomDivider();

        // On the default channel, the first non-513 completion while launched is false sets it and
        // forces one pull-down, so this runs only once while the flag stays true.
        if (!SplashActivity.launched) {
            Channel tempChannel = ChannelFragmentFactory.getDefaultChannel();
            if (tempChannel != null
                    && TextUtils.equals(tempChannel.getId(), this.channel.getId())
                    && !SplashActivity.launched
                    && request.getSource() != 513) {
                SplashActivity.launched = true;
                pullDownRefresh(true);
            }
        }

        // Responses with source 512 never auto-jump; others pass unit 0 to handleAutoJump.
        if (request.getSource() != 512) {
            handleAutoJump(channelListUnits.get(0));
        }
        // The particle ad wins; the bubble shows only when no particle ad was shown.
        if (!showIconDownParticleAd()) { // 处理气泡广告
            showLowerRightAd();
        }

        // 加载完成后添加动画
        mainHandler.postDelayed(this::playAdAnimAfterLoad, 2000);
    }

    private void playAdAnimAfterLoad() {
        Logger.verbose(logTag, "playAdAnim loadcomplete");
        ChannelItemRenderUtil.playAdAnimations(getActivity(), recyclerList);
    }

    /**
     * Runs from the 800 ms post; if the fragment was detached meanwhile it does nothing, otherwise
     * it ends the refresh header without a listener.
     */
    private void hideHeaderTip() {
        if (!isAdded())
            return;
        ((HeaderView) recyclerList.getHeaderView()).finishRefresh((HeaderView.AnimationListener) null);
    }

    /**
     * Only the sy channel shows loading info, as the refresh header's eggs data.
     */
    private void showChannelBean(ChannelItemBean bean) {
        if (ChannelId.sy.toString().equals(channel.getId()) && bean != null && recyclerList.getHeaderView() != null) {
            ((HeaderView) recyclerList.getHeaderView()).setEggsData(bean, channel);
        }
    }

    /**
     * Cancels the refresh helper and pauses the bubble.
     */
    private void pauseAds() {
        refreshHelper.cancel();
        if (adsLayout != null) {
            adsLayout.pause();
        }
    }

    /**
     * Selects the channel named by the unit, only when the main activity's current fragment is an
     * IfengNewsFragment.
     */
    private void handleAutoJump(ChannelListUnit listUnit) {
        if (getActivity() instanceof IfengTabMainActivity) {
            if (listUnit != null && !TextUtils.isEmpty(listUnit.getAutoJumpChannelID())) {
                IfengTabMainActivity mainActivity = (IfengTabMainActivity) getActivity();
                if (mainActivity.getCurrentFragment() instanceof IfengNewsFragment) {
                    ((IfengNewsFragment) mainActivity.getCurrentFragment()).selectChannelById(listUnit.getAutoJumpChannelID());
                }
            }
        }
    }

    /**
     * 加载地域频道顶部的天气信息
     */
    private void loadWeather() {
        // Only local channels fetch weather; other region channels return before any request.
        if (!ChannelFragmentFactory.needsRegion(channel)) {
            return;
        }
        if (ChannelFragmentFactory.isLocalChannel(channel)) {
            // 地域频道
            String currentCity = "";
            // A failed encode leaves the city empty, and then the currentCity parameter is left
            // out.
            if (!TextUtils.isEmpty(channel.getChoicename())) {
                try {
                    currentCity = URLEncoder.encode(channel.getChoicename(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String url = UrlBuilder.appendBaseParams(AppConfig.weatherUrl);
            if (!TextUtils.isEmpty(currentCity)) {
                url += "&currentCity=" + currentCity;
            }
            BeanLoadTask request = new BeanRequest(url, new BeanLoadCallback<DateAndWeatherBean>() {

                @SuppressLint("SetTextI18n")
                @Override
                public void loadComplete(BeanRequest<?, ?, DateAndWeatherBean> request) {
                    if (!isAdded()) {
                        return;
                    }
                    DateAndWeatherBean dateAndWeatherBean = request.getResult();
                    // Accepts only code 0 with data, weather info, temperature and description
                    // present.
                    if (dateAndWeatherBean == null || dateAndWeatherBean.getCode() != 0) {
                        return;
                    }
                    DateAndWeatherBean.Data data = dateAndWeatherBean.getData();
                    if (data == null || data.getWeatherInfo() == null) {
                        return;
                    }
                    DateAndWeatherBean.WeatherInfo wInfo = data.getWeatherInfo();
                    if (TextUtils.isEmpty(wInfo.getTemperature()) || TextUtils.isEmpty(wInfo.getDesp())) {
                        return;
                    }

                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.weather).addId(channel.getId()).start();
                    // Text reads description, a middle dot, then temperature.
                    weatherView.setText(wInfo.getDesp() + " · " + wInfo.getTemperature());
                    weatherView.setOnClickListener(view -> openWeatherLink(data, view));
                }

                private void openWeatherLink(DateAndWeatherBean.Data data, View view) {
                    // The weather link opens only when it has a URL.
                    if (data.getWeatherLink() != null && !TextUtils.isEmpty(data.getWeatherLink().getUrl())) {
                        Extension extension = new Extension();
                        extension.setType("web");
                        extension.getPageStatisticBean().setRef(channel != null ? channel.getId() : null);
                        Bundle extraData = new Bundle();
                        extraData.putParcelable("extra.com.ifeng.news2.channel", channel);
                        extraData.putString("URL", data.getWeatherLink().getUrl());
                        LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 20, null, extraData);
                    }
                }

                @Override
                public void loadFail(BeanRequest<?, ?, DateAndWeatherBean> request) {

                }

                @Override
                public void postExecut(BeanRequest<?, ?, DateAndWeatherBean> request) {

                }
            }, DateAndWeatherBean.class, ResponseParsers.createDateAndWeatherParser(), 257).setUseCache(true).setPriority(loadPriority);
            IfengNewsApp.getBeanLoader().startLoading(request);
        }
    }

    /**
     * Opens the province switch page and records a swloc action with the channel's action id.
     */
    private void openProvinceSwitch() {
        Extension extension = new Extension();
        extension.setType("province_switch");
        extension.getPageStatisticBean().setRef(channel.getId());
        Bundle extraData = new Bundle();
        extraData.putString("extra.com.ifeng.news2.switched_city_action", ChannelFragmentFactory.getLocalChannelActionId(channel));
        extraData.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        extraData.putParcelable("extra.com.ifeng.news2.channel", channel);
        LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 1,  null, extraData);

        new ActionStatistic.Builder().
                addType(StatisticUtil.StatisticRecordAction.swloc).
                addId(ChannelFragmentFactory.getLocalChannelActionId(channel)).
                builder().
                runStatistics();
    }

    /**
     * 2ses.json数据进行初赋值
     *
     * @param units
     */
    private void bindTwoSesData(ChannelListUnits units) {
        // Only the twoses channel; the loop has no break, so the last unit with listId NAVTWOSES
        // wins.
        if (ChannelId.twoses.toString().equals(channel.getId())) {
            ChannelListUnit twoSesItemUnit = null;
            for (ChannelListUnit unit : units) {
                if (unit.getListId().equals("NAVTWOSES")) {// ses数据
                    twoSesItemUnit = unit;
                }
            }
            if (twoSesItemUnit == null) {
                return;
            } else {
                twoSesAdapter.setItems(twoSesItemUnit.getItem());
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (!isAdded())
            return;
        Logger.verbose(this, "loadFail:" + request.getParam() + "  network=" + NetworkUtils.isNetworkAvailable());

        if (slideView != null) {
            slideView.updateLayout();
        }

        // A page-1 refresh failure (flag 256) skips the base handling: it forces the next refresh
        // and, for the default channel before launch, retries with a pull-down.
        if (request.getFlag() == 256) {
            enforceRefresh = true;
            if (shouldPullDownOnFail(request.getSource())) {
                pullDownRefresh(true);
            }
            return;
        }
        // Other failures go to the base handler, then the spinner stops and the slide view is laid
        // out again.
        super.loadFail(request);
        recyclerList.stopRefresh();
        slideView.requestLayout();
    }

    /**
     * 加载失败后是否需要重新下拉刷新默认频道
     */
    private boolean shouldPullDownOnFail(int flag) {
        // The argument is the request source; source 513 never retries.
        Channel tempChannel = ChannelFragmentFactory.getDefaultChannel();
        return channel != null
                && tempChannel != null
                && TextUtils.equals(tempChannel.getId(), channel.getId())
                && !SplashActivity.launched
                && flag != 513;
    }

    @Override
    public LoadableView getLoadableView() {

        return loadStateView;
    }

    /**
     * Scrolls to the top on a first load, prepares the refresh helper, and 300 ms later checks
     * network and cache in refreshIfNeeded.
     */
    @Override
    public void pullDownRefresh(boolean isFirstLoad) {
        Logger.verbose(this, "pullDownRefresh network=" + NetworkUtils.isNetworkAvailable());

        if (getActivity() == null) {
            return;
        }

        if (isFirstLoad && recyclerList != null) {
            recyclerList.scrollToPosition(0);
        }
        if (recyclerList != null) {
            refreshHelper.prepare(getContext(), channel.getId(),
                    recyclerList.getHeaderView() != null ? recyclerList.getHeaderView() : recyclerList,
                    channel,  this::showIconDownParticleAd);
        }

        mainHandler.postDelayed(() -> refreshIfNeeded(isFirstLoad), 300);
    }

    private void refreshIfNeeded(boolean isFirstLoad) {
        // Offline loads are skipped unless enforceRefresh was set by retry or loadPage.
        if (!NetworkUtils.isNetworkAvailable() && !enforceRefresh) {
            return;
        }
        if (!isAdded() || channel == null) {
            return;
        }

        // With no rows yet it loads page 1 directly, flag 259 when the cache asks to force and 258
        // otherwise; with rows it reloads only when the cache expired within
        // autoRefreshExpireTime, on a first load or when forced.
        boolean showLoading = currentItems().isEmpty();
        String param = buildListUrl(1);
        boolean isForce = IfengNewsApp.getInstance().getRequestQueue().getCache().isForceRefresh(param);
        boolean needRefresh = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(param, AppConfig.autoRefreshExpireTime);
        if (showLoading) {
            doLoading(1, isForce ? 259 : 258);
        } else {
            if (needRefresh || isFirstLoad || isForce) {
                if (!forbidPullDown) {
                    recyclerList.startRefresh();// 刷新动画
                }
                loadOnline();
            }
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Parses the page number with no fallback for a bad param.
        int pageNo = PageNumberParser.parse(request.getParam().toString());
        if (request.getSource() == 513) {
            channelListUnits = request.getResult();
            if (channelListUnits == null || channelListUnits.isEmpty()) {
                request.setResult(null);
                return;
            }

            // A head exists only on page 1 with at least two units; its headline items without
            // thumbnails are removed.
            boolean hasHead = pageNo == 1 && channelListUnits.size() >= 2;
            if (hasHead) {// 对焦点图为空的条目进行过滤
                ChannelListUnit headlineListUnit = channelListUnits.get(1);
                ArrayList<ChannelItemBean> headlineItems = headlineListUnit.getItem();
                removeItemsWithoutThumbnail(headlineItems);
            }
            if (pageNo == 1) {
                // The particle ad of unit 0 is handed to the refresh helper on page 1.
                refreshHelper.setParticle(channel, channelListUnits.get(0).getIconDownParticle(), getActivity());
            }
            // 频道广告数据
            if (channelListUnits.get(0).getDownAdData() != null && !TextUtils.isEmpty(channelListUnits.get(0).getDownAdData().getThumbnail())) {
                downAdBean = channelListUnits.get(0).getDownAdData();
                downAdBean.copyAdsLink();
            }
            if (channelListUnits.get(0).getLoadingInfo() != null) {
                loadingInfoBean = channelListUnits.get(0).getLoadingInfo();
            }
            // Unit 0 is cleaned, ad slots are replaced, blocked items dropped and ad links copied,
            // in that order; an empty result becomes null.
            filterInvalidItems(channelListUnits.get(0).getItem());
            AdDisplayLimiter.replaceAdsInList((ArrayList) channelListUnits.getData(), channel);

            ChannelListFilter.filterBlockedItems(channelListUnits);
            copyAdsLinks(channelListUnits);

            if (channelListUnits.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
            // Only the source-513 path calls the base postExecut.
            super.postExecut(request);

        } else if (request.getResult() != null && request.getResult() instanceof ChannelListUnits) {
            channelListUnits = request.getResult();
            if (channelListUnits != null && channelListUnits.isEmpty()) {
                request.setResult(null);
                return;
            }
            if (channelListUnits.getData() == null
                    || channelListUnits.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
        } else {
            request.setResult(null);
        }

        // Runs on whatever channelListUnits now holds, including when the result was just set to
        // null.
        removeReadItems(channelListUnits);

        ChannelListUnits results = request.getResult();
        if (results == null) {
            return;
        }
        // The backward loop has no break, so index ends at the lowest-indexed list unit.
        int index = -1;
        for (int i = results.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = results.get(i);
            if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                index = i;
            }
        }
        ArrayList<ChannelItemBean> tempList;
        if (index != -1) {
            tempList = results.get(index).getItem();
            // Up-pull statistics go out only for pages after 1 that brought items.
            if (pageNo > 1 && tempList != null && tempList.size() > 0) {
                reportPullStatistic("up", tempList.size());
            }
        }
    }

    /**
     * 上拉下拉统计
     *
     * @param pullParam
     * @param number
     */
    private void reportPullStatistic(String pullParam, int number) {
        // Only "up" sets a pty and type; search channels report the URL-encoded channel name
        // prefixed with srhkey_ and tag t31.
        ActionStatistic.Builder builder = new ActionStatistic.Builder();
        String pty = null;
        StatisticUtil.StatisticRecordAction type = null;
        if ("up".equals(pullParam)) {
            pty = StatisticUtil.ActionPty.ch.toString();
            type = StatisticUtil.StatisticRecordAction.pnp;
        }
        String id = channel != null ? channel.getId() : "";
        String tag = "";
        if (channel != null && "search".equals(channel.getType())) {
            if(!TextUtils.isEmpty(channel.getName())) {
                try {
                    id = URLEncoder.encode(channel.getName(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                id = "srhkey_" + id;
                tag = StatisticUtil.TagId.t31.toString();
            }
        }
        builder.addType(type).
                addId(id).
                addPty(pty).
                addTag(tag).
                addRfnum(number).
                builder().
                runStatistics();
    }

    /**
     * 焦点图为空、无效图的item被删除
     *
     * @param items
     */
    private void removeItemsWithoutThumbnail(List<ChannelItemBean> items) {
        // Removes null items and items without a thumbnail through the iterator, so the response
        // list itself shrinks.
        if (items == null) {
            return;
        }
        Iterator<ChannelItemBean> iterator = items.iterator();
        while (iterator.hasNext()) {// 过滤掉没有封面的图集
            ChannelItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getThumbnail())) {
                iterator.remove();
            }
        }
    }

    /**
     * 对接口返回的ifeng广告数据进行初步的数据过滤
     */
    private void filterInvalidItems(List<ChannelItemBean> items) {
        // Removes in place ADVERT items without a pid and bigtopic, hotspot, zmtlist,
        // focustopiclist and tv_live items whose child list is empty.
        for (Iterator<ChannelItemBean> iterator = items.iterator(); iterator.hasNext(); ) {
            ChannelItemBean bean = iterator.next();
            // 去掉pid为空的ifeng广告
            StatisticUtil.ArticleType type = StatisticUtil.ArticleType.ADVERT;
            if (type.getAbbreviation().equals(bean.getType())
                    && TextUtils.isEmpty(bean.getPid())) {
                iterator.remove();
                continue;
            }
            if ("bigtopic".equals(bean.getViewFromStyle()) && bean.getNewsList().size() == 0) {
                iterator.remove();
                continue;
            }
            // 过滤掉 style 是 hotspot 但是 relations 为空的 item
            if ("hotspot".equals(bean.getViewFromStyle())
                    && bean.getRelation().size() == 0) {
                iterator.remove();
                continue;
            }
            // 过滤掉 style 是 zmtlist 但是 relations 为空的 item
            if ("zmtlist".equals(bean.getViewFromStyle())
                    && bean.getRelation().size() == 0) {
                iterator.remove();
                continue;
            }
            // 过滤掉style 是 focustopiclist 但是 topiclist数据部分为空的item
            if ("focustopiclist".equals(bean.getViewFromStyle()) && CollectionUtils.isEmpty(bean.getTopicList())) {
                iterator.remove();
                continue;
            }
            // 过滤掉 style 是 tvlive 但是 liveinfo为空的 item
            if ("tv_live".equals(bean.getViewFromStyle()) && CollectionUtils.isEmpty(bean.getLiveInfo())) {
                iterator.remove();
            }

        }
    }

    /**
     * 复制各条目的广告链接
     */
    private void copyAdsLinks(ChannelListUnits listUnits) {
        // Calls copyAdsLink on every non-null item of every unit.
        if (listUnits != null) {
            for (ChannelListUnit channelListUnit : listUnits) {
                ArrayList<ChannelItemBean> items = channelListUnit.getItem();
                if (items != null && !items.isEmpty()) {
                    for (ChannelItemBean itemBean : items) {
                        if (null != itemBean) {
                            itemBean.copyAdsLink();
                        }
                    }
                }
            }
        }
    }

    /**
     * Retry forces a refresh: it shows loading and runs a first-load pull-down even when offline.
     */
    @Override
    public void onRetry(View view) {
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);
    }

    /**
     * Adds the recorded heights of each position before the first visible one, then subtracts the
     * first item's top. Example: heights 300 and 200, first visible 2 with top -50 give 300 + 200
     * + 50 = 550 px. Positions never recorded add nothing.
     */
    final int computeScrollDistance() {
        int distance = 0;
        for (int i = 0; i < currentFirstPosition; i++) {
            ItemScrollOffset itemScrollOffset = (ItemScrollOffset) scrollOffsets.get(i);
            if (itemScrollOffset != null) {
                distance = distance + itemScrollOffset.height;
            }
        }
        ItemScrollOffset firstItemScrollOffset = (ItemScrollOffset) scrollOffsets.get(currentFirstPosition);
        if (firstItemScrollOffset == null) {
            firstItemScrollOffset = new ItemScrollOffset();
        }
        distance = distance - firstItemScrollOffset.top;
        return distance;
    }

    /**
     * Height and top of an item's view when it was last the first visible child.
     */
    class ItemScrollOffset {
        int height = 0;
        int top = 0;
    }

    /**
     * Handles drag, idle and settle states and per-scroll work for the bubble ad, videos, scroll
     * offsets and up-screen statistics.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // True while the bubble sits in place; the first downward scroll slides it out and the
        // idle runnable slides it back.
        boolean firstScroll = true;
        long lastIdleTime;
        // Wait in ms after idle before the bubble slides back; a drag or fling starting within it
        // cancels that slide.
        int idleDelay = 1800;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Dragging resets the inherited listVideoPlayer.
                    if (listVideoPlayer != null) {
                        listVideoPlayer.onReset();
                    }
                    if (System.currentTimeMillis() - lastIdleTime < idleDelay) {
                        mainHandler.removeCallbacks(delayedRunnable);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.verbose("onScrollStateChanged", "SCROLL_STATE_IDLE");
                    StatisticUtil.recordLastVisibleItem(ChannelItemBean.class, recyclerList);
                    // Header state 5 skips stopping, auto-play and ad animations; in other states
                    // the list stops and tries to play.
                    if (NormalChannelFragment.this.recyclerList.getHeaderState() != 5) {
                        recyclerView.stopScroll();

                        NormalChannelFragment.this.playFirstVideoItem();
                        ChannelItemRenderUtil.playAdAnimations(getActivity(), NormalChannelFragment.this.recyclerList);
                    }
                    lastIdleTime = System.currentTimeMillis();
                    mainHandler.postDelayed(delayedRunnable, idleDelay);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (System.currentTimeMillis() - lastIdleTime < idleDelay) {
                        mainHandler.removeCallbacks(delayedRunnable);
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the first downward scroll slides the bubble out by half its width plus 6 dp.
            if (dy > 0) {// 向上滑动，隐藏气泡
                if (firstScroll) {
                    firstScroll = false;
                    if (adsLayout != null && adsLayout.isShowing()) {
                        if (adsLayout.getAdsLayout() != null) {
                            int dp6 = getResources()
                                    .getDimensionPixelSize(R.dimen.dimen_6dp);
                            TranslateAnimation animation = new TranslateAnimation(0,
                                    adsLayout.getAdsWidth() / 2 + dp6, 0, 0);
                            animation.setDuration(400);
                            animation.setInterpolator(new AccelerateInterpolator());
                            animation.setFillAfter(true);
                            adsLayout.getAdsLayout().startAnimation(animation);
                        }
                    }
                }
            }

            // Any vertical movement tells the player the list height, so it can react to its
            // holder leaving view.
            if (dy != 0) {// 视频回收
                if (autoPlayHelper != null) {
                    autoPlayHelper.onPositionChanged(recyclerView.getMeasuredHeight());
                }
            }
            // 计算滚动距离
            int first = recyclerList.getFirstVisiblePosition();
            recyclerList.getVisibleItemCount();
            currentFirstPosition = first;
            View startView = recyclerView.getChildAt(0);
            if (startView != null) {
                ItemScrollOffset offset = (ItemScrollOffset) scrollOffsets.get(first);
                if (offset == null) {
                    offset = new ItemScrollOffset();
                }
                offset.height = startView.getHeight();
                offset.top = startView.getTop();
                // Records the first visible view's height and top under its position.
                scrollOffsets.append(first, offset);
                // Collapses the bubble once the estimated distance reaches a quarter screen, e.g.
                // 480 px on a 1920 px screen.
                if (computeScrollDistance() >= DeviceInfoUtils.getScreenHeight(getActivity()) / 4) {
                    hideAdsLayoutAnimation();
                }
            }
            // Counts screens of five rows: first visible 0 to 4 gives 1, 5 to 9 gives 2.
            refreshCount = first / 5 + 1;
            if (channel != null) {
                StatisticUtil.recordUpScreen(channel, channel.getId(), refreshCount);
            }
        }

        // Slides the bubble back in, reversing the outgoing slide, and re-arms firstScroll.
        private Runnable delayedRunnable = new Runnable() {

            @Override
            public void run() {
                if (!firstScroll) {
                    firstScroll = true;
                    if (adsLayout != null && adsLayout.isShowing()) {
                        if (adsLayout.getAdsLayout() != null) {
                            int dp6 = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                            TranslateAnimation animation = new TranslateAnimation(adsLayout.getAdsWidth() / 2 + dp6, 0, 0, 0);
                            animation.setDuration(400);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setFillAfter(true);
                            adsLayout.getAdsLayout().startAnimation(animation);
                        }
                    }

                }
            }

        };

    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose(logTag, channel == null ? ""
                : channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser);
        // Any visibility change cancels a pending refresh helper.
        refreshHelper.cancel();

        // The finance header flips only while visible.
        if (placeholderAdapter != null && placeholderAdapter instanceof FinanceHeaderAdapter) {
            ((FinanceHeaderAdapter) placeholderAdapter).setFlipping(isVisibleToUser);
        }

        // Becoming visible schedules auto-play and plays ad animations; becoming hidden closes the
        // bubble animation, calls onStart on the player and drops pending delayed plays.
        if (isVisibleToUser) {
            scheduleAutoPlay();
            ChannelItemRenderUtil.playAdAnimations(getActivity(), recyclerList);
        } else {
            Logger.verbose(logTag, "setUserVisibleHint invisible");

            pauseAdHelper();
            if (autoPlayHelper != null) {
                autoPlayHelper.onStart();
            }

            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Sends a local broadcast through the top activity's broadcast manager; no receiver for it is
     * registered in this class.
     */
    private void showLocationDialog() {
        Intent intentFragment = new Intent();
        intentFragment.setAction("com.tortemex.news2.show.locationrequest.dialog");
        LocalBroadcastManager.getInstance(ActivityStack.getInstance().getTopActivity()).sendBroadcast(intentFragment);
    }

    /**
     * true records an auto refresh, false an active one, both with chty other.
     */
    @Override
    public void recordRefreshAction(boolean isAuto) {
        if (isAuto) {
            recordChannelAction(channel, StatisticUtil.ActionPty.auto, StatisticUtil.ActionChty.other);
        } else {
            recordChannelAction(channel, StatisticUtil.ActionPty.active, StatisticUtil.ActionChty.other);
        }
    }

    /**
     * 处理secondnav事件
     *
     * @param listUnits
     */
    private void handleSecondNav(ChannelListUnits listUnits) {
        // Uses the last secondnav unit only; with items it builds the NormalHeadView once and
        // later updates its data, and an empty unit leaves the old view as it was.
        for (int i = listUnits.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = listUnits.get(i);
            if (unit == null || !"secondnav".equalsIgnoreCase(unit.getType())) {
                continue;
            }
            if (unit.getItem() != null && !unit.getItem().isEmpty()) {
                if (normalHeadView == null) {
                    normalHeadView = new NormalHeadView(getActivity());
                    normalHeadView.setData(channel, unit.getItem(), unit.getListTypeStyle());

                    if (headerContainer == null) {
                        headerContainer = new FrameLayout(getActivity());
                        recyclerList.addHeaderView(headerContainer);
                    }

                    headerContainer.addView(normalHeadView);
                } else {
                    normalHeadView.setData(channel, unit.getItem(), unit.getListTypeStyle());
                }
            }
            break;
        }
    }

    /**
     * 处理 fastmessage事件
     *
     * @param listUnits
     */
    private void handleFastMessage(ChannelListUnits listUnits) {
        // Uses the last fastmessage unit; with items it creates the header once inside its
        // container and rebinds it on later page-1 loads.
        for (int i = listUnits.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = listUnits.get(i);
            if (unit == null || !"fastmessage".equalsIgnoreCase(unit.getType())) {
                continue;
            }
            if (fastMessageContainer == null || unit.getItem() == null || unit.getItem().isEmpty()) {
                break;
            }

            if (fastMessageHeader == null) {
                fastMessageHeader = new FastMessageHeader(getActivity());
                fastMessageHeader.setAutoScrollItemClickListener(this::onFastMessageItemClick);
                fastMessageContainer.addView(fastMessageHeader);
                fastMessageHeader.bindUnit(unit);
            } else {
                fastMessageHeader.bindUnit(unit);
            }

            break;
        }
    }

    /**
     * Copies the item's statistics into its link's page statistics, with both showtype and src set
     * from the pic show type, then opens the link with the ad flag.
     */
    private void onFastMessageItemClick(View view, int position) {
        @SuppressWarnings("unchecked")
        ArrayList<ChannelItemBean> autoScrollItems = (ArrayList<ChannelItemBean>) fastMessageHeader.getData();
        if (autoScrollItems == null || autoScrollItems.isEmpty()) {
            return;
        }
        ChannelItemBean clickedItem = autoScrollItems.get(position);
        Extension extension = clickedItem.getLink();
        if (extension == null) return;

        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        Bundle extraData = new Bundle();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(clickedItem.getReftype()));
        pageStatisticBean.setRecomToken(clickedItem.getRecomToken());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(clickedItem));
        pageStatisticBean.setSrc(InfoFlowManager.getPicShowType(clickedItem));
        if (!TextUtils.isEmpty(clickedItem.getPageRef())) {
            pageStatisticBean.setRef(clickedItem.getPageRef());
        }
        extraData.putBoolean("extra.com.ifeng.extra_url_isad", clickedItem.isAd());
        LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 1, channel, extraData);
    }

    /**
     * 处理shortnews事件
     * 每次处理之前先移除旧的header,再重新添加
     *
     * @param listUnits
     * @param context
     */
    private void handleShortNews(ChannelListUnits listUnits, Context context) {
        // Any old short-news view is removed first, so a page 1 without the unit leaves none.
        if (shortNewsView != null) {
            headerContainer.removeView(shortNewsView);
        }

        int index = -1;
        for (int i = listUnits.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = listUnits.get(i);
            if (unit != null && "shortnews".equalsIgnoreCase(unit.getType())) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }
        ArrayList<ChannelItemBean> itemBeansList = listUnits.get(index).getItem();
        // Needs at least two items; only the first two become the left and right cards.
        if (itemBeansList == null || itemBeansList.size() < 2) {
            shortNewsView = null;
            return;
        }

        // Inflated with headerContainer for layout params but not attached; it is added after
        // binding.
        shortNewsView = LayoutInflater.from(context).inflate(R.layout.short_news_layout, headerContainer, false);
        ImageView leftImg = (ImageView) shortNewsView.findViewById(R.id.short_news_left_img);
        ImageView rightImg = (ImageView) shortNewsView.findViewById(R.id.short_news_right_img);

        TextView leftTopText = (TextView) shortNewsView.findViewById(R.id.short_news_left_top_text);
        TextView leftBottomText = (TextView) shortNewsView.findViewById(R.id.short_news_left_bottom_text);
        TextView rightTopText = (TextView) shortNewsView.findViewById(R.id.short_news_right_top_text);
        TextView rightBottomText = (TextView) shortNewsView.findViewById(R.id.short_news_right_bottom_text);

        RelativeLayout leftLayout = (RelativeLayout) shortNewsView.findViewById(R.id.left_layout);
        RelativeLayout rightLayout = (RelativeLayout) shortNewsView.findViewById(R.id.right_layout);

        ChannelItemBean leftItem = itemBeansList.get(0);
        ChannelItemBean rightItem = itemBeansList.get(1);
        if (TextUtils.isEmpty(leftItem.getThumbnail())) {
            leftImg.setVisibility(View.GONE);
        } else {
            ImageRequest.Builder mLeftImageRequest = new ImageRequest.Builder(getContext(), leftItem.getThumbnail())
                    .target(leftImg);
            ImageLoader.load(mLeftImageRequest.build());
            leftImg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightItem.getThumbnail())) {
            rightImg.setVisibility(View.GONE);
        } else {
            ImageRequest.Builder mRightImageRequest = new ImageRequest.Builder(getContext(), rightItem.getThumbnail())
                    .target(rightImg);
            ImageLoader.load(mRightImageRequest.build());
            rightImg.setVisibility(View.VISIBLE);
        }

        leftBottomText.setText(leftItem.getTitle());
        rightBottomText.setText(rightItem.getTitle());
        leftTopText.setText(leftItem.getIntro());
        rightTopText.setText(rightItem.getIntro());

        leftLayout.setOnClickListener(view -> onLeftShortNewsClick(leftItem, context, view));
        rightLayout.setOnClickListener(view -> onRightShortNewsClick(rightItem, context, view));
        headerContainer.addView(shortNewsView);

        // One exposure per card is sent as it is built, at positions 1_0 and 1_1.
        NormalExposure.newNormalExposure()
                .addDocID(leftItem.getStaticId())
                .addPosition("1_" + 0)
                .addChannelStatistic(channel.getId())
                .addEditorType(leftItem.getReftype())
                .addRecomToken(leftItem.getRecomToken())
                .addSimid(leftItem.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(leftItem))
                .addShowtype(InfoFlowManager.getPicShowType(leftItem))
                .addPayload(leftItem.getPayload())
                .addPagetype(InfoFlowManager.getPageTypeName(leftItem.getLink().getType()))
                .start();
        NormalExposure.newNormalExposure()
                .addDocID(rightItem.getStaticId())
                .addPosition("1_" + 1)
                .addChannelStatistic(channel.getId())
                .addEditorType(rightItem.getReftype())
                .addRecomToken(rightItem.getRecomToken())
                .addSimid(rightItem.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(rightItem))
                .addShowtype(InfoFlowManager.getPicShowType(rightItem))
                .addPayload(rightItem.getPayload())
                .addPagetype(InfoFlowManager.getPageTypeName(rightItem.getLink().getType()))
                .start();

    }

    /**
     * Sets tag t41 and src from the pic show type, then opens the link without an extras bundle.
     */
    private void onLeftShortNewsClick(ChannelItemBean leftItem, Context context, View view) {
        Extension extension = leftItem.getLink();
        if (extension == null) return;
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(leftItem.getReftype()));
        pageStatisticBean.setRecomToken(leftItem.getRecomToken());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(leftItem));
        String leftSectionTag = StatisticUtil.TagId.t41.toString();
        pageStatisticBean.setTag(leftSectionTag);
        pageStatisticBean.setSrc(InfoFlowManager.getPicShowType(leftItem));
        if (!TextUtils.isEmpty(leftItem.getPageRef())) {
            pageStatisticBean.setRef(leftItem.getPageRef());
        }
        LinkRouter.openExtensionInChannel(context, extension, 1, channel);
    }


    /**
     * Unlike the left card, src is the subscribe cate id and the ad flag goes in the extras.
     */
    private void onRightShortNewsClick(ChannelItemBean rightItem, Context context, View view) {
        Extension extension = rightItem.getLink();
        if (extension == null) return;
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(rightItem.getReftype()));
        pageStatisticBean.setRecomToken(rightItem.getRecomToken());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(rightItem));
        String rightSectionTag = StatisticUtil.TagId.t41.toString();
        pageStatisticBean.setTag(rightSectionTag);
        pageStatisticBean.setSrc(InfoFlowManager.getSubscribeCateid(rightItem));
        Bundle extraData = new Bundle();
        if (!TextUtils.isEmpty(rightItem.getPageRef())) {
            pageStatisticBean.setRef(rightItem.getPageRef());
        }
        extraData.putBoolean("extra.com.ifeng.extra_url_isad", rightItem.isAd());
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, channel, extraData);
    }


    /**
     * On large screens relayouts the slide view, rebinds rows and scrolls to the playing row plus
     * the header count, e.g. row 4 with 6 headers scrolls to 10. The fullscreen broadcast is sent
     * on every change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceInfoUtils.isLargeScreen()) {
            if (slideView != null) {
                slideView.updateLayout();
            }
            channelAdapter.notifyDataSetChanged();

            if (null != autoPlayHelper) {
                int pos = autoPlayHelper.getCurrentPosition2();
                if (pos != -1) {
                    recyclerList.scrollToPosition(pos + recyclerList.getHeaderViewsCount());
                }
            }
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent("video_fullscreen_local_broadcast");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns the adapter's own list, so clearing it clears the adapter data; without one it
     * returns a new empty list that changes nothing.
     */
    private List<ChannelItemBean> currentItems() {
        List<ChannelItemBean> items = null;
        if (channelAdapter != null) {
            items = channelAdapter.getItems();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Hides every bottom line, then walks headers from last to first with the first row's line
     * style: the fast-message header or the NormalHeadView is styled and ends the walk, while the
     * region bar is styled and the walk goes on.
     */
    private void updateBottomDivider() {
        if (ActivityStateUtil.isFragmentInvalid(this) || recyclerList == null
                || CollectionUtils.isEmpty(currentItems()) || currentItems().get(0) == null) {
            return;
        }

        ChannelItemBean firstBean = currentItems().get(0);
        clearBottomDivider();

        List<View> headers = recyclerList.getHeaderViews();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (int i = headers.size() - 1; i >= 0; i--) {

            View header = headers.get(i);
            if (header == null) {
                continue;
            }

            if (header == fastMessageContainer && fastMessageHeader != null) {
                fastMessageHeader.setBottomLineStyle(LineThemeHelper.getLineStyleForItem(firstBean));
                break;
            }

            if (header == headerContainer && normalHeadView != null) {
                normalHeadView.setBottomLineStyle(LineThemeHelper.getLineStyleForItem(firstBean));
                break;
            }

            if (header == regionView && regionView.getVisibility() == View.VISIBLE) {
                View divider = regionView.findViewById(R.id.bottom_divider_line);
                ChannelItemRenderUtil.applyDividerStyle(getContext(), LineThemeHelper.getLineStyleForItem(firstBean), divider);
                ThemeUtil2.applyLineTheme(divider, LineThemeHelper.getLineStyleForItem(firstBean));
            }

        }
    }

    /**
     * Hides the second-nav and fast-message lines and makes the region bar's divider invisible.
     */
    private void clearBottomDivider() {
        if (normalHeadView != null) {
            normalHeadView.hideBottomLine();
        }

        if (fastMessageHeader != null) {
            fastMessageHeader.hideBottomLine();
        }

        if (regionView != null) {
            View divider = regionView.findViewById(R.id.bottom_divider_line);
            if (divider != null) {
                divider.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Closes the bubble manager's animation when there is one.
     */
    private void pauseAdHelper() {
        if (adManager != null) {
            adManager.closeAnim();
        }
    }

    /**
     * Unregisters the bubble manager's receiver and clears the field.
     */
    private void releaseAdHelper() {
        if (adManager != null) {
            adManager.unregisterReceiver();
            adManager = null;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onFloatAdClick(ChannelItemBean bean) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortemex.news2.fragment.NormalChannelFragment");
    }
}
