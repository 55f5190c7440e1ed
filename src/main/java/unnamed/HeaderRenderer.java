/*
 * Renders at most one header above a list item. The constructor takes the HeaderBean from the item
 * when the item is an ItemData. render() maps the header type to a HeaderItem, attaches it, and
 * registers it with the ListenerRegistry only if a view was added.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.module_list.data.ItemData;

public class HeaderRenderer {

    private String columnId;
    private Context context;
    private Channel channel;
    private boolean rendered = false;
    private ListenerRegistry listener;
    private int position;

    private LinearLayout container;
    private Object item;

    private HeaderBean header;

    /**
     * A null itemData leaves all fields unset, so canRender() is false. container must be non-null
     * because its context is read here.
     */
    public HeaderRenderer(@NonNull LinearLayout container, ChannelItemContext itemData, ListenerRegistry listener) {
        if (itemData == null) {
            return;
        }
        this.container = container;
        this.item = itemData.data;
        this.position = itemData.position;
        this.channel = itemData.channel;
        this.columnId = itemData.positionStr;
        this.context = container.getContext();
        if (item instanceof ItemData) {
            header = ((ItemData) item).getItemHeaderData();
        }
        this.listener = listener;
    }

    /**
     * A header with a null or empty type is never rendered, and the rendered flag blocks repeat
     * calls.
     */
    private boolean canRender() {
        return !rendered && context != null && container != null && item != null && header != null && !TextUtils.isEmpty(header.getType());
    }

    public void render() {
        if (!canRender()) {
            return;
        }

        HeaderItem item = createItem(header.getType(), header);
        if (item != null && item.attach()) {
            if (listener != null) {
                listener.registerListener(item);
            }
        }

        // Marked rendered even when the type was unknown or attach() failed, so later calls do
        // nothing.
        rendered = true;
    }

    /**
     * Only "hotspot_title" and "icon_title" are recognised; any other type returns null and no
     * header is shown.
     */
    private HeaderItem createItem(@NonNull String type, @NonNull HeaderBean header) {
        HeaderItem result = null;
        switch (type) {
            case "hotspot_title":
                result = new HotspotTitleHeader(container, item, position, channel, header);
                break;
            case "icon_title":
                result = new PhtvTitleHeader(container, item, position, channel, header);
                break;
        }
        return result;
    }
}
