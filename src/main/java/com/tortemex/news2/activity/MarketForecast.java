/*
 * Shows a live stock-market prediction page: a market quote, a countdown for the day's up/down
 * prediction game, the signed-in user's past bets, and dialogs for placing a coin stake on a rise
 * or a fall. onCreate starts three independent loads: market data through the app bean loader, the
 * rule text through OkHttp on a serial executor, and the bet list when logged in. Each successful
 * market load renders the quote and game, then schedules message 102 ten seconds later, which
 * reloads again and so forms a polling loop. Message 101 ticks the countdown once per second.
 * Opening a dialog or the login screen cancels both messages; closing it clears gameLoaded and
 * sends 102, so the countdown is rebuilt from fresh server times.
 */
package com.tortemex.news2.activity;

import unnamed.ResponseParsers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.adapter.MarketListAdapter;
import com.tortemex.news2.bean.MarketBaseBean;
import com.tortemex.news2.bean.MarketListBean;
import com.tortemex.news2.bean.MarketRuleBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.LinkRouter;
import unnamed.AppConfig;
import unnamed.BeanLoadCallback;
import unnamed.BeanRequest;
import unnamed.DeviceUtil;
import unnamed.DialogBuilder;
import unnamed.HttpClientProvider;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.NewsTimeFormat;
import unnamed.PopupUtil;
import unnamed.BeanLoadTask;
import unnamed.UserAccountPrefs;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

/**
 * 行情预测
 */
@NBSInstrumented
public class MarketForecast extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Seven single-digit cells for the coin total, filled left to right from the seven-character
     * zero-padded string built in showCoins.
     */
    private TextView[] coinNumViews;
    private TextView marketNameView;
    private TextView marketTimeView;
    private TextView marketScoreView;
    private ImageView marketStateView;
    private TextView marketIncreaseView;
    private TextView marketIncreasePercentView;
    private TextView marketStatusView;
    private TextView upButton;
    private TextView downButton;

    private TextView gameTimeView;

    private RecyclerView marketListView;
    private MarketListAdapter listAdapter;

    private LoadingOrRetryView loadStateView;

    private TextView showAllTipView;
    private TextView noDataTipView;
    private TextView showMoreButton;
    private TextView loginTipView;
    private TextView loginButton;


    /**
     * Typed as Object because Logger.verbose receives it as its tag argument.
     */
    private static final Object logTag = "MarketForecast";

    /**
     *使用handler实现定时更新
     */
    Handler timerHandler = new Handler() {
        // Message 101 advances and redraws the countdown; message 102 reloads market data. Both
        // run on the main thread, so they can touch views and the game fields directly.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 101:
                    // The local clock moves forward by one unit per one-second tick, so the gap to
                    // gameEndTime shrinks by one each time without asking the server.
                    gameNowTime += 1;
                    if (gameEndTime - gameNowTime > 0) {
                        gameTimeView.setText(getString(R.string.market_game_time
                                , NewsTimeFormat.formatWithPattern(gameEndTime, "MM月dd日"))
                                + NewsTimeFormat.formatClockDuration(gameEndTime - gameNowTime));
                        // The next tick is queued only while time remains, so the chain ends by
                        // itself once the game closes.
                        timerHandler.sendEmptyMessageDelayed(101, 1000);
                    } else {
                        // Clearing the flag lets the next market poll run updateGame's setup again
                        // from the server's times. Example: end minus now is 0, the tick makes it
                        // -1, this branch runs, and the next 102 poll (at most ten seconds later)
                        // reinitialises the countdown.
                        gameLoaded = false;
                        gameTimeView.setText("今日预测已停止，13：05开启下一场预测");
                    }
                    break;
                case 102:
                    // loadComplete queues the next 102 only after a successful result, so a failed
                    // load ends the polling until a retry.
                    loadMarketData();
                    break;
            }
        }
    };


    /**
     * Coin balance text taken from the bet list, or "0" when the response has no user object.
     * onNumberSelected parses it and compares it with the chosen stake.
     */
    private String userCredit;
    private String gameMessage;
    /**
     * Starts true, so the bet dialog stays blocked until a market response supplies the real value
     * through updateGame.
     */
    private boolean notCanPlay = true;
    /**
     * Backing list for the bet table; index 0 always holds the header row from createHeaderItem.
     */
    List<MarketListBean.MarketList> listItems = new ArrayList<>();
    long gameNowTime;
    long gameEndTime;
    /**
     * True while the countdown runs on server times loaded earlier; false makes the next
     * updateGame reload them.
     */
    boolean gameLoaded = false;
    /**
     * Text of the point view last tapped in the bet dialog; submitBet sends it as the stake.
     */
    String selectedPoint = "";
    /**
     * Written on the serial executor by fetchRule and read on the main thread when the rule dialog
     * opens; it stays empty until that fetch succeeds.
     */
    String ruleContent = "";
    /**
     * Error line of the bet dialog currently open; each showGameDialog replaces it, and
     * submitBet's callback writes to it.
     */
    TextView requestMsgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_forecast_layout);
        initViews();
        // The loading view covers the page until the first market response; the rule and bet loads
        // never change it.
        showLoading();
        loadMarketData();
        loadRule();
        loadUserBets();
        reportHomeStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Reports the page view, with its referrer taken from the inherited builtPageBean.
     */
    private void reportHomeStatistic() {
        PageStatisticBean homeBean = new PageStatisticBean();
        homeBean.setId(StatisticUtil.StatisticPageType.dpyc_home.toString());
        homeBean.setType(StatisticUtil.StatisticPageType.other.toString());
        homeBean.setRef(builtPageBean.getRef());

        PageStatistic.newPageStatistic()
                .addPageStatisticBean(homeBean)
                .start();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
    }

    private void initViews() {
        loadStateView = findViewById(com.calrebex.news.R.id.load_state_view);
        loadStateView.setOnRetryListener(this::onRetry);

        //注册一些事件
        findViewById(com.calrebex.news.R.id.back).setOnClickListener(this);

        // Array size must match the seven digits of the "0000000" pattern in showCoins, or the
        // charAt loop would read past the string or leave cells empty.
        coinNumViews = new TextView[7];
        coinNumViews[0] = findViewById(R.id.coin_num1);
        coinNumViews[1] = findViewById(R.id.coin_num2);
        coinNumViews[2] = findViewById(R.id.coin_num3);
        coinNumViews[3] = findViewById(R.id.coin_num4);
        coinNumViews[4] = findViewById(R.id.coin_num5);
        coinNumViews[5] = findViewById(R.id.coin_num6);
        coinNumViews[6] = findViewById(R.id.coin_num7);

        findViewById(R.id.rule).setOnClickListener(this);

        marketNameView = findViewById(R.id.market_name);
        marketStatusView = findViewById(R.id.market_status);
        marketTimeView = findViewById(R.id.market_time);
        marketScoreView = findViewById(R.id.market_score);
        marketStateView = findViewById(R.id.market_state);
        marketIncreaseView = findViewById(R.id.market_increase);
        marketIncreasePercentView = findViewById(R.id.market_increase_percent);
        upButton = findViewById(R.id.market_up);
        downButton = findViewById(R.id.market_down);
        gameTimeView = findViewById(R.id.game_time);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        marketListView = findViewById(R.id.market_show_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Lets the layout manager recycle its child views when the list is detached from the
        // window.
        manager.setRecycleChildrenOnDetach(true);
        marketListView.setLayoutManager(manager);
        // Without an item animator, notifyDataSetChanged and adapter swaps redraw rows without
        // animation.
        marketListView.setItemAnimator(null);

        listAdapter = new MarketListAdapter(this);
        // The header row is added before any data arrives, so the table shows its column titles
        // even when empty or logged out.
        listItems.add(createHeaderItem());
        marketListView.setAdapter(listAdapter);
        listAdapter.setBets(listItems);

        showAllTipView = findViewById(R.id.market_show_all_tip);
        noDataTipView = findViewById(R.id.market_show_no_data_tip);
        showMoreButton = findViewById(R.id.market_show_more_btn);
        showMoreButton.setOnClickListener(this);

        loginTipView = findViewById(R.id.market_login_tip);
        loginButton = findViewById(R.id.market_login);
        loginButton.setOnClickListener(this);
    }

    /**
     * Retry reloads only the market data; the rule and bet list are not fetched again.
     */
    private void onRetry(View view) {
        loadMarketData();
    }
    //创建表头
    private MarketListBean.MarketList createHeaderItem() {
        // Reuses the bet bean's fields as column titles so the adapter can draw the header like
        // any other row.
        MarketListBean.MarketList header = new MarketListBean.MarketList();
        header.setMy_bet("参与金币");
        header.setResult("结果");
        header.setMy_price("结算");
        header.setBet_date("日期");
        return header;
    }

    /**
     * 在SERIAL_EXECUTOR中拉取预测规则
     */
    private void loadRule() {
        // OkHttp's execute() blocks, so the fetch runs off the main thread; the serial executor
        // runs queued tasks one after another.
        AsyncTask.SERIAL_EXECUTOR.execute(this::fetchRule);
    }

    private void fetchRule() {
        try {
            Request request = new Request.Builder().url(AppConfig.MARKET_RULE_URL).get().build();
            Response response = HttpClientProvider.getInstance().getClient().newCall(request).execute();
            // Any non-200 status leaves ruleContent unchanged. The response is closed on both
            // paths, and parse or I/O exceptions are only printed.
            if (response.code() == 200) {
                JsonSerializer parserFactory = new JsonSerializer();
                String json = null;
                if (response.body() != null) {
                    json = response.body().string();
                }
                MarketRuleBean ruleBean = parserFactory.fromJson(json, MarketRuleBean.class);
                ruleContent = ruleBean.getStockquizrule();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建接口地址
     */
    private String buildUrl(boolean url, String path) {
        // True builds a user-scoped URL (bet list, bet submit); false builds a base URL (market
        // info).
        return url ? UrlBuilder.buildUserUrl(path) : UrlBuilder.buildBaseUrl(path);
    }

    /**
     * 市场行情接口
     */
    private void loadMarketData() {
        String url = buildUrl(false, AppConfig.MARKET_INFO_URL);
        BeanLoadTask<?, ?, MarketBaseBean> beanRequest = new BeanRequest<>(
                url,
                new BeanLoadCallback<MarketBaseBean>() {
                    @Override
                    public void loadComplete(BeanRequest<?, ?, MarketBaseBean> request) {
                        // An answer landing after onDestroy schedules no new refresh.
                        if (isDestroyed()) {
                            return;
                        }
                        showContent();
                        // Rendering and the next ten-second poll both need a result. A callback
                        // with a null result hides the loading view but stops the polling loop.
                        if (request != null && request.getResult() != null) {
                            MarketBaseBean bean = request.getResult();
                            showCoins(bean.getData().getPrice());
                            updateMarket(bean.getData().getMarket());
                            updateGame(bean.getData().getGame());

                            timerHandler.sendEmptyMessageDelayed(102, 10 * 1000);
                        }
                    }

                    @Override
                    public void loadFail(BeanRequest<?, ?, MarketBaseBean> request) {
                        // Shows the retry view, whose listener calls loadMarketData again. No 102
                        // message is queued on this path.
                        showError();
                    }

                    @Override
                    public void postExecut(BeanRequest<?, ?, MarketBaseBean> request) {

                    }
                },
                MarketBaseBean.class,
                ResponseParsers.createMarketBaseParser(),
                false,
                259).setPriority(com.jaltavia.loader.Request.Priority.HIGH);
        // Marks the request cacheable through the bean loader's own caching.
        beanRequest.setCacheable(true);
        IfengNewsApp.getBeanLoader().startLoading(beanRequest);
    }

    /**使用DecimalFormat对paoint数字化为文字呈现，parseInt又将文字转化为数字*/
    private void showCoins(String points) {
        // Pads the integer to seven digits, so "1234" becomes "0001234" and the cells read
        // 0,0,0,1,2,3,4. Text that is not an integer throws NumberFormatException, which is
        // caught, and the cells keep their old text.
        DecimalFormat decimalFormat = new DecimalFormat("0000000");
        try {
            String format = decimalFormat.format(Integer.parseInt(points));
            for (int i = 0; i < coinNumViews.length; i++) {
                coinNumViews[i].setText(format.charAt(i) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**显示实时股价*/
    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    private void updateMarket(MarketBaseBean.Market data) {
        // A missing market block leaves every quote view showing its previous values.
        if (data == null) return;
        marketNameView.setText(data.getName());

        // An empty status hides the badge. "开盘中" gets the red background and any other status the
        // gray one.
        if (TextUtils.isEmpty(data.getStatus())) {
            marketStatusView.setVisibility(View.GONE);
        } else {
            marketStatusView.setText(data.getStatus());

            if (TextUtils.equals("开盘中", data.getStatus())) {
                marketStatusView.setBackgroundResource(R.drawable.market_status_red_bg);
            } else {
                marketStatusView.setBackgroundResource(R.drawable.market_status_gray_bg);
            }
        }

        // market_time must be a numeric string; it is parsed to a long and formatted as hours and
        // minutes.
        marketTimeView.setText(this.getString(R.string.market_updatetime, NewsTimeFormat.formatWithPattern(Long.parseLong(data.getMarket_time()), "HH:mm")));

        // up is "1", "0" or "-1". "1" gives red text, an up arrow and a "+" prefix. "0" gives gray
        // text, hides the arrow while keeping its space, and adds no sign. "-1" gives green text,
        // a down arrow and a "-" prefix. Example: up "1", increase "12.3" shows "+12.3". Any other
        // value leaves colours and text from the last poll.
        if (TextUtils.equals("1", data.getUp())) {
            int color = getResources().getColor(R.color.color_FF2424);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.VISIBLE);
            marketStateView.setImageResource(R.drawable.market_up);

            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText("+" + data.getIncrease());

            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(+" + getString(R.string.market_percent
                    , data.getIncrease_percent()) + "%)");
        } else if (TextUtils.equals("0", data.getUp())) {
            int color = getResources().getColor(R.color.color_6D7B91);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.INVISIBLE);

            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText(data.getIncrease());

            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(" + getString(R.string.market_percent
                    , data.getIncrease_percent()) + "%)");
        } else if (TextUtils.equals("-1", data.getUp())) {
            int color = getResources().getColor(R.color.color_1FBB6F);
            marketScoreView.setTextColor(color);
            marketStateView.setVisibility(View.VISIBLE);
            marketStateView.setImageResource(R.drawable.market_down);

            marketIncreaseView.setTextColor(color);
            marketIncreaseView.setText("-" + data.getIncrease());

            marketIncreasePercentView.setTextColor(color);
            marketIncreasePercentView.setText("(-" + getString(R.string.market_percent
                    , data.getIncrease_percent()) + "%)");
        }

        // The score is set after the branches; its colour comes from whichever branch ran.
        marketScoreView.setText(data.getScore());
    }

    /**涨跌百分比投注*/
    @SuppressLint("SetTextI18n")
    private void updateGame(MarketBaseBean.Game game) {
        // The rise and fall percentages on the two buttons refresh on every poll, whether or not
        // the countdown is reset.
        upButton.setText(getString(R.string.market_rise_up_str, game.getUp()) + "%");
        downButton.setText(getString(R.string.market_rise_down_str, game.getDown()) + "%");
        //只在未加载过时初始化倒计时
        if (!gameLoaded) {
            gameLoaded = true;
            gameNowTime = Long.parseLong(game.getNow_time());
            gameEndTime = Long.parseLong(game.getEnd_time());
            String value;
                if (gameEndTime - gameNowTime > 0) {
                    value = getString(R.string.market_game_time
                            , NewsTimeFormat.formatWithPattern(gameEndTime, "MM月dd日"))
                            + NewsTimeFormat.formatClockDuration(gameEndTime - gameNowTime);
                } else {
                    value = "今日预测已停止，13：05开启下一场预测";
                }
                gameTimeView.setText(value);
                // A tick is queued even when the game has ended. That tick then takes the stop
                // branch and clears gameLoaded, so the following poll checks the server times
                // again.
                timerHandler.sendEmptyMessageDelayed(101, 1000);
        }

        // These two fields gate showGameDialog: while notCanPlay is true, gameMessage is shown as
        // a toast instead of the dialog.
        notCanPlay = game.isNotCanPlay();
        gameMessage = game.getMsg();
    }

    /**
     * Fetches bets only for a signed-in user; otherwise hides the list tips and shows the login
     * prompt and button.
     */
    private void loadUserBets() {
        UserAccountPrefs preferenceHelper = UserAccountPrefs.getInstance();
        if (preferenceHelper.isLoggedIn()) {
            loginTipView.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            String url = buildUrl(true, AppConfig.MARKET_BET_LIST_URL);
            BeanLoadTask<?, ?, MarketListBean> beanRequest = new BeanRequest<>(
                    url,
                    new BeanLoadCallback<MarketListBean>() {
                        @Override
                        public void loadComplete(BeanRequest<?, ?, MarketListBean> request) {
                            if (request != null && request.getResult() != null) {
                                MarketListBean listBean = request.getResult();
                                // A response without data leaves both the list and userCredit as
                                // they were.
                                if (listBean.getData() == null) {
                                    return;
                                }

                                userCredit = listBean.getData().getUser() == null ? "0"
                                        : listBean.getData().getUser().getCredit();

                                // An empty bet list shows the no-data tip but keeps the rows
                                // already on screen.
                                if (listBean.getData().getList() == null || listBean.getData().getList().size() < 1) {
                                    noDataTipView.setVisibility(View.VISIBLE);
                                    return;
                                }

                                noDataTipView.setVisibility(View.GONE);

                                // Rebuilds the list so index 0 is the header again, followed by
                                // the server's bets in their given order.
                                listItems.clear();
                                listItems.add(createHeaderItem());
                                listItems.addAll(listBean.getData().getList());

                                // More than ten bets shows the header plus the first ten. Example:
                                // 15 bets make 16 items, and subList(0, 11) shows the header and
                                // bets 1-10. The show-more button later swaps in the full
                                // listItems.
                                if (listBean.getData().getList().size() > 10) {
                                    showMoreButton.setVisibility(View.VISIBLE);
                                    showAllTipView.setVisibility(View.GONE);
                                    listAdapter.setBets(listItems.subList(0, 11));
                                } else {
                                    // Ten or fewer bets are all shown, with the tip saying the
                                    // whole list is visible.
                                    listAdapter.setBets(listItems);
                                    showAllTipView.setVisibility(View.VISIBLE);
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void loadFail(BeanRequest<?, ?, MarketListBean> request) {

                        }

                        @Override
                        public void postExecut(BeanRequest<?, ?, MarketListBean> request) {

                        }
                    },
                    MarketListBean.class,
                    ResponseParsers.createMarketListParser(),
                    false,
                    259).setPriority(com.jaltavia.loader.Request.Priority.HIGH);
            beanRequest.setCacheable(true);
            IfengNewsApp.getBeanLoader().startLoading(beanRequest);
        } else {
            showAllTipView.setVisibility(View.GONE);
            noDataTipView.setVisibility(View.GONE);
            showMoreButton.setVisibility(View.GONE);

            loginButton.setVisibility(View.VISIBLE);
            loginTipView.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        // Hides both the loading and the retry states of the overlay.
        loadStateView.hideAll();
    }

    private void showLoading() {
        loadStateView.showLoading();
    }

    private void showError() {
        loadStateView.showRetry();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Button ids come from two R classes: the back button is from com.calrebex.news.R and the
        // others from this package's R.
        switch (view.getId()) {
            case com.calrebex.news.R.id.back:
                finish();
                break;

            case R.id.rule:
                // Pauses the countdown and polling while the rule dialog is open; onRuleClose
                // restarts them.
                timerHandler.removeMessages(101);
                timerHandler.removeMessages(102);

                Dialog ruleDialog = DialogBuilder
                        .with(this)
                        .setLayout(R.layout.market_rule_dailog)
                        .create();

                // The dialog cannot be cancelled, so only the close button dismisses it, and that
                // is the path that resumes the timers.
                ruleDialog.setCancelable(false);

                Window ruleWindow = ruleDialog.getWindow();
                ruleWindow.findViewById(R.id.rule_close).setOnClickListener(v -> {
                    onRuleClose(ruleDialog, v);
                });

                TextView ruleContentView = ruleWindow.findViewById(R.id.rule_content);
                ruleContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Rule text is rendered as HTML; before fetchRule succeeds, the dialog body is
                // empty.
                ruleContentView.setText(Html.fromHtml(ruleContent));

                PopupUtil.showDialogSafely(ruleDialog);

                PageStatisticBean ruleBean = new PageStatisticBean();
                ruleBean.setId(StatisticUtil.StatisticPageType.dpyc_rule.toString());
                ruleBean.setType(StatisticUtil.StatisticPageType.other.toString());
                ruleBean.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());

                PageStatistic.newPageStatistic()
                        .addPageStatisticBean(ruleBean)
                        .start();
                break;

            case R.id.market_up:
                showGameDialog(true);
                break;

            case R.id.market_down:
                showGameDialog(false);
                break;

            case R.id.market_login:
                openLogin();
                break;

            case R.id.market_show_more_btn:
                // Points the adapter at the whole list, header included, then sets it on the
                // RecyclerView again.
                listAdapter.setBets(listItems);
                marketListView.setAdapter(listAdapter);

                showMoreButton.setVisibility(View.GONE);
                showAllTipView.setVisibility(View.VISIBLE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clears gameLoaded before sending 102, so the immediate reload seeds the countdown from fresh
     * server times and restarts the ten-second poll.
     */
    private void onRuleClose(Dialog ruleDialog, View v) {
        ruleDialog.dismiss();

        gameLoaded = false;
        timerHandler.sendEmptyMessage(102);
    }

    /**
     * bool selects the direction: true for a rise bet, false for a fall bet. It decides button
     * text, colours, statistics and the request parameter.
     */
    private void showGameDialog(boolean bool) {
        /**确认是否登陆*/
        UserAccountPrefs preferenceHelper = UserAccountPrefs.getInstance();
        if (preferenceHelper.isLoggedIn()) {
            //确保已经登陆才能参与投注
            if (notCanPlay) {
                ToastUtil.getInstance(this).showMessage(gameMessage);
                return;
            }

            // Timers stay paused for as long as the dialog is open; every exit path (close, jump,
            // successful submit) sends 102 to resume them.
            timerHandler.removeMessages(101);
            timerHandler.removeMessages(102);
            Dialog gameDialog = DialogBuilder.with(this)
                    .setLayout(R.layout.market_game_dailog).create();
            gameDialog.setCancelable(false);

            Window gameWindow = gameDialog.getWindow();
            TextView my_coinSum = gameWindow.findViewById(R.id.coin_sum);
            // Defaults the balance to "0" when the bet list has not set it, so parsing in
            // onNumberSelected gets a number; every positive stake then counts as unaffordable.
            if (TextUtils.isEmpty(userCredit)) {
                userCredit = "0";
            }
            TextView jumpBtn = gameWindow.findViewById(R.id.jump_btn);

            gameWindow.findViewById(R.id.game_close).setOnClickListener(v -> {
                onGameClose(gameDialog, v);
            });

            jumpBtn.setOnClickListener(v -> {
                onJumpClick(gameDialog, v);
            });

            requestMsgView = gameWindow.findViewById(R.id.jump_requeset_msg);

            String value = getString(R.string.market_coin_sum, userCredit);
            my_coinSum.setText(value);

            // Six stake options; the displayed text of each is parsed as an integer, both for the
            // affordability check and as the submitted point.
            TextView[] pointViews = {
                    gameWindow.findViewById(R.id.num1),
                    gameWindow.findViewById(R.id.num2),
                    gameWindow.findViewById(R.id.num3),
                    gameWindow.findViewById(R.id.num4),
                    gameWindow.findViewById(R.id.num5),
                    gameWindow.findViewById(R.id.num6)
            };
            TextView submitBtn = gameWindow.findViewById(R.id.game_btn);
            String game_btn = bool ? getResources().getString(R.string.market_rise_up)
                    : getResources().getString(R.string.market_rise_down);
            submitBtn.setText(game_btn);
            // The submit button starts with the unclickable background and no listener; it becomes
            // active only after an affordable stake is picked.
            submitBtn.setBackgroundResource(bool ? R.drawable.shape_market_up_unclick_bg
                    : R.drawable.shape_market_down_unclick_bg);

            // Each option gets its own listener, holding its view plus the shared dialog views
            // needed to restyle the others.
            for (TextView pointView : pointViews) {
                pointView.setOnClickListener(v -> {
                    onNumberSelected(pointView, bool, jumpBtn, submitBtn, gameDialog, pointViews, v);
                });
            }

            PopupUtil.showDialogSafely(gameDialog);

            PageStatisticBean homeBean = new PageStatisticBean();
            String pageId = bool ? StatisticUtil.StatisticPageType.dpyc_rise.toString()
                    : StatisticUtil.StatisticPageType.dpyc_dec.toString();
            homeBean.setId(pageId);
            homeBean.setType(StatisticUtil.StatisticPageType.other.toString());
            homeBean.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());

            PageStatistic.newPageStatistic()
                    .addPageStatisticBean(homeBean)
                    .start();
        } else {
            openLogin();
        }
    }

    private void onGameClose(Dialog gameDialog, View v) {
        // Same resume sequence as closing the rule dialog: dismiss, clear gameLoaded, reload at
        // once.
        gameDialog.dismiss();

        gameLoaded = false;
        timerHandler.sendEmptyMessage(102);
    }

    /**
     * Closes the bet dialog, resumes the timers, then opens the task-centre web page through
     * LinkRouter with the home page as referrer.
     */
    private void onJumpClick(Dialog gameDialog, View v) {
        gameDialog.dismiss();

        gameLoaded = false;
        timerHandler.sendEmptyMessage(102);

        //跳转任务中心
        Extension extension = new Extension();
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        statisticBean.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());

        extension.setType("web");
        extension.setUrl("https://client.portal.example/goldTask?webkit=1");
        LinkRouter.openExtension(this, extension);
    }

    /**监听点击事件的侦听器:选择点数投注*/
    private void onNumberSelected(TextView pointView, boolean bool,
                                  TextView jumpBtn, TextView submitBtn, Dialog gameDialog,
                                  TextView[] pointViews, View v) {
        // Hides any error left by an earlier submit attempt once a new stake is picked.
        requestMsgView.setVisibility(View.GONE);

        //设置文字颜色
        int pointColor = getResources().getColor(
                bool ? R.color.color_FF2424 : R.color.color_1FBB6F);
        pointView.setTextColor(pointColor);
        // 设置选中背景
        int pointBg = bool ? R.drawable.market_select_up_bg : R.drawable.market_select_down_bg;
        pointView.setBackgroundResource(pointBg);

        //记录选中的点数
        selectedPoint = pointView.getText().toString();

        //置灰按钮
        boolean ok = Integer.parseInt(selectedPoint) <= Integer.parseInt(userCredit);

        // Affordable means stake <= balance. Example: stake 100 with balance 50 is not affordable,
        // so the jump-to-task button appears and submit stays inactive; with balance 200 the
        // button hides and submit becomes active.
        jumpBtn.setVisibility(ok ? View.GONE : View.VISIBLE);

        // Four-way choice of background: direction picks up or down, and affordability picks the
        // active or unclickable variant.
        int submit_bg = bool ? ok ? R.drawable.shape_market_up_bg
                : R.drawable.shape_market_up_unclick_bg
                : ok ? R.drawable.shape_market_down_bg
                : R.drawable.shape_market_down_unclick_bg;

        submitBtn.setBackgroundResource(submit_bg);

        //提交按钮能否提交点击事件
        View.OnClickListener listener = ok ? submitView -> {
            onSubmitClick(bool, gameDialog, submitView);
        } : null;
        // A null listener replaces any listener set by an earlier affordable choice, so tapping
        // submit after picking too large a stake does nothing.
        submitBtn.setOnClickListener(listener);

        //重置其他View状态
        for (TextView pointView1 : pointViews) {
            // Every other option is reset to the default colour and background, so only one stake
            // appears selected; views are compared by id.
            if (pointView.getId() != pointView1.getId()) {
                pointView1.setTextColor(getResources().getColor(R.color.color_212223));
                pointView1.setBackgroundResource(R.drawable.market_select_default_bg);
            }
        }
    }

    /**设置提交按钮的点击事件*/
    private void onSubmitClick(boolean chooseUp, Dialog gameDialog, View submitView) {
        submitBet(chooseUp, gameDialog);
    }

    /**
     * Records the action statistic, builds the bet parameters, encrypts them, and sends the bet
     * only if the secure fields are present.
     */
    private void submitBet(boolean chooseUp, Dialog gameDialog) {
        ActionStatistic.newActionStatistic()
                .addType(chooseUp ? StatisticUtil.StatisticRecordAction.dpyc_add
                        : StatisticUtil.StatisticRecordAction.dpyc_less)
                .start();

        String url = buildUrl(true, AppConfig.MARKET_BET_URL);
        Map<String, String> param = new HashMap<>();

        param.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        param.put("token", UserAccountPrefs.getInstance().getString("token"));
        param.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        param.put("gv", UrlBuilder.getVersionName(IfengNewsApp.getInstance()));
        param.put("os", UrlBuilder.getOsVersion());
        param.put("proid", UrlBuilder.getProductId());

        // Only one direction key is sent: "up" with "1" for a rise, or "down" with "0" for a fall.
        param.put((chooseUp ? "up" : "down"), chooseUp ? "1" : "0");
        param.put("point", selectedPoint);
        try {
            // If encryption throws, param keeps the unencrypted map and the hasSecureParams check
            // below decides whether anything is sent.
            param = UserSecureParam.encryptParams(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 参数未通过校验时不提交
        if (!UserSecureParam.hasSecureParams(param)) {
            // A failed check returns with the dialog still open and no message shown.
            return;
        }

        BeanLoadTask<?, ?, MarketBaseBean> beanRequest = new BeanRequest<>(
                url,
                new BeanLoadCallback<MarketBaseBean>() {
                    @Override
                    public void loadComplete(BeanRequest<?, ?, MarketBaseBean> request) {
                        Logger.verbose(logTag, "showGameDialog loadComplete");
                        // A null result keeps the dialog open and shows a generic retry message in
                        // its error line.
                        if (request.getResult() == null) {
                            requestMsgView.setVisibility(View.VISIBLE);
                            requestMsgView.setText("出现问题请重试");
                            return;
                        }

                        // Code "200" counts as success: the dialog closes, polling restarts with a
                        // fresh countdown, and the bet list reloads so balance and rows show the
                        // new bet.
                        if (TextUtils.equals("200", request.getResult().getCode())) {
                            //成功处理
                            gameDialog.dismiss();
                            ToastUtil.getInstance(MarketForecast.this).showMessage("已提交预测");

                            gameLoaded = false;
                            timerHandler.sendEmptyMessage(102);

                            loadUserBets();
                        } else {
                            //显示错误信息
                            requestMsgView.setVisibility(View.VISIBLE);
                            // Any other code keeps the dialog open and shows the server's message.
                            requestMsgView.setText(request.getResult().getMsg());
                        }
                    }

                    @Override
                    public void loadFail(BeanRequest<?, ?, MarketBaseBean> request) {
                        // A transport failure switches the page behind the dialog to the retry
                        // view; the dialog stays open.
                        showError();
                    }

                    @Override
                    public void postExecut(BeanRequest<?, ?, MarketBaseBean> request) {

                    }
                },
                MarketBaseBean.class,
                ResponseParsers.createMarketBaseParser(),
                false,
                259).setPriority(com.jaltavia.loader.Request.Priority.HIGH);

        // Attaches the encrypted parameter map to the request before it is queued.
        beanRequest.setCacheable(true).setParams(param);

        IfengNewsApp.getBeanLoader().startLoading(beanRequest);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 reloads the bets and restarts the countdown and polling that openLogin
        // stopped.
        if (resultCode == 101) {
            loadUserBets();
            gameLoaded = false;
            timerHandler.sendEmptyMessage(102);
        }
    }
    /**登陆跳转*/
    private void openLogin() {
        // Stops the countdown and polling before leaving for login; onActivityResult restarts
        // them.
        timerHandler.removeMessages(101);
        timerHandler.removeMessages(102);
        Extension loginParams = new Extension();
        loginParams.setType("login_dialog");
        PageStatisticBean bean = loginParams.getPageStatisticBean();
        bean.setRef(StatisticUtil.StatisticPageType.dpyc_home.toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_comment", true);
        bundle.putBoolean("from_comment_linkme", false);
        bundle.putString("from_comment_linkme_phone", "");
        bundle.putString("from_comment_linkme_operator", "");
        // Starts login for a result; the bundle's flags are passed through to the login screen
        // unchanged.
        LinkRouter.startExtension(this, loginParams, 1, null, 101, bundle, -1, new int[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both pending messages so no countdown tick or reload runs after destruction, and
        // drops the retry listener from the load view.
        timerHandler.removeMessages(102);
        timerHandler.removeMessages(101);
        if (loadStateView != null) {
            loadStateView.setOnRetryListener(null);
        }
    }

    @Override
    public boolean canReportPage() {
        // Enables page reporting for this activity in the base class.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The instrumentation begin and end calls bracket the super call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Tells the instrumentation monitor that this activity started, before the base class
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Tells the instrumentation monitor that this activity stopped, before the base class
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
