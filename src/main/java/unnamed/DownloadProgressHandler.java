/*
 * Turns download progress messages into the game detail page's UI. bindProgress must run first: it
 * records the game id and looks up the bar and the button by tags built from the request code, and
 * until both are found, messages are ignored. handleMessage maps the record's status to a bar
 * value and a button label.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.tortemex.android.games.activity.GameDetailActivity;
import com.tortemex.android.games.bean.DownloadRecord;

/**
 * Shows a game's download on its detail page: message 100 with the record sets the progress bar
 * and the button's word for the record's state.
 */
public class DownloadProgressHandler extends Handler {
    public static final int MSG_PROGRESS = 100;

    private final GameDetailActivity activity;
    private final View view;
    private int gameId;
    private ProgressBar progress;
    private Button button;

    public DownloadProgressHandler(GameDetailActivity activity, View view) {
        // Bound to the main looper, so messages sent from a download thread are handled on the UI
        // thread, where views may be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.view = view;
    }

    /** Finds the game's progress bar and button by the tags the page gave them. */
    public void bindProgress(int gameId, int requestCode) {
        this.gameId = gameId;
        // A tag is the request code followed by a suffix, so request code 3 looks up 3progress and
        // 3download; a view that is not found comes back null.
        progress = (ProgressBar) view.findViewWithTag(requestCode + "progress");
        button = (Button) view.findViewWithTag(requestCode + "download");
    }

    public int getGameId() {
        return gameId;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_PROGRESS || !(msg.obj instanceof DownloadRecord) || progress == null || button == null) {
            return;
        }
        DownloadRecord record = (DownloadRecord) msg.obj;
        // Percent of bytes done, computed in float: 512 of 2048 gives 25, and an unknown or zero
        // total shows 0 rather than dividing by zero.
        int value = record.totalSize > 0 ? (int) (100.0F * record.downloadedSize / record.totalSize) : 0;
        switch (record.status) {
            case DownloadRecord.STATUS_WAITING:
                progress.setProgress(0);
                button.setText(ResUtil.getStringId(activity, "games_strings_download_button_wait_text"));
                break;
            case DownloadRecord.STATUS_DOWNLOADING:
                progress.setProgress(value);
                button.setText(value + "%");
                break;
            case DownloadRecord.STATUS_DOWNLOADED:
            case DownloadRecord.STATUS_NOT_INSTALLED:
                progress.setProgress(100);
                button.setText(ResUtil.getStringId(activity, "games_strings_download_button_install_text"));
                break;
            // An installed game keeps whatever the bar showed last.
            case DownloadRecord.STATUS_INSTALLED:
                button.setText(ResUtil.getStringId(activity, "games_strings_download_button_open_text"));
                break;
            case DownloadRecord.STATUS_PAUSED:
                progress.setProgress(value);
                button.setText(ResUtil.getStringId(activity, "games_strings_download_button_goon_text"));
                break;
            // Any status not listed resets the bar and shows the plain download label.
            default:
                progress.setProgress(0);
                button.setText(ResUtil.getStringId(activity, "games_strings_download_button_text"));
                break;
        }
    }
}
