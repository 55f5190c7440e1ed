/*
 * As a Runnable it can be posted to run later. When it runs, it asks ReadRecord whether the item's
 * document id was read and sets the title colour that ChannelItemRenderUtil gives for that state.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;

/** Colours an opened row's title as read. */
public class ItemHighlightTask implements Runnable {

    private final Context context;
    private final TextView title;
    private final ChannelItemBean item;

    public ItemHighlightTask(Context context, TextView title, ChannelItemBean item) {
        this.context = context;
        this.title = title;
        this.item = item;
    }

    @Override
    public void run() {
        // The read state is looked up at run time, not at construction, so a record made between
        // posting and running is seen.
        title.setTextColor(ChannelItemRenderUtil.getTitleColor(context, ReadRecord.isRead(item.getDocumentId())));
    }
}
