package unnamed;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The last configuration the server sent, kept as JSON in the app's files so that the next start
 * can apply it before the network answers.
 */
public class ConfigCache {

    private static final String FILE_NAME = "configuration_info.json";

    private static File getFile() {
        return new File(IfengNewsApp.getInstance().getFilesDir(), FILE_NAME);
    }

    public static void save(ConfigurationInfo info) {
        if (info == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(getFile())) {
            out.write(new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLogger.error("ConfigCache", "save failed: " + e.getMessage());
        }
    }

    /** The cached configuration, or null when none was saved or it cannot be read. */
    public static ConfigurationInfo getCached() {
        File file = getFile();
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new Gson().fromJson(new String(data, 0, read, StandardCharsets.UTF_8), ConfigurationInfo.class);
        } catch (IOException | RuntimeException e) {
            AppLogger.error("ConfigCache", "read failed: " + e.getMessage());
            return null;
        }
    }

    public static void clear() {
        getFile().delete();
    }
}
