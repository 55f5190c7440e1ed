package unnamed;

import android.content.Context;
import android.os.Process;

/** Who the SDK runs as: the app's package and the process's user id. */
public class DeviceIdentity {

    public static String getPackageName() {
        Context context = ContextProvider.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getUid() {
        return String.valueOf(Process.myUid());
    }
}
