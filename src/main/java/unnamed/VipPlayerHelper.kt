/*
 * Starts VIP video playback in the floating player and passes the other player actions straight to
 * VideoFloatManager.
 */
package unnamed

import android.content.ContextWrapper
import android.os.Handler
import com.tortemex.news2.activity.PhoenixTvDetailActivity
import com.tortemex.news2.bean.video.VideoInfo

class VipPlayerHelper {

    /**
     * 播放视频
     *
     * @param context
     * @param videoItem
     */
    fun playVideo(context: ContextWrapper, videoItem: VideoInfo) {
        // When called from the TV detail activity, it finishes that activity first. The player is
        // shown 300 ms later on whichever activity is then on top. The no-argument Handler posts
        // to the calling thread's Looper.
        if (context is PhoenixTvDetailActivity) {
            context.finish()
            Handler().postDelayed(PlayAfterDelayRunnable(videoItem), 300)
        } else {
            VideoFloatManager.show(context, videoItem)
        }
    }

    fun stopPlayer() {
        VideoFloatManager.showFloat()
    }

    fun pausePlayer() {
        VideoFloatManager.resumePlayback()
    }

    fun resumePlayer() {
        VideoFloatManager.release()
    }

    fun releasePlayer() {
        VideoFloatManager.hide()
    }

    fun destroyPlayer() {
        VideoFloatManager.dismiss()
    }

    fun isPlaying(): Boolean {
        return VideoFloatManager.isFloatShowing()
    }

}
