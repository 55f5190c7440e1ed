/*
 * Picks a pull-up loader from the config's block name. "comments" gives a comment loader, while
 * "chlist" and "lists" give a paged list loader capped by totalPage. A null argument, an empty
 * block or any other name returns null, so callers must check the result before calling load.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.module_list.ListConfigBean;

public class PullUpLoaderFactory {


    public PullUpLoader createLoader(ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, PullUpCallback callback, int totalPage) {
        PullUpLoader loader = null;
        if (pullUpBean == null || callback == null) {
            return loader;
        }
        String block = pullUpBean.getBlock();
        if (TextUtils.isEmpty(block)) {
            return loader;
        }
        switch (block) {
            case "comments":
                loader = new CommentsPullUpLoader(pullUpBean, callback);
                break;
            case "chlist":
            case "lists":
                loader = new ListPullUpLoader(pullUpBean, callback, totalPage);
                break;
            default:
        }
        return loader;
    }
}
