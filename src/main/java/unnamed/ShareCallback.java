/*
 * Listener interface handed to a share target by ShareManager.share; ShareManager itself calls
 * only onStart.
 */
package unnamed;

import android.content.Context;

/**
 * 分享调用回调。
 */

public interface ShareCallback {

    void onStart();

    void onNotAuthorized(Context context);

    void onAuthorized(Context context);

    void onData(ShareInfo2 shareInfo);

    void onCancel();

    void onFinish();
}
