package com.obtaren.track;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

//内部管理各种广播接收的事件分发
public class BroadcastDispatcher {

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // 广播的Action
        String action = intent.getAction();
        // 包名
        String packName = "";
        if (StringLookup.decode("").equals(action)) {
            packName = extractData(intent);
            if (TextUtils.isEmpty(packName)) {
                return;
            }
            if (!FileLockManager.getInstance().tryLockFile(context, StringLookup.decode(""), 2000L, currentTime)) {
                return;
            }
            AppPackageSync.getInstance(context).onPackageChanged(StringLookup.decode(""), packName, StringLookup.decode(""));
        } else if (StringLookup.decode("").equals(action)) {
            packName = extractData(intent);
            if (TextUtils.isEmpty(packName)) {
                return;
            }
            if (!FileLockManager.getInstance().tryLockFile(context, StringLookup.decode(""), 2000L, currentTime)) {
                return;
            }
            AppPackageSync.getInstance(context).onPackageChanged(StringLookup.decode(""), packName, StringLookup.decode(""));
        } else if (StringLookup.decode("").equals(action)) {
            packName = extractData(intent);
            if (TextUtils.isEmpty(packName)) {
                return;
            }
            if (!FileLockManager.getInstance().tryLockFile(context, StringLookup.decode(""), 2000L, currentTime)) {
                return;
            }
            AppPackageSync.getInstance(context).onPackageChanged(StringLookup.decode(""), packName, StringLookup.decode(""));
        } else if (StringLookup.decode("").equals(action)) {
            ServiceSwitch.getInstance(context).setActive(true);
        } else if (StringLookup.decode("").equals(action)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return;
            } else {
                ServiceSwitch.getInstance(context).setActive(false);
            }
        } else if (StringLookup.decode("").equals(action)) {
            ThreadPoolManager.runInBackground(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo5.getInstance(context).applyIntentExtras(intent);
                }
            });
        } else if (StringLookup.decode("").equals(action)) {
            ScheduleManager.getInstance(context).trigger();
        } else if (StringLookup.decode("").equals(action)) {
            AppConfig.firstActionReceived = true;
        } else if ((StringLookup.decode("").equals(action))) {
            AppConfig.secondActionReceived = true;
        } else if ((StringLookup.decode("").equals(action))) {
            PolicyManager.getInstance(ContextHolder.initAndGet(context)).clear();
        }
    }

    private String extractData(Intent intent) {
        if (intent == null) {
            return "";
        }
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString) && dataString.startsWith(StringLookup.decode(""))) {
            dataString = dataString.replace(StringLookup.decode(""), "");
        } else {
            dataString = "";
        }
        return dataString;
    }

    private final String tag = StringLookup.decode("");

    private BroadcastDispatcher() {

    }


    public static BroadcastDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static BroadcastDispatcher instance = new BroadcastDispatcher();
    }


}
