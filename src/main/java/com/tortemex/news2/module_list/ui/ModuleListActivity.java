/*
 * Hosts a server-driven module list page: it reads the entry URL and the extra query from the
 * intent, builds a request URL and hands it to a presenter, which answers through the
 * ListLoadCallback methods. When data arrives, it picks a fragment from the page config and passes
 * the loaded root bean and flags to it. It then hides the loading view, stores a reading-history
 * record on a worker thread for some channels, and sends one page statistic. A failure switches
 * the load-state view to retry, and a reset request swaps in the offline alert. Both back buttons
 * and the back key close the page with a slide animation.
 */
package com.tortemex.news2.module_list.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ListPageInfoBean;
import com.tortemex.news2.bean.module_list.TopbarBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.Date;

import unnamed.ActivityStateUtil;
import unnamed.BaseModuleListPresenter;
import unnamed.BottomBarHolder;
import unnamed.ChannelItemRenderUtil;
import unnamed.WorkThreadHelper;
import unnamed.DeviceUtil;
import unnamed.ListLoadCallback;
import unnamed.Logger;
import unnamed.ModuleListFromServerPresenter;
import unnamed.ModuleListPageUtil;
import unnamed.UserAccountPrefs;
import unnamed.ReadingHistoryDbManager;
import unnamed.CacheItemState;
import unnamed.ValueConsumer;
import unnamed.ToolbarCallback;
import unnamed.UrlBuilder;

@NBSInstrumented
public class ModuleListActivity extends BaseFragmentActivity implements View.OnClickListener, ListLoadCallback {

    public static final String TAG = "ModuleListActivity";

    /**
     * Read from the intent and passed to the content fragment as "toComment"; cleared again in
     * onDestroy.
     */
    public boolean fromShareToComment = false;

    //是否从外界打开模块化列表页
    private boolean fromOutside;
    //页面入口URL
    private String originUrl;
    //页面请求参数
    private String queryString;
    /**
     * Inflated layout root, kept so the bottom bar holder and the offline alert can be looked up
     * inside it.
     */
    private View rootView;

    /**
     * 列表底部导航
     */
    private BottomBarHolder pageHelper;

    private LoadingOrRetryView loadStateView;
    /**
     * Null until showOfflineAlert first finds or inflates it, which is why the hide helper checks
     * for null.
     */
    private View offlineAlertView;

    /**
     * Set to "collapsingToolbar" only on the shading path with a reusable banner. Otherwise it
     * keeps its earlier value, null at first, and that value is the tag used when the fragment is
     * replaced in.
     */
    private String fragmentTag;
    /**
     * Both listId and type come from the loaded root in onDataLoaded and feed the page statistic;
     * type is also passed to the fragment.
     */
    private String listId;
    private String type;
    /**
     * Guards reportPageStatistic so the statistic is sent at most once per activity instance, even
     * when data is delivered again after a retry.
     */
    private boolean statisticsReported = false;

    private BaseModuleListPresenter presenter;

    /**
     * Set only when the chosen fragment implements ToolbarCallback; stays null otherwise.
     */
    private ToolbarCallback contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Assigned before super.onCreate, so the base class already sees this value while it sets
        // itself up.
        this.screenMode = 0;
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view; the field keeps it for later
        // lookups.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_module_list, null);
        setContentView(rootView);
        // Views must exist before loadData, because loading starts by showing the load-state view.
        initViews();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // Its result must be known before loadData builds the request URL, since it decides
        // whether "startfrom=outside" is appended.
        checkFromOutside();
        originUrl = (String) getExtra("extra.com.ifeng.news2.url");
        fromShareToComment = getExtraOrDefault("extra.com.ifeng.news2.from_share_to_comment", false);
        queryString = (String) getExtra("extra.com.ifeng.news2.queryString");
        Logger.verbose(TAG, "mPageRef:" + pageBean.getRef() + ", originUrl:" + originUrl);
    }

    private void checkFromOutside() {
        // The page counts as outside when the intent action is VIEW or the URL-scheme action
        // (case-insensitive), or when the page ref is "outside"; the flag is never set back to
        // false here.
        if ("android.intent.action.VIEW".equals(getIntent().getAction()) || "com.tortemex.intent.URL_SCHEMA".equalsIgnoreCase(getIntent().getAction())
                || "outside".equals(pageBean.getRef())) {
            fromOutside = true;
        }
    }

    private void initViews() {
        pageHelper = new BottomBarHolder(rootView);
        loadStateView = findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setBackVisibleAndListener(true, this);
        // Retry shows the loading state and starts a fresh load with a new presenter.
        loadStateView.setOnRetryListener((v) -> retryLoad(v));
    }

    private void retryLoad(View v) {
        loadStateView.showLoading();
        loadData();
    }

    private void loadData() {
        showLoading();
        // A new presenter is created on each load, including retries; only the latest one is kept
        // in the field and detached in onDestroy.
        presenter = new ModuleListFromServerPresenter(this);
        presenter.loadData(buildRequestUrl(originUrl));
    }

    @Nullable
    private String buildRequestUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (fromOutside) {
                if (url.contains("?")) {
                    if (url.endsWith("?")) {
                        builder.append("startfrom=outside");
                    } else {
                        builder.append("&startfrom=outside");
                    }
                } else {
                    builder.append("?startfrom=outside");
                }
            }
            if (!TextUtils.isEmpty(queryString)) {
                // Checks the builder rather than url, so a '?' added by the outside step above is
                // seen.
                if (builder.indexOf("?") >= 0) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                builder.append(queryString);
            }
            return UrlBuilder.build(builder.toString());
        }
        return null;
    }

    @Override
    public void onResetRequested() {
        // A reset request replaces the loading or retry state with the offline alert.
        showOfflineAlert();
    }

    @Override
    public void onDataLoaded(@NonNull CustomListRootBean root) {
        // type must be set before showContentFragment, which copies it into the fragment
        // arguments; listId is needed only by the statistic that follows.
        type = ModuleListPageUtil.getPageType(root);
        showContentFragment(root);
        listId = ModuleListPageUtil.getStaticId(root);
        reportPageStatistic();
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
    }

    @Override
    public void onRefreshEnd() {
        // Callbacks can arrive after the activity is destroyed; the view change is skipped then.
        if (ActivityStateUtil.isActivityDestroyed(this)) return;
        showError();
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onPullUp(@NonNull CustomListRootBean root, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean config, boolean refresh) {

    }

    @Override
    public void onPullDown(@NonNull CustomListRootBean root, @NonNull ListConfigBean.ListConfigBaseBean.PullDownBean config) {

    }

    @Override
    public boolean isSwipeDismissEnabled() {
        return true;
    }

    private void showContentFragment(@NonNull CustomListRootBean rootBean) {
        if (ActivityStateUtil.isActivityDestroyed(this)) {
            return;
        }
        //根据样式选择Fragment构造
        Fragment selectFragment = createFragment(rootBean);
        // Null only when createFragment found no config, page info or top bar, so the page offers
        // a retry instead of a content fragment.
        if (selectFragment == null) {
            loadStateView.showRetry();
            return;
        }
        //提取数据启动Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (selectFragment instanceof ToolbarCallback) {
            contentFragment = (ToolbarCallback) selectFragment;
        }
        // Starts from the launch intent's extras, so the fragment also receives every original
        // extra, then adds the root bean, type and comment flag.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("module_list_root_data", rootBean);
        arguments.putString("type", type);
        arguments.putBoolean("toComment", fromShareToComment);
        if (!selectFragment.isAdded()) {
            //准备并替换Fragment
            selectFragment.setArguments(arguments);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved, at the cost of the change not being kept in that saved state.
            ft.replace(R.id.frame_content_wrapper_in_activity, selectFragment, fragmentTag).commitAllowingStateLoss();
        } else {
            //已添加时清空并重设参数
            if (selectFragment.getArguments() != null) {
                // The existing arguments bundle is cleared and refilled in place; when the
                // fragment has no bundle, nothing is passed.
                selectFragment.getArguments().clear();
                selectFragment.getArguments().putAll(arguments);
            }
            ft.show(selectFragment);
        }
        //隐藏加载
        showContent();
        // Called after the content is visible; it returns early unless the channel and banner
        // qualify.
        setupShare(rootBean);
    }

    private Fragment createFragment(@NonNull CustomListRootBean rootBean) {
        Fragment selectFragment = null;
        // Walks config, then page info, then top bar; a missing level stops the walk with null.
        ListConfigBean config = rootBean.getServerData().getConfig();
        if (config == null) {
            return selectFragment;
        }
        ListPageInfoBean pageinfo = config.getPageinfo();
        if (pageinfo == null) {
            return selectFragment;
        }
        TopbarBean topbar = pageinfo.getTopbar();
        if (topbar == null) {
            return selectFragment;
        }
        String topbarStyle = topbar.getStyle();
        // A null style is mapped to "" because a switch on a null String throws
        // NullPointerException; "" then falls to the default case.
        if (TextUtils.isEmpty(topbarStyle)) {
            topbarStyle = "";
        }
        switch (topbarStyle) {
            case "shading":
                ListPageInfoBean.BannerBean banner = pageinfo.getBanner();
                if (banner != null) {
                    // Only these two banner types reuse a fragment already registered under
                    // "collapsingToolbar" and set fragmentTag; showContentFragment then handles it
                    // by its isAdded state.
                    if (TextUtils.equals(banner.getType(), "threelines")
                            || TextUtils.equals(banner.getType(), "picwithbgimg")) {
                        Fragment toolbarFragment = null;
                        fragmentTag = "collapsingToolbar";
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                        if (fragment == null) {
                            toolbarFragment = new CollapsingToolbarFragment();
                        } else {
                            toolbarFragment = fragment;
                        }
                        selectFragment = toolbarFragment;
                        break;
                    } else {
                        selectFragment = new CollapsingToolbarFragment();
                        break;
                    }
                } else {
                    selectFragment = new CollapsingToolbarFragment();
                    break;
                }
            // Every other path, including "fixed", "transparent" and unknown styles, builds a new
            // CollapsingToolbarFragment and leaves fragmentTag unchanged.
            case "fixed":
            case "transparent":
            default:
                selectFragment = new CollapsingToolbarFragment();
                break;
        }
        return selectFragment;
    }

    /**
     * Acts only for channel "hotspotDetailList" or "themedetail" with a three-lines banner. The
     * record write then runs on a worker thread through WorkThreadHelper.
     */
    private void setupShare(CustomListRootBean rootBean) {
        if (rootBean == null || rootBean.getServerData() == null) {
            return;
        }

        ListConfigBean config = rootBean.getServerData().getConfig();
        if (config == null || config.getPageinfo() == null || config.getChInfo() == null) return;
        if (!TextUtils.equals(config.getChInfo().getCh(), "hotspotDetailList") && !TextUtils.equals(config.getChInfo().getCh(), "themedetail")) return;
        String ch = config.getChInfo().getCh();
        ListPageInfoBean pageinfo = config.getPageinfo();
        if (pageinfo == null || pageinfo.getBanner() == null || pageinfo.getBanner().getThreelines() == null)
            return;
        ListPageInfoBean.BannerBean.ThreeLines shareInfo = pageinfo.getBanner().getThreelines();
        if (shareInfo == null) {
            return;
        }
        // config, shareInfo and ch are captured by the lambda; the sink and context it receives
        // are handed on to reportThreeLinesShare.
        WorkThreadHelper.INSTANCE.doInWorkThread((sink, context) -> {
            reportThreeLinesShare(config, shareInfo, ch, sink, context);
        });
    }

    /**
     * Writes one reading-history record keyed by the list's static id, with the entry URL, banner
     * title and background image, channel, current time, device id and query string; uid stays
     * null unless the user is logged in.
     */
    private void reportThreeLinesShare(ListConfigBean config, ListPageInfoBean.BannerBean.ThreeLines shareInfo, String ch, ValueConsumer sink, CacheItemState context) {
        String uid = null;
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            uid = UserAccountPrefs.getInstance().getString("uid");
        }
        String deviceId = DeviceUtil.getDeviceId(this);

        ReadingHistoryDbManager.Companion.getInstance().insertRecord(config.getStaticId(), originUrl,
                shareInfo.getTitle(), ch, new Date(), deviceId, uid, "",
                shareInfo.getBackgroundImg(), "", "0", "0", queryString);
    }

    private void reportPageStatistic() {
        if (statisticsReported) return;
        String pageRnum = pageBean.getRnum();
        String pageTag = pageBean.getTag();
        String finalRnum;
        // rnum gets the tag as a prefix only when both are non-empty and rnum does not already
        // contain it: tag "news" with rnum "3" gives "news_3", while rnum "news_3" stays as it is.
        if (TextUtils.isEmpty(pageTag) || TextUtils.isEmpty(pageRnum) || pageRnum.contains(pageTag)) {
            finalRnum = pageRnum;
        } else {
            finalRnum = pageTag + "_" + pageRnum;
        }
        // builtPageBean is filled from the loaded data (id, type) and the incoming pageBean fields
        // before one statistic is started.
        builtPageBean.setId(listId);
        builtPageBean.setType(type);
        builtPageBean.setReftype(pageBean.getReftype());
        builtPageBean.setSrc(pageBean.getSrc());
        builtPageBean.setShowtype(pageBean.getShowtype());
        builtPageBean.setRnum(finalRnum);
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
        statisticsReported = true;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId = v.getId();
        // Handles both back buttons, the one on the load-state view and the one in the offline
        // alert; other views cause no action.
        if (vId == com.calrebex.news.R.id.image_back || vId == R.id.offline_image_back) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        fromShareToComment = false;
        super.onDestroy();
        // Detaches the presenter from this activity once the base teardown is done.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Each of the three state helpers hides the offline alert, so switching to loading, content or
     * retry removes it.
     */
    private void showLoading() {
        loadStateView.showLoading();
        hideOfflineAlert();
    }

    private void showContent() {
        loadStateView.hideAll();
        hideOfflineAlert();
    }

    private void showError() {
        loadStateView.showRetry();
        hideOfflineAlert();
    }

    private void hideOfflineAlert() {
        if (offlineAlertView != null) {
            offlineAlertView.setVisibility(View.GONE);
        }
    }

    private void showOfflineAlert() {
        loadStateView.hideAll();

        if (offlineAlertView == null) {
            // The first call finds or inflates the alert inside rootView; later calls only make it
            // visible again.
            offlineAlertView = ActivityStateUtil.findOrInflateView(rootView, R.id.vs_offline_alert_view, R.id.offline_alert_view);
        } else {
            offlineAlertView.setVisibility(View.VISIBLE);
        }
        // Null if the alert could not be found or inflated; otherwise its back button is wired to
        // onClick on every call.
        if (offlineAlertView != null) {
            View backView = offlineAlertView.findViewById(R.id.offline_image_back);
            backView.setOnClickListener(this);
        }
    }

    /**
     * Exposes the bottom bar holder built in initViews; null before that runs.
     */
    public BottomBarHolder getPageHelper() {
        return pageHelper;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Set right after finish, so the exit uses the slide-to-right animation instead of the
        // default one.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Told by the list after a comment is sent: the push hint for replies to it, as the topic page shows
     * after a comment. Uses listId from the last loaded data; it is null before any load has delivered data.
     */
    public void openComments() {
        ChannelItemRenderUtil.showPushHint(this, listId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start wrap the base method in begin and end tracing calls; stop only
     * reports the state change before the base call.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
