package com.ss.union.game.sdk.core.base.personalProtection;

public interface LGPersonalProtectionService {
    /** Opens the personal information protection page. */
    void openPersonalPrivacySettingWindow(LGPersonalWindowCallback windowCallback);

    /** Opens a protocol page at url. */
    void openProtocolWindow(String url);
}
