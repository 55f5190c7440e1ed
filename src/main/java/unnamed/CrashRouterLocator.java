package unnamed;

import android.util.Log;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

/**
 * Finds the crash module. The SDK carries none, so exceptions go to the APM reporter.
 */
public class CrashRouterLocator {

    public static class Router implements IRouterConnector<ICrashRouter>, ICrashRouter {
        @Override
        public ICrashRouter getService() {
            return this;
        }

        @Override
        public void reportException(String module, Throwable throwable) {
            ApmReporter.reportException(module, Log.getStackTraceString(throwable));
        }
    }

    private static final Router ROUTER = new Router();

    public static Router locate() {
        return ROUTER;
    }
}
