/*
 * Movement method that fires a ClickableSpan when a touch is released over it and clears the text
 * selection, without falling back to the base class's touch handling.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击链接区域时直接触发 ClickableSpan，并清除选中状态
 */
public class LinkClickMovementMethod extends LinkMovementMethod {

    private static LinkClickMovementMethod instance;

    /**
     * One shared instance, created on the first call.
     */
    public static MovementMethod getInstance() {
        if (null == LinkClickMovementMethod.instance) {
            instance = new LinkClickMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are moved into layout space by removing the padding and adding the
            // scroll, so the hit test still lines up when the text is scrolled.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(offset, offset, ClickableSpan.class);
            // A down over a link returns true so that the view keeps the gesture and the up can
            // fire the click; only the first span at that offset is clicked.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    Selection.removeSelection(buffer);
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Moves, and touches outside links, return false and leave the event unconsumed.
        return false;
    }
}
