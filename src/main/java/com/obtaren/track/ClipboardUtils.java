package com.obtaren.track;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

/**
 * @Description: 读写剪切板工具类
 */
public class ClipboardUtils {

    /**
     * 复制文本到剪切板上
     *
     * @param context 上下文引用
     * @param label   剪切板动作标签
     * @param text    剪切板上动作的值
     */
    public static void copyToClipboard(Context context, String label, String text) {
        try {

            // 非主线程且没有Looper时先准备Looper
            if (!ProcessUtils.isMainThread() && Looper.myLooper() == null) {
                Looper.prepare();
            }

            Context ctx = ContextHolder.getContext();
            if (ctx == null) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) ctx.getApplicationContext()
                    .getSystemService(StringLookup.get(""));
            if (clipboardManager == null) {
                return;
            }
            ClipData clipData = null;
            clipData = ClipData.newPlainText(label, text);
            if (clipData == null) {
                return;
            }
            clipboardManager.setPrimaryClip(clipData);
        } catch (Throwable e) {
            // ignore
        }
    }
}
