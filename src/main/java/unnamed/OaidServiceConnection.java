/*
 * Receives a binder from a bound service and reads an OAID from it. It stores the OAID in app
 * settings under "device_oaid" and calls DeviceInfoUtils.uploadUnikey only when no value was
 * cached before. It then refreshes the URL parameters built from the context and unbinds itself.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

public final class OaidServiceConnection implements ServiceConnection {

    private Context context = null;

    private String logTag = getClass().getSimpleName();

    public OaidServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.verbose(logTag, "onServiceConnected");
        OaidInterface _oaidInterface = null;
        _oaidInterface = OaidInterface.Stub.asInterface(service);
        if (_oaidInterface != null) {
            try {
                String oaid = _oaidInterface.getOaid();
                // The old value must be read before the write below; reading it afterwards would
                // always see the new id, and the first-time upload would never run.
                String cachedOaid = AppSettings.getString3(IfengNewsApp.getInstance(), "device_oaid", "");
                AppSettings.putString(IfengNewsApp.getInstance(), "device_oaid", oaid);
                if (TextUtils.isEmpty(cachedOaid)) {
                    DeviceInfoUtils.uploadUnikey();
                }
                UrlBuilder.refreshParams(context);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 解绑
                context.unbindService(this);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.verbose(logTag, "onServiceDisconnected");
    }
}
