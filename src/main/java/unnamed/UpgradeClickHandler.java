/*
 * Handles the upgrade prompt's buttons: each click records a statistics action, and a click on
 * anything but the cancel button goes on to install or download the new version.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calrebex.news.R;
import com.tortemex.lite.download.LoadInfo;
import com.tortemex.news2.util.StatisticUtil;

import java.io.File;

/**
 * The buttons of the upgrade prompt: "later" records its action; "now" records its action and
 * installs the new version when its download has arrived, else starts the download.
 */
public class UpgradeClickHandler {

    private final Context context;
    private final LoadInfo loadInfo;
    private final String url;
    private final String okAction;
    private final String cancelAction;

    public UpgradeClickHandler(Context context, LoadInfo loadInfo, String url, String okAction, String cancelAction) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.url = url;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            record(cancelAction);
            return;
        }
        record(okAction);
        execute();
    }

    public void execute() {
        // A finished download is installed at once, and NEW_TASK is added because the context need
        // not be an activity. Otherwise a download starts only when the download centre has no
        // entry for the url, so a second tap while a download is known does nothing.
        if (loadInfo != null && loadInfo.isDownloadSuccess()) {
            Intent install = FileUtils.createInstallIntent(context, new File(loadInfo.getPath()));
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } else if (DownloadCenter.getInstance().getLoadInfo(context, url) == null) {
            DownloadCenter.getInstance().startDownload(url, context);
        }
    }

    private static void record(String action) {
        if (!TextUtils.isEmpty(action)) {
            // A non-empty action must name a StatisticRecordAction constant, or valueOf throws.
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.valueOf(action), "");
        }
    }
}
