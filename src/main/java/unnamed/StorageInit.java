package unnamed;

import android.content.Context;

/** Gets the SDK's settings storage its context. */
public class StorageInit {

    public static void init(Context context) {
        ContextProvider.install(context);
    }
}
