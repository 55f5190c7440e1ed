/*
 * requestContacts reads the book at once if READ_CONTACTS is granted. Otherwise it asks through
 * the Fragment or Activity given, and that page must pass its permission result to
 * handlePermissionResult, which reads on a grant. readContacts queries phone data rows on a new
 * thread and calls the callback once per row, so a contact with two numbers arrives twice.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Reads the phone's address book for a page: with the contacts permission each contact's name and
 * number go to the callback (on a worker thread); without it the permission is asked for through
 * the activity or fragment given, and the book is read once it is granted.
 */
public class ContactsManager {

    public interface ContactsCallback {
        void onResult(String name, String phone);
    }

    /**
     * Ties the permission result back to this request. Results with another code are ignored.
     */
    public static final int REQUEST_CODE_CONTACTS = 0x0C0C;

    private ContactsCallback callback;

    public void setCallback(ContactsCallback callback) {
        this.callback = callback;
    }

    public void requestContacts(Context context, Object permissionOwner) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            readContacts(context);
            return;
        }
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // An owner that is neither a Fragment nor an Activity, or null, means nothing is asked and
        // no callback ever comes.
        if (permissionOwner instanceof Fragment) {
            ((Fragment) permissionOwner).requestPermissions(permissions, REQUEST_CODE_CONTACTS);
        } else if (permissionOwner instanceof Activity) {
            ((Activity) permissionOwner).requestPermissions(permissions, REQUEST_CODE_CONTACTS);
        }
    }

    public void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CONTACTS || grantResults == null) {
            return;
        }
        // Reads the book if READ_CONTACTS is among the granted entries. The loop indexes
        // permissions with the bounds of grantResults.
        for (int i = 0; i < grantResults.length; i++) {
            if (Manifest.permission.READ_CONTACTS.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                readContacts(context);
                return;
            }
        }
    }

    private void readContacts(Context context) {
        // The worker thread holds only the application context, not the page.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            try (Cursor cursor = app.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
                // A null cursor skips the loop, so no results arrive.
                while (cursor != null && cursor.moveToNext()) {
                    // The callback field is read per row, so clearing it mid-read stops further
                    // results. Results arrive on the worker thread, not the main thread.
                    if (callback != null) {
                        callback.onResult(cursor.getString(0), cursor.getString(1));
                    }
                }
            } catch (RuntimeException e) {
                // A failing query is logged. Rows already delivered stay delivered.
                AppLogger.error("ContactsManager", "reading contacts failed: " + e.getMessage());
            }
        }, "contacts").start();
    }
}
