package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.lite.download.LoadInfo;
import com.tortemex.lite.upgrade.UpdateService;
import com.tortemex.news2.commons.upgrade.UpgradeService;
import com.tortemex.news2.commons.upgrade.download.AtmoReceiver;
import com.tortemex.news2.upgrade.UpgradeConfig;

import java.io.File;

/**
 * The upgrade downloads, known by their url: each goes through UpgradeService into the app's
 * download folder and is remembered (file, arrived or not) in preferences. When one arrives,
 * UpdateService is told to install it.
 */
public class DownloadCenter {

    private static final DownloadCenter INSTANCE = new DownloadCenter();

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    /** The download of this url, or null when none was started (or the last one failed). */
    public LoadInfo getLoadInfo(Context context, String id) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString("path_" + id, null);
        if (TextUtils.isEmpty(id) || path == null) {
            return null;
        }
        return new LoadInfo(path, prefs.getBoolean("done_" + id, false) && new File(path).isFile());
    }

    public void startDownload(final String id, Context context) {
        final Context app = context.getApplicationContext();
        String name = Uri.parse(id).getLastPathSegment();
        final File target = new File(FileUtils.getAppDownloadDir(), TextUtils.isEmpty(name) ? "upgrade.apk" : name);
        prefs(app).edit().putString("path_" + id, target.getPath()).putBoolean("done_" + id, false).apply();
        UpgradeService.startAtmosphereUpgrade(app, id, target.getPath(), new AtmoReceiver((result, ctx) -> {
            if (result) {
                prefs(app).edit().putBoolean("done_" + id, true).apply();
                UpgradeState.apkFile = target;
                UpgradeConfig.pushDownloadId = id;
                app.startService(new Intent(app, UpdateService.class).setAction("com.ifneg.push.download.sucess"));
            } else {
                prefs(app).edit().remove("path_" + id).remove("done_" + id).apply();
            }
        }));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("download_center", Context.MODE_PRIVATE);
    }
}
