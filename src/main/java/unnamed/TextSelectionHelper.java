/*
 * Builder collects the highlight colour, the handle size in dp and the handle colour. The
 * constructor then makes the TextView selectable and installs an ActionMode callback. The callback
 * keeps the live mode in a field, so onScrolled and onVisible can hide or re-place its menu, and
 * clears it when the mode ends. Each time the mode is prepared, the current range is reported to
 * the listener. destroy removes the listener and the callback, but the text stays selectable.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Lets the reader select text in a TextView, with the selection and its handles in the given
 * colours, and tells the listener what was selected and the text before it.
 */
public class TextSelectionHelper {

    private final TextView textView;
    private SelectionListener listener;
    private ActionMode actionMode;

    private TextSelectionHelper(Builder builder) {
        textView = builder.textView;
        // Without this the text cannot be selected, so the callback below would never run.
        textView.setTextIsSelectable(true);
        textView.setHighlightColor(builder.selectedColor);
        // The handle setters exist only from API 29. Older devices keep the system's own handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This converts dp to px, truncated by the cast: for example, 12 dp at density 3.0
            // gives 36 px. A size left unset at 0 gives 0-px handles.
            int size = (int) (builder.cursorSize * textView.getResources().getDisplayMetrics().density);
            textView.setTextSelectHandleLeft(handle(builder.cursorColor, size));
            textView.setTextSelectHandleRight(handle(builder.cursorColor, size));
            textView.setTextSelectHandle(handle(builder.cursorColor, size));
        }
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                // Returning true lets the mode start. False would abort the selection menu.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Reports the range before the menu is shown.
                notifySelection();
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Returning false lets the system run its standard menu items, such as copy, as
                // usual.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the field makes onScrolled and onVisible do nothing once the menu is
                // gone.
                actionMode = null;
            }
        });
    }

    private static GradientDrawable handle(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    private void notifySelection() {
        int start = textView.getSelectionStart();
        int end = textView.getSelectionEnd();
        // This skips the call when there is no listener or no selection (-1), and when the range
        // is empty or reversed, as in 4 to 4.
        if (listener == null || start < 0 || end <= start) {
            return;
        }
        CharSequence text = textView.getText();
        // For example, with "Hello world" and a range of 6 to 11, the listener gets "Hello " and
        // "world".
        listener.onTextSelected(text.subSequence(0, start).toString(), text.subSequence(start, end));
    }

    /** While the page scrolls the selection's menu steps aside. */
    public void onScrolled(int dy) {
        // hide and invalidateContentRect exist only from API 23. A dy of 0 means no movement, so
        // the menu stays.
        if (actionMode != null && dy != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            actionMode.hide(ViewConfiguration.getDefaultActionModeHideDuration());
        }
    }

    /** The text shows again: the selection's menu is placed beside it anew. */
    public void onVisible() {
        if (actionMode != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Makes the mode recompute where the selection sits, so the menu moves next to it.
            actionMode.invalidateContentRect();
        }
    }

    public void setSelectListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        // With the callback removed the system's default selection menu returns, and with no
        // listener notifySelection would return early anyway.
        textView.setCustomSelectionActionModeCallback(null);
    }

    public interface SelectionListener {
        void onTextSelected(String startSelectStr, CharSequence selection);
    }

    public static class Builder {
        private final TextView textView;
        private int selectedColor;
        /**
         * The size is in dp and is multiplied by the screen density in the constructor. Colours
         * left unset stay 0, which is fully transparent.
         */
        private float cursorSize;
        private int cursorColor;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Builder setCursorSize(float cursorSize) {
            this.cursorSize = cursorSize;
            return this;
        }

        public Builder setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public TextSelectionHelper build() {
            return new TextSelectionHelper(this);
        }
    }
}
