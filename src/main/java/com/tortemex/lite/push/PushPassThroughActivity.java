/*
 * Shows an incoming push message as an overlay window, even above the lock screen, and opens the
 * matching article on a double tap. Intent extras fill the title, message, id, type and sound
 * fields. When both title and message are present, the views are measured in a layout callback and
 * revealed by an optional logo scale, a background slide and then fade-ins; otherwise the activity
 * closes at once. While the activity is in the foreground a receiver for system-dialog-close
 * broadcasts stays registered, and a Home press rebroadcasts the push within the app and closes
 * the window half a second later through the handler. Later intents reuse the same window and
 * redraw it without the intro animation.
 */
package com.tortemex.lite.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.activity.IfengTabMainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.HomePressActionReceiver;
import unnamed.PushUtils;
import unnamed.SlideAnimation;
import unnamed.ToastUtil;

@SuppressLint("NewApi")
public class PushPassThroughActivity extends Activity implements AnimationListener, HomePressActionReceiver.OnHomePressedListener {
    /**
     * Read from "msg_comes", which defaults to true; when set, the logo scales before the content
     * slides in, otherwise the slide starts straight away.
     */
    private boolean msgComes = false;
    /**
     * Tracks whether homePressReceiver is currently registered, so onResume registers it only once
     * and unregisterHomeReceiver never unregisters it twice.
     */
    private boolean receiverRegistered = false;
    private int screenWidth;
    /**
     * Twice the pass_layout_view_margin dimension, so it is the total horizontal inset; a 16 px
     * margin gives 32, making the background 32 px narrower than the screen and giving the click
     * area 16 px on each side.
     */
    private int layoutMargin;
    /**
     * Height of the content block, read in a layout callback; it is zero before the first layout
     * pass, so everything sized from it runs inside those callbacks.
     */
    private int contentHeight;
    private HomePressActionReceiver homePressReceiver;
    /**
     * One-shot guard for Home handling. It is cleared when the receiver is registered or a new
     * intent arrives, and set when Home is handled or the receiver is unregistered, so repeated
     * broadcasts trigger at most one close and one push broadcast.
     */
    private boolean handled = false;
    private String aid;
    private String type;
    private String title;
    private String message;
    private ToastUtil toast;
    private ImageView logoImage;
    private ImageView closeImage;
    private TextView titleText;
    private TextView dateText;
    private TextView ifengNewsText;
    private TextView contentText;
    private ImageView dividerImage;
    private View bgLayout;
    private View contentLayout;
    private View clickLayout;
    private boolean pushEndStatistic = false;
    /**
     * Only checked for emptiness to decide whether to play a sound; the clip played is always the
     * notification_sound raw resource.
     */
    private String sound;
    /**
     * Non-null only while a clip is playing; the completion listener releases it and resets it to
     * null.
     */
    MediaPlayer mediaPlayer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (PushPassThroughActivity.this != null) {
                PushPassThroughActivity.this.onBackPressed();
            }
        }
    };
    /**
     * Order matters here: the extras must be loaded before initViews, which reads title, message
     * and layoutMargin and closes the activity when either text is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the overlay appear over the lock screen without unlocking it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_pass_through_layout);
        toast = new ToastUtil(this);
        registerHomeReceiver();
        loadIntentExtras();
        initViews();
    }

    /**
     * Handles a push that arrives while this activity already exists: the new intent replaces the
     * stored one, the Home guard is re-armed, and the window is redrawn from the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handled=false;
        showPushFromBundle(intent.getExtras());
    }

    /**
     * Missing string extras leave the fields null, which initViews treats the same as empty text.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        aid = intent.getStringExtra("aid");
        type = intent.getStringExtra("type");
        msgComes = intent.getBooleanExtra("msg_comes", true);
        pushEndStatistic = intent.getBooleanExtra("push_end_statistic_should_be_sent", false);
        title = intent.getStringExtra("title");
        message = intent.getStringExtra("message");
        sound = intent.getStringExtra("sound");
        layoutMargin = getResources().getDimensionPixelOffset(R.dimen.pass_layout_view_margin) * 2;
    }

    /**
     * Redraws the already-built views for a new push. Unlike initViews, the texts show at once
     * with no logo or slide animation, and the message is trimmed. Nothing happens when the bundle
     * is null or the title or message is empty, and msg_comes and the statistic flag are not read
     * here.
     */
    public void showPushFromBundle(Bundle bundle){
        if(bundle != null){
            aid = bundle.getString("aid");
            type = bundle.getString("type");
            title = bundle.getString("title");
            message = bundle.getString("message");
            sound = bundle.getString("sound");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message))
            {
                    titleText.setText(title);
                    contentText.setText(message.trim());
                    dateText.setText("刚刚");

                    playSoundIfAllowed();
                    // The background stays hidden until the layout callback below has resized it
                    // to the new content height, so it never appears at the old size.
                    bgLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Half of layoutMargin on each side, so the click area spans the same width
                    // that the callback gives the background.
                    clickParams.leftMargin = clickParams.rightMargin = layoutMargin / 2;
                    clickLayout.setLayoutParams(clickParams);

                    // The click area's height is only known after the new text is laid out. The
                    // listener removes itself on its first callback, so the background is resized
                    // once per push; older API levels use the deprecated removal method.
                    ViewTreeObserver vto = clickLayout.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            contentHeight = clickLayout.getHeight();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                clickLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                clickLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // Any running fade is cleared before the background is resized,
                            // anchored below the content text and made visible again.
                            bgLayout.clearAnimation();
                            bgLayout.setBackgroundResource(R.drawable.push_bg_big);
                            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                            bgParams.width = screenWidth - layoutMargin;
                            bgParams.height = contentHeight;
                            bgParams.addRule(RelativeLayout.BELOW, R.id.txt_pass_through_content);
                            bgLayout.setLayoutParams(bgParams);
                            bgLayout.setVisibility(View.VISIBLE);
                        }

                    });

            }
               
        }     
    }

    /**
     * Clears pending handler messages, so a delayed close queued by a Home press is dropped once
     * the state is being saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Caches the screen width used for the background width and binds the views. It then either
     * starts the reveal sequence or closes when title or message is empty; the texts are set but
     * stay invisible until the slide animation ends.
     */
    private void initViews() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        
        bgLayout = findViewById(R.id.layout_bg);
        contentLayout = findViewById(R.id.layout_content);
        clickLayout = findViewById(R.id.layout_click_bk);
        logoImage = findViewById(R.id.img_pass_through_logo);
        closeImage = findViewById(R.id.img_close_pass_through);
        dividerImage = findViewById(R.id.img_divider_line);
        titleText = findViewById(R.id.txt_pass_through_title);
        dateText = findViewById(R.id.txt_date);
        ifengNewsText = findViewById(R.id.txt_ifeng_news);
        contentText = findViewById(R.id.txt_pass_through_content);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message))
        {

                titleText.setText(title);
                contentText.setText(message);
                dateText.setText("刚刚");
                dateText.setVisibility(View.INVISIBLE);
                dividerImage.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                contentText.setVisibility(View.INVISIBLE);
                playSoundIfAllowed();

                // contentLayout has no measured height before layout. The callback, removed after
                // its first run, copies that height to the click area and only then starts the
                // animations, which also depend on contentHeight.
                ViewTreeObserver vto = contentLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        contentHeight = contentLayout.getMeasuredHeight();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // 需要等布局完成后才能取到高度,不能单独放到外面

                        RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams) clickLayout.getLayoutParams();
                        clickParams.height = contentHeight;
                        clickLayout.setLayoutParams(clickParams);

                        maybeAnimateLogo();
                    }

                });

        } else {
            // With nothing to show, the overlay closes without drawing anything.
            onBackPressed();
        }
    }

    /**
     * 允许时播放通知音
     */
    private void playSoundIfAllowed() {
        if (isSoundAllowed()) {
            playSound();
        }
    }

    /**
     * 当前时间是否已经过8点
     */
    private boolean isSoundAllowed() {
        // A non-empty sound extra is also required. For example, at 07:59 the hour is 7 and the
        // result is false, while from 08:00 to 23:59 it is true.
        boolean retVal = false;

        // 没有语音也不播放
        if (!TextUtils.isEmpty(sound)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            retVal = hour >= 8;
        }

        return retVal;
    }

    /**
     * Starts a clip only when none is playing, so a push arriving during playback does not start a
     * second player.
     */
    private void playSound() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.notification_sound);

            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
    }

    /**
     * Both paths end in showContentAnimated; the logo-scale step is skipped when msgComes is
     * false.
     */
    private void maybeAnimateLogo() {
        if (msgComes) {
            animateLogoScale();
        } else {
            showContentAnimated();
        }
    }

    /**
     * Also serves as the close path for the handler, for onPause and for initViews when there is
     * nothing to show.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Broadcasts the current push fields to receivers in this app's package, with run_access set
     * to false. Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending broadcast of
     * the same intent, and if the new one is cancelled the send is silently skipped.
     */
    private void sendPushBroadcast() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", title);
        bundle.putCharSequence("message", message);
        bundle.putCharSequence("aid", aid);
        bundle.putCharSequence("type", type);
        bundle.putBoolean("run_access", false);
        Intent pushIntent = new Intent("action.com.ifeng.news2.push.IPUSH_MESSAGE");
        pushIntent.setPackage(getPackageName());
        pushIntent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send();
        } catch (CanceledException e) {
            // Ignore the exception.
            return;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        if(!receiverRegistered){
            registerHomeReceiver();
        }

        super.onResume();
    }

    /**
     * Back key presses are consumed here; the overlay is closed instead through the close button,
     * a double tap, Home, or leaving the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Called in onCreate and again in onResume after each onPause; Home presses are recognised
     * through the system-dialog-close broadcast. Registering also resets the Home guard.
     */
    private void registerHomeReceiver() {
        homePressReceiver = new HomePressActionReceiver();
        homePressReceiver.setOnHomePressedListener(this);
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homePressReceiver, filter);

        handled=false;
        receiverRegistered = true;
    }

    /**
     * Runs from both onPause and onDestroy. The registered flag prevents a second
     * unregisterReceiver call, and setting handled blocks Home handling until the next
     * registration.
     */
    private void unregisterHomeReceiver() {
        if (homePressReceiver != null) {
            if(receiverRegistered){
                unregisterReceiver(homePressReceiver);
            }
            homePressReceiver.setOnHomePressedListener(null);
        }

        receiverRegistered = false;
        handled=true;
    }

    @Override
    protected void onPause() {
        // The receiver is dropped first, so no Home callback runs while the activity is paused.
        unregisterHomeReceiver();

        // getRunningTasks(1) asks for the top task. If its top activity belongs to another
        // package, the overlay closes instead of staying behind.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String pkgName = topActivity.getPackageName();
            if (!getPackageName().equals(pkgName)) {
                this.onBackPressed();
            }
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Releases a clip that is still playing and drops any queued close message before the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        unregisterHomeReceiver();
    	if(mediaPlayer!=null){
    		mediaPlayer.release();
    	}
    	if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The click area, title and content share this listener, so the last-click time is common to
     * all three views.
     */
    private OnClickListener clickListener = new OnClickListener() {
        // 双击才起效
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // The first tap only records its time and shows a hint, and since lastClickTime starts
            // at 0 the very first tap always does this. For example, taps at 10,000 ms and 10,800
            // ms open the detail, while a second tap at 11,200 ms shows the hint again and
            // restarts the window.
            if (now - lastClickTime <= 1000) {
                // 如果显示了Toast，直接通知详情页。
                openDetail();
            } else {
                lastClickTime = now;
                showToast(getString(R.string.notify_double_click_to_detail));
            }
        }
    };

    /**
     * Starts the main activity only when both aid and type are present; the overlay finishes
     * either way.
     */
    private void openDetail() {
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(type)) {
            // 点击通知时打开应用，亮屏和去锁屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Intent action = new Intent("action.com.ifeng.news2.push");
            action.setPackage("com.tortemex.news2");
            action.setClassName(this, IfengTabMainActivity.class.getName());
            // The id is stored under a key that PushUtils picks from the push type.
            action.putExtra(PushUtils.getPushIdKey(type), aid);
            action.putExtra("extra.com.ifeng.news2.push_pass_through", true);
            // Opens in a new task that is kept out of the recent-apps list.
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(action);
        }

        finish();
    }

    /**
     * Starts the content reveal when any animation that has the activity itself as its listener
     * ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        showContentAnimated();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Shrinks the logo to 0.398 of its size around its top-left corner over 600 ms. The fill keeps
     * the shrunken state until the end callback swaps in the final logo drawable and hands off to
     * the content reveal.
     */
    private void animateLogoScale() {
        // Logo缩放
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.398f, 1.0f, 0.398f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        scaleAnim.setInterpolator(new SlideOvershootInterpolator());
        scaleAnim.setDuration(600);
        scaleAnim.setFillAfter(true);
        // The animation is attached rather than started directly; with no start time set, it
        // begins on the view's next drawn frame.
        logoImage.setAnimation(scaleAnim);

        scaleAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoImage.clearAnimation();
                logoImage.setImageResource(R.drawable.push_pass_through_logo);
                showContentAnimated();
            }
        });
    }

    /**
     * Slides the background in over 500 ms using the inset width and contentHeight minus 64, so a
     * 300 px content block gives 236. When the slide ends, the hidden views appear, the content
     * fades in over 600 ms and the background goes from 0.3 to full opacity over 1200 ms. Tap
     * listeners are attached only at that point, so taps during the intro do nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showContentAnimated() {
        int width = screenWidth - layoutMargin;
        SlideAnimation slideAnim = new SlideAnimation(500);
        slideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dividerImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                ifengNewsText.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                Animation contentAnim = new AlphaAnimation(0.0f, 1.0f);
                contentAnim.setDuration(600);
                contentAnim.setFillAfter(true);
                contentLayout.startAnimation(contentAnim);

                bgLayout.setBackgroundResource(R.drawable.push_bg_big);
                Animation bgAnim = new AlphaAnimation(0.3f, 1.0f);
                bgAnim.setDuration(1200);
                bgAnim.setFillAfter(true);
                bgLayout.startAnimation(bgAnim);

                clickLayout.setOnClickListener(clickListener);
                titleText.setOnClickListener(clickListener);
                contentText.setOnClickListener(clickListener);

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });

        slideAnim.startOnView(bgLayout, width, 2, contentHeight - 64, 2, 0L);
    }

    /**
     * Only the first Home press after registration acts: pending messages are replaced by a single
     * close 500 ms later, and the push is rebroadcast within the app.
     */
    @Override
    public void onHomePressed() {
        if (!handled) {
            handled = true;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 500);
            sendPushBroadcast();
        }
    }

    /**
     * Returns the input unchanged until 1.1226 × input reaches 1.01 (input about 0.8997), then
     * switches to a parabola offset by 0.95. For example, 0.5 gives 0.5, 0.9 gives
     * 8·(0.9−1.0435)²+0.95 ≈ 1.115, and 1.0 gives about 0.965, so the value overshoots and then
     * settles back.
     */
    public class SlideOvershootInterpolator implements Interpolator {
        private float quadraticEase(float p) {
            return 8 * p * p;
        }

        @Override
        public float getInterpolation(float input) {
            float scale = 1.1226f;
            float offset = 0.95f;
            float timing = 1.0435f;
            float adjustedScale = scale * input;
            if (adjustedScale >= 1.01f){
                return quadraticEase(input - timing) + offset;
            }
            return input;
        }
    }

    /**
     * Does nothing if the toast helper has not been created yet.
     */
    private void showToast(String str) {
        if (toast != null) {
            toast.show(str);
        }
    }

}
