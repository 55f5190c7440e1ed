/*
 * Shows text as a short toast over the context held from construction.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** A short toast over the given context. */
public class SimpleToast {
    private final Context context;

    public SimpleToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        // A null context or null text shows nothing rather than failing.
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
