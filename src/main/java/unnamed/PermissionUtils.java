package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengNewsApp;

/**
 * Runtime permission checks: whether permissions are granted, and whether a screen must still ask
 * for them.
 */
public class PermissionUtils {

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] LOCATION_PERMISSION = LOCATION_PERMISSIONS;

    /** True when every one of the permissions is granted (always before Android 6). */
    public static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(String permission) {
        return hasPermission(IfengNewsApp.getInstance(), permission);
    }

    public static boolean checkPermission(String permission) {
        return hasPermission(IfengNewsApp.getInstance(), permission);
    }

    /** True when at least one of the permissions is not granted yet. */
    public static boolean needRequest(Context context, String... permissions) {
        return !hasPermission(context, permissions);
    }
}
