package unnamed;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * A rotation that can stop where it is and go on from there (the audio detail's spinning cover):
 * while paused its start time moves along with the clock, so the angle stays put.
 */
public class PausableRotateAnimation extends RotateAnimation {

    private long elapsedAtPause;
    private boolean paused;

    public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                                   int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (paused) {
            if (elapsedAtPause == 0) {
                elapsedAtPause = currentTime - getStartTime();
            }
            setStartTime(currentTime - elapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        elapsedAtPause = 0;
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
