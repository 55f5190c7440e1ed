package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * The "now playing" icon of a program row, loaded from a drawable; a frame animation gets the
 * frame duration asked for and runs.
 */
public class PlayingIconRequest extends ImageRequest {

    public PlayingIconRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends ImageRequest.Builder<PlayingIconRequest.Builder> {

        private int frameDuration;

        public Builder(Context context, Drawable drawable) {
            this.context = context;
            this.model = drawable;
        }

        /** The icon given by its address (ResourceUtil.getDrawable). */
        public Builder(Context context, String address) {
            this.context = context;
            this.model = address;
        }

        /** Milliseconds each frame shows. */
        public Builder setFrameDuration(int frameDuration) {
            this.frameDuration = frameDuration;
            return this;
        }

        @Override
        public PlayingIconRequest build() {
            if (model instanceof AnimationDrawable && frameDuration > 0) {
                AnimationDrawable source = (AnimationDrawable) model;
                AnimationDrawable frames = new AnimationDrawable();
                for (int i = 0; i < source.getNumberOfFrames(); i++) {
                    frames.addFrame(source.getFrame(i), frameDuration);
                }
                frames.setOneShot(source.isOneShot());
                frames.start();
                model = frames;
            }
            return new PlayingIconRequest(this);
        }
    }
}
