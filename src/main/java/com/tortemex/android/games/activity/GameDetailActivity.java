/*
 * Shows one game's detail page. The GameDetail extra fills the header, icon, rating, category,
 * size and HTML description, and screenshot URLs go to a horizontal list through DetailAdapter.
 * Before binding, restoreDownloadRecord attaches the game's download record, preferring the record
 * of a running DownloadManager task and pointing that task at this page's DownloadProgressHandler.
 * bindDetail then sets the download button and progress bar from the record's status and queues
 * icon and progress messages. For the page's whole life it also listens for package added and
 * removed broadcasts and keeps the record and button text in step.
 */
package com.tortemex.android.games.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameDetail;
import com.tortemex.android.games.task.ThreadTask;
import com.tortemex.android.games.view.HorizontialListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailAdapter;
import unnamed.DetailBackClickListener;
import unnamed.DetailHandler;
import unnamed.DownloadClickListener;
import unnamed.DownloadDao;
import unnamed.DownloadManager;
import unnamed.DownloadProgressHandler;
import unnamed.HttpRequestUtil;
import unnamed.NotifyUtil;
import unnamed.ResUtil;

@SuppressWarnings("deprecation")
public class GameDetailActivity extends Activity {
    private GameDetail detail;
    private DetailAdapter adapter;
    /**
     * Created in onCreate from the inflated root view. It must exist before restoreDownloadRecord,
     * which hands it to any running task.
     */
    public DownloadProgressHandler progressHandler;

    private HorizontialListView listView;
    private AppInstallAndUninstallReceiver installReceiver = new AppInstallAndUninstallReceiver(this);
    /**
     * Target of the icon message queued in bindDetail; it is also passed to the adapter.
     */
    public final Handler handler = new DetailHandler(this);

    /**
     * Static accessors that give other classes reach to these private fields through an activity
     * instance.
     */
    public static HorizontialListView getListView(GameDetailActivity activity) {
        return activity.listView;
    }

    public static GameDetail getDetail(GameDetailActivity activity) {
        return activity.detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口特征：无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置布局
        View view = getLayoutInflater().inflate(ResUtil.getLayoutId(this, "games_layout_game_detail_content_layout"), null);
        setContentView(view);
        TextView headerTitle = (TextView) this.findViewById(ResUtil.getId(this, "headerTitle"));
        headerTitle.setText(ResUtil.getStringId(this, "games_strings_detail_name_text"));
        // 获取参数
        detail = getIntent().getParcelableExtra("GameDetail");
        // The activity leaves before any view or receiver is set up; onDestroy's unregister then
        // throws, and the exception is swallowed.
        if (detail == null) {
            Toast.makeText(this, "参数不明，窗体关闭", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // 设置headerOptions
        ((ImageButton) this.findViewById(ResUtil.getId(this, "backward"))).setOnClickListener(new DetailBackClickListener(this));

        adapter = new DetailAdapter(this, handler);
        this.listView = ((HorizontialListView) this.findViewById(ResUtil.getId(this, "listview")));
        this.listView.setAdapter(adapter);

        progressHandler = new DownloadProgressHandler(this, view);
        // Order matters: restoreDownloadRecord sets detail.downloadRecord, and bindDetail reads
        // that record to choose the button text and progress.
        restoreDownloadRecord();
        bindDetail();

        NotifyUtil.show(this, detail.name + "<详情页>");

        // 监听应用的安装添加与移除的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Registered here and unregistered only in onDestroy, so the page keeps updating while in
        // the background.
        this.registerReceiver(installReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // installReceiver is always non-null because the field is initialized. The try covers an
        // early return from onCreate, when the receiver was never registered and unregistering
        // throws.
        if (installReceiver != null) {
            try {
                this.unregisterReceiver(installReceiver);
            } catch (Exception e) {

            }
        }
    }

    private void bindDetail() {
        ImageView icon = (ImageView) this.findViewById(ResUtil.getId(this, "ico"));
        TextView name = (TextView) this.findViewById(ResUtil.getId(this, "name"));
        RatingBar rating = (RatingBar) this.findViewById(ResUtil.getId(this, "rate"));
        TextView category = (TextView) this.findViewById(ResUtil.getId(this, "category"));
        TextView size = (TextView) this.findViewById(ResUtil.getId(this, "size"));
        TextView content = (TextView) this.findViewById(ResUtil.getId(this, "description"));

        Button button = (Button) this.findViewById(ResUtil.getId(this, "download"));
        ProgressBar progress = (ProgressBar) this.findViewById(ResUtil.getId(this, "progress"));
        // Tags join the request code and a suffix, so request code 7 tags the bar "7progress" and
        // the button "7download", giving each game's views distinct tags.
        int id = detail.requestCode;
        progress.setTag(id + "progress");
        button.setTag(id + "download");
        // gameId is held as a string and parsed here; a non-numeric id throws
        // NumberFormatException out of onCreate.
        progressHandler.bindProgress(Integer.valueOf(detail.gameId), id);
        try {
            // The category view's layout text serves as the format pattern, so "Category: %s" with
            // "Puzzle" gives "Category: Puzzle". If that text is not a plain String the cast
            // fails, and any exception in this block skips the remaining text fields but not the
            // rest of binding.
            String myCategory = String.format((String) category.getText(), detail.category);
            name.setText(detail.name);
            rating.setRating(detail.rating);
            category.setText(myCategory);
            size.setText(detail.size);
            content.setText(Html.fromHtml(detail.description));
            button.setText(ResUtil.getStringId(this, "games_strings_download_button_text"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadRecord downloadRecord = detail.downloadRecord;
        if (downloadRecord != null) {
            int status = downloadRecord.status;

            // Statuses not listed here, and a null record, leave the default download label and an
            // untouched progress bar.
            switch (status) {
                case DownloadRecord.STATUS_WAITING:
                    progress.setProgress(0);
                    button.setText(ResUtil.getStringId(this, "games_strings_download_button_wait_text"));
                    // Both the waiting and downloading cases post the record to the progress
                    // handler as message 100.
                    Message.obtain(progressHandler, 100, downloadRecord).sendToTarget();
                    break;
                case DownloadRecord.STATUS_DOWNLOADING:
                    int value = 0;
                    // Percentage from bytes: 2,500,000 of 10,000,000 gives (int)(100.0F *
                    // 2,500,000 / 10,000,000) = 25. A total of zero or less keeps 0.
                    if (downloadRecord.totalSize > 0) {
                        value = (int) (100.0F * downloadRecord.downloadedSize / downloadRecord.totalSize);
                    }
                    progress.setProgress(value);
                    // The percentage is shown only once the record's extras hold a speed entry;
                    // until then the button shows the waiting text.
                    button.setText(downloadRecord.extras.containsKey("speed")
                            ? value + "%"
                            : getResources().getString(ResUtil.getStringId(this, "games_strings_download_button_wait_text")));
                    Message.obtain(progressHandler, 100, downloadRecord).sendToTarget();
                    break;
                case DownloadRecord.STATUS_DOWNLOADED:
                case DownloadRecord.STATUS_NOT_INSTALLED:
                    button.setText(ResUtil.getStringId(this, "games_strings_download_button_install_text"));
                    break;
                case DownloadRecord.STATUS_INSTALLED:
                    button.setText(ResUtil.getStringId(this, "games_strings_download_button_open_text"));
                    break;
                case DownloadRecord.STATUS_PAUSED:
                    // Paused uses the same percentage formula, while the button offers to
                    // continue.
                    progress.setProgress(downloadRecord.totalSize > 0 ? (int) (100.0F * downloadRecord.downloadedSize / downloadRecord.totalSize) : 0);
                    button.setText(ResUtil.getStringId(this, "games_strings_download_button_goon_text"));
                    break;
            }
        }
        button.setOnClickListener(new DownloadClickListener(this));
        // 清空本地图标路径，图标总是重新请求
        detail.iconPath = null;
        Bitmap bitmap = BitmapFactory.decodeFile(detail.iconPath);

        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            detail.iconPath = null;
            // 安排下图标加载请求
            Bundle iconBundle = new Bundle();
            // The URL goes into the bundle under http_request_url. The result of
            // HttpRequestUtil.request becomes the icon's tag, and the same bundle is posted to the
            // detail handler as message 140.
            iconBundle.putString("http_request_url", detail.iconUrl);
            icon.setTag(HttpRequestUtil.request(iconBundle));
            Message.obtain(handler, 140, iconBundle).sendToTarget();
        }

        // 安排截图加载请求
        List<Bundle> screenshotBundles = new ArrayList<Bundle>();
        if (!TextUtils.isEmpty(detail.screenshotUrls)) {
            // split takes a regex, so the pipe sits in a character class. For example,
            // "a.png||b.png" gives three parts, and the empty middle one is skipped.
            String[] urls = detail.screenshotUrls.split("[|]");
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle screenshotBundle = new Bundle();
                    screenshotBundle.putString("http_request_url", url);
                    screenshotBundles.add(screenshotBundle);
                }
            }
        }

        // An empty list is passed when the game has no screenshot URLs.
        adapter.setImages(screenshotBundles);
    }

    private void restoreDownloadRecord() {
        // Reads every stored record and indexes the live download tasks by record id, so each
        // record needs only one lookup to find its task.
        DownloadDao dao = new DownloadDao(this);
        List<DownloadRecord> downloadRecords = dao.queryAll();
        SparseArray<ThreadTask> tasks = new SparseArray<ThreadTask>();
        for (ThreadTask task : DownloadManager.getTasks()) {
            tasks.put(task.getRecord().id, task);
        }

        // Reset first, so a game with no stored record ends with null and shows the plain download
        // button.
        detail.downloadRecord = null;
        for (DownloadRecord downloadRecord : downloadRecords) {
            if (!downloadRecord.gameId.equals(detail.gameId)) {
                continue;
            }

            ThreadTask task = tasks.get(downloadRecord.id);
            // For a task that is still running, its in-memory record replaces the stored copy, and
            // its progress now goes to this page's handler.
            boolean isRunning = (task != null && !task.isFinished());
            if (isRunning) {
                detail.downloadRecord = task.getRecord();
                task.setHandler(progressHandler);
            } else {
                detail.downloadRecord = downloadRecord;
            }

            // Stops at the first record for this game; later records with the same gameId are
            // ignored.
            break;
        }
    }

    public static class AppInstallAndUninstallReceiver extends BroadcastReceiver {
        final GameDetailActivity activity;

        public AppInstallAndUninstallReceiver(GameDetailActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses whatever record the page holds when the broadcast arrives. With no record, or a
            // different package, nothing changes.
            DownloadRecord downloadRecord = GameDetailActivity.getDetail(activity).downloadRecord;
            if (downloadRecord != null && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // Added marks the record installed without checking its previous status and
                    // relabels the button as open.
                    downloadRecord.status = DownloadRecord.STATUS_INSTALLED;
                    ((Button) activity.findViewById(ResUtil.getId(context, "download"))).setText(ResUtil.getStringId(context, "games_strings_download_button_open_text"));
                    NotifyUtil.show(context, downloadRecord.name + "<安装完成>");
                }
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    Cursor cursor = null;
                    try {
                        // On removal the status is reloaded from the database by record id. A
                        // deleted status or a missing row detaches the record and resets the
                        // button to download; any other stored status shows install.
                        cursor = new DownloadDao(context).query(null, "_id=? ", new String[] { String.valueOf(downloadRecord.id) }, null, null, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            downloadRecord.status = cursor.getInt(cursor.getColumnIndex("status"));
                            if (downloadRecord.status == DownloadRecord.STATUS_DELETED) {
                                GameDetailActivity.getDetail(activity).downloadRecord = null;
                                ((Button) activity.findViewById(ResUtil.getId(context, "download")))
                                        .setText(ResUtil.getStringId(context, "games_strings_download_button_text"));
                            } else {
                                ((Button) activity.findViewById(ResUtil.getId(context, "download"))).setText(ResUtil.getStringId(context,
                                        "games_strings_download_button_install_text"));
                            }
                        } else {
                            GameDetailActivity.getDetail(activity).downloadRecord = null;
                            ((Button) activity.findViewById(ResUtil.getId(context, "download")))
                                    .setText(ResUtil.getStringId(context, "games_strings_download_button_text"));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }
}
