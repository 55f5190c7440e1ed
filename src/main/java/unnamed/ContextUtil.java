package unnamed;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

/** The context to read resources with: the one given, or the application's when there is none. */
public class ContextUtil {

    public static Context getContext(Context context) {
        return context != null ? context : IfengNewsApp.getInstance();
    }
}
