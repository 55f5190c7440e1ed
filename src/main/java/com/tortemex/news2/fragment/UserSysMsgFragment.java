/*
 * Lists messages for the signed-in user, using a uid and token read from account prefs, in a paged
 * list wrapped by a view that shows loading, empty and retry states. The list and wrapper are
 * built once in onCreate, and onCreateView reuses the same wrapper. Requests go out only after
 * reload or onRetry sets reloadPending. postExecut discards responses whose code is not 200, and
 * loadComplete rebinds the adapter on refresh and marks the end of the list against the server's
 * page count. Lifecycle methods are wrapped in networkbench session calls.
 */
package com.tortemex.news2.fragment;

import unnamed.ResponseParsers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserCommentMsgBeanItem;
import com.tortemex.news2.bean.UserCommentsMsgBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PageListViewWithHeader;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.TimeUtils;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.ImageTintUtil;
import unnamed.UserAccountPrefs;
import unnamed.BaseListAdapter;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;

@NBSInstrumented
public class UserSysMsgFragment extends IfengListLoadableFragment<UserCommentsMsgBean> implements
        PageListViewWithHeader.OnHeadLoadListener {

    private PageListViewWithHeader listView;
    private MsgAdapter adapter;
    private ArrayList<UserCommentMsgBeanItem> msgItems;
    private LoadableViewWrapper loadableWrapper;
    private String uid;
    private String token;
    /**
     * Gates loadPage: nothing is requested until reload or onRetry sets it, and no shown code
     * resets it afterward.
     */
    private boolean reloadPending;
    private String pageType;

    public UserSysMsgFragment() {
        // Created here so that initList can bind the adapter to it during onCreate.
        msgItems = new ArrayList<>();
        reloadPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must run before initViews. uid and token are read only once, when the fragment is
        // created.
        initParams();
        initViews();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment", container);
        // The wrapper lives as long as the fragment. When the view is recreated, it may still sit
        // in its old container, and Android rejects adding a view that already has a parent.
        if (loadableWrapper.getParent() != null) {
            ((ViewGroup) loadableWrapper.getParent()).removeView(loadableWrapper);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment");
        return loadableWrapper;
    }

    @Override
    public void initViews() {
        listView = new PageListViewWithHeader(getActivity());
        loadableWrapper = new LoadableViewWrapper(getActivity(), listView);
        loadableWrapper.setOnRetryListener(this);
        // Shows the spinner right away, before any request is sent.
        loadableWrapper.showLoading();
        loadableWrapper.setEmptyImg(ContextCompat.getDrawable(getActivity(), R.drawable.user_empty_msg));
        loadableWrapper.setEmptyMsg(getActivity().getString(R.string.msg_no_msg));
        loadableWrapper.setEmptyMsgViewPadding(20);
        initList();
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Sets the gate so that the page 1 request below is actually sent.
        reloadPending = true;
        loadableWrapper.showLoading();
        loadPage(1, pageSize);
    }

    /**
     * Resets state for a fresh load: clears items, sets currentPage to 0, marks the load as a
     * refresh, then requests page 1.
     */
    public void reload() {
        if (loadableWrapper != null) { //重新显示loading spinner 动画
            loadableWrapper.showLoading();
        }
        reloadPending = true;
        msgItems.clear();
        // Together with isRefresh, this makes the next completion start the list over from page 1.
        currentPage = 0;
        if (adapter != null) {
            adapter.clearItems();
        }
        isRefresh = true;
        loadPage(1, pageSize);
    }

    private void initList() {
        listView.setDivider(null);
        listView.setFooterDividersEnabled(false);
        adapter = new MsgAdapter(getActivity());
        adapter.setItems(msgItems);
        listView.setAdapter(adapter);
        // The base page manager drives paging, which calls loadPage with later page numbers.
        listView.setPageManager(getPageManager());
    }

    private void initParams() {
        // Kept so that onResume can publish it as the pending statistics page id.
        pageType = StatisticUtil.StatisticPageType.notice.toString();
        uid = UserAccountPrefs.getInstance().getString("uid");
        token = UserAccountPrefs.getInstance().getString("token");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment");
        // Both values are set before super.onResume, so they are already in place when the base
        // resume runs.
        StatisticUtil.pendingSid = pageType;
        StatisticUtil.pendingStatus = StatisticUtil.StatisticPageType.ph.toString();
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment");
    }

    @Override
    public boolean loadPage(int curPage, int pageSize) {
        // Sends a request only when the gate is open, and returns false in every case.
        if (reloadPending) {
            IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<>(buildUrl(curPage), this,
                    UserCommentsMsgBean.class, ResponseParsers.createUserCommentsMsgParser(),
                    isRefresh, 257));
        }
        return false;
    }

    private String buildUrl(int curPage) {
        // Appends guid, token and page without URL encoding; for example, page 2 ends in
        // "&page=2".
        return UrlBuilder.build(getContext(), AppConfig.MSG_LIST_URL)
                + "&guid=" + uid
                + "&token=" + token
                + "&page=" + curPage;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, UserCommentsMsgBean> request) {
        UserCommentsMsgBean bean = request.getResult();
        // Any code other than 200 clears the result, and the load continues with a null result.
        if (!(bean.code == 200)) {
            request.setResult(null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, UserCommentsMsgBean> request) {
        // On a refresh, rebinds the adapter to msgItems and resets the list's adapter before the
        // base adds the new page.
        if (isRefresh) {
            adapter.setItems(msgItems);
            listView.setAdapter(adapter);
        }
        loadableWrapper.onRecycle();
        UserCommentsMsgBean bean = request.getResult();
        super.loadComplete(request);
        // currentPage is compared with the server's page count. With pageSum 3, the list is marked
        // as ended after page 3.
        if (currentPage >= bean.getPageSum()) {
            listView.showNoMore();
        }

        // A short page with nothing shown at all switches the wrapper to its empty state with
        // message view 0.
        if (listView != null && bean != null && bean.getData() != null && bean.getData().size() < pageSize) {
            if (request.getResult().getData().size() == 0 && adapter.getCount() == 0) {
                if (getLoadableView() != null) {
                    loadableWrapper.showState();
                    loadableWrapper.setEmptyMsgView(0);
                }
            }

        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, UserCommentsMsgBean> request) {
        super.loadFail(request);
        // Nothing more is done once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isRefresh) {
            // Only refresh failures switch to empty message view 0; failures on later pages keep
            // the rows already shown.
            loadableWrapper.setEmptyMsgView(0);
        }
    }

    private void loadHeadImage(String url, GalleryListRecyclingImageView view) {
        // The tint is applied in every case. An empty URL falls back to the default photo.
        ImageTintUtil.applyTint(view);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.comment_default_photo);
        } else {
            view.setImageUrl(url);
        }
    }

    static class ItemHolder {
        TextView nameView;
        TextView contentView;
        TextView timeView;
        GalleryListRecyclingImageView headView;
        View lineView;

        public ItemHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.txt_user_name);
            contentView = (TextView) view.findViewById(R.id.txt_content);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            headView = (GalleryListRecyclingImageView) view.findViewById(com.calrebex.news.R.id.img_head);
            lineView = view.findViewById(R.id.user_sys_msg_line);
        }

    }

    class MsgAdapter extends BaseListAdapter<UserCommentMsgBeanItem> {

        MsgAdapter(Context context) {
            super(context);
        }

        public void clearItems() {
            // Clears and notifies only when there are items, which avoids a needless redraw.
            if (getItems() != null && !getItems().isEmpty()) {
                getItems().clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public void bindView(int position, View view) {
            // Caches the holder in the view's tag, so lookups run once per row view and recycled
            // views reuse it.
            Object tag = view.getTag();
            ItemHolder holder;
            if (tag == null) {
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) tag;
            }
            bindItem(holder, position, view);
        }

        private void bindItem(ItemHolder holder, int position, final View view) {
            final UserCommentMsgBeanItem item = (UserCommentMsgBeanItem) getItem(position);
            loadHeadImage(item.getUserimg(), holder.headView);
            String name = item.getNickname();
            if (TextUtils.isEmpty(name)) {
                name = getResources().getString(R.string.unknown);
            }
            // Hides the separator on the first row, so the list does not start with a line.
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(name);
            holder.contentView.setText(item.getContent());
            // The content text and the whole row both open the item's link; when the link is null,
            // nothing happens.
            holder.contentView.setOnClickListener(v -> onLinkClick(item, v));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1));
            // ctime is in seconds and is converted to milliseconds; for example, 60 becomes 60000,
            // one minute after the epoch.
            holder.timeView.setText(TimeUtils.DATE_FORMAT.format(new Date(item.getCtime() * 1000L)));
            view.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onLinkClick(UserCommentMsgBeanItem item, View v) {
            Extension ext = item.getLink();
            if (ext != null) {
                LinkRouter.openExtension(context, ext);
            }
        }

        private void onItemClick(UserCommentMsgBeanItem item, View v) {
            if (item.getLink() != null) {
                LinkRouter.openExtension(context, item.getLink());
            }
        }

        @Override
        public int getLayoutId(int position) {
            // Every position uses the same row layout.
            return R.layout.user_sys_msg_list_item;
        }

    }

    @Override
    public LoadableView getLoadableView() {
        // Hands the wrapper to the base class as the view that shows loading and state.
        return loadableWrapper;
    }

    @Override
    public void onHeadLoad() {

    }

    /**
     * Sends a page statistic with the my_message id, the given ref and type other.
     */
    public void sendPageStatistic(String ref) {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.SpecialPageId.my_message.toString());
        bean.setRef(ref);
        bean.setType(StatisticUtil.StatisticPageType.other.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除重试的引用
        if (loadableWrapper != null) {
            loadableWrapper.setOnRetryListener(null);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The networkbench session calls surround super.onStart, following the same pattern as the
        // other lifecycle methods.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.UserSysMsgFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
