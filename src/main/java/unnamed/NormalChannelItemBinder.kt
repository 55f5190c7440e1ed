/*
 * Fills a normal channel list row from the handler's data. bind sets the type icon, the
 * recommendation tag or ad label, source, time and comment, live, header, top label, summary and
 * vote views, then reports ad exposure and applies colors and the feedback button. The item,
 * channel, view and statistic name are read from the handler once, when the binder is built, and
 * every bind reuses them. Whether the tag and the source label are showing decides which of the ad
 * label, time and comment views appear.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2
import com.calrebex.news.R

class NormalChannelItemBinder(
    private val context: Context?,
    private val handler: NormalChannelItem,
    private val holder: NormalChannelViewHolder2
) {
    /**
     * Converted once at construction and may be null; the !! uses below throw if the conversion
     * gave no bean.
     */
    private var item = ModuleDataUtils.toChannelItemBean(handler.data)
    private var channel = handler.channel
    private var view = handler.itemView
    private var channelName = handler.statisticPosition

    fun bind() {
        ChannelItemRenderUtil.bindTypeIcon(context, item, holder.smallIcon)
        val tag = ChannelItemRenderUtil.buildRecomTag(item)
        val tagVisible = ChannelItemRenderUtil.shouldShowTag(tag)
        // The boolean result says whether the source label is showing. Together with tagVisible,
        // it drives the time and comment branch below.
        val sourceVisible = ChannelItemRenderUtil.bindSourceLabel(
            context,
            holder.itemHeader,
            item,
            holder.namingAdvIcon,
            null,
            holder.sourceIcon,
            holder.sourceText)
        // A recommendation tag replaces the ad label and item type. Without one, the
        // recommendation views are hidden and the ad icon is bound instead.
        if (tagVisible) {
            ChannelItemRenderUtil.bindRecomTagView(
                tag,
                null,
                holder.recomReasonIcon,
                holder.recomReasonName
            )
            holder.advLabel.setVisibility(View.GONE)
            holder.itemType.setVisibility(View.GONE)
        } else {
            holder.recomReasonIcon.setVisibility(View.GONE)
            holder.recomReasonName.setVisibility(View.GONE)
            ChannelItemRenderUtil.bindAdIcon(
                holder.advLabel,
                item!!.icon
            )
        }
        // Time and comment are hidden only when both the tag and the source show. If exactly one
        // shows, they are bound with the styled flag true, and with neither showing the flag is
        // false.
        if (tagVisible && sourceVisible) {
            holder.itemTime.setVisibility(View.GONE)
            holder.itemComment.setVisibility(View.GONE)
        } else {
            ChannelItemRenderUtil.bindTimeAndCommentStyled(
                context, item,
                holder.itemTime,
                holder.itemComment,
                tagVisible || sourceVisible)
            ChannelItemRenderUtil.bindCommentClick(
                context, item,
                holder.leftText,
                channel, view, channelName,
                holder.itemComment as View?)
        }
        ChannelItemRenderUtil.bindLiveLabel(context, item, holder.livingText)
        ChannelItemRenderUtil.bindUserHeader(
            context, item,
            holder.itemHeader,
            channel, channelName)
        ChannelItemRenderUtil.bindTopLabel(
            context, item, channelName, channel,
            holder.topLabelLayout,
            holder.topLabelIcon,
            holder.topLabelArrow,
            holder.topLabelTitle)
        ChannelItemRenderUtil.bindSummary(
            context, item, channelName, channel,
            holder.summaryOrUpCommentLayout,
            holder.summaryOrCommentLayout,
            holder.summaryOrCommentText,
            holder.upCommentLayout,
            holder.upCommentContent,
            holder.upCommentAvatar)
        ChannelItemRenderUtil.reportAdvertExposure(item, channel)
        ChannelItemRenderUtil.bindVoteContainer(
            item,
            holder.leftText,
            channel,
            channelName,
            holder.pkLayoutContainer,
            0,
            13)
        // Theme colors come after the binding calls, so on the views the theme styles they replace
        // any color those calls set.
        applyTheme()
        bindFeedbackButton()
    }

    /**
     * True only for a night-flagged item that is an ad or of type advert and whose non-null style
     * has view titleimg. Any other item takes the day colors.
     */
    private fun isNightTitleImage(bean: ChannelItemBean): Boolean{
        return bean.isItemNight && (bean.isAd || "advert" == bean.getType())
                && bean.getStyle() != null && "titleimg" == bean.getStyle().view
    }

    private fun applyNightColors(holder: NormalChannelViewHolder2){
        // Every view is reached with ?., so a null view is simply skipped. The night palette uses
        // a fixed left-text color instead of the item's title color.
        context?.let {
            holder.rightImage?.setStrokeColor(context.resources.getColor(R.color.color_313133))
            holder.leftText?.setTextColor(context.resources.getColor(R.color.color_CFCFD1))
            holder.advLabel?.setTextColor(context.resources.getColor(R.color.color_626266))
            holder.advLabel?.background = context.resources.getDrawable(R.drawable.dark_adv_round_corner_normal)
            holder.newItemWrapper?.background = context.resources.getDrawable(R.drawable.dark_channel_list_new_selector)
            holder.feedbackLeftImage?.setImageResource(R.drawable.dark_ifeng_hot_item_del)
        }
    }

    // Night-flagged ads in the title-image style use the dark palette
    private fun applyTheme() {
        // Runs only when both context and item are non-null, counted through filterNotNull;
        // otherwise no colors change.
        if (arrayListOf(context, item).filterNotNull().size == 2) {
            if (isNightTitleImage(item!!)){
                applyNightColors(holder)
            } else {
                applyDayColors(holder)
            }
        }
    }

    private fun applyDayColors(holder: NormalChannelViewHolder2){
        // Repeats the both-non-null check from applyTheme, which also guards the !! uses here. The
        // left text takes the item's own title color.
        if (arrayListOf(context, item).filterNotNull().size == 2) {
            holder.leftText?.setTextColor(item!!.getTitleColor(context))
            holder.advLabel?.setTextColor(context!!.resources.getColor(R.color.day_9E9E9E_night_626266))
            holder.advLabel?.setBackground(context!!.resources.getDrawable(R.drawable.adv_round_corner_normal))
            holder.newItemWrapper?.setBackground(context!!.resources.getDrawable(R.drawable.channel_list_new_selector))
            holder.feedbackLeftImage?.setImageResource(R.drawable.ifeng_hot_item_del)
        }
    }

    private fun bindFeedbackButton() {
        // Invalid data returns before the visibility line, so the feedback icon keeps its earlier
        // state.
        if (handler.isDataInvalid) return
        val channel: Channel? = handler.channel
        // The dislike controller is attached only for a non-null channel with a non-empty id that
        // allows negative feedback. The feedback icon serves as both anchor and close view, and
        // its touch area is then widened by DensityUtil.dp2px(15f).
        if (channel != null && !TextUtils.isEmpty(channel.id) && channel.isShowNegativeFeedback) {
            DislikeController.newBuilder(handler.context)
                .setCallback(handler.getCallback(handler.channel))
                .setTriggerView(handler.itemView)
                .setAnchorView(holder.feedbackLeftImage)
                .setCloseView(holder.feedbackLeftImage)
                .setPosition(handler.position)
                .setChannel(handler.channel)
                .setItemData(handler.data)
                .show()
            ChannelItemRenderUtil.expandTouchAreaAll(holder.feedbackLeftImage, DensityUtil.dp2px(15f))
            return
        }
        holder.feedbackLeftImage.visibility = View.GONE
    }
}
