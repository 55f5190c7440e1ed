/*
 * Opens an ad's deep link, falling back to a download or a jump URL when the named app is missing
 * or the link cannot be started. Pre-click tracking URLs are fetched before the launch. After a
 * successful launch the listener is told and the post-click URLs are fetched. Downloads go through
 * FFAdDownMgr and page opening through FFAdJumpMgr.
 */
package com.dordevel.ffadsdk.Common.Util.AdClick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;

import java.util.ArrayList;

import unnamed.ClickModel;
import unnamed.DownloadCallback;
import unnamed.FileDownloader;

public class FFAdDeeplinkMgr {
    private static volatile FFAdDeeplinkMgr instance = null;

    private FFAdDeeplinkMgr() {
    }

    public static FFAdDeeplinkMgr getInstance() {
        if (instance == null) {
            instance = new FFAdDeeplinkMgr();
        }
        return instance;
    }

    public void deepLink(Context context, ClickModel clickModel, FFAdClickListener listener) {
        String apkPackage = clickModel.getPackageName();
        // 指定了包名但APP未安装时，先下载或跳转下载地址
        if (!TextUtils.isEmpty(apkPackage) && !FileDownloadUtils.checkApkExist(context, apkPackage)) {
            if (!TextUtils.isEmpty(clickModel.getDownloadUrl())) {
                // 之前没下载，直接下载
                FFAdDownMgr.getInstance().down(context, clickModel, listener);
                return;
            } else if (!TextUtils.isEmpty(clickModel.getJumpUrl())) {
                // 跳转下载地址
                if (listener != null) {
                    listener.onClick(null);
                }
                FFAdJumpMgr.getInstance().jump(context, clickModel.getJumpUrl());
                return;
            }
        }
        // 开始深链
        try {
            // 监测链接请求
            ArrayList<String> preUrls = clickModel.getPreUrls();
            // Each tracking URL is fetched with no file name and no callback, so its outcome is
            // not checked.
            if(preUrls!=null){
                for (String url : preUrls) {
                    FileDownloader.fetch(context, url, (String) null, (DownloadCallback) null);
                }
            }
            // A null deep link or no activity able to handle it throws here. That skips the
            // listener and the post-click URLs and lands in the fallback below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickModel.getDeeplink()));
            // The new-task flag is needed because the activity is started from the application
            // context, which is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
            if (listener != null) {
                listener.onClick(null);
            }
            // 监测链接请求
            ArrayList<String> postUrls = clickModel.getPostUrls();
            if(postUrls!=null){
                for (String url : postUrls) {
                    FileDownloader.fetch(context, url, (String) null, (DownloadCallback) null);
                }
            }
        } catch (Exception e) {
            // 启动失败，去下载
            if (!TextUtils.isEmpty(clickModel.getDownloadUrl())) {
                // 之前没下载，直接下载
                FFAdDownMgr.getInstance().down(context, clickModel, listener);
            } else {
                // Without a download URL the click is reported even when there is no jump URL to
                // open.
                if (listener != null) {
                    listener.onClick(null);
                }
                if (!TextUtils.isEmpty(clickModel.getJumpUrl())) {
                    // 跳转下载地址
                    FFAdJumpMgr.getInstance().jump(context, clickModel.getJumpUrl());
                }
            }
        }
    }
}
