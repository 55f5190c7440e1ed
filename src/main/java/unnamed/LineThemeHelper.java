/*
 * Assigns a bottom divider theme to each item of a feed list, working forward from a start index
 * held in a ValueHolder. For each item it first sets the item's own bottom style from its line
 * type. It then revises the bottom style of the item above, or of the one two above when the item
 * above is pass-through, according to the current item's type. When the holder is enabled, the
 * last item's bottom line is forced to none. A legacy path does the same for wrapped
 * BaseChannelItem2 entries and also uses their expanded and selected flags to mark hidden or bold
 * dividers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

public class LineThemeHelper {

    /**
     * 应用新的线条样式
     *
     * @param list        条目列表
     * @param placeHolder 起始位置及末项是否隐藏底线的配置
     */
    public static List<? extends ItemData> applyLineThemes(List<? extends ItemData> list, ValueHolder placeHolder) {
        // The same list is returned, themed in place. A null holder is replaced with one holding
        // 0, so theming starts at the top.
        if (list == null) return null;
        if (placeHolder == null) placeHolder = new ValueHolder(0);

        // A negative start is clamped to 0, and a start at or past the end leaves the list
        // untouched. Example: value 3 on a five-item list themes items 3 and 4, and item 3 also
        // revises item 2's bottom style, or item 1's if item 2 is pass-through.
        int idIndex = placeHolder.getValue();
        if (idIndex < 0) {
            idIndex = 0;
        }
        int total = list.size();
        if (idIndex >= total) return list;
        for (int i = idIndex; i < total; i++) {
            ItemData listData = list.get(i);
            if (listData == null) continue;
            // The first item has no neighbours, so only its own theme is set.
            if (i == 0) {
                applyLineTheme(null, null, listData, placeHolder);
            } else {
                ItemData prevData;
                // The item two places back matters only when the item directly above is
                // pass-through.
                if (i - 2 >= 0) {
                    prevData = list.get(i - 2);
                } else prevData = null;

                // If the item above is null, applyLineTheme skips all neighbour adjustment and
                // sets only this item's own theme.
                ItemData currData = list.get(i - 1);

                applyLineTheme(prevData, currData, listData, placeHolder);
            }

            // This runs after applyLineTheme, so the forced none overrides whatever style the last
            // item just received.
            if (i == total - 1 && placeHolder.isEnabled()) {
                listData.getBottomLineTheme().setBottomLineStyle("none");
            }
        }
        return list;
    }

    /**
     * 应用线条样式（旧版条目）
     *
     * @param list        旧版条目列表
     * @param placeHolder 起始位置及末项是否隐藏底线的配置
     */
    @Deprecated
    public static List<BaseChannelItem2> applyLegacyLineThemes(List<BaseChannelItem2> list, ValueHolder placeHolder) {
        if (list == null) return null;
        if (placeHolder == null) placeHolder = new ValueHolder(0);

        int idIndex = placeHolder.getValue();
        if (idIndex < 0) {
            idIndex = 0;
        }
        int total = list.size();
        if (idIndex >= total) return list;
        for (int i = idIndex; i < total; i++) {
            BaseChannelItem2 baseItem = list.get(i);

            if (i == 0) {
                // When toChannelItemBean returns null, the entry gets no theme at all.
                ChannelItemBean currItem = ModuleDataUtils.toChannelItemBean(baseItem.getData());
                if (currItem != null) {
                    applyLineTheme(null, null, currItem, placeHolder);
                }
            } else {
                ChannelItemBean prevItem;
                if (i - 2 >= 0) {
                    BaseChannelItem2 prevData = list.get(i - 2);
                    if (prevData != null) {
                        prevItem = ModuleDataUtils.toChannelItemBean(prevData.getData());
                    } else {
                        prevItem = null;
                    }
                } else prevItem = null;

                BaseChannelItem2 lastBaseItem = list.get(i - 1);

                ChannelItemBean currItem = ModuleDataUtils.toChannelItemBean(baseItem.getData());
                ChannelItemBean lastItem = ModuleDataUtils.toChannelItemBean(lastBaseItem.getData());

                // The current item is first themed alone and then, unless dismissible, themed
                // again with its neighbours below. The first call makes sure a dismissible item
                // still has its own theme.
                if (currItem != null) {
                    applyLineTheme(null, null, currItem, placeHolder);
                }

                // A dismissible item never adjusts its neighbours. Instead the item above is
                // marked hidden and its bottom style forced to none.
                if (baseItem.isDismissible()) {// 隐藏上一项的底线
                    hideBottomLine(lastBaseItem);
                } else {
                    if (currItem != null) {
                        if (lastItem != null) {
                            // Neighbour adjustment needs beans for both this entry and the one
                            // above, while prevItem may still be null.
                            applyLineTheme(prevItem, lastItem, currItem, placeHolder);
                        }
                    } else {
                        // When this entry has no channel bean but the one above has a bold bottom
                        // line, this entry is flagged bold through its selected flag instead.
                        if (lastItem != null && TextUtils.equals(lastItem.getBottomLineTheme().getBottomLineStyle(), "bold")) {
                            setBottomBoldFlag(baseItem);
                        }
                    }
                }
            }

            if (i == total - 1 && placeHolder.isEnabled()) {
                // Hiding the last entry goes through hideBottomLine, so it sets the expanded flag
                // as well as the style.
                hideBottomLine(baseItem);
            }
        }
        return list;
    }

    /**
     * 隐藏item底线
     */
    @Deprecated
    private static void hideBottomLine(@NonNull BaseChannelItem2 item) {
        // The expanded flag doubles as the hidden-divider marker. The bean's bottom style is set
        // to none as well when a bean exists.
        item.setExpanded(true);// 设为true来标识隐藏
        ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(item.getData());
        if (bean != null) {
            bean.getBottomLineTheme().setBottomLineStyle("none");
        }
    }

    /**
     * 设置item的底部分隔线加粗
     */
    @Deprecated
    private static void setBottomBoldFlag(@NonNull BaseChannelItem2 item) {
        item.setSelected(true);// 设为true来标识底线加粗
    }

    /**
     * A fresh theme object replaces the current item's theme on every call, before the neighbours
     * are revised. When the legacy path calls this twice for one item, only the second result
     * stays on it.
     */
    private static void applyLineTheme(@Nullable ItemData prevData, ItemData lastData, ItemData currData, @NonNull ValueHolder placeHolder) {
        if (currData == null) return;

        // Example: line type BOTTOM_HAS_BOLD maps to a bold bottom line, an unrecognised type maps
        // to thin, and a null or empty type gives a null style.
        String currType = getLineStyleType(currData);
        String currStyle = mapToLineStyle(currType);

        ItemLineTheme currTheme = new ItemLineTheme(currStyle);
        currTheme.setColorType(ThemeUtil2.getThemeType(currData));
        currData.setBottomLineTheme(currTheme);

        if (lastData != null) {
            String lastType = getLineStyleType(lastData);
            // This relies on the item above already carrying a bottom theme. Its own style is
            // revised by the current item's type. Example: above is thin and current is
            // BOTH_HAS_BOLD, so above becomes bold; with BOTH_HAS_NO_LINE a thin style becomes
            // none, but bold stays bold.
            String lastStyle = resolveNeighborStyle(lastData.getBottomLineTheme().getBottomLineStyle(), currType);

            // A pass-through item gets none from mapToLineStyle, so the divider the current item
            // touches is the bottom line of the item two above. The pass-through's own style is
            // left as it is.
            if (TextUtils.equals(lastType, LineStyleMapper.THROUGH)) {// 上一项为透传时
                // 将last的last的线条样式进行调整
                if (prevData != null) {
                    String prevStyle = resolveNeighborStyle(prevData.getBottomLineTheme().getBottomLineStyle(), currType);
                    prevData.getBottomLineTheme().setBottomLineStyle(prevStyle);
                }
            } else {
                lastData.getBottomLineTheme().setBottomLineStyle(lastStyle);
            }

            // The check uses the neighbour's style after revision, so a neighbour that became bold
            // only through resolveNeighborStyle also takes the current item's colour type.
            ItemData lineData = TextUtils.equals(lastType, LineStyleMapper.THROUGH) ? prevData : lastData;
            if (lineData != null && TextUtils.equals(currStyle, "bold")
                    && TextUtils.equals(lineData.getBottomLineTheme().getBottomLineStyle(), "bold")) {// 两个加粗线条使用同一种颜色
                lineData.getBottomLineTheme().setColorType(currTheme.getColorType());
            }
        }
    }

    /**
     * A bean's explicit style line value ("thick", "thin" or "hide") overrides the item's line
     * view type. Any other value, or no bean, keeps the view type.
     */
    private static String getLineStyleType(ItemData data) {
        if (data == null) return null;

        String lineType = data.getLineViewType();
        ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(data);
        if (bean != null) {
            ChannelStyle style = bean.getStyle();
            if (style != null) {
                String viewStyle = style.getLine();
                if (LineStyleMapper.lineStyles.contains(viewStyle)) {
                    lineType = viewStyle;
                }
            }
        }
        return lineType;
    }

    /**
     * 将线条类型映射为底线样式
     */
    private static String mapToLineStyle(String lineType) {
        // Every non-empty type yields bold, none or thin. Anything unrecognised falls to thin,
        // including TOP_NONE_BOTTOM_THIN and TOP_BOLD_BOTTOM_THIN.
        if (TextUtils.isEmpty(lineType)) return null;

        String bottomLineTheme;
        if (TextUtils.equals(lineType, LineStyleMapper.BOTTOM_HAS_BOLD)
                || TextUtils.equals(lineType, LineStyleMapper.BOTH_HAS_BOLD)
                || TextUtils.equals(lineType, "bold")
                || TextUtils.equals(lineType, "thick")) {
            bottomLineTheme = "bold";
        } else if (TextUtils.equals(lineType, LineStyleMapper.BOTTOM_HAS_NO_LINE)
                || TextUtils.equals(lineType, LineStyleMapper.TOP_HAS_BOLD)
                || TextUtils.equals(lineType, LineStyleMapper.BOTH_HAS_NO_LINE)
                || TextUtils.equals(lineType, "hide")) {
            bottomLineTheme = "none";
        } else if (TextUtils.equals(lineType, "thin")) {
            bottomLineTheme = "thin";
        } else if (TextUtils.equals(lineType, LineStyleMapper.THROUGH)) {
            bottomLineTheme = "none";
        } else {
            bottomLineTheme = "thin";
        }

        return bottomLineTheme;
    }

    /**
     * 处理相邻两个ItemData的线条样式
     */
    private static String resolveNeighborStyle(String currentStyle, String buddyLineType) {
        // The neighbour's type decides the result. BOTH_HAS_BOLD, TOP_BOLD_BOTTOM_THIN and
        // TOP_HAS_BOLD force bold. The plain "bold" type forces none. Any other type, or an empty
        // one, keeps the current style.
        String nextStyle = currentStyle;
        if (TextUtils.isEmpty(buddyLineType)) {
            return nextStyle;
        }

        if (TextUtils.equals(buddyLineType, LineStyleMapper.BOTH_HAS_BOLD)
                || TextUtils.equals(buddyLineType, LineStyleMapper.TOP_BOLD_BOTTOM_THIN)
                || TextUtils.equals(buddyLineType, LineStyleMapper.TOP_HAS_BOLD)) {
            nextStyle = "bold";
        } else if (TextUtils.equals(buddyLineType, LineStyleMapper.BOTH_HAS_NO_LINE)
                || TextUtils.equals(buddyLineType, LineStyleMapper.TOP_NONE_BOTTOM_THIN)) {
            // Example: a thin current style with neighbour TOP_NONE_BOTTOM_THIN gives none, while
            // a bold current style stays bold.
            if (!TextUtils.equals(currentStyle, "bold")) {// 加粗线保持不变
                nextStyle = "none";
            }
        } else if (TextUtils.equals(buddyLineType, "bold")) {
            nextStyle = "none";
        }

        return nextStyle;
    }

    public static String getLineStyleForItem(ItemData item) {
        // Because the current style passed in is null, the result is null unless the item's type
        // forces a style. The three bold-forcing types give bold, and the two no-line types and
        // the plain "bold" type give none.
        return resolveNeighborStyle(null, getLineStyleType(item));
    }
}
