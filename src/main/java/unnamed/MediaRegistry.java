package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

/**
 * Keeps the core SDK's cache folders (WeatherHolder.externalCacheDir / internalCacheDir) in step
 * with the storage media: set on init and again each time external storage is mounted or removed.
 */
public class MediaRegistry extends BaseBroadcastReceiver {
    private static final MediaRegistry INSTANCE = new MediaRegistry();

    public static MediaRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        WeatherHolder.internalCacheDir = context.getCacheDir();
        WeatherHolder.externalCacheDir = context.getExternalCacheDir();
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        init(context);
    }
}
