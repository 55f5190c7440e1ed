/*
 * Shows the floating video player for the stored item over whichever activity ActivityHolder
 * reports as top when it runs.
 */
package unnamed

import android.content.ContextWrapper
import com.tortemex.news2.bean.video.VideoInfo

internal class PlayAfterDelayRunnable(private val videoItem: VideoInfo) : Runnable {
    override fun run() {
        val activity = ActivityHolder.instance.topActivity
        VideoFloatManager.show(activity as ContextWrapper, videoItem)
    }
}
