package unnamed;

import android.content.Context;

/**
 * The share result handler under the name the old detail page uses: it is {@link ShareHandler},
 * which shows each share outcome as a toast.
 */
public class ShareListener extends ShareHandler {

    public ShareListener(Context context) {
        super(context);
    }
}
