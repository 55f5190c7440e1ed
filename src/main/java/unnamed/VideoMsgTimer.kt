/*
 * Holds a video message: a type, then either a time in milliseconds or a float progress, and an
 * optional callback. The setters are private, so only the constructors set the fields.
 */
package unnamed

class VideoMsgTimer {
    var type: Int = 0
        private set
    var timeMillis: Long = 0
        private set
    var progress: Float = 0.toFloat()
        private set
    var callback: VideoMsgCallback? = null
        private set

    constructor(type: Int, timeMillis: Long, onVideoMsgCallback: VideoMsgCallback?) {
        this.type = type
        this.timeMillis = timeMillis
        callback = onVideoMsgCallback
    }

    /**
     * timeMillis stays 0 here, just as progress stays 0 in the other constructor.
     */
    constructor(type: Int, progress: Float, onVideoMsgCallback: VideoMsgCallback?) {
        this.type = type
        this.progress = progress
        callback = onVideoMsgCallback
    }

    companion object

    public interface VideoMsgCallback {
        public fun onVideoMsgCallback()
    }


}
