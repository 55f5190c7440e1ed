/*
 * Passes each focus change of the view it is set on to the activity's toggleKeyboard: true on
 * gaining focus, false on losing it.
 */
package unnamed;

import android.view.View;
import android.widget.code.DetailCopyActivity;

/** The comment field: the keyboard follows its focus. */
public class InputFocusListener implements View.OnFocusChangeListener {
    private final DetailCopyActivity activity;

    public InputFocusListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.toggleKeyboard(hasFocus);
    }
}
