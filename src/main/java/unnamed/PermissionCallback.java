package unnamed;

/** The result of a runtime permission request. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String[] deniedPermissions);
}
