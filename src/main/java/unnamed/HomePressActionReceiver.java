package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system close its dialogs (android.intent.action.CLOSE_SYSTEM_DIALOGS) because the Home
 * key was pressed (reason "homekey") and tells its listener.
 */
public class HomePressActionReceiver extends BroadcastReceiver {

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    private OnHomePressedListener listener;

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            listener.onHomePressed();
        }
    }
}
