/*
 * Posts a request for an SMS code for a mobile number and reports the result through
 * ResultCallback on the given activity's UI thread. The request can also carry a picture-captcha
 * id and the taps that answer it. Builder gathers the inputs, build copies them into the
 * requester, and send posts an asynchronous form. A transport failure reaches the callback as
 * connError true with no response. A successful HTTP reply is parsed leniently into an SMSWraper,
 * whose helpers test msgcode against known error codes; a non-success status closes the body and
 * calls nothing.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.usercenter.view.GraphView;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.HttpClientProvider;
import unnamed.UrlBuilder;

/**
 * 发送验证码
 */
public class SmsRequester {
    public String mobile;
    String channel;
    ResultCallback callback;
    /**
     * When true, send also needs graphData and positions.
     */
    boolean withCaptcha = false;
    List<GraphView.Tap> positions;
    GraphCodeDialog.GraphData graphData;
    /**
     * Used to run the callback on the UI thread; both HTTP callbacks throw if it is null.
     */
    Activity activity;

    public SmsRequester(Builder builder) {
        this.mobile = builder.mobile;
        this.channel = builder.channel;
        this.withCaptcha = builder.withCaptcha;
        this.positions = builder.positions;
        this.graphData = builder.graphData;
        this.callback = builder.callback;
        this.activity = builder.activity;
    }

    /**
     * 发送验证码请求
     */
    public void send() {
        // An empty or null mobile ends send with no request and no callback.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", mobile);
        builder.add("channel", channel);
        // Fixed form values that match the query used when the captcha picture is loaded.
        builder.add("platform", "c");
        builder.add("systemid", "7");

        // 验证用图形验证码
        if (withCaptcha) {
            builder.add("captcha_id", graphData.id);
            StringBuilder resultsBuilder = new StringBuilder();

            // Each tap is written as an x/y object followed by a comma. The last iteration drops
            // the trailing comma and closes the bracket, so two taps give [{"x":X1,
            // "y":Y1},{"x":X2, "y":Y2}]. An empty list writes nothing, so positions is posted as
            // an empty string.
            for (int i = 0; i < positions.size(); i++) {
                GraphView.Tap coordinate = positions.get(i);
                if (i == 0) {
                    resultsBuilder.append("[");
                }
                if (coordinate != null) {
                    resultsBuilder.append("{\"x\":" + coordinate.x + ", \"y\":" + coordinate.y + "},");
                }

                if (i == positions.size() - 1) {
                    // 删除最后一个逗号
                    resultsBuilder.deleteCharAt(resultsBuilder.length() - 1);
                    resultsBuilder.append("]");
                }
            }

            builder.add("positions", resultsBuilder.toString());
        }

        Request request = new Request.Builder().url(UrlBuilder.build(AppConfig.SEND_SMS_URL)).post(builder.build())
                .build();
        // enqueue runs the callbacks on the HTTP client's worker thread, which is why results hop
        // to the activity's UI thread.
        HttpClientProvider.getInstance().getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A missing activity makes this throw on the worker thread before any callback
                // runs.
                if(activity == null){
                    throw new NullPointerException("context不能为空");
                }
                if (callback != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // connError true with a null response marks a failure with no HTTP
                            // reply.
                            callback.onResult(true, null);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(activity == null){
                    throw new NullPointerException("context不能为空");
                }
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    // wrp is null when the body is empty; the callback then gets connError false
                    // with a null response.
                    final SMSWraper wrp = parseResponse(data);
                    if (callback != null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                callback.onResult(false, wrp);
                            }
                        });
                    }
                } else {
                    // A non-2xx status only closes the body; the callback is not called.
                    response.body().close();
                }
            }
        });
    }

    /**
     * 解析返回结果
     */
    private SMSWraper parseResponse(String data) {
        // Empty input gives null instead of a wrapper.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        SMSWraper result = new SMSWraper();
        // Fields are filled as they are found; any parsing exception is swallowed and the fields
        // set so far are returned, with code left at 0 when it is missing.
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("code")) {
                result.code = jsonObject.optInt("code");
            }
            if (jsonObject.has("message")) {
                result.message = jsonObject.optString("message");
            }
            if (jsonObject.has("msgcode")) {
                result.msgcode = jsonObject.optString("msgcode");
            }

            result.data = null;
            // data is read only for code 1 with a JSON object under data; for example,
            // {"code":0,"msgcode":"9005"} gives code 0, msgcode 9005, no data, and isSendTooMuch
            // true.
            if (result.code == 1 && jsonObject.has("data")) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    result.data = new SMSReqResult();
                    result.data.authcode = dataObj.optString("authcode");
                    result.data.ccl = dataObj.optString("ccl");
                }
            }

        } catch (Exception e) {

        }
        return result;
    }

    /* 回调接口 */
    public interface ResultCallback {
        /**
         * connError true means no reply arrived and resp is null; otherwise resp is the parsed
         * reply, which can still be null.
         */
        void onResult(boolean connError, SMSWraper resp);
    }

    /* 响应结果 */
    public class SMSWraper implements Serializable {

        // 参数错误
        public static final String Error_PRARMS_ERR = "-1005";
        // 未知原因
        public static final String Error_UNKOWN = "-1004";
        // 验证码验证错误
        public static final String Error_Valide_Fail = "4009";
        // 请求太频繁
        public static final String Error_Send_TooMuch = "9005";
        // 超限
        public static final String Error_Over_limit = "9011";
        // 需要图形验证码
        public static final String ERROR_NEED_VERIFICATION_CODE = "5013";

        /**
         * Code 1 is the success value parseResponse checks; msgcode holds the server code that the
         * helpers below compare.
         */
        public int code;
        public String message;
        public String msgcode;
        /** 返回的数据 */
        public SMSReqResult data;

        /**
         * An inner, non-static class, so each instance needs an enclosing SmsRequester, as
         * parseResponse provides.
         */
        SMSWraper() {}

        public boolean isValideFail() {
            // Each helper compares msgcode with one constant through TextUtils.equals, which gives
            // false for a null msgcode.
            return TextUtils.equals(Error_Valide_Fail, msgcode);
        }

        public boolean isSendTooMuch() {
            return TextUtils.equals(Error_Send_TooMuch, msgcode);
        }

        public boolean isSendOverLimit() {
            return TextUtils.equals(Error_Over_limit, msgcode);
        }

        public boolean needVerficationCode() {
            return TextUtils.equals(ERROR_NEED_VERIFICATION_CODE, msgcode);
        }
    }

    /* 返回的数据结构 */
    public class SMSReqResult implements Serializable {

        /**
         * Filled only when code is 1 and data is an object; missing keys become empty strings
         * through optString.
         */
        public String authcode;
        public String ccl;

        SMSReqResult() {}
    }

    /**
     * 构造器
     */
    public static class Builder {
        String mobile;
        String channel;
        boolean withCaptcha = false; // 默认为false
        List<GraphView.Tap> positions;
        GraphCodeDialog.GraphData graphData;
        ResultCallback callback;
        Activity activity;

        /**
         * Each setter returns the builder for chaining and does not check its argument.
         */
        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setWithCaptcha(boolean withCatpcha) {
            this.withCaptcha = withCatpcha;
            return this;
        }

        public Builder setPositions(List<GraphView.Tap> positions) {
            this.positions = positions;
            return this;
        }

        public Builder setGraphData(GraphCodeDialog.GraphData data) {
            this.graphData = data;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls do not change a requester
         * that was already built.
         */
        public SmsRequester build() {
            return new SmsRequester(this);
        }
    }
}
