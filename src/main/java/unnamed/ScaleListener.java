package unnamed;

import android.view.ScaleGestureDetector;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.util.FontSize;

/**
 * A pinch on the article: spreading makes the font one step larger, pinching one step smaller;
 * the new size is stored and applied when the gesture ends.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private final DetailCopyActivity activity;
    private float scale = 1f;

    public ScaleListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scale == 1f) {
            return;
        }
        FontSize current = activity.getFontSize();
        FontSize next = scale > 1f ? current.getLarger() : current.getSmaller();
        if (next != current) {
            FontSizeUtil.saveFontSize(next.toString(), activity);
            activity.onFontSizeChanged(next);
        }
    }
}
