package unnamed;

import android.Manifest;
import android.content.Context;

/**
 * The permission groups web pages and start-up ask about (camera, storage, location, voice), each
 * granted only when all its permissions are.
 */
public class PermissionChecker {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] WRITE_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION = PermissionUtils.LOCATION_PERMISSIONS;
    public static final String[] VOICE = {Manifest.permission.RECORD_AUDIO};

    public static boolean hasPermission(Context context, String[] group) {
        return PermissionUtils.hasPermission(context, group);
    }

    public static boolean hasPermissions(Context context, String[] group) {
        return PermissionUtils.hasPermission(context, group);
    }
}
