package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.core.qad.loader.Request;

/**
 * Hands a core SDK request's outcome to its callback on the main thread; a finished request is
 * released from the deliverer, so nothing more is handed on for it.
 */
public class ResponseDeliverer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    public void finish(Request<?> request) {
        request.setDeliverer(null);
    }
}
