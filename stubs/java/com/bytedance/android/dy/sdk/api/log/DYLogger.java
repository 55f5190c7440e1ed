// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

public class DYLogger {
    public static final String TAG = "DouyinSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
