package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.util.StatisticUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A photo-text live's two pages (the live and the chat, by position), their tab names and
 * statistics action, the address of its head, and the upload of the files of a reply.
 */
public class PhotoTextLiveUtil {

    private static final String[] TAGS = {"live", "chat"};
    private static final String[] TAB_NAMES = {"直播", "聊天"};

    /** The fragment tag and live type of the page at the position. */
    public static String getTag(int position) {
        return TAGS[position];
    }

    public static int getPageCount() {
        return TAGS.length;
    }

    public static String[] getTabNames() {
        return TAB_NAMES.clone();
    }

    public static StatisticUtil.StatisticRecordAction getActionType(int position) {
        return position == 0 ? StatisticUtil.StatisticRecordAction.lv : StatisticUtil.StatisticRecordAction.chat;
    }

    public static String getTitleUrl(String liveId) {
        return AppConfig.liveInfoUrl + "lr_id=" + liveId;
    }

    /**
     * Uploads the files (post field name to local path) one after the other off the main thread;
     * the callback gets, on the main thread, each field's address on the server, or the failure.
     */
    public static void uploadFiles(final Map<String, String> files, final FileUploadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> urls = new HashMap<>();
                try {
                    OkHttpClient client = HttpClientHolder.getInstance().getClient();
                    for (Map.Entry<String, String> entry : files.entrySet()) {
                        File file = new File(entry.getValue());
                        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build();
                        Request request = new Request.Builder().url(AppConfig.transmissionUploadUrl).post(body).build();
                        try (Response response = client.newCall(request).execute()) {
                            String url = response.isSuccessful() && response.body() != null
                                    ? new JSONObject(response.body().string()).optString("url") : null;
                            if (TextUtils.isEmpty(url)) {
                                throw new java.io.IOException("upload refused: " + response.code());
                            }
                            urls.put(entry.getKey(), url);
                        }
                    }
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadFailed();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploaded(urls);
                    }
                });
            }
        }).start();
    }
}
