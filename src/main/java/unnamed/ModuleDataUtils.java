/*
 * Static helpers that turn server module lists into flat display rows. filterModuleLists prunes
 * items in place: it drops null entries, items without content and document ids in
 * ChannelFragmentFactory.idSet, and does the same for each item's related list.
 * buildModuleItemDataList flattens modules into header, item and footer rows, gives each module
 * one shared module id and sets statistic positions. buildItemDataList does the same for one
 * module's items, without a module header or footer. The to* methods unwrap a bean given directly
 * or wrapped in ItemData, and return null otherwise.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.bean.module_list.ModuleChannelItemBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.doc_detail.DocDividingLineBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModuleDataUtils {

    /**
     * Returns the bean itself, or the payload of an ItemData wrapper when that payload is a
     * ChannelItemBean; any other input gives null.
     */
    public static ChannelItemBean toChannelItemBean(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof ChannelItemBean) {
            return ((ChannelItemBean) data);
        }

        if (data instanceof ItemData) {
            Object attribute = ((ItemData) data).getData();
            if (attribute instanceof ChannelItemBean) {
                return ((ChannelItemBean) attribute);
            }
        }

        return null;
    }

    /**
     * 对模块list中的Item进行过滤
     *
     * @param moduleLists 模块list
     */
    public static void filterModuleLists(List<ModuleListBean> moduleLists) {
        // Works in place on the given lists; nothing is copied.
        if (moduleLists == null || moduleLists.isEmpty()) {
            return;
        }
        // 对返回的列表数据进行过滤
        for (ModuleListBean moduleListBean : moduleLists) {
            // Each module must be non-null here; only null item lists are skipped.
            List<ModuleChannelItemBean> items = moduleListBean.getItems();
            if (items == null) {
                continue;
            }
            Iterator<ModuleChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ModuleChannelItemBean next = iterator.next();
                if (next == null) {
                    iterator.remove();
                    continue;
                }
                ChannelItemBean itemBean = next.getContent();
                // 1、过滤无内容或被排除的item
                if (itemBean == null || ChannelFragmentFactory.idSet.contains(itemBean.getDocumentId())) {
                    iterator.remove();
                    continue;
                }
                // 2、对特定的字段进行赋值
                itemBean.copyAdsLink();
                // 3、检查并过滤rel或newsList中的数据
                filterRelatedItems(itemBean);
            }
        }
    }

    /**
     * 过滤相关新闻条目
     *
     * @param item 原始数据
     */
    private static void filterRelatedItems(ChannelItemBean item) {
        // newsList wins whenever it is non-empty; relation is used only when newsList is empty.
        // Both getters must return non-null lists, since isEmpty is called on them directly.
        if (item == null) {
            return;
        }
        List<ChannelItemBean> relatedList = null;
        if (!item.getNewsList().isEmpty()) {
            relatedList = item.getNewsList();
        } else if (!item.getRelation().isEmpty()) {
            relatedList = item.getRelation();
        }

        // relatedList stays null when both lists are empty.
        if (relatedList == null || relatedList.isEmpty()) {
            return;
        }

        Iterator<ChannelItemBean> itemRelation = relatedList.iterator();
        while (itemRelation.hasNext()) {
            ChannelItemBean next = itemRelation.next();
            // Entries are removed from the item's own related list, so the change is visible to
            // everyone holding the item.
            if (next == null || ChannelFragmentFactory.idSet.contains(next.getDocumentId())) {
                itemRelation.remove();
                continue;
            }
            next.copyAdsLink();
        }
    }

    /**
     * 将{@link ModuleListBean#getItems()}等数据封装为列表
     *
     * @param moduleListBean 数据
     * @param pageId         页码
     * @return List<ItemData>
     */
    public static List<ItemData> buildItemDataList(ModuleListBean moduleListBean, int pageId) {
        // Always returns a new list, empty for a null module or a module without items.
        List<ItemData> itemDatas = new ArrayList<>();
        if (moduleListBean == null) {
            return itemDatas;
        }

        List<ModuleChannelItemBean> items = moduleListBean.getItems();
        if (items == null || items.isEmpty()) {
            return itemDatas;
        }
        for (ModuleChannelItemBean data : items) {
            // Entries must be non-null; entries without content are skipped and produce no row.
            ChannelItemBean channelItemBean = data.getContent();
            if (channelItemBean == null) {
                continue;
            }

            ItemData itemData = new ItemData<>(channelItemBean);
            itemData.setItemHeaderData(data.getHeader());
            itemData.setItemFooters(data.getFooter());
            itemDatas.add(itemData);
        }
        // 重新设定统计用的位置参数
        ItemPositionUtil.setStatisticPositions(itemDatas, -1, pageId);

        return itemDatas;
    }

    /**
     * Last id issued by nextModuleId; it is shared by all callers and read and written only inside
     * that synchronized method.
     */
    private static long sLastModuleId;

    private static synchronized long nextModuleId() {
        long now = System.currentTimeMillis();
        // Ids strictly increase within the process even when the clock repeats or goes back: two
        // calls in millisecond 1000 give 1000 then 1001, and a later clock reading of 1001 gives
        // 1002.
        sLastModuleId = now > sLastModuleId ? now : sLastModuleId + 1;
        return sLastModuleId;
    }

    /**
     * 将模块分拆为{@link ItemData}
     *
     * @param moduleLists 模块列表
     * @param pageId      pageId
     * @return 合并结果
     */
    @NonNull
    public static List<ItemData> buildModuleItemDataList(List<ModuleListBean> moduleLists, int pageId) {
        // moduleLists and every module in it must be non-null, since size and getItems are called
        // without checks.
        List<ItemData> list = new ArrayList<>();
        ModuleListBean moduleListBean;
        for (int moduleIndex = 0; moduleIndex < moduleLists.size(); moduleIndex++) {
            moduleListBean = moduleLists.get(moduleIndex);
            List<ModuleChannelItemBean> items = moduleListBean.getItems();
            // A module without items adds no rows at all, not even a header or footer, and uses up
            // no id.
            if (items == null || items.isEmpty()) {
                continue;
            }
            // One distinct time-based id per module serves as the shared module id for its header,
            // items and footers.
            long timestamp = nextModuleId();
            // 新增模块头部数据
            HeaderBean moduleHeader = moduleListBean.getHeader();
            // Header rows are flagged as module headers and excluded from the count through
            // setCountInStaticRNum(false).
            if (moduleHeader != null) {
                int type = IconTypeResolver.resolveIconType(moduleHeader.getType());
                // 是否为支持的类型
                if (type != -1) {
                    moduleHeader.setItemAdapterType(type);
                    ItemData moduleHeaderItem = new ItemData(moduleHeader);
                    moduleHeaderItem.setIsModuleHeader(true);
                    moduleHeaderItem.setModuleId(timestamp);
                    moduleHeaderItem.setCountInStaticRNum(false);
                    list.add(moduleHeaderItem);
                }
            }
            List<ItemData> moduleItems = new ArrayList<>();
            // Looks at leading items only: it skips over "pass_through" items, rewrites the first
            // other item from "both_has_bold" to "bottom_has_bold", then stops. Example:
            // [pass_through, both_has_bold, x] changes the second item. i counts only processed
            // items, so once a null or contentless entry is skipped, childIndex runs ahead of i -
            // 1 and no further item is touched.
            boolean needSetChildLineType = true;
            int i = 0;
            for (int childIndex = 0; childIndex < items.size(); childIndex++) {
                ModuleChannelItemBean data = items.get(childIndex);
                if (data == null) {
                    continue;
                }
                ChannelItemBean channelItemBean = data.getContent();
                if (channelItemBean == null) {
                    continue;
                }

                ItemData itemData = new ItemData<>(channelItemBean);
                itemData.setModuleId(timestamp);
                itemData.setItemHeaderData(data.getHeader());
                itemData.setItemFooters(data.getFooter());

                if (needSetChildLineType) {
                    i++;
                    if (childIndex == (i - 1)) {
                        String lineType = channelItemBean.getLineViewType();
                        if (TextUtils.equals(lineType, "both_has_bold")) {
                            channelItemBean.setLineViewType("bottom_has_bold");
                            needSetChildLineType = false;
                        } else if (!TextUtils.equals(lineType, "pass_through")) {
                            needSetChildLineType = false;
                        }
                    }
                }
                moduleItems.add(itemData);
            }
            // 添加模块内数据条目
            // 重新设定统计用的位置参数
            ItemPositionUtil.setStatisticPositions(moduleItems, moduleIndex + pageId, 0);
            list.addAll(moduleItems);

            // Footer entries must be non-null; a footer whose type resolves to -1 is dropped, and
            // the others become footer rows that share the module id and are excluded from the
            // count.
            List<FooterBean> footerBeans = moduleListBean.getFooters();
            if (footerBeans != null && !footerBeans.isEmpty()) {
                for (FooterBean footerBean : footerBeans) {
                    int type = TextIndexResolver.resolveIndex(footerBean.getType());
                    // 是否为支持的类型
                    if (type != -1) {
                        footerBean.setItemAdapterType(type);
                        ItemData moduleFooterItem = new ItemData(footerBean);
                        moduleFooterItem.setIsModuleFooter(true);
                        moduleFooterItem.setModuleId(timestamp);
                        moduleFooterItem.setCountInStaticRNum(false);
                        list.add(moduleFooterItem);
                    }
                }
            }

        }
        return list;
    }

    /**
     * No explicit null check is needed, because instanceof is false for null, so null input
     * returns null.
     */
    public static CommentNewItemBean toCommentNewItemBean(Object data) {
        if (data instanceof CommentNewItemBean) {
            return (CommentNewItemBean) data;
        }

        if (data instanceof ItemData) {
            Object attribute = ((ItemData) data).getData();
            if (attribute instanceof CommentNewItemBean) {
                return (CommentNewItemBean) attribute;
            }
        }

        return null;
    }

    /**
     * Same unwrapping pattern as toCommentNewItemBean, for dividing-line beans.
     */
    public static DocDividingLineBean toDividingLineBean(Object data) {
        if (data instanceof DocDividingLineBean) {
            return (DocDividingLineBean) data;
        }

        if (data instanceof ItemData) {
            Object attribute = ((ItemData) data).getData();
            if (attribute instanceof DocDividingLineBean) {
                return (DocDividingLineBean) attribute;
            }
        }

        return null;
    }
}
