/*
 * Caches tracking data in SQLite behind a lazily created singleton, opening the shared database
 * through DatabaseManager at the start of each operation and closing it again in a finally block.
 * Writers encrypt selected fields with CipherUtils before inserting, and insertJson also
 * XOR-encodes its JSON with the occurrence time, which it stores beside the row so
 * loadAndUpdateRecords can reverse both steps. The load methods walk a cursor, decrypt and rebuild
 * JSON, and stop once the output nears nine tenths of the caller's size budget, setting the shared
 * Encryptor.reachedLimit flag. Several loaders write a status value onto each row they return; the
 * delete methods then remove rows by a looked-up condition, or in deleteRecordsByFlag by the value
 * 3 that markRecords writes, while loadEntities instead queues primary keys in the static
 * pendingKeys list for deletePendingKeys. Throwables raised inside the database methods are caught
 * and dropped, so callers see only empty, partial or null results.
 */
package com.obtaren.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库缓存管理者
 * 该类用于缓存表的插入、查询、更新和删除操作
 */
@NBSInstrumented
public class DbCache {

    // 待删除记录的主键集合
    public static List<String> pendingKeys;

    // 单例
    private DbCache() {
    }

    /**
     * Context from ContextHolder.initAndGet, reassigned by every getInstance call, so the single
     * instance uses the context of the latest caller; it is handed to CipherUtils, JsonUtils and
     * DatabaseManager.
     */
    private Context context;

    /**
     * The instance is reachable only through this method, so context is always assigned before any
     * other method can run.
     */
    public static DbCache getInstance(Context context) {
        InstanceHolder.instance.context = ContextHolder.initAndGet(context);
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates instance when this class is first touched, at the first
     * getInstance call, and class initialization guarantees that creation happens once.
     */
    static class InstanceHolder {
        private static DbCache instance = new DbCache();
    }

    /**
     * Writes one row holding the current time and the encrypted device id; an empty or null id
     * returns before the database is opened, though the finally block still calls closeDatabase.
     */
    public void insertRecord(String deviceId) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(StringLookup.decode(""), System.currentTimeMillis());
            // 加密存储
            values.put(StringLookup.decode(""), CipherUtils.encrypt(context, deviceId));
            if (values.size() > 1) {
                // db is non-null here and declared as SQLiteDatabase, so this instanceof test is
                // true and the NBSSQLiteInstrumentation wrapper does the work; every database call
                // in this class uses the same two-branch pattern.
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(StringLookup.decode(""), null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
                }
            }
        } catch (Throwable e) {
        } finally {
            // Runs on every exit path, so the database is released even when encryption or the
            // insert throws and the catch drops the error.
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 批量加载数据，出错时返回null
     */
    public JSONArray loadEvents(long total) {
        // The empty array is returned only when openDatabase yields null; an exception anywhere in
        // the loop discards the collected rows and reaches the null return at the end.
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        // from counts rows since the last size check and drops back to the remainder after each
        // check; invalidCount counts rows whose looked-up column is empty.
        int from = 0;
        int invalidCount = 0;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return jsonArray;
            }

            if (!(db instanceof SQLiteDatabase)) {
                // All columns of every row are read with no selection and no ordering; the eighth
                // argument is the LIMIT clause.
                cursor = db.query(StringLookup.decode(""), null, null, null, null, null, null, StringLookup.decode(""));
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, null, null, null, null, null, StringLookup.decode(""));
            }
            while (cursor.moveToNext()) {
                from++;
                // 累计10条数据不合格直接跳出循环
                if (invalidCount >= 10) {
                    break;
                }
                // An empty value only raises the counter; the row still goes on to be decrypted
                // below.
                if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))))) {
                    invalidCount++;
                }
                String strData = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
                // The first row that decrypts to nothing, or to the looked-up marker string
                // ignoring case, ends the whole scan rather than being skipped; rows after it are
                // never read.
                if (TextUtils.isEmpty(strData) || StringLookup.decode("").equalsIgnoreCase(strData)) {
                    break;
                }
                // Each row holds a JSON array; text that is not valid JSON throws JSONException,
                // which the outer catch turns into a null result.
                JSONArray data = new JSONArray(strData);
                // An empty array ends the scan in the same way as an undecryptable row.
                if (data.length() < 1) {
                    break;
                }
                // On every 300th row since the last check, from/300 becomes 1, from returns to 0,
                // and the serialized array is measured. With total = 100000 the cut-off is 9 *
                // 100000 / 10 = 90000 bytes: an array already at 91000 bytes sets reachedLimit and
                // leaves this row out. Multiplying before dividing keeps small budgets exact, so
                // total = 15 gives 13 rather than 9. Rows between checks are appended unmeasured.
                if (from / 300 > 0) {
                    from = from % 300;// 每300条检测一次大小
                    // jsonArray达到指定阈值，跳出循环
                    if (String.valueOf(jsonArray).getBytes(StringLookup.decode("")).length >= 9 * total / 10) {
                        Encryptor.reachedLimit = true;
                        break;
                    } else {
                        jsonArray.put(data);
                    }
                } else {
                    jsonArray.put(data);
                }

            }
            // Reached on normal loop end or after any break; the finally block still closes the
            // cursor and the database.
            return jsonArray;
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return null;
    }

    /**
     * 删除表中全部数据
     */
    public void deleteAllEvents() {
        // Null where clause and null arguments delete every row of the looked-up table.
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Same whole-table delete as deleteAllEvents, against the table named by this method's own
     * lookup.
     */
    public void deleteAllCache() {
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 插入一条记录
     * 如两个时间的间隔小于3秒，则丢弃
     */
    public void insertIfIntervalElapsed(ContentValues values) {
        // A null or empty values map returns before the database is opened.
        try {
            if (values == null || values.size() < 1) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            // Both time entries must be present; the first is read as the current time and the
            // second as the earlier one, each as a string.
            if (db == null || !values.containsKey(StringLookup.decode("")) || !values.containsKey(StringLookup.decode(""))) {
                return;
            }
            String currentTime = values.getAsString(StringLookup.decode(""));
            String previousTime = values.getAsString(StringLookup.decode(""));
            // Both strings must parse as longs; anything else throws NumberFormatException, which
            // the catch drops, so nothing is stored. Example: 12000 minus 10000 is 2000, under
            // 3000, so the row is discarded; 14000 minus 10000 is 4000 and is inserted. A negative
            // gap, where the earlier time is the larger, is discarded as well.
            if (Long.valueOf(currentTime) - Long.valueOf(previousTime) < 3 * 1000) {

                return;
            }
            // The flag entry is added to the caller's own ContentValues, so that object carries
            // the extra entry after this call.
            values.put(StringLookup.decode(""), 1);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(StringLookup.decode(""), null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 批量加载数据并标记已读取的记录
     */
    public JSONArray loadAndMarkEvents(long total) {
        // Unlike loadEvents, an error keeps the rows collected so far, because the final return
        // sits after the try block.
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        int from = 0;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return jsonArray;
            }

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            }

            // Here invalidCount counts rows whose decrypted event name is empty; once it reaches
            // 10 the next row ends the loop.
            int invalidCount = 0;
            while (cursor.moveToNext()) {
                from++;
                if (invalidCount >= 10) {
                    break;
                }
                String data = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                // Rows with no data are skipped without counting as invalid and without being
                // marked.
                if (TextUtils.isEmpty(data) || "".equals(data)) {
                    continue;
                }
                // 将符合条件的cursor打包并设置状态
                JSONObject object = new JSONObject();

                // Each field goes through JsonUtils.putValueWithContext with a FieldKeys constant;
                // the data column is copied as stored, without decryption.
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), data, FieldKeys.DATA);
                // getColumnIndexOrThrow throws if the id column is missing, which ends the loop
                // through the outer catch while keeping earlier rows.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringLookup.decode("")));
                // The value read here is discarded and has no effect on the output.
                cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                String utSeString = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), utSeString, FieldKeys.SESSION);
                // Event name, page and referring page are stored encrypted and decrypted before
                // copying; label, session and the nested fields below are copied as stored.
                String eventName = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
                if (TextUtils.isEmpty(eventName)) {
                    invalidCount++;
                }
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), eventName, FieldKeys.NAME);
                String pageName = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), pageName, FieldKeys.PAGE);
                String refPageName = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), refPageName, FieldKeys.REF_PAGE);
                String lable = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                JsonUtils.putValueWithContext(context, object, StringLookup.decode(""), lable, FieldKeys.LABEL);

                // Timing and page-data fields go into a nested object that is added under its own
                // key.
                JSONObject xObject = new JSONObject();
                String cts = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                JsonUtils.putValueWithContext(context, xObject, StringLookup.decode(""), cts, FieldKeys.CTS);
                String duration = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                JsonUtils.putValueWithContext(context, xObject, StringLookup.decode(""), duration, FieldKeys.DURATION);
                String pageDataStr = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                JsonUtils.putValueWithContext(context, xObject, StringLookup.decode(""), pageDataStr, FieldKeys.PAGE_DATA);
                object.put(StringLookup.decode(""), xObject);
                // The size check runs every 800 rows here. With total = 50000 the cut-off is 45000
                // bytes; if the array measures 45000 or more at the check, the current row is
                // neither added nor marked and reachedLimit is set.
                if (from / 800 > 0) {
                    from = from % 800;
                    if (String.valueOf(jsonArray).getBytes(StringLookup.decode("")).length >= 9 * total / 10) {
                        Encryptor.reachedLimit = true;
                        break;
                    } else {
                        jsonArray.put(object);
                        // Each returned row has its status column overwritten by primary key while
                        // the cursor is still open, so rows left out after a break keep their
                        // previous status.
                        ContentValues values = new ContentValues();
                        values.put(StringLookup.decode(""), StringLookup.decode(""));
                        if (!(db instanceof SQLiteDatabase)) {
                            db.update(StringLookup.decode(""), values, StringLookup.decode(""),
                                    new String[]{String.valueOf(id)});
                        } else {
                            NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, StringLookup.decode(""),
                                    new String[]{String.valueOf(id)});
                        }
                    }
                } else {
                    jsonArray.put(object);
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.decode(""), StringLookup.decode(""));
                    if (!(db instanceof SQLiteDatabase)) {
                        db.update(StringLookup.decode(""), values, StringLookup.decode(""),
                                new String[]{String.valueOf(id)});
                    } else {
                        NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, StringLookup.decode(""),
                                new String[]{String.valueOf(id)});
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return jsonArray;
    }

    /**
     * 删除全部数据或按条件删除
     */
    public void deleteRecords(boolean isConfig) {
        // isConfig true deletes every row; false deletes only rows matching the looked-up where
        // clause with its single looked-up argument.
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (isConfig) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(StringLookup.decode(""), null, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
                }
            } else {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
                } else {
                    NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
                }
            }

        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 以发生时间为key编码后加密存储
     */
    public void insertJson(JSONObject jsonObject) {

        try {
            if (jsonObject == null || jsonObject.length() < 1) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (jsonObject != null && jsonObject.length() > 0) {
                // The occurrence time becomes the XOR key; when the object lacks it, the looked-up
                // default string is used.
                String occurTime = jsonObject.optString(StringLookup.decode(""));
                if (TextUtils.isEmpty(occurTime)) {
                    occurTime = StringLookup.decode("");
                }
                String xorKey = occurTime;
                // The key must parse as a long: a non-numeric value throws NumberFormatException,
                // caught below, and no row is written. The JSON is XOR-encoded with that key and
                // then encrypted, and the plain key goes into the row so loadAndUpdateRecords can
                // undo both steps in reverse order.
                String jsonStr = XorCodec2.encode(String.valueOf(jsonObject), Long.parseLong(xorKey));
                if (!TextUtils.isEmpty(jsonStr)) {
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.decode(""), CipherUtils.encrypt(context, jsonStr));
                    values.put(StringLookup.decode(""), xorKey);
                    // A third column receives a fixed looked-up status value on insert.
                    values.put(StringLookup.decode(""), StringLookup.decode(""));
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert(StringLookup.decode(""), null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 批量加载并解码数据，同时更新已读取记录的状态
     */
    public JSONArray loadAndUpdateRecords(long total) {
        // Errors keep whatever was collected before them, since the return follows the try block.
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        int from = 0;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return jsonArray;
            }
            // invalidCount counts rows whose decoded JSON is empty; the row after the tenth such
            // row ends the loop.
            int invalidCount = 0;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            }
            // key为空时沿用上一条记录的key
            long xorKey = 0;
            while (cursor.moveToNext()) {
                from++;
                if (invalidCount >= 10) {
                    break;
                }
                int id = cursor.getInt(cursor.getColumnIndex(StringLookup.decode("")));
                String xorKeyStr = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                // A row with an empty key reuses the key parsed from an earlier row; if the first
                // row has none, decoding uses 0.
                if (!TextUtils.isEmpty(xorKeyStr)) {
                    xorKey = Long.parseLong(xorKeyStr);
                }

                String enodeJsonStr = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                // Decryption runs first and XOR decoding second, the reverse of the order
                // insertJson applies.
                String jsonStr = XorCodec2.decode(CipherUtils.decrypt(context, enodeJsonStr), xorKey);

                if (!TextUtils.isEmpty(jsonStr)) {
                    // Every 200 rows the array size is measured. With total = 20000 the cut-off is
                    // 18000 bytes; reaching it sets reachedLimit and leaves the current row
                    // unmarked and unreturned.
                    if (from / 200 > 0) {
                        from = from % 200;// 每200条检测一次大小
                        //  jsonArray达到指定阈值，跳出循环
                        if (String.valueOf(jsonArray).getBytes(StringLookup.decode("")).length >= 9 * total / 10) {
                            Encryptor.reachedLimit = true;
                            break;
                        } else {
                            // The status update uses the primary key read at the top of the loop
                            // and runs before the row's JSON is added to the array.
                            ContentValues values = new ContentValues();
                            values.put(StringLookup.decode(""), StringLookup.decode(""));
                            if (!(db instanceof SQLiteDatabase)) {
                                db.update(StringLookup.decode(""), values, StringLookup.decode(""),
                                        new String[]{String.valueOf(id)});
                            } else {
                                NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, StringLookup.decode(""),
                                        new String[]{String.valueOf(id)});
                            }
                            jsonArray.put(new JSONObject(jsonStr));
                        }
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(StringLookup.decode(""), StringLookup.decode(""));
                        if (!(db instanceof SQLiteDatabase)) {
                            db.update(StringLookup.decode(""), values, StringLookup.decode(""),
                                    new String[]{String.valueOf(id)});
                        } else {
                            NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, StringLookup.decode(""),
                                    new String[]{String.valueOf(id)});
                        }
                        jsonArray.put(new JSONObject(jsonStr));
                    }
                } else {
                    invalidCount++;
                }
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return jsonArray;
    }

    /**
     * 按条件删除数据
     */
    public void deleteMarkedRecords() {
        // Deletes only the rows matching the looked-up where clause and argument, leaving the rest
        // of the table.
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Whole-table delete with a null where clause, against the table named by this method's own
     * lookup.
     */
    public void deleteAllRows() {
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 为集合中每个jsonobject插入一条记录
     */
    public void insertJsonList(List<JSONObject> list) {
        // Null or empty lists return before the database is opened.
        try {
            if (list == null || list.size() < 1) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (list != null && list.size() > 0) {
                // Rows are inserted one by one into the same open database with no transaction;
                // null or empty entries are skipped, and an exception on one entry ends the loop
                // while earlier inserts stay written.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = list.get(i);
                    if (jsonObject == null || jsonObject.length() < 1) {
                        continue;
                    }
                    // buildContentValues encrypts three fields and copies two as they are.
                    ContentValues values = buildContentValues(jsonObject);
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert(StringLookup.decode(""), null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    // 插入失败时改为更新已有记录
    public void insertJsonWithFallback(JSONObject jsonObject) {
        try {
            if (jsonObject == null || jsonObject.length() < 1) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = buildContentValues(jsonObject);
            long result;
            // SQLiteDatabase.insert returns -1 when the row can't be inserted; only that result
            // falls back to updateRecord.
            if (!(db instanceof SQLiteDatabase)) {
                result = db.insert(StringLookup.decode(""), null, values);
            } else {
                result = NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
            }
            if (result == -1) {
                // The update is keyed by one field of the object and writes another; the empty
                // identify argument leaves the identify column untouched. updateRecord opens and
                // closes the database itself while this method's own open is still pending its
                // finally.
                updateRecord(jsonObject.optString(StringLookup.decode("")), jsonObject.optString(StringLookup.decode("")), "");
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Updates rows whose stored value equals the encrypted form of old, writing json, the current
     * time and, when identify is non-empty, its encrypted form.
     */
    public void updateRecord(String old, String json, String identify) {
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(StringLookup.decode(""), json);
            values.put(StringLookup.decode(""), System.currentTimeMillis());
            if (!TextUtils.isEmpty(identify)) {
                values.put(StringLookup.decode(""), CipherUtils.encrypt(context, identify));
            }
            if (!(db instanceof SQLiteDatabase)) {
                // The match succeeds only if CipherUtils.encrypt returns for old the same text
                // that was stored when the row was written.
                db.update(StringLookup.decode(""),
                        values, StringLookup.decode(""), new String[]{CipherUtils.encrypt(context, old)});
            } else {
                NBSSQLiteInstrumentation.update(db, StringLookup.decode(""),
                        values, StringLookup.decode(""), new String[]{CipherUtils.encrypt(context, old)});
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * 构建一条缓存记录（数据缓存表中的一行）
     */
    private ContentValues buildContentValues(JSONObject jsonObject) {
        // optString returns an empty string for a missing key, so all five columns are always
        // present; the first three values are encrypted and the last two stored as plain text.
        ContentValues values = new ContentValues();
        values.put(StringLookup.decode(""), CipherUtils.encrypt(context, jsonObject.optString(StringLookup.decode(""))));
        String pkgName = CipherUtils.encrypt(context, jsonObject.optString(StringLookup.decode("")));
        values.put(StringLookup.decode(""), pkgName);
        values.put(StringLookup.decode(""), CipherUtils.encrypt(context, jsonObject.optString(StringLookup.decode(""))));
        values.put(StringLookup.decode(""), jsonObject.optString(StringLookup.decode("")));
        values.put(StringLookup.decode(""), jsonObject.optString(StringLookup.decode("")));
        return values;
    }

    /**
     * 将cursor中的数据读取到JSONObject中
     */
    private JSONObject readJsonFromCursor(Cursor cursor) {
        // Decrypts three columns and copies two as stored, tagging each with a FieldKeys constant.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String aid = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
            JsonUtils.putValueWithContext(context, jsonObject, StringLookup.decode(""), aid, FieldKeys.NAME);
            String duid = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
            JsonUtils.putValueWithContext(context, jsonObject, StringLookup.decode(""), duid, FieldKeys.PAGE);
            String appkey = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
            JsonUtils.putValueWithContext(context, jsonObject, StringLookup.decode(""), appkey, FieldKeys.REF_PAGE);
            String pkgName = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
            JsonUtils.putValueWithContext(context, jsonObject, StringLookup.decode(""), pkgName, FieldKeys.PACKAGE_NAME);
            String token = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
            JsonUtils.putValueWithContext(context, jsonObject, StringLookup.decode(""), token, FieldKeys.TOKEN);
        } catch (Throwable t) {
        }
        // A failure midway returns the object filled up to the failing column rather than null.
        return jsonObject;
    }

    /**
     * Returns the empty array when the database or cursor is missing, and the partial array after
     * an error.
     */
    public JSONArray loadEventsFiltered(long total) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        int from = 0;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return jsonArray;
            }
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, null, null,
                        null, null, null, StringLookup.decode(""));
            }
            if (cursor == null) {
                return jsonArray;
            }
            int invalidCount = 0;
            while (cursor.moveToNext()) {
                from++;
                if (invalidCount >= 10) {
                    break;
                }
                // This decrypted value only decides whether the row counts; the output object is
                // built from other columns by readJsonFromCursor.
                String data = CipherUtils.decrypt(context, cursor.getString(cursor.getColumnIndex(StringLookup.decode(""))));
                if (TextUtils.isEmpty(data)) {
                    // Empty rows count toward the limit of 10 and are left out of the result.
                    invalidCount++;
                } else {
                    JSONObject insideObj = readJsonFromCursor(cursor);
                    // Same 300-row size check as loadEvents: with total = 10000 the cut-off is
                    // 9000 bytes.
                    if (from / 300 > 0) {
                        from = from % 300;// 每300条检测一次大小
                        // jsonArray达到指定阈值，跳出循环
                        if (String.valueOf(jsonArray).getBytes(StringLookup.decode("")).length >= 9 * total / 10) {
                            Encryptor.reachedLimit = true;
                            break;
                        } else {
                            jsonArray.put(insideObj);
                        }
                    } else {
                        jsonArray.put(insideObj);
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return jsonArray;
    }

    // 按条件删除数据后重置其余记录的状态
    public void resetRecords() {
        // The delete runs before the update, so the unconditional update below only touches rows
        // that survived it and writes the looked-up status value into each of them.
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), StringLookup.decode(""), new String[]{StringLookup.decode("")});
            }
            ContentValues values = new ContentValues();
            values.put(StringLookup.decode(""), StringLookup.decode(""));
            if (!(db instanceof SQLiteDatabase)) {
                db.update(StringLookup.decode(""), values, null, null);
            } else {
                NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, null, null);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Deletes every row of its looked-up table; the where clause and arguments are null.
     */
    public void deleteOldRecords() {
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }

            if (!(db instanceof SQLiteDatabase)) {
                db.delete(StringLookup.decode(""), null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * occurTime, the count and the full JSON from toJson(true) are each encrypted into their own
     * column.
     */
    public void insertEntity(EventRecords.EventRecord entity) {
        try {
            if (entity == null) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            String occurTime = CipherUtils.encrypt(context, entity.occurTime);
            values.put(StringLookup.decode(""), occurTime);
            String count = CipherUtils.encrypt(context, String.valueOf(entity.count));
            values.put(StringLookup.decode(""), count);
            JSONObject extInfo = entity.toJson(true);
            String extInfoStr = CipherUtils.encrypt(context,
                    !(extInfo instanceof JSONObject) ? extInfo.toString()
                    : NBSJSONObjectInstrumentation.toString(extInfo));
            values.put(StringLookup.decode(""), extInfoStr);
            if (values.size() > 0) {
                if (!(db instanceof SQLiteDatabase)) {
                    // insertOrThrow raises SQLException on failure instead of returning -1; the
                    // catch drops it, so a failed insert is silent here too.
                    db.insertOrThrow(StringLookup.decode(""), null, values);
                } else {
                    NBSSQLiteInstrumentation.insertOrThrow(db, StringLookup.decode(""), null, values);
                }
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    // 清除待删除集合中所有待删除的数据
    public void deletePendingKeys() {
        // The null check sits before the try, so an unset list returns without opening or closing
        // the database.
        if (pendingKeys == null) {
            return;
        }
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            for (int i = 0; i < pendingKeys.size(); i++) {
                String in = pendingKeys.get(i);
                if (!TextUtils.isEmpty(in)) {
                    if (!(db instanceof SQLiteDatabase)) {
                        // Each key is appended directly to the looked-up where prefix, one delete
                        // per key; the keys are the values loadEntities collected.
                        db.delete(StringLookup.decode(""), StringLookup.decode("") + in, null);
                    } else {
                        NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), StringLookup.decode("") + in, null);
                    }
                }
            }
            // The list is cleared only after every delete has run; an exception skips the clear,
            // so the same keys are tried again on the next call.
            pendingKeys.clear();
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * 批量加载记录，并将读到的主键加入待删除集合
     */
    public List<EventRecords.EventRecord> loadEntities(long total) {
        // Unlike the other loaders, a missing database or an error returns null rather than an
        // empty result.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return null;
            }

            if (!(db instanceof SQLiteDatabase)) {
                // No LIMIT argument is passed, so all rows are candidates until the size budget
                // stops the loop.
                cursor = db.query(StringLookup.decode(""), null, null, null,
                        null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, null, null,
                        null, null, null);
            }
            List<EventRecords.EventRecord> eventResult = new ArrayList<EventRecords.EventRecord>();

            // The static list is created once and shared across calls; keys accumulate here until
            // deletePendingKeys clears them.
            if (pendingKeys == null) {
                pendingKeys = new ArrayList<String>();
            }

            int index = 0;
            while (cursor.moveToNext()) {
                // index counts decrypted characters, not bytes, and is checked before the row is
                // used, so the row that crosses the budget is still included. With total = 1000
                // and rows of 600 characters: row 1 gives 600, row 2 passes the check and gives
                // 1200, and row 3 fails it, so two rows are returned.
                if (index > total) {
                    Encryptor.reachedLimit = true;
                    break;
                }
                String id = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                if (id != null && !"".equals(id)) {
                    // The key is queued before the row is parsed, so a row that fromJson rejects
                    // still stays in the list for deletion.
                    pendingKeys.add(id);
                }
                String dataStr = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                dataStr = CipherUtils.decrypt(context, dataStr);

                index = index + dataStr.length();
                JSONObject dataObj = new JSONObject(dataStr);

                EventRecords.EventRecord entry = EventRecords.EventRecord.fromJson(dataObj);
                if (entry != null) {
                    eventResult.add(entry);
                }
            }
            return eventResult;
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return null;
    }

    /**
     * Each counter becomes its own upsert through saveValues with single set to true, which opens
     * and closes the database per entry; keys that encrypt to empty are skipped.
     */
    public void insertCounters(Map<String, Long> countersMap) {
        for (Map.Entry<String, Long> entry : countersMap.entrySet()) {
            String key = entry.getKey();
            key = CipherUtils.encrypt(context, key);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(StringLookup.decode(""), key);
            values.put(StringLookup.decode(""), entry.getValue());
            values.put(StringLookup.decode(""), 1);
            // saveValues matches existing rows by the encrypted key, so this either inserts a new
            // counter or rewrites one whose stored value differs.
            saveValues(values, true);
        }
    }

    /**
     * Each entry is saved with its own saveValues call, so every entry opens and closes the
     * database separately.
     */
    public void insertJsonBatch(List<JSONObject> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        for (JSONObject entry : list) {
            ContentValues values = new ContentValues();
            String json = CipherUtils.encrypt(context,
                    !(entry instanceof JSONObject) ? entry.toString()
                    : NBSJSONObjectInstrumentation.toString(entry));
            // When encryption yields nothing, values stays empty and saveValues returns before
            // touching the database, so that entry is dropped.
            if (!TextUtils.isEmpty(json)) {
                values.put(StringLookup.decode(""), json);
                values.put(StringLookup.decode(""), 2);
            }
            // single false means a plain insert with no existence check, so repeated entries
            // produce repeated rows.
            saveValues(values, false);
        }
    }

    /**
     * Single-object form of insertJsonBatch, with the same drop when encryption yields nothing.
     */
    public void insertJsonObject(JSONObject object) {
        ContentValues values = new ContentValues();
        String json = CipherUtils.encrypt(context,
                !(object instanceof JSONObject) ? object.toString()
                : NBSJSONObjectInstrumentation.toString(object));
        if (!TextUtils.isEmpty(json)) {
            values.put(StringLookup.decode(""), json);
            values.put(StringLookup.decode(""), 2);
        }
        saveValues(values, false);
    }

    /**
     * single为false时直接插入；为true时按key查询，不存在则插入，存在且值不同则更新
     */
    private void saveValues(ContentValues values, boolean single) {
        Cursor cursor = null;
        try {
            if (values == null || values.size() < 1) {
                return;
            }
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (!single) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(StringLookup.decode(""), null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
                }
            } else {
                // item is the stored key, placed directly between two looked-up fragments to form
                // the selection.
                String item = values.getAsString(StringLookup.decode(""));
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(StringLookup.decode(""), null, StringLookup.decode("") + item + StringLookup.decode(""), null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, StringLookup.decode("") + item + StringLookup.decode(""), null, null, null, null);
                }
                // No matching row means insert; otherwise each matching row is compared with the
                // new value.
                if (cursor != null && cursor.getCount() == 0) {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert(StringLookup.decode(""), null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert(db, StringLookup.decode(""), null, values);
                    }
                } else {
                    while (cursor.moveToNext()) {
                        long stored = cursor.getLong(cursor.getColumnIndex(StringLookup.decode("")));
                        // getAsLong returns a Long that is unboxed for the comparison. Example:
                        // stored 5 and new 7 run the statement, formatted from a looked-up
                        // template with the new value, the number 1 and the key; stored 7 and new
                        // 7 run nothing.
                        if (values.getAsLong(StringLookup.decode("")) != stored) {
                            String where = String.format(StringLookup.decode(""), StringLookup.decode(""), StringLookup.decode(""), values.getAsLong(StringLookup.decode("")), StringLookup.decode(""), 1, StringLookup.decode(""), item);
                            if (!(db instanceof SQLiteDatabase)) {
                                db.execSQL(where);
                            } else {
                                NBSSQLiteInstrumentation.execSQL(db, where);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Rows are filtered by a looked-up selection and keys are decrypted; a later row with the same
     * decrypted key replaces an earlier one in the map.
     */
    public Map<String, Long> loadCounters() {
        Map<String, Long> result = new ConcurrentHashMap<String, Long>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return result;
            }
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(StringLookup.decode(""), null, StringLookup.decode(""), null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null, StringLookup.decode(""), null, null, null, null);
            }
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                key = CipherUtils.decrypt(context, key);
                // ConcurrentHashMap rejects null keys, and this check keeps empty or null
                // decrypted keys out of it.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                long value = cursor.getLong(cursor.getColumnIndex(StringLookup.decode("")));
                result.put(key, value);
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return result;
    }

    /**
     * Nothing is deleted here: returned rows are stamped with 3 by markRecords, and
     * deleteRecordsByFlag(false) passes 3 as its where argument.
     */
    public JSONArray loadAndRemoveRecords(long total) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return jsonArray;
            }
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(StringLookup.decode(""), null,
                        StringLookup.decode(""), null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, StringLookup.decode(""), null,
                        StringLookup.decode(""), null, null, null, null);
            }

            if (cursor == null) {
                return jsonArray;
            }
            // cacheSize adds each row's decrypted byte length before the check, including rows
            // that are then rejected, so once one row overflows every later non-empty row is
            // rejected too while the loop keeps reading.
            long cacheSize = 0;
            List<Integer> list = new CopyOnWriteArrayList<Integer>();
            while (cursor.moveToNext()) {
                try {
                    String extInfoStr = cursor.getString(cursor.getColumnIndex(StringLookup.decode("")));
                    extInfoStr = CipherUtils.decrypt(context, extInfoStr);

                    if (!TextUtils.isEmpty(extInfoStr)) {
                        cacheSize += extInfoStr.getBytes(StringLookup.decode("")).length;
                        // With total = 1000 the cut-off is 900 bytes: rows of 400, 400 and 200
                        // bytes give 400 and 800, both kept, then 1000, which is rejected and sets
                        // reachedLimit.
                        if (cacheSize <= (total * 9 / 10)) {
                            jsonArray.put(new JSONObject(extInfoStr));
                            String id = cursor.getInt(cursor.getColumnIndex(StringLookup.decode(""))) + "";
                            list.add(Integer.valueOf(id));
                        } else {
                            Encryptor.reachedLimit = true;
                        }
                    }
                } catch (JSONException e) {
                }
            }
            if (list.size() > 0) {
                // Marking happens after the scan on the same open database, and only for rows
                // whose JSON was parsed and added.
                markRecords(db, list, 3);
            }
        } catch (Throwable t) {
        } finally {
            StreamUtils.close(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return jsonArray;
    }

    // 缓存策略标记
    private void markRecords(SQLiteDatabase db, List<Integer> ids, int config) {
        // One update per id, setting the looked-up status column to config; the caller's open
        // database is used and not closed here.
        for (int id : ids) {
            ContentValues values = new ContentValues();
            values.put(StringLookup.decode(""), config);
            if (!(db instanceof SQLiteDatabase)) {
                db.update(StringLookup.decode(""), values, StringLookup.decode(""), new String[]{
                        String.valueOf(id)});
            } else {
                NBSSQLiteInstrumentation.update(db, StringLookup.decode(""), values, StringLookup.decode(""), new String[]{
                        String.valueOf(id)});
            }
        }
    }

    // 删除已经标记的数据
    public void deleteRecordsByFlag(boolean isConfig) {
        // isConfig true deletes every row; false deletes rows matching the looked-up condition
        // with the argument "3", the value loadAndRemoveRecords writes through markRecords.
        try {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }
            if (isConfig) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(StringLookup.decode(""), null, null);
                } else {
                    NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), null, null);
                }

            } else {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(StringLookup.decode(""), StringLookup.decode(""), new String[]{String.valueOf(3)});
                } else {
                    NBSSQLiteInstrumentation.delete(db, StringLookup.decode(""), StringLookup.decode(""), new String[]{String.valueOf(3)});
                }
            }
        } catch (Throwable t) {
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Asks DatabaseManager for a database and, if the one returned isn't open, asks once more; the
     * second result is returned without another check. Each caller pairs this with
     * DatabaseManager.closeDatabase in its finally block.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        // 尝试打开或创建一个数据库
        db = DatabaseManager.getInstance(context).openDatabase();
        // 双重check，保证db可用
        if (!db.isOpen()) {
            db = DatabaseManager.getInstance(context).openDatabase();
        }
        return db;
    }
}
