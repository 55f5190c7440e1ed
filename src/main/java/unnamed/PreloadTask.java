/*
 * Downloads one article document in the background and stores its raw JSON in the API cache. run
 * skips the work when there is no network, no task or id, or the id and type are already cached,
 * then sends a synchronous POST to the document URL built from the id. Only an HTTP 200 body that
 * parses into a DocUnit and passes isValidDocUnit is saved, with this task's priority and the
 * configured effective time; every failure is caught and logged.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ApiCacheBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class PreloadTask extends PreloadTask2<PriorityTaskInfo> {
    /**
     * Task being preloaded; run returns at once when it is null.
     */
    private PriorityTaskInfo taskInfo;

    public PreloadTask(PriorityTaskInfo task) {
        super(task);
        this.taskInfo = task;
    }

    @Override
    public void run() {
        if (!NetworkUtil.isNetworkAvailable() || taskInfo == null) {

            return;
        }

        String docId = taskInfo.getId();

        if (TextUtils.isEmpty(docId)) {

            return;
        }

        if (PreloadTaskQueue.isAlreadyCached(docId, taskInfo.getType())) {

            return;
        }

        // The id fills the configured document path, which UrlBuilder turns into the full request
        // URL.
        String path = String.format(AppConfig.docUrlFormat, docId);
        String url = UrlBuilder.build(IfengNewsApp.getInstance(), path);

        ApiCacheManager manager = new ApiCacheManager();
        Response response = null;

        try {
            Request request = new Request.Builder().url(url).post(DeviceUtil.emptyRequestBody()).build();
            //同步调用
            response = HttpClientHolder.getInstance().getClient().newCall(request).execute();

            // Any other status is dropped without a log entry; the finally block still closes the
            // response.
            if (response.code() == 200) {
                String respStr = response.body().string();

                if (TextUtils.isEmpty(respStr)) {
                    return;
                }

                Gson gson = new Gson();

                DocUnit docUnit = !(gson instanceof Gson) ? gson.fromJson(respStr, DocUnit.class)
                        : NBSGsonInstrumentation.fromJson(gson, respStr, DocUnit.class);

                if (!isValidDocUnit(docUnit)) {
                    AppLogger.verbose(PreloadTaskQueue.TAG, "预加载失败 -- " + taskInfo.getTitle() + " -- 数据返回异常：" + respStr);
                    return;
                }

                ApiCacheBean bean = new ApiCacheBean();
                bean.setId(docId);
                bean.setType("doc");
                bean.setResultStr(respStr);
                bean.setPriority(getPriority());
                bean.setEffectiveTime(AppConfig.cacheEffectiveTime);
                // The cached document is flagged offline when its meta field o equals "-1".
                bean.setOffline(TextUtils.equals("-1", docUnit.getMeta().getO()));

                manager.saveCache(bean);

                AppLogger.verbose(PreloadTaskQueue.TAG, "预加载成功：" + taskInfo.getTitle());
            }

        } catch (Throwable e) {
            e.printStackTrace();

            AppLogger.verbose(PreloadTaskQueue.TAG, "预加载失败 -- " + taskInfo.getTitle() + " -- 请求异常：" + e.getMessage());
        } finally {
            // Runs on every exit, including the early returns inside try, so a received response
            // is closed on each path.
            FileUtils.closeQuietly(response);
        }
    }

    private boolean isValidDocUnit(DocUnit docUnit) {

        // Rejects a null unit, a blank meta document id or a missing body; the checks below then
        // reject text that is empty, blank or just "<p>".
        if (docUnit == null || TextUtils.isEmpty(docUnit.getDocumentIdfromMeta().trim()) || docUnit.getBody() == null) {

            return false;
        }

        String content = docUnit.getBody().getText();

        if (TextUtils.isEmpty(content)) {

            return false;
        }

        String trimString = content.trim();

        if (TextUtils.isEmpty(trimString) || TextUtils.equals("<p>", trimString)) {

            return false;
        }

        return true;
    }
}
