package unnamed;

import android.content.Context;

/** Gets the event module's context before the first event. */
public class EventInitializer {

    public static void init(Context context) {
        ContextProvider.install(context);
    }
}
