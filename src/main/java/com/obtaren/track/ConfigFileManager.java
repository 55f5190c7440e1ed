/*
 * Writes a configuration string taken from a JSON object into a file, named from the app key,
 * under the app's private files directory. It then records that file's path in preferences; when
 * the object lacks the required keys, it removes a stored preference instead. The holder class
 * creates one shared instance lazily. getInstance must first be given a non-null context, because
 * both branches of storeConfigFile use the stored context.
 */
package com.obtaren.track;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public class ConfigFileManager {
    /**
     * Application context taken from the first non-null context passed to getInstance; later
     * contexts are ignored.
     */
    private Context mContext;

    private ConfigFileManager() {
        mContext = null;
    }

    public static ConfigFileManager getInstance(Context context) {

        return InstanceHolder.instance.initContext(context);
    }

    static class InstanceHolder {
        private static final ConfigFileManager instance = new ConfigFileManager();
    }

    public void storeConfigFile(CollectConfig config, JSONObject object) {
        if (object.has(StringDecoder.decode("")) && object.has(StringDecoder.decode(""))
                && object.has(StringDecoder.decode(""))) {
            String dataStr =
                    object.optString(StringDecoder.decode(""), "");
            String appKey =
                    object.optString(StringDecoder.decode(""), "");
            // The app key is set on config before the path check below, so it is kept even when no
            // file gets written.
            config.setAppKey(appKey);
            String dirPath = mContext.getFilesDir().getAbsolutePath() + StringDecoder.decode("");
            //generate file path
            File fileDir = new File(dirPath);
            if (fileDir.exists() && !fileDir.isDirectory()) {
                fileDir.deleteOnExit();
            }
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String fileName = StringDecoder.decode("") + appKey + StringDecoder.decode("");
            File file = new File(fileDir, fileName);
            try {
                // Canonical paths resolve ".." and links, so an app key that would put the file
                // outside the directory makes the method return with nothing written and no
                // preference changed. The added separator also rejects a sibling such as "cfgX"
                // beside "cfg".
                if (!file.getCanonicalPath().startsWith(fileDir.getCanonicalPath() + File.separator)) {
                    return;
                }
                //create file
                FileUtils.writeToFile(dataStr, file);
                // Reached only after the write returns; a throwable from the write skips these
                // updates and is swallowed, leaving the previous path and flags as they were.
                AppConfig.configLoaded = false;
                SpHelper.saveStringForced(mContext, AppConfig.KEY_CONFIG_PATH, file.getAbsolutePath());
                SpHelper.saveBoolean(mContext, AppConfig.KEY_CONFIG_SAVED, true);

            } catch (Throwable t) {
            }
        } else {
            //remove sp value
            SpHelper.remove(mContext, StringDecoder.decode(""));
        }
    }

    private ConfigFileManager initContext(Context context) {
        if ((mContext == null) && (context != null)) {
            mContext = context.getApplicationContext();
        }
        return InstanceHolder.instance;
    }
}
