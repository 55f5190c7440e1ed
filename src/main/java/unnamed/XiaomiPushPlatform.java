package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The Xiaomi vendor push channel. This build carries no Xiaomi push SDK: the channel keeps its switch
 * state.
 */
public class XiaomiPushPlatform implements PushPlatform {

    private static final String KEY_ON = "push_platform_on_xiaomi";

    @Override
    public void init() {
        AppLogger.info("XiaomiPushPlatform", "init");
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
