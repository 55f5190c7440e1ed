/*
 * Stand-in for Fresco's UriUtil: a(resId) is the "res:///id" uri of a resource of the app, which
 * the image pipeline (ry) opens as a raw resource.
 */
package unnamed;

import android.net.Uri;

public class rk {

    public static final String RES_SCHEME = "res";

    public static Uri a(int resourceId) {
        return new Uri.Builder().scheme(RES_SCHEME).path(String.valueOf(resourceId)).build();
    }
}
