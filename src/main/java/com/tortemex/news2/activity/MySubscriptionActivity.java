/*
 * Shows the signed-in user's subscribed columns in a drag-sort list and lets them reorder or
 * remove entries in an edit mode. At creation the views are built, and if a login and uid are
 * stored, refreshSubscriptions either requests the list directly or first checks the login through
 * LoginState. The request URL is built from the subscribed entries of the shared
 * AppConfig.subscriptionItems plus a per-column read time, and the response is filtered in
 * postExecut before loadComplete refills the adapter. Leaving edit mode writes the on-screen order
 * back into AppConfig.subscriptionItems. Separate listener and handler classes reach this screen's
 * private state through the public static accessors.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengLoadableActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.MySubchannelInfo;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.SubscriptionItem;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AddClickListener;
import unnamed.ManageClickListener;
import unnamed.DetailBackClickListener;
import unnamed.HeaderClickListener;
import unnamed.EditClickListener;
import unnamed.LoginCallback;
import unnamed.DropHandler;
import unnamed.RemoveHandler;
import unnamed.SubscriptionAdapter;
import unnamed.DragController;
import unnamed.OnDropListener;
import unnamed.OnRemoveListener;
import unnamed.LoadableView;
import unnamed.ResponseParsers;
import unnamed.BeanLoadTask;
import unnamed.ResponseParser;
import unnamed.AppConfig;
import unnamed.ApiFactory;
import unnamed.DeviceInfoUtils;
import unnamed.ScoreStore;
import unnamed.LoginState;
import unnamed.UserAccountPrefs;

/**
 * 我的订阅页面
 */
public class MySubscriptionActivity extends IfengLoadableActivity<MySubchannelInfo> implements AdapterView.OnItemClickListener {

    /**订阅list数据*/
    private ArrayList<SubscriptionCategoryInfo> subscriptions = new ArrayList<SubscriptionCategoryInfo>();
    /**拖动List view*/
    private DragSortListView listView;

    /**
     * Receives the loaded rows through appendItems in loadComplete.
     */
    private SubscriptionAdapter adapter;     //列表的adapter

    /**
     * Flipped only by toggleEditMode. While true, row clicks are ignored and dragging and removal
     * are on.
     */
    private boolean editing = false;
    private TextView editButton;        //编辑按钮
    /**更多添加按钮*/
    private View addButton;
    private View addHeaderView;
    private LinearLayout tipLayout;
    private TextView tipView;
    private DragController dragController;   //拖动controller
    /**
     * Set only through setRefreshPending. It is consumed and cleared the next time the order is
     * saved on leaving edit mode.
     */
    private boolean refreshPending = false;

    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private LoadableViewWrapper loadableWrapper;
    /**无数据页面布局*/
    private LinearLayout emptyView;
    private LinearLayout noDataView;
    private int headerHeight;

    /**
     * Passed with each detail launch, but onActivityResult never compares against it. The reload
     * there depends only on the "changed" extra.
     */
    private int detailRequestCode=1;

    private String pageId;
    private String refPage;

    /**
     * list 设置
     */
    private int sortMode = 2;
    /**
     * Read only once, in createDragController, so changing these list settings afterwards has no
     * effect on the controller already built.
     */
    private int defaultMode = 0;
    private boolean removable = false;

    /**
     * Handed to setSortEnabled on the controller.
     */
    private boolean dragOnLongPress = false;//拖动是否需要无限制
    /**
     * The list starts with dragging off. Only toggleEditMode switches it on and off afterwards.
     */
    private boolean dragEnabled = false;
    //订阅排序
    private OnDropListener dropListener = new DropHandler(this);
    //删除订阅
    private OnRemoveListener removeListener = new RemoveHandler(this);

    /**
     * Reused on each pass of buildColumnIds, so after a build it holds the read time of the last
     * subscribed column.
     */
    private long lastReadTime;  //用户上次阅读某个订阅时间

    // Accessors used by the listener and adapter classes of this screen
    public static String getPageId(MySubscriptionActivity activity) {
        return activity.pageId;
    }

    public static ArrayList<SubscriptionCategoryInfo> getSubscriptions(MySubscriptionActivity activity) {
        return activity.subscriptions;
    }

    public static SubscriptionAdapter getAdapter(MySubscriptionActivity activity) {
        return activity.adapter;
    }

    public static boolean isEditing(MySubscriptionActivity activity) {
        return activity.editing;
    }

    /**
     * Only ever sets the flag to true. The reset happens in saveSubscriptionOrder after the
     * pending refresh is sent.
     */
    public static void setRefreshPending(MySubscriptionActivity activity) {
        activity.refreshPending = true;
    }

    public static void toggleEditMode(MySubscriptionActivity activity) {
        activity.toggleEditMode();
    }

    /**
     * Goes straight to the network request and skips the login-state check that
     * refreshSubscriptions performs.
     */
    public static void requestList(MySubscriptionActivity activity) {
        activity.requestSubscriptionList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        sendPageStatistic();
    }

    private void initViews(){
        // Converts milliseconds to whole seconds before storing the visit time.
        long now = System.currentTimeMillis() / 1000;
        ScoreStore.saveVisitTime(context, now);
        rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mysubscription_root,null);
        //底部添加view
        addButton = rootLayout.findViewById(R.id.btn_add_categray_mysub);
        // The bottom add button lives in the root layout, not in the list content.
        addButton.setOnClickListener(new AddClickListener(this));

        contentLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mysubscription_activity,null);
        listView = (DragSortListView) contentLayout.findViewById(R.id.dslv_listview_mysub);
        emptyView = (LinearLayout)contentLayout.findViewById(R.id.ll_loading_error);
        noDataView = (LinearLayout)contentLayout.findViewById(R.id.ll_no_data);
        //点击添加订阅
        contentLayout.findViewById(R.id.id_fragment_mysubnoData).setOnClickListener(new ManageClickListener(this));
        contentLayout.findViewById(R.id.mysub_water_loading).setOnClickListener(new DetailBackClickListener(this));
        // The list shows the loading-error layout whenever its adapter has no rows.
        listView.setEmptyView(emptyView);

        // The wrapper owns the loading, retry and content states of the list area and is returned
        // by getLoadableView.
        loadableWrapper = new LoadableViewWrapper(this, contentLayout);
        rootLayout.addView(loadableWrapper, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        //初始化listview的拖动排序和删除设置
        dragController=this.createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        addHeaderView = LayoutInflater.from(this).inflate(R.layout.mysubscription_add_header, null);
        addHeaderView.setOnClickListener(new HeaderClickListener(this));
        // Added with no data and as not selectable, so taps reach only its own click listener.
        listView.addHeaderView(addHeaderView, null, false);

        //处理列表没有订阅时显示的view
        tipLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mysubscription_empty_tip, null);
        // The tip header is added after the add header, so the two header rows come before any
        // subscription rows.
        listView.addHeaderView(tipLayout);
        tipView = (TextView) tipLayout.findViewById(R.id.mysub_tip);

        tipView.setVisibility(View.GONE);
        adapter = new SubscriptionAdapter(this, this);
        // The adapter is given the same list instance that loadComplete and refreshSubscriptions
        // later clear.
        adapter.setItems(subscriptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        headerHeight = findViewById(R.id.mysub_heana).getHeight();
        headerHeight = DeviceInfoUtils.getVisibleRowCount(this, headerHeight);
        //编辑点击按钮
        editButton = (TextView) rootLayout.findViewById(R.id.mysub_edit);
        editButton.setOnClickListener(new EditClickListener(this));

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The list and the edit button are shown only when UserAccountPrefs reports a login and a uid
        // is stored. Otherwise the empty layout is shown and editing is hidden.
        if (UserAccountPrefs.getInstance().isLoggedIn() && UserAccountPrefs.getInstance().getString("uid") != null) {
            listView.setVisibility(View.VISIBLE);//设置我订阅列表显示
            noDataView.setVisibility(View.INVISIBLE);//隐藏无数据页面
            editButton.setVisibility(View.VISIBLE);//在不登录的时候没有编辑功能
            // The edit button is shown before any data arrives. It is hidden again only through
            // the logged-out path of refreshSubscriptions.
            refreshSubscriptions();
        } else {
            // Without this, the wrapper would stay in its loading state because no request is made
            // for a logged-out user.
            loadableWrapper.showContent();
            listView.setVisibility(View.INVISIBLE);

            noDataView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * 切换编辑和非编辑模式.监听编辑和完成的切换操作
     */
    private void toggleEditMode() {
        // Leaving edit mode: turn off drag and remove, restore the add header and bottom button,
        // then persist the order.
        if (editing) {
            editButton.setText(R.string.edit);
            editButton.setTextColor(getResources().getColor(R.color.tab_selected));
            editing = false;
            listView.setDragEnabled(false);
            dragController.setRemoveEnabled(false);
            // Restores the header removed on entering edit mode. It is re-added with the
            // one-argument form, after the tip header.
            listView.addHeaderView(addHeaderView);
            tipView.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            // The order is saved only when editing ends, so drops made during editing are held in
            // the in-memory list until then.
            saveSubscriptionOrder();
        } else {
            editButton.setText(R.string.complete);
            editButton.setTextColor(getResources().getColor(R.color.edit_complete_text));
            editing = true;
            listView.setDragEnabled(true);
            dragController.setRemoveEnabled(true);
            // Hides the add row so that only subscription rows can be dragged or removed.
            listView.removeHeaderView(addHeaderView);
            tipView.setVisibility(View.GONE);
            addButton.setVisibility(View.INVISIBLE);
        }
        // Rows are redrawn so they pick up the new editing state. The list then scrolls back to
        // the top.
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * 存储订阅的排序
     */
    private void saveSubscriptionOrder() {
        // Rebuilds AppConfig.subscriptionItems in the order the list now shows. Stored items that match a row
        // come first. Items with no matching row are marked unsubscribed, stamped with the current
        // time and appended. If a column id repeats in the list, the map keeps only the last one.
        ArrayList<SubscriptionItem> subscriptionItems = new ArrayList<SubscriptionItem>();
        Map<String, SubscriptionItem> map = new HashMap<String, SubscriptionItem>();
        for (SubscriptionItem item : AppConfig.subscriptionItems) {
            map.put(item.getColumnId(),item);
        }
        for (SubscriptionCategoryInfo info : subscriptions) {
            if (map.get(info.getId())!= null) {
                subscriptionItems.add(map.get(info.getId()));
                // Removing each match leaves only unmatched stored items for the next loop. For
                // example, stored [A,B,C] with rows [C,A] gives [C,A] and leaves B to be appended.
                AppConfig.subscriptionItems.remove(map.get(info.getId()));
            }
        }
        for (SubscriptionItem item : AppConfig.subscriptionItems) {
            item.setSubscribe(false);
            item.setUpdateTime(System.currentTimeMillis());
            subscriptionItems.add(item);
        }
        AppConfig.subscriptionItems = subscriptionItems;
        // Runs on every save. The pending refresh is sent only when a handler has flagged one
        // since the last save.
        LoginState.orderSaved(this);
        if (refreshPending) {
            LoginState.refreshPending = true;
            LoginState.sendPendingRefresh(MySubscriptionActivity.this, null);
            refreshPending = false;
        }
    }

    /**
     * 刷新页面.刷新本地的我的订阅列表
     */
    private void refreshSubscriptions() {
        // A stored login alone is not enough. The uid's entry in LoginState.loginStates must be
        // true, and a null or false entry triggers checkLogin with a LoginCallback for that uid.
        if (UserAccountPrefs.getInstanceFrom(this).isLoggedIn()) {
            String uid = UserAccountPrefs.getInstanceFrom(this).getString("uid");
            if (LoginState.loginStates.get(uid)!= null && LoginState.loginStates.get(uid)) {
                requestSubscriptionList();
            } else {
                LoginState.checkLogin(this, new LoginCallback(this,uid));
            }
        } else {
            // Logged out: the list is emptied, the content state is shown and the edit button is
            // hidden because the list is now empty.
            subscriptions.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
            updateEditButtonVisibility();
        }
    }

    private void sendPageStatistic() {
        pageId = StatisticUtil.StatisticPageType.msub.toString();
        refPage = getIntent().getStringExtra("ifeng.page.attribute.ref");
        // Records one page view per creation, with the referring page taken from the launching
        // intent.
        new PageStatistic.Builder().addID(pageId).addRef(refPage).addType(StatisticUtil.StatisticPageType.sub).builder().runStatistics();
    }

    @Override
    protected void onResume() {
        // The statistic page fields are set before the base resume runs.
        StatisticUtil.currentPageId = pageId;   //最后一个页面
        StatisticUtil.currentPageType = StatisticUtil.StatisticPageType.sub.toString();
        super.onResume();

    }

    /**
     * 创建DragController
     */
    private DragController createDragController(DragSortListView listView) {
        DragController c = new DragController(listView);
        c.setDragHandleId(R.id.drag_handle);
        // Sets the row view used as the click-to-remove target. Removal itself stays off until
        // edit mode enables it.
        c.setClickRemoveId(R.id.item_root_layout);
        c.setRemoveEnabled(removable);
        c.setSortEnabled(dragOnLongPress);

        c.setDragInitMode(sortMode);
        c.setRemoveMode(defaultMode);

        return c;
    }

    /**
     * 发起订阅列表的请求
     */
    private void requestSubscriptionList() {
        String url = buildColumnIds();
        // An empty result means there are no stored or no subscribed items. The list is cleared
        // and no request is sent.
        if (TextUtils.isEmpty(url)) {
            subscriptions.clear();
            adapter.notifyDataSetChanged();
            loadableWrapper.showContent();
        } else {
            // The cache lookup uses the full URL, which includes read times. A changed read time
            // yields a different URL and so a cache miss.
            boolean useCache = IfengNewsApp.getRequestQueue().getCache().contains(url);
            int method = useCache ? 259 : 258;
            BeanLoadTask<?, ?, MySubchannelInfo> request = new BeanLoadTask<String, Void, MySubchannelInfo>(url, this, MySubchannelInfo.class, createParser(), false, method);
            request.setAddCommonParams(true);
            getBeanLoader().startLoading(request);
        }
    }

    private ResponseParser<MySubchannelInfo> createParser() {
        return ResponseParsers.createMySubchannelInfoParser();
    }

    /**
     * 拼接本地已订阅的columnId与上次阅读时间,生成请求地址
     */
    private String buildColumnIds() {
        // Returns null when nothing is stored, and also, further down, when no stored item is
        // subscribed.
        if (AppConfig.subscriptionItems.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (SubscriptionItem item : AppConfig.subscriptionItems) {
            // Unsubscribed items are skipped, so their ids and read times never reach the URL.
            if(item.isSubscribe()) {
                sb.append(item.getColumnId());
                sb.append(",");
                lastReadTime = ScoreStore.getReadTime(context, item.getColumnId());
                if (lastReadTime == 0) {
                    // A missing read time defaults to one week before now, in seconds, and is
                    // saved. For example, now = 1,000,000,000,000 ms gives (1,000,000,000,000 −
                    // 604,800,000)/1000 = 999,395,200.
                    lastReadTime = (System.currentTimeMillis() - 7 * 24 * 60 * 1000 * 60)/1000;
                    ScoreStore.saveReadTime(context, item.getColumnId(), lastReadTime);
                }
                // The second builder stays index-aligned with the first, one time per id.
                sb2.append(lastReadTime);
                sb2.append(",");
            }
        }

        if (sb.length() < 1) {
            return null;
        }

        //去掉最后一个","
        sb.deleteCharAt(sb.length() - 1);
        sb2.deleteCharAt(sb2.length() - 1);
        // For subscribed A with time 1700 and subscribed B with time 1800, the arguments are "A,B"
        // and "1700,1800".
        return String.format(AppConfig.mySubListUrl, sb.toString(), sb2.toString());
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, MySubchannelInfo> request) {
        super.loadComplete(request);
        // Old rows are cleared and the view is notified before the new page is appended, so the
        // result replaces the list instead of extending it.
        subscriptions.clear();
        adapter.notifyDataSetChanged();
        adapter.appendItems(request.getResult().getList());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, MySubchannelInfo> request) {
        // A failed load leaves the current rows and shows the wrapper's retry state.
        loadableWrapper.showRetry();
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, MySubchannelInfo> request) {
        MySubchannelInfo errorInfo =  request.getResult();
        // A null response, a status other than "1", or an empty list is passed to request.setResult(null)
        // and skips the base handling.
        if ((errorInfo == null  || !"1".equals(errorInfo.getStatus())) || (errorInfo.getList()==null || errorInfo.getList().size() == 0))
        {
            request.setResult(null);
            return;
        } else {
            super.postExecut(request);
        }
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode, taps are left to the drag controller and open nothing.
        if (!editing) {
            // The item is taken from the list's own adapter with the raw position, which counts
            // the header rows, and not from the adapter field.
            SubscriptionCategoryInfo iNews = (SubscriptionCategoryInfo) parent.getAdapter().getItem(position);
            // The unread count is reset both in the model and on the visible row before the detail
            // screen opens.
            iNews.setArtUpdateNum("0");
            TextView showNum = (TextView) view.findViewById(R.id.mysub_cate_update);
            showNum.setText("0");
            showNum.setVisibility(View.GONE);
            Intent intent = new Intent(this,SubscriptionDetailActivity.class);
            intent.putExtra("id", iNews.getId());
            intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.msub.toString());
            intent.putExtra("ifeng.page.attribute.src", iNews.getId());
            intent.putExtra("bannerName", iNews.getName());
            intent.putExtra("name", iNews.getName());
            intent.putExtra("push", iNews.getPush());
            intent.putExtra("desc", iNews.getDesc());
            // The result comes back to onActivityResult, where a missing "changed" extra counts as
            // changed.
            startActivityForResult(intent, detailRequestCode);
            this.overridePendingTransition(R.anim.activity_up_in,R.anim.activity_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "changed" extra defaults to true, so any returned intent without it triggers a
        // reload.
        if (data != null && data.getBooleanExtra("changed", true)) {
            loadableWrapper.showLoading();
            requestSubscriptionList();
        }

        // This check is independent of the reload above, so both can run for the same result.
        if (requestCode == 101 && resultCode == 101) {
            loadableWrapper.showLoading();
            noDataView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            // Goes through refreshSubscriptions, so the login state is checked again before
            // requesting.
            refreshSubscriptions();
        }
    }

    private void updateEditButtonVisibility(){
        // Called only from the logged-out path of refreshSubscriptions, where the list has just
        // been cleared.
        if(subscriptions == null || subscriptions.isEmpty()){
            editButton.setVisibility(View.INVISIBLE);
        }else{
            editButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finish(){
        super.finish();
        // The flag is set after the base finish, and the exit animation is overridden last.
        StatisticUtil.pageFinished = true;
        this.overridePendingTransition(R.anim.left_activity_wait,R.anim.activity_down_out);
    }
}
