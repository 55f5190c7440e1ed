/*
 * Reads the game's download record from the detail page and branches on its status, using a
 * DownloadDao for record writes and ThreadTask for the transfers. A new download or a retry is
 * saved as waiting and started; a running one pauses its tasks; a finished file is handed to the
 * installer; an installed game is launched. Whatever the branch, the record is then posted to the
 * page's progress handler.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tortemex.android.games.activity.GameDetailActivity;
import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameDetail;
import com.tortemex.android.games.task.ThreadTask;

import java.io.File;

/**
 * The detail page's download button, by the game's download state: download (or again after a
 * failure), pause, go on, install the package, or open the installed game.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final GameDetailActivity activity;

    public DownloadClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameDetail detail = GameDetailActivity.getDetail(activity);
        DownloadRecord record = detail.downloadRecord;
        // A new dao is made on each click.
        DownloadDao dao = new DownloadDao(activity);
        if (record == null || record.status == DownloadRecord.STATUS_FAILED || record.status == DownloadRecord.STATUS_DELETED) {
            // First download: the record is built from the detail's fields, inserted, and kept on
            // the detail, so later clicks take the other branches.
            if (record == null) {
                record = new DownloadRecord();
                record.gameId = detail.gameId;
                record.name = detail.name;
                record.packageName = detail.packageName;
                record.url = detail.downloadUrl;
                dao.insert(record);
                detail.downloadRecord = record;
            }
            // Failed, deleted and new records are all set to waiting before their task starts.
            record.status = DownloadRecord.STATUS_WAITING;
            dao.update(record);
            start(record);
        } else if (record.status == DownloadRecord.STATUS_WAITING || record.status == DownloadRecord.STATUS_DOWNLOADING) {
            // Tasks are matched by record id, not by object, so every task for this download is
            // paused.
            for (ThreadTask task : ThreadTask.getTasks()) {
                if (task.getRecord().id == record.id) {
                    task.pause();
                }
            }
        } else if (record.status == DownloadRecord.STATUS_PAUSED) {
            // Resumes with a new task for the same record, without changing its status here.
            start(record);
        } else if (record.status == DownloadRecord.STATUS_DOWNLOADED || record.status == DownloadRecord.STATUS_NOT_INSTALLED) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file Uri of the record's path with the package-archive MIME type so the system
            // installer handles it.
            intent.setDataAndType(Uri.fromFile(new File(record.path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (record.status == DownloadRecord.STATUS_INSTALLED) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(record.packageName);
            // With no launch intent, the click only does the refresh below.
            if (launch != null) {
                activity.startActivity(launch);
            }
        }
        // The record is never null here, because the first branch creates one. The handler
        // receives the record as each branch left it.
        Message.obtain(activity.progressHandler, DownloadProgressHandler.MSG_PROGRESS, record).sendToTarget();
    }

    /**
     * Each start builds a new ThreadTask whose updates go to the page's progress handler.
     */
    private void start(DownloadRecord record) {
        ThreadTask task = new ThreadTask(activity, record);
        task.setHandler(activity.progressHandler);
        task.start();
    }
}
