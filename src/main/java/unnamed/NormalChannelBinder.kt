/*
 * Binds one normal channel item's views in a fixed order: title, right-image tag, optional
 * callback hooks, series tag, rights icon, then NormalChannelItemBinder for the rest. Nothing is
 * bound when the data is invalid, or when the data, item view or context is null.
 */
package unnamed

import android.content.Context
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2

class NormalChannelBinder(private val handler: NormalChannelItem,
                          private val holder: NormalChannelViewHolder2,
                          private val callback: ChannelBindCallback?) {

    fun bind() {
        if (handler.isDataInvalid) {
            return
        }

        handler.data?.data?.let { item ->
            handler.itemView?.let { view ->
                view.context?.let { context ->

                    // 左侧文本
                    bindLeftText(context, item)

                    // 右侧图片
                    val hasAttachedTag = bindRightImage(context, item)

                    // onHolderBound runs after the image tag is set but before the title text is
                    // bound, and onItemBound runs after bindTitleText, so each callback sees the
                    // holder in that state. hasAttachedTag is the result of ItemTagHelper.bindTag.
                    callback?.onHolderBound(context, holder, hasAttachedTag)

                    ChannelItemRenderUtil.bindTitleText(context, item, holder.leftText)

                    callback?.onItemBound(context, item, handler, holder, hasAttachedTag)

                    // 合集标签处理
                    ChannelItemRenderUtil.bindSeriesTag(context, holder.seriesImage, holder.seriesTitle, holder.seriesTagLayout,
                            item.seriesTag, 2)

                    // 权益图标处理
                    val style = item.style
                    ChannelItemRenderUtil.bindVipShadowIcon(context, holder.vipLayout, holder.vipLabel,
                            style.rightsIcon)

                    NormalChannelItemBinder(context, handler, holder).bind()
                }
            }
        }
    }

    private fun bindLeftText(context: Context,
                             item: ChannelItemBean) {
        ChannelItemRenderUtil.bindTitle(context, item, holder.leftText, handler.channel,
                handler.itemView, handler.statisticPosition)
    }

    private fun bindRightImage(context: Context,
                               item: ChannelItemBean): Boolean {

        return ItemTagHelper.bindTag(bean = item,
                context = context,
                recyclingImageView = holder.rightImage,
                labelText = holder.videoDuration)
    }

}
