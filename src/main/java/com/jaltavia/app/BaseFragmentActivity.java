/*
 * Shared base activity that, in onCreate, sets the status bar style, registers a close receiver,
 * reads page statistics from the intent and builds an audio float controller, then ties each of
 * these to the lifecycle. Receivers added through addReceiver are tracked so onDestroy can
 * unregister them all. The float view is shown on resume and in portrait, and hidden on pause and
 * in landscape. getResources rewrites the configuration's fontScale from stored settings and from
 * static flags set by onActivityReady and onStateChanged. Subclasses opt into swipe-to-dismiss,
 * which is attached whenever a content view is set.
 */
package com.jaltavia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.core.qad.app.BaseBroadcastReceiver;
import com.tortemex.news2.swipe.SwipeDismissLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;
import com.tortemex.core.qad.util.CloseBroadCastReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityHook;
import unnamed.ActivityStateListener;
import unnamed.AdExposureReporter;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.AudioFloatManager;
import unnamed.BackgroundCleaner;
import unnamed.BadgeUtils;
import unnamed.DeviceUtil;
import unnamed.EmptyUtils;
import unnamed.FontSizeUtil;
import unnamed.PermissionHelper;
import unnamed.PushUtils;
import unnamed.RestartManager;
import unnamed.ShareManager;
import unnamed.StatusBarUtil;
import unnamed.ThemeUtil;
import unnamed.ToastUtil;
import unnamed.VideoListListener;
import unnamed.VipPlayerHelper;

public class BaseFragmentActivity extends AppCompatActivity implements ActivityStateListener {

  public Activity activity;
  public PageStatisticBean pageBean;
  protected PageStatisticBean builtPageBean;
  public VideoListListener callback;
  private PermissionHelper helper;
  private SwipeDismissLayout swipeLayout;
  private AudioFloatManager pageTracker;
  /**
   * Passed to StatusBarUtil in onCreate, so a subclass must change it before super.onCreate runs
   * for the change to count.
   */
  protected int screenMode = 1;

  /**
   * No duplicate check is made, so the same hook can be added twice; removeHook removes only the
   * first matching entry.
   */
  public void addHook(ActivityHook hook){
    hooks.add(hook);
  }

  public void removeHook(ActivityHook hook){
    hooks.remove(hook);
  }

  /**
   * Holds every receiver registered through addReceiver; it is used both for the duplicate check
   * and for unregistering in onDestroy.
   */
  private LinkedList<BaseBroadcastReceiver> receivers = new LinkedList<>();
  protected ArrayList<ActivityHook> hooks = new ArrayList<>();

  public void setCallback(VideoListListener callback) {
    this.callback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarType(this, screenMode, canReportPage());
    activity = this;
    // The close receiver is registered and the intent data is read before pageTracker exists, so
    // an initIntentData override must not use getPageTracker.
    addReceiver(new CloseBroadCastReceiver(this));
    initIntentData();
    // onResume, onPause and onConfigurationChanged call methods on pageTracker, so they depend on
    // this line having run.
    pageTracker = new AudioFloatManager(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload sets the view first and then attaches a fresh swipe layout when
    // swipe dismissal is enabled.
    onResetRequested();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onResetRequested();
  }


  public boolean canReportPage(){
    return !ThemeUtil.isSpecialTheme();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration nc) {
    super.onConfigurationChanged(nc);
    setSwipeEnabled(nc.orientation != Configuration.ORIENTATION_LANDSCAPE);
    // Landscape releases the VIP player and hides the audio float view; any other orientation
    // destroys the player and shows the view.
    if (nc.orientation == Configuration.ORIENTATION_LANDSCAPE){
      //竖屏转横屏
      new VipPlayerHelper().releasePlayer();
      //隐藏音频小窗口
      pageTracker.hideFloatView();
    } else {
      //横屏转竖屏
      new VipPlayerHelper().destroyPlayer();
      //显示音频小窗口
      pageTracker.showFloatView();
    }
    AppLogger.info("in_end", "onConfigurationChanged_" + getClass().getSimpleName());
  }

  @SuppressWarnings("unchecked")
  public <T> T getExtraOrDefault(String name, T defaultValue) {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        Object value = bundle.get(name);
        if (value == null) {
          return defaultValue;
        }
        return (T) value;
      }
    }
    return defaultValue;
  }

  @Override
  protected void onStart() {
    super.onStart();
    boolean openSplash = getIntent().getBooleanExtra("openSplash", false);
    AppLogger.verbose("in_end", "openSplash is " + openSplash);
    if (openSplash) {
      // The flag is cleared on the intent before the splash opens, so a later onStart on the same
      // intent does not open it again.
      getIntent().putExtra("openSplash", false);
      RestartManager.openSplashAd(this);

    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_UP) {
      // Each time a finger lifts, the app's pending requests are flushed before the event is
      // dispatched.
      IfengNewsApp.getInstance().getRequestQueue().flushPending();
    }
    return super.dispatchTouchEvent(ev);
  }

  public Object getExtra(String name) {
    return getExtraOrDefault(name, null);
  }

  /**
   * Reads the intent's extras; subclasses call super and then read their own, which they use
   * right after super.onCreate.
   */
  public void initIntentData() {
    initPageStatistic();
  }

  public void initPageStatistic() {
    if (AppConfig.debugMode) {
      showToast("back channel = " + getIntent().getStringExtra("backChannel") + ",back tab = " + getIntent().getStringExtra("backTab"));
    }
    // builtPageBean is built from the raw extra, which may be null; pageBean is replaced with an
    // empty bean afterwards, so from here on pageBean is never null.
    pageBean = (PageStatisticBean) getIntent().getSerializableExtra("action.com.ifeng.new2.page.statistic.bean");
    builtPageBean = PageStatistic.buildPageBean(pageBean);
    if (pageBean == null) {
      pageBean = new PageStatisticBean();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A requested landscape orientation is put back to portrait.
    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    //avoid ConcurrentModificationException
    LinkedList<BaseBroadcastReceiver> tmp = new LinkedList<>(receivers);
    // A copy is iterated because the unregisterReceiver override removes each receiver from
    // receivers.
    for (BaseBroadcastReceiver receiver : tmp) {
      unregisterReceiver(receiver);
    }
    tmp.clear();
    // pageTracker is set to null only when a controller exists, and its service is unbound before
    // that.
    if (pageTracker.getController() != null) {
      pageTracker.getController().unbindService();
      pageTracker = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // pendingRefresh is set by markPendingRefresh and consumed on the next resume: all push is
    // enabled only when notifications are allowed and the push switch is off.
    if (pendingRefresh) {
      pendingRefresh = false;
      if (DeviceUtil.isNotificationEnabled(this)) {
        if (!PushUtils.isPushSwitchOn(this)) {
          PushUtils.enableAllPush();
        }
      }
    }
    if (StatisticUtil.fromUserCenter) {
      // A "back" page statistic is sent only if both the sid and the status are non-empty; the
      // token and the flag are reset in either case.
      if (!TextUtils.isEmpty(StatisticUtil.pendingSid) && !TextUtils.isEmpty(StatisticUtil.pendingStatus)) {
        PageStatisticBean pendingPageBean = new PageStatisticBean();
        pendingPageBean.setId(StatisticUtil.pendingSid);
        pendingPageBean.setRef("back");
        pendingPageBean.setType(StatisticUtil.pendingStatus);
        pendingPageBean.setSrc(StatisticUtil.pendingRecommendToken);
        PageStatistic.newPageStatistic().addPageStatisticBean(pendingPageBean).start();
      }
      StatisticUtil.pendingRecommendToken = "";
      StatisticUtil.fromUserCenter = false;
    }
    pageTracker.showFloatView();
  }


  @Override
  protected void onPause() {
    //记录最后一次pause时间
    AppSettings.putLong(this, "activity_pause_time", System.currentTimeMillis());
    super.onPause();
    AdExposureReporter.flushPendingReports();
    pageTracker.hideFloatView();
  }

  @Override
  public void onActivityReady(Activity activity) {
    StatisticUtil.markStartTime();
    // Marks a font recompute as pending, which the first branch of getResources consumes.
    AppConfig.fontUpdatePending = true;
  }

  @Override
  public void onStateChanged(boolean foreground, boolean reallyForeground) {
    BadgeUtils.clearBadge(activity.getApplicationContext());
    IfengNewsApp.getInstance().getRequestQueue().getCache().clear();
    BackgroundCleaner.clean();
    HttpReportLogUtil.INSTANCE.sendRemainOnExit();
    // The time since the start mark is added to the stored duration; for example, a start at 1000
    // ms, now at 4000 ms and 500 ms already pending give 3500.
    StatisticUtil.setPendingDuration(StatisticUtil.getPendingDuration() + (System.currentTimeMillis() - StatisticUtil.getStartTime()));
    // Makes the next getResources call that takes its second branch set fontUpdatePending again.
    AppSettings.putBoolean(this, "background_font_change", true);
    AppConfig.keepFontScale = false;

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // initPageStatistic reads from getIntent(), not from the intent parameter.
    initPageStatistic();

    AppLogger.info("in_end", "onNewIntent_" + getClass().getSimpleName());
  }

  public void addReceiver(BaseBroadcastReceiver receiver) {
    // Null receivers and receivers already in the list are ignored, so each receiver is registered
    // at most once.
    if (receiver != null && !receivers.contains(receiver)) {
      receivers.add(receiver);
      registerReceiver(receiver, receiver.getIntentFilter());
    }
  }


  @Override
  public void unregisterReceiver(BroadcastReceiver receiver) {
    if (receiver == null) return;
    // An exception from the platform, such as for a receiver that was never registered, is printed
    // and swallowed, and the list entry is still removed.
    try {
      super.unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    int i = receivers.indexOf(receiver);
    if (i != -1) {
      receivers.remove(i);
    }
  }

  public void showToast(String msg) {
    ToastUtil.show(this, msg);
  }

  public void showToast(int msgId) {
    ToastUtil.show(this, msgId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only these request codes go to ShareManager; every result is then forwarded to each non-null
    // fragment as well.
    if (requestCode == 32973 || requestCode == 10103
          || requestCode == 10104 || requestCode == 600
          || requestCode == 11101) {
      ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (EmptyUtils.isNotEmpty(fragments)) {
      for (Fragment fragment : fragments) {
        if (fragment != null) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  public PermissionHelper getHelper() {
    // Created lazily on first use and reused for the rest of the activity's life.
    if (helper == null) {
      helper = new PermissionHelper(this);
    }
    return helper;
  }

  @Override
  public Resources getResources() {
    FontSizeUtil.migrateOldFontSetting(this);
    // The settings are stored as strings and parsed here; a value that is not a number would throw
    // NumberFormatException.
    float currentSetting = Float.valueOf(AppSettings.getString3(this, "font_size_setting", "1.0"));
    float outMaxFont = Float.valueOf(AppSettings.getString3(this, "final_font_scale_size", "1.0"));
    boolean isSystemFontSizeChanged = AppSettings.getBoolean3(this, "system_font_change", false);

    // 获取系统默认配置的大小
    Resources resources = super.getResources();
    // Recomputes when the current scale differs from the last one applied and either a recompute
    // is pending or the system font changed. The new scale is the user's setting plus an offset
    // taken from the system scale, unless keepFontScale is set: that flag is then consumed and the
    // stored scale is kept.
    if (resources != null && resources.getConfiguration().fontScale != outMaxFont &&
          (AppConfig.fontUpdatePending || isSystemFontSizeChanged)) {
      Configuration config = resources.getConfiguration();
      float result = currentSetting + FontSizeUtil.toScaleOffset(config.fontScale);
      if (AppConfig.keepFontScale) {
        AppConfig.keepFontScale = false;
      } else {
        AppSettings.putString(this, "out_max_font_scal", result + "");
        outMaxFont = result;
      }
      // Clamped to the range 0.77 to 1.8; for example, a setting of 1.5 plus an offset of 0.5
      // gives 2.0, which is stored as 1.8.
      if (outMaxFont > 1.8f) {
        outMaxFont = 1.8f;
      } else if (outMaxFont < 0.77f) {
        outMaxFont = 0.77f;
      }

      config.fontScale = outMaxFont;
      AppLogger.verbose("fontSet", config.fontScale + "===" + outMaxFont);
      AppSettings.putString(this, "final_font_scale_size", outMaxFont + "");
      AppConfig.fontUpdatePending = false;
      // When a system font change triggered this pass, pending is set again and the change flag
      // cleared, so one more recompute follows.
      if (isSystemFontSizeChanged) {
        AppConfig.fontUpdatePending = true;
        AppSettings.putBoolean(this, "system_font_change", false);
      }
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    } else if (resources != null && resources.getConfiguration().fontScale != outMaxFont &&
          !AppConfig.fontUpdatePending) {
      Configuration config = resources.getConfiguration();
      config.fontScale = outMaxFont;
      boolean backgroundFontChanged = AppSettings.getBoolean3(this, "background_font_change", false);
      if (backgroundFontChanged){
        AppConfig.fontUpdatePending = true;
        AppSettings.putBoolean(this, "background_font_change", false);
      }

      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    return resources;
  }

  @Override
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    super.onMultiWindowModeChanged(isInMultiWindowMode);
    // The tip is shown only while the static flag is still false, so it appears once until that
    // flag is reset.
    if (isInMultiWindowMode && !AppConfig.multiWindowTipShown) {
      new ToastUtil(this).showMessage("分屏模式下，部分界面可能显示异常");
      AppConfig.multiWindowTipShown = true;
    }
    AppLogger.info("in_end", "onMultiWindowModeChanged_" + getClass().getSimpleName() + " isInMultiWindowMode=" + isInMultiWindowMode);
  }

  @Override
  public void recreate() {
    super.recreate();
    RestartManager.recordActiveTime();
    AppLogger.info("in_end", "recreate_" + getClass().getSimpleName());
  }

  private void onResetRequested() {
    // Creates and attaches a new layout on every call when swipe dismissal is enabled and the SDK
    // is Lollipop or later.
    if (isSwipeDismissEnabled() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      swipeLayout = new SwipeDismissLayout(this);
      swipeLayout.attachToActivity(this);
      swipeLayout.setOnDismissedListener((dismissLayout) -> onSwipeDismissed(dismissLayout));
    }
  }

  private void onSwipeDismissed(SwipeDismissLayout dismissLayout) {
    onBackPressed();
  }

  public void setSwipeEnabled(boolean enable) {
    // swipeLayout stays null when no layout was attached, and the call then does nothing.
    SwipeDismissLayout swipeLayout = this.swipeLayout;
    if (swipeLayout == null) {
      return;
    }
    swipeLayout.setSwipeable(enable);
  }

  protected boolean isSwipeDismissEnabled() {
    return false;
  }

  private boolean pendingRefresh = false;

  public void markPendingRefresh(){
    pendingRefresh = true;
  }

  public AudioFloatManager getPageTracker() {
    return pageTracker;
  }
}
