package unnamed;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;

/**
 * The row renderer under the name some rows use: it is {@link BaseItemTypeHandler}.
 */
public abstract class BaseItemRenderHandler<T extends BaseChannelViewHolder, Data extends ItemData> extends BaseItemTypeHandler<T, Data> {
}
