package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.code.DetailCopyActivity;

/** The comment field: while it holds a draft, the page's pinch zoom is off (the flag that gates it). */
public class InputTextWatcher implements TextWatcher {
    private final DetailCopyActivity activity;

    public InputTextWatcher(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setSendingDisabled(s.toString().trim().length() > 0);
    }
}
