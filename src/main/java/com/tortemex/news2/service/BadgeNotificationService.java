/*
 * Sets the app icon badge count on the launchers of several device makers, taking the count from
 * the "msg_count" extra, which defaults to 0. The lowercased Build.MANUFACTURER decides which
 * requests go out. Sony and HTC get broadcasts, Samsung gets a content provider update or insert,
 * and Huawei and Honor get a provider call. Each branch has its own try/catch, so a failure is
 * only logged and the other checks still run. A maker string matching several names triggers each
 * matching branch. The work runs on IntentService's worker thread.
 */
package com.tortemex.news2.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

import unnamed.AppLogger;

/**
 * 按厂商更新桌面图标角标数
 */
public class BadgeNotificationService extends IntentService {

    public BadgeNotificationService() {
        // IntentService uses this name for its worker thread.
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.verbose("ifeng", "NotificationService");

        // With a null intent there is no count to read, so nothing is sent.
        if (intent == null) {
            AppLogger.verbose("ifeng", "onHandleIntent : intent is null.");
            return;
        }

        String mf = Build.MANUFACTURER;
        AppLogger.verbose("ifeng", "manufacture : " + mf);
        // A missing extra gives 0. For Sony that hides the badge; the other makers receive a count
        // of zero.
        int badgeCount = intent.getIntExtra("msg_count", 0);
        if (mf != null) {
            // Locale.US keeps lowercasing independent of the device language, so a locale with
            // special casing rules, such as Turkish, cannot break the match. For example, "HUAWEI"
            // sets only isHUAWEI.
            boolean isHTC = mf.toLowerCase(Locale.US).contains("htc");
            boolean isSONY = mf.toLowerCase(Locale.US).contains("sony");
            boolean isSAMSUNG = mf.toLowerCase(Locale.US).contains("samsung");
            boolean isHUAWEI = mf.toLowerCase(Locale.US).contains("huawei");
            boolean isHONOR = mf.toLowerCase(Locale.US).contains("honor");

            //sony
            if (isSONY) {
                try {
                    // The incoming intent is reused, so its own extras, including msg_count, go
                    // out with this broadcast.
                    intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", "com.tortemex.news2.activity.SplashActivity");
                    // A count of zero turns the badge off, while the message still carries "0".
                    if (badgeCount == 0) {
                        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
                    } else {
                        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
                    }
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeCount));
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", "com.tortemex.news2");
                    this.sendBroadcast(intent);
                } catch (Exception e) {
                    AppLogger.error("ifeng", "Sony : " + e.getLocalizedMessage());
                }
            }
            //htc
            if (isHTC) {
                try {
                    // Two broadcasts are sent with different actions. The first is keyed by
                    // package name, and the second by SplashActivity's component.
                    Intent intentHTC = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
                    intentHTC.putExtra("packagename", "com.tortemex.news2");
                    intentHTC.putExtra("count", badgeCount);
                    sendBroadcast(intentHTC);

                    intentHTC = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
                    // The ComponentName takes its package from this service's context.
                    // flattenToShortString then writes the class relative to that package where it
                    // can.
                    intentHTC.putExtra("com.htc.launcher.extra.COMPONENT", new ComponentName(this, "com.tortemex.news2.activity.SplashActivity").flattenToShortString());
                    intentHTC.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
                    sendBroadcast(intentHTC);

                } catch (Exception e) {
                    AppLogger.error("ifeng", "HTC : " + e.getLocalizedMessage());
                }
            }
            //samsung
            if (isSAMSUNG) {
                try {
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = Uri.parse("content://com.sec.badge/apps");
                    ContentValues values = new ContentValues();
                    values.put("package", "com.tortemex.news2");
                    values.put("class", "com.tortemex.news2.activity.SplashActivity");
                    values.put("badgecount", badgeCount);

                    // The row for this package and class is updated first. If zero rows change, no
                    // row exists yet, so one is inserted. The first call inserts and later calls
                    // update.
                    if (contentResolver.update(uri, values, "package=? AND class=?", new String[]{"com.tortemex.news2", "com.tortemex.news2.activity.SplashActivity"}) == 0) {
                        contentResolver.insert(uri, values);
                    }
                } catch (IllegalArgumentException e) {
                    AppLogger.error("ifeng", "Samsung1F : " + e.getLocalizedMessage());
                } catch (Exception e) {
                    AppLogger.error("ifeng", "Samsung : " + e.getLocalizedMessage());
                }
            }

            //huawei
            if (isHUAWEI || isHONOR) {
                try {
                    Bundle extra = new Bundle();
                    extra.putString("package", "com.tortemex.news2");
                    extra.putString("class", "com.tortemex.news2.activity.SplashActivity");
                    extra.putInt("badgenumber", badgeCount);
                    // The method name "change_badge" and the bundle carry the request, and the arg
                    // string is null.
                    getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
                } catch (Exception e) {
                    AppLogger.error("ifeng", "huawei : " + e.getLocalizedMessage());
                }
            }
        }
    }
}
