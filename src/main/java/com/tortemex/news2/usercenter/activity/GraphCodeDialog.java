/*
 * Shows a tap-the-characters picture captcha in a centered dialog and turns the user's taps into
 * either an SMS request or an answer for a listener. loadGraphCode fetches a challenge over HTTP.
 * Its background callback stores the challenge in graphData, gives the decoded picture to
 * graphView, and posts the word prompt and the hint hiding to the owner activity's UI thread.
 * submit then reads the taps from graphView and, depending on useCallback, passes them to the
 * AnswerListener or to SmsRequester, together with the mobile and ResultCallback set beforehand.
 * showHint and loadGraphCode(true) share the hintShown flag, so a conditional reload happens only
 * after a hint was shown.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.view.GraphView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.GsonHelper;
import unnamed.AppConfig;
import unnamed.HttpClientProvider;
import unnamed.UrlBuilder;
import unnamed.Logger;
import unnamed.ToastUtil;

@NBSInstrumented
public class GraphCodeDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    public GraphView graphView;
    private SmsRequester.ResultCallback callback;
    /**
     * Current challenge; it stays null until the first successful load, and submit does nothing
     * while it is null.
     */
    private GraphData graphData = null;
    private String mobile;
    TextView hintView;
    /**
     * Set by showHint and cleared when a new challenge arrives; loadGraphCode(true) reloads only
     * while it is true.
     */
    private boolean hintShown = false;
    /**
     * Chooses the submit path: true hands the answer to answerListener, false requests an SMS;
     * only the three-argument constructor sets it.
     */
    private boolean useCallback = false;
    private AnswerListener answerListener;

    public GraphCodeDialog(@NonNull Context context, int theme) {
        super(context, theme);
        // initWindow sets the content view, so it must run before bindViews looks the views up.
        initWindow();
        bindViews();
    }

    public GraphCodeDialog(@NonNull Context context) {
        this(context, R.style.common_dialog_style);
    }

    /**
     * When useCallback is true, answerListener must be non-null, because submit calls it without a
     * check.
     */
    public GraphCodeDialog(@NonNull Context context, boolean useCallback, AnswerListener answerListener) {
        this(context);
        this.useCallback = useCallback;
        this.answerListener = answerListener;
    }

    /**
     * Mobile number passed to SmsRequester; if it is empty there, the request is skipped without
     * any callback.
     */
    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    /**
     * 初始化
     */
    private void initWindow() {
        Window window = getWindow();
        window.setContentView(R.layout.valide_graphcode);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);
        // 设置dialog位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Centers the dialog, spans the full screen width and lets the layout decide the height.
        params.gravity = Gravity.CENTER;
        // 设置dialog宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        graphView = (GraphView) findViewById(R.id.img_graphview);
        hintView = (TextView) findViewById(R.id.tv_validate_hint);
        findViewById(R.id.btn_grapha_confirm).setOnClickListener(this);
        findViewById(R.id.refresh_text).setOnClickListener(this);
        findViewById(R.id.img_grapha_close).setOnClickListener(this);
    }

    /**
     * 显示需要点击的文字
     */
    private void showWords(GraphData data) {
        // Stores the challenge before formatting, so submit and requestSms use the same challenge
        // whose words are displayed.
        graphData = data;
        final StringBuilder builder = new StringBuilder();
        char[] cs = graphData.words.toCharArray();
        int length = cs.length;
        // Wraps each character in curly quotes, so the words AB become “A”“B” after the prompt
        // text.
        for (int i = 0; i < length; i++) {
            builder.append("\u201c" + cs[i] + "\u201d");
        }
        // showWords is called from the HTTP callback thread, so the text view is updated on the
        // owner activity's UI thread.
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView descriptioin = (TextView) GraphCodeDialog.this.findViewById(R.id.tv_graph_description);
                descriptioin.setText("请依次点击：" + builder.toString());
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Confirm submits the taps, the close icon dismisses, and the refresh text always loads a
        // new challenge because once is false.
        switch (v.getId()) {
        case R.id.btn_grapha_confirm:
            submit();
            break;
        case R.id.img_grapha_close:
            dismiss();
            break;
        case R.id.refresh_text:
            loadGraphCode(false);
            break;
        default:
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void submit() {
        if (graphData == null) {
            return;
        }
        List<GraphView.Tap> result = graphView.getTouchSet();
        // Requires at least as many taps as the challenge length; with length 4 and three taps, a
        // toast naming 4 appears and nothing is sent.
        if (result.size() < graphData.length) {
            ToastUtil.show(getContext(), "请选择" + graphData.length + "个字");
            return;
        }

        if (useCallback){
            GraphAnswer answer = buildAnswer(result);
            answerListener.onAnswer(answer);
        }else {
            requestSms(result);
        }
    }

    /**
     * 提示信息
     */
    public boolean showHint(String message) {
        // Rejects an empty message and a dialog that is not showing, and returns false so the
        // caller knows nothing was displayed.
        if (TextUtils.isEmpty(message) ||!isShowing()) {
            return false;
        }
        // Marks a visible hint, which allows the next loadGraphCode(true) to fetch a fresh
        // challenge.
        hintShown = true;
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(message);
        return true;
    }

    public void loadGraphCode(final boolean once) {
        // With once true, the reload happens only after a hint has been shown; with false, it
        // always reloads.
        if (once && !hintShown) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Fixed query values for the captcha endpoint; SmsRequester posts the same platform and
        // systemid values.
        params.put("platform", "c");
        params.put("systemid", "7");
        params.put("type", "1");
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("faile", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's background thread; an unsuccessful status only closes
                // the response and keeps the current challenge.
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    GraphWrapper wrp = NBSGsonInstrumentation.fromJson(new GsonHelper(), data, GraphWrapper.class);
                    // Only code 1 is treated as a new challenge; other codes are ignored without
                    // feedback.
                    if (wrp.code == 1) {
                        Bitmap bm = wrp.data.getConvertBitmap();
                        // A missing or undecodable image stops here, before graphData or the view
                        // changes.
                        if (bm == null) {
                            return;
                        }
                        GraphCodeDialog.this.showWords(wrp.data);
                        // The view receives the picture, its pixel size and the number of
                        // characters to be tapped.
                        GraphView.Challenge viewData = new GraphView.Challenge();
                        viewData.picture = bm;
                        viewData.words = wrp.data.words;
                        viewData.width = bm.getWidth();
                        viewData.height = bm.getHeight();
                        viewData.wordCount = wrp.data.length;
                        graphView.setChallenge(viewData);
                        // A fresh challenge clears the hint state, so a later loadGraphCode(true)
                        // waits for another showHint.
                        hintShown = false;
                        getOwnerActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } else {
                    response.close();
                }
            }
        };
        String getUri = UrlBuilder.build(AppConfig.GRAPH_CODE_URL);
        HttpClientProvider.getInstance().get(getUri, params, callback);
    }

    public void requestSms(List<GraphView.Tap> results) {
        // Captcha data is switched on, so the current challenge id and the taps go into the SMS
        // form; the channel is fixed to 1.
        SmsRequester.Builder builder = new SmsRequester.Builder();
        builder.setMobile(mobile)
                .setChannel("1")
                .setActivity(getOwnerActivity())
                .setCallback(callback)
                .setPositions(results)
                .setWithCaptcha(true)
                .setGraphData(graphData);
        builder.build().send();
    }

    /**
     * 使用回调的方法，构集图灵答案
     */
    private GraphAnswer buildAnswer(List<GraphView.Tap> results){
        // The answer holds the challenge id plus the taps as a JSON-like array: two taps give
        // [{"x":X1, "y":Y1},{"x":X2, "y":Y2}], and an empty list gives an empty string, because
        // the closing bracket is added only when an opening one was written.
        GraphAnswer answer =  new GraphAnswer();
        answer.setId(graphData.id);
        StringBuilder resultsBuilder = new StringBuilder();
        if (results != null && results.size() > 0) {
            resultsBuilder.append("[");
        }
        for (int i = 0; i < results.size(); i++) {
            GraphView.Tap coordinate = results.get(i);
            if (coordinate != null) {
                resultsBuilder.append("{\"x\":" + coordinate.x + ", \"y\":" + coordinate.y + "}");
            }

            if (i != results.size() - 1) {
                resultsBuilder.append(",");
            }
        }
        if (resultsBuilder.toString().startsWith("[")) {
            resultsBuilder.append("]");
        }
        answer.setPositions(resultsBuilder.toString());
        return answer;
    }

    public void setCallback(SmsRequester.ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the built answer from the confirm click when the dialog was created with
     * useCallback true.
     */
    interface AnswerListener{
        void onAnswer(GraphAnswer answer);
    }

    /**
     * Shape of the captcha response filled by fromJson; code 1 marks success, and data carries the
     * challenge.
     */
    class GraphWrapper implements Serializable {
        private static final long serialVersionUID = 5922601443754099615L;

        public int code;
        public String message;
        public String msgcode;
        public GraphData data;
    }

    /**
     * 图形码的数据结构
     */
    @NBSInstrumented
    class GraphData implements Serializable {
        private static final long serialVersionUID = 2048993308448157156L;
        /**
         * Encoded picture text filled from JSON; getConvertBitmap Base64-decodes part of it.
         */
        private String image;
        /**
         * Challenge id, sent as captcha_id in the SMS form or as the id of a GraphAnswer.
         */
        public String id;
        public String words;
        /**
         * Number of characters the user must tap; submit checks the tap count against it.
         */
        public int length;

        /**
		 * 获取位图
		 */
        public Bitmap getConvertBitmap() {
            // Empty image text yields null, which loadGraphCode treats as no challenge.
            if (TextUtils.isEmpty(image)) {
                return null;
            }
            Bitmap localBitmap = null;
            byte[] imageInfo = null;
            // Only the text after the first comma, up to any second comma, is Base64-decoded, so
            // the header before it is dropped.
            imageInfo = Base64.decode(image.split(",")[1], Base64.DEFAULT);
            localBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageInfo, 0, imageInfo.length);
            return localBitmap;
        }
    }

    /**
     * Answer passed to AnswerListener: the challenge id and the tap positions already formatted as
     * text.
     */
    static class GraphAnswer{
        String id;
        String positions;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getPositions() {
            return positions;
        }
        public void setPositions(String positions) {
            this.positions = positions;
        }
    }


}
