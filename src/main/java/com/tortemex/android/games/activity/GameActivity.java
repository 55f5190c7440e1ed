/*
 * Shows one game category. It reads a GameCategory extra, titles the header with it, and hosts a
 * GameFragment that is given all of the intent's extras. While started, it listens for package
 * added, replaced and removed broadcasts. The nested receiver matches each one against the
 * download records in the details map, marks them installed or not installed, and then asks every
 * attached fragment to refresh.
 */
package com.tortemex.android.games.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameCategory;
import com.tortemex.android.games.bean.GameDetail;

import java.util.HashMap;
import java.util.Map;

import unnamed.DetailBackClickListener;
import unnamed.DownloadDao;
import unnamed.NotifyUtil;
import unnamed.ResUtil;

@SuppressWarnings("deprecation")
public class GameActivity extends FragmentActivity {
    private GameFragment fragment;
    /**
     * Created with the activity, so onStart and onStop register and unregister this same instance
     * on each start and stop.
     */
    private AppInstallAndUninstallReceiver installReceiver = new AppInstallAndUninstallReceiver(this);

    /**
     * This class only reads the map; the receiver changes the download records inside its values.
     */
    final Map<String, GameDetail> details = new HashMap<String, GameDetail>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置界面
        setContentView(ResUtil.getLayoutId(this, "games_layout_fragment_include_common_header_options"));

        Intent intent = getIntent();
        GameCategory categoryType = intent.getParcelableExtra("GamesCategory");
        // Without a category there is nothing to show, so the activity finishes and returns before
        // any fragment is created.
        if (categoryType == null) {
            Toast.makeText(this, "参数不明，窗体关闭", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        ((TextView) findViewById(ResUtil.getId(this, "headerTitle"))).setText(categoryType.title);
        ((ImageButton) findViewById(ResUtil.getId(this, "backward"))).setOnClickListener(new DetailBackClickListener(this));

        fragment = new GameFragment();
        // The fragment receives the whole extras bundle, the category included.
        fragment.setArguments(intent.getExtras());

        FragmentManager fm = this.getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ResUtil.getId(this, "linearLayout"), fragment).commit();
        // Runs the transaction now rather than later, so the fragment is attached before onStart
        // calls refresh on it.
        fm.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //监听应用的安装、替换与移除的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package as a URI in their data, so the filter must accept
        // the package scheme or none of them would match.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);

        // Refreshes on every start, which picks up changes made while stopped, when the receiver
        // was unregistered.
        fragment.refresh(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws. onDestroy tries again after
        // onStop has already unregistered, so that exception is swallowed.
        try {
            unregisterReceiver(installReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (installReceiver != null) {
            try {
                unregisterReceiver(installReceiver);
            } catch (Exception e) {

            }
        }
    }

    public Map<String, GameDetail> getDetails() {
        return details;
    }

    public static class AppInstallAndUninstallReceiver extends BroadcastReceiver {
        final GameActivity activity;

        public AppInstallAndUninstallReceiver(GameActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Data strings have the form package:name, so a record matches when its package name
            // follows that prefix. Only records still in the not-installed state move to installed
            // and trigger a notice.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                for (Map.Entry<String, GameDetail> recoder : activity.getDetails().entrySet()) {
                    DownloadRecord downloadRecord = recoder.getValue().downloadRecord;
                    // 103：已下载待安装，104：已安装
                    if (downloadRecord != null && downloadRecord.status == DownloadRecord.STATUS_NOT_INSTALLED && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
                        downloadRecord.status = DownloadRecord.STATUS_INSTALLED;
                        NotifyUtil.show(context, recoder.getValue().name + "<安装完成>");
                    }
                }
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Removal resets every matching record to not installed, whatever its previous
                // status, and writes the change through DownloadDao; the returned row count is not
                // acted on.
                DownloadDao dao = new DownloadDao(context);
                for (Map.Entry<String, GameDetail> recoder : activity.getDetails().entrySet()) {
                    DownloadRecord downloadRecord = recoder.getValue().downloadRecord;
                    if (downloadRecord != null && intent.getDataString().equals("package:" + downloadRecord.packageName)) {
                        downloadRecord.status = DownloadRecord.STATUS_NOT_INSTALLED;
                        if (dao.update(downloadRecord) == 0) ;
                    }
                }
            }
            // Runs for every broadcast this receiver gets. Each attached fragment is cast to
            // FragmentObject, so only fragments of that type may be hosted here.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                ((FragmentObject) fragment).refresh();
            }
        }
    }
}
