// Stand-in for the Tencent QR scan kit (com.tencent.scanlib). Initialising with an app id and key
// succeeds (code "0"); there is no camera scanner here, so a scan ends with no result (null).
package com.tencent.scanlib.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.scanlib.model.ScanResult;

public class QBarCodeKit {

    public interface OnSdkKitInitCallback {
        void onInitResult(String errorCode, String errorMsg);
    }

    public interface OnScanResultCallback {
        void onScanResult(ScanResult result);
    }

    private static final QBarCodeKit INSTANCE = new QBarCodeKit();
    private boolean initialized;

    public static QBarCodeKit getInstance() {
        return INSTANCE;
    }

    public void initQBarCodeKit(String appId, String appKey, Context context, OnSdkKitInitCallback callback) {
        boolean ok = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        initialized = ok;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onInitResult(ok ? "0" : "-1", ok ? "" : "app id or key missing"));
        }
    }

    public void startDefaultQBarScan(Activity activity, OnScanResultCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("QBarCodeKit is not initialised");
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanResult(null));
        }
    }
}
