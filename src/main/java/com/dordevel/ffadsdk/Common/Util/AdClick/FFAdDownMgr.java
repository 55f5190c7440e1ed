/*
 * Handles the download action of an ad click. The public down optionally resolves the real
 * download URL and a click id through a request when the redirect flag is "1". It then calls the
 * private down, which opens the app if installed. Otherwise it downloads the APK, asking first on
 * a mobile network, or falls back to the jump URL. startDownFile prevents starting the same URL
 * twice and opens the installer when the file arrives. AlertNoWifi is instance state shared by
 * every later call.
 */
package com.dordevel.ffadsdk.Common.Util.AdClick;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;
import com.dordevel.ffadsdk.FFCore.R;

import java.io.File;

import org.json.JSONObject;

import unnamed.BackgroundTask;
import unnamed.ClickModel;
import unnamed.DownloadCallback;
import unnamed.FileDownloader;
import com.dordevel.ffadsdk.Common.Util.NetworkUtils;
import unnamed.Request;
import unnamed.RequestExecutor;
import unnamed.Response;

public class FFAdDownMgr {
    private static volatile FFAdDownMgr instance = null;

    private FFAdDownMgr() {
    }

    public static FFAdDownMgr getInstance() {
        if (instance == null) {
            instance = new FFAdDownMgr();
        }
        return instance;
    }

    /**
     * When true, a confirmation dialog appears before downloading over a mobile network. Setting
     * it false downloads without asking for all later clicks.
     */
    private boolean AlertNoWifi = true;// 网络非Wif情况下是否提示下载

    public void setAlertNoWifi(boolean AlertNoWifi) {
        this.AlertNoWifi = AlertNoWifi;
    }

    /**
     * clickid is null unless the redirect request succeeded. An installed app without a launch
     * intent falls through to the download branch.
     */
    private void down(final Context context, final ClickModel clickModel, final String durl, final String clickid, final FFAdClickListener onClickListener) {
        // 是否已安装该APK
        String apkPackage = clickModel.getPackageName();
        boolean isApkExsist = !TextUtils.isEmpty(apkPackage) && FileDownloadUtils.checkApkExist(context, apkPackage);

        if (isApkExsist) {
            // 找到已经安装的应用并打开
            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(apkPackage);
            if (mIntent != null) {
                if (onClickListener != null) {
                    onClickListener.onClick(clickid);
                }
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(mIntent);
                return;
            }
        }

        // 如果之前没下载，直接下载
        if (!TextUtils.isEmpty(durl)) {

            // Only the OK button starts the download and reports the click. Cancel and dismissal
            // pass dialog_cancel, so the listener is not called on those paths.
            if (AlertNoWifi && NetworkUtils.isMobileNetwork(context)) {
                // 网络非Wif情况下，提示用户
                FileDownloadUtils.showNetWorkNotWifiDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (whichButton == R.id.dialog_ok) {
                            startDownFile(context, durl, clickModel.getFileName());
                            if (onClickListener != null) {
                                onClickListener.onClick(clickid);
                            }
                        }
                    }
                });
            } else {
                if (onClickListener != null) {
                    onClickListener.onClick(clickid);
                }
                startDownFile(context, durl, clickModel.getFileName());
            }
        } else {
            // With no download URL the click is still reported, the jump URL is opened if present,
            // and an error is logged.
            if (onClickListener != null) {
                onClickListener.onClick(clickid);
            }
            if (!TextUtils.isEmpty(clickModel.getJumpUrl())) {
                FFAdJumpMgr.getInstance().jump(context, clickModel);
            }
            FFAdLogger.e("发生错误，下载地址为null");
        }
    }

    public void down(final Context context, final ClickModel clickModel, final FFAdClickListener onClickListener) {
        final String durl = clickModel.getDownloadUrl();
        // Resolution runs only when the flag is exactly "1" and a URL exists. Otherwise the
        // original URL is used with a null click id.
        if ("1".equals(clickModel.getRedirectFlag()) && !TextUtils.isEmpty(durl)) {
            new BackgroundTask<Response<JSONObject>>() {

                @Override
                public Response<JSONObject> doBackground() throws Throwable {
                    Request request = new Request(durl);
                    return new RequestExecutor(context).execute(request);
                }

                @Override
                public void onError(String message, Throwable e) {
                    super.onError(message, e);
                    // A failed request falls back to the unresolved URL so the click still
                    // proceeds.
                    down(context, clickModel, durl, null, onClickListener);
                }

                @Override
                protected void onSuccess(Response<JSONObject> result) {
                    super.onSuccess(result);

                    try {
                        // Both the response code and the body's "ret" must be 0. Then "dstlink"
                        // becomes the download URL and "clickid" is passed to the listener. A body
                        // with ret 1, or missing keys that throw and are logged, falls through to
                        // the original URL below.
                        if (result.code == 0 && result.data.getInt("ret") == 0) {
                            JSONObject obj = result.data.getJSONObject("data");
                            down(context, clickModel, obj.getString("dstlink"), obj.getString("clickid"), onClickListener);
                            return;
                        }
                    } catch (Exception e) {
                        FFAdLogger.e("down", e);
                    }

                    down(context, clickModel, durl, null, onClickListener);
                }

            }.execute();
        } else {
            down(context, clickModel, durl, null, onClickListener);
        }
    }

    // 开始下载APK
    private void startDownFile(final Context context, final String url, String name) {
        // A repeat click on a URL already downloading only shows a toast, naming the file when a
        // name is known.
        if (FileDownloader.isDownloading(url)) {
            Toast.makeText(context, TextUtils.isEmpty(name) ? "正在下载..." : ("正在下载" + name), Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(context, "开始下载...", Toast.LENGTH_LONG).show();
        FileDownloader.download(context, url, new DownloadCallback<File>() {
            @Override
            public void onFinish(File result) {
                // A null result is ignored. Otherwise the system installer is opened for the
                // downloaded APK.
                if (result == null) return;
                FileDownloadUtils.installApk(context, result);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
