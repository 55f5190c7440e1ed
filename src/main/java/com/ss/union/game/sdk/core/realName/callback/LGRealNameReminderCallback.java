package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameReminderCallback {
    /** The player closed the reminder. */
    void close();
}
