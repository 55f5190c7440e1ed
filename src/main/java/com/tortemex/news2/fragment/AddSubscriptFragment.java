/*
 * Splits the tab into a narrow category list and a wider account list. setData has to run before
 * the view is made, because onCreateView builds the category names from what it holds then. Making
 * the view loads the first category's accounts. A tap on a category loads that category's accounts
 * in the same way. loadAccounts queues a bean load, and when it completes the whole item list of
 * accountAdapter is replaced.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavia.app.BaseFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.ColumBaseBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.FollowCategoryAdapter;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;

/**
 * One tab of "add subscriptions": the tab's categories on the left; picking one lists its
 * accounts on the right (from the subscription list address, by type and category id) with their
 * follow buttons. The first category is shown at the start.
 */
public class AddSubscriptFragment extends BaseFragment {

    private String type;
    /**
     * Rows of the left list follow this list's order, so the position of a tapped row picks its
     * category here.
     */
    private final List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> categories = new ArrayList<>();
    private FollowCategoryAdapter accountAdapter;

    /** The statistics page id of a tab: "dl_" and the tab type. */
    public static String getStatisticId(String type) {
        return StatisticUtil.StatisticPageType.dl.toString() + "_" + type;
    }

    /**
     * A null list leaves the categories empty, and then the view shows no categories and loads no
     * accounts.
     */
    public void setData(String type, List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> list) {
        this.type = type;
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        ListView categoryList = new ListView(inflater.getContext());
        ListView accountList = new ListView(inflater.getContext());
        // Both widths are 0, so the weights 1 and 3 share the row: the categories get a quarter of
        // the width and the accounts three quarters.
        root.addView(categoryList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(accountList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f));

        List<String> names = new ArrayList<>();
        for (AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity category : categories) {
            names.add(category.getName());
        }
        categoryList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        // The names were added in the order of categories, so a row's position is also the index
        // of its category.
        categoryList.setOnItemClickListener((parent, view, position, id) -> loadAccounts(categories.get(position).getId()));
        // The adapter starts with no items until the first load completes.
        accountAdapter = new FollowCategoryAdapter(inflater.getContext(), null);
        accountList.setAdapter(accountAdapter);
        // With no categories nothing is loaded, and the account list stays empty.
        if (!categories.isEmpty()) {
            loadAccounts(categories.get(0).getId());
        }
        return root;
    }

    private void loadAccounts(String categoryId) {
        // For type "a" and category "5", the query appended is "type=a&cid=5&page=1&pagesize=20",
        // which is then passed through UrlBuilder.build. Only the first page of 20 accounts is
        // asked for.
        String url = UrlBuilder.build(AppConfig.subscriptionListUrl + "type=" + type + "&cid=" + categoryId + "&page=1&pagesize=20");
        BeanLoadTask<?, ?, ColumBaseBean> task = new BeanLoadTask<>(url, new BeanLoadListener<ColumBaseBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, ColumBaseBean> task) {
                ColumBaseBean bean = task.getResult();
                // Any missing level of the result leaves the shown accounts as they were. Each
                // completed load replaces the whole list, so after quick taps the list shows
                // whichever load completed last.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && accountAdapter != null) {
                    accountAdapter.setItems(bean.getData().getList());
                    accountAdapter.notifyDataSetChanged();
                }
            }

            // A failed load leaves the right list unchanged, still showing the previous category's
            // accounts, if any.
            @Override
            public void loadFail(BeanLoadTask<?, ?, ColumBaseBean> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, ColumBaseBean> task) {
            }
        }, ColumBaseBean.class, ResponseParsers.createColumBaseParser(), 259);
        // The task runs on the app's shared bean loader, and its listener above gets the result.
        IfengNewsApp.getBeanLoader().load(task);
    }
}
