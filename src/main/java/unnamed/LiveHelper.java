package unnamed;

import android.content.Context;

/**
 * The helper a photo-text live page keeps for the screen that shows it.
 */
public class LiveHelper {

    private final Context context;

    public LiveHelper(Context context) {
        this.context = context;
    }
}
