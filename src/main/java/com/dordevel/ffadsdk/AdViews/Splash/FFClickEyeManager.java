package com.dordevel.ffadsdk.AdViews.Splash;

/**
 * Holds the small after-view ("click eye") of the last splash, for the host's next screen.
 */
public class FFClickEyeManager {
    private static final FFClickEyeManager INSTANCE = new FFClickEyeManager();
    private Object splashClickEyeManager;

    public static FFClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void setSplashClickEyeManager(Object manager) {
        splashClickEyeManager = manager;
    }

    public Object getSplashClickEyeManager() {
        return splashClickEyeManager;
    }

    public void clear() {
        splashClickEyeManager = null;
    }
}
