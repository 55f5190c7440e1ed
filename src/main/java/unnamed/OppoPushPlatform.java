package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * The Oppo vendor push channel. This build carries no Oppo push SDK: the channel keeps its switch
 * state.
 */
public class OppoPushPlatform implements PushPlatform {

    private static final String KEY_ON = "push_platform_on_oppo";

    @Override
    public void init() {
        AppLogger.info("OppoPushPlatform", "init");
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
