/*
 * Reads, replaces, inserts and deletes cached API responses through a DAO, with each row keyed by
 * cache id and type. Expiry is decided at read time: getCache only returns rows whose
 * effective_time_ms is still later than the current clock. deleteExpiredCache later purges those
 * stale rows and also any row flagged offline.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.ApiCacheBean;

@WorkerThread
public class ApiCacheManager {
    private final ApiCacheDao dao = new ApiCacheDao();

    /**
     * 获取缓存
     *
     * @param id 缓存对象id
     * @param type 缓存类型
     * @return 缓存不存在或过期，返回null
     */
    public ApiCacheBean getCache(String id, String type) {
        // A blank id or type returns null, the same result as a cache miss.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return null;
        }

        String selection = "cache_id = ? and type = ? and effective_time_ms > ? ";
        // The comparison is strict, so a row whose effective_time_ms equals the current
        // millisecond already counts as expired.
        String[] selectionArgs = {id, type, String.valueOf(System.currentTimeMillis())};
        return dao.query(selection, selectionArgs);
    }

    /**
     * 更新缓存(直接以新缓存内容替换)
     *
     * @param id 缓存对象id
     * @param type 缓存类型
     * @param result 缓存内容JSON串
     * @param bOffline 是否允许离线使用
     */
    public void updateCache(String id, String type, String result, boolean bOffline) {
        // An empty result is skipped, so an update can never blank out an existing entry.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || TextUtils.isEmpty(result)) {
            return;
        }

        String selection = "cache_id = ? and type = ? ";
        String[] selectionArgs = {id, type};
        ContentValues values = new ContentValues();
        values.put("result", result);
        // Stored as the text "1" or "0"; deleteExpiredCache matches the same "1".
        values.put("offline", bOffline ? "1" : "0");
        // The values hold only result and offline, so the row's effective_time_ms is left
        // unchanged and an update does not extend its lifetime.
        dao.update(selection, selectionArgs, values);
    }

    /**
     * 清除过期的缓存以及标记为离线的缓存
     */
    public void deleteExpiredCache() {
        // Offline-flagged rows are removed even when they have not yet expired.
        String selection = "effective_time_ms < ? OR offline = ? ";
        String[] selectionArgs = {String.valueOf(System.currentTimeMillis()), "1"};
        dao.delete(selection, selectionArgs);
    }

    /**
     * 清除全部缓存
     */
    public void clearCache() {
        dao.delete(null, null);
    }

    /**
     * 新增缓存，若存在同样的cache则覆盖
     *
     * @param apiCacheBean 封装了缓存内容的dto
     */
    public void saveCache(ApiCacheBean apiCacheBean) {
        // A null bean is ignored rather than passed to the DAO.
        if (apiCacheBean == null) {
            return;
        }
        dao.insertOrUpdate(apiCacheBean);
    }

}
