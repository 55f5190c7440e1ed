/*
 * Every check reads the activity's state at the moment of the call; nothing is cached between
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard of one activity: whether it shows, whether a text field has the focus, and
 * hiding it.
 */
public class KeyboardHelper {
    private final Activity activity;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isKeyboardHidden() {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // Null insets, as before the decor view is attached, count as hidden.
        // WindowInsets.Type.ime() needs API 30.
        return insets == null || !insets.isVisible(WindowInsets.Type.ime());
    }

    public boolean isInputFocused() {
        // Only an EditText counts as focused input; with no focused view the result is false.
        return activity.getCurrentFocus() instanceof EditText;
    }

    public void hide(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a null view there is no window token, so nothing is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
