/*
 * Callback told when the personal protection window is shown and when it is closed.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalWindowCallback {
    void onShow();

    void onClose();
}
