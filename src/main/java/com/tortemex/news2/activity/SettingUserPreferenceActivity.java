/*
 * Shows the user's preference settings as a list fetched from the server and lets the user reset
 * them. onCreate builds the views, starts the request and sends a page statistic. The request
 * carries the device id and the stored user id, passed through UserSecureParam.encryptParams. When
 * the load succeeds, every returned Preference is marked as coming from settings, one extra item
 * with style "submit" is appended, and the list goes to the adapter. The loading view shows
 * progress first, then either the list or a retry prompt. A reset request from the adapter opens a
 * confirmation dialog that clears the adapter's preferences.
 */
package com.tortemex.news2.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.adapter.UserPreferenceSettingAdapter;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.MyUserPreferenceSetting;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DeviceUtil;
import unnamed.DialogBuilder;
import unnamed.DialogUtil;
import unnamed.ResponseParsers;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;

@NBSInstrumented
public class SettingUserPreferenceActivity extends BaseFragmentActivity implements UserPreferenceSettingAdapter.PreferenceActionListener {

    /**
     * Created in setupRecycler; its list is replaced when a load succeeds and cleared when a reset
     * is confirmed.
     */
    private UserPreferenceSettingAdapter adapter;

    /**
     * Starts in the loading state in initViews, shows retry on a failed or empty load, and hides
     * everything on success or before a retry.
     */
    private LoadingOrRetryView loadingView;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_preference);
        // initViews must run before loadData, because the load callbacks use loadingView and
        // adapter.
        initViews();
        loadData();
        sendPageStatistic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void sendPageStatistic() {
        // The id and type are set on the inherited builtPageBean before it is handed to the page
        // statistic builder.
        builtPageBean.setId(StatisticUtil.SpecialPageId.my_hobby.toString());
        builtPageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        new PageStatistic.Builder().addPageStatisticBean(builtPageBean).start();
    }

    private void loadData() {
        BeanLoadTask<?, ?, MyUserPreferenceSetting> task = new BeanLoadTask<>(UrlBuilder.build(AppConfig.USER_PREFERENCE_SETTING_URL), new BeanLoadListener<MyUserPreferenceSetting>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, MyUserPreferenceSetting> task) {
                // A null task is ignored, which leaves the loading view as it was.
                if (task == null) {
                    return;
                }
                MyUserPreferenceSetting entity = task.getResult();
                // A missing or empty list shows the retry view and returns here.
                if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                    loadingView.showRetry();
                    return;
                }
                List<Preference> data = entity.getData();
                // Each item from the server is flagged as coming from settings before it reaches
                // the adapter.
                for(int i=0; i < data.size(); i++){
                    data.get(i).setFromSetting(true);
                }
                // The appended item has only its style set, so the adapter gets one row more than
                // the server sent; for example, 5 preferences become 6 rows.
                Preference defaultPreference = new Preference();
                defaultPreference.setStyle("submit");
                data.add(defaultPreference);
                adapter.setPreferences(data);
                // setPreferences swaps the data, and notifyDataSetChanged is what makes the
                // RecyclerView redraw it.
                adapter.notifyDataSetChanged();
                loadingView.hideAll();
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, MyUserPreferenceSetting> task) {
                loadingView.showRetry();
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, MyUserPreferenceSetting> task) {
            }
        }, MyUserPreferenceSetting.class, ResponseParsers.createUserPreferenceSettingParser(), 259, false);

        // The stored account value "uid" is sent under the key "guid", next to the device id.
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        params.put("guid" ,UserAccountPrefs.getInstance().getString("uid"));
        try {
            // encryptParams replaces the whole map; if it throws, params becomes null, that null
            // is still set on the task, and the load goes ahead.
            params = UserSecureParam.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        task.setParams(params);
        task.setCacheEnabled(true);
        IfengNewsApp.getBeanLoader().load(task);
    }

    private void initViews() {

        IfengTop titleBar = (IfengTop) findViewById(R.id.font_size_title_bar);

        loadingView = (LoadingOrRetryView) findViewById(R.id.user_preference_list_wrap);
        // A retry tap goes to retryLoad, which sends the same request again.
        loadingView.setOnRetryListener(this::retryLoad);
        loadingView.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.user_preference_recycler_view);

        // Only the back button does anything: it finishes the activity with a slide from left to
        // right. The left and right callbacks are empty.
        titleBar.setAllContentClickListener(new IfengTop.OnContentClickListener() {
            @Override
            public void onBackClick() {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }

        });
        // Called after recyclerView is found, since setupRecycler sets its adapter and layout
        // manager.
        setupRecycler();
    }

    private void retryLoad(View v) {
        // The views are hidden and then loadData runs again; its result goes through the same
        // listener as the first load.
        loadingView.hideAll();
        loadData();
    }

    private void setupRecycler() {
        adapter = new UserPreferenceSettingAdapter(this, this);
        // An empty list gives the adapter data to bind before the first load completes.
        adapter.setPreferences(new ArrayList<>());
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusableInTouchMode(true);
    }

    @Override
    public void onResetRequested() {
        DialogUtil.showDialogSafely(DialogBuilder.create(this)
                .setLayout(R.layout.user_preference_cancel_dialog_layout)
                .setPositiveListener((dialog1, which) -> onCancelConfirmed(dialog1, which))
                .create());
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // The dialog and button arguments are not used; only the adapter's preferences are
        // cleared.
        adapter.clearPreferences();
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with tracing calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
