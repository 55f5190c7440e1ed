/*
 * Fills a big-image advert row from a ChannelItemBean. bind wires the dislike button, ad icon,
 * exposure report and a row click listener, then sets the title, the source or location row, text
 * size and margins, and finally the day or night palette. The handler supplies context, channel,
 * position and data, and the holder supplies the views, which BigImgClickListener reads back
 * through getHolder. getImages sits apart from bind and only reads the bean's style.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.BaseBigImgAdvViewHolder
import com.tortemex.news2.module_list.data.ItemData
import com.calrebex.news.R

class BigImgAdvBinder(
    private val handler: BaseChannelItem<*, ItemData<ChannelItemBean>>,
    private val holder: BaseBigImgAdvViewHolder
) {

    fun getHolder() = holder

    fun bind(item: ChannelItemBean){
        // When the handler reports its data invalid, nothing is rebound, so the views and any
        // click listener keep whatever an earlier bind set.
        if (handler.isDataInvalid) return
        ChannelItemRenderUtil.bindDislikeButton(
            handler.getCallback(handler.channel),
            holder.itemView,
            handler.data,
            handler.context,
            handler.position,
            handler.channel
        )
        ChannelItemRenderUtil.bindAdIcon(
            holder.advLabel,
            item.icon
        )
        ChannelItemRenderUtil.reportAdvertExposure(item, handler.channel)
        // A new listener is made on every bind, so a tap acts on the item from this bind.
        holder.itemView.setOnClickListener(
            BigImgClickListener(
                handler,
                this,
                item
            )
        )
        // Inside apply, this is the handler's context, while adjustMargins reads resources from
        // the title view's own context. applyNightTheme must stay last because both theme branches
        // overwrite the title color that bindTitleAndSource set.
        handler.context.apply {
            bindTitleAndSource(this, item, handler.sourcePage)
            adjustMargins(holder.titleText.context, item)
            applyNightTheme(item, this)
        }
    }

    /**
     * When EmptyUtils reports the style's image list empty, a new one-element list is returned so
     * callers can read index 0 without a size check. Otherwise the bean's own list is returned, so
     * changes to it change the bean.
     */
    fun getImages(item: ChannelItemBean): ArrayList<String>{
        val images: ArrayList<String> = item.style.images
        return if(EmptyUtils.isEmpty(images)){
            ArrayList<String>().apply {
                add("")
            }
        } else {
            images
        }
    }
    private fun bindTitleAndSource(context: Context, bean: ChannelItemBean, sourcePage: String?) {
        holder.apply {
            titleText.text = bean.title
            titleText.setTextColor(bean.getTitleColor(context))
            // Location rows hide the source text and show address and distance with their own
            // click listener. Every other style hides the location layout, so both blocks get a
            // visibility on every call and a reused holder does not keep the other block's state.
            if ("bigimg_lbs" == bean.viewFromStyle) {
                resourceDesc.visibility = View.GONE
                lbsLayout.visibility = View.VISIBLE
                locName.text = bean.style.address
                locRange.text = bean.style.distance
                lbsLayout.setOnClickListener(LbsClickListener(bean, context, sourcePage))
            } else {
                lbsLayout.visibility = View.GONE
                // Source text comes first and the subscription category name is the fallback. For
                // example, an empty source with catename set shows the category, and with both
                // empty the line is hidden.
                if (!TextUtils.isEmpty(bean.source)) {
                    resourceDesc.visibility = View.VISIBLE
                    resourceDesc.text = bean.source
                } else {
                    if (bean.subscribe == null || TextUtils.isEmpty(bean.subscribe.catename)) {
                        resourceDesc.visibility = View.GONE
                    } else {
                        resourceDesc.visibility = View.VISIBLE
                        resourceDesc.text = bean.subscribe.catename
                    }
                }
            }
            LayoutUtils.setTitleTextSize(titleText)
            LayoutUtils.setSubTextSize(resourceDesc)
        }
    }

    private fun applyNightTheme(item: ChannelItemBean, context: Context){
        if (item.isItemNight) {
            holder.adLayer.visibility = View.VISIBLE
            // Color.parseColor throws IllegalArgumentException if the string from
            // getAlphaFromString is not a color it can parse, so adMantleTrans must yield a valid
            // color string for night items.
            holder.adLayer.setBackgroundColor(Color.parseColor(StringUtil.getAlphaFromString(item.adMantleTrans)))
            holder.titleText.setTextColor(context.resources.getColor(R.color.color_E6E6E6))
            holder.resourceDesc.setTextColor(context.resources.getColor(R.color.color_CFCFD1))
            holder.advLabel.setTextColor(context.resources.getColor(R.color.color_A6A6AD))
            holder.advLabel.setBackground(context.resources.getDrawable(R.drawable.dark_adv_round_corner_normal))
            holder.container.setBackground(context.resources.getDrawable(R.drawable.dark_channel_list_new_selector))
            holder.deleteIcon.setImageResource(R.drawable.dark_ifeng_hot_item_del)
        } else {
            applyDayTheme(context)
        }
    }

    /**
     * Resets every view that the night branch changes and hides the overlay, so a holder reused
     * after a night item goes back to day styling.
     */
    private fun applyDayTheme(context: Context) {
        holder.apply {
            adLayer.visibility = View.GONE
            titleText.setTextColor(context.resources.getColor(R.color.day_212223_night_CFCFD1))
            resourceDesc.setTextColor(context.resources.getColor(R.color.day_9E9E9E_night_626266))
            advLabel.setTextColor(context.resources.getColor(R.color.day_9E9E9E_night_626266))
            advLabel.background = context.resources.getDrawable(R.drawable.adv_round_corner_normal)
            container.background = context.resources.getDrawable(R.drawable.channel_list_new_selector)
            deleteIcon.setImageResource(R.drawable.ifeng_hot_item_del)
        }
    }

    private fun adjustMargins(context: Context, bean: ChannelItemBean){
        val titleView = holder.titleText
        // Related-video items take the video title size and use one video dimension for both the
        // title's top margin and the wrapper's bottom margin. Other items take a separate
        // channel-list dimension for each.
        if (bean.isRelatedVideo) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.video_list_new_message_title_size_small))
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.channel_list_new_message_title_size_small))
        }
        var paddingTopBottom = context.resources.getDimension(R.dimen.channel_list_new_item_text_padding_top_bottom).toInt()
        if (bean.isRelatedVideo) {
            paddingTopBottom = context.resources.getDimension(R.dimen.video_list_new_item_text_margin_top_bottom).toInt()
        }
        var paddingSlideBottom = context
            .resources.getDimension(R.dimen.channel_list_new_item_slide_padding_bottom).toInt()
        if (bean.isRelatedVideo) {
            paddingSlideBottom = context.resources.getDimension(R.dimen.video_list_new_item_text_margin_top_bottom).toInt()
        }
        // These casts throw ClassCastException unless both views sit in a RelativeLayout.
        // Assigning the params back requests a new layout so the margins take effect.
        var params = holder.titleText.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = paddingTopBottom
        holder.titleText.layoutParams = params
        params = holder.msgWrapper.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = paddingSlideBottom
        holder.msgWrapper.layoutParams = params
    }
}
