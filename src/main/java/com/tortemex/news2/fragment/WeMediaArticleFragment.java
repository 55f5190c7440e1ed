package com.tortemex.news2.fragment;

import unnamed.BeanLoadTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.widget.PageListViewWithHeader;

import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.jaltavia.form.CommenRecyclerAdapter;

import unnamed.ResponseParsers;

/**
 * List fragment that pages WeMediaPageBean results into a ChannelRecyclerAdapter. The lifecycle
 * overrides only delegate to the base class.
 */
public class WeMediaArticleFragment extends WeMediaBaseFragment<WeMediaPageBean> implements PageListViewWithHeader.PageLoader {

    @Override
    public Class<WeMediaPageBean> getGenericType() {
        return WeMediaPageBean.class;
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
        return new ChannelRecyclerAdapter(getActivity(), buildChannel(), getLifecycle());
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeMediaPageBean> dataRequest) {
        // Only a result with non-null data reaches super.postExecute. Otherwise the base handling
        // is skipped and the result is cleared instead.
        if (dataRequest.getResult() != null && dataRequest.getResult().getData() != null) {
            super.postExecut(dataRequest);
        } else {
            // empty data is treated as no result
            dataRequest.setResult((WeMediaPageBean) null);
        }
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeMediaPageBean> dataRequest) {
        super.loadComplete(dataRequest);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeMediaPageBean> dataRequest) {
        super.loadFail(dataRequest);
    }

    @Override
    protected BeanLoadTask<?, ?, ?> createLoader(int pageNum) {
        // Every page uses the same listener, parser and refresh setting. Only the URL changes with
        // pageNum, and 258 is passed through unchanged.
        return new BeanLoadTask<>(getPageUrl(pageNum), this, WeMediaPageBean.class, ResponseParsers.createWeMediaPageParser(), enforceRefresh, 258);
    }

}
