/*
 * Makes the holder's follow image clickable again when it runs, so it can be posted to restore
 * that button later.
 */
package com.tortemex.news2.fragment

import android.widget.ImageView
import com.tortemex.news2.channel.holder.SmallVideoDetailViewHolder

/**
 * 恢复关注按钮可点击
 */
internal class FollowClickableRunnable(private val holder: SmallVideoDetailViewHolder) : Runnable {
    override fun run() = holder.imgFollow.setClickable(true)
}
