/*
 * Base of the pull-up loaders: holds the pull-up config and callback that each subclass reads in
 * load to fetch one page per call.
 */
package unnamed;

import com.tortemex.news2.bean.module_list.ListConfigBean;

public abstract class PullUpLoader {
    protected ListConfigBean.ListConfigBaseBean.PullUpBean pullUp;
    protected PullUpCallback callback;

    public PullUpLoader(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, PullUpCallback callback) {
        this.pullUp = pullUp;
        this.callback = callback;
    }

    public abstract void load();
}
