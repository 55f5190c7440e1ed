/*
 * Loads the next page of a list for pull-up. load appends a page parameter to the configured URL,
 * queues a bean task, and passes the parsed CustomListRootBean to the callback together with a
 * flag from hasNextPage. The page counter starts at 2 when maxPages is positive and at 1
 * otherwise, and it advances on every completed response, even one with no result. A missing
 * config or URL ends loading with a toast flag of true; a failed request or null result ends it
 * with false.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;

public class ListPullUpLoader extends PullUpLoader {

    /**
     * totalPage
     */
    private int maxPages;
    /**
     * 当前请求的页码
     */
    private int page;

    public ListPullUpLoader(ListConfigBean.ListConfigBaseBean.PullUpBean pullUp, PullUpCallback callback, int maxPages) {
        super(pullUp, callback);
        this.maxPages = maxPages;
        //-1是没有上限的，其他值就是接口请求上限
        if (maxPages > 0) {
            page = 2;
        } else {
            page = 1;
        }
    }

    @Override
    public void load() {
        if (pullUp == null || callback == null) {
            if (callback != null) {
                callback.onLoadEnd(true);
            }
            return;
        }

        final String url = pullUp.getUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onLoadEnd(true);
            return;
        }

        String dealUrl = buildPageUrl(url, page);

        BeanLoadTask task = new BeanLoadTask(UrlBuilder.build(dealUrl), new BeanLoadListener<CustomListRootBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, CustomListRootBean> task) {

            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, CustomListRootBean> task) {
                // With maxPages 3, the first load requests page 2. page then becomes 3 and
                // hasNextPage(2) is false; after page 3 the check is hasNextPage(3), which is
                // true.
                page += 1;
                if (task == null || task.getResult() == null) {
                    loadFail(task);
                } else {
                    callback.onLoadSuccess(task.getResult(), pullUp, hasNextPage(page - 1));
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CustomListRootBean> task) {
                callback.onLoadEnd(false);
            }
        }, CustomListRootBean.class, ResponseParsers.createCustomListRootParser(), false, 257);

        IfengNewsApp.getBeanLoader().addTask(task);
    }

    /**
     * True only when pages are capped and the page just loaded is at or past the cap. With
     * maxPages -1 it is always false.
     */
    private boolean hasNextPage(int currentPage) {
        return this.maxPages > 0 && currentPage >= maxPages;
    }

    /**
     * For example, "a/list" and "a/list?" both become "a/list?page=2", and "a/list?x=1" becomes
     * "a/list?x=1&page=2". An existing page parameter is not removed.
     */
    private String buildPageUrl(@NonNull String url, int page) {
        final String pageParam = "page=" + page;
        // 1、url 不包含 '?'：在’url‘后面拼接?page=‘page’
        // 2、包含‘?’：不是以’？‘结尾：在’url‘后面拼接&page=‘page’
        // 3、包含‘?’：是以’？‘结尾：在’url‘后面拼接page=‘page’
        String newUrl;
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                newUrl = url + pageParam;
            } else {
                newUrl = url + "&" + pageParam;
            }
        } else {
            newUrl = url + "?" + pageParam;
        }

        return newUrl;
    }
}
