package unnamed;

import android.content.Context;

import java.io.File;

/** The SDK's folders: its files and its system files, under the app's files folder. */
public class PathConfig {
    private static volatile String sdkDir = ".LGSDK/";
    private static volatile String sysDir = ".sys/";

    public static void setPaths(String sdk, String sys) {
        sdkDir = sdk;
        sysDir = sys;
    }

    public static File getSdkDir(Context context) {
        return new File(context.getFilesDir(), sdkDir);
    }

    public static File getSysDir(Context context) {
        return new File(getSdkDir(context), sysDir);
    }
}
