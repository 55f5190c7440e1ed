package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;

/**
 * The app's unikey request: getAppUnikey asks the server for one, checkAppUnikey sends the stored
 * one to be checked. The machine info (and the unikey) go as POST parameters; a unikey that the
 * server answers ({"unikey": ...}, or under "data") is stored under "app_unikey".
 */
public class CheckUnikeySource {

    public static final String KEY_UNIKEY = "app_unikey";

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
        Map<String, String> params = new HashMap<>();
        params.put("machineInfo", machineInfo == null ? "" : machineInfo);
        if (!TextUtils.isEmpty(unikey)) {
            params.put("unikey", unikey);
        }
        BeanLoadTask<String, Void, String> task = new BeanLoadTask<String, Void, String>(UrlBuilder.buildUrl(url),
                new BeanLoadListener<String>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {
                        String answered = readUnikey(task.getResult());
                        if (!TextUtils.isEmpty(answered)) {
                            AppSettings.putString(IfengNewsApp.getInstance(), KEY_UNIKEY, answered);
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {
                    }
                }, String.class, ResponseParsers.createEchoTextParser(), 257, false);
        task.setPost(true);
        task.setParams(params);
        IfengNewsApp.getBeanLoader().load(task);
    }

    static String readUnikey(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            String value = json.optString("unikey", data != null ? data.optString("unikey", "") : "");
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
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
