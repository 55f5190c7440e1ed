/*
 * Contract for a splash-linked ad animation: data, show, pre-end, close, availability.
 */
package unnamed;

import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;

public interface SplashAnimController {
    void close();

    void onPreEnd();

    void setData(SplashLinkAnimBean bean);

    void show();

    boolean isUnavailable();
}
