package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

/**
 * Watches the text box of one item of a code input and tells the listener which item changed:
 * while the text changes, and once it was edited.
 */
public class TextChangeWatcher implements TextWatcher {

    public interface TextChangeListener {
        void onTextChanging(LinearLayout item);

        void onTextEdited(LinearLayout item);
    }

    private final LinearLayout item;
    private final TextChangeListener listener;

    public TextChangeWatcher(LinearLayout item, TextChangeListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanging(item);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextEdited(item);
        }
    }
}
