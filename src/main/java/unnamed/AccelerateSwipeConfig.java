/*
 * An immutable value read through getters and made only through the nested builder, since the
 * constructor is private. The builder starts from swiping right with Duration.Normal and an
 * accelerating curve; each setter overwrites one field and returns the builder for chaining, and
 * build() copies the three current values into a new config.
 */
package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.Duration;

/**
 * How a card is swiped off the stack: the side it leaves by, how long it takes and its speed curve
 * (speeding up by default).
 */
public class AccelerateSwipeConfig {

    private final Direction direction;
    private final int duration;
    private final Interpolator interpolator;

    private AccelerateSwipeConfig(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public static class AccelerateSwipeConfigBuilder {
        private Direction direction = Direction.Right;
        private int duration = Duration.Normal.duration;
        /**
         * Created once per builder, so configs built from one builder share this interpolator
         * instance unless setInterpolator replaces it.
         */
        private Interpolator interpolator = new AccelerateInterpolator();

        public AccelerateSwipeConfigBuilder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public AccelerateSwipeConfigBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * No null check: a null passed here reaches the config as is.
         */
        public AccelerateSwipeConfigBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AccelerateSwipeConfig build() {
            return new AccelerateSwipeConfig(direction, duration, interpolator);
        }
    }
}
