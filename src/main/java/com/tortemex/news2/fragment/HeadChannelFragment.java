/*
 * Shows one news channel as a pull-to-refresh RecyclerView. It builds the channel API URL,
 * requests ChannelListUnits with itself as the callback, filters each result in postExecut, and in
 * loadComplete binds header views from the unit types before collatingListItems trims the
 * adapter's old items and inserts the new ones. After each load not from source 512,
 * preloadRunnable fetches the next page in the same direction; a later user pull takes that held
 * result through loadCachedUnits, or waits in pendingLoad while the preload still runs. The
 * adapter's item list (reached through currentItems), currentUnits, the pull counters and the
 * retain counts are shared by these steps, and saveListToCache writes the merged list back to the
 * request cache under the default URL. channel must arrive in the fragment arguments read by
 * onCreate before the views are built, because most methods dereference it.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import unnamed.ResponseParsers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tortemex.news2.activity.ShortVideoDetailActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.bean.Stock;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.FastMessageHeader;
import com.tortemex.news2.channel.header.IfengPlaceholderView;
import com.tortemex.news2.channel.header.NormalHeadView;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder;
import com.tortemex.news2.channel.manager.ChannelId;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.LinearLayoutManagerWithSmoothScroller;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.HeaderView;
import com.tortemex.news2.widget.IfengAdsLayout;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.tortemex.news2.widget.TopBarHidePlaceHolder;
import com.tortemex.news2.widget.VerticalMarqueeView;
import com.tortemex.news2.widget.focus_pic.FocusHotPicsView;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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
import unnamed.PullDownHelper;
import unnamed.UrlConstants;
import unnamed.SplashAnimManager;
import unnamed.BlockHeaderLoader;
import unnamed.FinanceHeaderLoader;
import unnamed.HkStockHeaderLoader;
import unnamed.SubscribeDataLoader;
import unnamed.ChannelCardBase;
import unnamed.VideoUtils;
import unnamed.HeaderAdapter;
import unnamed.FinanceHeaderAdapter;
import unnamed.LocalAdHeaderAdapter;
import unnamed.StockHeaderAdapter;
import unnamed.ChannelVideoPlayer;
import unnamed.VideoListController2;
import unnamed.AdDisplayLimiter;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelListFilter;
import unnamed.EventManager;
import unnamed.ActivityUtil;
import unnamed.UserMessageManager;
import unnamed.ModuleDataUtils;
import unnamed.ShortVideoUtils;
import unnamed.AdConverter;
import unnamed.AdDownloadManager;
import unnamed.ChannelFragmentFactory;
import unnamed.SlideAnimationHelper;
import unnamed.DimenUtil;
import unnamed.DeviceInfoUtils;
import unnamed.ActivityHook;
import unnamed.CollectionUtils;
import unnamed.DebouncedClickListener;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.AppSettings;
import unnamed.ActivityStack;
import unnamed.ActivityStateUtil;
import unnamed.UserReadRecord;
import unnamed.ThemeUtil2;
import unnamed.LineStyleMapper;
import unnamed.LineThemeHelper;
import unnamed.ListUtils;
import unnamed.PreloadHelper;
import unnamed.PreloadTaskQueue;
import unnamed.ChannelUnitsPlacer;
import unnamed.ChannelHeaderView;
import unnamed.DeviceTypeChecker;
import unnamed.NetworkUtils;
import unnamed.PageManager;
import unnamed.BeanRequest;
import unnamed.BeanLoadCallback;
import unnamed.LoadableView;
import unnamed.ResponseParser;
import unnamed.Logger;
import unnamed.DeviceUtil;

@NBSInstrumented
public class HeadChannelFragment extends IfengListLoadableFragment<ChannelListUnits> implements VideoListController2,
        ActivityHook, IfengAdsLayout.OnContentClickListener, PullRefreshRecyclerView.ListViewListener,
        RecyclerOnItemClickListener.OnItemClickListener {

    /**
     * Static, so both counters are shared by every instance: getFirstVisible hands out 1 once and
     * then 0, while getLastVisible returns the current value and then increments it.
     */
    protected static int firstVisibleCount = 1;
    protected static int lastVisibleCount = 1;

    static final String TAG = "HeadChannelFragment";

    // minimum distance between two adverts in a refreshed list
    private static int adInterval = 3;

    /**
     * Read from the fragment arguments in onCreate; most methods call channel.getId() without a
     * null check, so the arguments must carry it.
     */
    Channel channel;
    ChannelRecyclerList channelList;
    /** The action of the load in hand: "default", "down" or "up". */
    private String currentLoadType;

    /**
     * Points at slideHeader or focusHeader; loadComplete switches it by the type of focus unit and
     * hides the other header when that one was current.
     */
    private ChannelHeaderView currentHeader;
    private ChannelHeaderView slideHeader;
    private ChannelHeaderView focusHeader;
    private ChannelRecyclerAdapter adapter;
    private LoadingOrRetryView loadingView;
    private FrameLayout secondNavContainer;
    private NormalHeadView normalHeadView;
    private FrameLayout fastMessageContainer;
    private FastMessageHeader fastMessageHeader;
    private FrameLayout firstPlaceholderLayout;
    private FrameLayout secondPlaceholderLayout;
    private IfengPlaceholderView placeholderView;
    private View topAdvertView;
    private View topAdvertLayout;
    private HeaderAdapter placeholderAdapter;
    /**
     * Set by deferLoad while a preload is in flight and run once by runPendingLoad when the
     * preload ends; a later deferLoad replaces an earlier one that has not run yet.
     */
    private PendingLoad pendingLoad;
    private View regionView;
    private TextView switchCityText;
    private TextView weatherText;
    /**
     * Filled on a background serial executor by loadCachedRequestKey, hence volatile; while it is
     * still empty the cache checks fall back to looking up the default URL.
     */
    private volatile String cachedRequestKey;
    private SplashAnimManager headerHelper;
    /**
     * Scroll offset in pixels, set once by initScrollThreshold; onListScrolled only brings the
     * check-news tip back while the list offset is within it.
     */
    private int scrollThreshold;
    private View checkNewsHeader;
    private ChannelVideoPlayer videoPlayController;
    /**
     * topPadding and offsetPosition are worked out by collatingListItems on up loads and read by
     * resetSelection to put the previously visible rows back at the same offset.
     */
    private int topPadding;
    private int offsetPosition;
    /**
     * downAdData and loadingInfo are taken from the list unit in postExecut and shown by
     * loadComplete through showHeaderAds and showLoadingInfo; they keep their last value when a
     * result skips that branch.
     */
    private ChannelItemBean downAdData;
    private ChannelItemBean loadingInfo;
    private TextView recommendHintText;
    private GalleryListRecyclingImageView recommendIcon;
    private ImageView redEnvelopIcon;
    private LinearLayout bottomPullContainer;
    IfengAdsLayout adsLayout;
    private View checkImportantView;
    private View findEditorView;
    /**
     * While true, the list's touch listener consumes every touch; set by the check-news click and
     * cleared by loadComplete or loadFail.
     */
    private boolean refreshing;
    /**
     * Result of preloadRunnable; loadCachedUnits hands it to a user request and clears it, and
     * while it is non-null neither preloadRunnable nor schedulePreload starts another fetch.
     */
    private ChannelListUnits preloadedUnits;
    private View recommendHintView;
    private View recommendHintRoot;
    /**
     * The integer part is a number of items and the fraction a share of the next item's height,
     * split this way in scrollToHideNews.
     */
    private float downHideNews;
    private Args args;
    /**
     * Limits the full-video tip inserted by onHolderDetached to one per playback; onPlayFinished
     * resets it.
     */
    private boolean insertFullVideoShown;
    private RecyclerOnItemClickListener itemClickListener;

    /**
     * Tags stored on checkImportantView: show and hide both do nothing while it carries the
     * running tag, so one animation is never started over another.
     */
    private final String tagAnimationIng = "tag_animation_ing";
    private final String tagAnimationStop = "tag_animation_stop";

    /**
     * Message code and delay (3 s) that scheduleHideCheckNews and hideHandler use to hide the tip
     * automatically.
     */
    private final int hideMessageWhat = 17;
    private final int hideDelayMs = 3000;

    /**
     * Created with the looper of the thread that builds the fragment; super.dispatchMessage runs
     * first, then only messages with hideMessageWhat hide the tip.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == hideMessageWhat) {
                hideCheckImportantNews();
            }
        }
    };

    /**
     * Replaced by each loadComplete result; after the adapter takes its items the data list is
     * cleared, and saveListToCache refills it with the adapter's items before caching.
     */
    private ChannelListUnits currentUnits = new ChannelListUnits();
    private List<AdMaterial> localAds = new ArrayList<>();
    private ArrayList<Stock> stockList = new ArrayList<>();
    /**
     * -1 and null mean the down-refresh counter and the last down advert id have not yet been read
     * from the cached default list; updateDownRefreshTime loads them once.
     */
    private int downRefreshCount = -1;
    private String lastDownAdvId = null;
    Handler handler = new Handler();
    private View rootView = null;
    /**
     * True when the last result reported a down refresh time of 0; it keeps the check-news tip
     * from being shown or scheduled to hide.
     */
    private boolean noDownRefresh = false;
    /**
     * Set by the check-news click so that the next loadComplete scrolls to the top once.
     */
    private boolean scrollToTopPending = false;
    /**
     * From the arguments; loadFail uses it to decide whether a failed cache load falls back to a
     * default network load.
     */
    private boolean isChannelList = false;
    /**
     * Pull counters start at 1, return to 1 on each default load and grow by one after each
     * completed down or up load; getApiUrlWithParams sends them as pullNum and their sum as
     * pullTotal.
     */
    private int downPullNum = 1;
    private int upPullNum = 1;
    /**
     * Per-header height and offset, indexed by header position and summed by getHeaderOffset up to
     * cachedHeaderCount.
     */
    SparseArray<HeightInfo> headerSizes = new SparseArray<>(0);
    int cachedHeaderCount = 0;
    private boolean showCheckNews = false;
    private boolean hideFocusNav = false;
    /**
     * Persisted per channel in default preferences; -1 makes postExecut skip trimming cached
     * default data, any other value cuts that data to this many entries.
     */
    private int retainOldCount = 0;
    /**
     * Taken from the server's list unit: -1 clears the old items, 0 keeps all of them and a
     * positive value keeps that many (see trimItems).
     */
    private int downRetainCount = 0;
    private int upRetainCount = 0;
    boolean isDataRequested = false;
    /**
     * Direction of the next preload, set by schedulePreload from the action just completed.
     */
    private boolean preloadDown = true;
    /**
     * Running totals of scroll distance; upScrollDistance adds negative dy values, and
     * isScrollBeyond compares absolute values.
     */
    int downScrollDistance = 0;
    int upScrollDistance = 0;
    private PullDownHelper pullDownHelper = new PullDownHelper();
    private boolean isPaused = false;
    /**
     * Set on the home channel when a focus or focushot unit arrives; autoScrollUp then scrolls one
     * item fewer.
     */
    private boolean hasFocusPics = false;
    /**
     * Item count from the list unit used by the bottom pull guide, both for how far to scroll and
     * for how long to wait before hiding.
     */
    private double autoUpCount = 0.0;
    /**
     * True when the list config's forbidDown is "1"; loadComplete then disables pull refresh and
     * pullDownRefresh does not show the refresh header.
     */
    private boolean forbidDown = false;
    /**
     * Kept apart from handler, so delayed auto-play and next-video scrolls can be cancelled
     * without dropping the preload and tip runnables.
     */
    private Handler delayHandler = new Handler();
    private HashMap<String, Long> channelTimestamps = new HashMap<>();
    /**
     * True from dispatching preloadRunnable's request until its callback; loadData defers user
     * pulls during that window.
     */
    private boolean isPreloading = false;

    // preloads the next page in the last pull direction
    private Runnable preloadRunnable = new Runnable() {
        @Override
        public void run() {
            // At most one preload result is held; a new one is only fetched after the previous one
            // was consumed.
            if (preloadedUnits != null) {
                return;
            }
            // Copied into a final local so the callback marks the result with the direction used
            // at dispatch, even if schedulePreload changes preloadDown meanwhile.
            final boolean isDown = preloadDown;
            // Both directions pass true, so every preload URL carries sptype=1 together with that
            // direction's current pull counter.
            String url = isDown ? getApiUrlWithParams("down", true) : getApiUrlWithParams("up", true);
            preloadedUnits = null;
            BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> request = new BeanRequest<>(url,
                    new BeanLoadCallback<ChannelListUnits>() {
                        @Override
                        public void loadComplete(BeanRequest<?, ?, ChannelListUnits> loaded) {
                            // Marks the result so that postExecut, when a user request later
                            // consumes it, reads the retain count for the matching direction.
                            preloadedUnits = loaded.getResult();
                            if (isDown) {
                                preloadedUnits.setIsDownPreloadData();
                            } else {
                                preloadedUnits.setPreloadData(true);
                            }
                            // Cleared before runPendingLoad, which then finds preloadedUnits set
                            // and feeds it to the waiting user request, if one waits.
                            isPreloading = false;
                            runPendingLoad();
                        }

                        @Override
                        public void loadFail(BeanRequest<?, ?, ChannelListUnits> loaded) {
                            // On failure preloadedUnits stays null, so a deferred user request
                            // goes to the network.
                            isPreloading = false;
                            runPendingLoad();
                        }

                        @Override
                        public void postExecut(BeanRequest<?, ?, ChannelListUnits> loaded) {
                        }
                    }, ChannelListUnits.class, getListParser(), false, 257, false);
            request.setCacheable(true);
            // Down preloads carry the statistic parameters as well as the last read document,
            // matching what loadData sends for down loads; up preloads send only the last
            // document.
            if (isDown) {
                request.setParams(IfengListLoadableFragment.appendStatisticParams(getActivity(),
                        UserReadRecord.getInstance().lastdoc(channel)));
            } else {
                request.setParams(UserReadRecord.getInstance().lastdoc(channel));
            }
            getLoader().load(request);
            isPreloading = true;
        }
    };

    /**
     * Ensures onProgress requests a related video at most once per playback; reset by
     * onPlayFinished and by a failed request.
     */
    boolean relativeVideoRequested = false;

    /**
     * Callback for card actions: del_click removes the item, or one child of a grouped item, from
     * the adapter and then rewrites the cached list; scroll_to_position starts auto-play; other
     * action ids do nothing.
     */
    public ChannelCardBase.ActionCallback itemActionCallback = new ChannelCardBase.ActionCallback() {
        @Override
        public void actionCallback(int actionId, int position, Object data) {
            // Payloads that cannot be turned into a ChannelItemBean are ignored.
            ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(data);
            if (bean == null) {
                return;
            }
            if (actionId != R.id.del_click) {
                if (actionId == R.id.scroll_to_position) {
                    findAndPlayFirstListItem();
                }
                return;
            }
            List<ChannelItemBean> items = currentItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            int removeIndex = -1;
            boolean childRemoved = false;
            for (int index = 0; index < items.size(); index++) {
                ChannelItemBean item = items.get(index);
                // Adverts are matched only by ad id against whole items; the children of items are
                // never searched for them.
                if (bean.isAd()) {
                    if (!TextUtils.isEmpty(bean.getAdId()) && bean.getAdId().equals(item.getAdId())) {
                        removeIndex = index;
                        break;
                    }
                    continue;
                }
                // A matching document id removes the whole item; otherwise the bean is looked for
                // among that item's children.
                if (!TextUtils.isEmpty(bean.getDocumentId()) && bean.getDocumentId().equals(item.getDocumentId())) {
                    removeIndex = index;
                    break;
                }
                // newsList wins over relation when both are non-empty; removal relies on
                // ChannelItemBean.equals.
                List<ChannelItemBean> children = null;
                if (!item.getNewsList().isEmpty()) {
                    children = item.getNewsList();
                } else if (!item.getRelation().isEmpty()) {
                    children = item.getRelation();
                }
                if (children == null || !children.remove(bean)) {
                    continue;
                }
                // the whole item goes once its last child was removed
                if (children.isEmpty()) {
                    removeIndex = index;
                } else {
                    // Only a child went, so the item stays and the whole adapter is redrawn.
                    childRemoved = true;
                }
                break;
            }
            // The player is told about the removed bean before the adapter changes.
            if (videoPlayController != null) {
                videoPlayController.onItemChanged(bean);
            }
            if (removeIndex != -1) {
                adapter.removeItem(removeIndex);
            } else if (childRemoved) {
                adapter.notifyDataSetChanged();
            }
            // A removal at the top changes the first item, whose style decides the header bottom
            // line.
            updateHeaderBottomLine();
            AdDisplayLimiter.removeAdForChannel(bean, channel);
            recordRead(bean.getDocumentId());
            // Finds the last unit of type list by scanning from the end; for units [focus, list,
            // top] listIndex ends as 1. The adapter's items are then saved into it with flag -1,
            // which is not 512, so the cache is rewritten.
            if (currentUnits != null && !currentUnits.isEmpty()) {
                int listIndex = currentUnits.size() - 1;
                while (true) {
                    if (listIndex < 0) {
                        listIndex = -1;
                        break;
                    }
                    ChannelListUnit unit = currentUnits.get(listIndex);
                    if (unit != null && "list".equalsIgnoreCase(unit.getType())) {
                        break;
                    }
                    listIndex--;
                }
                if (listIndex >= 0) {
                    saveListToCache("default", listIndex, -1);
                }
            }
        }
    };

    /**
     * Forwards each vertical scroll delta and the current offset to onListScrolled for the
     * check-news tip.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onListScrolled(recyclerView, dy, recyclerView.computeVerticalScrollOffset());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing session calls wrap onCreate; they do not change the fragment's state.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here; it is dereferenced directly.
        channel = (Channel) getArguments().get("extra.com.ifeng.news2.channel");

        // Reads the persisted default retain count, 0 when absent; without a channel id the read
        // is skipped and the count stays 0.
        if (channel != null && !TextUtils.isEmpty(channel.getId())) {
            retainOldCount = PreferenceManager.getDefaultSharedPreferences(getContext()).
                    getInt(getRetainCountKey("default"), 0);
        }
        args = (Args) getArguments().getParcelable("extra.com.ifeng.news.args");
        isChannelList = getArguments().getBoolean("com.tortemex.news.channel.flag_channel_list");
        resetPageState();

        FragmentActivity activity = getActivity();
        // Registers as an ActivityHook so onKeyEvent sees key presses; onDestroy removes the hook
        // again.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).addHook(this);
        }
        // The cache key lookup runs off the main thread on the serial executor; until it finishes
        // cachedRequestKey is null.
        AsyncTask.SERIAL_EXECUTOR.execute(this::loadCachedRequestKey);
        NBSFragmentSession.fragmentOnCreateEnd(HeadChannelFragment.this.getClass().getName());
    }

    /**
     * Derived from the same default URL without pull parameters that saveListToCache writes under.
     */
    private void loadCachedRequestKey() {
        cachedRequestKey = IfengNewsApp.getInstance().getRequestQueue().getCache().getCacheKey(getUrlWithoutPullParam("default"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment", container);
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_head_channel, container, false);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The threshold is computed before the views, so the scroll listener added in initList
        // already has it.
        initScrollThreshold();
        initViews(view);
    }

    private void initViews(@NonNull View root) {
        loadingView = (LoadingOrRetryView) root.findViewById(com.calrebex.news.R.id.load_state_view);
        // Only the home channel reads its advert interval from the configuration.
        if (channel != null && ChannelId.sy.toString().equals(channel.getId())) {
            initAdInterval();
        }

        // Starts the header loader for finance, block, hkstocks or local channels.
        initSecondary("default");

        channelList = (ChannelRecyclerList) root.findViewById(R.id.channel_list);
        // Returning refreshing swallows touches on the list during a check-news reload.
        channelList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refreshing;
            }
        });
        initList();
        // headerHelper stays null for other channels; every use of it is null-checked.
        if (ChannelFragmentFactory.isRegularChannel(channel)) {
            headerHelper = new SplashAnimManager(rootView, this, channel, getLifecycle());
        }
        initCheckImportantView();
        if (isHomeChannel()) {
            PreloadHelper.attach(channelList);
        }

        if (isMomentsChannel() && !ActivityStateUtil.isFragmentInvalid(this)) {
            channelList.setBackgroundColor(getResources().getColor(R.color.day_F7F7F7_night_17171A));
        }
    }

    private void initCheckImportantView() {
        checkImportantView = rootView.findViewById(R.id.check_important_news);
        findEditorView = rootView.findViewById(R.id.tv_find_editor);

        // Debounced click, ignored while a reload is already running; otherwise it hides the tip,
        // resets the tab icon and asks for a default load with reason=clickreload, scrolling to
        // the top when it completes.
        checkImportantView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!refreshing) {
                    refreshing = true;
                    hideCheckImportantNews();
                    new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.inews).addId(channel != null ? channel.getId() : null).builder().runStatistics();
                    updateTabBar(false);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("reason", "clickreload");
                    scrollToTopPending = true;
                    channelList.showRefreshHeader();
                    loadData("default", params);
                    // Ads are stopped after the load is requested, which also cancels the
                    // pull-down particle helper.
                    stopAds();
                }
            }
        });
    }

    /**
     * Without a configuration the current interval is kept; zero or less becomes 3 through
     * setAdInterval.
     */
    private void initAdInterval() {
        ConfigurationInfo configurationInfo = AppConfig.configurationInfo;
        if (configurationInfo != null) {
            setAdInterval(configurationInfo.getListAdvertInteNewsNum());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only large screens relayout the headers and rebind items; the playing item is then
        // scrolled back into view, adding the header count to turn the controller's data position
        // into a list position.
        if (DeviceInfoUtils.isLargeScreen()) {
            if (slideHeader != null) {
                slideHeader.requestLayout();
            }
            if (focusHeader != null) {
                focusHeader.requestLayout();
            }

            adapter.notifyDataSetChanged();
            if (videoPlayController != null) {
                int position = videoPlayController.getCurrentPosition2();
                if (position != -1) {
                    channelList.scrollToPosition(position + channelList.getHeaderViewsCount());
                }
            }
        }

        // Sent on every configuration change, not only on large screens.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("video_fullscreen_local_broadcast"));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment");
        // isPaused is cleared before super.onResume so delayed auto-play is allowed again.
        isPaused = false;
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.ch.toString();

        super.onResume();

        hideCheckImportantNews();
        Logger.verbose(TAG, "onResume");

        // On resume the return label moves to the item last opened, before the adapter rebinds.
        if (adapter != null) {
            adapter.notifyItemDataChanged(this::notifyExposure);
        }

        checkReloadOnReturn();

        NBSFragmentSession.fragmentSessionResumeEnd(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment");
    }

    private void notifyExposure() {
        ChannelItemRenderUtil.updateReturnLabel(adapter);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HeadChannelFragment.this.getClass().getName(), isVisible());
        super.onPause();
        // findAndPlayDelayed checks this flag, so a delayed auto-play posted earlier does nothing
        // after pause.
        isPaused = true;

        Logger.verbose(TAG, "onPause");
        pauseAdHelper();
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.verbose(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        // Cancels queued requests tied to this fragment before the views are torn down.
        IfengNewsApp.getInstance().getRequestQueue().cancelAll(this);

        if (adsLayout != null) {
            adsLayout.destroy();
        }

        // Listeners are detached before the list reference is dropped.
        if (channelList != null) {
            channelList.destroy();
            channelList.setListViewListener(null);
            channelList.removeOnItemTouchListener(itemClickListener);
            channelList.removeOnScrollListener(scrollListener);
            channelList = null;
        }

        if (adapter != null) {
            adapter.release();
        }

        if (loadingView != null) {
            loadingView.setOnRetryListener(null);
            loadingView.removeAllViews();
            loadingView = null;
        }

        // Both handlers drop every pending runnable, including preloadRunnable, tip and auto-play
        // callbacks.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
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
        pullDownHelper.cancel();

        super.onDestroy();

        // The header helper is released after super.onDestroy.
        releaseAdHelper();
    }

    /**
     * Default-action URL without extra parameters; several methods use it as the cache lookup key.
     */
    private String getUrlWithoutPullParam(@NonNull String action) {
        return getApiUrlWithParams(action, false, null);
    }

    private String getApiUrlWithParams(@NonNull String action, HashMap<String, String> params) {
        return getApiUrlWithParams(action, false, params);
    }

    private String getApiUrlWithParams(@NonNull String action, boolean isDownPreload) {
        return getApiUrlWithParams(action, isDownPreload, null);
    }

    /**
     * Builds the request URL from the channel API. For api "list?id=1", action up, upPullNum 3,
     * downPullNum 2 and no videoId, region or extras it yields
     * "list?id=1&action=up&pullNum=3&pullTotal=5&dailyOpenNum=N", plus a timestamp when items
     * exist, before UrlBuilder adds the common parameters. A channel without api gives an empty
     * string.
     */
    private String getApiUrlWithParams(@NonNull String action, boolean isDownPreload, HashMap<String, String> param) {
        String apiUrl;
        if (channel == null || TextUtils.isEmpty(channel.getApi())) {
            apiUrl = "";
            Logger.verbose(TAG, "current channel api is empty.");
        } else {
            StringBuilder apiUrlBuilder = new StringBuilder(channel.getApi());

            // Chooses the separator by whether the API already has a query.
            if (channel.getApi().contains("?")) {
                apiUrlBuilder.append("&");
            } else {
                apiUrlBuilder.append("?");
            }

            apiUrlBuilder.append("action=").append(action);

            String videoId = "";
            if (args != null) {
                videoId = args.getVideoId();
            }
            if (!TextUtils.isEmpty(videoId)) {
                apiUrlBuilder.append("&videoId=").append(videoId);
            }
            // Default loads carry no pullNum, and their pullTotal is 1.
            if ("up".equals(action)) {
                apiUrlBuilder.append("&pullNum=").append(upPullNum);
            } else if ("down".equals(action)) {
                apiUrlBuilder.append("&pullNum=").append(downPullNum);
            }
            apiUrlBuilder.append("&pullTotal=").append(getPullTotal(action));

            int dailyOpenNum = DeviceUtil.getDailyOpenNum(IfengNewsApp.getInstance());
            apiUrlBuilder.append("&dailyOpenNum=").append(dailyOpenNum);

            // Up loads send the URL-encoded updateTime of the last adapter item; an encoding
            // failure only drops this parameter.
            List<ChannelItemBean> items = currentItems();
            if (items != null && !items.isEmpty()) {
                if ("up".equals(action)) {
                    ChannelItemBean lastItem = items.get(items.size() - 1);
                    if (lastItem != null && !TextUtils.isEmpty(lastItem.getUpdateTime())) {
                        try {
                            String updateTime = URLEncoder.encode(lastItem.getUpdateTime(), "UTF-8");
                            apiUrlBuilder.append("&timestamp=").append(updateTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Region channels add the encoded choice name and the choice type; if encoding fails
            // the choicename key is left without a value, since it was appended first.
            if (ChannelFragmentFactory.needsRegion(channel)) {
                try {
                    apiUrlBuilder.append("&choicename=").append(URLEncoder.encode(channel.getChoicename(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apiUrlBuilder.append("&choicetype=").append(channel.getChoicetype());
            }
            if (isDownPreload) {
                apiUrlBuilder.append("&sptype=1");
            }
            // Extra parameters go out in HashMap iteration order and are not URL-encoded here.
            if (param != null && !param.isEmpty()) {
                for (String key : param.keySet()) {
                    apiUrlBuilder.append("&").append(key).append("=").append(param.get(key));
                }
            }

            // The home channel sends autoPlay=1 unless the preview auto-play setting is stored as
            // something other than "1"; the setting defaults to "1".
            if (ChannelId.sy.toString().equals(channel.getId())) {
                String videoPreviewAutoPlay = "1".equals(AppSettings.getString3(getContext(), "video_preview_auto_play", "1"))? "1": "0";
                apiUrlBuilder.append("&autoPlay=").append(videoPreviewAutoPlay);
            }
            apiUrl = apiUrlBuilder.toString();
            apiUrl = UrlBuilder.appendCommonParams(apiUrl);
            Logger.verbose(TAG, "current channel api is " + apiUrl);
        }

        return apiUrl;
    }

    /**
     * Default and any other action give 1; up and down give the sum, e.g. after two down loads and
     * none up: 3 + 1 = 4.
     */
    private int getPullTotal(String loadType){
        if (!"down".equals(loadType) && !"up".equals(loadType)) {
            return 1;
        } else {
            return downPullNum + upPullNum;
        }
    }

    /**
     * Fills the template's format specifier with the given id, which onProgress passes as a video
     * id, then appends onlyVideo=true, size=1 and empty title and lastId before the common
     * parameters.
     */
    private String reportBackStatistic(String templateURL, String channelId) {
        String url = String.format(templateURL, channelId);

        StringBuilder apiUrlBuilder = new StringBuilder(url);

        if (templateURL.contains("?")) {
            apiUrlBuilder.append("&");
        } else {
            apiUrlBuilder.append("?");
        }
        apiUrlBuilder.append("onlyVideo=").append(true).append("&").append("size=").append(1).append("&");
        apiUrlBuilder.append("title=").append("").append("&").append("lastId=").append("");

        url = UrlBuilder.appendCommonParams(apiUrlBuilder.toString());
        return url;
    }

    /**
     * A new parser for each request.
     */
    private ResponseParser<ChannelListUnits> getListParser() {
        return ResponseParsers.createChannelListParser();
    }

    protected void setupListMetrics() {
        channelList.applyDisplayMetrics(getActivity(), IfengNewsApp.getInstance().getDisplayMetrics());
    }

    public void resetAdsLayout() {
        if (adsLayout != null) {
            adsLayout.reset();
        }
    }

    /**
     * Needs a link with a URL; the click opens it flagged as an advert, records the bean's
     * statistic id under the channel id (empty without a channel) and clears the ads layout when
     * the advert asks to close after click.
     */
    @Override
    public void onLowerRightAdClick(LowerRightAdDataBean bean) {
        if (bean == null || bean.getLink() == null || TextUtils.isEmpty(bean.getLink().getUrl())) {
            return;
        }
        Extension extension = bean.getLink();
        if (extension == null) {
            return;
        }
        PageStatisticBean paramsBean = extension.getPageStatisticBean();

        String id = channel != null ? channel.getId() : "";
        paramsBean.setRef(id);

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);
        LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 9, channel, bundle);
        ActionStatistic.newActionStatistic().addType(bean.getStaticId()).addId(id).start();
        if (bean.isAdIsCloseAfterClick()) {
            adsLayout.hide();
            adsLayout.clear();
        }
    }

    @Override
    public void onFloatAdClick(final ChannelItemBean bean) {
        if (bean == null || bean.getLink() == null) {
            return;
        }
        // Replaces the link's URL with the float URL on the bean itself, so later reads of this
        // link see the float URL.
        bean.getLink().setUrl(bean.getLink().getFloaturl());
        Extension extension = bean.getLink();
        LinkRouter.openExtensionInChannel(getActivity(), extension, 0, null);
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.floatad).start();
        ChannelItemRenderUtil.reportAdClick(bean.getLink().getAsync_click(), bean.getLink());
    }

    /**
     * Closing the ads stops them and the pull particle helper.
     */
    @Override
    public void onAdsClose(){
        stopAds();
    }

    /**
     * Picks a header loader by channel id; local channels skip it on up loads so paging does not
     * reload their navigation.
     */
    private void initSecondary(String action) {
        Logger.verbose("initSecondary", "id=" + channel.getId());

        if(ChannelId.finance.toString().equals(channel.getId())) {
            loadFinanceHeader();
        } else if(ChannelId.block.toString().equals(channel.getId())) {
            loadBlockHeader();
        } else if (ChannelId.hkstocks.toString().equals(channel.getId())) {
            loadHkStockHeader();
        } else if (ChannelFragmentFactory.isLocalChannel(channel)) {
            if ("up".equals(action)) {
                return;
            }
            loadLocalNav();
        }
    }

    /**
     * Each loader gets this fragment and the shared placeholder adapter to fill.
     */
    private void loadHkStockHeader() {
        HkStockHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    private void loadFinanceHeader() {
        FinanceHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    private void loadBlockHeader() {
        BlockHeaderLoader.load(this, channel.getId(), placeholderAdapter);
    }

    private void loadLocalNav() {
        SubscribeDataLoader.load(this, channel, placeholderAdapter);
    }

    /**
     * Builds the adapter, video controller and header stack. Headers are added in a fixed order
     * (region/check-news header, guide head, slide, focus, then the channel-specific strip or top
     * advert and the four containers), and updateHeaderBottomLine relies on that order when it
     * walks headers from last to first.
     */
    private void initList() {
        adapter = new ChannelRecyclerAdapter(getActivity(), channel, false, getLifecycle());
        bindAdapter(adapter);
        // Exposure reporting is only on when the parent fragment is the type checked here.
        adapter.setExposureEnabled(getParentFragment() instanceof IfengNewsFragment);
        adapter.setViewListener(itemActionCallback);
        // Starts with an empty list, so currentItems returns the adapter's list rather than a
        // throwaway one.
        adapter.setItems(new ArrayList<ChannelItemBean>());

        videoPlayController = new ChannelVideoPlayer(getActivity(), channel, getLifecycle());
        videoPlayController.setCallback(this);
        bindVideoPlayer(videoPlayController);
        adapter.setController(videoPlayController);
        setRecyclerList(channelList);

        initRegionHeader();
        addGuideHead(channelList, channel);

        slideHeader = new IfengSlideView(getActivity());
        focusHeader = new FocusHotPicsView(getActivity());
        initChangeCityListener();
        slideHeader.setShown(false);
        focusHeader.setShown(false);
        // Both headers are added hidden; currentHeader starts as the slide header until a focushot
        // unit arrives.
        currentHeader = slideHeader;
        channelList.addHeaderView((View) currentHeader);
        channelList.addHeaderView((View) focusHeader);

        placeholderView = new IfengPlaceholderView(getActivity());

        initPlaceholderHeaders();

        // Short-video channels use a two-column grid with spacing; other channels use a vertical
        // list, with a smooth-scrolling manager on the home channel.
        if (ChannelFragmentFactory.isShortVideoChannel(channel)) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            };
            channelList.addItemDecoration(new SpacesItemDecoration());
            manager.setRecycleChildrenOnDetach(true);
            channelList.setLayoutManager(manager);
        } else {
            LinearLayoutManager linearLayoutManager;
            if (ChannelId.sy.toString().equals(channel.getId()) && getActivity() != null) {
                linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
            } else {
                linearLayoutManager = new LinearLayoutManager(getActivity());
            }
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            channelList.setLayoutManager(linearLayoutManager);
        }

        channelList.setItemViewCacheSize(58);

        // The top placeholder is removed unless the parent fragment is the tabbed news fragment
        // type.
        if(!(getParentFragment() instanceof IfengNewsFragment)) {
            channelList.removeTopPlaceHolder();
        }

        channelList.setAdapter(adapter);

        // No item animator, so the range notifications sent after trimming apply without
        // animation.
        channelList.setItemAnimator(null);

        PageManager pgm = getPageManager();

        // Paging starts with more pages available; loadData sets this again for down loads.
        pgm.setHasMore(true);
        channelList.setPageManager(pgm);
        channelList.setTriggerMode(0);
        // This fragment receives onRefresh and loadPage from the list.
        channelList.setListViewListener(this);
        channelList.addOnScrollListener(scrollListener);

        itemClickListener = new RecyclerOnItemClickListener(getContext(), channelList, this);
        channelList.addOnItemTouchListener(itemClickListener);

        setupListMetrics();
        loadingView.setOnRetryListener(this);
    }

    /**
     * Falls back to the base class once the list has been released.
     */
    @Override
    public TopBarHidePlaceHolder getTopBarPlaceHolder() {
        if (null != channelList) {
            return channelList.getPlaceHolderHeaderView();
        } else {
            return super.getTopBarPlaceHolder();
        }
    }

    private void initChangeCityListener() {
        // Only region channels react to the city switch on the slide header.
        if (channel != null && ChannelFragmentFactory.needsRegion(channel)) {
            slideHeader.setChangeCityListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onSwitchCityClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Opens the province switch page with the local channel's action id, current choice name and
     * channel, then records a swloc statistic.
     */
    private void onSwitchCityClick() {
        Extension extension = new Extension();
        extension.setType("province_switch");
        extension.getPageStatisticBean().setRef(channel.getId());

        Bundle bundle = new Bundle();
        bundle.putString("extra.com.ifeng.news2.switched_city_action", ChannelFragmentFactory.getLocalChannelActionId(channel));
        bundle.putString("extra.com.ifeng.news2.switched_city_name", channel.getChoicename());
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        LinkRouter.openExtensionInChannelWithBundle(getActivity(), extension, 1, null, bundle);

        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.swloc).addId(ChannelFragmentFactory.getLocalChannelActionId(channel)).builder().runStatistics();
    }

    /**
     * Inflates the header that holds the region row, city switch and weather text; it is added
     * before the guide and slide headers.
     */
    private void initRegionHeader() {
        checkNewsHeader = View.inflate(getActivity(), R.layout.item_check_important_news_header, null);
        regionView = checkNewsHeader.findViewById(R.id.layout_region);
        switchCityText = (TextView) checkNewsHeader.findViewById(R.id.switch_city);
        weatherText = (TextView) checkNewsHeader.findViewById(R.id.weather);

        channelList.addHeaderView(checkNewsHeader);
        switchCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSwitchCityClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @SuppressLint("NewApi")
    private void initPlaceholderHeaders() {
        // Finance, block, local and hkstocks channels get a placeholder strip whose adapter
        // matches the channel; ent gets a top advert header; every channel then gets four
        // containers for second nav, fast messages and two placeholder units.
        if (ChannelId.finance.toString().equals(channel.getId()) || ChannelId.block.toString().equals(channel.getId()) || ChannelFragmentFactory.isLocalChannel(channel) || ChannelId.hkstocks.toString().equals(channel.getId())) {
            if (ChannelFragmentFactory.isLocalChannel(channel)) {
                placeholderAdapter = new LocalAdHeaderAdapter(getActivity(), channel.getId());
                ((LocalAdHeaderAdapter) placeholderAdapter).setAds(localAds);
            } else if (TextUtils.equals(ChannelId.finance.toString(), channel.getId())) {
                placeholderAdapter = new FinanceHeaderAdapter(getActivity(), channel.getId());
                ((FinanceHeaderAdapter) placeholderAdapter).setMarkets(new ArrayList<>());
            } else {
                placeholderAdapter = new StockHeaderAdapter(getActivity(), channel.getId());
                ((StockHeaderAdapter) placeholderAdapter).setStocks(stockList);
            }
            placeholderView.setAdapter(placeholderAdapter);

            // recordTouchXY watches the strip, and parseAdUrl later builds the opened URL from the
            // advert URL with what it recorded.
            final AdClickPositionRecorder recorder = new AdClickPositionRecorder();
            recorder.recordTouchXY(placeholderView);

            placeholderView.setOnItemClick(new IfengPlaceholderView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, ViewGroup parents) {
                    // Local channels: the advert at the clicked position is reported, then a
                    // download is tried first; only when none starts does the advert URL open as a
                    // web page with GEO_ENABLED.
                    if (ChannelFragmentFactory.isLocalChannel(channel)) {
                        List<AdMaterial> ads = new ArrayList<>();
                        HeaderAdapter adapter = ((IfengPlaceholderView) parents).getAdapter();
                        if (adapter instanceof LocalAdHeaderAdapter) {
                            ads = ((LocalAdHeaderAdapter) adapter).getAds();
                        }

                        // Positions beyond the advert list are ignored.
                        if (ads != null && !ads.isEmpty() && ads.size() > position) {
                            AdMaterial ad = ads.get(position);
                            ChannelItemBean item = AdConverter.toChannelItem(ad);
                            ChannelItemRenderUtil.reportAdClick(ad.getAdAction().getAsync_click(), null, ad.getAdId(), ad.getPid(), null, channel.getId());
                            if (item != null) {
                                AdDownloadManager adDownloadManager = new AdDownloadManager();
                                if (adDownloadManager.startAdDownload(getActivity(), item.getLink())) {
                                    return;
                                }
                            }
                            Extension extension = new Extension();
                            extension.setType("web");
                            extension.getPageStatisticBean().setRef(channel.getId());

                            Bundle bundle = new Bundle();
                            bundle.putString("URL", recorder.parseAdUrl(ads.get(position).getAdAction().getUrl()));
                            bundle.putBoolean("GEO_ENABLED", true);
                            bundle.putBoolean("extra.com.ifeng.extra_url_isad", true);

                            LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, channel, bundle);
                        }
                    } else {
                        // Other strip channels open their configured entry URL; block does nothing
                        // when its URL is empty, and each channel records its own statistic.
                        Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                        intent.putExtra("extra.com.ifeng.news2.channel", channel);
                        if (ChannelId.finance.toString().equals(channel.getId())) {
                            intent.putExtra("URL", AppConfig.financeEntryUrl);
                        } else if(ChannelId.hkstocks.toString().equals(channel.getId())) {
                            intent.putExtra("URL", AppConfig.hkStockEntryUrl);
                        } else if (ChannelId.block.toString().equals(channel.getId())) {
                            if (TextUtils.isEmpty(AppConfig.blockEntryUrl)) {
                                return;
                            }
                            intent.putExtra("URL", AppConfig.blockEntryUrl);
                        }

                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                        if (ChannelId.finance.toString().equals(channel.getId())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fnch).start();
                        } else if(ChannelId.hkstocks.toString().equals(channel.getId())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.stocks_click).start();
                        } else if(ChannelId.block.toString().equals(channel.getId())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.fic_entrance).start();
                        }
                    }
                }
            });
            channelList.addHeaderView(placeholderView);
        } else if (ChannelId.ent.toString().equals(channel.getId())) {
            topAdvertView = View.inflate(getActivity(), R.layout.list_item_top_advert, null);
            topAdvertLayout = topAdvertView.findViewById(R.id.layout_adv_wraper);
            channelList.addHeaderView(topAdvertView);
        }
        secondNavContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(secondNavContainer);
        fastMessageContainer = new FrameLayout(getActivity());
        channelList.addHeaderView(fastMessageContainer);
        firstPlaceholderLayout = new FrameLayout(getActivity());
        channelList.addHeaderView(firstPlaceholderLayout);
        secondPlaceholderLayout = new FrameLayout(getActivity());
        channelList.addHeaderView(secondPlaceholderLayout);
    }

    /**
     * Only the ent channel has this header. A null unit hides it; otherwise the first item's
     * thumbnail is shown and every item becomes a marquee line. A unit with an empty item list
     * leaves the header as it was.
     */
    private void showTopAdvert(ChannelListUnit unit) {
        if (topAdvertView == null) {
            return;
        }
        if (unit == null) {
            topAdvertLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<ChannelItemBean> items = unit.getItem();
        if (items != null && items.size() > 0) {
            ChannelItemBean bean = items.get(0);
            GalleryListRecyclingImageView thumbnail = (GalleryListRecyclingImageView) topAdvertView.findViewById(R.id.img_top_advert_thumbnail);
            thumbnail.setImageUrl(bean.getThumbnail());

            VerticalMarqueeView marqueeView = (VerticalMarqueeView) topAdvertView.findViewById(R.id.marquee_top_advert_title);
            ArrayList<View> views = new ArrayList<>();
            for (ChannelItemBean adv : items) {
                TextView tv = createAdTextView(adv);
                views.add(tv);
            }
            marqueeView.setViews(views);
        }
    }

    private TextView createAdTextView(final ChannelItemBean bean) {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.channel_list_title_color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(bean.getTitle()
                + "\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a\u6d4b\u8bd5\u5e7f\u544a");
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (bean.getLink() != null) {
                    Logger.verbose(TAG, "TextView:" + bean.getLink().getUrl());
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("URL", bean.getLink().getUrl());
                    intent.putExtra("extra.com.ifeng.news2.channel", channel);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return textView;
    }

    /**
     * Called by the list on a pull gesture: prepares the pull particle on the list header,
     * notifies the parent, resets ads, pauses video, starts a down load, hides the bottom guide
     * and fires a channelDown event.
     */
    @Override
    public void onRefresh() {
        if (channelList != null) {
            View headerView = channelList.getHeaderView() != null ? channelList.getHeaderView() : channelList;
            // prepare receives showIconDownParticle as its callback.
            pullDownHelper.prepare(getContext(), channel.getId(), headerView, channel, this::showIconDownParticle);
        }

        if (parentRefreshListener != null) {
            parentRefreshListener.onRefresh();
        }

        setRefreshType(2);

        resetAdsLayout();

        pauseVideo();

        loadData("down");

        if (AppConfig.debug) {
            Logger.verbose("joim", "onRefresh() - call load online by down.");
        }
        hideBottomPullGuide();

        if (channel != null) {
            String channelId = channel.getId();
            EventManager.triggerEvent(new EventTempBean("channel_" + channelId, "channelDown"));
        }
    }

    /**
     * Sends a local broadcast through the top activity; loadData sends it for every non-default
     * load on the home channel.
     */
    private void showLocationRequestDialog() {
        Intent intent = new Intent();
        intent.setAction("com.tortemex.news2.show.locationrequest.dialog");
        LocalBroadcastManager.getInstance(ActivityStack.getInstance().getTopActivity()).sendBroadcast(intent);
    }

    /**
     * Returns the action query parameter; postExecut and loadComplete use it to recover which kind
     * of load the finished request was.
     */
    private String getAction(@NonNull String url) {
        return Uri.parse(url).getQueryParameter("action");
    }

    /**
     * A fresh cache is shown without touching the network; an expired one triggers a default load.
     */
    private void loadCacheOrDefault() {
        if (!isCacheExpired()) {
            Logger.verbose(TAG, "loadCacheOrDefault - cache is valued, load only cache.");
            loadFromCache();
        } else {
            Logger.verbose(TAG, "loadCacheOrDefault - cache is expired, load default.");
            loadData("default");
        }
    }

    /**
     * Two paths: on the first load, units held in AppConfig for this channel are fed straight
     * through postExecut and then loadComplete or loadFail, and the AppConfig fields are cleared
     * so they serve once; otherwise a flag 256 request goes through the bean loader, using
     * cachedRequestKey when known. Returns true only for the first path.
     */
    private boolean loadFromCache() {
        currentLoadType = "default";
        String url = getUrlWithoutPullParam("default");
        boolean loadCacheFromPrefs;
        if (firstLoad && AppConfig.preloadChannel != null && AppConfig.preloadChannel.getId().equals(channel.getId()) && AppConfig.preloadUnits != null) {
            BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> newsRequest = new BeanRequest<>(url, this, ChannelListUnits.class, getListParser(), false, 256, false);
            newsRequest.setCacheable(true);
            newsRequest.setResult(AppConfig.preloadUnits);
            // Source 513 plus a cache put when the held units came from the network, else source
            // 512; the source then decides filtering in postExecut and several branches in
            // loadComplete.
            if (AppConfig.preloadFromNetwork) {
                newsRequest.setSource(513);
                IfengNewsApp.getInstance().getRequestQueue().getCache().put(AppConfig.preloadCacheKey, AppConfig.preloadUnits);
            } else {
                newsRequest.setSource(512);
            }
            // postExecut may null the result, which is why the outcome is chosen only after it.
            postExecut(newsRequest);
            if (newsRequest.getResult() != null) {
                loadComplete(newsRequest);
            } else {
                loadFail(newsRequest);
            }
            loadCacheFromPrefs = true;
            AppConfig.preloadChannel = null;
            AppConfig.preloadCacheKey = null;
            AppConfig.preloadUnits = null;
            AppConfig.preloadFromNetwork = false;
        } else {
            BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> newsRequest = new BeanRequest<>(url, this, ChannelListUnits.class, getListParser(), false, 256, false);
            if (!TextUtils.isEmpty(cachedRequestKey)) {
                newsRequest.setCacheKey(cachedRequestKey);
            }
            IfengNewsApp.getBeanLoader().load(newsRequest);
            loadCacheFromPrefs = false;
        }
        return loadCacheFromPrefs;
    }

    /**
     * Convenience form without extra request parameters.
     */
    public void loadData(@NonNull String action) {
        loadData(action, null);
    }

    /**
     * Sets currentLoadType and builds the request. Down and up loads cancel the pending preload
     * timer, then either take a held preload result or, while a preload is running, wait for it
     * through deferLoad; otherwise the request goes straight to the bean loader.
     */
    public void loadData(@NonNull String action, HashMap<String, String> requestParams){
        currentLoadType = action;
        isDataRequested = true;
        // Home-channel pulls, meaning any non-default action, ask the activity to show the
        // location request.
        if (!"default".equals(action) && ChannelId.sy.toString().equals(channel.getId())) {
            showLocationRequestDialog();
        }

        // Any load first resets the video controller.
        stopVideo();

        if ("default".equals(action)) {
            if (ChannelId.sy.toString().equals(channel.getId())) {
                UserMessageManager.getInstance().updateOfflineMessage();
                UserMessageManager.getInstance().loadUserFeedBack();
            }

            updateRegionView();
            Logger.verbose(TAG, "mTopRecommendView gone");
        }

        if (ChannelId.sy.toString().equals(channel.getId())) {
            if ("up".equals(action)) {
                ChannelItemRenderUtil.showFloatPushView(rootView);
            }
            if (getActivity() instanceof IfengTabMainActivity) {
                IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
                Logger.verbose(TAG, "HeadChannelFragment sy...... ");
                if (activity != null) {
                    // Activity URL parameters with non-empty values are merged into the request
                    // parameters and then cleared, so they go out with one request only.
                    HashMap<String, String> intentExtra = activity.getUrlParams();
                    if (!intentExtra.isEmpty()) {

                        if (requestParams == null) {
                            requestParams = new HashMap<>();
                        }
                        for (String key : intentExtra.keySet()) {
                            String value = intentExtra.get(key);
                            if (!TextUtils.isEmpty(value)) {
                                requestParams.put(key, value);
                                Logger.verbose(TAG, "HeadChannelFragment key "+key+"   value is "+value);
                            }
                        }
                        intentExtra.clear();
                    }
                }
            }
        }

        String url = getApiUrlWithParams(action, requestParams);
        BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> beanRequest = new BeanRequest<>(url, this, ChannelListUnits.class, getListParser(), false, 257, false);
        beanRequest.setCacheable(true);
        // Down and default loads carry statistic parameters with the last read document; up loads
        // send only the document and hide the bottom guide.
        if ("down".equals(action) || "default".equals(action)) {
            beanRequest.setParams(appendStatisticParams(getActivity(), UserReadRecord.getInstance().lastdoc(channel)));
        } else {
            beanRequest.setParams(UserReadRecord.getInstance().lastdoc(channel));
            hideBottomPullGuide();
        }

        // A down load reopens paging and resets the tab icon.
        if ("down".equals(action)) {
            getPageManager().setHasMore(true);
            updateTabBar(false);
        }

        if ("down".equals(action) || "up".equals(action)) {
            handler.removeCallbacks(preloadRunnable);
            if (tryLoadPreloaded(beanRequest)) {
                Logger.verbose("sylb", "up user");
                return;
            } else if (isPreloading) {
                deferLoad(beanRequest);
                return;
            }
        }
        IfengNewsApp.getBeanLoader().load(beanRequest);
    }

    /**
     * onReset on the controller; used before every load and before a delayed auto-play.
     */
    private void stopVideo() {
        if (videoPlayController != null) {
            videoPlayController.onReset();
        }
    }

    /**
     * Calls the controller's onStop; used when a pull starts.
     */
    private void pauseVideo() {
        if (videoPlayController != null) {
            videoPlayController.onStop();
        }
    }

    /**
     * Scrolling up hides the tip; scrolling down shows it.
     */
    public void toggleCheckNewsTip(boolean isScrollUp) {
        if (isScrollUp) {
            hideCheckImportantNews();
        } else {
            showCheckImportantNews();
        }
    }

    private void showCheckImportantNews(){
        // Shown only for recommend channels whose last result allows it and did not report a zero
        // down refresh time.
        if (!noDownRefresh && showCheckNews && ChannelFragmentFactory.isRecommendChannel(channel)) {
            String state = checkImportantView.getTag() == null ? tagAnimationStop : (String) checkImportantView.getTag();
            if (checkImportantView.getVisibility() != View.VISIBLE && !TextUtils.equals(state, tagAnimationIng) && checkImportantView.getVisibility() != View.VISIBLE) {
                checkImportantView.setVisibility(View.VISIBLE);

                // Target bottom margin: list height / 20 + tab menu height − 8 dp; e.g. a 2000 px
                // list, a 150 px menu and 24 px for 8 dp give 100 + 150 − 24 = 226 px.
                final int height = channelList.getHeight() / 20 + getActivity().getResources().getDimensionPixelOffset(R.dimen.tab_menu_part_height) - DeviceInfoUtils.dpToPx(getActivity(), 8.0F);
                ValueAnimator animator = ValueAnimator.ofInt(0, height);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(300L);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findEditorView.getLayoutParams();
                        layoutParams.bottomMargin = value;
                        findEditorView.setLayoutParams(layoutParams);
                        // The running tag is cleared only when the animated value reaches the
                        // target.
                        if (value == height) {
                            checkImportantView.setTag(tagAnimationStop);
                        }
                    }
                });
                checkImportantView.setTag(tagAnimationIng);
                animator.start();
                // Each show schedules an automatic hide 3 s later.
                scheduleHideCheckNews();
            }
        }
    }

    /**
     * Fades the tip out over 200 ms and then makes it INVISIBLE, which lets showCheckImportantNews
     * show it again; nothing happens while it is hidden or animating.
     */
    private void hideCheckImportantNews() {
        String state = checkImportantView.getTag() == null ? tagAnimationStop : (String) checkImportantView.getTag();
        if (checkImportantView.getVisibility() == View.VISIBLE && !TextUtils.equals(state, tagAnimationIng)) {
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(200L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    checkImportantView.setVisibility(View.INVISIBLE);
                    checkImportantView.setTag(tagAnimationStop);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            checkImportantView.setTag(tagAnimationIng);
            checkImportantView.startAnimation(animation);
        }
    }

    // runs the request once the running preload has finished
    public void deferLoad(final BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        // Start of the wait, used to time the delayed delivery.
        final long start = SystemClock.elapsedRealtime();
        pendingLoad = new PendingLoad() {
            @Override
            public void load() {
                if (null != preloadedUnits) {
                    long duration = SystemClock.elapsedRealtime() - start;
                    // When the preload finishes within 250 ms, delivery is delayed by the same
                    // elapsed time; a longer wait delivers at once. e.g. 100 ms waited gives a 100
                    // ms delay, 400 ms waited gives 0.
                    duration = duration > 250L ? 0L : duration;
                    // If postExecut rejects the preloaded result, the original request goes to the
                    // network.
                    if (!loadCachedUnits(request, duration)) {
                        IfengNewsApp.getBeanLoader().load(request);
                    }
                } else {
                    IfengNewsApp.getBeanLoader().load(request);
                }
            }
        };
    }

    /**
     * Only a held preload result can be used; loadPreloaded then delivers it 250 ms later.
     */
    private boolean tryLoadPreloaded(BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        return null != preloadedUnits && loadPreloaded(request);
    }

    private boolean loadPreloaded(BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> request) {
        return loadCachedUnits(request, 250L);
    }

    /**
     * Moves the held preload into the request as source 513 and clears it, so it is consumed even
     * when postExecut rejects it. A surviving result reaches loadComplete after duration ms; false
     * is returned when postExecut nulled it.
     */
    private boolean loadCachedUnits(final BeanRequest<String, BeanLoadCallback<ChannelListUnits>, ChannelListUnits> request, long duration) {
        request.setSource(513);
        request.setResult(preloadedUnits);
        preloadedUnits = null;
        postExecut(request);
        if (null != request.getResult()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadComplete(request);
                }
            }, duration);
            return true;
        }
        return false;
    }

    @Override
    public void pullDownRefresh(boolean ignoreExpired) {
        Logger.verbose("pullDownRefresh", "ignoreExpired = " + ignoreExpired);
        pullDownRefresh("down", ignoreExpired);
    }

    /**
     * Prepares the pull particle and, 300 ms later, chooses what to load: an empty list loads
     * cache or default; an expired cache reloads from default; otherwise the given type loads only
     * when the refresh expiry has passed or ignoreExpired is true.
     */
    public void pullDownRefresh(final String type, final boolean ignoreExpired) {
        if (getActivity() == null) {
            return;
        }
        Logger.verbose(this, "pullDownRefresh network=" + NetworkUtils.isNetworkAvailable());
        // A forced refresh first jumps to the top.
        if (ignoreExpired && channelList != null) {
            channelList.scrollToPosition(0);
        }
        View headerView = channelList.getHeaderView() != null ? channelList.getHeaderView() : channelList;
        pullDownHelper.prepare(getContext(), channel.getId(), headerView, channel, this::showIconDownParticle);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isListEmpty()) {
                    loadCacheOrDefault();
                } else if (isCacheExpired()) {
                    reloadList();
                } else {
                    boolean shouldRefresh;
                    if (TextUtils.isEmpty(cachedRequestKey)) {
                        String url = getUrlWithoutPullParam("default");
                        // Uses the refresh expiry time, not the cache expiry used by
                        // isCacheExpired.
                        shouldRefresh = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(url, getRefreshExpireTime());
                    } else {
                        shouldRefresh = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpiredByKey(cachedRequestKey, getRefreshExpireTime());
                    }

                    if (shouldRefresh || ignoreExpired) {
                        // The refresh header is not shown when the server forbids pulling down,
                        // but the load still runs.
                        if (!forbidDown) {
                            channelList.showRefreshHeader();
                        }
                        loadData(type);
                    }
                }
            }
        }, 300L);
    }

    private boolean isListEmpty() {
        return currentItems() == null || currentItems().isEmpty();
    }

    /**
     * Page 1 of the first load comes from loadFromCache and returns its result; every other page
     * is an up load and returns false.
     */
    @Override
    public boolean loadPage(final int pageNo, int pageSize) {
        super.loadPage(pageNo, pageSize);
        Logger.verbose("loadPage", "pageNo = " + pageNo + " ; pageSize = " + pageSize);
        if (this.firstLoad && pageNo == 1) {
            if (channelList != null) {
                channelList.scrollToPosition(0);
            }
            return loadFromCache();
        }
        if (AppConfig.debug) {
            Logger.verbose("joim", "continue load, pageNo = " + pageNo + " ; pageSize = " + pageSize);
        }
        updateTabBar(true);

        loadData("up");
        if (channel != null) {
            String channelId = channel.getId();
            EventManager.triggerEvent(new EventTempBean("channel_" + channelId, "channelUp"));
        }

        return false;
    }

    /**
     * Request code 120 marks the video as not playing; 1000 and 4369 go to the login and
     * short-video handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) {
            videoPlayController.setPlaying(Boolean.valueOf(false));
        } else if (requestCode == 1000) {
            onLoginResult(requestCode, resultCode, data);
        } else if (requestCode == 4369) {
            onShortVideoResult(requestCode, resultCode, data);
        }
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        // Result 101: the moments channel reloads only if its flag asks for it; other channels
        // reload the whole list.
        if (resultCode == 101) {
            if (isMomentsChannel()) {
                checkReloadOnReturn();
            } else {
                reloadList();
            }
        }
    }

    private void onShortVideoResult(int requestCode, int resultCode, Intent data) {
        // Restores the list the short-video detail paged through: items come from the shared cache
        // under the returned key (the entry is removed), adverts are dropped, the pull counters
        // are taken back and the list scrolls to the current video when it is off screen.
        if (null != data && resultCode == 4370 && ChannelFragmentFactory.isShortVideoChannel(channel)) {
            String videoId = data.getStringExtra("small_current_item_id");
            String key = data.getStringExtra("short_video_detail_key");
            ArrayList<ChannelItemBean> items = AppConfig.shortVideoListCache.get(key);
            ShortVideoUtils.removeFromCache(key);

            if (CollectionUtils.isEmpty(items)) {
                return;
            }
            items = ShortVideoUtils.removeAds(items);
            int index = ShortVideoUtils.indexOfVid(videoId, items);

            // pull_down_no is read into upPullNum and pull_up_no into downPullNum; missing extras
            // keep the current values.
            upPullNum = data.getIntExtra("pull_down_no", upPullNum);
            downPullNum = data.getIntExtra("pull_up_no", downPullNum);
            if (null != adapter) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                int first = channelList.getFirstVisiblePosition(), last = channelList.getLastVisiblePosition();
                // Adds the header count to the data index; e.g. 5 headers and index 7 give list
                // position 12, scrolled to 200 ms later when it is outside the visible range.
                final int pos = channelList.getHeaderViewsCount() + index;
                if (pos < first || pos > last) {
                    channelList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListTo(pos, 0);
                        }
                    }, 200L);
                }
            }
        }
    }

    /**
     * Runs before the base class passes the result on; a null result makes loadComplete return at
     * once. Source 513 results are filtered and must contain a list unit; other sources only drop
     * top news and, for default loads, trim to retainOldCount.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> request) {
        ChannelListUnits unit = request.getResult();
        String action = getAction(request.getUrl().toString());
        if (request.getSource() == 513) {
            if (unit == null || unit.isEmpty()) {
                request.setResult(null);
                return;
            }

            // Filters run in this order: invalid items, read items, advert replacement by the
            // display limiter, blocked items, then link copying for adverts.
            filterInvalidItems(unit);
            removeReadItems(unit);
            AdDisplayLimiter.replaceAdsInList((ArrayList) unit.getData(), channel);
            ChannelListFilter.filterBlockedItems(unit);
            copyAdsLinks(unit);
            // Only a visible, valid home-channel fragment preloads content for the result, after
            // dropping older low-priority tasks.
            if (isAdded() && !isHidden() && !ActivityStateUtil.isFragmentInvalid(this) && isHomeChannel()) {
                PreloadTaskQueue.removeByPriority(PriorityTaskInfo.Priority.LOW);
                PreloadHelper.preloadUnits(request.getResult(), PriorityTaskInfo.Priority.LOW);
            }
            int listIndex = -1, topIndex = -1;

            // Scanning backwards leaves the lowest index of each type; units [list, top, list]
            // give listIndex 0 and topIndex 1.
            for (int i = unit.size() - 1; i >= 0; i--) {
                ChannelListUnit cacheUnit = unit.get(i);
                if (cacheUnit != null) {
                    if ("list".equalsIgnoreCase(cacheUnit.getType())) {
                        listIndex = i;
                    } else if ("top".equalsIgnoreCase(cacheUnit.getType())) {
                        topIndex = i;
                    }
                }
            }

            if (listIndex == -1) {
                request.setResult(null);
                return;
            }
            ArrayList<ChannelItemBean> items = unit.get(listIndex).getItem();
            downAdData = unit.get(listIndex).getDownAdData();
            loadingInfo = unit.get(listIndex).getLoadingInfo();
            if ("default".equals(action) || "down".equals(action)) {
                // Default and down results set the pull-down particle from the list unit.
                pullDownHelper.setParticle(channel, unit.get(listIndex).getIconDownParticle(), getActivity());
            }
            // Preloaded results take the retain count of their own direction. When an up preload
            // serves a down request and downRetainCount is still 0,
            // AppConfig.defaultDownRetainCount is parsed instead; a bad number is ignored.
            if (unit.isPreloadData()) {
                if (unit.isDownPreloadData()) {
                    downRetainCount = unit.get(listIndex).getSyRetainOldNew();
                } else {
                    upRetainCount = unit.get(listIndex).getSyRetainOldNew();
                    if ("down".equals(action) && downRetainCount == 0 && !TextUtils.isEmpty(AppConfig.defaultDownRetainCount)) {
                        try {
                            downRetainCount = Integer.valueOf(AppConfig.defaultDownRetainCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if ("down".equals(action)) {
                    downRetainCount = unit.get(listIndex).getSyRetainOldNew();
                } else if("up".equals(action)) {
                    upRetainCount = unit.get(listIndex).getSyRetainOldNew();
                }
            }

            // Duplicates of current items are removed for up loads, and for down loads unless
            // downRetainCount is -1, in which case collatingListItems clears the old items anyway.
            if ("up".equals(action) || ("down".equals(action) && downRetainCount != -1)) {
                removeDuplicates(channel, items, currentItems());
            }

            // Nothing new left means no result.
            if (items == null || items.isEmpty()) {
                request.setResult(null);
                return;
            }

            if(request.getSource() != 512) {
                reportRefreshStatistic(action, items.size());
            }

            // Top-unit items are marked so later loads can find and remove them.
            if (topIndex != -1) {
                markTopNews(unit.get(topIndex).getItem());
            }
        } else {
            // Other sources: a missing or empty result is dropped.
            if (unit == null || !(unit instanceof ChannelListUnits)) {
                request.setResult(null);
                return;
            }

            if (unit.isEmpty()) {
                request.setResult(null);
                return;
            }
            // Top news marked by an earlier load is removed from the data list, and a default
            // result is cut to retainOldCount entries unless that count is -1.
            removeTopNews((List) unit.getData());
            List units = unit.getData();
            Logger.verbose("postexecute", "channelId = " + channel.getId() + "; 2 action = " + action + "; unit list items size = " + units.size() + "; totalListItems size = " + currentItems().size()) ;
            if("default".equals(action)) {
                if (retainOldCount != -1) {
                    trimItems(units, "default", retainOldCount);
                }
            }
            if (unit.getData() == null || unit.getData().isEmpty()) {
                request.setResult(null);
                return;
            }
        }
        super.postExecut(request);
    }

    private boolean isHomeChannel() {
        return null != channel && ChannelId.sy.toString().equals(channel.getId());
    }

    private boolean isMomentsChannel() {
        return null != channel && ChannelId.momentsnew.toString().equals(channel.getId());
    }

    /**
     * Removes in place: null items, adverts without pid, switchLarge items without exactly two
     * images, bigtopic items without news, hotspot and zmtlist items without relations,
     * focustopiclist items without topics, and the tv_live case noted below.
     */
    private void filterInvalidItems(@Nullable ChannelListUnits units) {
        for (ChannelListUnit unit : units) {
            ArrayList<ChannelItemBean> items = unit.getItem();
            if (items != null && !items.isEmpty()) {
                Iterator<ChannelItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ChannelItemBean item = iterator.next();
                    if (item == null) {
                        iterator.remove();
                        continue;
                    }
                    if (item != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType()) && TextUtils.isEmpty(item.getPid())) {
	                    iterator.remove();
	                    continue;
                    }
                    if (item != null) {
                        ChannelStyle style = item.getStyle();
                        if (style != null && TextUtils.equals(style.getView(), "switchLarge")) {
                            ArrayList<String> imgs;
                            if ((imgs = style.getImages()) == null || imgs.size() != 2) {
    	                        iterator.remove();
    	                        continue;
                            }
                        }
                    }

                    if("bigtopic".equals(item.getViewFromStyle())){
                        if (item.getNewsList().size() == 0) {
                            iterator.remove();
                        }
                    }

                    if("hotspot".equals(item.getViewFromStyle())){
                        if (item.getRelation().size() == 0) {
                            iterator.remove();
                        }
                    }

                    if("zmtlist".equals(item.getViewFromStyle())){
                        if (item.getRelation().size() == 0) {
                            iterator.remove();
                        }
                    }

                    if ("focustopiclist".equals(item.getViewFromStyle()) && CollectionUtils.isEmpty(item.getTopicList())) {
                        iterator.remove();
                    }

                    if ("tv_live".equals(item.getViewFromStyle()) && CollectionUtils.isEmpty(item.getLiveInfo())) { //电视直播资料缺失的不展示
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Each non-null item copies its advert link before display.
     */
    private void copyAdsLinks(@Nullable ChannelListUnits units) {
        for (ChannelListUnit unit : units) {
            ArrayList<ChannelItemBean> items = unit.getItem();
            if (items != null && !items.isEmpty()) {
                for (ChannelItemBean item : items) {
                    if (item != null) {
                        item.copyAdsLink();
                    }
                }
            }
        }
    }

    /**
     * Marks every given item as top news; removeTopNews, removeTopAndRecommendItems and trimItems
     * look for this mark.
     */
    private void markTopNews(ArrayList<ChannelItemBean> toTopItems) {
        if (toTopItems != null && !toTopItems.isEmpty()) {
            for (ChannelItemBean item : toTopItems) {
                item.setIsTopNews(true);
            }
        }
    }

    /**
     * Retry from the error view: forces refresh, shows loading and runs a forced pull refresh.
     */
    @Override
    public void onRetry(View v) {
        enforceRefresh = true;
        getLoadableView().showLoading();
        pullDownRefresh(true);
    }

    /**
     * Takes the tip from the first unit of type list. Recommend channels add the hint header once
     * (removed first so it is never added twice) and, on default loads only, show it with the tip
     * text, or the default drop-down text when empty, plus the tip icon or a built-in drawable;
     * without a tip it is hidden. Other channels hide it.
     */
    private void updateRecommendHint() {
        ChannelListUnit.Tip hintTip = null;
        for (ChannelListUnit unit : currentUnits) {
            String type = unit.getType();
            if (!TextUtils.isEmpty(type) && "list".equals(type)) {
                hintTip = unit.getTip();
                break;
            }
        }
        if (ChannelFragmentFactory.isRecommendChannel(channel)) {
            if(recommendHintView == null){
                recommendHintView = View.inflate(getActivity(), R.layout.text_item_recommend_hint, null);
                recommendHintRoot = recommendHintView.findViewById(R.id.ll_recom_hit_root);
                recommendHintText = (TextView) recommendHintView.findViewById(R.id.txt_recommend_hint);
                recommendIcon = (GalleryListRecyclingImageView) recommendHintView.findViewById(R.id.icon_recommend_icon);
                redEnvelopIcon = (ImageView) recommendHintView.findViewById(R.id.icon_red_envelop);
                channelList.removeHeaderView(recommendHintView);
                channelList.addHeaderView(recommendHintView);
                recommendHintRoot.setVisibility(View.GONE);
            }
            if("default".equals(currentLoadType)){
                if (hintTip != null) {
                    recommendHintRoot.setVisibility(View.VISIBLE);
                    String defaultHint = getActivity().getResources().getString(R.string.drop_down_message);
                    String hint = TextUtils.isEmpty(hintTip.getText()) ? defaultHint : hintTip.getText();
                    recommendHintText.setText(hint);
                    if (!TextUtils.isEmpty(hintTip.getIcon())) {
                        recommendIcon.setImageUrl(hintTip.getIcon());
                    } else {
                        recommendIcon.setImageResource(R.drawable.tag_recommend_hint);
                    }
                } else {
                    recommendHintRoot.setVisibility(View.GONE);
                }
            }
        } else if (recommendHintRoot != null) {
            recommendHintRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for each accepted result. Order matters: header units are bound first, pull counters
     * advance, top items merge into the list unit, collatingListItems updates the adapter,
     * currentUnits' data is cleared, and only then do tips, ads, preload, auto-play and cache
     * saving work on the new adapter contents.
     */
    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (getActivity() == null) {
            return;
        }
        if (request.getResult() == null) {
            return;
        }
        String action = getAction(request.getUrl().toString());

        currentUnits = request.getResult();
        // forbidDown "1" turns pull-to-refresh off; any other value turns it back on.
        forbidDown = currentUnits.getListConfig() != null && "1".equals(currentUnits.getListConfig().forbidDown);
        if (forbidDown) {
            channelList.setPullRefreshEnable(false);
        } else {
            channelList.setPullRefreshEnable(true);
        }
        currentUnits.checkData();
        updateRecommendHint();

        int followListIndex = -1;
        int likeListIndex = -1;
        ChannelListUnit topAdvertUnit = null;
        int topIndex = -1;
        ChannelListUnit listUnit = null;
        int focusIndex = -1;
        int listIndex = -1;
        // Scans units from the end, so for list, top and focus the lowest index wins; secondnav
        // and fastmessage units are bound as they are met. Units [focushot, list, focus] end with
        // focusIndex 0 and the focus header current, after index 2 had set the slide header.
        for (int i = currentUnits.size() - 1; i >= 0; i--) {
            ChannelListUnit cacheUnit = currentUnits.get(i);
            if (cacheUnit == null) {
                continue;
            }
            boolean isTypeFocus = "focus".equalsIgnoreCase(cacheUnit.getType());
            boolean isTypeFocusHot = "focushot".equalsIgnoreCase(cacheUnit.getType());
            if ((isTypeFocus || isTypeFocusHot) && ChannelId.sy.toString().equals(channel.getId())) {
                hasFocusPics = true;
            }
            if (isTypeFocus && cacheUnit.getItem() != null && !cacheUnit.getItem().isEmpty()) {
                if (currentHeader != null && currentHeader instanceof FocusHotPicsView) {
                    currentHeader.setShown(false);
                }
                currentHeader = slideHeader;
                focusIndex = i;
            } else if (isTypeFocusHot && cacheUnit.getItem() != null && !cacheUnit.getItem().isEmpty()) {
                if (currentHeader != null && currentHeader instanceof IfengSlideView) {
                    currentHeader.setShown(false);
                }
                currentHeader = focusHeader;
                focusIndex = i;
            } else if ("list".equalsIgnoreCase(cacheUnit.getType())) {
                listIndex = i;
                listUnit = cacheUnit;
            } else if ("top".equalsIgnoreCase(cacheUnit.getType())) {
                topIndex = i;
            } else if ("topadvert".equalsIgnoreCase(cacheUnit.getType())) {
                topAdvertUnit = cacheUnit;
            } else if ("secondnav".equalsIgnoreCase(cacheUnit.getType()) && secondNavContainer != null
                    && cacheUnit.getItem() != null && !cacheUnit.getItem().isEmpty()) {
                // The second-navigation view is created and added once, then rebound on later
                // results.
                if (normalHeadView == null) {
                    normalHeadView = new NormalHeadView(getActivity());
                    normalHeadView.bind(channel, cacheUnit.getItem(), cacheUnit.getListTypeStyle());
                    secondNavContainer.addView(normalHeadView);
                } else {
                    normalHeadView.bind(channel, cacheUnit.getItem(), cacheUnit.getListTypeStyle());
                }
            } else if ("fastmessage".equalsIgnoreCase(cacheUnit.getType()) && fastMessageContainer != null) {
                // Created and added once; its click listener reads the header's current data, so
                // it follows later rebinding.
                if (fastMessageHeader == null) {
                    fastMessageHeader = new FastMessageHeader(getActivity());
                    fastMessageHeader.setAutoScrollItemClickListener(new FastMessageHeader.AutoScrollItemClickListener() {
                        @Override
                        public void onItemClick(View convertView, int position) {
                            // Opens the clicked message's link with recommendation statistics
                            // filled in; a message without a link is ignored.
                            ArrayList<ChannelItemBean> beans = (ArrayList<ChannelItemBean>) fastMessageHeader.getData();
                            if (beans != null && !beans.isEmpty()) {
                                ChannelItemBean bean = beans.get(position);
                                Extension extension = bean.getLink();
                                if (extension == null) {
                                    return;
                                }
                                PageStatisticBean statisticParams = extension.getPageStatisticBean();
                                statisticParams.setReftype(ChannelItemRenderUtil.mapRemcommend(bean.getReftype()));
                                statisticParams.setRecomToken(bean.getRecomToken());
                                statisticParams.setShowtype(InfoFlowManager.getPicShowType(bean));
                                statisticParams.setSrc(InfoFlowManager.getPicShowType(bean));
                                if(!TextUtils.isEmpty(bean.getPageRef())) {
                                    statisticParams.setRef(bean.getPageRef());
                                }
                                LinkRouter.openExtensionInChannel(getActivity(), bean.getLink(), 1, channel);
                            }
                        }
                    });

                    fastMessageContainer.addView(fastMessageHeader);
                    fastMessageHeader.bindUnit(cacheUnit);
                } else {
                    fastMessageHeader.bindUnit(cacheUnit);
                }
            } else if ("followlist".equalsIgnoreCase(cacheUnit.getType())) {
                followListIndex = i;
            } else if ("recommendlist".equalsIgnoreCase(cacheUnit.getType())) {
                likeListIndex = i;
            }
        }

        // Persists the server retain count only for default results with source 513, so the next
        // cached default result is trimmed to it.
        if (listUnit != null && "default".equals(action) && request.getSource() == 513) {
            saveRetainCount("default", listUnit.getSyRetainOldNew());
        }

        ChannelItemBean promptMsg;
        // Without a list unit, focus-nav hiding, hidden-news scrolling and the prompt message are
        // reset.
        if (listIndex >= 0) {
            hideFocusNav = currentUnits.get(listIndex).hideFocusNav();
            downHideNews = currentUnits.get(listIndex).getDownHideNews();
            promptMsg = currentUnits.get(listIndex).getPromptMsg();
        } else {
            hideFocusNav = false;
            downHideNews = 0.0F;
            promptMsg = null;
        }
        // Counters advance only after the request URL was built, so they apply to the next
        // request.
        updatePullNum(action);

        updateFocusHeader(focusIndex, action);

        ChannelUnitsPlacer.showUnits(firstPlaceholderLayout, secondPlaceholderLayout, followListIndex, likeListIndex, action,
                currentUnits, channel, this::reloadList);
        updateDownRefreshTime(action, request.getSource());
        int itemSize = currentUnits.getData() != null ? currentUnits.getData().size() : 0;
        // Tips may keep the refresh header open; their result picks the stop call below and
        // whether the hide-news scroll runs at the end.
        boolean isTipsShown = showRefreshTips(action, request.getSource(), itemSize, listUnit);
        updateRecommendHintVisibility();
        guideHeadView.show(promptMsg, channel, args);

        if (scrollToTopPending && channelList != null) {
            channelList.scrollToPosition(0);
            scrollToTopPending = false;
        }

        // Secondary header data is reloaded with every result except up loads on local channels.
        initSecondary(action);
        // Top items are prepended to the list unit first, then collatingListItems writes the list
        // into the adapter.
        mergeTopIntoList(action, listIndex, topIndex);
        collatingListItems(action, request.getSource(), listIndex, topIndex);

        if (!"up".equals(action)) {
            if (isTipsShown) {
                channelList.stopRefreshKeepTip();
            } else {
                channelList.stopRefresh();
            }
            resetPageState();
        }

        // The adapter now holds the items, so the data list is emptied; saveListToCache refills it
        // later in this method.
        if (currentUnits.getData() != null) {
            currentUnits.getData().clear();
        }

        super.loadComplete(request);

        // Ends a check-news reload: the tip goes GONE and touches reach the list again.
        if (refreshing) {
            checkImportantView.setVisibility(View.GONE);
            refreshing = false;
            channelList.setDrawingCacheEnabled(false);
        }

        // On the home channel, a default result from source 512 triggers a follow-up network load
        // or refresh check.
        if (ChannelId.sy.toString().equals(channel.getId())) {
            doExpiredThing(request.getSource(), action);
        }

        showHeaderAds(action, request.getSource());

        showLoadingInfo(loadingInfo);
        // The pull particle logo, when present, takes the place of the lower-right advert.
        if(!showIconDownParticle()){
            showLowerRightAd();
        }

        // The ent top advert appears only on default loads that also brought a focus unit.
        if (ChannelId.ent.toString().equals(channel.getId())) {
            if("default".equals(action) && focusIndex >= 0 && topAdvertUnit != null) {
                showTopAdvert(topAdvertUnit);
            } else {
                showTopAdvert(null);
            }
        }

        "down".equals(action);

        // Preloading is off for channels opened from the guide.
        if (AppConfig.preloadEnabled && channel != null && !("guide".equals(channel.getFrom()))) {
            schedulePreload(action, request.getSource());
        }

        if (channel != null && "guide".equals(channel.getFrom())) {
            if (args != null && !TextUtils.isEmpty(args.getVideoId())) {
                delayFindAndPlay();
            }
        }

        Logger.verbose("CustomMediaPlayerNotify","loadComplete");

        // Down loads start auto-play after the 2 s delay.
        if ("down".equals(action)) {
            delayFindAndPlay();
        }

        // Source 512 results never jump to another channel.
        if (request.getSource() != 512) {
            autoJumpChannel(listUnit);
        }

        saveListToCache(action, listIndex, request.getSource());

        if (request.getResult().getDownRefreshTime() == 0) {
            noDownRefresh = true;
        } else {
            noDownRefresh = false;
        }

        // Without tips, source 513 down results, and default results without focus pictures,
        // scroll the configured news out of view right away; with tips the scroll happens after
        // the tips close.
        if (channelList != null && !isTipsShown && request.getSource() == 513
                && ("down".equals(action) || "default".equals(action) && focusIndex < 0)) {
            scrollToHideNews();
        }

        autoUpCount = listUnit != null ? listUnit.getAutoUpCount() : 0.0;

        showBottomPullGuide();

        // Advert animations run 2 s after each load.
        handler.postDelayed(this::playAdAnim, 2000L);
    }

    private void playAdAnim(){
        Logger.verbose(TAG, "playAdAnim loadcomplete");
        ChannelItemRenderUtil.playAdAnimations(getActivity(), channelList);
    }

    /**
     * Marks the guide as seen even if it was never shown, so an up load, refresh or item click
     * keeps it from appearing later.
     */
    final void hideBottomPullGuide() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        AppSettings.putBoolean(getContext(), "has_show_bottom_pull", Boolean.valueOf(true));
        if (bottomPullContainer != null && bottomPullContainer.getVisibility() == View.VISIBLE) {
            animateBottomPull(0, 1, 0L, View.GONE);
        }
    }

    /**
     * Shows the guide after 1 s and starts the automatic scroll at 1.5 s; the flag is stored first
     * so it shows once.
     */
    public void showBottomPullGuide() {
        if (shouldShowBottomPull() && isAdded()) {
            AppSettings.putBoolean(getContext(), "has_show_bottom_pull", Boolean.valueOf(true));
            animateBottomPull(1, 0, 1000L, View.VISIBLE);
            handler.postDelayed(this::autoScrollUp, 1500L);
        }
    }

    /**
     * Scrolls to list position headerCount + scrollItems − 1 and hides the guide after autoUpCount
     * × 950 ms; e.g. 6 headers and autoUpCount 3 with focus pictures give scrollItems 2, position
     * 7, hidden after 2850 ms.
     */
    private void autoScrollUp() {
        if (channelList != null) {
            int headerCount = channelList.getHeaderViewsCount();
            int count = (int) autoUpCount;
            final int scrollItems = hasFocusPics ? count - 1 : count;
            channelList.post(() -> smoothScrollTo(headerCount, scrollItems));
            animateBottomPull(0, 1, (int) autoUpCount * 950, View.GONE);
        }
    }

    private void smoothScrollTo(int headerCount, int scrollItems) {
        channelList.smoothScrollToPosition(headerCount + scrollItems - 1);
    }

    /**
     * Inflates the guide's stub on first use, then posts the slide animation after delay; nothing
     * happens once the fragment is detached.
     */
    private void animateBottomPull(int pivotX, int pivotY, long delay, int endVisibility) {
        if (isAdded()) {
            bottomPullContainer = (LinearLayout) ActivityStateUtil.findOrInflateView(rootView, R.id.linear_bottom_pull_container_vs, R.id.linear_bottom_pull_container);
            if (bottomPullContainer != null) {
                ImageView bottomPullIcon = (ImageView) bottomPullContainer.findViewById(R.id.img_pull_bottom);
                if (handler != null) {
                    handler.postDelayed(() -> runBottomPullAnimation(bottomPullIcon, pivotX, pivotY, endVisibility), delay);
                }
            }
        }
    }

    private void runBottomPullAnimation(ImageView bottomPullIcon, int pivotX, int pivotY, int endVisibility) {
        if (isAdded()) {
            SlideAnimationHelper.INSTANCE.showWithAnimation(bottomPullContainer, bottomPullIcon, pivotX, pivotY, endVisibility);
        }
    }

    /**
     * Home channel only, with the guide enabled, not yet shown and the privacy dialog dismissed.
     * The list must also hold at least autoUpCount items beyond the first five and autoUpCount
     * must be at least 1: 20 items and 3 pass (15 ≥ 3), 7 items and 3 fail (2 < 3).
     */
    private boolean shouldShowBottomPull() {
        boolean isSuit = ChannelId.sy.toString().equals(channel.getId()) && AppConfig.autoUpGuideEnabled && !AppConfig.autoUpGuideShown
                && !AppSettings.getBoolean3(getContext(), "has_show_bottom_pull", false)
                && AppSettings.getBoolean3(getContext(), "has_dimiss_privacy_dialog", false);
        if (isSuit) {
            double remaining = currentItems().size() - 5;
            double upCount = autoUpCount;
            isSuit = remaining - upCount >= 0.0 && upCount >= 1.0;
        }
        return isSuit;
    }

    private void stopAds(){
        pullDownHelper.cancel();
        if (adsLayout != null) {
            adsLayout.stop();
        }
    }

    /**
     * Resets video and replaces any pending auto-play with one 2 s later; clearing delayHandler
     * also drops a pending next-video scroll.
     */
    private void delayFindAndPlay() {
        stopVideo();
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(this::findAndPlayDelayed, 2000L);
    }

    private void findAndPlayDelayed() {
        Logger.verbose(TAG, " delayFindAndPlayFirstListItem isOnpause is " + isPaused);
        if (!isPaused) {
            findAndPlayFirstListItem();
        }
    }

    /**
     * Only for up loads: upRetainCount -1 jumps to the top, 0 leaves the position, and any other
     * value restores the row at header count + offsetPosition with topPadding.
     */
    private void resetSelection(@NonNull String action) {
        if (!"up".equals(action)) {
            return;
        }
        int retainCount = upRetainCount;
        if (retainCount == -1) {
            channelList.scrollToPosition(0);
        } else if (retainCount != 0) {
            int pos = channelList.getHeaderViewsCount();
            pos += Math.max(0, offsetPosition);
            Logger.verbose("resetSelection", "position = " + pos + "; paddingTop = " + topPadding);
            scrollListTo(pos, topPadding);
        }
    }

    /**
     * Out-of-range positions and a detached fragment are ignored.
     */
    private void scrollListTo(int pos, int top) {
        if (!isAdded())
            return;
        if (channelList != null) {
            if (pos < 0 || pos > channelList.getItemCount() - 1) {
                return;
            } else {
                if (channelList.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(pos, top);
                } else if (channelList.getLayoutManager() instanceof GridLayoutManager) {
                    ((GridLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(pos, top);
                }
            }
        }
    }

    /**
     * When the list unit names a channel and the current tab is the news fragment, that channel is
     * selected.
     */
    private void autoJumpChannel(ChannelListUnit listUnit) {
        if (getActivity() instanceof IfengTabMainActivity && listUnit != null && !TextUtils.isEmpty(listUnit.getAutoJumpChannelID())) {
            IfengTabMainActivity activity = (IfengTabMainActivity) getActivity();
            if (activity.getCurrentFragment() instanceof IfengNewsFragment) {
                ((IfengNewsFragment) activity.getCurrentFragment()).selectChannelById(listUnit.getAutoJumpChannelID());
            }
        }
    }

    /**
     * Recommend channels never count as selected, so updateFocusHeader binds their focus header
     * but does not call show on it.
     */
    @Override
    public boolean isSelectedChannel() {
        return !ChannelFragmentFactory.isRecommendChannel(channel) && super.isSelectedChannel();
    }

    /**
     * Returns true only when refresh tips were shown. For source 513 down or default results,
     * after 1 s the refresh finishes and shows the region, and 0.5 s later hidden news is scrolled
     * away. Clearing all handler messages first drops any runnable posted earlier on handler, such
     * as a pending preload or advert animation.
     */
    private boolean showRefreshTips(@NonNull String action, int loadFlag, int itemSize, ChannelListUnit listUnit) {
        if (listUnit != null && !TextUtils.isEmpty(listUnit.getAutoJumpChannelID())) {
            return false;
        }
        showCheckNews = currentUnits.showCheckNews();
        if (loadFlag == 513 && ("down".equals(action) || "default".equals(action))) {
            String tips;
            // e.g. 12 items on a default load give the first-pull text with "12"; down loads on
            // channels that are not focus-algorithm channels get the editor text instead.
            if (itemSize > 0) {
                if ("down".equals(action) && !ChannelFragmentFactory.isFocusAlgorChannel(channel)) {
                    tips = getString(R.string.editor_tips_content_no_refresh);
                } else {
                    tips = String.format(getResources().getString(R.string.tips_content_first_pull_down), String.valueOf(itemSize));
                }
            } else {
                tips = getString(R.string.tips_content_no_refresh);
            }
            ((HeaderView) channelList.getHeaderView()).showRefreshTips(tips);
            Logger.verbose(TAG, "removeCallbacksAndMessages");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh(true);
                    handler.postDelayed(() -> retryLater(), 500L);
                }

                private void retryLater() {
                    scrollToHideNews();
                }
            }, 1000L);
            return true;
        } else if (loadFlag == 512) {
            showRegionIfNeeded();
        } else if (loadFlag == 513 && "default".equals(action)) {
            updateRegionView();
        }

        return false;
    }

    /**
     * Local channels show the region row and load weather; all others hide it.
     */
    public void updateRegionView() {
        if(ChannelFragmentFactory.isLocalChannel(channel)) {
            regionView.setVisibility(View.VISIBLE);
            loadWeather();
            showRegion();
        }else {
            regionView.setVisibility(View.GONE);
        }
    }

    // scrolls the list so that the configured number of news items is hidden above the top
    private void scrollToHideNews() {
        // Runs when focus-nav hiding is on or downHideNews is positive. For downHideNews 2.5 and 4
        // headers it takes visible child 6 and scrolls by its top plus half its height, minus the
        // top-bar placeholder height; nothing happens if that child is not laid out.
        if (!hideFocusNav && downHideNews <= 0.0F) {
            return;
        }
        if (channelList == null) {
            return;
        }
        int loadMoreCount = (int) Math.floor(downHideNews);
        float percentage = downHideNews - loadMoreCount;

        int header = channelList.getHeaderViewsCount();
        View item = channelList.getChildAt(header + loadMoreCount);

        if (item != null) {
            int dist = (int) (item.getTop() + item.getHeight() * percentage);

            TopBarHidePlaceHolder placeView = channelList.getPlaceHolderHeaderView();
            if (placeView != null) {
                dist -= placeView.getHeight();
            }
            channelList.smoothScrollBy(0, dist);
        }
    }

    /**
     * Recommend channels show the hint text and icon only while the focus header is shown.
     */
    private void updateRecommendHintVisibility(){
        if (channel != null && ChannelFragmentFactory.isRecommendChannel(channel)) {
            if (currentHeader != null && recommendHintText != null) {
                if(currentHeader.isShown()){
                    recommendHintText.setVisibility(View.VISIBLE);
                    recommendIcon.setVisibility(View.VISIBLE);
                } else {
                    recommendHintText.setVisibility(View.GONE);
                    recommendIcon.setVisibility(View.GONE);
                    redEnvelopIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Non-up results with both a list and a top unit get the top items prepended to the list
     * unit's items.
     */
    private void mergeTopIntoList(@NonNull String action, int listIndex, int topIndex) {
        if ("up".equals(action)) {
            return;
        }
        if (listIndex < 0 || topIndex < 0) {
            return;
        }
        ChannelListUnit topUnit, listUnit;
        topUnit = currentUnits.get(topIndex);
        listUnit = currentUnits.get(listIndex);
        if (topUnit != null && topUnit.getItem() != null && !topUnit.getItem().isEmpty()) {
            listUnit.getItem().addAll(0, topUnit.getItem());
        }
    }

    /**
     * Writes the list unit into the adapter. Up loads first work out how many rows stay, strip top
     * and recommend markers and re-add top items; down loads strip those markers; then old items
     * are trimmed by action, read and close adverts removed, the recommend marker appended for
     * down loads, and the new items added.
     */
    private void collatingListItems(@NonNull String action, int loadFlag, int listIndex, int topIndex) {
        List<ChannelItemBean> items = currentItems();
        if ("up".equals(action)) {
            offsetPosition = 0;
            topPadding = 0;

            if (upRetainCount > 0) {
                int nFirstVisiblePosition = channelList.getFirstVisiblePosition();
                int nLastVisiblePosition = channelList.getLastVisiblePosition();
                Logger.verbose("collatingListItemsBy", "total count = " + items.size() + "; "
                        + "head count = " + channelList.getHeaderViewsCount() + "\uff1b"
                        + " nFirstVisiblePosition = " + nFirstVisiblePosition + "; nLastVisiblePosition = " + nLastVisiblePosition);

                // Rows from the last visible one to the end plus the visible span; e.g. 40 items,
                // 5 headers, first 30, last 36: max(0, 45 − 36) + 6 = 15.
                int keptItemsCount = Math.max(0, items.size() + channelList.getHeaderViewsCount() - nLastVisiblePosition)
                        + (nLastVisiblePosition - nFirstVisiblePosition);

                // The retain count is raised to at least kept + 1 (16 with a server value of 10),
                // and the surplus (1) becomes the offset resetSelection scrolls back to, measured
                // from the first child's top.
                upRetainCount = Math.max(keptItemsCount + 1, upRetainCount);
                offsetPosition = Math.max(0, upRetainCount - keptItemsCount);
                if (offsetPosition > 0) {
                    View firstListItem = channelList.getChildAt(0);
                    if (firstListItem != null) {
                        topPadding = firstListItem.getTop();
                    }
                }
                removeTopAndRecommendItems();

                ChannelListUnit topUnit;
                int index;
                if (topIndex >= 0 && (topUnit = currentUnits.get(topIndex)) != null
                        && topUnit.getItem() != null && !topUnit.getItem().isEmpty()) {
                    // Top items go back to the front and shift the offset by their count.
                    index = topUnit.getItem().size();
                    adapter.addItems(0, topUnit.getItem());
                } else {
                    index = 0;
                }
                offsetPosition += index;
            }
        } else if ("down".equals(action)) {
            removeTopAndRecommendItems();
        }

        ArrayList<ChannelItemBean> listItems = null;
        ChannelListUnit listUnit = null;
        if (listIndex >= 0 && currentUnits.get(listIndex) != null) {
            listUnit = currentUnits.get(listIndex);
            listItems = listUnit.getItem();
        }

        // No new list items: show the no-more footer and stop.
        if (listItems == null || listItems.isEmpty()) {
            showNoMoreFooter();
            return;
        }

        switch (action) {
            case "down":
                int itemsSize = items.size();
                // Keeps the first downRetainCount items; e.g. 50 items and 20 remove 30, notified
                // from position 20. -1 clears without a notification and 0 keeps everything.
                int count = trimItems(items, "down", downRetainCount);

                if (count > 0) {
                    adapter.notifyItemRangeRemoved(downRetainCount, count);
                }
                break;
            case "up":
                // Removes old items from the front, skipping top news, until upRetainCount remain,
                // then restores the scroll position.
                count = trimItems(items, "up", upRetainCount);
                if (count > 0) {
                    adapter.notifyItemRangeRemoved(0, count);
                    resetSelection(action);
                }
                break;
            case "default":
                // A default result replaces everything.
                adapter.clearItems();
                break;
        }
        removeReadItems(currentUnits);
        // Close-advert removal only applies to source 513 results.
        if (loadFlag == 513) {
            removeCloseAds(action, currentUnits);
        }

        // Down loads on channels that allow it end the new items with a recommend marker, which
        // separates them from the older items below.
        if ("down".equals(action) && canShowRecommendPos() && listUnit != null && downRetainCount >= 0) {
            ChannelItemBean item = new ChannelItemBean();
            item.markRecommendPos();

            if (listItems != null && listItems.size() > 0) {
                adapter.setHasRecommendPos(true);
            }

            listItems.add(item);
        } else if (listItems != null && listItems.size() > 0) {
            adapter.setHasRecommendPos(false);
        }

        // Short-video channels drop adverts before adding.
        if (ChannelFragmentFactory.isShortVideoChannel(channel)) {
            addListItems(action, ShortVideoUtils.removeAds(listItems));
            return;
        }
        addListItems(action, listItems);
    }

    /**
     * Up items go to the end; others go to the front, after which the header bottom line is
     * restyled for the new first item.
     */
    private void addListItems(String action, ArrayList<ChannelItemBean> listItems) {
        if ("up".equals(action)) {
            adapter.appendItems(listItems);
        } else {
            adapter.addItems(0, listItems);

            updateHeaderBottomLine();
        }
    }

    /**
     * Only a default result from source 512: an expired cache loads default again, otherwise a
     * normal pull refresh runs, which loads only if the refresh expiry has passed.
     */
    private void doExpiredThing(int loadFlag, String action) {
        if ("default".equals(action) && loadFlag == 512) {
            if (isCacheExpired()) {
                if (AppConfig.debug) {
                    Logger.verbose("joim", "doExpiredThing - cache load complete, if cache is 3h expired, load default.");
                }
                loadData("default");
            } else {
                pullDownRefresh(false);
            }
        }
    }

    /**
     * Looks up by cachedRequestKey when known, else by the default URL, against
     * AppConfig.cacheExpireTime.
     */
    private boolean isCacheExpired() {
        boolean isExpired;
        if (TextUtils.isEmpty(cachedRequestKey)) {
            String url = getUrlWithoutPullParam("default");
            isExpired = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpired(url, getCacheExpireTime());
        } else {
            isExpired = IfengNewsApp.getInstance().getRequestQueue().getCache().isExpiredByKey(cachedRequestKey, getCacheExpireTime());
        }
        return isExpired;
    }

    private long getCacheExpireTime() {
        return AppConfig.cacheExpireTime;
    }

    private long getRefreshExpireTime() {
        return AppConfig.refreshExpireTime;
    }

    /**
     * Default resets both to 1; e.g. after two down loads downPullNum is 3 and pullTotal is 4.
     */
    private void updatePullNum(String action) {
        if ("default".equals(action)) {
            downPullNum = 1;
            upPullNum = 1;
        } else if ("up".equals(action)) {
            upPullNum++;
        } else if ("down".equals(action)) {
            downPullNum++;
        }
    }

    /**
     * Up loads leave the header alone. A focus unit shows and binds the current header and shifts
     * adapter positions by one; a default load on a local channel without focus only loads
     * weather; anything else hides the header and removes the shift.
     */
    private void updateFocusHeader(int position, String action) {
        if ("up".equals(action)) {
            return;
        }
        if (position >= 0) {
            currentHeader.setShown(true);
            ChannelListUnit unit = currentUnits.get(position);
            currentHeader.bind(unit, channel, false);

            adapter.setHeaderOffset(1);
            if (ChannelFragmentFactory.isLocalChannel(channel)) {
                loadWeather();
            }
            if (isSelectedChannel()) {
                currentHeader.show();
            }
        } else if ("default".equals(action) && ChannelFragmentFactory.isLocalChannel(channel)) {
            loadWeather();
        } else {
            currentHeader.setShown(false);
            adapter.setHeaderOffset(0);
        }
    }

    /**
     * Recommend channels only. A default source 513 result resets the counter to 0; otherwise the
     * counter and last down advert id are read once from the cached default list (0 and empty when
     * absent), down loads add one, and both are stamped on currentUnits so the saved cache carries
     * them; e.g. a cached count of 4 becomes 5 on the next down load.
     */
    private void updateDownRefreshTime(@NonNull String action, int loadFlag) {
        if (!ChannelFragmentFactory.isRecommendChannel(channel)) {
            return;
        }
        if ("default".equals(action) && loadFlag == 513) {
            currentUnits.resetDownRefreshTime();
            downRefreshCount = 0;
        } else {
            if (downRefreshCount < 0 || lastDownAdvId == null) {
                Object object;
                if (TextUtils.isEmpty(cachedRequestKey)) {
                    object = IfengNewsApp.getInstance().getRequestQueue().getCache().get(getUrlWithoutPullParam("default"));
                } else {
                    object = IfengNewsApp.getInstance().getRequestQueue().getCache().getByKey(cachedRequestKey);
                }

                ChannelListUnits unit = null;
                if (object instanceof ChannelListUnits) {
                    unit = (ChannelListUnits) object;
                }
                if (unit != null) {
                    downRefreshCount = unit.getDownRefreshTime();
                    lastDownAdvId = unit.getLastDownAdvId();
                    if (lastDownAdvId == null) {
                        lastDownAdvId = "";
                    }
                } else {
                    downRefreshCount = 0;
                    lastDownAdvId = "";
                }
            }
            if ("down".equals(action)) {
                downRefreshCount++;
            }
            currentUnits.initDownRefreshTime(downRefreshCount);
            currentUnits.recordLastDownAdvId(lastDownAdvId);
        }
    }

    /**
     * Requests weather for the encoded choice name, without a city parameter when it is empty;
     * when temperature and description are present it shows "description · temperature" and the
     * text opens the weather link. Failures and other codes leave the text as it is.
     */
    private void loadWeather() {
        String choiceName;
        if (!TextUtils.isEmpty(channel.getChoicename())) {
            try {
                choiceName = URLEncoder.encode(channel.getChoicename(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                choiceName = "";
            }
        } else {
            choiceName = "";
        }
        String baseUrl = UrlBuilder.appendBaseParams(AppConfig.weatherUrl);
        String url = !TextUtils.isEmpty(choiceName) ? baseUrl + "&currentCity=" + choiceName : baseUrl;

        IfengNewsApp.getBeanLoader().load(new BeanRequest<String, BeanLoadCallback<DateAndWeatherBean>, DateAndWeatherBean>(url, new BeanLoadCallback<DateAndWeatherBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void loadComplete(BeanRequest<?, ?, DateAndWeatherBean> request) {
                // The callback may arrive after the fragment was detached.
                if (!isAdded()) {
                    return;
                }
                DateAndWeatherBean bean = request.getResult();

                if (bean != null && bean.getCode() == 0) {
                    final DateAndWeatherBean.Data data = bean.getData();
                    if (data != null && data.getWeatherInfo() != null) {
                        DateAndWeatherBean.WeatherInfo info = data.getWeatherInfo();
                        if (!TextUtils.isEmpty(info.getTemperature()) && !TextUtils.isEmpty(info.getDesp())) {
                            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.weather).addId(channel.getId()).start();
                            weatherText.setText(info.getDesp() + " \u00b7 " + info.getTemperature());
                            weatherText.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    if (null != data.getWeatherLink()
                                            && !TextUtils.isEmpty(data.getWeatherLink().getUrl())) {
                                        Extension extension = new Extension();
                                        extension.setType("web");
                                        extension.getPageStatisticBean().setRef(channel != null ? channel.getId() : null);
                                        String url = data.getWeatherLink().getUrl();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
                                        bundle.putString("URL", url);
                                        LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 20, null, bundle);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void loadFail(BeanRequest<?, ?, DateAndWeatherBean> request) {

            }

            @Override
            public void postExecut(BeanRequest<?, ?, DateAndWeatherBean> request) {

            }
        }, DateAndWeatherBean.class, ResponseParsers.createDateAndWeatherParser(), 257).setCacheable(true).setTag(requestTag));
    }

    /**
     * Lets the header view finish its refresh animation, then optionally shows the region row.
     */
    private void finishRefresh(boolean showRegion) {
        if (!isAdded()) {
            return;
        }
        if (channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).finishRefresh(() -> onRefreshFinished(showRegion));
        }
    }

    private void onRefreshFinished(boolean showRegion) {
        if (showRegion) {
            showRegionIfNeeded();
        }
    }

    /**
     * Skipped while the focus header shows. Region channels show the row for mode "1" or "2";
     * channels without region or with an empty mode hide it; other modes leave it unchanged.
     */
    private void showRegionIfNeeded() {
        if (currentHeader.isShown()) {
            return;
        }
        if (ChannelFragmentFactory.needsRegion(channel) && !TextUtils.isEmpty(AppConfig.localRegionMode)) {
            if ("1".equals(AppConfig.localRegionMode) || "2".equals(AppConfig.localRegionMode)) {
                showRegion();
            }
        } else {
            regionView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-local channels label the switch with the choice name, or the default city string when it
     * is empty.
     */
    private void showRegion() {
        if (!isAdded()) {
            return;
        }
        regionView.setVisibility(View.VISIBLE);
        if (!ChannelFragmentFactory.isLocalChannel(channel)) {
            if (TextUtils.isEmpty(channel.getChoicename())) {
                switchCityText.setText(getResources().getString(R.string.city_default));
            } else {
                switchCityText.setText(channel.getChoicename());
            }
        }
    }

    private void showNoMoreFooter() {
        channelList.setFooterState(1);
    }

    /**
     * With a list unit (position ≥ 0) its data list is refilled with the adapter's items; without
     * one, a new list unit with id "<channel id>_DOWN" holding them is appended. Unless the flag
     * is 512, the units are then written to the cache under the default URL on the serial
     * executor.
     */
    private void saveListToCache(String action, int position, int loadFlag) {
        List<ChannelItemBean> listItems = currentItems();

        if (!listItems.isEmpty() && currentUnits != null && !currentUnits.isEmpty()) {
            if (position >= 0) {
                List insertBList = currentUnits.getData();
                if (insertBList == null) {
                    insertBList = new ArrayList<>();
                } else if (!insertBList.isEmpty()) {
                    insertBList.clear();
                }
                insertBList.addAll(listItems);
            } else {
                ChannelListUnit unit = new ChannelListUnit();
                unit.setType("list");
                unit.setListId(channel.getId() + "_DOWN");
                unit.getItem().addAll(listItems);
                currentUnits.add(unit);
            }
            if (loadFlag != 512) {
                updatePlaceholder(getUrlWithoutPullParam("default"), currentUnits);
            }
        }
    }

    // drops adverts that follow another advert too closely
    void removeCloseAds(@NonNull String action, @NonNull ChannelListUnits unit) {
        // Non-default loads only, and only with an interval set. Of two adverts at most adInterval
        // apart, down loads drop the later one and up loads the earlier. With interval 3 and
        // adverts at 2 and 4: down removes index 4; up removes index 2 and keeps the other, now at
        // 3. Exceptions are swallowed.
        if (!"default".equals(action) && isAdIntervalEnabled()) {
            try {
                List list = (ArrayList) unit.getData();
                boolean isDown = "down".equals(action);
                if (list != null && !list.isEmpty()) {
                    int lastIndex = -1;
                    for (int i = 0; i < list.size(); i++) {
                        ChannelItemBean item = (ChannelItemBean) list.get(i);
                        if (item != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
                            if (lastIndex != -1 && Math.abs(i - lastIndex) <= adInterval) {
                                if (isDown) {
                                    list.remove(i--);
                                    continue;
                                }
                                list.remove(lastIndex);
                                i--;
                            }
                            lastIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isAdIntervalEnabled() {
        return adInterval > 0;
    }

    /**
     * Values of zero or less become 3.
     */
    public static void setAdInterval(int itemInterval) {
        if (itemInterval <= 0) {
            adInterval = 3;
        } else {
            adInterval = itemInterval;
        }
    }

    /**
     * The write runs on the serial executor, so cache writes happen in order after the cache-key
     * lookup; failures are swallowed.
     */
    private void updatePlaceholder(@NonNull final String placeHolderKey, @Nullable final ChannelListUnits units) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IfengNewsApp.getInstance().getRequestQueue().getCache().put(placeHolderKey, units);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes every item marked as top news from the list in place.
     */
    private void removeTopNews(List<ChannelItemBean> list) {
        if (list == null || list.isEmpty() || list == null || list.isEmpty()) {
            return;
        }
        Iterator<ChannelItemBean> it = list.iterator();
        while (it.hasNext()) {
            ChannelItemBean next = it.next();
            if (next.isTopNews()) {
                it.remove();
            }
        }
    }

    // keeps at most count old items; -1 clears the list
    private int trimItems(List<ChannelItemBean> items, String action, int count) {
        // Returns how many items were removed, for notification: 0 when nothing changes or the
        // list is cleared. Down keeps the first count items (12 items, count 5: 7 removed). Up
        // walks from the front, removing non-top items and passing over top ones, until the items
        // not yet walked past number at most count (12 plain items, count 5: 7 removed from the
        // front).
        int index = 0;
        if (items != null && !items.isEmpty()) {
            if (count == 0) {
                return 0;
            }
            try {
                if (count == -1) {
                    items.clear();
                    return 0;
                }

                if (items.size() <= count) {
                    return 0;
                }

                if (items == null || items.isEmpty()) {
                    return index;
                }
                if ("up".equals(action)) {
                    Iterator<ChannelItemBean> iterator = items.iterator();
                    int size = items.size();

                    while (iterator.hasNext()) {
                        ChannelItemBean item = iterator.next();
                        if (item.isTopNews()) {
                            size--;
                            continue;
                        }

                        iterator.remove();
                        size--;
                        index++;
                        if (size <= count) {
                            return index;
                        }
                    }
                    return index;
                }
                Iterator<ChannelItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                    if (index >= count) {
                        iterator.remove();
                    }
                    index++;
                }
                return index - count;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * Changes the adapter's list, so it must run on the main thread (DeviceUtil checks).
     */
    private void removeTopAndRecommendItems() {
        DeviceUtil.assertMainThread();
        List<ChannelItemBean> items = currentItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        // Items are dropped from the adapter's own list in place; no adapter notification is sent
        // here.
        Iterator<ChannelItemBean> iterator = items.iterator();

        while (iterator.hasNext()) {
            ChannelItemBean item = iterator.next();
            if (item.isTopNews() || item.isRecommendPos()) {
                iterator.remove();
            }
        }
    }

    /**
     * Only when ads are enabled and the load is not up: the down advert goes to the refresh
     * header, and default results not from source 512 also show the float advert.
     */
    private void showHeaderAds(@NonNull String action, int loadFlag) {
        if (!UrlConstants.enableAd) {
            return;
        }
        if (!"up".equals(action)) {
            showDownAd(downAdData);
            if ("default".equals(action) && loadFlag != 512) {
                showFloatAd();
            }
        }
    }

    /**
     * Returns true when the list unit has a particle logo with a thumbnail and the ads layout
     * could be inflated; pullDownHelper gets this as its callback, and loadComplete shows the
     * lower-right advert only when it returns false.
     */
    private boolean showIconDownParticle() {
        ChannelListUnit listUnit = findListUnit();
        if (null == listUnit) {
            return false;
        }

        ChannelItemBean logoData = listUnit.getIconDownParticle();
        if (logoData != null && !TextUtils.isEmpty(logoData.getThumbnail())) {
            initAdsLayout();
            if (adsLayout != null) {
                adsLayout.showLogo(logoData, channel, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Skipped while the header image animation runs; after showing, the header helper is given the
     * ads layout.
     */
    private void showLowerRightAd() {
        if (headerHelper != null && headerHelper.isImageAnim()) {
            return;
        }
        ChannelListUnit listUnit = findListUnit();
        if (null == listUnit) {
            return;
        }

        LowerRightAdDataBean adData = listUnit.getLowerRightAdData();
        if (null != adData) {
            initAdsLayout();
            if (adsLayout != null) {
                adsLayout.showLowerRightAd(adData, channel);
                if (null != headerHelper) {
                    headerHelper.setAdsLayout(adsLayout);
                }
            }
        }
    }

    @Nullable
    private ChannelListUnit findListUnit() {
        ChannelListUnit listUnit = null;
        if (null == currentUnits || currentUnits.isEmpty()) {
            return listUnit;
        }
        for (int i = 0; i < currentUnits.size(); i++) {
            listUnit = currentUnits.get(i);
            if (null != listUnit && "list".equalsIgnoreCase(listUnit.getType())) {
                return listUnit;
            }
        }

        return listUnit;
    }

    /**
     * Skipped when the header shows a video advert; shows the float advert of the first list unit.
     */
    private void showFloatAd() {
        if (null != headerHelper && headerHelper.isVideoAd()) {
            return;
        }
        if (null == currentUnits || currentUnits.isEmpty()) {
            return;
        }
        ChannelListUnit listUnit = null;
        for (int i = 0; i < currentUnits.size(); i++) {
            ChannelListUnit unit = currentUnits.get(i);
            if (null != unit && "list".equalsIgnoreCase(unit.getType())) {
                listUnit = unit;
                break;
            }
        }
        if (null != listUnit) {
            ChannelItemBean floatAdData = listUnit.getFloatAdData();
            if (null != floatAdData) {
                initAdsLayout();
                if (adsLayout != null) {
                    adsLayout.showFloatAd(floatAdData, channel);
                }
            }
        }
    }

    /**
     * Inflates the ads stub once; the click listener is set on every call.
     */
    private void initAdsLayout() {
        if (adsLayout == null) {
            adsLayout = (IfengAdsLayout) ActivityStateUtil.findOrInflateView(rootView, R.id.ifeng_ads_view_stub, R.id.layout_head_line_ads);
        }
        if (adsLayout != null) {
            adsLayout.setOnContentClickListener(this);
        }
    }

    /**
     * Home video, short-video and moments channels never get the recommend marker or tab icon
     * updates.
     */
    private boolean canShowRecommendPos() {
        return channel != null && !VideoUtils.isHomeVideoChannel(getContext(), channel) && !ChannelFragmentFactory.isShortVideoChannel(channel) && !isMomentsChannel();
    }

    /**
     * A flag 256 request (the cache load from loadFromCache) falls back to a default network load
     * when this is the default channel or the fragment is not in a channel list, and returns
     * without the base handling. Other failures end the refresh, set the footer and clear
     * refreshing.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (getActivity() == null) {
            return;
        }
        if (currentHeader != null) {
            currentHeader.requestLayout();
        }

        if (request.getFlag() == 256) {
            Channel defaultChannel = ChannelFragmentFactory.getDefaultChannel();
            if (defaultChannel != null && TextUtils.equals(defaultChannel.getId(), channel.getId())) {
                loadData("default");
            } else if (!isChannelList){
                loadData("default");
            }
            return;
        }

        String action = getAction(request.getUrl().toString());
        // A failed down load shows the no-refresh tip and finishes the header after 1 s without
        // the region row; clearing handler messages first also drops pending preload and animation
        // runnables.
        if ("down".equals(action)) {
            ((HeaderView) channelList.getHeaderView()).showRefreshTips(getString(R.string.tips_content_no_refresh));
            Logger.verbose(TAG, "removeCallbacksAndMessages");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh(false);
                }
            }, 1000L);
        }
        super.loadFail(request);

        if (NetworkUtils.isNetworkAvailable() && getPageManager().hasMore()) {
            showNoMoreFooter();
        } else {
            channelList.setFooterState(1);
        }
        if ("down".equals(action)) {
            channelList.stopRefreshKeepTip();
        } else {
            channelList.stopRefresh();
        }

        currentHeader.requestLayout();

        if (refreshing) {
            refreshing = false;
        }
    }

    @Override
    public LoadableView getLoadableView() {
        return loadingView;
    }

    /**
     * pos is compared with the adapter's item list, so it is a data index. A recommend marker
     * forces a pull refresh; timeline items are ignored; short-video items open the detail screen;
     * other items do nothing here.
     */
    @Override
    public void onItemClick(View convertView, int pos) {
        hideBottomPullGuide();

        List<ChannelItemBean> listItemBeans = currentItems();
        if (pos < listItemBeans.size()) {
            ChannelItemBean bean = listItemBeans.get(pos);
            if (bean.isRecommendPos()) {
                pullDownRefresh(true);
                ActionStatistic.Builder builder = ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.chamrk);
                builder.addId(channel != null ? channel.getId() : null).start();
            } else {
                if ("timeline".equals(bean.getType())) {
                    return;
                }
                if (ChannelFragmentFactory.isShortVideoChannel(channel)) {
                    Extension extension = bean.getLink();
                    if (extension == null) {
                        return;
                    }

                    PageStatisticBean statisticParams = extension.getPageStatisticBean();
                    // Row and column in the two-column grid: pos 5 gives "2_1".
                    statisticParams.setRnum((pos / 2) + "_" + pos % 2);
                    statisticParams.setTag(extension.getPageStatisticBean().getTag());
                    String url = channel != null ? channel.getApi() : "";

                    // The pull counters and the current list are passed so the detail screen can
                    // page and hand them back through onShortVideoResult.
                    ShortVideoDetailActivity.start(getContext(), convertView, statisticParams, bean.getDocumentId(),
                            upPullNum, downPullNum, url, channel, (ArrayList<ChannelItemBean>) listItemBeans);
                }
            }
        }
    }

    /**
     * Looks for the first visible card with a playable live or preview video and starts it. It
     * waits while the splash advert shows, and gives up when there is no controller, the fragment
     * is not user-visible, the network is not wifi and nothing has started yet, or a holder is
     * already playing.
     */
    final void findAndPlayFirstListItem() {
        Logger.verbose(TAG, "findAndPlayFirstListItem");
        FragmentActivity activity = getActivity();
        if ((activity instanceof IfengTabMainActivity) && ((IfengTabMainActivity) activity).isSplashAdShowing()) {
            delayFindAndPlay();
            return;
        }

        if (videoPlayController == null) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        videoPlayController.refreshVideoListState();

        if (!NetworkUtils.isWifi() && !videoPlayController.isStarted()) {
            return;
        }

        if (videoPlayController.getVideoHolder() != null) {
            return;
        }

        // Children are checked top to bottom; the first one that passes every test plays and ends
        // the search.
        for (int i = 0; i < channelList.getChildCount(); i++) {
            View convertView = channelList.getChildAt(i);
            if (convertView == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = channelList.getChildViewHolder(convertView);
            if (!(holder instanceof BaseChannelVideoViewHolder)) {
                continue;
            }
            BaseChannelVideoViewHolder videoCardHolder = (BaseChannelVideoViewHolder) holder;
            MediaPlayerFrameLayout controller = videoCardHolder.playerLayout;
            if (controller == null) {
                continue;
            }

            VideoInfo videoInfo = controller.getOriginVideoInfo();

            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getUrl())) {
                continue;
            }
            String format = videoInfo.getVideoType();

            if (!VideoUtils.isLiveOrPreviewTag(format)) {
                continue;
            }
            if (VideoUtils.isTvLiveCollapsed(getActivity(), format) || VideoUtils.isPreviewAutoPlayOff(getActivity(), format)) {
                continue;
            }

            // only a fully visible player starts automatically
            if (convertView.getTop() < -2) {
                continue;
            }

            // The card's bottom must reach past its height minus the player's top offset (2 px
            // tolerance), and the list must have room below the card's top for the whole player;
            // e.g. list 1800, card top 1700, player 300: 100 < 298, so it is skipped.
            int height = convertView.getHeight();
            int top = controller.getTop();
            if (convertView.getBottom() < height - top - 2) {
                continue;
            }

            int channelListHeight = channelList.getMeasuredHeight();
            int controllerHeight = controller.getHeight();

            if (channelListHeight - convertView.getTop() < controllerHeight - 2) {
                continue;
            }

            // For the tv live format the device type check runs before playing.
            if (!("bigimgpreview".equals(format) && videoInfo.isSupportPreview())
                    && "video_ifeng_tv_live".equals(format)) {
                new DeviceTypeChecker().check();
            }

            videoPlayController.playVideoByType(videoCardHolder, format);
            return;
        }
    }

    /**
     * Visible positions are mapped to data indexes by the list; a recommend marker among them
     * switches the tab icon to its scrolled-up state. Errors during the scan are swallowed.
     */
    final void checkRecommendPosVisible() {
        boolean found = false;

        try {
            int firstPos = channelList.getFirstVisiblePosition();
            int visibleCount = channelList.getVisibleItemCount();
            int itemcount = channelList.getItemCount();

            List<ChannelItemBean> listItemBeans = currentItems();
            //遍历界面的可见item中是否有推荐的item，避免遍历整个列表
            for (int pos = firstPos; (pos < (firstPos + visibleCount)) && (pos < itemcount); pos++) {

                int dataIndex = channelList.getDataIndex(pos);
                ChannelItemBean bean = null;
                if (dataIndex >= 0 && dataIndex < listItemBeans.size()) {
                    bean = listItemBeans.get(dataIndex);
                }

                if (bean != null && bean.isRecommendPos()) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (found) {
            updateTabBar(true);
        }
    }

    /**
     * Sum of the first cachedHeaderCount header heights minus the offset of the next entry; e.g.
     * heights 100 and 200, count 2 and entry 2 with offset 50 give 250. Missing entries count as
     * 0.
     */
    final int getHeaderOffset() {

        int nHeaderHeight = 0;
        for (int i = 0; i < cachedHeaderCount; i++) {
            HeightInfo hi = headerSizes.get(i);
            if (hi != null) {
                nHeaderHeight += hi.height;
            }
        }
        HeightInfo hi = headerSizes.get(cachedHeaderCount);
        if (hi == null)
            hi = new HeightInfo();

        return nHeaderHeight - hi.offset;
    }

    /**
     * Returns isPlaying for a back key that is not a key-up, so the key is reported as handled
     * only while a video plays; all other keys return false.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Logger.verbose(getClass().getSimpleName(), "dispatchKeyEvent");
            if (videoPlayController != null) {
                return videoPlayController.isPlaying();
            }
        }
        return false;
    }

    /**
     * Only channels that may show the recommend marker, and only while the news tab fragment is
     * current, update the tab icon.
     */
    private void updateTabBar(boolean isScrollUp) {
        if (!canShowRecommendPos()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IfengTabMainActivity) {
            IfengTabMainActivity tabMainActivity = (IfengTabMainActivity) activity;
            if (tabMainActivity.getCurrentFragment() instanceof IfengNewsFragment) {
                tabMainActivity.updateNewsTabIcon(isScrollUp, true);
            }
        }
    }

    /**
     * Every visibility change cancels the pull particle helper, and the finance header flips only
     * while visible. Becoming visible schedules auto-play, plays advert animations and checks the
     * moments reload flag; becoming hidden closes the header animation, calls the controller's
     * onStart and cancels delayed auto-play.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,HeadChannelFragment.this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose(TAG, channel == null ? "" : channel.getName() + "setUserVisibleHint:isVisibleToUser=" + isVisibleToUser);

        pullDownHelper.cancel();

        if (null != placeholderAdapter && placeholderAdapter instanceof FinanceHeaderAdapter) {
            ((FinanceHeaderAdapter) placeholderAdapter).setFlipping(isVisibleToUser);
        }

        if (isVisibleToUser) {
            delayFindAndPlay();
            ChannelItemRenderUtil.playAdAnimations(getActivity(), channelList);
            checkReloadOnReturn();
        } else {
            Logger.verbose(TAG, "setUserVisibleHint invisible");
            pauseAdHelper();
            if (videoPlayController != null) {
                videoPlayController.onStart();
            }
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Home channel only: hands the loading info to the refresh header.
     */
    private void showLoadingInfo(ChannelItemBean bean) {
        if (ChannelId.sy.toString().equals(channel.getId()) && bean != null && channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).setEggsData(bean, channel);
        }
    }

    /**
     * Copies the advert link and gives the down advert to the refresh header; null does nothing.
     */
    private void showDownAd(ChannelItemBean bean) {
        if (bean == null) {
            return;
        }
        bean.copyAdsLink();
        if (channelList.getHeaderView() != null) {
            ((HeaderView) channelList.getHeaderView()).setAdData(bean, channel);
        }
    }

    /**
     * Runs the deferred load at most once and then clears it.
     */
    private void runPendingLoad() {
        if (pendingLoad != null) {
            pendingLoad.load();
            pendingLoad = null;
        }
    }

    /**
     * Source 512 results schedule nothing. Down results preload down; default and up results
     * preload up. The preload runs 800 ms later and only while no result is held.
     */
    private void schedulePreload(String action, int loadFlag) {
        if (loadFlag == 512) {
            return;
        }
        preloadDown = "down".equals(action);
        if (preloadedUnits == null) {
            handler.removeCallbacks(preloadRunnable);
            handler.postDelayed(preloadRunnable, 800L);
        }
    }

    @Override
    public List<ChannelItemBean> getItems() {
        return currentItems();
    }

    /**
     * Scrolls by dist only when pos is at or below the list's bottom edge.
     */
    @Override
    public void onRangeChanged(int pos, int dist) {
        if (pos < channelList.getBottom()) {
            return;
        }

        channelList.smoothScrollBy(0, dist);
    }

    /**
     * 500 ms after a video card attaches, the next video card below it is scrolled into place.
     */
    @Override
    public void onHolderAttached(BaseChannelVideoViewHolder holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        int index = channelList.indexOfChild(holder.itemView);
        Logger.verbose((TAG + "--CustomMediaPlayer"), "scrollToNextItem:" + index);

        final int nextIndex = index + 1;
        delayHandler.postDelayed(() -> scrollToNextVideo(nextIndex), 500L);
    }

    /**
     * Scrolls the first video card at or after child index from so its top ends half its height
     * below the list top: top 900 and height 600 scroll by 600, leaving the top at 300. The
     * controller is then told about the new holder.
     */
    private void scrollToNextVideo(int from) {
        for (int i = from; i < channelList.getChildCount(); i++) {
            View child = channelList.getChildAt(i);
            if (child == null) {
                continue;
            }

            RecyclerView.ViewHolder holder = channelList.getChildViewHolder(child);
            if (!(holder instanceof BaseChannelVideoViewHolder)) {
                continue;
            }

            BaseChannelVideoViewHolder videoViewHolder = (BaseChannelVideoViewHolder) holder;
            if (videoViewHolder.playerLayout != null) {
                // The scroll amount is the child's top minus half its height.
                int top = child.getTop() - child.getHeight() / 2;
                channelList.smoothScrollBy(0, top);
                if (videoPlayController != null) {
                    videoPlayController.onHolderChanged(videoViewHolder);
                }
                return;
            }
        }
    }

    /**
     * Once per playback, a detached card whose video can insert a full-video tip and has not been
     * flagged yet animates its tip layout from 0 to 58 dp over 300 ms, and the matching adapter
     * item (link URL equal to the video id) is flagged and its statistic id recorded.
     */
    @Override
    public void onHolderDetached(BaseChannelVideoViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.playerLayout == null) {
            return;
        }
        MediaPlayerFrameLayout controller = holder.playerLayout;
        VideoInfo videoInfo = controller.getOriginVideoInfo();
        if (!insertFullVideoShown && videoInfo != null && videoInfo.isCanInsertFull() && controller != null) {
            Logger.verbose(TAG, "insertFullVideoItem " + videoInfo);
            if (videoInfo.isInsertFlag()) {
                return;
            }
            videoInfo.setInsertFlag(true);
            insertFullVideoShown = true;
            final LinearLayout allTipLayout = (LinearLayout) holder.itemView.findViewById(R.id.alltip_layout);
            if (allTipLayout == null) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, DeviceInfoUtils.dpToPx(getActivity(), 58.0F));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = allTipLayout.getLayoutParams();
                    layoutParams.height = 0;
                    allTipLayout.setLayoutParams(layoutParams);
                    allTipLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(animation -> updateLayoutHeight(allTipLayout, animation));
            animator.setDuration(300L);
            animator.start();

            // Only the first matching item is flagged.
            if (adapter != null && adapter.getItems() != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (videoInfo.getId() != null && adapter.getItem(i).getLink() != null &&
                            videoInfo.getId().equals(adapter.getItem(i).getLink().getUrl())) {
                        adapter.getItem(i).setInsertFullVideoFlag(true);
                        AppConfig.insertedFullVideoIds.add(adapter.getItem(i).getStaticId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Applies the animated value as the layout height on each frame.
     */
    private static void updateLayoutHeight(LinearLayout allTipLayout, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = allTipLayout.getLayoutParams();
        layoutParams.height = value;
        allTipLayout.setLayoutParams(layoutParams);
    }

    // once half of a video was played, a related video is inserted after it
    @Override
    public void onProgress(VideoInfo videoInfo, long position, long duration) {
        // e.g. with duration 30000 it acts at the first position above 15000, and only once until
        // relativeVideoRequested is reset.
        if (relativeVideoRequested || position <= duration / 2L) {
            return;
        }
        relativeVideoRequested = true;
        ChannelItemBean current = null;
        ChannelItemBean next = null;
        int insertIndex = 0;
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (videoInfo != null && videoInfo.getId() != null && adapter.getItem(i).getLink() != null &&
                        videoInfo.getId().equals(adapter.getItem(i).getLink().getUrl())) {
                    current = adapter.getItem(i);
                    int nextIndex = i + 1;
                    if (nextIndex < adapter.getItems().size()) {
                        next = adapter.getItem(nextIndex);
                        insertIndex = nextIndex;
                    }
                    break;
                }
            }
        }
        // The current item is found by link URL equal to the video id; an item already used for
        // insertion, or a next item that is itself inserted, stops here.
        if (current == null || current.isInserted() || next != null && next.isInsert()) {
            return;
        }
        current.setInserted(true);
        String url = reportBackStatistic(AppConfig.relativeVideoUrl, videoInfo.getId());
        final int index = insertIndex;
        BeanRequest<String, BeanLoadCallback<VideoRelativeBean>, VideoRelativeBean> request = new BeanRequest<>(url, new BeanLoadCallback<VideoRelativeBean>() {
            @Override
            public void postExecut(final BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(TAG, "downInsertRelativeVideo postExecut");
            }

            @Override
            public void loadComplete(final BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(TAG, "downInsertRelativeVideo loadComplete");
                if (!isAdded() || request.getResult() == null) {
                    return;
                }
                final VideoRelativeBean videoRelativeBean = request.getResult();
                if (videoRelativeBean != null && videoRelativeBean.getRelativeVideoInfo() != null
                        && videoRelativeBean.getRelativeVideoInfo().size() > 0) {
                    ChannelItemBean insertNewsBean = videoRelativeBean.getRelativeVideoInfo().get(0);
                    insertNewsBean.setInsert(true);
                    // insertIndex stays 0 when the playing item is the last one, so the related
                    // video is added through addItem instead of being inserted after it.
                    if (index == 0) {
                        adapter.addItem(insertNewsBean);
                    } else {
                        adapter.insertItem(insertNewsBean, index);
                    }
                }
                // The adapter list, now including the related video, is written back into the last
                // list unit and cached.
                if (currentUnits != null && !currentUnits.isEmpty()) {
                    int listIndex = -1;
                    for (int i = currentUnits.size() - 1; i >= 0; i--) {
                        ChannelListUnit cacheUnit = currentUnits.get(i);
                        if (cacheUnit != null && "list".equalsIgnoreCase(cacheUnit.getType())) {
                            listIndex = i;
                            break;
                        }
                    }
                    if (listIndex >= 0) {
                        saveListToCache("default", listIndex, -1);
                    }
                }
            }

            @Override
            public void loadFail(final BeanRequest<?, ?, VideoRelativeBean> request) {
                Logger.verbose(TAG, "downInsertRelativeVideo loadFail");
                // Only the request flag is reset; the item stays marked as inserted.
                relativeVideoRequested = false;
            }

        }, VideoRelativeBean.class, new ResponseParsers.VideoRelativeParser(), 257);
        IfengNewsApp.getBeanLoader().load(request);
    }

    /**
     * A new playback may again insert a related video and a full-video tip.
     */
    @Override
    public void onPlayFinished() {
        relativeVideoRequested = false;
        insertFullVideoShown = false;
    }

    /**
     * Recycled big-image preview cards hide their video setting tip.
     */
    @Override
    public void onHolderRecycled(BaseChannelVideoViewHolder holder) {
        if (holder instanceof BigImgPreviewVideoViewHolder) {
            ((BigImgPreviewVideoViewHolder)holder).videoSettingTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 on the first call across all instances and 0 after that, since the static counter
     * is decremented to 0.
     */
    @Override
    public int getFirstVisible() {
        if (firstVisibleCount > 0) {
            return firstVisibleCount--;
        }

        return Math.max(firstVisibleCount, 0);
    }

    /**
     * Returns the shared static counter, then increments it: 1, 2, 3 on successive calls.
     */
    @Override
    public int getLastVisible() {
        return lastVisibleCount++;
    }

    /**
     * Restarts the 3 s hide timer, replacing any earlier hide message; skipped when the tip is not
     * allowed.
     */
    final void scheduleHideCheckNews() {
        if (showCheckNews && !noDownRefresh) {
            hideHandler.removeMessages(hideMessageWhat);
            Message message = hideHandler.obtainMessage();
            message.what = hideMessageWhat;
            hideHandler.sendMessageDelayed(message, hideDelayMs);
        }
    }

    /**
     * Threshold = (screen height − 150 dp) × screens, with screens from settings or 3 when unset;
     * e.g. a 2000 px screen, 450 px for 150 dp and no setting give (2000 − 450) × 3 = 4650 px. A
     * non-positive screen height falls back to the display height.
     */
    private void initScrollThreshold() {
        int clickScreenCount = AppSettings.getEditorClickScreenCount();
        int screens = clickScreenCount <= 0 ? 3 : clickScreenCount;
        int screenHeight = DeviceInfoUtils.getScreenHeight(IfengNewsApp.getInstance());
        scrollThreshold = ((screenHeight <= 0 ? DimenUtil.getDisplayHeight(IfengNewsApp.getInstance()) : screenHeight) - DimenUtil.dp2px(150.0F)) * screens;
    }

    /**
     * Downward scrolling beyond 15 % of the list height hides the tip; upward scrolling beyond 20
     * % shows it, but only while the list offset is within scrollThreshold. With a 1600 px list,
     * 241 px down hides it, while 240 px is exactly 15 % and does not.
     */
    void onListScrolled(RecyclerView recyclerView, int dy, int scrollOffset) {
        if (dy > 0) {
            downScrollDistance += dy;
            if (isScrollBeyond(recyclerView, downScrollDistance, 0.15F)) {
                toggleCheckNewsTip(true);
            }
        } else {
            upScrollDistance += dy;
            if (isScrollBeyond(recyclerView, upScrollDistance, 0.2F) && scrollOffset <= scrollThreshold) {
                toggleCheckNewsTip(false);
            }
        }
    }

    /**
     * Compares the absolute distance with ratio × view height; a null view gives false.
     */
    private boolean isScrollBeyond(RecyclerView recyclerView, int distance, float ratio) {
        if (recyclerView == null) {
            return false;
        }
        return (float) Math.abs(distance) / recyclerView.getHeight() > ratio;
    }

    /**
     * Down loads use and then clear the pending statistic action and tag stored on the tab
     * activity class (active when none) and record a refresh; default loads report auto, up loads
     * report pnp with ch. Search channels report the encoded name prefixed with srhkey_ and tag
     * t31.
     */
    private void reportRefreshStatistic(String action, int itemCount) {
        String cp = null;
        StatisticUtil.StatisticRecordAction type = null;
        String id = "";
        String tag = "";
        if ("down".equals(action)) {
            if (TextUtils.isEmpty(IfengTabMainActivity.statAction)) {
                cp = StatisticUtil.ActionPty.active.toString();
            } else {
                cp = IfengTabMainActivity.statAction;
                IfengTabMainActivity.statAction = "";
            }
            type = StatisticUtil.StatisticRecordAction.cdr;
            tag = IfengTabMainActivity.statTagId;
            IfengTabMainActivity.statTagId = "";
            recordRefreshAction(false);
        } else if ("default".equals(action)) {
            cp = StatisticUtil.ActionPty.auto.toString();
            type = StatisticUtil.StatisticRecordAction.cdr;
        } else if ("up".equals(action)) {
            type = StatisticUtil.StatisticRecordAction.pnp;
            cp = StatisticUtil.ActionPty.ch.toString();
        }
        if(channel != null){
            id = channel.getId();
        }
        if (channel != null && "search".equals(channel.getType()) && !TextUtils.isEmpty(channel.getName())) {
            try {
                id = URLEncoder.encode(channel.getName(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            id = "srhkey_" + id;
            tag = StatisticUtil.TagId.t31.toString();
        }

        new ActionStatistic.Builder().addType(type).addId(id).addPty(cp).addTag(tag).addRfnum(itemCount).builder().runStatistics();
    }

    /**
     * e.g. action default and channel abc give retain_old_data_count_default_abc; null when the
     * channel id or action is empty.
     */
    private String getRetainCountKey(String action){
        if (channel == null || TextUtils.isEmpty(channel.getId()) || TextUtils.isEmpty(action)) {
            return null;
        }
        return "retain_old_data_count_" + action + "_" + channel.getId();
    }

    /**
     * Stored asynchronously with apply; for default the in-memory retainOldCount is updated at
     * once.
     */
    private void saveRetainCount(String action, int retainCount){
        String key = getRetainCountKey(action);
        if(!TextUtils.isEmpty(key)){
            Logger.verbose("loadcomplete", key + "; reatain count = "+retainCount);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putInt(key, retainCount);
            editor.apply();

            if ("default".equals(action)) {
                this.retainOldCount = retainCount;
            }
        }
    }

    /**
     * The adapter's list is returned as is, and callers such as trimItems and
     * removeTopAndRecommendItems change it in place before notifying the adapter; without an
     * adapter a new empty list is returned and changes to it are lost.
     */
    private List<ChannelItemBean> currentItems() {
        List<ChannelItemBean> items = adapter != null ? adapter.getItems() : null;
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Hides every header bottom line, then walks headers from last to first: the first
     * fast-message or second-nav container with a view takes the first item's line style and ends
     * the walk; a visible check-news header gets the style but the walk goes on.
     */
    private void updateHeaderBottomLine() {
        if (ActivityStateUtil.isFragmentInvalid(this) || channelList == null || CollectionUtils.isEmpty(currentItems()) || currentItems().get(0) == null) {
            return;
        }
        ChannelItemBean firstItem = currentItems().get(0);
        hideHeaderBottomLines();
        List<View> headerViews = channelList.getHeaderViews();
        if (headerViews == null || headerViews.isEmpty()) {
            return;
        }
        for (int i = headerViews.size() - 1; i >= 0; i--) {
            View view = headerViews.get(i);
            if (view != null) {
                if (view == fastMessageContainer && fastMessageHeader != null) {
                    fastMessageHeader.setBottomLineStyle(LineStyleMapper.getLineStyleForBean(firstItem));
                    return;
                }
                if (view == secondNavContainer && normalHeadView != null) {
                    normalHeadView.setBottomLineStyle(LineStyleMapper.getLineStyleForBean(firstItem));
                    return;
                }
                if (view == checkNewsHeader && checkNewsHeader.getVisibility() == View.VISIBLE) {
                    View bottomSplitLine = checkNewsHeader.findViewById(R.id.bottom_divider_line);
                    ChannelItemRenderUtil.applyDividerStyle(getContext(), LineStyleMapper.getLineStyleForBean(firstItem), bottomSplitLine);
                    ThemeUtil2.applyLineTheme(bottomSplitLine, LineStyleMapper.getLineStyleForBean(firstItem));
                }
            }
        }
    }

    /**
     * Hides the bottom lines of all three header kinds that can own one.
     */
    private void hideHeaderBottomLines() {
        if (normalHeadView != null) {
            normalHeadView.hideBottomLine();
        }
        if (fastMessageHeader != null) {
            fastMessageHeader.hideBottomLine();
        }
        if (checkNewsHeader != null) {
            View splitLine = checkNewsHeader.findViewById(R.id.bottom_divider_line);
            if (splitLine != null) {
                splitLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Closes the header animation on pause and when the fragment is hidden.
     */
    private void pauseAdHelper() {
        if (headerHelper != null) {
            headerHelper.closeAnim();
        }
    }

    /**
     * Unregisters and drops the helper; later null checks then skip it.
     */
    private void releaseAdHelper() {
        if (headerHelper != null) {
            headerHelper.unregisterReceiver();
            headerHelper = null;
        }
    }

    /**
     * Scrolls to the top, shows the refresh header and loads default; skipped for an invalid
     * fragment or a released list.
     */
    private void reloadList() {
        if(!ActivityStateUtil.isFragmentInvalid(this) && channelList != null){
            channelList.scrollToPosition(0);
            channelList.showRefreshHeader();
            loadData("default");
            Logger.verbose(TAG, "reLoadList , channel id : " + (channel == null ? "null" : channel.getId()));
        }
    }

    /**
     * Moments channel only: a pending follow-list refresh flag is cleared and the list reloaded.
     */
    private void checkReloadOnReturn() {
        if (isMomentsChannel() && AppSettings.isFollowChannelListRefreshNeeded()) {
            AppSettings.setFollowChannelListRefreshNeeded(false);
            reloadList();
        }
    }

    /**
     * Long clicks are ignored.
     */
    @Override
    public void onItemLongClick(View convertView, int pos) {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(HeadChannelFragment.this.getClass().getName(),"com.tortemex.news2.fragment.HeadChannelFragment");
    }

    /**
     * Height and offset of one header entry in headerSizes.
     */
    class HeightInfo {
        int height = 0;
        int offset = 0;
    }

    /**
     * Single deferred action stored in pendingLoad and run by runPendingLoad.
     */
    interface PendingLoad {

        void load();
    }
}
