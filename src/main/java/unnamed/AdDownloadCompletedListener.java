/*
 * Reacts to a finished download by logging it and, for a file ending in .apk, opening the system
 * package installer on that file. The path is context lookup, then a file check, then an intent
 * build and an activity start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.common.download.DownloadManager;

import java.io.File;

/**
 * When an app an ad offered finished downloading, the installer is opened for it.
 */
public class AdDownloadCompletedListener implements DownloadManager.DownloadCompletedListener {

    @Override
    public void onDownloadCompleted(String url, File file) {
        AdLogger.log("download completed " + url);
        Context context = ContextProvider.getContext();
        // A missing context or file, or any other file type, ends here after the log line, and no
        // installer opens.
        if (context == null || file == null || !file.getName().endsWith(".apk")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The context comes from a provider and need not be an activity, so the start needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception from starting the installer is logged and dropped, so the download
            // callback itself never throws.
            context.startActivity(intent);
        } catch (Exception e) {
            AdLogger.log("open installer fail " + e);
        }
    }
}
