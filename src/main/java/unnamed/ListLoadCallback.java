/*
 * Declares what a list page is told while loading: a full data load or an error, the end of a
 * refresh, pull-down and pull-up data, a finished load with its success flag, and a reset request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

public interface ListLoadCallback {
    void onDataLoaded(@NonNull CustomListRootBean data);
    void onLoadError();
    void onRefreshEnd();
    void onPullDown(@NonNull CustomListRootBean defaultData, @NonNull ListConfigBean.ListConfigBaseBean.PullDownBean pullDown);
    void onPullUp(@NonNull CustomListRootBean nextData, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUp,
                                boolean needReleaseOld);

    void onLoadFinished(boolean isSuccess);
    void onResetRequested();
}
