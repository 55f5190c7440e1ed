// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class ResourceManager {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
