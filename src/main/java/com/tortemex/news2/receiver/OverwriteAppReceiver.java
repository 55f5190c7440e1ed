/*
 * On a package-removed broadcast naming this app's own package, clears three ScoreStore entries
 * and deletes the private config.txt; other actions and packages are ignored. A package being
 * removed does not receive its own removal broadcast, so this match happens when the app is
 * replaced by an update or reinstall.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import unnamed.ScoreStore;

public class OverwriteAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(actionString)) {
            // The data string has the form "package:<name>", so it is compared with that prefix
            // added.
            String packageName = intent.getDataString();
            if (packageName != null) {
                // Any exception stops the remaining cleanup steps and is swallowed, so the
                // receiver never crashes.
                try {
                    // Matches only the exact string, e.g. "package:" followed by this app's
                    // package name.
                    if (packageName.equals("package:" + context.getPackageName())) {
                        ScoreStore.remove(context, "searchbar_show_count");
                        ScoreStore.remove(context, "first_detail");
                        ScoreStore.remove(context, "first_recomment");
                        //删除本地保存的config.txt
                        File file = context.getFileStreamPath("config.txt");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
