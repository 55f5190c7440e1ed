package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The Huawei vendor push channel. This build carries no Huawei push SDK: the channel keeps its switch
 * state.
 */
public class HuaweiPushPlatform implements PushPlatform {

    private static final String KEY_ON = "push_platform_on_huawei";

    @Override
    public void init() {
        AppLogger.info("HuaweiPushPlatform", "init");
    }

    @Override
    public void turnOn() {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_ON, true);
    }

    @Override
    public void turnOff() {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_ON, false);
    }
}
