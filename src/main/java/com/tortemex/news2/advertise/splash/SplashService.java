/*
 * Fetches the address of the splash H5 zip package in the background and downloads the first
 * listed zip into the "main" ad directory, unless a file with the name derived from its URL is
 * already there. onStartCommand ends the service at once without a usable network. Otherwise
 * loadH5Zip queues one BeanLoadTask on the app-wide bean loader, and the service stays alive until
 * the task's listener calls stopSelf on completion or failure. Both paths return START_NOT_STICKY,
 * so the system does not restart the service after killing it.
 */
package com.tortemex.news2.advertise.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.AdvertZipReloadBean;

import java.io.File;
import java.util.ArrayList;

import unnamed.ResponseParsers;
import unnamed.UrlConstants;
import unnamed.SplashAdDownloader2;
import unnamed.UrlBuilder;
import unnamed.NetworkUtil;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.AppLogger;
import unnamed.ChannelIdGenerator;

public class SplashService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.info("SplashService", "onStartCommand");
        // Downloading is skipped with no connection and also on a slow mobile link, so the zip is
        // only fetched on a reasonably fast network.
        if (!NetworkUtil.isNetworkAvailable() || NetworkUtil.isSlowMobileNetwork()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The service is not stopped here, because the request runs asynchronously and its
        // listener calls stopSelf when it finishes.
        loadH5Zip();
        return START_NOT_STICKY;
    }

    /**
     * 加载H5ZIP包下载地址
     */
    private void loadH5Zip() {
        String url = UrlConstants.advertZipReloadUrl;
        // With no reload URL configured there is nothing to request, so the service ends without
        // queuing a task.
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return;
        }
        BeanLoadTask<?, ?, AdvertZipReloadBean> task = new BeanLoadTask(UrlBuilder.build(url),
                new BeanLoadListener<AdvertZipReloadBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, AdvertZipReloadBean> task) {
                        // Stopping comes first, so every early return below still ends the
                        // service; the download that follows still starts from this callback.
                        SplashService.this.stopSelf();
                        if (task == null) {
                            return;
                        }
                        AdvertZipReloadBean bean = task.getResult();
                        if (bean == null) {
                            return;
                        }
                        AdvertZipReloadBean.ZipReloadBean zipBean = bean.getData();
                        if (zipBean == null) {
                            return;
                        }
                        ArrayList<String> list = zipBean.getNewh5zip();
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // Only the first address is used; any further entries in the list are
                        // ignored.
                        String h5Url = list.get(0);
                        SplashAdDownloader2 downloader = new SplashAdDownloader2();
                        try {
                            // The file name comes from the URL, so the same URL always maps to the
                            // same file, and an existing file means that zip was already fetched.
                            String zipName = ChannelIdGenerator.generateId(h5Url);
                            File zipFile = new File(downloader.getAdDirectory("main"), zipName);
                            if (!zipFile.exists()) {
                                downloader.downloadAd(h5Url, "main");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If deriving the name or checking the file throws, the zip is
                            // downloaded anyway rather than skipped.
                            downloader.downloadAd(h5Url, "main");
                        }
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, AdvertZipReloadBean> task) {

                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, AdvertZipReloadBean> task) {
                        SplashService.this.stopSelf();
                    }
                }
                , AdvertZipReloadBean.class, ResponseParsers.createAdvertZipReloadParser(),
                257);
        // Queued on the shared bean loader; the result arrives later through loadComplete or
        // loadFail.
        IfengNewsApp.getBeanLoader().execute(task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
