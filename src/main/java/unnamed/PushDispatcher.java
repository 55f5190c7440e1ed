package unnamed;

import android.os.Bundle;

import com.tortemex.news2.IfengNewsApp;

/**
 * Hands a received push to the push records (push_record.db): the title with the notification id
 * it is shown under, which PushMessageReceiver reads back after a restart.
 */
public class PushDispatcher {
    private static final PushDispatcher INSTANCE = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(PushMessage message, Bundle bundle) {
        IfengNewsApp.getInstance().getPushDBUtil().save(message, bundle == null ? null : bundle.getString("pushtype"));
    }
}
