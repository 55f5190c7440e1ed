/*
 * Shows a paged follow list or fans list for one user. newInstance packs the ids and tab type,
 * onCreate unpacks them, and onCreateView wraps a ChannelList in a LoadableViewWrapper. The
 * empty-state image depends on the tab and on whether the viewed user is the logged-in one.
 * onViewCreated attaches the adapter and asks the page manager for the next page, which comes back
 * through onLoadPage into loadPage and a BeanLoadTask. Results return through postExecut and
 * loadComplete, which tag each item with an adapter type before the base class handles it. Item
 * taps open the chosen account, and the lifecycle overrides bracket the base calls with
 * instrumentation session hooks.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.AddSubscriptionActivity;
import com.tortemex.news2.bean.FollowAndFansChannelInfo;
import com.tortemex.news2.bean.FollowItemBean;
import com.tortemex.news2.bean.SubscriptBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BeanLoadTask;
import unnamed.FollowListAdapter;
import unnamed.LoadableView;
import unnamed.ResponseParsers;
import unnamed.SubscribeManager;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class FollowListFragment extends IfengListLoadableFragment<FollowAndFansChannelInfo> implements AdapterView.OnItemClickListener, PageListViewWithHeader.ListViewListener {
    private ChannelList channelList;
    private FollowListAdapter adapter;
    private LoadableViewWrapper loadableWrapper;


    /**
     * authorLoginId feeds the follow-list URL and the self-page check, while followId feeds the
     * fans-list URL.
     */
    private String authorLoginId;
    private String followId;

    /**
     * Passed to the adapter in onViewCreated as its item list.
     */
    private ArrayList<FollowItemBean> followItems = new ArrayList<>();
    private int pageIndex = 1;

    /**
     * Set once any result carries a remain message. After that, onLoadPage stops requesting pages.
     */
    boolean hasRemain;
    /**
     * The page most recently requested, compared with totalPage to show the end-of-list footer.
     */
    int currentPage;

    public int tabType = 2;

    /**
     * 页面类型，0 表示关注列表，其余为粉丝列表
     */
    private int fragmentIndex = -1;

    /**
     * A type of 0 selects the follow list, and any other value selects the fans list.
     */
    public static Fragment newInstance(int type, String authorLoginId, String followId) {
        Fragment fragment = new FollowListFragment();
        Bundle args = new Bundle();
        args.putString("author_login_id", authorLoginId);
        args.putString("follow_id", followId);
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            authorLoginId = args.getString("author_login_id");
            followId = args.getString("follow_id");
            // The index falls back to 0 (follow tab) when the key is missing. With no arguments at
            // all it stays -1, which isFollowTab treats as the fans tab.
            fragmentIndex = args.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment", container);
        channelList = new ChannelList(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), channelList);
        loadableWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadableWrapper.setOnRetryListener(this);
        int imageEmpty;
        // On the user's own page, the follow tab also gets a tap hint. Another user's page uses
        // separate images and sets no hint.
        if (isSelfPage(authorLoginId)) {
            imageEmpty = (isFollowTab() ? R.drawable.icon_nofollow_empty_view : R.drawable.icon_nofans_empty_view);
            loadableWrapper.setEmptyMsgForJumpOtherPage(getEmptyHint());
        } else {
            imageEmpty = (isFollowTab() ? R.drawable.icon_nofollow_empty_view_other : R.drawable.icon_nofans_empty_view_other);
        }
        Drawable drawable = ContextCompat.getDrawable(getActivity(), imageEmpty);
        loadableWrapper.setEmptyImg(drawable);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment");
        return loadableWrapper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelList.setBackgroundColor(getResources().getColor(R.color.transparent));

        adapter = new FollowListAdapter(getActivity());
        adapter.setItems(followItems);

        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(this);
        channelList.setPullRefreshEnable(false);
        channelList.setup(getActivity(), IfengNewsApp.getImageLoader());
        channelList.setPageManager(getPageManager());
        channelList.setTriggerMode(0);
        channelList.setListViewListener(this);
        // Starts the first request through the page manager, which calls back into onLoadPage.
        getPageManager().loadNextPage();
    }

    /**
     * Picks the id by tab and appends paging. For example, page 2 with size 20 on the follow tab
     * yields the follow base URL, the encoded author id, then "&page=2&pagesize=20", all passed
     * through UrlBuilder.build.
     */
    private String buildListUrl(int page, int pageSize) {
        String url;
        if (isFollowTab()) {
            url = AppConfig.FOLLOW_LIST_URL + encodeParam(authorLoginId) + "&page=" +
                    page + "&pagesize=" + pageSize;
        } else {
            url = AppConfig.FANS_LIST_URL + encodeParam(followId) + "&page=" + page + "&pagesize=" + pageSize;
        }
        url = UrlBuilder.build(url);
        return url;
    }

    /**
     * Any exception, including one from null input, leaves the value unencoded instead of failing
     * the request.
     */
    private String encodeParam(String param) {
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            // 编码失败时使用原值
        }
        return param;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postExecut(BeanLoadTask<?, ?, FollowAndFansChannelInfo> task) {
        // With no result data, a refresh or an empty adapter clears the task's data and returns
        // without the base handling. When items are already listed, control falls through to
        // super.
        if (task.getResult() == null || task.getResult().getData() == null) {
            if (isRefresh) {
                task.setData(null);
                return;
            } else if (adapter == null || adapter.getItems() == null  || adapter.getItems().isEmpty()) {
                task.setData(null);
                return;
            }
        }
        super.postExecut(task);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(BeanLoadTask<?, ?, FollowAndFansChannelInfo> task) {
        // A remain message replaces the load-more hint text and sets hasRemain, which blocks
        // further page requests.
        if (!TextUtils.isEmpty(task.getResult().getRemain())) {
            hasRemain = true;
            TextView tv = (TextView) channelList.getStateLoadWithoutDataView().findViewById(R.id.text_hint_load_more);
            tv.setText(task.getResult().getRemain());
        }
        ArrayList<FollowItemBean> items = (ArrayList<FollowItemBean>) task.getResult().getData();
        // Items are tagged before super.loadComplete so the adapter sees the type when it renders.
        if (isFollowTab()) {
            setItemsAdapterType(items, "follow");
        } else {
            setItemsAdapterType(items, "fans");
        }
        super.loadComplete(task);
        // totalPage comes from the base class. Reaching it on the requested page shows the no-more
        // footer.
        if (currentPage == totalPage) {
            channelList.showNoMore();
        }
    }

    /**
     * 给每个item设置具体的adapter的类型
     *
     * @param items      items
     * @param adapterType adapter的类型
     */
    private void setItemsAdapterType(ArrayList<FollowItemBean> items, String adapterType) {
        if (items == null) {
            return;
        }
        for (FollowItemBean item : items) {
            item.setAdapterType(adapterType);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, FollowAndFansChannelInfo> task) {
        super.loadFail(task);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The exit hook is still called on a null item so every enter has a matching exit.
        FollowItemBean item = (FollowItemBean) parent.getAdapter().getItem(position);
        if (item == null) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Copies the list item into a SubscriptBean for opening. The link and follow URL are set
        // only when the item has a link.
        SubscriptBean bean = new SubscriptBean();
        bean.setId(item.getId());
        bean.setDesc(item.getDesc());
        Extension extension = item.getLink();
        if (extension != null) {
            bean.setLink(extension);
            bean.setFollow_url(item.getLink().getUrl());
        }
        bean.setFollowid(item.getFollowid());
        bean.setName(item.getName());
        bean.setPageRef(StatisticUtil.StatisticPageType.other.toString());
        bean.setType(item.getType());
        SubscribeManager.openSubscriptionItem(getContext(), bean, position, null);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRetry(View v) {
        // Retry refreshes the empty hint, resets the wrapper and reloads page 1. If the empty
        // image is showing on the user's own follow tab, it also opens AddSubscriptionActivity.
        if (isSelfPage(authorLoginId)) {
            loadableWrapper.setEmptyMsgForJumpOtherPage(getEmptyHint());
        }
        //重置loadableWrapper
        loadableWrapper.reset();
        loadPage(1);
        if (loadableWrapper.isEmptyImageShown(getActivity()) && isSelfPage(authorLoginId) && isFollowTab()) {
            startActivity(new Intent(getActivity(), AddSubscriptionActivity.class));
        }
    }

    @SuppressWarnings("unchecked")
    private void loadPage(final int page) {
        IfengNewsApp.getBeanLoader().load(createRequest(page));
    }

    /**
     * Uses the base class pageSize and isRefresh, so a request made during a refresh carries that
     * flag.
     */
    private BeanLoadTask<?, ?, ?> createRequest(int page) {
        return new BeanLoadTask<>(buildListUrl(page, pageSize), this,
                FollowAndFansChannelInfo.class, ResponseParsers.createFollowAndFansChannelParser(), isRefresh,
                257);
    }

    private boolean isFollowTab() {
        return fragmentIndex == 0;
    }

    @Override
    public boolean onLoadPage(final int page, int count) {
        // Returns true when paging is stopped by a remain message without a request, and false
        // after a request is sent.
        currentPage = page;
        if (hasRemain) {
            channelList.showNoMore();
            return true;
        }
        loadPage(page);
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public LoadableView getLoadableView() {
        return loadableWrapper;
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String getEmptyHint() {
        String hint = "";
        if (isFollowTab()) {
            hint = "立即关注>";
        }
        return hint;
    }

    /**
     * Compares the part after the last underscore of the author id with the stored uid. For
     * example, "abc_123" matches uid "123", and an id without an underscore is compared whole. A
     * null uid or author yields false.
     */
    private boolean isSelfPage(String author) {
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (uid != null && author != null) {
            String[] authors = author.split("_");
            String fromAuthor = null;
            if (authors != null && authors.length > 0) {
                fromAuthor = authors[authors.length - 1];
            }
            if (fromAuthor != null && fromAuthor.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detaches the retry and item-click listeners so the views no longer call back into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener(null);
        }
        if (channelList != null) {
            channelList.setOnItemClickListener(null);
        }
    }

    @Override
    public void onPause() {
        // The instrumentation session hooks wrap each lifecycle call, placed before and after
        // super as each method shows.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.FollowListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
