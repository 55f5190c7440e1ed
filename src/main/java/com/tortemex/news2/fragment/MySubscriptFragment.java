/*
 * Lists the accounts of one subscription type by name. setTabType must run before the view is
 * made, because onCreateView starts the load and the tab type goes into the address. When the load
 * completes, showSubscriptions first hands the result's "more" bean to a MyRecSubscriptionActivity
 * host. It then fills items and the adapter's names in the same order, so a tapped row's position
 * picks its account.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavia.app.BaseFragment;
import com.tortemex.news2.activity.MyRecSubscriptionActivity;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.LinkRouter;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;

/**
 * One tab of "my subscriptions": the accounts subscribed under the tab's type, loaded from the
 * my-subscribe address with the tab type and page 1. A tap opens the account's link; the tab's
 * "more" link goes to the host's add button.
 */
public class MySubscriptFragment extends BaseFragment {

    private String tabType;
    /**
     * Kept parallel to the adapter's rows, one account for each name.
     */
    private final List<MyHomePageSubscriptionBean.ListBean.DataBean> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The statistics page id of a tab: "sub_" and the tab type. */
    public static String getPageIdByTabType(String tabType) {
        return StatisticUtil.StatisticPageType.sub.toString() + "_" + tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MyHomePageSubscriptionBean.ListBean.DataBean item = items.get(position);
            // An account without a link does nothing when tapped.
            if (item.getLink() != null) {
                LinkRouter.openExtension(getContext(), item.getLink());
            }
        });
        // The list loads again each time the view is created.
        loadSubscriptions();
        return listView;
    }

    private void loadSubscriptions() {
        // The format takes the tab type and page 1, so only the first page is requested.
        String url = UrlBuilder.build(String.format(AppConfig.mySubscribeUrlFormat, tabType, 1));
        BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task = new BeanLoadTask<>(url,
                new BeanLoadListener<MyHomePageSubscriptionBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
                        showSubscriptions(task.getResult());
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, MyHomePageSubscriptionBean> task) {
                    }
                }, MyHomePageSubscriptionBean.class, ResponseParsers.createMyHomePageSubscriptionParser(), 0x101);
        IfengNewsApp.getBeanLoader().load(task);
    }

    private void showSubscriptions(MyHomePageSubscriptionBean bean) {
        // The "more" bean is saved whenever there is a result, even if its list turns out to be
        // missing below.
        if (bean != null && getActivity() instanceof MyRecSubscriptionActivity) {
            ((MyRecSubscriptionActivity) getActivity()).saveMoreBean(tabType, bean.getMoreBean());
        }
        // Any missing level of the result, or a view not yet made, leaves the shown list
        // unchanged.
        if (bean == null || bean.getDatas() == null || bean.getDatas().getList() == null
                || bean.getDatas().getList().getData() == null || adapter == null) {
            return;
        }
        // Both are refilled together, so an item's index matches its row.
        items.clear();
        items.addAll(bean.getDatas().getList().getData());
        adapter.clear();
        for (MyHomePageSubscriptionBean.ListBean.DataBean item : items) {
            // The account's name is the row's text.
            adapter.add(item.getName());
        }
    }
}
