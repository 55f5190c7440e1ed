package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The Vivo vendor push channel. This build carries no Vivo push SDK: the channel keeps its switch
 * state.
 */
public class VivoPushPlatform implements PushPlatform {

    private static final String KEY_ON = "push_platform_on_vivo";

    @Override
    public void init() {
        AppLogger.info("VivoPushPlatform", "init");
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
