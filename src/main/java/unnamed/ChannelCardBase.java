package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * Base of the card-style list items (related news, check-more, house survey rows): a channel item
 * whose actions go to a card listener.
 */
public abstract class ChannelCardBase<T extends BaseChannelViewHolder, Data extends ItemData> extends BaseChannelItem<T, Data> {

    /**
     * Told of an action on a card (dislike, share, delete) with the card's position and data.
     */
    public interface ChannelCardListener {
        void actionCallback(int actionType, int position, Object extras);
    }
}
