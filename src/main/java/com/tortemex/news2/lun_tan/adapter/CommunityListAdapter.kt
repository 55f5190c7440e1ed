/*
 * Feeds a RecyclerView list of community entries using three row layouts: a top banner image, a
 * plain row with a background and a name, and a grid row that shows three entries at a time from
 * the item's nested list. getItemViewType maps each item's type to a layout, createHolder inflates
 * the matching holder and bindHolder fills it. Grid rows read the adapter-wide currentIndex and
 * store in nextIndex the last index they showed. The change button starts from that stored index,
 * moves currentIndex forward and rebinds every row. Clicks on rows and grid cells go through
 * trackClick, which tags the link's statistics with a row number before jumping.
 */
package com.tortemex.news2.lun_tan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortemex.news2.R
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.lun_tan.bean.CommunityListDataBeanNew
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.jaltavia.form.CommenRecyclerAdapter
import unnamed.ChannelJumpUtil
import unnamed.ImageLoader
import unnamed.ImageRequest
import unnamed.ResourceUtil

class CommunityListAdapter(context: Context) : CommenRecyclerAdapter<CommunityListDataBeanNew>(context) {

    /**
     * Start of the group of three shown by grid rows. It is shared by every grid row in this
     * adapter and is reset only by onChangeClick, when it passes the last full group.
     */
    var currentIndex: Int? = 0
    /**
     * Index of the third cell bound by the most recent grid row bind; onChangeClick adds one to it
     * to get the next start.
     */
    var nextIndex: Int? = 0

    /**
     * Null items, and items whose type matches none of the three constants, fall back to the top
     * banner layout, matching the else branch of createHolder.
     */
    override fun getItemViewType(position: Int): Int {

        val item = getItem(position)

        if (item?.type == TYPE_TOP) {
            return TYPE_TOP
        } else if (item?.type == TYPE_ALL) {
            return TYPE_ALL
        } else if (item?.type == TYPE_ITEM) {
            return TYPE_ITEM
        }

        return TYPE_TOP
    }

    /**
     * Work is chosen by the holder's concrete class, so only one of the three blocks below runs
     * for a given row; a null item leaves the holder untouched.
     */
    override fun bindHolder(view: View?, baseChannelViewHolder: BaseChannelViewHolder?, position: Int, list: MutableList<Any>?) {
        val itemBean = getItem(position) ?: return

        if (baseChannelViewHolder is CommunityListItemHolder) {
            baseChannelViewHolder.thumbImage.setImageUrl(itemBean.backgroundImg)
            baseChannelViewHolder.titleView.setText(itemBean.title)
            baseChannelViewHolder.container.setOnClickListener { openItemLink(itemBean, this, position, it) }
        }

        if (baseChannelViewHolder is CommunityListAllHolder) {
            baseChannelViewHolder.logoImage.setImageUrl(itemBean.titleIcon)


            // A null nested list counts as zero entries.
            val count = itemBean.list?.count() ?: 0
            // A grid row needs at least three entries to fill its cells; with fewer it is left
            // unbound, including its change button listener.
            if (count < 3) {
                return
            }

            // The shared index wraps into this row's whole groups of three.
            val start = currentIndex?.let { it % (count - count % 3) }

            // Example: with 7 entries the modulus is 6, so a currentIndex of 3 gives start 3 and
            // the cells show entries 3, 4 and 5. Start is null only when currentIndex is null.
            start?.let {

                bindGridCell(baseChannelViewHolder.firstItem,
                        baseChannelViewHolder.firstPicture,
                        baseChannelViewHolder.firstTitle,
                        baseChannelViewHolder.firstTopicCount,
                        baseChannelViewHolder.firstJoinCount,
                        baseChannelViewHolder.firstRefTitle,
                        it, itemBean, position)
            }

            var integer: Int? = start?.let { it + 1 }

            integer?.let {

                bindGridCell(baseChannelViewHolder.secondItem,
                        baseChannelViewHolder.secondPicture,
                        baseChannelViewHolder.secondTitle,
                        baseChannelViewHolder.secondTopicCount,
                        baseChannelViewHolder.secondJoinCount,
                        baseChannelViewHolder.secondRefTitle,
                        it, itemBean, position)
            }

            integer = integer?.let { it + 1 }

            // onChangeClick builds on this value: with start 3 it stores 5, and the next click
            // sets currentIndex to 6.
            nextIndex = integer

            integer?.let {

                bindGridCell(baseChannelViewHolder.thirdItem,
                        baseChannelViewHolder.thirdPicture,
                        baseChannelViewHolder.thirdTitle,
                        baseChannelViewHolder.thirdTopicCount,
                        baseChannelViewHolder.thirdJoinCount,
                        baseChannelViewHolder.thirdRefTitle,
                        it, itemBean, position)
            }

            // The listener captures this row's item, so the wrap-around check in onChangeClick
            // uses this row's list size.
            baseChannelViewHolder.changeContainer.setOnClickListener { onChangeClick(this, itemBean, baseChannelViewHolder, it) }
        }


        if (baseChannelViewHolder is CommunityListTopHolder) {
            baseChannelViewHolder.image.setImageUrl(itemBean.backgroundImg)
        }
    }

    /**
     * Fills one grid cell from the given entry of the row's nested list. The click listener keeps
     * that absolute index, so tracking and the jump use the same entry that was shown.
     */
    private fun bindGridCell(view: View, picture: GalleryListRecyclingImageView, title: TextView, topicCount: TextView, joinCount: TextView, refTile: TextView, index: Int, itemBean: CommunityListDataBeanNew, position: Int) {

        picture.setImageUrl(itemBean.list?.get(index)?.icon)
        picture.setStrokeColor(context.resources.getColor(R.color.color_2E2E33))
        val holderTitle = itemBean.list?.get(index)?.title
        val fansNumberText = itemBean.list?.get(index)?.groupName
        // The entry title and group name are combined into one styled text, coloured white.
        ChannelItemRenderUtil.setStyledText(context, title, holderTitle, fansNumberText, "", "#FFFFFF")
        topicCount.text = itemBean.list?.get(index)?.replyCount
        joinCount.text = itemBean.list?.get(index)?.joinCount
        refTile.text = itemBean.list?.get(index)?.communityTitle

        view.setOnClickListener { openGridCellLink(itemBean, index, position, this, it) }
    }

    /**
     * Holder for the three-cell grid row. The first cell's views are looked up from the whole row,
     * while the second and third are looked up inside their own containers, which reuse the same
     * ids.
     */
    inner class CommunityListAllHolder(view: View) : BaseChannelViewHolder(view) {
        var logoImage: GalleryListRecyclingImageView = itemView.findViewById(R.id.iv_show_logo)
        var firstItem: View = itemView.findViewById(R.id.view_show_item_first)
        var changeButton: ImageView = itemView.findViewById(R.id.top_change)
        var changeContainer: RelativeLayout = itemView.findViewById(R.id.rl_change)

        var firstPicture: GalleryListRecyclingImageView = view.findViewById(R.id.iv_left_show_picture)
        var firstTitle: TextView = view.findViewById(R.id.tv_show_title)
        var firstTopicCount: TextView = view.findViewById(R.id.tv_count_topic)
        var firstJoinCount: TextView = view.findViewById(R.id.tv_show_join_count)
        var firstRefTitle: TextView = view.findViewById(R.id.ref_title)

        var secondItem: View = itemView.findViewById(R.id.view_show_item_second)
        var secondPicture: GalleryListRecyclingImageView = secondItem.findViewById(R.id.iv_left_show_picture)
        var secondTitle: TextView = secondItem.findViewById(R.id.tv_show_title)
        var secondTopicCount: TextView = secondItem.findViewById(R.id.tv_count_topic)
        var secondJoinCount: TextView = secondItem.findViewById(R.id.tv_show_join_count)
        var secondRefTitle: TextView = secondItem.findViewById(R.id.ref_title)

        var thirdItem: View = itemView.findViewById(R.id.view_show_item_third)
        var thirdPicture: GalleryListRecyclingImageView = thirdItem.findViewById(R.id.iv_left_show_picture)
        var thirdTitle: TextView = thirdItem.findViewById(R.id.tv_show_title)
        var thirdTopicCount: TextView = thirdItem.findViewById(R.id.tv_count_topic)
        var thirdJoinCount: TextView = thirdItem.findViewById(R.id.tv_show_join_count)
        var thirdRefTitle: TextView = thirdItem.findViewById(R.id.ref_title)

    }

    /**
     * Holder for a plain community row; container is the click target that opens the item's link.
     */
    inner class CommunityListItemHolder(v: View) : BaseChannelViewHolder(v) {
        var titleView: TextView = itemView.findViewById(R.id.txt_community_name)
        var thumbImage: GalleryListRecyclingImageView = itemView.findViewById(R.id.thumb_bg)
        var container: RelativeLayout = itemView.findViewById(R.id.rl_container)
    }

    /**
     * The view parameter is the view type returned by getItemViewType; unknown types get the top
     * banner layout.
     */
    override fun createHolder(parent: ViewGroup, view: Int): BaseChannelViewHolder {

        when (view) {

            TYPE_TOP -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.community_list_top, parent, false)
                return CommunityListTopHolder(layout)
            }
            TYPE_ALL -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.community_list_item_all, parent, false)
                return CommunityListAllHolder(layout)
            }
            TYPE_ITEM -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.item_community_list_view, parent, false)
                return CommunityListItemHolder(layout)
            }
            else -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.community_list_top, parent, false)
                return CommunityListTopHolder(layout)
            }

        }

    }

    /**
     * Holder for the banner row, which shows only the item's background image.
     */
    inner class CommunityListTopHolder(view: View) : BaseChannelViewHolder(view) {

        var image: GalleryListRecyclingImageView = view.findViewById(R.id.community_list_top)

    }


    /**
     * Sets the statistics ref and row number on the link's page statistics bean before jumping, so
     * the jump carries them.
     */
    private fun trackClick(extension: Extension, rnum: String) {
        extension.pageStatisticBean.setRef("community_list")
        extension.pageStatisticBean.setRnum(rnum)
        ChannelJumpUtil.jump(context, extension, null)
    }

    companion object {
        /**
         * Compared with each item's type and returned as the RecyclerView view types.
         */
        const val TYPE_TOP = 1
        const val TYPE_ALL = 2
        const val TYPE_ITEM = 3

        /**
         * Reports position - 1 as the row number, so position 3 gives "2"; items without a link do
         * nothing.
         */
        fun openItemLink(itemBean: CommunityListDataBeanNew, adapter: CommunityListAdapter, position: Int, view: View) {

            itemBean.link?.let {
                adapter.trackClick(it, "${position - 1}")
            }
        }

        fun onChangeClick(adapter: CommunityListAdapter, itemBean: CommunityListDataBeanNew, baseChannelViewHolder: BaseChannelViewHolder, view: View) {
            // Move on to the next group of three; back to the start after the last full group
            adapter.currentIndex = adapter.nextIndex?.let { it + 1 }
            // Length of the whole groups of three, so 7 entries give 6, and a currentIndex of 6
            // then resets to 0.
            val count = itemBean.list?.let { it.size - itemBean.list?.size?.rem(3)!! }

            if (adapter.currentIndex!! >= count!!) {
                adapter.currentIndex = 0
            }

            // Loads the change drawable into the change button with mode 1. The cast expects a
            // grid holder, and a grid holder is the only place this listener is set.
            val request = ImageRequest.Builder<ImageRequest.Builder<*>>(adapter!!.context, ResourceUtil.getDrawable(R.drawable.change_sha_lou))
                    .setTarget((baseChannelViewHolder as CommunityListAdapter.CommunityListAllHolder)!!.changeButton)
                    .setMode(1)
                    .build()

            ImageLoader.load(request)

            // Rebinds all rows rather than only the clicked one, so every grid row picks up the
            // new currentIndex.
            adapter.notifyDataSetChanged()
        }

        /**
         * Row number and cell index are joined by an underscore, so position 2 and index 4 give
         * "1_4"; entries without a link do nothing.
         */
        fun openGridCellLink(itemBean: CommunityListDataBeanNew, index: Int, position: Int, adapter: CommunityListAdapter, view: View) {
            itemBean.list?.get(index)?.link?.let {
                adapter.trackClick(it, "${position - 1}" + "_" + "$index")
            }
        }
    }

}
