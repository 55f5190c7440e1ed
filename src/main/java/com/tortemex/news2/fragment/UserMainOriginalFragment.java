/*
 * Supplies UserMainBaseFragment with the FreshNewsBean result type, a UserFreshAdapter tagged
 * "freshl" for the current user, and page requests that use the fresh-news parser. verifyResult
 * nulls results without fresh data. loadComplete passes page-1 fresh data to a UserMainActivity
 * host and then switches loadFlag.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.FreshNewsBean;
import com.tortemex.news2.widget.PageListViewWithHeader;

import unnamed.LoaderFactory;
import unnamed.UserFreshAdapter;
import unnamed.UserPageCallback;
import unnamed.BaseListAdapter;
import unnamed.DataRequest;
import unnamed.RequestCallback;

public class UserMainOriginalFragment extends UserMainBaseFragment<FreshNewsBean> implements UserPageCallback, PageListViewWithHeader.ListViewListener {


    @Override
    public Class<FreshNewsBean> getResultClass() {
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

        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        UserFreshAdapter adapter = new UserFreshAdapter(getActivity(), 1, getChannel());
        adapter.setStatisticTag("freshl");
        adapter.setUserId(getUserId());
        return adapter;
    }

    @Override
    protected DataRequest<?,?,?> createRequest(int page) {
        return new DataRequest<String,RequestCallback<FreshNewsBean>, FreshNewsBean>(
                buildUrl(page), this, FreshNewsBean.class, LoaderFactory.createFreshNewsParser(), firstLoad, loadFlag);
    }

    @Override
    public void verifyResult(DataRequest<?, ?, FreshNewsBean> request) {
        FreshNewsBean result = request.getData();
        // A null bean, or one without fresh data, is nulled here; only complete beans reach
        // super.verifyResult.
        if(result == null || result.getFreshNewsData()==null){
            request.setData((FreshNewsBean) null);
        }else{
            super.verifyResult(request);
        }
    }

    @Override
    public void loadComplete(DataRequest<?, ?, FreshNewsBean> request) {
        if(request!=null){
            FreshNewsBean freshNewsBean = request.getData();
            if(freshNewsBean!=null){
                // On page 1 with fresh data, a UserMainActivity host receives it; a missing or
                // empty data list then goes to super.loadFail and returns before loadFlag changes.
                if(freshNewsBean.getFreshNewsData()!=null && currentPage==1){
                    if(getActivity()!=null && (getActivity() instanceof UserMainActivity)){
                        UserMainActivity activity = (UserMainActivity)getActivity();
                        activity.setFreshNewsData(freshNewsBean.getFreshNewsData());
                    }
                    if(freshNewsBean.getData()==null || freshNewsBean.getData().size()<=0){
                        super.loadFail(request);
                        return;
                    }
                }
            }
            // Once a load completes, createRequest sends 258 as the flag for every later request.
            loadFlag = 258;
            super.loadComplete(request);
        }
    }

    @Override
    public void loadFail(DataRequest<?, ?, FreshNewsBean> request) {
        super.loadFail(request);
    }
}
