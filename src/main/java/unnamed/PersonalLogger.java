/*
 * One shared instance. A message given to show is dropped when ContextProvider has no context;
 * error only writes to the log under the "Personal" tag.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages for the player: show puts up a toast, error only logs.
 */
public class PersonalLogger {
    private static final PersonalLogger INSTANCE = new PersonalLogger();

    public static PersonalLogger getInstance() {
        return INSTANCE;
    }

    public void show(final String message) {
        final Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        // The toast is posted to the main thread because a toast must be shown from there, so show
        // may be called from any thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void error(String message) {
        LogUtils.error("Personal", message);
    }
}
