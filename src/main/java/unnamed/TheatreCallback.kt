package unnamed

/**
 * A theatre room screen whose video stream stopped: it plays the room's stream again.
 */
interface TheatreCallback {

    fun onStreamInterrupted() {
    }
}
