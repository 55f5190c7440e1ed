package unnamed;

import com.tortemex.news2.widget.AutoResizeTextView;

/**
 * Told when an AutoResizeTextView changed its text size to fit.
 */
public interface ResizeListener {
    void onTextResized(AutoResizeTextView textView, float oldSize, float newSize);
}
