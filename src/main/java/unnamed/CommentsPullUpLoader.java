/*
 * Loads further pages of comments for a list page. Each load builds a hot or time-sorted comment
 * URL from the doc id and the current page, queues a bean task, and wraps a non-empty result in a
 * CustomListRootBean for the pull-up callback. pageNum moves forward only after a page comes back
 * with comments, and resetPage puts it back to 2. Missing config, an empty doc id or URL, a null
 * result and an empty page all end loading with onLoadEnd(true).
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.util.ArrayList;

public class CommentsPullUpLoader extends PullUpLoader {
    /**
     * The next comment page to request; requests begin at page 2.
     */
    private int pageNum = 2;

    public CommentsPullUpLoader(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, PullUpCallback callback) {
        super(pullUp, callback);
    }

    public void resetPage() {
        pageNum = 2;
    }

    @Override
    public void load() {
        if (pullUp == null || callback == null) {
            if (callback != null) {
                callback.onLoadEnd(true);
            }
            return;
        }

        // 预请求先走精彩评论。 再根据参数。动态转换url
        String docId = pullUp.getCommentsDocId();
        if (TextUtils.isEmpty(docId)) {
            callback.onLoadEnd(true);
            return;
        }
        // The hot-comment URL is built first and replaced by the time-sorted one when the config
        // asks for time order, so both use the same doc id and page.
        String url = CommentListHelper.getHotCommentListUrl(docId, pageNum);
        boolean isSortByTime = pullUp.getIsSortByTime();
        if (isSortByTime) {
            // 按时间返回
            url = CommentListHelper.getTimeCommentListUrl(docId, pageNum);
        }

        if (TextUtils.isEmpty(url)) {
            callback.onLoadEnd(true);
            return;
        }

        BeanLoadTask task = new BeanLoadTask(url, new BeanLoadListener<CommentsBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, CommentsBean> task) {

            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, CommentsBean> task) {
                if (task.getResult() == null) {
                    loadFail(task);
                } else {
                    ArrayList<CommentNewItemBean> comments = task.getResult().getComments();
                    // A missing or empty comment list is read as the end, and pageNum is left
                    // unchanged.
                    boolean hasNext = comments != null && !comments.isEmpty();
                    if (hasNext) {

                        // The page is advanced before the callback, so a new load started from
                        // onLoadSuccess asks for the following page.
                        pageNum = pageNum + 1;

                        //包装成CustomListRootBean
                        CustomListRootBean resultRootBean = new CustomListRootBean();
                        CustomListDataBean dataBean = new CustomListDataBean();
                        dataBean.setComments(task.getResult());
                        resultRootBean.setData(dataBean);
                        // The flag passed here is always false. The end is only detected when a
                        // later load returns no comments.
                        callback.onLoadSuccess(resultRootBean, pullUp, false);
                    } else {
                        callback.onLoadEnd(true);
                    }
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CommentsBean> task) {
                callback.onLoadEnd(true);
            }
        }, CommentsBean.class, new ResponseParsers.CommentsParser(), 257);

        IfengNewsApp.getBeanLoader().addTask(task);
    }
}
