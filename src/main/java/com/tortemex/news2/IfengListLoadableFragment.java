package com.tortemex.news2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.header.GuideHeadView;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.ActionChty;
import com.tortemex.news2.util.StatisticUtil.ActionPty;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.TopBarHidePlaceHolder;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;
import com.jaltavia.form.PageEntity;
import com.jaltavia.loader.ListLoadableFragment;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppSettings;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.ChannelFragmentFactory;
import unnamed.ChannelItemRenderUtil;
import unnamed.ChannelVideoPlayer;
import unnamed.DeviceUtil;
import unnamed.InfoFlowManager;
import unnamed.LinkRouter;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.PushUtils;
import unnamed.ToastUtil;

/**
 * Base for list fragments: shows a toast on load failure when offline, reports a "back" page
 * statistic on return, and filters out news items already read.
 */
public abstract class IfengListLoadableFragment<T extends PageEntity> extends ListLoadableFragment<T> {

    protected TextView tipsView;
    public int refreshCount = 0;
    protected FrameLayout guideContainer;
    protected GuideHeadView guideHeadView;
    /** Bar over the list that the list's scroll listener hides and shows; null when none is attached. */
    protected View topBar;
    /** True until the first page has loaded. */
    protected boolean firstLoad = true;
    /** Screenful of the list last scrolled to, as the scroll statistic counts it. */
    protected int scrollPage;
    /** Tag of this fragment's requests: cancelAll(this) on the request queue drops them. */
    protected final Object requestTag = this;
    /** The list, its adapter and its video player, as the subclass built them. */
    protected ChannelRecyclerList boundList;
    protected ChannelRecyclerAdapter boundAdapter;
    protected ChannelVideoPlayer listVideoPlayer;
    /** Told when this list is pulled down, so the page that holds it can follow; null when none. */
    protected PullRefreshRecyclerView.ListViewListener parentRefreshListener;
    /** How the load in hand was started: 2 for a pull down. */
    protected int refreshType;
    /** Channels that show no refresh-result tip in the header set this. */
    protected boolean hideRefreshTip;

    public void bindAdapter(ChannelRecyclerAdapter adapter) {
        boundAdapter = adapter;
    }

    public void bindVideoPlayer(ChannelVideoPlayer player) {
        listVideoPlayer = player;
    }

    public void setRecyclerList(ChannelRecyclerList list) {
        boundList = list;
    }

    public void setRefreshType(int type) {
        refreshType = type;
    }

    /** The placeholder over the list that keeps the top bar's room; none unless the list has one. */
    public TopBarHidePlaceHolder getTopBarPlaceHolder() {
        return null;
    }

    /** Whether this fragment is the page shown to the user now (its header may then animate). */
    public boolean isSelectedChannel() {
        return isAdded() && getUserVisibleHint();
    }

    /**
     * Drops from newItems those with an empty document id or one the list already shows, as a
     * later page may repeat items of an earlier one.
     */
    protected void removeDuplicates(Channel channel, List<ChannelItemBean> newItems, List<ChannelItemBean> shownItems) {
        if (newItems == null || shownItems == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ChannelItemBean item : shownItems) {
            ids.add(item.getDocumentId());
        }
        Iterator<ChannelItemBean> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().getDocumentId();
            if (TextUtils.isEmpty(id) || ids.contains(id)) {
                iterator.remove();
            }
        }
    }

    /** Builds the fragment's views; subclasses call it from onCreateView. */
    public void initViews() {
    }

    /** The app came back from the background while this fragment was shown. */
    public void onForegroundRunning() {
    }

    /** The fragment's channel is shown again; subclasses refresh a list that has grown stale. */
    public void onChannelResume() {
    }

    /** Records one refresh of the list, automatic or by the user. */
    /** The channel's tab was picked again: a channel that reloads on it overrides this. */
    public void onRefreshChannel(boolean isVisibleToUser) {
    }

    /** A pull-to-refresh has ended; a channel that shows something then overrides this. */
    protected void onRefreshComplete() {
    }

    public void recordRefreshAction(boolean isAuto) {
    }

    /** Records a refresh of the channel's list: how it was started (pty) and the kind of list (chty). */
    protected void recordChannelAction(Channel channel, ActionPty pty, ActionChty chty) {
        if (channel != null) {
            ActionStatistic.newActionStatistic().addType(StatisticRecordAction.refresh).addId(channel.getId())
                    .addPty(pty.toString()).addCh(chty.toString()).start();
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, T> task) {
        super.loadComplete(task);
        firstLoad = false;
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, T> task) {
        super.loadFail(task);
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.makeText(getActivity()).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscribe return clears both flags, so one return is reported only once. A
        // user-center return is checked only when the subscribe flag is not set.
        if (StatisticUtil.fromSubscribe) {
            reportBackStatistic(StatisticUtil.pendingSid, StatisticUtil.pendingStatus);
            StatisticUtil.fromSubscribe = false;
            StatisticUtil.fromUserCenter = false;
        } else if (StatisticUtil.fromUserCenter) {
            reportBackStatistic(StatisticUtil.pendingSid, StatisticUtil.pendingStatus);
            StatisticUtil.fromUserCenter = false;
        }
        // The pending values are cleared on every resume, so a stale sid or status is never
        // reported on a later resume.
        StatisticUtil.pendingSid = null;
        StatisticUtil.pendingStatus = null;
    }

    private void reportBackStatistic(String pendingSid, String pendingStatus) {
        // Nothing is sent unless both the sid and the status are non-empty.
        if (!TextUtils.isEmpty(pendingSid) && !TextUtils.isEmpty(pendingStatus)) {
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(StatisticUtil.pendingSid);
            bean.setRef("back");
            bean.setType(StatisticUtil.pendingStatus);
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public BeanLoader getBeanLoader() {
        return IfengNewsApp.getBeanLoader();
    }

    @Override
    public LoadableView getLoadableView() {
        return null;
    }

    /**
     * 将已读新闻从频道集合中移除
     */
    protected final void removeReadItems(@NonNull ChannelListUnits units) {
        // Each unit's item list is filtered in place through its iterator, which avoids a
        // ConcurrentModificationException. Units are never removed, even when their list ends up
        // empty.
        for (int iUnit = units.size() - 1; iUnit >= 0; --iUnit) {
            ChannelListUnit unit = units.get(iUnit);
            ArrayList<ChannelItemBean> items = unit.getItem();
            if (items == null || items.isEmpty()) {
                continue;
            }
            Iterator<ChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean item = iterator.next();
                if (ChannelFragmentFactory.idSet.contains(item.getDocumentId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 记录已读新闻的id
     */
    public final void recordRead(String id) {
        // A null or empty id is ignored. Otherwise the whole readDocIds collection is sent each
        // time, not just the new id.
        if (!TextUtils.isEmpty(id)) {
            ChannelFragmentFactory.idSet.add(id);
            String url = "https://api.news.example/ClientNews?id=hehe";
            IfengNewsApp.getInstance().getRequestQueue().getSender().send(url, ChannelFragmentFactory.idSet);
        }
    }

    /**
     * 添加类似于"为您推荐11条新的内容"之类的提示框
     */
    protected void addTipsView(@NonNull UniversalRecyclerView adapter) {
        // Inflated with a null parent, so the layout params of the layout's root are not applied.
        // The tips view starts hidden until there is a result to show.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_tips_above_list_not_merge, null);
        tipsView = view.findViewById(R.id.recommend_refresh_result);
        adapter.addHeader(view);
        tipsView.setVisibility(View.GONE);
    }

    /**
     * 添加订阅吊顶
     */
    protected void addGuideHead(ChannelRecyclerList recyclerList, Channel channel) {
        // The FrameLayout is the header that is added to the list. The guide head view sits inside
        // it.
        guideContainer = new FrameLayout(getContext());
        recyclerList.addHeaderView(guideContainer);
        guideHeadView = new GuideHeadView(getContext());
        guideContainer.addView(guideHeadView);
        guideHeadView.setItemClickListener(new GuideHeadView.GuideItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The click does nothing until the head view has data with a link.
                if (guideHeadView != null && guideHeadView.getData() != null) {
                    Extension ext = guideHeadView.getData().getLink();
                    if (ext != null) {
                        // The action statistic is recorded before branching, so "push" clicks are
                        // counted too.
                        recordActionStatistic(ext.getType(), channel.getId());
                        // "push" only checks the notification permission and does not navigate.
                        if (TextUtils.equals("push", ext.getType())) {
                            PushUtils.checkNotificationEnabled(getActivity());
                        } else {
                            ChannelItemBean itemBean = guideHeadView.getData();
                            PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
                            pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemBean.getReftype()));
                            pageStatisticBean.setRecomToken(itemBean.getRecomToken());
                            pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(itemBean));
                            pageStatisticBean.setSrc(InfoFlowManager.getSubscribeCateid(itemBean));
                            // The ref coming from the extension is kept unless the item has a
                            // non-empty page ref.
                            if (!TextUtils.isEmpty(itemBean.getPageRef())) {
                                pageStatisticBean.setRef(itemBean.getPageRef());
                            }
                            LinkRouter.startExtension(getContext(), ext, 1, channel, getRequestCodeForType(ext.getType()), null, -1, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns -1 for an empty or unknown type. Otherwise "login" gives 1000 and "bindPhone" gives
     * 300.
     */
    protected int getRequestCodeForType(String type) {
        int requestCode = -1;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "login":
                    requestCode = 1000;
                    break;
                case "bindPhone":
                    requestCode = 300;
                    break;
            }
        }
        return requestCode;
    }

    protected void recordActionStatistic(String content, String channelId) {
        StatisticRecordAction action = null;
        switch (content == null ? "" : content) {
            case "login":
                action = StatisticRecordAction.join_on;
                break;
            case "subsquare":
                action = StatisticRecordAction.attention;
                break;
            case "bindPhone":
                action = StatisticRecordAction.binding;
                break;
            case "push":
                action = StatisticRecordAction.pushopen;
                break;
        }
        // Unknown content types record no action.
        if (action != null) {
            ActionStatistic.newActionStatistic().addType(action).addId(channelId).start();
        }
    }

    /**
     * A null map is replaced by a new one. A given map is modified in place and returned.
     */
    public static HashMap<String, String> appendStatisticParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The stamp is in milliseconds and is sent in seconds, e.g. 1700000000123 becomes
        // "1700000000". It is "0" when the stamp was never stored.
        long installTime = AppSettings.getLong3(IfengNewsApp.getInstance(), "first_install_stamp", 0l);
        params.put("installTime", Long.toString(installTime / 1000));
        params.put("openNum", Integer.toString(AppSettings.getAppOpenNum(context)));
        boolean isNotificationEnabled = DeviceUtil.isNotificationEnabled(context);
        boolean isPushSwitchOn = PushUtils.isPushSwitchOn(context);
        // "1" only when system notifications are enabled and the app push switch is on.
        params.put("pushStatus", isNotificationEnabled && isPushSwitchOn ? "1" : "0");
        params.put("closeWinType", GuideHeadView.getLastOpenType(context));
        params.put("closeWinTime", Long.toString(GuideHeadView.getLastCloseTime(context) / 1000));
        params.put("closeWinCount", Integer.toString(GuideHeadView.getCloseNum(context)));
        return params;
    }
}
