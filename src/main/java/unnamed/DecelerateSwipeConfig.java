/*
 * Holds a rewind setting that cannot be changed after creation: entry direction, duration and
 * interpolator. The constructor is private, so a config can only be made through the nested
 * builder. The builder starts from Direction.Bottom, Duration.Normal's length and a new
 * DecelerateInterpolator. Each setter overrides one value and returns the builder for chaining,
 * and build() copies the current values into a new config.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tortemex.news2.view.cardview.Direction;
import com.tortemex.news2.view.cardview.Duration;

/**
 * How a swiped card is brought back onto the stack by a rewind: the side it comes in from, how
 * long it takes and its speed curve (slowing down by default).
 */
public class DecelerateSwipeConfig {

    private final Direction direction;
    private final int duration;
    private final Interpolator interpolator;

    private DecelerateSwipeConfig(Direction direction, int duration, Interpolator interpolator) {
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

    public static class DecelerateSwipeConfigBuilder {
        private Direction direction = Direction.Bottom;
        /**
         * The int is read from the enum constant once. setDuration can replace it with any value,
         * zero or negative included, without a check.
         */
        private int duration = Duration.Normal.duration;
        private Interpolator interpolator = new DecelerateInterpolator();

        public DecelerateSwipeConfigBuilder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public DecelerateSwipeConfigBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * A null interpolator is stored as given.
         */
        public DecelerateSwipeConfigBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * Each build makes a new config but hands it the builder's interpolator object, so configs
         * built from one builder share that instance.
         */
        public DecelerateSwipeConfig build() {
            return new DecelerateSwipeConfig(direction, duration, interpolator);
        }
    }
}
