/*
 * Shows a once-a-day reward envelope dialog over an activity and, if the user accepts it, claims
 * coins from the server and shows the result in a second dialog. start() fetches envelope data
 * with OkHttp and parses it with Gson on the UI thread. A valid reply opens EnvelopeDialog, whose
 * receive image sends a logged-out user to login or calls fetchCoinInfo. The parsed PackageCoin
 * from that call opens CoinDialog, whose button calls openMall. A millisecond timestamp in
 * preferences is read by the day check and written when an envelope is shown, so later calls on
 * the same day do nothing.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbedex.android.shell.FMAgent;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.MallDetailActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;
import unnamed.RequestTasks;
import unnamed.HttpClientProvider;
import unnamed.UrlBuilder;
import unnamed.PreferenceUtil;
import unnamed.LoginManager;
import unnamed.ShuMeiSdkController;
import unnamed.ItemParser;
import unnamed.DeviceUtils;
import unnamed.ImageLoader;
import com.google.gson.Gson;

/**
 * Holds the activity that every stage uses for UI work, and the shared Gson used for the envelope
 * reply; the dialogs are inner classes so they can reach activityRef and the outer methods.
 */
@NBSInstrumented
public class JinLiRedEnvelops {

    private final String tag = "JinLiRedEnvelops";
    /**
     * Preference key under which the time of the last shown envelope is stored, in epoch
     * milliseconds.
     */
    private final String packageInfoKey = "jinli_package_info";

    /**
     * Soft reference, so this helper does not keep the activity alive; every use goes through
     * get(), which returns null once it is cleared.
     */
    private SoftReference<Activity> activityRef = null;
    private static Gson gson = new Gson();


    /**
     * Only stores the activity; nothing is fetched until start() is called.
     */
    public JinLiRedEnvelops(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Entry point; all gating on the day and on the reply's content happens inside
     * fetchPackageInfo.
     */
    public void start() {
        fetchPackageInfo();
    }

    /**
     * Returns true when the stored timestamp falls on a different calendar date from now, in the
     * device's default time zone.
     */
    public boolean isNewDay() {

        // With no stored value the default 0 reads as the epoch date, which never matches today,
        // so the first run always counts as a new day.
        Long compTime = PreferenceUtil.getLong(IfengNewsApp.getInstance(), packageInfoKey, (long) 0);

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(compTime);

        // 转为相应的日历
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Year, month and day are all compared, because the same day-of-month in another month or
        // year must still count as a new day.
        if ((t.get(Calendar.YEAR) != c.get(Calendar.YEAR)) || (t.get(Calendar.MONTH) != c.get(Calendar.MONTH))
                || (t.get(Calendar.DAY_OF_MONTH) != c.get(Calendar.DAY_OF_MONTH))) {
            return true;
        }
        return false;
    }

    /**
     * Asks the server for today's envelope and shows it if the reply qualifies; does nothing on a
     * day when one was already shown.
     */
    private void fetchPackageInfo() {

        if (!isNewDay()) {
            return;
        }

        final Request request = new Request.Builder().url(UrlBuilder.buildUrl(AppConfig.jinliPackageUrl))
                .build();
        final OkHttpClient client = HttpClientProvider.getInstance().getClient();
        // Goes through the instrumentation wrapper whenever the client is an OkHttpClient, which
        // it is here; either way the result is an ordinary Call that is queued asynchronously.
        final Call call = (!(client instanceof OkHttpClient)) ? client.newCall(request) : NBSOkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                Log.e(tag, "IOException " + e.toString());
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read into a string on the OkHttp callback thread, before the hop to
                // the UI thread, because the response stream must be consumed within this
                // callback.
                final String body = response.body().string();
                try {
                    // Dialogs must be built on the UI thread; if the activity reference has been
                    // cleared, get() returns null, the call throws, and the outer catch only logs
                    // it.
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(body)) {
                                PackageInfo packageInfo;
                                try {
                                    packageInfo = (!(gson instanceof Gson)) ? gson.fromJson(body, PackageInfo.class) : NBSGsonInstrumentation.fromJson(gson, body, PackageInfo.class);
                                    // A dialog is shown only when code is 200, data is present and
                                    // status is non-zero; otherwise nothing is shown and nothing
                                    // is stored.
                                    if (packageInfo.code == 200 && packageInfo.data != null && packageInfo.data.status != 0) {
                                        new EnvelopeDialog(activityRef.get(), packageInfo).show();
                                        // The timestamp is written only after show(), so a failed
                                        // parse or a zero status leaves the day open and a later
                                        // start() on the same day fetches again.
                                        PreferenceUtil.putLong(IfengNewsApp.getInstance(), packageInfoKey, System.currentTimeMillis());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(tag, "" + e.toString());
                }
            }
        });
    }


    /**
     * First dialog: shows the envelope's icon, texts and coin amount, and a receive image that
     * starts the claim.
     */
    public class EnvelopeDialog extends Dialog implements DialogInterface.OnDismissListener {

        private LinearLayout titleContainer;
        private ImageView iconView;
        private ImageView receiveImage;
        private ImageView closeButton;
        private TextView coinNumberView;
        private TextView titleView;
        private TextView subTitleView;

        PackageInfo packageInfo;

        /**
         * Views are looked up and sized in initViews before bindData fills them, so the two calls
         * must stay in this order.
         */
        public EnvelopeDialog(Context context, PackageInfo packageInfo) {
            super(context, R.style.hour_reward_dialog);
            this.packageInfo = packageInfo;
            setOnDismissListener(this);
            // Touches outside the dialog do not close it, so it is closed only by the close
            // button, a successful receive tap, or a null packageInfo.
            setCanceledOnTouchOutside(false);
            initViews();
            bindData();
        }

        private void initViews() {
            setContentView(R.layout.dialog_jinli_envelope);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is three quarters of the screen and height keeps a 618:770 ratio; for a 1080
            // px screen that gives 810 by 810*770/618 = 1009 px.
            lp.width = DeviceInfoUtils.getScreenWidth(activityRef.get()) * 3 / 4;
            lp.height = (lp.width * 770 / 618);
            dialogWindow.setAttributes(lp);
            closeButton = findViewById(R.id.img_close);
            receiveImage = findViewById(R.id.jinli_info_img_receive);
            coinNumberView = findViewById(R.id.jinli_info_coin_number);
            subTitleView = findViewById(R.id.jinli_sub_title);
            titleContainer = findViewById(R.id.jinli_title_container);
            iconView = findViewById(R.id.jinli_icon);
            titleView = findViewById(R.id.jinli_title);

            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
            // Child margins scale from a 770-unit design height; at height 1009 this gives 104 for
            // the title, 209 for the coins, 393 for the subtitle and 550 for the receive image.
            titleParams.topMargin = lp.height * 80 / 770;
            titleContainer.setLayoutParams(titleParams);


            FrameLayout.LayoutParams coinParams = (FrameLayout.LayoutParams) coinNumberView.getLayoutParams();
            coinParams.topMargin = lp.height * 160 / 770;
            coinNumberView.setLayoutParams(coinParams);

            FrameLayout.LayoutParams subTitleParams = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
            subTitleParams.topMargin = lp.height * 300 / 770;
            subTitleView.setLayoutParams(subTitleParams);

            FrameLayout.LayoutParams receiveImageParams = (FrameLayout.LayoutParams) receiveImage.getLayoutParams();
            receiveImageParams.topMargin = lp.height * 420 / 770;
            receiveImage.setLayoutParams(receiveImageParams);


            // The tap is counted in both cases; a logged-out user is sent to login and the dialog
            // stays open, so a second tap after logging in goes on to claim.
            receiveImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.kptcrp_djkpre).builder().runStatistics();

                    if (!LoginManager.getInstance().isLoggedIn() && activityRef != null
                            && activityRef.get() != null) {
                        Intent intent = new Intent(activityRef.get(), AccountLoginActivity.class);
                        intent.setClass(activityRef.get(), AccountLoginActivity.class);
                        activityRef.get().startActivity(intent);
                        activityRef.get().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        NBSActionInstrumentation.onClickEventExit();
                    } else {
                        // The envelope closes before the claim request starts; the claim's result
                        // then appears as a CoinDialog or as a toast.
                        dismiss();
                        fetchCoinInfo();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });

            // Closing only dismisses; the day's timestamp was already stored, so the envelope does
            // not return until the next day.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.kptcrp_djkpclose).builder().runStatistics();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        private void bindData() {

            // A null packageInfo closes the dialog at once; with null data the views simply keep
            // their layout defaults.
            if (packageInfo == null) {
                dismiss();
                return;
            }

            if (packageInfo.data != null) {
                ImageLoader.with(activityRef.get()).load(packageInfo.data.img_small)
                        .placeholder(R.drawable.jinli_icon).error(R.drawable.jinli_icon).into(iconView);
                ImageLoader.with(activityRef.get()).load(packageInfo.data.img_url)
                        .error(R.drawable.jinli_bag_receive).into(receiveImage);

                titleView.setText(packageInfo.data.info);
                subTitleView.setText(packageInfo.data.info_sub);
                // Amount and unit are joined without a space, so 20 with unit "x" shows as "20x".
                coinNumberView.setText(packageInfo.data.coins + packageInfo.data.coins_unit);

            }

        }

        /**
         * Records the page view each time the envelope is shown.
         */
        public void show() {
            super.show();
            new  PageStatistic.Builder().addType(StatisticUtil.StatisticPageType.kptcrp_zxbkp).builder().runStatistics();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

        }

    }

    /**
     * Claims the envelope's coins for the logged-in user and shows the outcome; the request runs
     * through RequestTasks with CoinParser turning the reply into a PackageCoin.
     */
    private void fetchCoinInfo() {
        Map<String, String> paraM = new HashMap<>();
        // User id and token come from the login state, which the receive tap has just checked.
        paraM.put("guid", LoginManager.getInstance(IfengNewsApp.getInstance()).getInfo("uid"));
        paraM.put("token", LoginManager.getInstance(IfengNewsApp.getInstance()).getInfo("token"));
        paraM.put("proid", UrlBuilder.getProid());
        paraM.put("deviceid", DeviceUtils.getDeviceId(IfengNewsApp.getInstance()));
        String digital_union_id = AppConfig.digitalUnionId;
        // Optional parameters such as this one are sent only when non-empty, so an empty value
        // never reaches the request.
        if (!TextUtils.isEmpty(digital_union_id)) {
            paraM.put("digital_union_id", digital_union_id);
        }

        // Stays empty if the activity is gone, and an empty blackbox is then left out of the
        // request.
        String blackbox = "";
        if (this.activityRef != null && activityRef.get() != null) {
            blackbox = FMAgent.onEvent(activityRef.get());
        }
        String nextData = ShuMeiSdkController.getDeviceId();
        if (!TextUtils.isEmpty(nextData)) {
            paraM.put("nextdata", nextData);
        }
        if (!TextUtils.isEmpty(blackbox)) {
            paraM.put("blackbox", blackbox);
        }

        String packageReceiveUrl  = UrlBuilder.buildUrl(AppConfig.jinliReceiveUrl);

        try {
            // This must run after every parameter is added, because anything added later would not
            // pass through encryptParams. If it throws, paraM keeps the map built above and that
            // map is sent.
            paraM = UserSecureParam.encryptParams(paraM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener receives the object produced by CoinParser, which is null when the reply
        // could not be parsed.
        new RequestTasks.Task<>(paraM, new CoinParser(), new RequestTasks.ResultListener() {
            @Override
            public void onFailure(Object t) {
                onCoinFailed((PackageCoin) t);
            }

            @Override
            public void onSuccess(Object t) {
                onCoinReceived((PackageCoin) t);
            }

            // A null result does nothing; code 200 opens CoinDialog, and any other code shows the
            // server's msg as a toast.
            public void onCoinReceived(final PackageCoin packageCoin) {
                if (packageCoin != null) {
                    try {
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (packageCoin.code == 200) {
                                    new CoinDialog(activityRef.get(), packageCoin).show();

                                } else {
                                    Toast.makeText(activityRef.get(), packageCoin.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (activityRef != null && activityRef.get() != null) {
                            Toast.makeText(activityRef.get(), "领取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // A failed request is only logged; the user sees no message.
            public void onCoinFailed(PackageCoin packageCoin) {
                Log.e("tag", "onFail");
            }
        }, packageReceiveUrl).execute();


    }

    /**
     * Second dialog: shows the claimed coins, tomorrow's amount and time, and a button that opens
     * the mall or a detail page.
     */
    public class CoinDialog extends Dialog implements DialogInterface.OnDismissListener {

        private TextView titleView;
        private TextView subTitleView;
        private TextView coinView;
        private TextView checkAccountButton;
        private TextView nextTimeView;
        private TextView nextCoinView;
        private ImageView closeButton;
        private LinearLayout nextTimeContainer;

        private PackageCoin coin;

        /**
         * coin is assigned before initViews and bindData, because bindData reads it.
         */
        public CoinDialog(Context context, PackageCoin coin) {
            super(context, R.style.hour_reward_dialog);
            setOnDismissListener(this);
            setCanceledOnTouchOutside(false);
            this.coin = coin;
            initViews();
            bindData();
        }

        private void initViews() {
            setContentView(R.layout.dialog_jinli_coin);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Same three-quarter width as the envelope with a 618:760 ratio; for 1080 px that is
            // 810 by 810*760/618 = 996 px.
            lp.width = DeviceInfoUtils.getScreenWidth(activityRef.get()) * 3 / 4;
            lp.height = (lp.width * 760 / 618);
            dialogWindow.setAttributes(lp);
            closeButton = findViewById(R.id.img_close);
            titleView = findViewById(R.id.jinli_title);
            subTitleView= findViewById(R.id.jinli_title_hint);
            coinView = findViewById(R.id.jinli_coin_coin_number);
            checkAccountButton = findViewById(R.id.jinli_coin_check_account);
            nextTimeView = findViewById(R.id.jinli_coin_next_time);
            nextCoinView = findViewById(R.id.jinli_coin_next_coin);
            nextTimeContainer = findViewById(R.id.jinli_container_next_time);

            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            // Margins scale from a 760-unit design height; at height 996 they come to 83, 249,
            // 314, 458 and 694 for title, subtitle, coins, button and next-time row.
            titleParams.topMargin = lp.height * 64 / 760;
            titleView.setLayoutParams(titleParams);

            FrameLayout.LayoutParams subTitleParams = (FrameLayout.LayoutParams) subTitleView.getLayoutParams();
            subTitleParams.topMargin = lp.height * 190 / 760;
            subTitleView.setLayoutParams(subTitleParams);

            FrameLayout.LayoutParams coinParams = (FrameLayout.LayoutParams) coinView.getLayoutParams();
            coinParams.topMargin = lp.height * 240 / 760;
            coinView.setLayoutParams(coinParams);

            FrameLayout.LayoutParams checkAccountParams = (FrameLayout.LayoutParams) checkAccountButton.getLayoutParams();
            checkAccountParams.topMargin = lp.height * 350 / 760;
            checkAccountButton.setLayoutParams(checkAccountParams);

            FrameLayout.LayoutParams nextTimeParams = (FrameLayout.LayoutParams) nextTimeContainer.getLayoutParams();
            nextTimeParams.topMargin = lp.height * 530/ 760;
            nextTimeContainer.setLayoutParams(nextTimeParams);

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.kptcrp_djkpclose).builder().runStatistics();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The click is counted, then the dialog closes before openMall starts the next
            // activity.
            checkAccountButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.kptcrp_djkpre).builder().runStatistics();
                    openMall(coin);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        private void bindData() {
            // Without titleSub no text is bound, and show() then does not display the dialog.
            if (coin == null || coin.data.titleSub == null) {
                dismiss();
                return;
            }

            titleView.setText(coin.data.title);
            subTitleView.setText(coin.data.titleSub);
            checkAccountButton.setText(coin.data.btnText);

            coinView.setText(coin.data.coin + coin.data.coin_unit);
            // The span is applied to a copy of info, so the stored string is left unchanged.
            SpannableStringBuilder style = new SpannableStringBuilder(coin.data.info);
            ForegroundColorSpan coinColorSpan = new ForegroundColorSpan(Color.parseColor("#d73c1a"));
            // Tomorrow's amount is built the same way as in info, number then unit, so it can be
            // found there as plain text.
            String coinNumber = coin.data.coin_tomorrow + coin.data.coin_tomorrow_unit;
            int indexOfCoinNumberInInfo = coin.data.info.indexOf(coinNumber);
            int indexOfCoinNumberInInfoEnd = indexOfCoinNumberInInfo + coinNumber.length();
            // Colors the first occurrence of tomorrow's coin text inside info. No match (-1)
            // leaves info uncolored.
            // For example, info "ab 20x cd" with coinNumber "20x" colors indexes 3 to 6, since 6 <=
            // 9.
            if(indexOfCoinNumberInInfo >= 0 && indexOfCoinNumberInInfoEnd <= coin.data.info.length()) {
                style.setSpan(coinColorSpan, indexOfCoinNumberInInfo, indexOfCoinNumberInInfoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nextCoinView.setText(style);

            // time_tomorrow is taken as seconds; under one hour the row text becomes empty.
            nextTimeView.setText(formatTime(coin.data.time_tomorrow));

        }

        /**
         * Repeats bindData's guard, so a coin without titleSub is never shown and no page view is
         * recorded for it.
         */
        public void show() {
            if (coin == null || coin.data.titleSub == null) {
                return;
            }
            super.show();
            new  PageStatistic.Builder().addType(StatisticUtil.StatisticPageType.kptcrp_zxbkp).builder().runStatistics();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    }

    /**
     * Claim reply data; coin, coin_tomorrow and time_tomorrow are joined or formatted by
     * CoinDialog, and redirect_url with isDuiba choose the target in openMall.
     */
    class CoinData implements Serializable {
        public String title;
        public String titleSub;
        public String info;
        public int isDuiba;// 是否需要跳转到兑吧：1 需要,非 1 不需要
        public String redirect_url;
        public String coin_unit;
        public int coin;
        public int time_tomorrow;
        public String coin_tomorrow_unit;
        public int coin_tomorrow;
        public String btnText;
    }

    class PackageData implements Serializable {
        public String info;
        public String info_sub;
        /**
         * Non-zero status is required before an envelope is shown.
         */
        public int status;
        public int time_tomorrow;
        public String coins_unit;
        public int coins;
        public String coin_tomorrow_unit;
        public int coin_tomorrow;
        public String img_url;
        public String img_small;
        public int signdays;
    }

    /**
     * Envelope reply; code must be 200 for the dialog to appear.
     */
    class PackageInfo implements Serializable {

        public int code;
        public PackageData data;
        public String msg;
    }

    /**
     * Claim reply; code 200 shows CoinDialog, any other code shows msg as a toast.
     */
    class PackageCoin implements Serializable {
        public int code;
        public CoinData data;
        public String msg;

    }

    /**
     * Adapts the claim reply to RequestTasks, turning the JSON string into a PackageCoin.
     */
    @NBSInstrumented
    static class CoinParser implements ItemParser {
        private CoinParser() {
        }

        @Override
        public Object parse(String coin) throws ParseException {
            return parseCoin(coin);
        }

        /**
         * A fresh Gson per call; any parse error is printed and null is returned instead of
         * throwing.
         */
        public PackageCoin parseCoin(String coin) throws ParseException {
            PackageCoin packageInfo = null;
            Gson gson = new Gson();
            try {
                packageInfo = (!(gson instanceof Gson)) ? gson.fromJson(coin, PackageCoin.class) : NBSGsonInstrumentation.fromJson(gson, coin, PackageCoin.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return packageInfo;
        }
    }

    // 秒数转为 时:分，不足一小时返回空串
    private String formatTime(int time) {
        // Integer division drops the seconds, so 5400 gives 1 hour and 30 minutes, and 3660 gives
        // 1 hour and 1 minute.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;

        String minuteStr = minute < 10 ? "0" + minute : "" + minute;

        String result = "";

        // Zero or negative hours return empty even when minutes remain, so 1800 gives "", while
        // 3660 gives "1:01".
        if (hour <= 0) {
            return result;
        } else {
            return hour + ":" + minuteStr;
        }
    }

    /**
     * Opens the page behind the coin dialog's button; nothing happens if the activity has been
     * released.
     */
    private void openMall(final PackageCoin coin) {
        if (activityRef != null && activityRef.get() != null) {
            // isDuiba equal to 1 opens the mall screen; any other value opens the generic detail
            // screen with redirect_url as given.
            if (coin.data.isDuiba == 1) {
                Intent intent = new Intent(activityRef.get(), MallDetailActivity.class);
                intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.redt_redtimeref);
                String mallUrl = "http://mall.example/mall_list";
                if (!TextUtils.isEmpty(AppConfig.mallUrl)) {
                    mallUrl = AppConfig.mallUrl;
                }
                // URL precedence: a non-empty redirect_url first, then a non-empty configured mall
                // URL, then the built-in default.
                mallUrl = TextUtils.isEmpty(coin.data.redirect_url) ? mallUrl : coin.data.redirect_url;
                intent.putExtra("URL", mallUrl);

                intent.putExtra("USE_AD_PARAMETER", false);
                intent.putExtra("web_top_title", "金币商城");
                // The coin count extra is added only for a logged-in user.
                if (LoginManager.getInstance().isLoggedIn()) {
                    intent.putExtra("COIN", LoginManager.getInstance().getInfo("mcoincnt"));
                }
                activityRef.get().startActivity(intent);
            } else {
                Intent intent = new Intent(activityRef.get(), AdDetailActivity.class);
                intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.StatisticPageType.redt_redtimeref);
                intent.putExtra("URL", coin.data.redirect_url);
                activityRef.get().startActivity(intent);
            }
        }
    }
}
