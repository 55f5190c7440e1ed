/*
 * Service that shows a floating window built from the shared AppConfig.floatWinBitmap each time it
 * is started, and hides it when destroyed; binding returns null.
 */
package com.tortemex.news2.night;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AppConfig;
import unnamed.FloatWinHelper;

public class FloatWinService extends Service {
    private Handler handler = new Handler();

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Any failure is only logged, so the start command still returns the base result.
            FloatWinHelper.show(getApplicationContext(), AppConfig.floatWinBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        try {
            FloatWinHelper.hide(getApplicationContext());
            // The shared bitmap is recycled and cleared only if present; a later start passes
            // whatever AppConfig.floatWinBitmap then holds.
            if (AppConfig.floatWinBitmap != null) {
                AppConfig.floatWinBitmap.recycle();
                AppConfig.floatWinBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
