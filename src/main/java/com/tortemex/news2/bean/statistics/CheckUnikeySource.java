/*
 * Posts the device's machine info, plus the given unikey when there is one, as a form to one of
 * two configured URLs, and stores any unikey found in the answer. A Builder collects the two
 * values; getAppUnikey and checkAppUnikey differ only in the URL they hand to send. The answer is
 * handled in an OkHttp Callback, so the stored value changes only when that callback runs, not
 * when either method returns.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.HttpClientHolder;

/**
 * The device's unikey on the statistics server: without one stored a new one is asked for, else
 * the stored one is sent to be checked. The unikey the server answers with ({"unikey":...} or
 * {"data":{"unikey":...}}) is kept under "app_unikey".
 */
public class CheckUnikeySource {

    private final String machineInfo;
    private final String unikey;

    private CheckUnikeySource(Builder builder) {
        machineInfo = builder.machineInfo;
        unikey = builder.unikey;
    }

    public void getAppUnikey() {
        send(AppConfig.appGetUniKeyUrl);
    }

    public void checkAppUnikey() {
        send(AppConfig.appCheckUniKeyUrl);
    }

    private void send(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // machineInfo is always sent, as an empty string when null, while unikey is left out
        // entirely when empty, so a first request carries machineInfo alone.
        params.put("machineInfo", machineInfo == null ? "" : machineInfo);
        if (!TextUtils.isEmpty(unikey)) {
            params.put("unikey", unikey);
        }
        HttpClientHolder.getInstance().post(url, params, new Callback() {
            // A failed request is dropped: nothing is retried and the stored unikey stays as it
            // was.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on every path, including the early return
                // and a JSON parse error.
                try (Response r = response) {
                    if (r.body() == null) {
                        return;
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    JSONObject data = json.optJSONObject("data");
                    // A "data" object takes precedence: if it exists a top-level unikey is
                    // ignored, so {"data":{},"unikey":"k"} stores nothing.
                    String answer = data != null ? data.optString("unikey") : json.optString("unikey");
                    if (!TextUtils.isEmpty(answer)) {
                        AppSettings.putString(IfengNewsApp.getInstance(), "app_unikey", answer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static class Builder {
        private String machineInfo;
        private String unikey;

        public Builder addMachineInfo(String machineInfo) {
            this.machineInfo = machineInfo;
            return this;
        }

        public Builder addUnikey(String unikey) {
            this.unikey = unikey;
            return this;
        }

        public CheckUnikeySource build() {
            return new CheckUnikeySource(this);
        }
    }
}
