package com.tortemex.news2.lockscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextClock;

/**
 * The lock-screen page that LockScreenReceiver opens when the screen goes off: shown over the
 * keyguard with the time and date; a tap closes it.
 */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        TextClock clock = new TextClock(this);
        clock.setGravity(Gravity.CENTER);
        clock.setTextSize(40);
        clock.setFormat24Hour("HH:mm\nMM-dd EEEE");
        clock.setFormat12Hour("HH:mm\nMM-dd EEEE");
        clock.setOnClickListener(v -> finish());
        setContentView(clock);
    }
}
