/*
 * Stores and reads cached API results in the api_result_cache table, using a shared database from
 * DatabaseManager. Each method acquires the database and runs one statement through the
 * instrumentation wrapper. It logs any exception instead of throwing and releases the database in
 * a finally block, so acquire and release stay paired. On write, toContentValues turns a bean's
 * relative lifetime into an absolute expiry timestamp. On read, fromCursor restores that timestamp
 * and query discards rows whose expiry has passed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.ApiCacheBean;
import com.tortemex.news2.util.preload.PriorityTaskInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 接口结果缓存数据库操作
 *
 */
@WorkerThread
@NBSInstrumented
public class ApiCacheDao {

	/** 插入或更新*/
	public void insertOrUpdate(ApiCacheBean bean) {
		// A bean missing its type, id or result text is dropped without a log entry, so no partial
		// row is written.
		if (bean == null || TextUtils.isEmpty(bean.getType()) || TextUtils.isEmpty(bean.getId())
				|| TextUtils.isEmpty(bean.getResultStr())) {
			return;
		}

		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			ContentValues values = toContentValues(bean);
			if (!(db instanceof SQLiteDatabase)) {
				db.insertWithOnConflict("api_result_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				// CONFLICT_REPLACE removes any existing row that clashes on a unique constraint
				// and inserts the new one, which is what makes this an upsert.
				NBSSQLiteInstrumentation.insertWithOnConflict(db, "api_result_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			values.clear();
		} catch (Exception e) {
			AppLogger.error(PreloadTaskQueue.TAG, "insertOrUpdate exception:" + e.getMessage());
		} finally {
			// Runs whether or not the insert succeeded, balancing the acquire above.
			DatabaseManager.getInstance().releaseDatabase();
		}
	}

	/** 更新*/
	public void update(String whereClause, String[] whereArgs, ContentValues values) {
		// Values are written exactly as given and no expiry is recomputed, so a caller changing
		// effective_time_ms must supply an absolute timestamp.
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.update("api_result_cache", values, whereClause, whereArgs);
			} else {
				NBSSQLiteInstrumentation.update(db, "api_result_cache", values, whereClause, whereArgs);
			}
		} catch (Exception e) {
			AppLogger.error(PreloadTaskQueue.TAG, "update exception:" + e.getMessage());
		} finally {
			DatabaseManager.getInstance().releaseDatabase();
		}

	}

	/** 查询*/
	public ApiCacheBean query(String whereClause, String[] whereArgs) {
		Cursor c = null;
		SQLiteDatabase db = null;
		ApiCacheBean bean = null;
		try {
			db = DatabaseManager.getInstance().acquireDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				c = db.query("api_result_cache", null, whereClause, whereArgs, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query(db, "api_result_cache", null, whereClause, whereArgs, null, null, null);
			}
			// Only the first matching row is read; any further matches are ignored.
			if (c != null && c.moveToFirst()) {
				bean = fromCursor(c);
				long effectTime = bean.getExpireTime();
				long now = System.currentTimeMillis();
				// Expiry is inclusive: with a stored expiry of 1,060,000 ms, a query at exactly
				// 1,060,000 ms returns null, as does any later one. An expired row is not deleted
				// here.
				if (now >= effectTime) {
					bean = null;
				}
			}
		} catch (Exception e) {
			// On failure the method returns null, the same result as a missing or expired row.
			AppLogger.error(PreloadTaskQueue.TAG, "getBean exception:" + e.getMessage());
		} finally {
			FileUtils.closeQuietly(c);
			DatabaseManager.getInstance().releaseDatabase();
		}

		return bean;
	}

	/** 删除*/
	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			// A null whereClause makes SQLiteDatabase.delete remove every row in the table.
			db = DatabaseManager.getInstance().acquireDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.delete("api_result_cache", whereClause, whereArgs);
			} else {
				NBSSQLiteInstrumentation.delete(db, "api_result_cache", whereClause, whereArgs);
			}
		} catch (Exception e) {
			AppLogger.error(PreloadTaskQueue.TAG, "delete exception:" + e.getMessage());
		} finally {
			DatabaseManager.getInstance().releaseDatabase();
		}

	}

	private ContentValues toContentValues(ApiCacheBean bean) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("cache_id", bean.getId());
		contentValues.put("result", bean.getResultStr());
		contentValues.put("type", bean.getType());
		// Stores an absolute expiry rather than the lifetime: a bean with an effective time of
		// 60,000 ms saved at 1,000,000 ms gets 1,060,000.
		contentValues.put("effective_time_ms", System.currentTimeMillis() + bean.getEffectiveTime());
		contentValues.put("task_priority", bean.getPriority().ordinal());
		// SQLite has no boolean type, so offline is stored as 1 or 0 and read back by comparing
		// with 1.
		contentValues.put("offline", bean.isOffline() ? 1 :0);
		return contentValues;
	}

	private ApiCacheBean fromCursor(Cursor c) {
		ApiCacheBean bean = new ApiCacheBean();
		bean.setId(c.getString(c.getColumnIndex("cache_id")));
		bean.setType(c.getString(c.getColumnIndex("type")));
		bean.setResultStr(c.getString(c.getColumnIndex("result")));
		// The column holds the absolute expiry computed in toContentValues, so it feeds
		// setExpireTime rather than the relative effective time.
		bean.setExpireTime(c.getLong(c.getColumnIndex("effective_time_ms")));
		bean.setOffline(c.getLong(c.getColumnIndex("offline"))==1);
		long ordinal = c.getLong(c.getColumnIndex("task_priority"));
		// Priority was saved as its enum ordinal. Only a stored value of 1 restores HIGH; every
		// other value becomes LOW.
		if(ordinal == 1){
			bean.setPriority(PriorityTaskInfo.Priority.HIGH);
		} else {
			bean.setPriority(PriorityTaskInfo.Priority.LOW);
		}
		return bean;
	}

}
