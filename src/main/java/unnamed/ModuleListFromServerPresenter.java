/*
 * Server-backed presenter: loadData fetches the first list, onPullDown fetches a paged refresh,
 * and onPullUp delegates to a lazily created PullUpLoader that reports back through the
 * PullUpCallback methods. In each request, postExecut hands the parsed CustomListRootBean to
 * handleLoadResult. That method filters and merges the modules into the inherited items list and
 * may set the task result to null, and loadComplete treats a null result as a failure. Shared
 * state is the page counter, the pull-up loader and the inherited items list used for duplicate
 * checks across loads. Callbacks check hasView before touching the view.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.jaltavia.loader.Request;

import java.util.ArrayList;
import java.util.List;

public class ModuleListFromServerPresenter extends BaseModuleListPresenter implements PullUpCallback {

    /**
     * Null until the first onPullUp, and set back to null after a successful pull-down so that the
     * next pull-up creates a new loader.
     */
    private PullUpLoader pullUpLoader;
    /**
     * Page number appended to pull-down URLs; it starts at 1 and advances on each pull-down
     * completion while a view is attached.
     */
    private int page = 1;

    public ModuleListFromServerPresenter(ListLoadCallback view) {
        super(view);
    }

    @Override
    public void loadData(String url) {
        // An empty URL ends the refresh at once and sends no request.
        if (TextUtils.isEmpty(url)) {
            if (hasView()) {
                view.onRefreshEnd();
            }
            return;
        }
        BeanLoadTask task = new BeanLoadTask<>(url,
                new BeanLoadListener<CustomListRootBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        handleLoadResult(task);
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        if (!hasView()) {
                            return;
                        }
                        if (task == null || task.getResult() == null) {
                            loadFail(task);
                            return;
                        }
                        CustomListRootBean rootBean = task.getResult();
                        // An empty or offline response asks the view to reset instead of
                        // delivering data.
                        if (isEmptyOrOffline(rootBean)) {
                            view.onResetRequested();
                            return;
                        }
                        // Comment info is attached before the view receives the data, so the
                        // pull-up config already carries the comment doc id.
                        attachComments(rootBean.getServerData());
                        view.onDataLoaded(rootBean);
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        if (hasView()) {
                            view.onRefreshEnd();
                        }
                    }
                }, CustomListRootBean.class, ResponseParsers.createCustomListRootParser(), false,
                257).setPriority(Request.Priority.HIGH);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    @Override
    public void onPullDown(ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean, final int pageId) {
        // A missing config or empty URL reports an error without sending a request.
        if (pullDownBean == null) {
            if (hasView()) {
                view.onLoadError();
            }
            return;
        }

        String url = pullDownBean.getUrl();

        if (TextUtils.isEmpty(url)) {
            if (hasView()) {
                view.onLoadError();
            }
            return;
        }

        // A positive pageId restarts paging at 1; otherwise paging continues, so after two earlier
        // pull-downs the URL gets page=3.
        if (pageId > 0) {
            page = 1;
        }

        // 构建包含分页的URL
        url = appendPageParam(url, page);

        // 重置被过滤ITEM数据
        items.clear();

        BeanLoadTask task =
                new BeanLoadTask<>(UrlBuilder.buildUrl(url), new BeanLoadListener<CustomListRootBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        handleLoadResult(task);
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        if (!hasView()) {
                            return;
                        }
                        // The page advances before the result is checked, so it also advances when
                        // the result is missing and loadFail is called.
                        page++;
                        if (task == null || task.getResult() == null ||
                                task.getResult().getServerData() == null) {
                            loadFail(task);
                            return;
                        }
                        // The old pull-up loader is dropped, so the next onPullUp builds a new one
                        // from the current config.
                        pullUpLoader = null;
                        // For a positive pageId this undoes the increment above, so page stays 1
                        // after each such refresh.
                        if (pageId > 0) {
                            page = 1;
                        }
                        view.onPullDown(task.getResult(), pullDownBean);
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, CustomListRootBean> task) {
                        if (hasView()) {
                            view.onLoadError();
                        }
                    }
                }, CustomListRootBean.class, ResponseParsers.createCustomListRootParser(), false,
                        257).setPriority(Request.Priority.HIGH);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    @Override
    public void onPullUp(ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, final int pageId) {
        // 懒加载
        if (pullUpLoader == null) {
            // Created once from the first pullUpBean and pageId; later calls reuse it, whatever
            // bean they pass, until a successful pull-down clears it. If the factory returns null,
            // the call does nothing.
            pullUpLoader = new PullUpLoaderFactory().createLoader(pullUpBean, this, pageId);
        }

        if (pullUpLoader == null) {
            return;
        }
        pullUpLoader.load();
    }

    public void resetPullUp() {
        // Only a comments loader has its page reset; other loaders are left unchanged.
        if (pullUpLoader != null && pullUpLoader instanceof CommentsPullUpLoader) {
            // 重置评论列表页码
            ((CommentsPullUpLoader) pullUpLoader).resetPage();
        }
    }

    /**
     * 当请求列表时，若指定了查询评论列表时，
     * 把评论的docUrl赋值给PullUpBean的commentsDocId
     *
     * @param model 模块model
     */
    private void attachComments(CustomListDataBean model) {
        if (model == null) {
            return;
        }
        ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean = ModuleListPageUtil.getPullUpBean(model);
        if (pullUpBean == null) {
            return;
        }

        // For the "comments" block the comments doc url is copied into the pull-up config; without
        // a doc url the block is cleared to null.
        if (TextUtils.equals(pullUpBean.getBlock(), "comments")) {
            CommentsBean commentsBean = model.getComments();
            if (commentsBean != null && !TextUtils.isEmpty(commentsBean.getDocUrl())) {
                pullUpBean.setCommentsDocId(commentsBean.getDocUrl());
            } else {
                // 无评论数据时重置掉block
                pullUpBean.setBlock(null);
            }
        }
    }

    private void handleLoadResult(BeanLoadTask<?, ?, CustomListRootBean> task) {
        // 未关联View时不进行数据结果处理
        if (!hasView()) {
            return;
        }
        // The result is left null, so loadComplete routes this to loadFail.
        if (task == null || task.getResult() == null) {
            AppLogger.verbose("ModuleListFromServerPresenter", "load fail, context or result is null.");
            return;
        }
        CustomListRootBean rootBean = task.getResult();
        CustomListDataBean model = rootBean.getServerData();
        if (model == null) {
            // Clearing the result makes loadComplete report a failure instead of passing on a
            // response without server data.
            task.setResult((CustomListRootBean) null);
            AppLogger.verbose("ModuleListFromServerPresenter", "load fail, serverData is null.");
            return;
        }
        // 如果列表数据为空则认为请求结果为空
        List<ModuleListBean> moduleLists = model.getLists();
        // Falls back to chlist and wraps it in a one-element list so the same filter and merge
        // apply. The result is cleared only when chlist exists and ends up with no items; a null
        // chlist leaves the result unchanged.
        if (moduleLists == null || moduleLists.isEmpty()) {
            ModuleListBean moduleListBean = model.getChlist();
            if (moduleListBean != null) {
                List<ModuleListBean> newsLists = new ArrayList<>();
                newsLists.add(moduleListBean);
                // 对返回数据记性过滤
                ModuleDataUtils.filterModuleLists(newsLists);
                // 对数据做合并操作
                mergeModuleLists(newsLists);
                // 如果过滤后的条目列表为空
                if (moduleListBean.getItems() == null ||
                        moduleListBean.getItems().isEmpty()) {
                    task.setResult((CustomListRootBean) null);
                }
            }
            return;
        }

        // 对返回数据记性过滤
        ModuleDataUtils.filterModuleLists(moduleLists);
        // 对数据做合并操作
        mergeModuleLists(moduleLists);

        // mergeModuleLists removes modules emptied by filtering only when items already held data.
        // With an empty items list, no module is removed, so the result is kept even if every
        // module lost all its items.
        if (moduleLists.isEmpty()) {
            task.setResult((CustomListRootBean) null);
        }
    }

    /**
     * 构建指定页码的URL结构
     *
     * @param url    URL
     * @param pageId PageID
     * @return url
     */
    private String appendPageParam(@NonNull String url, int pageId) {
        // Examples with page 2: "a?" becomes "a?page=2", "a?x=1" becomes "a?x=1&page=2", and "a"
        // becomes "a?page=2". An existing page parameter is not replaced.
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                url += "page=" + pageId;
            } else {
                url += "&page=" + pageId;
            }
        } else {
            url += "?page=" + pageId;
        }
        return url;
    }

    @Override
    public void onLoadEnd(boolean success) {
        if (hasView()) {
            view.onLoadFinished(success);
        }
    }

    @Override
    public void onLoadSuccess(@NonNull CustomListRootBean rootBean, @NonNull ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, boolean success) {
        if (hasView()) {
            CustomListDataBean serverData = rootBean.getServerData();
            if (checkBlockData(serverData, pullUpBean.getBlock())) {
                view.onPullUp(rootBean, pullUpBean, success);
            } else {
                view.onLoadFinished(success);
            }
        }
    }

    /**
     * Returns false for missing data or an empty block. For "lists" it filters and merges, and
     * returns false when every module was removed. For "chlist" it returns false when no items
     * remain after filtering. Any other block, such as "comments", or a null or empty lists,
     * returns true with no filtering.
     */
    private boolean checkBlockData(CustomListDataBean serverData, String block) {
        if (serverData == null || TextUtils.isEmpty(block)) {
            return false;
        }
        if (TextUtils.equals(block, "lists")) {
            List<ModuleListBean> moduleLists = serverData.getLists();
            if (moduleLists != null && !moduleLists.isEmpty()) {
                // 对返回数据记性过滤
                ModuleDataUtils.filterModuleLists(moduleLists);
                // 对数据做合并操作
                mergeModuleLists(moduleLists);
                if (moduleLists.isEmpty()) {
                    return false;
                }
            }
        } else if (TextUtils.equals(block, "chlist")) {
            ModuleListBean moduleListBean = serverData.getChlist();
            if (moduleListBean != null) {
                List<ModuleListBean> newsLists = new ArrayList<>();
                newsLists.add(moduleListBean);
                // 对返回数据记性过滤
                ModuleDataUtils.filterModuleLists(newsLists);
                // 对数据做合并操作
                mergeModuleLists(newsLists);
                if (moduleListBean.getItems() == null ||
                        moduleListBean.getItems().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
}
