package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The Meizu vendor push channel. This build carries no Meizu push SDK: the channel keeps its switch
 * state.
 */
public class MeizuPushPlatform implements PushPlatform {

    private static final String KEY_ON = "push_platform_on_flyme";

    @Override
    public void init() {
        AppLogger.info("MeizuPushPlatform", "init");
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
