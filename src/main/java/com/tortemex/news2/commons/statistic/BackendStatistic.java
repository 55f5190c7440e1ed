package com.tortemex.news2.commons.statistic;

import com.google.gson.Gson;
import com.tortemex.news2.bean.statistics.PageBean;
import com.tortemex.news2.bean.statistics.VBean;

import okhttp3.FormBody;
import okhttp3.Request;
import unnamed.AppConfig;
import unnamed.HttpClientHolder;
import unnamed.UrlBuilder;

/**
 * The backend statistics: each record bean goes to the server as JSON, page records to the page
 * report url, the others (v, action, end, duration, ad click) to the statistic report url, with the
 * common parameters in the query. The installed-app list and the location go to their own urls.
 * Sending is asynchronous; a failed send is dropped.
 */
public class BackendStatistic {

    /** The kind of a record; the server name is the record_type the beans carry. */
    public enum StatisticType {
        V("v"),
        PAGE("page"),
        ACTION("action"),
        END("end"),
        DURATION("duration"),
        ADCLICK("adclick");

        private final String serverName;

        StatisticType(String serverName) {
            this.serverName = serverName;
        }

        public String getServerName() {
            return serverName;
        }
    }

    private static final Gson GSON = new Gson();

    public static void record(VBean bean) {
        send(StatisticType.V, bean);
    }

    public static void send(VBean bean) {
        send(StatisticType.V, bean);
    }

    public static void sendPageRecord(PageBean bean) {
        send(StatisticType.PAGE, bean);
    }

    public static void record(StatisticType type, Object bean) {
        send(type, bean);
    }

    public static void report(StatisticType type, Object bean) {
        send(type, bean);
    }

    public static void sendStatistic(StatisticType type, Object bean) {
        send(type, bean);
    }

    /** Posts the bean as JSON; a null bean sends nothing. */
    public static void send(StatisticType type, Object bean) {
        if (type == null || bean == null) {
            return;
        }
        String url = type == StatisticType.PAGE ? AppConfig.backendStatisticReportPageInfoUrl
                : AppConfig.backendStatisticReportStaInfoUrl;
        HttpClientHolder.getInstance().request(withCommonParams(url), GSON.toJson(bean));
    }

    /** The installed-app list, already URL-encoded, as the form field applist. */
    public static void sendAppList(String encodedAppList) {
        if (encodedAppList == null || encodedAppList.isEmpty()) {
            return;
        }
        Request request = new Request.Builder()
                .url(withCommonParams(AppConfig.backendStatisticReportClientInfoUrl))
                .post(new FormBody.Builder().addEncoded("applist", encodedAppList).build())
                .build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    /** The location as JSON text, to the base-info url. */
    public static void reportLocation(String locationJson) {
        if (locationJson == null || locationJson.isEmpty()) {
            return;
        }
        HttpClientHolder.getInstance().request(withCommonParams(AppConfig.backendStatisticReportBaseInfoUrl),
                locationJson);
    }

    private static String withCommonParams(String url) {
        String params = UrlBuilder.getCommonParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + params
                : url + (url.contains("?") ? "&" : "?") + params;
    }
}
