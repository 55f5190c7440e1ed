/*
 * Loads pages of FreshNewsBean into a FreshNewsAdapter through the base fragment's paging.
 * createLoader builds one request per page, with this fragment as its listener. postExecut passes
 * a result on to the base class only when its fresh-news data is present, and otherwise sets the
 * result to null. loadComplete sends the page's user info to a hosting
 * SubscriptionDetailNewActivity, copies the subscription id, name and type onto each feed item,
 * and then hands over to the base class. The lifecycle and loadFail overrides only delegate.
 */
package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.FreshNewsBean;
import com.tortemex.news2.bean.FreshNewsFeed;
import com.tortemex.news2.bean.WeMediaUserInfoBean;
import com.tortemex.news2.widget.PageListViewWithHeader;

import java.util.List;

import unnamed.LoaderFactory;
import unnamed.FreshNewsAdapter;
import unnamed.BeanLoadListener;
import unnamed.DataRequest;

import com.jaltavia.form.CommenRecyclerAdapter;

public class WeMediaHomeFragment extends WeMediaBaseFragment<FreshNewsBean> implements BeanLoadListener<FreshNewsBean>, PageListViewWithHeader.PageLoader {

    @Override
    public Class<FreshNewsBean> getGenericType() {
        return FreshNewsBean.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected CommenRecyclerAdapter createAdapter() {
        return new FreshNewsAdapter(getActivity(), 4, buildChannel(), ref);

    }


    @Override
    protected BeanLoadTask<?, ?, ?> createLoader(int pageNum) {
        // Only the URL changes with pageNum. Because this fragment is the listener, results come
        // back through postExecut, loadComplete and loadFail below.
        return new DataRequest<>(getPageUrl(pageNum), this, FreshNewsBean.class, LoaderFactory.getFreshNewsLoader(), enforceRefresh, 258);

    }


    @Override
    public void postExecut(BeanLoadTask<?, ?, FreshNewsBean> dataRequest) {
        // The bean and its fresh-news data must both be non-null. Otherwise the base postExecut is
        // skipped and the result is replaced with null.
        if (dataRequest.getResult() != null && dataRequest.getResult().getFreshNewsData() != null) {
            super.postExecut(dataRequest);
        } else {
            // empty data is treated as no result
            dataRequest.setResult((FreshNewsBean) null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, FreshNewsBean> dataRequest) {
        FreshNewsBean data = dataRequest.getResult();

        // The user info goes to the activity only when it is a SubscriptionDetailNewActivity. Any
        // other host skips this step.
        if (getActivity() != null && getActivity() instanceof SubscriptionDetailNewActivity) {
            SubscriptionDetailNewActivity subNewActivity = (SubscriptionDetailNewActivity) getActivity();
            if (data.getFreshNewsData() != null) {
                subNewActivity.bindUserInfo(data.getFreshNewsData().getUserInfo());
            }
        }

        // Items are stamped before super.loadComplete runs, so the base class gets feeds that
        // already carry the subscription fields.
        fillSubscriptionInfo(data);
        super.loadComplete(dataRequest);
    }

    /**
     * Needs the fresh-news data, its user info and the feed list to all be non-null, or nothing
     * changes. Feeds whose inner data is null are skipped. Example: with three feeds where one has
     * no data, two items get sub_id, sub_name and sub_type.
     */
    private void fillSubscriptionInfo(FreshNewsBean data) {
        if (data.getFreshNewsData() != null && data.getFreshNewsData().getUserInfo() != null && data.getData() != null) {
            WeMediaUserInfoBean info = data.getFreshNewsData().getUserInfo();
            String id = info.getSub_id();
            String name = info.getSub_name();
            String type = info.getSub_type();
            List<FreshNewsFeed> feeds = data.getData();
            for (FreshNewsFeed feed : feeds) {
                if (feed.getData() != null) {
                    feed.getData().setSub_id(id);
                    feed.getData().setSub_name(name);
                    feed.getData().setSub_type(type);
                }
            }
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, FreshNewsBean> dataRequest) {
        super.loadFail(dataRequest);
    }

}
