/*
 * Shows a ranked list of hot topics under a collapsible app bar that holds a banner. initViews
 * wires the app bar listener and the list, then loadPage requests the intent's URL through a
 * BeanLoadTask, which parses the response into HotThemeListPageBean. On success, loadComplete
 * binds the banner, works out staticId, sends a page statistic and gives the ranked items to
 * RankListAdapter. Missing results lead through loadFail to the state view. Scrolling the app bar
 * toggles the title and bottom line between hidden and shown, and state changes swap the back icon
 * and status bar style. Tapping a row opens its link, with staticId as the statistic ref.
 */
package com.tortemex.news2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.HotThemeListPageBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.loader.ListLoadableActivity;
import com.jaltavia.loader.Request;
import com.jaltavia.view.recyclerview.PageRecyclerView;

import java.util.List;

import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.DeviceInfoUtils;
import unnamed.LinkRouter;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.StatusBarUtil;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

/**
 * 热门话题排行列表页
 */
@NBSInstrumented
public class HotThemeListActivity extends ListLoadableActivity<HotThemeListPageBean> implements View.OnClickListener{
    /**
     * Log tag used in onResume.
     */
    private final String TAG = HotThemeListActivity.class.getSimpleName();
    private ImageView backImage;
    /**
     * Request URL taken from the intent extras; when it is empty, loadPage sends no request.
     */
    private String url;
    /**
     * Replaced with a new Channel when the extra is missing, so the later setId calls always have
     * an object. Its id is "discusslist" until data supplies staticId.
     */
    private Channel channel;
    /**
     * Its id is taken from the page bean's ref in initIntentData.
     */
    private Channel defaultChannel = new Channel();
    /**
     * Aggregate id from the server, or "discusslist" when the server sends none; used as the page
     * statistic id and as the ref on item links.
     */
    private String staticId;
    /**
     * Data from the last load that carried server data.
     */
    private HotThemeListPageBean.DataBean serverData = null;
    private RankListAdapter adapter;
    private GalleryListRecyclingImageView tagImg;
    private GalleryListRecyclingImageView thumbnailImg;
    private LoadableViewWrapper loadStateView;
    private TextView titleView;
    private PageRecyclerView recyclerView;
    /**
     * Last state reported by the app bar listener, starting as EXPANDED.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    AppBarLayout appBarLayout;
    private ImageView bottomLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hottheme_list);
        // initViews begins loading immediately and reads url, which initIntentData fills from the
        // intent.
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AppLogger.verbose(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        // Extras are read under fixed keys; a null channel is replaced just below.
        channel = (Channel) getExtra("extra.com.ifeng.news2.channelId");
        url = (String) getExtra("extra.com.ifeng.news2.url");
        channel = channel == null ? new Channel() : channel;
        // pageBean comes from the base class.
        defaultChannel.setId(pageBean.getRef());

    }

    private void initViews() {
        loadStateView = (LoadableViewWrapper) findViewById(com.calrebex.news.R.id.load_state_view);
        // One listener routes to onHeaderBackClick, which closes the page; the retry listener
        // shows loading again and re-requests.
        loadStateView.setRetryClickListener(true, this::onHeaderBackClick);
        loadStateView.setOnRetryListener(this::onLoadStateRetry);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Runs before the offset listener is added, so on notched screens the bar already has its
        // extra height.
        applyNotchPadding(appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int offset) {
                super.onOffsetChanged(appBarLayout, offset);
                // Fraction of the bar collapsed: with a range of 300, an offset of -150 gives 0.5
                // and -300 gives 1.0.
                int range = appBarLayout.getTotalScrollRange();
                offset = Math.abs(offset);
                float alpha = (float) offset / (float) range;
                HotThemeListActivity.this.updateTitleAlpha(alpha);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // State changes are handled apart from the continuous offset updates.
                updateHeaderForState(state);
            }
        });
        // Loading stays shown until loadComplete or loadFail replaces it.
        loadStateView.showLoading();

        titleView = (TextView) findViewById(com.calrebex.news.R.id.txt_title);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);

        recyclerView = (PageRecyclerView) findViewById(R.id.page_recycler_view);
        backImage = (ImageView) findViewById(com.calrebex.news.R.id.image_back);
        tagImg = (GalleryListRecyclingImageView) findViewById(R.id.tag_img);
        thumbnailImg = (GalleryListRecyclingImageView) findViewById(R.id.image_fold_thumbnail);
        setupRecycler();
        loadPage();
        // The title starts hidden because the bar starts expanded.
        updateTitleAlpha(0F);
        backImage.setOnClickListener(this);
    }

    private void onHeaderBackClick(View v) {
        onBackPressed();
    }

    private void onLoadStateRetry(View v) {
        loadStateView.showLoading();
        loadPage();
    }

    /**
     * 根据当前状态更新头部显示
     */
    private void updateHeaderForState(AppBarStateChangeListener.State state) {
        // A null state is ignored and the stored appBarState is kept.
        if (state == null) {
            return;
        }
        appBarState = state;
        switch (state) {
            case COLLAPSED:
                // When collapsed, the back icon turns gray, the bottom line shows and the status
                // bar flag is true outside night mode.
                backImage.setImageResource(R.drawable.gray_back);
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
                StatusBarUtil.setStatusBarType(HotThemeListActivity.this, 1,!ThemeUtil.isNightMode());
                break;
            default:
                // In any other state the back icon is white, the line is hidden and the flag is
                // false.
                backImage.setImageResource(R.drawable.white_back);
                bottomLine.setVisibility(View.GONE);
                StatusBarUtil.setStatusBarType(HotThemeListActivity.this, 1,false);
                break;
        }
    }

    private void updateTitleAlpha(float alpha) {
        if (titleView != null) {
            // 标题只在完全折叠时显示
            alpha = alpha > 1e-05 && alpha > 0.99999 ? 1f : 0f;
            titleView.setAlpha(alpha);
            if (bottomLine != null) {
                // The bottom line fades with the title.
                bottomLine.setAlpha(alpha);
            }
        }
    }

    private void applyNotchPadding(View view) {
        if (view == null) {
            return;
        }
        if (DeviceInfoUtils.hasNotch(this)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // On notched devices the bar's layout height grows by the notch dimension.
            int padding = getResources().getDimensionPixelOffset(R.dimen.top_banner_notch_height);
            layoutParams.height += padding;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 适配特全屏的设备
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On special screens every row is rebound after a configuration change.
        if (DeviceInfoUtils.hasSpecialScreen()&&adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void setupRecycler() {
        LinearLayoutManager recyclerManager = new LinearLayoutManager(this);
        // Children are recycled when the list leaves the window; removing the item animator and
        // caching up to 58 views trades memory for simpler rebinding.
        recyclerManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(recyclerManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(58);
        // Placeholder id until applyServerData sets staticId.
        channel.setId("discusslist");
        adapter = new RankListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setFadingEdgeLength(0);
        // Rows cannot take focus; clicks go to each item view's listener.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void loadPage() {
        // With no URL the state view is shown at once instead of a request.
        if (!TextUtils.isEmpty(url)) {
            String urlForRequest = buildRequestUrl();
            // The task parses with the hot-topic page parser at HIGH priority, and caching is
            // turned off, so each load goes to the network.
            final BeanLoadTask<?, ?, HotThemeListPageBean> request = new BeanLoadTask<>(urlForRequest, this, HotThemeListPageBean.class,
                    ResponseParsers.createHotThemeListPageParser(), false, 259).setPriority(Request.Priority.HIGH);
            request.setCacheable(false);
            getBeanLoader().startLoading(request);
        } else {
            loadStateView.showState();
        }
    }

    @Override
    public void postExecut(final BeanLoadTask<?, ?, HotThemeListPageBean> request) {
        // Only checks for failure: a missing result or missing server data is sent to loadFail on
        // the UI thread, because that touches views.
        super.postExecut(request);
        if (request != null && request.getResult() != null) {
            HotThemeListPageBean bean = request.getResult();
            HotThemeListPageBean.DataBean pageableData = bean.getServerData();
            if (pageableData == null) {
                runOnUiThread(() -> reportLoadFailure(request));
            }
        } else {
            runOnUiThread(() -> handleLoadFailure(request));
        }


    }

    /**
     * Both failure helpers lead to loadFail.
     */
    private void handleLoadFailure(final BeanLoadTask<?, ?, HotThemeListPageBean> request) {
        loadFail(request);
    }

    private void reportLoadFailure(BeanLoadTask<?, ?, HotThemeListPageBean> request) {
        loadFail(request);
    }

    @Override
    public void loadComplete(final BeanLoadTask<?, ?, HotThemeListPageBean> request) {
        // Results that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if (request != null && request.getResult() != null) {
            HotThemeListPageBean bean = request.getResult();
            HotThemeListPageBean.DataBean pageableData = bean.getServerData();

            if (pageableData != null) {
                // Keeps the data and clears the load state view, then binds the banner and
                // statistic before filling the list.
                serverData = pageableData;
                loadStateView.onRecycle();
                applyServerData(pageableData);
                // bean.getData() is the ranked list; setItems redraws every row.
                adapter.setItems(bean.getData());

            } else {
                // A result without server data shows the state view, not the list.
                loadStateView.showState();
            }

        } else {
            loadFail(request);
        }
    }

    private void applyServerData(@NonNull HotThemeListPageBean.DataBean pageable) {
        bindBanner(pageable);
        staticId = pageable.getAggregateStaticId();
        // Falls back to "discusslist" when the server sends no aggregate id.
        if (TextUtils.isEmpty(staticId)) {
            staticId = "discusslist";
        }
        channel.setId(staticId);
        sendPageStatistic();
    }

    private void sendPageStatistic() {
        // Reports the page under staticId with type newsgroup.
        builtPageBean.setId(staticId);
        builtPageBean.setType(StatisticUtil.StatisticPageType.newsgroup.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, HotThemeListPageBean> request) {
        if (isFinishing()) {
            return;
        }
        super.loadFail(request);
        // The no-network toast appears only when the network is down; the state view is shown in
        // both cases.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNoNetwork();
        }
        loadStateView.showState();
    }


    private String buildRequestUrl() {
        String requestUrl = null;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            requestUrl = UrlBuilder.build(builder.toString());
        }

        return requestUrl;
    }

    public boolean isAutoLoad() {
        // Returns false; loading here is started explicitly by loadPage.
        return false;
    }

    @Override
    public LoadableView getLoadableView() {
        // Returns null; load state is shown through loadStateView instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Both back ids close the page.
            case com.calrebex.news.R.id.image_back:
            case R.id.offline_image_back:
                onBackPressed();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Slides out with the left-in, right-out animation pair.
        overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }

    @SuppressLint("SetTextI18n")
    private void bindBanner(HotThemeListPageBean.DataBean data) {
        // Sets both banner images. The title view's text changes only when the banner title is
        // non-empty; otherwise the layout text stays.
        if (null != data) {
            HotThemeListPageBean.BannerBean banner = data.getBanner();
            String bannerTitle = banner.getTitle();
            thumbnailImg.setImageUrl(banner.getImg());
            tagImg.setImageUrl(banner.getTitleImg());
            if (!TextUtils.isEmpty(bannerTitle)) {
                titleView.setText(bannerTitle);
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Holds the ranked topics and binds each one to a numbered row.
     */
    class RankListAdapter extends RecyclerView.Adapter {
        Context context;
        private List<HotThemeListPageBean.ListBean> items;

        RankListAdapter(Context context) {
            this.context = context;
        }

        void setItems(List<HotThemeListPageBean.ListBean> items) {
            // Replaces the list reference and redraws everything; null gives an empty list.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRankViewHolder(parent, viewType);
        }

        @NonNull
        public RankViewHolder createRankViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hottheme_list, parent, false);
            return new RankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRankItem((RankViewHolder) holder, position);
        }

        public void bindRankItem(@NonNull RankViewHolder holder, int position) {
            final HotThemeListPageBean.ListBean item = getItem(position);
            // Ranks start at 1. Ranks 1 to 3 get the first color, ranks 4 to 10 the second and the
            // rest the third; position 2 shows "3" in the first color.
            holder.numberView.setText(String.valueOf(position + 1));
            if(position+1<4){
                holder.numberView.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33939));
            }else if(position+1<11){
                holder.numberView.setTextColor(context.getResources().getColor(R.color.day_FF7900_night_DE6900));
            }else {
                holder.numberView.setTextColor(context.getResources().getColor(R.color.day_9E9E9E_night_626266));
            }
            holder.titleView.setText(item.getTitle());
            // The lambda captures the item bound at this position.
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(@NonNull HotThemeListPageBean.ListBean item, View view) {
            Bundle extra = new Bundle();
            Extension extension = item.getLink();
            // Only links with a non-empty URL navigate. The ref is set to staticId so the target
            // page's statistics carry this list's id, and the URL also goes into the extras.
            if (null != extension && !TextUtils.isEmpty(extension.getUrl())) {
                extension.getPageStatisticBean().setRef(staticId);
                extra.putString("extra.com.ifeng.news2.url", extension.getUrl());
                LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, null, extra);
            }
        }

        @Override
        public int getItemCount() {
            // Zero before setItems is called or after it gets null.
            return items == null ? 0 : items.size();
        }

        HotThemeListPageBean.ListBean getItem(int position) {
            return items.get(position);
        }

    }

    /**
     * Caches the rank number and title views of one row.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView numberView;


        RankViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews();
        }

        void bindViews() {
            numberView = (TextView) itemView.findViewById(R.id.num);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
