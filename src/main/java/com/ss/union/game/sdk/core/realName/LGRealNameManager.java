package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/** What a game does with real-name verification: hear its results, ask whether it passed. */
public interface LGRealNameManager {
    void setRealNameCallback(LGRealNameCallback callback);

    boolean isRealNameVerified();
}
