/*
 * Lazily created singleton that opens the personal-information protection page and protocol pages.
 * openPersonalPrivacySettingWindow picks the page address, tells the callback the window is
 * showing, and stores the callback on the singleton, where the fragment's bridge can read it. It
 * then shows PersonalProtectionFragment.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import unnamed.PersonalLogger;

public class LGPersonalProtectionServiceImpl implements LGPersonalProtectionService {


    public volatile static LGPersonalProtectionServiceImpl instance;


    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to the
     * unsynchronized first check.
     */
    public static LGPersonalProtectionServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGPersonalProtectionServiceImpl.class) {
                if (instance == null) {
                    instance = new LGPersonalProtectionServiceImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void openPersonalPrivacySettingWindow(LGPersonalWindowCallback windowCallback) {
        // A built-in default address is used unless the identify config supplies a non-empty one.
        String personalProtectionUrl = "https://sdk-web.example/sdkWeb/distribution/identify";
        if (!TextUtils.isEmpty(GameOptionConfig.GameOption.IdentifyConfig.infoUrl())) {
            personalProtectionUrl = GameOptionConfig.GameOption.IdentifyConfig.infoUrl();
        }
        if (TextUtils.isEmpty(personalProtectionUrl)) {
            PersonalLogger.getInstance().error("personalProtectionUrl == null");
            return;
        }
        if (windowCallback != null) {
            windowCallback.onShow();
        }
        // Stored before the fragment is shown, so the getter returns this callback while the page
        // is open.
        setPersonalWindowCallback(windowCallback);
        PersonalProtectionFragment.show(personalProtectionUrl, windowCallback);
    }

    public LGPersonalWindowCallback personalWindowCallback;

    @Override
    public void openProtocolWindow(String url) {
        ProtocolFragment.show(url);
    }

    public LGPersonalWindowCallback getPersonalWindowCallback() {
        return personalWindowCallback;
    }

    public void setPersonalWindowCallback(LGPersonalWindowCallback personalWindowCallback) {
        this.personalWindowCallback = personalWindowCallback;
    }
}
