package unnamed;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ClientBaseConfigBean;

/**
 * What the app sets up once the user has agreed to the privacy terms, in three steps: the core
 * (device id), the client base config from the server, and the work that can wait (location).
 */
public class AppInitializer {

    private static boolean coreDone;
    private static boolean configRequested;
    private static boolean delayedDone;

    /** Runs once, and only after the privacy terms were agreed. */
    public static synchronized void initCore() {
        if (coreDone || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        coreDone = true;
        IfengNewsApp.getInstance().initDeviceOaid();
    }

    /** Loads the client base config (boot jump, push and event settings) into AppConfig.clientConfig. */
    public static synchronized void initAfterConfig() {
        if (configRequested || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        configRequested = true;
        BeanLoadTask<String, Object, ClientBaseConfigBean> task = new BeanLoadTask<>(
                UrlBuilder.build(AppConfig.clientBaseConfigUrl),
                new BeanLoadListener<ClientBaseConfigBean>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, ClientBaseConfigBean> t) {
                        AppConfig.clientConfig = t.getResult();
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, ClientBaseConfigBean> t) {
                        // A later start asks again.
                        configRequested = false;
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, ClientBaseConfigBean> t) {
                    }
                }, ClientBaseConfigBean.class, BeanLoadTask.NETWORK_FIRST);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    /** Location is not needed for the first screen, so it starts after it. */
    public static synchronized void initDelayed() {
        if (delayedDone || !PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        delayedDone = true;
        IfengNewsApp.getInstance().startLocation();
    }

    /** The main screen opened without the splash: the steps that have not run yet run now. */
    public static void initNothing() {
        initCore();
        initAfterConfig();
        initDelayed();
    }
}
