package unnamed;

import com.igexin.sdk.PushManager;
import com.tortemex.news2.IfengNewsApp;

/**
 * The default push channel (Getui), used on every device and beside some vendor channels.
 */
public class DefaultPushPlatform implements PushPlatform {

    @Override
    public void init() {
        PushManager.getInstance().initialize(IfengNewsApp.getInstance());
    }

    @Override
    public void turnOn() {
        PushManager.getInstance().turnOnPush(IfengNewsApp.getInstance());
    }

    @Override
    public void turnOff() {
        PushManager.getInstance().turnOffPush(IfengNewsApp.getInstance());
    }
}
