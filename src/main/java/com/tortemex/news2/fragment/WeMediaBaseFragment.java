/*
 * Shows one tab of a media owner's page as a paged list, loading each page from a URL built from
 * the tab's address, the owner id and the page number. newInstance packs the tab data into
 * arguments, and onCreate reads them back into fields. onCreateView builds the views in code, and
 * onViewCreated wires the adapter and paging and asks for the first page. Paging reaches loadPage
 * through onLoadPage, and retry reaches it with page 1; subclasses supply the adapter and the load
 * task. The "miniVideo" tab alone gets a two-column grid whose item taps open a player with click
 * statistics filled in.
 */
package com.tortemex.news2.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortemex.news2.IfengListLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeMediaMainPageNav;
import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.WeMediaWrapper;
import com.tortemex.news2.widget.recyclerview_divider.SpacesItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.form.CommenRecyclerAdapter;
import com.jaltavia.form.PageEntity;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.view.recyclerview.RecyclerOnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.BeanLoadTask;
import unnamed.LoadableView;

@NBSInstrumented
public abstract class WeMediaBaseFragment<T extends PageEntity> extends IfengListLoadableFragment<T> implements PullRefreshRecyclerView.ListViewListener {
    /**
     * Tab name, tag and base URL, read from the arguments in onCreate; navTag picks the layout and
     * the channel id suffix.
     */
    protected String navName;
    protected String navTag;
    protected String navUrl;
    protected int fragmentIndex;
    protected WeMediaWrapper wrapper;
    /**
     * Owner id; with navUrl it must be non-empty or loadPage sends nothing.
     */
    protected String cid;
    /**
     * Only "source" changes how the follow id is written into the page URL.
     */
    protected String type;
    protected String ref;
    protected String pageFrom;
    private RecyclerOnItemClickListener itemClickListener;
    protected PullRefreshRecyclerView recyclerView;
    /**
     * Backing list that the adapter receives in onViewCreated; the grid click handler indexes into
     * it by adapter position.
     */
    private ArrayList items = new ArrayList();
    private ChannelItemBean clickedItem;
    protected CommenRecyclerAdapter adapter;

    /**
     * Returns null when nav is null or has an empty tag. Otherwise it always builds a
     * WeMediaListFragment. The referrer travels inside a serialized statistics bean rather than as
     * a plain string.
     */
    public static WeMediaBaseFragment newInstance(int fragmentIndex, String cid, String type, WeMediaMainPageNav nav,String ref, String pageFrom) {
        if (nav == null || TextUtils.isEmpty(nav.getTag())) {
            return null;
        }

        WeMediaBaseFragment<WeMediaPageBean> fragment = new WeMediaListFragment();
        Bundle args = new Bundle();
        args.putString("ifeng.we.media.nav_name", nav.getName());
        args.putString("ifeng.we.media.nav_tag", nav.getTag());
        args.putString("ifeng.we.media.nav_url", nav.getUrl());
        args.putString("ifeng.we.media.page_from", pageFrom);
        args.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        args.putString("ifeng.we.media.cid", cid);
        PageStatisticBean pageBean = new PageStatisticBean();
        pageBean.setRef(ref);
        args.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageBean);
        args.putString("ifeng.we.media.type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Keys must match those written in newInstance; without arguments every field stays null
        // and fragmentIndex stays 0.
        Bundle args = getArguments();
        if (null != args) {
            fragmentIndex = args.getInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", 0);
            cid = args.getString("ifeng.we.media.cid");
            type = args.getString("ifeng.we.media.type");
            PageStatisticBean bean = (PageStatisticBean) args.getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if(bean!=null){
                ref = bean.getRef();
            }
            navName = args.getString("ifeng.we.media.nav_name");
            navTag = args.getString("ifeng.we.media.nav_tag");
            navUrl = args.getString("ifeng.we.media.nav_url");
            pageFrom= args.getString("ifeng.we.media.page_from");
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment", container);
        // The list and its wrapper are created in code, so the inflater and container are not used
        // for layout.
        recyclerView = new PullRefreshRecyclerView(getActivity());
        wrapper = new WeMediaWrapper(getActivity(), recyclerView);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty-state image and the bottom padding are set before the wrapper is returned as
        // the root view.
        wrapper.setEmptyImg(getDrawable(R.drawable.mypage_no_origin));
        wrapper.setWrapperPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.user_main_retry_view_padding_bottom));
        wrapper.updateRetryBackground();
        resetPageState();
        WeMediaWrapper view = wrapper;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment");
        super.onResume();
        // Null after onDestroyView until onViewCreated makes a new adapter, hence the check.
        if (adapter != null) {
            adapter.onDataAttached();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment");
    }

    @Override
    public void onViewCreated(View newsView, @Nullable Bundle savedInstanceState) {
        // Retry taps land in onRetry, which reloads from page 1.
        wrapper.setTargetView(wrapper.getRetryWrapper());
        wrapper.setOnRetryListener(this);
        // Pull-to-refresh stays off and onRefresh is empty: the first page is asked for here, later
        // ones by paging, and retry asks for the first again.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The adapter gets the shared items list before the page manager and listener are
        // attached, so loaded pages fill that same list.
        adapter = createAdapter();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setPageManager(getPageManager());
        // The layout manager is set in initRecyclerView after the adapter, and the footer is built
        // after both, just before the first page is requested.
        recyclerView.setTriggerMode(0);
        recyclerView.setListViewListener(this);
        initRecyclerView();
        recyclerView.setItemAnimator(null);
        recyclerView.initFooter();
        recyclerView.setPullRefreshEnable(false);
        getPageManager().loadNextPage();
    }

    /**
     * "miniVideo" gets a two-column grid with spacing and a touch listener for item clicks. Every
     * other tag gets a plain vertical list, and no click listener is added here.
     */
    private void initRecyclerView() {
        if ("miniVideo".equals(navTag)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.addItemDecoration(new SpacesItemDecoration());
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(layoutManager);
            itemClickListener = new RecyclerOnItemClickListener(getContext(), recyclerView, new RecyclerOnItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against taps on rows past the data, such as the footer.
                    if (!items.isEmpty() && position < items.size()) {
                        String rnum ;
                        clickedItem = (ChannelItemBean) items.get(position);
                        Bundle args = new Bundle();
                        args.putBoolean("small_video_from_wemedia", true);
                        args.putString("extra.com.ifeng.news2.video.comments_url", clickedItem.getCommentsUrl());
                        Extension link = clickedItem.getLink();

                        // Items without a link open nothing.
                        if (null == link) return;

                        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
                        // Fills the link's statistics bean from the tapped item before routing, so
                        // the opened page reports where it came from.
                        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(clickedItem));
                        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(clickedItem.getReftype()));
                        pageStatisticBean.setSimid(clickedItem.getSimId());
                        pageStatisticBean.setRecomToken(clickedItem.getRecomToken());
                        pageStatisticBean.setPayload(clickedItem.getPayload());
                        pageStatisticBean.setTag(clickedItem.getStatisticTag());
                        rnum = clickedItem.getLink().getPageStatisticBean().getRnum();
                        // Keeps a rnum the server already sent; otherwise it takes the item's
                        // statistic position, else the grid cell, e.g. position 5 gives "2_1".
                        if (TextUtils.isEmpty(rnum)) {
                            if (!TextUtils.isEmpty(clickedItem.getStatisticPosition()))
                                rnum = clickedItem.getStatisticPosition();
                            else
                                // row_column in the two-column grid
                                rnum = position/2 + "_" + position%2;
                        }
                        pageStatisticBean.setRnum(rnum);
                        // ref is the tab-specific channel id from getChannelId, not the ref passed
                        // in the arguments.
                        pageStatisticBean.setRef(getChannelId());

                        link.setUrl(clickedItem.getLink().getUrl());
                        // One more than the page manager's current page number.
                        link.setPullUpNum(getPageManager().getPageNo()+1);
                        link.setDocumentId(clickedItem.getLink().getUrl());
                        link.setVid(clickedItem.getLink().getVid());
                        link.setThumbnail(clickedItem.getThumbnail());
                        // Passes the whole loaded list with the link before opening it.
                        link.replacePlayingVideos(items);
                        LinkRouter.openExtensionInChannelWithBundle(getContext(), link, 1, null, args);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            recyclerView.addOnItemTouchListener(itemClickListener);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /**
     * Required by the list listener interface.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetry(View v) {
        wrapper.setEmptyMsg(getString(R.string.we_media_empty_msg));
        wrapper.showLoading();
        loadPage(1);
    }

    /**
     * Returns without a request when cid or navUrl is empty.
     */
    protected void loadPage(int page) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if (TextUtils.isEmpty(navUrl)) {
            return;
        }
        IfengNewsApp.getBeanLoader().startLoading(createLoader(page));
    }

    protected abstract BeanLoadTask<?, ?, ?> createLoader(int page);

    protected abstract CommenRecyclerAdapter createAdapter();

    /**
     * Appends the follow and page query to navUrl, then passes the string through UrlBuilder.
     */
    public String getPageUrl(int pageNum) {
        String urlStr = navUrl + buildPageParams(pageNum);
        return UrlBuilder.build(urlStr);
    }

    /**
     * Starts with "&" when navUrl already has a query, else "?". For example, navUrl "a/list", cid
     * "123", page 2 and a non-source type give "?followid=weMedia_123&page=2". Only the source
     * form URL-encodes cid; if that encoding throws, just the separator is returned. An empty
     * navUrl gives an empty string.
     */
    private String buildPageParams(int pageNum) {
        StringBuffer urlExtra = new StringBuffer();
        if (TextUtils.isEmpty(navUrl)) {
            return urlExtra.toString();
        }

        if (navUrl.contains("?")) {
            urlExtra.append("&");
        } else {
            urlExtra.append("?");
        }
        if (isSourceType()) {
            try {
                urlExtra.append("followid=source_" + URLEncoder.encode(cid, "UTF-8") + "&page=" + pageNum);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            urlExtra.append("followid=weMedia_" + cid + "&page=" + pageNum);

        }
        return urlExtra.toString();
    }

    protected boolean isSourceType() {
        // True only when type is exactly "source".
        return !TextUtils.isEmpty(type) && TextUtils.equals("source", type);

    }

    @Override
    public LoadableView getLoadableView() {
        return wrapper;
    }

    @Override
    public boolean onLoadPage(int offset, int totalCount) {
        loadPage(offset);
        return false;
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getActivity(), id);
    }

    @NonNull
    protected Channel buildChannel() {
        Channel channel = new Channel();
        channel.setId(getChannelId());
        channel.setName(StatisticUtil.StatisticPageType.sub.toString());
        channel.setShowNegativeFeedback(false);
        return channel;
    }

    /**
     * Adds a suffix per tab tag to cid and URL-encodes the result, e.g. cid "42" on "article"
     * gives "42_doc", and on "video" gives "42v". A null or unknown tag uses cid alone.
     */
    private String getChannelId() {
        if(navTag==null){
            return StatisticUtil.urlEncode(cid);
        }
        switch (navTag) {
            case "short":
                return StatisticUtil.urlEncode(cid + "_live");
            case "article":
                return StatisticUtil.urlEncode(cid + "_doc");
            case "video":
                return StatisticUtil.urlEncode(cid + "v");
            case "miniVideo":
                return StatisticUtil.urlEncode(cid + "_sv");
            case "talk":
                return StatisticUtil.urlEncode(cid + "_hd");
            default:
                return StatisticUtil.urlEncode(cid);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the retry and list listeners and empties and drops the adapter, so nothing
        // calls back into the old view; onResume and onConfigurationChanged check the adapter for
        // null.
        super.onDestroyView();
        if (wrapper != null) {
            wrapper.setOnRetryListener(null);
        }
        recyclerView.release();
        recyclerView.setListViewListener(null);
        adapter.removeAllItems();
        adapter = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Redraws the rows after a configuration change only on devices with a special screen.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // The instrumentation hooks here and in onStart and setUserVisibleHint wrap the super
        // calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(
                this.getClass(). getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortemex.news2.fragment.WeMediaBaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
