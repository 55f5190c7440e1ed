package unnamed;

import android.content.Context;

/**
 * The share result handler under the name some callers use: it is {@link ShareHandler}, which
 * shows each share outcome as a toast.
 */
public class ShareContent extends ShareHandler {

    public ShareContent(Context context) {
        super(context);
    }
}
