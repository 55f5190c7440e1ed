package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

/**
 * 上拉加载回调接口
 */
public interface PullUpCallback {
    /**
     * 需要加载下一页。添加后续数据
     */
    void onLoadSuccess(@NonNull CustomListRootBean data, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, boolean hasNextPage);

    /**
     * 不需要加载
     */
    void onLoadEnd(boolean showToast);
}
