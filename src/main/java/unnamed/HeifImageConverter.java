/*
 * Re-encodes HEIC images as JPEG files in a heif_img_trans folder under the app's cache directory
 * and returns the new file paths. Inputs that ImageUrlUtils.isHeic rejects pass through as they
 * are, and clearCache removes the folder with all its files. Both conversion methods are marked
 * @WorkerThread because they decode and write files synchronously.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.IfengNewsApp;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HeifImageConverter {
    private static final String logTag = "bhi";

    @WorkerThread
    public static List<String> convertAll(List<String> sourceFileUriList) {
        // Returns null, not an empty list, so callers must check for null.
        if (null == sourceFileUriList || sourceFileUriList.isEmpty()) {
            AppLogger.verbose(logTag, "trans fail , sourceFileUriStr isEmpty.");
            return null;
        }
        List<String> resultList = new ArrayList<>();

        for (int i = 0; i < sourceFileUriList.size(); i++) {
            String newPath = convertImage(sourceFileUriList.get(i));
            // convertImage returns an empty string only for an empty input, so one empty entry
            // makes the whole call return null. Any JPEGs already written stay in the cache.
            if (TextUtils.isEmpty(newPath)) {
                AppLogger.verbose(logTag, "trans fail , newPath isEmpty.");
                return null;
            }
            resultList.add(newPath);
            AppLogger.verbose(logTag, "trans success , newPath = " + newPath);
        }

        return resultList;
    }

    /**
     * 转换为jpeg并返回新文件地址
     */
    @WorkerThread
    public static String convertImage(String originFileUri) {
        // Every failure below also returns the original path, so the result alone does not show
        // whether a conversion took place.
        if (TextUtils.isEmpty(originFileUri) || !ImageUrlUtils.isHeic(originFileUri)) {
            return originFileUri;
        }
        FileOutputStream fos = null;
        String newPath;
        try {
            File file = new File(getCacheDirPath());
            if (!file.exists()) {
                file.mkdir();
            }
            // Output files are named after the current time in milliseconds.
            newPath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            // If the file cannot be decoded, the null bitmap makes compress throw; the catch then
            // leads to returning the original path.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(originFileUri);
            File fileNew = new File(newPath);
            fos = new FileOutputStream(fileNew);
            // JPEG quality is 95. A false result also returns the original path, although the file
            // has already been created.
            boolean aa = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            if (aa) {
                return newPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when fos was never opened and is still null.
            FileUtils.closeQuietly(fos);
        }
        return originFileUri;
    }

    /**
     * 消除缓存
     */
    public static void clearCache() {
        FileUtils.deleteRecursively(getCacheDirPath());
    }

    private static String getCacheDirPath() {
        return IfengNewsApp.getInstance().getCacheDir() + File.separator + "heif_img_trans";
    }


}
