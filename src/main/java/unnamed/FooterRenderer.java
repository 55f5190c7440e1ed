/*
 * Turns the footer list of an ItemData into views stacked in a LinearLayout, with one FooterItem
 * per recognised footer type, and registers each attached item with the CompositeListener.
 * render() walks the footers in order and skips null entries and blank types. It decides each
 * footer's bottom margin by looking at the footer after it. A rendered flag makes render() do its
 * work at most once per renderer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

public class FooterRenderer {

    private LinearLayout container;
    private Context context;
    private Object item;
    private List<FooterBean> footers;
    private boolean rendered = false;
    private ChannelItemContext itemData;
    private CompositeListener listeners;

    /**
     * container must be non-null because getContext() is called on it. footers is read only when
     * the item data is an ItemData; otherwise it stays null and render() does nothing. A null
     * itemData leaves every field unset.
     */
    public FooterRenderer(@NonNull LinearLayout container, ChannelItemContext itemData, CompositeListener listeners) {
        if (itemData == null) {
            return;
        }
        this.itemData = itemData;
        this.container = container;
        this.item = itemData.data;
        this.context = container.getContext();
        if (item instanceof ItemData) {
            footers = ((ItemData) item).getItemFooters();
        }
        this.listeners = listeners;
    }

    private boolean isReady() {
        return !rendered && context != null && itemData != null && container != null && item != null && footers != null && !footers.isEmpty();
    }

    public void render() {
        if (!isReady()) {
            return;
        }

        int size = footers.size();
        for(int i = 0; i < size; i++) {
            FooterBean footer = footers.get(i);
            if (footer == null) {
                continue;
            }
            String type = footer.getType();
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            // No bottom margin when the next footer (or this last one) is a toolsbar
            boolean hasSummary = false;
            // Example: types [summary, toolsbar] give the summary no margin because a toolsbar
            // follows it, and the toolsbar none because it is last and is itself a toolsbar. Types
            // [vote, summary] give both a margin. A null next footer counts as not a toolsbar.
            if (i + 1 < size) {
                FooterBean nextFooter = footers.get(i + 1);
                if (nextFooter != null) {
                    hasSummary = isToolsbar(nextFooter.getType());
                }
            } else if (i == size - 1) {
                hasSummary = isToolsbarAtEnd(type);
            }

            FooterItem item = createItem(type, footer, !hasSummary);
            // Only items whose attach() added a view are registered. Unknown types get null from
            // createItem and are skipped.
            if (item != null && item.attach()) {
                if (listeners != null) {
                    listeners.addListener(item);
                }
            }
        }

        // Set even when no footer produced a view, so a second call never retries.
        rendered = true;
    }

    public static boolean isToolsbar(String type) {
        return TextUtils.equals(type, "toolsbar");
    }

    private boolean isToolsbarAtEnd(String type) {
        return TextUtils.equals(type, "toolsbar");
    }

    private FooterItem createItem(@NonNull String type, @NonNull FooterBean footer, boolean addMargin) {
        FooterItem result = null;
        switch (type) {
            case "vote":
                result = new VoteItem(container, itemData, footer.getVote(), addMargin);
                break;
            case "toolsbar":
                result = new ToolsBarItem(container, itemData, footer.getToolsbar(), addMargin);
                break;
            case "summary":
                result = new SummaryItem(container, itemData, footer.getSummary(), addMargin);
                break;
            case "returnLabel":
                result = new ReturnLabelItem(container, itemData, footer.getReturnLabel(), addMargin);
                break;
        }
        return result;
    }
}
