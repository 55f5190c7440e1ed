/*
 * Runs the upgrade check and, when it offers an apk, hands that apk to the app download manager
 * with no dialog. One instance, holding the application context, serves the whole process.
 * startDownload only enqueues the request, and all the work happens in its callback.
 */
package unnamed;

import android.content.Context;

import com.calrebex.news.R;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.upgrade.UpgradeResult;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads the app's upgrade without asking: the upgrade check names the apk, which is then
 * downloaded as the upgrade dialog's "yes" does.
 */
public class UpgradeDownloader {
    private static UpgradeDownloader instance;
    private final Context context;

    private UpgradeDownloader(Context context) {
        // The application context is kept so that the process-wide instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeDownloader(context);
        }
        return instance;
    }

    public void startDownload() {
        // The check url gets the common parameters, then the zip and upgradeFrom flags.
        String url = UrlBuilder.buildUrl(context, UpgradeConfig.checkUrl) + "&zip=1&upgradeFrom=setting";
        HttpClientHolder.getInstance().enqueue(url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    UpgradeResult result = UpgradeResult.parse(response.body().string());
                    // No upgrade or no download url ends the check quietly.
                    if (result.getUpgradeType() == UpgradeConfig.UpgradeType.NO_UPGRADE || result.getDownloadUrl() == null) {
                        return;
                    }
                    DownloadParam param = new DownloadParam(result.getDownloadUrl());
                    param.setId(result.getDownloadUrl());
                    // Version dots are dropped and a timestamp added: the app name with version
                    // 7.2.1 becomes the name plus "721_" plus the current milliseconds.
                    param.setAppName(context.getString(R.string.app_name) + result.getVersion().replaceAll("\\.", "") + "_" + System.currentTimeMillis());
                    AppDownloadManager.getInstance().downloadApp(context, param);
                } catch (Exception e) {
                    AppLogger.warn("UpgradeDownloader", "upgrade download not started: " + e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.warn("UpgradeDownloader", "upgrade check failed: " + e);
            }
        });
    }
}
