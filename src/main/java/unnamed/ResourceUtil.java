package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * Addresses of the app's own drawables, for image loaders that take an address
 * ("android.resource://<package>/<id>").
 */
public class ResourceUtil {

    public static String getDrawable(int resId) {
        return "android.resource://" + IfengNewsApp.getInstance().getPackageName() + "/" + resId;
    }
}
