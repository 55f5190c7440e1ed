/*
 * Screen where the user edits the text of a Sina Weibo share before it is sent. onCreate takes the
 * pending ShareInfo2 from the ShareManager singleton and derives the default text and image list
 * from it. It then fills a gallery either from a ready thumbnail or by downloading each image url
 * on its own thread. Each download thread writes into the shared bitmaps array and then posts a
 * message that makes the adapter refresh on the main thread. Submit writes buildShareText's result
 * into the share data, then either finishes and marks the share as done, or registers a Weibo
 * result callback. Destroying the activity without that mark fires the ShareManager listener's
 * onCancel. Tracing instrumentation calls wrap the lifecycle and click handlers.
 */
package com.tortemex.news2.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

import unnamed.GalleryAdapter;
import unnamed.HttpClientHolder;
import unnamed.NetworkUtil;
import unnamed.ScreenBrightness;
import unnamed.ShareInfo2;
import unnamed.ShareManager;
import unnamed.ShareResultListener;
import unnamed.ToastUtil;
import unnamed.WeiboShareTarget;

/**
 * 编辑分享内容
 *
 */
@NBSInstrumented
public class EditShareActivity extends Activity {
    /**
     * Obtained in initShareData; gallery selection writes its description and submit writes its
     * title.
     */
    public ShareInfo2 shareData;
    private EditText shareEdit;
    private LinearLayout cancelButton;
    private LinearLayout submitButton;
    private TextView bindStatus;
    private TextView weiboTitle;
    private ScreenBrightness tracker;
    private WeiboShareTarget shareTask;
    private ArrayList<String> imageUrls;
    private Gallery gallery;
    /**
     * One slot per image url, filled by index from ImageLoadThread; a slot stays null until its
     * download succeeds.
     */
    private Bitmap[] bitmaps;
    private GalleryAdapter galleryAdapter;
    private String shareTitle;
    private String shareName;
    /**
     * Prefilled into the edit box; stays null when no share data exists.
     */
    private String defaultContent;
    private ImageHandler imageHandler;
    private String suffix;
    private boolean started = false;
    /**
     * Set only on the shareable submit path; onDestroy fires onCancel while it is false.
     */
    private boolean shared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_to_blog);
        View bg = findViewById(R.id.bg);
        bg.setBackgroundColor(0xfff5f5f5);
        // Order matters: views must be found first, and initShareData must run before setupGallery
        // and initDialogAndFields, which read shareData, imageUrls and defaultContent.
        findViews();
        initShareData();
        setupGallery();
        initDialogAndFields();
        setListeners();
        // Created before onStop can run, which reads it to decide whether to clear started.
        tracker = new ScreenBrightness(this);
        started = true;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void findViews() {
        cancelButton = (LinearLayout) findViewById(R.id.cancle);
        submitButton = (LinearLayout) findViewById(R.id.submit);
        shareEdit = (EditText) findViewById(R.id.share_edit);
        bindStatus = (TextView) findViewById(R.id.bind_status);
        gallery = (Gallery) findViewById(R.id.share_garllery);
        weiboTitle = (TextView) findViewById(R.id.weibo_title);
    }

    /**
     * 设置gallery
     */
    public void setupGallery() {
        // A ready thumbnail takes priority: one-slot gallery, no listeners and no downloads, so
        // selection never changes the description. With neither a thumbnail nor urls, no adapter
        // is set.
        if (shareData != null && shareData.getThumbnail() != null) {
            bitmaps = new Bitmap[1];
            bitmaps[0] = shareData.getThumbnail();
            galleryAdapter = new GalleryAdapter(this, bitmaps);
            gallery.setAdapter(galleryAdapter);
        } else if (imageUrls != null && !imageUrls.isEmpty()) {
            bitmaps = new Bitmap[imageUrls.size()];
            galleryAdapter = new GalleryAdapter(this, bitmaps);
            gallery.setAdapter(galleryAdapter);
            // With two or more images the gallery opens on the second one (index 1).
            if (bitmaps.length > 1) {
                gallery.setSelection(1);
            }
            gallery.setSpacing(10);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(v, position, this);
                    if (position == 0) {
                        v.setSelected(true);
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    NBSActionInstrumentation.onItemSelectedEnter(v, position, this);
                    // Stores the selected image's url as the share description, e.g. selecting
                    // position 2 stores imageUrls.get(2).
                    if (imageUrls != null && !imageUrls.isEmpty()) {
                        shareData.setDescription(imageUrls.get(position));
                    }
                    NBSActionInstrumentation.onItemSelectedExit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Created on the main thread before any loader starts, because each loader posts to it
            // and its handleMessage must run on that thread.
            imageHandler = new ImageHandler();
            // One thread per url; the index tells each thread which bitmaps slot it owns.
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                new ImageLoadThread(url, i).start();
            }

        }
    }

    public void initDialogAndFields() {

        // Any shared content other than "sina" shows a non-cancelable error dialog whose button
        // finishes the activity; the rest of this method still runs.
        if (!"sina".equals(ShareManager.getInstance().getContent())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("数据出错！");
            builder.setIcon(R.drawable.icon);
            builder.setCancelable(false);
            builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            Dialog dialog = builder.create();

            dialog.show();
        }
        // Replaces the "$TYPE" placeholder in the layout's title text with the Weibo name.
        String titleInformation = weiboTitle.getText().toString();
        titleInformation = titleInformation.replace("$TYPE", "新浪微博");

        bindStatus.setVisibility(View.GONE);
        weiboTitle.setText(titleInformation);
        shareEdit.setText(defaultContent);
        int index = shareEdit.getText().length();
        // Puts the cursor at the end of the prefilled text.
        shareEdit.setSelection(index);
    }

    public void initShareData() {
        shareData = ShareManager.getInstance().getShareInfo();
        if (shareData != null) {
            // Maps getTags to the image urls, getThumbUrl to shareTitle and getShareText to
            // shareName. The default text joins shareName, shareTitle, a fixed sign-off and a
            // download link.
            imageUrls = shareData.getTags();
            shareTitle = shareData.getThumbUrl();
            shareName = shareData.getShareText();
            defaultContent = "#示例新闻#分享示例新闻：" + shareName + " " + shareTitle + " "
                    + "来自@示例新闻客户端 https://statistics.news.example/index.php/api/godownload?app_id=APP_ID&d_ch=8092";
        } else {
            // Without share data, the same blocking error dialog is shown and every derived field
            // stays null.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("数据出错！");
            builder.setIcon(R.drawable.icon);
            builder.setCancelable(false);
            builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        }

        suffix = getResources().getString(R.string.share_suffix);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (!started) {
            started = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // started is cleared only when the tracker reports the app is no longer in the foreground;
        // onResume sets it again.
        boolean isApppInForeground = tracker.isAppInForeground();
        if (!isApppInForeground) {
            if (started) {
                started = false;
            }
        }
    }

    private void setListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancelling leaves shared false, so onDestroy will notify the listener's
                // onCancel.
                setResult(203);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When offline only a toast is shown and the screen stays open.
                if (NetworkUtil.isNetworkAvailable()) {
                    // The final text is stored before the shareable check, so both branches see
                    // it.
                    shareData.setTitle(buildShareText());
                    ShareManager shareManager = ShareManager.getInstance();
                    if (shareManager.isShareable()) {
                        // Passes a null WbShareHandler to the manager before finishing with shared
                        // set.
                        shareManager.setWeiboHandler((WbShareHandler) null);
                        shared = true;
                        finish();
                    } else {
                        // When not shareable, a Weibo callback is registered only for "sina"
                        // content; shared is not set, so a later destroy still fires onCancel.
                        if ("sina".equals(shareManager.getContent())) {
                            shareTask = new WeiboShareTarget(EditShareActivity.this);
                            shareTask.registerCallback(new ShareResultListener(EditShareActivity.this, "sina"),false);
                        }
                    }
                } else {
                    ToastUtil.getInstance(EditShareActivity.this).showNoNetwork();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    protected void onDestroy() {

        // Reports cancellation when the screen closes without the shareable submit path, if a
        // listener is registered.
        if (!shared && ShareManager.getInstance().getListener() != null) {
            ShareManager.getInstance().getListener().onCancel();
        }

        super.onDestroy();
    }

    /**
     * Three cases. When shareTitle and the edited text are both empty, the result is shareName,
     * shareTitle and suffix, e.g. "News", "" and "S" give "News  S". When only shareTitle is
     * empty, "Hi" gives "Hi S". Otherwise it is text, title and suffix, e.g. "Hi T S".
     */
    public String buildShareText() {
        String shareText = shareEdit.getText().toString();
        String result = "";
        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareText)) {
            result = shareName + " " + shareTitle + " " + suffix;
        } else if (TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareText)) {
            result = shareText + " " + suffix;
        } else {
            result = shareText + " " + shareTitle + " " + suffix;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @NBSInstrumented
    class ImageLoadThread extends Thread {
        private String url;
        private int index;

        public ImageLoadThread(String url, int index) {
            this.url = url;
            this.index = index;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                Response response = null;
                Request request = new Request.Builder().url(url).build();
                response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
                in = response.body().byteStream();
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in);
                bitmaps[index] = bitmap;
                imageHandler.sendEmptyMessage(1);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }
            // The thread was created without a Runnable, so this call does no further work.
            super.run();
        }
    }

    /**
     * Runs on the main thread; each message 1, one per finished download, makes the gallery redraw
     * with the newly filled slot.
     */
    class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                galleryAdapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    }

}
