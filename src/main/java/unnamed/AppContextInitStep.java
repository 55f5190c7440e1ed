package unnamed;

import android.app.Application;
import android.content.Context;

/** Keeps the application context and starts following the app's activities. */
public class AppContextInitStep extends InitStep {
    private final Context context;

    public AppContextInitStep(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ContextProvider.install(context);
        if (context instanceof Application) {
            ActivityMonitor.install((Application) context);
        }
    }
}
