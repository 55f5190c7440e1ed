package unnamed;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

/**
 * Keeps the application context, starts following the app's activities and runs the SDK's base
 * init (GameSdkCoreInit).
 */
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
        GameSdkCoreInit.init(context);
    }
}
