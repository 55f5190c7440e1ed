package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.cow_config.bean.CowConfigBean;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Applies a new skin ("cow") config of the home screen: its images come as a zip that is unpacked
 * under {@link #getCowDir()}/&lt;md5 of the config&gt;, then the head style and the bottom tabs are
 * built from it, the config's md5 is kept so the same config is not applied twice, and the
 * listener hears the new style (on a worker thread).
 */
public class CowManager {

    public interface LoadCowSuccessListener {
        void onLoadCowSuccess(TabStyle tabStyle);
    }

    private static final String TAG = "CowManager";

    private final CowResourceManager resourceManager = new CowResourceManager();
    private LoadCowSuccessListener loadCowSuccessListener;

    public static String getCowDir() {
        return StoragePaths.Companion.getCowConfigDir().getAbsolutePath();
    }

    public void setLoadCowSuccessListener(LoadCowSuccessListener listener) {
        loadCowSuccessListener = listener;
    }

    public void updateCowConfig(CowConfigBean bean, String md5) {
        new Thread(() -> applyCowConfig(bean, md5), TAG).start();
    }

    private void applyCowConfig(CowConfigBean bean, String md5) {
        File resourceDir = new File(getCowDir(), md5);
        if (!TextUtils.isEmpty(bean.getZip_url()) && !resourceDir.isDirectory()) {
            try {
                downloadAndUnzip(bean.getZip_url(), resourceDir);
            } catch (IOException e) {
                // Nothing is kept, so the next config load tries again.
                AppLogger.verbose(TAG, "cow resources failed: " + e.getMessage());
                resourceManager.deleteRecursive(resourceDir);
                return;
            }
        }
        TabStyle tabStyle = resourceManager.updatePersonalTab(bean, md5);
        resourceManager.setTabItems(bean.getBottomNav(), md5);
        CowResourceManager.CowStateAccessor.setCowOpened(true);
        AppSettings.putString(IfengNewsApp.getInstance(), "cow_config_md5", md5);
        CowConfigCache.Companion.saveConfigCache(bean);
        if (loadCowSuccessListener != null) {
            loadCowSuccessListener.onLoadCowSuccess(tabStyle);
        }
    }

    private static void downloadAndUnzip(String url, File targetDir) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            ZipUtil.unzip(response.body().byteStream(), targetDir);
        }
    }
}
