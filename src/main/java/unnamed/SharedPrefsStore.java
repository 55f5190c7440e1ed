/*
 * Reads, writes and removes string values in a private SharedPreferences file named "share",
 * fetched from the context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore {

    private Context context;
    private String prefName;
    public SharedPrefsStore(Context context) {
        this.prefName = "share";
        this.context = context;
    }

    public String getValue(String key) {
        SharedPreferences sharedPreferences =  context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sharedPreferences.getString(key,null);
    }

    public void putValue(String key, String value) {
        SharedPreferences sharedPreferences =  context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key,value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        edit.apply();
    }

    public void removeValue(String key) {
        SharedPreferences sharedPreferences =  context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        // Removing an absent key leaves the stored values unchanged.
        edit.apply();
    }

}
