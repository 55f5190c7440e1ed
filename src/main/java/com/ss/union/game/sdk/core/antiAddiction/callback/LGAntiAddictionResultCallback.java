package com.ss.union.game.sdk.core.antiAddiction.callback;

public interface LGAntiAddictionResultCallback {
    /** The player confirmed the anti-addiction notice. */
    void onConfirmed();

    /** The device (or player) passed real-name verification; limits no longer apply. */
    void onRealNameVerified();
}
