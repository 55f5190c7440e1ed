/*
 * Supplies article bodies for preloading, either from a local API cache or from the network, and
 * records or reports when a preloaded article has changed. loadCached looks up JSON cached under
 * the constructor's url, parses and checks it, and answers through PreloadCallback. preload runs a
 * cache-first bean task on docId and validates the result in postExecut before loadComplete
 * answers. cacheIfChanged rewrites the cached JSON when a newer copy went offline or changed its
 * update time. A null callback makes either load method return without doing anything.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ApiCacheBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.report.PreloadReportBean;
import com.tortemex.news2.util.logreport.CustomError;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;

/**
 * 预加载正文
 */
@SuppressWarnings("unchecked")
public class DocPreloader {

    /**
     * Backs both the lookup in readCachedJson and the rewrite in cacheIfChanged; each instance
     * creates its own manager.
     */
    private final ApiCacheManager cache;
    /**
     * url serves only as the cache key source in readCachedJson, and type limits getCachedDoc to
     * "doc" or "carddoc".
     */
    private String url;
    private String type;

    /**
     * 预加载构造
     *
     * @param url  预加载url
     * @param type 预加载类型
     */
    public DocPreloader(String url, String type) {
        this.url = url;
        this.type = type;
        cache = new ApiCacheManager();
    }

    /**
     * 读取缓存,如果命中，走回调方法
     *
     * @param docId    文章id
     * @param callback 文章回调
     */
    public void loadCached(final String docId, PreloadCallback callback) {
        if (callback == null) return;
        // docId is only checked for emptiness here; the cache key comes from the constructor's
        // url, not from this argument.
        if (TextUtils.isEmpty(docId)) {
            callback.onFail();
            return;
        }
        /*  读取缓存json  */
        String json = readCachedJson();
        /*  从缓存解析出文章 */
        DocUnit doc = getCachedDoc(json);
        if (doc != null) {
            AppLogger.verbose(PreloadTaskQueue.TAG, "命中预加载");
            // fromCache and fresh are both true, and the raw cached JSON goes into the url slot.
            callback.onLoaded(doc, true, true, json);
        } else {
            callback.onFail();
        }

    }

    public void preload(final String docId, final boolean hit, final PreloadCallback callback) {
        if (callback == null) return;

        if (TextUtils.isEmpty(docId)) {
            callback.onFail();
            return;
        }

        // docId is used directly as the request URL.
        String url = docId;
        int type = 258;

        // On a hit, cacheHit=1 is appended with "&", and the task type changes from 258 to 257.
        if (hit) {
            /* 命中，重新加载新的url */
            url +=  "&cacheHit=1";
            type = 257;
        }

        BeanLoadListener<DocUnit> listener = new BeanLoadListener<DocUnit>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, DocUnit> task) {
                // postExecut filters the result: each rejection sets it to null, which
                // loadComplete then reports as onFail.
                if (!(task.getResult() instanceof DocUnit)) {
                    task.setResult(null);
                    return;
                }
                DocUnit doc = task.getResult();
                if (doc == null || doc.getBody() == null || TextUtils.isEmpty(doc.getBody().getDocumentId())) {
                    task.setResult(null);
                    return;
                }

                // For source 512 with a cache write, the result string is re-serialized from the
                // parsed doc, so what gets cached is the Gson form of DocUnit.
                if (task.getSource() == 512 && task.isCacheWrite()) {
                    task.setResultStr(new GsonHelper().toJson(doc));
                }

                DocBody body = doc.getBody();
                if (task.getSource() == 513) {
                    /* 不做过期校验，两分钟后过期 */
                    body.setExpiredTime(System.currentTimeMillis() + 120000L);
                } else {
                    // Other sources are rejected once expiredTime has passed; bodies that survive
                    // have their server time wiped.
                    if (body.getExpiredTime() < System.currentTimeMillis()) {
                        task.setResult(null);
                        return;
                    }
                    body.wipeServerTime();
                }
                // Text is formatted for the current font size setting before the callback sees the
                // doc.
                body.formatText(VideoUtils.getFontSizeSetting(IfengNewsApp.getInstance()));
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, DocUnit> task) {
                DocUnit doc = task.getResult();
                if (doc == null || doc.getBody() == null) {
                    callback.onFail();
                    return;
                }
                // fromCache is false here, fresh is true only for source 513, and the task's
                // request URL is passed on.
                callback.onLoaded(doc, false, task.getSource() == 513, task.getRequestUrl());
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, DocUnit> task) {
                callback.onFail();
            }


        };
        // Built cache-first with caching and forced refresh, and carries the last document from
        // the user read record.
        BeanLoadTask task = new BeanLoadTask<>(url, listener, DocUnit.class, ResponseParsers.createDocUnitParser(), type)
                .setCacheMode(BeanLoadTask.CACHE_FIRST)
                .setShouldCache(true)
                .setForceRefresh(true).setUserRecordParams(UserReadRecord.getInstance().lastdoc());
        IfengNewsApp.getBeanLoader().execute(task);
    }

    /**
     * 文章更新数据上报
     *
     * @param docId   文章id
     * @param docType 文章类型
     */
    public void reportUpdate(String docId, String docType) {
        // Both arguments must be non-empty. The report is a PreloadReportBean with isUpdate set to
        // "1", sent as JSON under CustomError.PRELOAD, and any exception is only printed.
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(docType)) return;
        try {
            PreloadReportBean report = new PreloadReportBean();
            report.setId(docId);
            report.setType(docType);
            report.setIsUpdate("1");
            HttpReportLogUtil.instance.reportCustom(CustomError.PRELOAD, new GsonHelper().toJson(report));
            AppLogger.verbose(PreloadTaskQueue.TAG, "上报--预加载遇到正文更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正文下线数据上报
     *
     * @param docId   正文id
     * @param docType 正文类型
     */
    public void reportOffline(String docId, String docType) {
        // Same shape as reportUpdate, but it sets isOffline instead.
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(docType)) return;
        try {
            PreloadReportBean report = new PreloadReportBean();
            report.setId(docId);
            report.setType(docType);
            report.setIsOffline("1");
            HttpReportLogUtil.instance.reportCustom(CustomError.PRELOAD, new GsonHelper().toJson(report));
            AppLogger.verbose(PreloadTaskQueue.TAG, "上报--预加载遇到正文下线");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an old meta O of "0" and a new O of "-1" set tobeOffline, so the cache is rewritten
     * even with equal update times. Equal times and no offline mark skip the write, and
     * TextUtils.equals treats two null times as equal. The new JSON is stored under the old doc's
     * id in category "doc".
     */
    public void cacheIfChanged(DocUnit oldDoc, DocUnit newDoc) {
        if (!isValidDoc(oldDoc) || !isValidDoc(newDoc)) return;
        String docId = oldDoc.getBody().getDocumentId();
        if ("-1".equals(oldDoc.getMeta().getO())) return; // 本来就是下线
        boolean tobeOffline = "-1".equals(newDoc.getMeta().getO());
        boolean contentUpdated = !TextUtils.equals(oldDoc.getBody().getUpdateTime(), newDoc.getBody().getUpdateTime());
        if (!tobeOffline && !contentUpdated) return; // 非下线、非更新，直接跳过
        try {
            String json = new GsonHelper().toJson(newDoc);
            if (TextUtils.isEmpty(json)) return;
            cache.updateCache(docId, "doc", json, tobeOffline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DocUnit getCachedDoc(String json) {
        // Rejects types other than "doc" and "carddoc", docs without a document id, and docs whose
        // meta is missing or has a non-empty recovery URL.
        if (!"doc".equals(type) && !"carddoc".equals(type)) return null;
        if (TextUtils.isEmpty(json)) return null;
        DocUnit doc = null;
        try {
            doc = queryDoc(json);
            if (doc == null || doc.getBody() == null || TextUtils.isEmpty(doc.getBody().getDocumentId())) return null;
            Meta meta = doc.getMeta();
            if (meta == null || !TextUtils.isEmpty(meta.getRecoveryurl())) return null;
            doc.getBody().formatText(VideoUtils.getFontSizeSetting(IfengNewsApp.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.verbose(PreloadTaskQueue.TAG, "预加载加载异常：" + e.getMessage());
        }
        return doc;
    }

    /**
     * Uses the same DocUnit parser as the network task; parse errors are logged and yield null.
     */
    private DocUnit queryDoc(String json) {
        DocUnit doc = null;
        if (TextUtils.isEmpty(json)) return null;
        try {
            doc = ResponseParsers.createDocUnitParser().parse(json);
            if (doc == null || doc.getBody() == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.verbose(PreloadTaskQueue.TAG, "预加载加载异常：" + e.getMessage());
            return null;
        }
        return doc;
    }

    /**
     * A valid URL is reduced to its "aid" query parameter; any other non-empty string is used as
     * the id unchanged.
     */
    private String readCachedJson() {
        String docId = url;
        if (URLUtil.isValidUrl(url)) {
            docId = TextFormatUtils.getUrlParam(url, "aid");
        }
        if (TextUtils.isEmpty(docId)) return null;

        ApiCacheBean cacheBean = cache.getCache(docId, "doc");
        if (cacheBean == null) return null;

        return cacheBean.getResultStr();
    }

    /**
     * Requires doc, meta and body to be present and a non-empty document id, so cacheIfChanged can
     * read meta and body without further null checks.
     */
    private boolean isValidDoc(DocUnit doc) {
        return doc != null && doc.getMeta() != null && doc.getBody() != null && !TextUtils.isEmpty(doc.getBody().getDocumentId());
    }

    /**
     * loadCached calls onLoaded with fromCache true, and preload calls it with fromCache false.
     */
    public interface PreloadCallback {
        void onLoaded(@NonNull DocUnit doc, boolean fromCache, boolean fresh, String url);

        void onFail();
    }
}
