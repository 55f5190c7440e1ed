// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the same player API,
// played through Android's own android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

/** One subtitle: its text and where it is drawn. */
public final class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
