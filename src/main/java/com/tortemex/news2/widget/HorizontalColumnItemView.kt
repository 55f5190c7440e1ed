/*
 * Lays out channel items in up to three side-by-side columns inside a feed row, in one of two
 * styles: image-and-title children for the multicolumn type, or avatar-and-title children for the
 * wemedia type. Callers set channel and then call bind. Bind clears the previous columns, picks a
 * column count, sets each column's left margin and visibility, splits the items, inflates one
 * child per item and reports an exposure for each. Each child's position string is the parent
 * position plus a running index across all columns, and the same string is used on click and in
 * the exposure. A separate id-to-view cache backs findCachedViewById.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.util.ChannelItemRenderUtil

import unnamed.AppStateUtil
import unnamed.ListUtils
import unnamed.InfoFlowManager

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML.
 */
class HorizontalColumnItemView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private val mContext: Context = mContext

    private var column1Layout: LinearLayout? = null //第一列
    private var column2Layout: LinearLayout? = null //第二列
    private var column3Layout: LinearLayout? = null //第三列
    private var containerLayout: RelativeLayout? = null //容器

    /**
     * Read on every click and exposure rather than passed to bind, so it should be set before
     * bind; when it is null the exposure carries a null channel id.
     */
    var channel: Channel? = null
    private var parentItem: ChannelItemBean? = null
    /**
     * Filled only by findCachedViewById and emptied only by clearViewCache; bind leaves it
     * untouched.
     */
    private var viewCache = mutableMapOf<Int, View>()
    /**
     * Replaced on every bind and used as the prefix of each child's position string, so "3" gives
     * "3_0", "3_1" and so on.
     */
    private var position = "0" // 父分区位置

    private val firstColumnItems = mutableListOf<ChannelItemBean>() //第一列items
    private val secondColumnItems = mutableListOf<ChannelItemBean>() //第二列items
    private val thirdColumnItems = mutableListOf<ChannelItemBean>() //第三列items

    /**
     * Runs the inflation during construction, so the column layouts exist before any bind call.
     */
    init {
        initViews()
    }

    //将部分List分成多列
    private fun splitIntoColumns(column: Int, itemBeanList: List<ChannelItemBean>?) {
        // Appends to the column lists without clearing them, so callers must clear them first, as
        // bind does; a null or empty list adds nothing. Each column receives a contiguous run of
        // the input, in order.
        if (ListUtils.isEmpty<ChannelItemBean>(itemBeanList)) {
            return
        }
        itemBeanList?.let {
            val size = it.size
            val sub = size % column
            val line = size / column
            if (column == 2) {
                for ((index, item) in itemBeanList.withIndex()) {
                    if (index < line + sub) {
                        firstColumnItems.add(item)
                    } else {
                        secondColumnItems.add(item)
                    }
                }
            } else {
                for ((index, item) in itemBeanList.withIndex()) {
                    // With three columns one leftover item goes to the first column, and two
                    // leftovers go to the second and third: 10 items give 4, 3, 3 and 11 give 3,
                    // 4, 4. With one column sub is 0 and endIndex equals size, so every item goes
                    // to the first list.
                    val endIndex = line + (if (sub == 1) 1 else 0)
                    val endIndex2 = endIndex + line + (if (sub == 2) 1 else 0)
                    if (index < endIndex) {
                        firstColumnItems.add(item)
                    } else if (index < endIndex2) {
                        secondColumnItems.add(item)
                    } else {
                        thirdColumnItems.add(item)
                    }
                }
            }
        }
    }

    // 计算分成几列：多图文分栏时，9个及以上分三列，6到8个分两列，其余分一列；其他情况均是两列
    private fun computeColumnCount(list: List<ChannelItemBean>?, type: String): Int {
        // Only a non-empty multicolumn list can give a count other than 2: 4 items give 1, 7 give
        // 2 and 12 give 3. An empty multicolumn list and every other type give 2.
        if (TYPE_MULTICOLUMN == type && ListUtils.isNotEmpty<ChannelItemBean>(list)) {
            val size = list!!.size
            if (size !in 6..8) {
                return if (size >= 9) 3 else 1
            }
        }
        return 2
    }

    private fun initViews() {
        // Inflates with this view as parent, so the layout's children are attached here and the id
        // lookups below can find them.
        View.inflate(context, R.layout.layout_horizontal_colum_view, this)
        column1Layout = findViewById(com.calrebex.news.R.id.ll_column1)
        column2Layout = findViewById(com.calrebex.news.R.id.ll_column2)
        column3Layout = findViewById(com.calrebex.news.R.id.ll_column3)
        containerLayout = findViewById(R.id.rl_container)
    }

    /**
     * Method used to report exposure statistics.
     *
     * @param item The data item for which the exposure is being reported.
     * @param position The position of the parent section.
     * @param index The position of the item in the list.
     * @param channelId The ID of the channel that the item belongs to.
     */
    private fun reportExposure(item: ChannelItemBean?, position: String, index: Int, channelId: String?) {
        item?.let {
            // Joins the parent position and the running index, so "2" and 5 give "2_5", matching
            // the string that bindItem receives on click.
            val newPostion = "${position}_$index"
            // The builder collects the item's ids, token, source and types, and start sends the
            // event; a null item reports nothing.
            NormalExposure.newNormalExposure()
                .addDocID(it.staticId)
                .addPosition(newPostion)
                .addChannelStatistic(channelId)
                .addEditorType(it.reftype)
                .addRecomToken(it.recomToken)
                .addSimid(it.simId)
                .addSrc((InfoFlowManager.getSubscribeCateid(it)))
                .addShowtype(InfoFlowManager.getPicShowType(it))
                .addPayload(it.payload)
                .needPosition(true)
                .addPagetype(InfoFlowManager.getPageTypeName(it.link.type))
                .start()
        }
    }

    // 添加分栏项的图文item
    private fun addImageTextItems(items: List<ChannelItemBean>?, layout: LinearLayout?, startIndex: Int) {
        // Returns before inflating anything when the list is null or empty, and leaves column
        // visibility to applyColumnMargins.
        if (!ListUtils.isNotEmpty<ChannelItemBean>(items)) {
            return
        }
        items?.forEachIndexed { index, data ->
            val view = View.inflate(context, R.layout.layout_horizontal_item_colum, null)
            val image = view.findViewById<GalleryListRecyclingImageView>(R.id.item_img)
            val textView = view.findViewById<TextView>(R.id.item_title)
            image.setImageUrl(data.thumbnail)
            textView.text = data.title
            // The click handler uses the same position string as the exposure, so a click and an
            // exposure for one item carry matching positions.
            view.setOnClickListener {
                ChannelItemRenderUtil.bindItem(context, data, null, channel, view, "${position}_${startIndex + index}")
            }
            layout?.addView(view)
            // The exposure is reported as soon as each child is added, so every bind reports every
            // shown item again.
            reportExposure(data, position, index + startIndex, channel?.id)
        }
    }

    // 添加自媒体item，列表为空时隐藏该列
    private fun addWemediaItems(items: List<ChannelItemBean>?, layout: LinearLayout?, startIndex: Int) {
        if (ListUtils.isNotEmpty<ChannelItemBean>(items)) {
            // Shows the column when it has items and hides it otherwise, after applyColumnMargins
            // has already made both wemedia columns visible.
            layout?.visibility = View.VISIBLE
            items?.forEachIndexed { index, data ->
                val view = View.inflate(context, R.layout.layout_horizontal_wemedia_view, null)
                val viewHead = view.findViewById<UserHeadLayout>(R.id.user_head_layout)
                val viewTitle = view.findViewById<TextView>(R.id.item_title)
                // The head view receives the thumbnail, the honor image and its night variant,
                // plus a fixed border drawable.
                viewHead.setUrls(data.thumbnail, data.honorImg, data.honorImg_night)
                viewHead.setHeadImgBoundDrawable(R.drawable.wemedia_head_img_bound)
                viewTitle.text = data.title
                view.setOnClickListener {
                    ChannelItemRenderUtil.bindItem(context, data, null, channel, view, "${position}_${startIndex + index}")
                }
                layout?.addView(view)
                reportExposure(data, position, index + startIndex, channel?.id)
            }
        } else {
            layout?.visibility = View.GONE
        }
    }

    // 设置不同类型的分栏的Margins
    private fun applyColumnMargins(type: String, column: Int) {
        // The casts require each column's layout params to be LinearLayout.LayoutParams. Margins
        // are converted from dp to pixels on every call, and a type matching neither constant
        // leaves margins and visibility unchanged.
        val params1 = column1Layout?.layoutParams as LinearLayout.LayoutParams
        val params2 = column2Layout?.layoutParams as LinearLayout.LayoutParams
        val params3 = column3Layout?.layoutParams as LinearLayout.LayoutParams
        if (type == TYPE_MULTICOLUMN) {
            when (column) {
                2 -> {
                    params1.leftMargin = AppStateUtil.dpToPx(context, 15F)
                    column1Layout?.layoutParams = params1
                    params2.leftMargin = AppStateUtil.dpToPx(context, 25F)
                    column2Layout?.layoutParams = params2
                    column1Layout?.visibility = View.VISIBLE
                    column2Layout?.visibility = View.VISIBLE
                    column3Layout?.visibility = View.GONE
                }
                3 -> {
                    params1.leftMargin = AppStateUtil.dpToPx(context, 30F)
                    column1Layout?.layoutParams = params1
                    params2.leftMargin = AppStateUtil.dpToPx(context, 5F)
                    column2Layout?.layoutParams = params2
                    params3.leftMargin = AppStateUtil.dpToPx(context, 35F)
                    column3Layout?.layoutParams = params3
                    column1Layout?.visibility = View.VISIBLE
                    column2Layout?.visibility = View.VISIBLE
                    column3Layout?.visibility = View.VISIBLE
                }
                else -> {
                    params1.leftMargin = AppStateUtil.dpToPx(context, 15F)
                    column1Layout?.layoutParams = params1
                    column2Layout?.visibility = View.GONE
                    column3Layout?.visibility = View.GONE
                }
            }

        } else if (type == TYPE_WEMEDIA) {
            params1.leftMargin = AppStateUtil.dpToPx(context, 15F)
            column1Layout?.layoutParams = params1
            params2.leftMargin = AppStateUtil.dpToPx(context, 30F)
            column2Layout?.layoutParams = params2
            column1Layout?.visibility = View.VISIBLE
            column2Layout?.visibility = View.VISIBLE
            column3Layout?.visibility = View.GONE
        }
    }

    fun bind(
        listMultiColumn: List<ChannelItemBean>?,
        listMultiWemedia: List<ChannelItemBean>?,
        position: String,
        channelId: String,
        parentItemData: ChannelItemBean,
        type: String
    ) {
        // Resets the lists and the column children first, so rebinding a reused view never adds
        // new children on top of the old ones.
        this.position = position
        firstColumnItems.clear()
        secondColumnItems.clear()
        thirdColumnItems.clear()
        column1Layout?.removeAllViews()
        column2Layout?.removeAllViews()
        column3Layout?.removeAllViews()
        this.parentItem = parentItemData
        // The count is needed before margins are applied and before splitting, because both branch
        // on it.
        val column = computeColumnCount(listMultiColumn, type)
        applyColumnMargins(type, column) //重新设置不同类型列表的LeftMargin
        if (type == TYPE_MULTICOLUMN) {
            splitIntoColumns(column, listMultiColumn)
            // Start indices continue the numbering across columns: with 7 items split 4 and 3, the
            // second column's items get indices 4 to 6.
            addImageTextItems(firstColumnItems, column1Layout, 0)
            addImageTextItems(secondColumnItems, column2Layout, firstColumnItems.size)
            addImageTextItems(thirdColumnItems, column3Layout, firstColumnItems.size + secondColumnItems.size)
        } else if (type == TYPE_WEMEDIA) {
            // Wemedia does not split. listMultiColumn fills the first column and listMultiWemedia
            // the second, with indices starting after the first list's size, so 3 and 2 items get
            // indices 0 to 2 and 3 to 4.
            addWemediaItems(listMultiColumn, column1Layout, 0)
            addWemediaItems(listMultiWemedia, column2Layout, if (ListUtils.isNotEmpty(listMultiColumn)) listMultiColumn!!.size else 0)
        }
    }

    // 清除控件缓存
    fun clearViewCache() {
        // Needed when the cached views may no longer be current, because bind never empties this
        // cache.
        viewCache.clear()
    }

    // 通过缓存查找控件
    fun findCachedViewById(id: Int): View? {
        // Checks the cache first and falls back to findViewById, storing only views that were
        // found, so a missing id is searched again on each call.
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        const val TYPE_WEMEDIA = "multiwemedia" // 自媒体类型
        const val TYPE_MULTICOLUMN = "multicolumn" // 多列分栏的类型
    }
}
