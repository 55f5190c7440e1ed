/*
 * A base for fragments that load one serializable bean through the app's shared bean loader and
 * show load progress in a LoadableViewWrapper set by the subclass. When resumed after the user
 * comes back from the user center, it sends one "back" page statistic built from the pending id
 * and status kept in StatisticUtil, then clears that flag. A failed load shows a toast only when
 * the network is down.
 */
package com.tortemex.news2;

import android.os.Bundle;

import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.jaltavia.loader.LoadableFragment;

import java.io.Serializable;

import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.LoadableView;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public abstract class IfengLoadableFragment<T extends Serializable> extends LoadableFragment<T> {

    /**
     * Set by the subclass; getLoadableView returns null until it is.
     */
    protected LoadableViewWrapper loadableView;
    /** Whether this fragment's loads may be answered from the cache. */
    protected boolean cacheable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (StatisticUtil.fromUserCenter) {
            PageStatisticBean bean = new PageStatisticBean();
            bean.setId(StatisticUtil.pendingSid);
            bean.setRef("back");
            bean.setType(StatisticUtil.pendingStatus);
            PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
            // Resetting the flag here keeps the same statistic from being sent again on later
            // resumes.
            StatisticUtil.fromUserCenter = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public LoadableView getLoadableView() {
        return loadableView;
    }

    @Override
    public BeanLoader getBeanLoader() {
        return IfengNewsApp.getBeanLoader();
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, T> task) {
        super.loadFail(task);
        // Failures while online get only what the superclass's loadFail does.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.makeText(getActivity()).show();
        }
    }

}
