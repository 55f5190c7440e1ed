/*
 * Names a screen directory under the app's internal files directory, with image and text
 * subfolders, and deletes it on request. The paths are fixed when the class first loads, which
 * needs the application instance.
 */
package unnamed;

import com.tortemex.news2.IfengNewsApp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class ScreenCacheDirs {
    public static final String screenDir = IfengNewsApp.getInstance().getFilesDir().getPath()+"/screen";
    public static final String imageDir = screenDir+"/image";
    public static final String textDir = screenDir+"/text";

    public static boolean deleteScreenDir() {
        File file = new File(screenDir);
        FileUtils.deleteDirectory(file);
        return !file.exists();
    }
}
