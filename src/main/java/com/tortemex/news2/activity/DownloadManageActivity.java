/*
 * Shows the progress of one download held by DownLoadAppService and lets the user cancel it. The
 * activity binds to the service and, once connected, attaches itself as listener for the item at
 * index, taken from the launching intent, then fills in its title and percentage. Progress
 * callbacks update the bar on the main thread; a finished download is opened as an Android package
 * and a failure shows a toast, and both close the screen. A new intent unbinds and rebinds so the
 * screen follows the new index.
 */
package com.tortemex.news2.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.service.DownLoadAppService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.util.ArrayList;

import unnamed.DebugLog;

public class DownloadManageActivity extends AppBaseActivity implements
        DownLoadAppService.DownloadListener {
    private DownLoadAppService downloadService;

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView reportView;
    private TextView introView;
    private Button cancelButton;

    /**
     * Set right after bindService is called, before the connection arrives, so unbinding also
     * covers a bind still in progress.
     */
    private boolean serviceBound = false;
    /**
     * Position of the followed item in the service's download list; 0 when the intent carries no
     * index.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.download);
        initViews();
        // Read before binding, because onServiceConnected uses it.
        index = getIntent().getIntExtra("index", 0);
        bindDownloadService();
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        progressBar = this.findViewById(R.id.offline_down_pb);
        titleView = this.findViewById(R.id.offline_down_title);
        reportView = this.findViewById(R.id.offline_down_report);
        introView = (TextView) this
                .findViewById(R.id.offline_down_introduction);
        cancelButton = this.findViewById(R.id.cancel);
    }

    @Override
    protected void onDestroy() {
        unbindDownloadService();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Detaches from the old item and drops the connection before switching index, so
        // onServiceConnected runs again for the new one.
        unbindDownloadService();
        index = intent.getIntExtra("index", 0);
        if (DebugLog.enabled) {
            DebugLog.log(this, "onNewIntent:(" + index);
        }
        bindDownloadService();
        super.onNewIntent(intent);
    }

    /**
     * The flag keeps unbindService from being called for a connection that is no longer
     * registered, which Android rejects with an exception.
     */
    private void unbindDownloadService() {
        if (serviceBound) {
            if (downloadService != null) {
                downloadService.detach();
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private void bindDownloadService() {
        bindService(new Intent(this, DownLoadAppService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process goes away; the binding itself stays until it is
            // unbound.
            downloadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (DebugLog.enabled) {
                DebugLog.log(this, "ServiceConnection#onServiceConnected:(" + name);
            }
            downloadService = ((DownLoadAppService.DownloadBinder) service).getService();
            downloadService.attach(index, DownloadManageActivity.this);
            progressBar.setProgress(0);

            final ArrayList<DownLoadAppService.DownloadItem> items = downloadService.getDownloadItems();
            // An empty list or an index past its end leaves the views as they are and the cancel
            // button without a listener.
            if (!items.isEmpty() && index < items.size()) {
                titleView.setText(items.get(index).title);
                reportView.setText(items.get(index).progress + "%");
                introView.setVisibility(View.GONE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 点击取消按钮时将正在下载的中断
                        items.get(index).cancelled = true;
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    };


    @Override
    public void onProgress(final int progress) {
        // Views may only be changed on the main thread, so the update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                reportView.setText(String.valueOf(progress) + "%");
            }
        });
    }

    @Override
    public void onDownloadFinished(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package archive MIME type lets the system offer to install the downloaded file.
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    @Override
    public void onDownloadFailed() {
        showToast("下载失败");
        finish();
    }

}
