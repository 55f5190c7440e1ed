package com.tortemex.news2.commons.statistic;

import android.text.TextUtils;

import com.tortemex.news2.bean.statistics.PageBean;
import com.tortemex.news2.bean.statistics.VBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.GsonHelper;
import unnamed.HttpClientHolder;
import unnamed.UrlBuilder;

/**
 * The statistics sent to the news backend as JSON: actions, ad clicks, video plays, page views,
 * session ends and durations to its statistic url, page records to its page url, the app start,
 * location and app list to its client url.
 */
public class BackendStatistic {

    /** The record kinds, each with the name the server files it under. */
    public enum StatisticType {
        ACTION("action"), ADCLICK("adclick"), V("v"), PAGE("page"), END("end"), DURATION("duration");

        private final String serverName;

        StatisticType(String serverName) {
            this.serverName = serverName;
        }

        public String getServerName() {
            return serverName;
        }
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void record(StatisticType type, Object bean) {
        post(AppConfig.backendStatisticReportStaInfoUrl, type, bean);
    }

    public static void record(VBean bean) {
        record(StatisticType.V, bean);
    }

    public static void send(StatisticType type, Object bean) {
        record(type, bean);
    }

    public static void sendStatistic(StatisticType type, Object bean) {
        record(type, bean);
    }

    public static void report(StatisticType type, Object bean) {
        record(type, bean);
    }

    public static void sendPageRecord(PageBean bean) {
        post(AppConfig.backendStatisticReportPageInfoUrl, StatisticType.PAGE, bean);
    }

    /** The app was started (main process). */
    public static void reportStart() {
        postText(AppConfig.backendStatisticReportBaseInfoUrl, "{\"record_type\":\"start\",\"time\":" + System.currentTimeMillis() + "}");
    }

    /** The location found, as the JSON the caller built. */
    public static void reportLocation(String locationJson) {
        postText(AppConfig.backendStatisticReportClientInfoUrl, locationJson);
    }

    /** The installed apps asked about, as the caller encoded them. */
    public static void sendAppList(String apps) {
        if (TextUtils.isEmpty(apps)) {
            return;
        }
        postText(AppConfig.backendStatisticReportClientInfoUrl, "{\"record_type\":\"applist\",\"apps\":\"" + apps.replace("\"", "") + "\"}");
    }

    private static void post(String url, StatisticType type, Object bean) {
        if (bean == null) {
            return;
        }
        postText(url, GsonHelper.toJson(bean));
    }

    private static void postText(final String url, final String body) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(body)) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                Request request = new Request.Builder().url(UrlBuilder.build(url))
                        .post(RequestBody.create(JSON, body)).build();
                Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute();
                response.close();
            } catch (Exception e) {
                AppLogger.info("BackendStatistic", e.getMessage());
            }
        });
    }
}
