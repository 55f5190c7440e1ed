/*
 * Stand-in for Fresco's UriUtil: getUriForResourceId(resId) is the "res:///id" uri of a resource
 * of the app, which the image pipeline opens as a raw resource.
 */
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {

    public static final String LOCAL_RESOURCE_SCHEME = "res";

    public static Uri getUriForResourceId(int resourceId) {
        return new Uri.Builder().scheme(LOCAL_RESOURCE_SCHEME).path(String.valueOf(resourceId)).build();
    }
}
