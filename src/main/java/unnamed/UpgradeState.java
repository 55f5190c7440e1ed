package unnamed;

import java.io.File;

/** The new version's apk once its download is complete (null until then). */
public class UpgradeState {

    public static File apkFile;
}
