package unnamed

import android.content.Context
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2

/**
 * 频道列表 item 绑定过程中供子布局追加数据的回调
 */
interface ChannelBindCallback {

    /**
     * @param holder 子布局的 holder
     */
    fun onHolderBound(context: Context, holder: NormalChannelViewHolder2, hasAttachedTag: Boolean)

    /**
     * @param item 对应的 item
     */
    fun onItemBound(context: Context, item: ChannelItemBean, normalNewItem: NormalChannelItem, holder: NormalChannelViewHolder2, hasAttachedTag: Boolean)

}
