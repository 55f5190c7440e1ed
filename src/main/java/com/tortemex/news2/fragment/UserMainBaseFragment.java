/*
 * Base for the paged lists on a user's main page: a PullRefreshRecyclerView inside a
 * WeMediaWrapper that shows loading, empty and retry states. newInstance puts an index, a guid and
 * a referring page statistic into the arguments and returns a UserMainListFragment, and onCreate
 * reads index and guid back. Subclasses supply the adapter and the BeanLoadTask for each page. The
 * page manager calls onLoadPage, which goes through loadData to the app's shared bean loader.
 * Index 0 marks the user's own page, which adds type=1 to the URL and gives createChannel an id.
 */
package com.tortemex.news2.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.WeMediaWrapper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;

/**
 * 订阅者主页fragment基类
 */
@NBSInstrumented
public abstract class UserMainBaseFragment<T extends PageEntity> extends IfengListLoadableFragment<T> implements PullRefreshRecyclerView.ListViewListener {

    /**
     * Root view returned by onCreateView; it also serves as the LoadableView.
     */
    protected WeMediaWrapper contentWrapper;
    public int typeCode = 259;
    /**
     * List handed to the adapter in onViewCreated as its starting items.
     */
    private ArrayList extraItems = new ArrayList();
    /**
     * Read from the arguments, or restored from saved state under "userId" when the arguments gave
     * none.
     */
    protected String userGuid;
    /**
     * 0 means the user's own page, as tested by isMyPage.
     */
    protected int fragmentIndex;
    protected PullRefreshRecyclerView listView;

    public static UserMainBaseFragment newInstance(int index, String guid, String referPageId) {
        UserMainListFragment fragment = new UserMainListFragment();
        Bundle args = new Bundle();
        args.putInt("UserMainBaseFragment.BUNDLE_FRAGMENT_INDEX", index);
        args.putString("ifeng.user.main.guid", guid);
        PageStatisticBean bean = new PageStatisticBean();
        bean.setRef(referPageId);
        // Only the ref of this bean is set, carrying the id of the page that opened this one.
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the key is missing, which makes isMyPage true.
            fragmentIndex = bundle.getInt("UserMainBaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
            userGuid = bundle.getString("ifeng.user.main.guid");
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment", container);
        listView = new PullRefreshRecyclerView(getActivity());
        contentWrapper = new WeMediaWrapper(getActivity(), listView);
        contentWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int emptyIcon = fragmentIndex == 0 ? R.drawable.mypage_no_comment : R.drawable.mypage_no_comment;
        contentWrapper.setEmptyImg(getDrawableCompat(emptyIcon));
        // Bottom padding keeps the retry view clear of the screen bottom by the
        // user_main_retry_view_padding_bottom dimension.
        int bottomPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.user_main_retry_view_padding_bottom);
        contentWrapper.setWrapperPadding(0, 0, 0, bottomPadding);
        contentWrapper.updateRetryBackground();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment");
        return contentWrapper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The retry wrapper is the wrapper's target view, and retries come back to onRetry.
        contentWrapper.setTargetView(contentWrapper.getRetryWrapper());
        contentWrapper.setOnRetryListener(this);
        listView.setPullRefreshEnable(false);
        listView.setBackgroundColor(getResources().getColor(R.color.transparent));
        CommenRecyclerAdapter adapter = createAdapter();
        adapter.setItems(extraItems);
        listView.setAdapter(adapter);
        listView.setPageManager(getPageManager());
        listView.setTriggerMode(0);
        listView.setListViewListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setItemAnimator(null);
        listView.initialize();
        listView.setPullRefreshEnable(false);
        // The first page is requested at once; later pages arrive through onLoadPage when the
        // pager asks.
        getPageManager().loadNextPage();
    }

    @Override
    public void onRefresh() {
        // do nothing
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so onViewStateRestored can recover the guid if the arguments lack it.
        outState.putString("userId", userGuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (TextUtils.isEmpty(userGuid) && savedInstanceState != null) {
            userGuid = savedInstanceState.getString("userId");
        }
    }

    @Override
    public void onRetry(View v) {
        // Puts back the empty message, shows loading and restarts from page 1.
        contentWrapper.setEmptyMsg(getString(R.string.we_media_empty_msg));
        contentWrapper.showLoading();
        loadData(1);
    }

    /**
     * currentPage is updated even when there is no guid, but then no request is made.
     */
    public void loadData(int pageIndex) {
        currentPage = pageIndex;
        if (TextUtils.isEmpty(userGuid)) {
            return;
        }
        BeanLoadTask<?, ?, ?> beanLoader = createBeanLoader(pageIndex);
        IfengNewsApp.getBeanLoader().startLoading(beanLoader);
    }

    /**
     * Format arguments are, in order, guid, page index, page size, uid and token. On the user's
     * own page "&type=1" is appended before UrlBuilder.build.
     */
    public String buildUrl(int pageIndex) {
        String uid = UserAccountPrefs.getInstance().getString("uid");
        String token = UserAccountPrefs.getInstance().getString("token");
        String url = String.format(AppConfig.USER_MAIN_LIST_URL, userGuid, pageIndex, pageSize, uid, token);
        if (isMyPage()) {
            url += "&type=1";
        }
        return UrlBuilder.build(url);
    }

    protected boolean isMyPage() {
        return fragmentIndex == 0;
    }

    @Override
    public LoadableView getLoadableView() {
        return contentWrapper;
    }

    protected abstract BeanLoadTask<?, ?, ?> createBeanLoader(int pageIndex);

    protected abstract CommenRecyclerAdapter createAdapter();

    @Override
    public boolean onLoadPage(int p, int c) {
        // p is the page to load; c is not used.
        loadData(p);
        // with a guid the request is out and the pager waits for its answer; without one the load ends at once
        return TextUtils.isEmpty(userGuid);
    }

    protected Drawable getDrawableCompat(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    protected Args createArgs() {
        return new Args();
    }

    @NonNull
    protected Channel createChannel() {
        Channel ch = new Channel();
        if (isMyPage()) {
            ch.setId("ph_" + userGuid + "_cmt");
        }
        ch.setName(StatisticUtil.StatisticPageType.sub.toString());
        ch.setShowNegativeFeedback(false);
        return ch;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentWrapper != null) {
            // Clears the retry listener so the wrapper stops calling into this fragment once its
            // view is gone.
            contentWrapper.setOnRetryListener(null);
        }
    }

    @Override
    public void onPause() {
        // The NBS session calls in this and the following callbacks let the monitoring agent time
        // each lifecycle step.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.UserMainBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
