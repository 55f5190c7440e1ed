/*
 * Keeps a list-loading view callback and a running list of items already taken from responses,
 * which subclasses use when they load, refresh and page data. getAllItems rebuilds that list from
 * one response. mergeModuleLists filters incoming modules against the list and appends whatever
 * survives: it drops null entries, items without content and items whose document id is already
 * present (adverts excepted), then removes modules left empty. detachView clears the callback, and
 * hasView lets callers skip work once it is gone.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.module_list.ChInfoBean;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ModuleChannelItemBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseModuleListPresenter {

    /**
     * Reference set for duplicate checks. getAllItems and subclass refreshes clear it, and
     * mergeModuleLists appends to it; getAllItems returns this same instance, so callers hold a
     * list that later calls change.
     */
    List<ModuleChannelItemBean> items;
    /**
     * Becomes null after detachView, so check hasView before each use.
     */
    ListLoadCallback view;

    BaseModuleListPresenter(ListLoadCallback view) {
        this.view = view;
        items = new ArrayList<>();
    }

    /**
     * 加载数据
     *
     * @param url 请求URL
     */
    public abstract void loadData(String url);

    /**
     * 下拉刷新
     *
     * @param pullDownBean 下拉刷新配置
     * @param pageId       pageId
     */
    public abstract void onPullDown(ListConfigBean.ListConfigBaseBean.PullDownBean pullDownBean, int pageId);

    /**
     * 上拉加载
     *
     * @param pullUpBean 上拉加载配置
     * @param pageId     pageId
     */
    public abstract void onPullUp(ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean, int pageId);

    /**
     * True when serverData or config is missing, or when channel info reports offline as "-1". A
     * missing chInfo alone is not treated as offline: config present with chInfo null gives false.
     */
    boolean isEmptyOrOffline(CustomListRootBean rootData) {
        final CustomListDataBean model = rootData.getServerData();
        if (model == null) {
            return true;
        }
        ListConfigBean config = model.getConfig();
        if (config == null) {
            return true;
        }
        ChInfoBean chInfo = config.getChInfo();
        return chInfo != null && TextUtils.equals("-1", chInfo.getOffline());
    }

    boolean hasView() {
        return view != null;
    }

    /**
     * 解除与View的关联
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * 获取全部的数据
     *
     * @param model 数据对象
     * @return 数据条目
     */
    public List<ModuleChannelItemBean> getAllItems(CustomListDataBean model) {
        // Clearing first makes the result reflect only this model; the returned list is the shared
        // field itself.
        items.clear();
        List<ModuleListBean> moduleLists = model.getLists();
        if (moduleLists != null && !moduleLists.isEmpty()) {
            // 根据返回数据类型进行相应的数据填充
            for (ModuleListBean moduleListBean : moduleLists) {
                if (moduleListBean == null || moduleListBean.getItems() == null) {
                    continue;
                }
                items.addAll(moduleListBean.getItems());
            }
        } else {
            // chlist is used only when lists is null or empty; if lists holds only null modules,
            // chlist is ignored and the result is empty.
            ModuleListBean moduleListBean = model.getChlist();
            if (moduleListBean != null && moduleListBean.getItems() != null) {
                items.addAll(moduleListBean.getItems());
            }
        }
        return items;
    }

    /**
     * Changes the passed list and each module's item list in place, removing entries from both.
     */
    void mergeModuleLists(List<ModuleListBean> moduleLists) {
        if (moduleLists == null || moduleLists.isEmpty()) {
            return;
        }
        // With no earlier items there is nothing to compare against, so no filtering runs: null
        // modules and modules with empty item lists stay, and the loop below skips the null ones.
        if (!items.isEmpty()) {
            Iterator<ModuleListBean> moduleIterator = moduleLists.iterator();
            while (moduleIterator.hasNext()) {
                ModuleListBean moduleListBean = moduleIterator.next();
                if (moduleListBean == null) {
                    moduleIterator.remove();
                    continue;
                }
                List<ModuleChannelItemBean> itemsInListBean = moduleListBean.getItems();
                // removeFilteredItems prunes the module's items in place and reports true once
                // none remain, so the emptied module is dropped from the batch.
                if (removeFilteredItems(itemsInListBean)) {
                    moduleIterator.remove();
                }
            }
        }
        // Items are appended only here, after filtering, so items within one batch are never
        // compared with each other.
        for (ModuleListBean moduleListBean : moduleLists) {
            if (moduleListBean == null || moduleListBean.getItems() == null) {
                continue;
            }
            items.addAll(moduleListBean.getItems());
        }
    }

    /**
     * Also returns true for a null or empty list, so modules without items are removed.
     */
    private boolean removeFilteredItems(List<ModuleChannelItemBean> moduleChannelItemListBeen) {
        // 如果为空也移除
        if (moduleChannelItemListBeen == null || moduleChannelItemListBeen.isEmpty()) {
            return true;
        }
        Iterator<ModuleChannelItemBean> channelItemBeanIterator = moduleChannelItemListBeen.iterator();
        while (channelItemBeanIterator.hasNext()) {
            ModuleChannelItemBean moduleChannelItemBean = channelItemBeanIterator.next();
            if (moduleChannelItemBean == null) {
                channelItemBeanIterator.remove();
                continue;
            }
            ChannelItemBean channelItemBean = moduleChannelItemBean.getContent();
            if (channelItemBean == null) {
                channelItemBeanIterator.remove();
                continue;
            }
            if (isDuplicateItem(channelItemBean)) {
                channelItemBeanIterator.remove();
            }
        }
        // Example: [null, A new, B already present] loses null and B, leaves [A] and returns
        // false.
        return moduleChannelItemListBeen.isEmpty();
    }

    /**
     * Adverts never count as duplicates. The check is a linear scan of items per call, and
     * TextUtils.equals treats two null document ids as equal.
     */
    private boolean isDuplicateItem(@NonNull ChannelItemBean item) {
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
            return false;
        }
        for (ModuleChannelItemBean channelItem : items) {
            if (channelItem == null) {
                continue;
            }
            ChannelItemBean content = channelItem.getContent();
            if (content == null) {
                continue;
            }
            if (TextUtils.equals(content.getDocumentId(), item.getDocumentId())) {
                return true;
            }
        }
        return false;
    }
}
