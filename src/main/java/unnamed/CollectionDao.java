/*
 * Stores, looks up and removes saved items in one SQLite table, keyed by a document id together
 * with an optional guid. Every method borrows the shared database from DatabaseManager and hands
 * it back in a finally block, so acquire and release stay paired even when a statement throws. A
 * null or empty guid is never written and is matched with "guid is null", so rows without a guid
 * form their own group, apart from any guid's rows. The save paths first look up an existing _id
 * inside a transaction and then either replace that row or insert a new one. queryItems reads rows
 * back newest first and turns each into a FlutterItemBean through fromCursor, and errors are
 * printed and turned into false or an empty list rather than thrown.
 */
package unnamed;

import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.FlutterItemBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every public method here runs blocking database statements, so callers are expected to run them
 * off the main thread.
 */
@WorkerThread
@NBSInstrumented
public class CollectionDao extends DataSetObservable {

    /**
     * 是否已经存在数据
     */
    public boolean exists(String docid, String guid){
        // A null or empty docid returns false before the database is acquired, so this early exit
        // needs no matching release.
        if(TextUtils.isEmpty(docid)){
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            // This acquire is balanced by the releaseDatabase call in the finally block, which
            // runs even if the query throws.
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String whereClause = null;
            List<String> whereArgs = new ArrayList<String>();
            // TextUtils.isEmpty treats null and "" alike, so both look only at rows whose guid
            // column is NULL, the same key that save uses when it writes an item without a guid.
            if(TextUtils.isEmpty(guid)){
                whereClause = "doc_id =?"
                        + " and "
                        + "guid"
                        + " is null";
                whereArgs.add(docid);
            } else {
                whereClause = "doc_id =?"
                        + " and "
                        + "guid"
                        + " =?";
                whereArgs.add(docid);
                whereArgs.add(guid);
            }
            // Both branches above add at least the docid, so whereArgs holds one or two values and
            // the array is always built.
            String[] whereArgsValue = null;
            if (whereArgs.size() > 0) {
                whereArgsValue = new String[whereArgs.size()];
                whereArgs.toArray(whereArgsValue);
            }
            // Passing null as the column list selects every column; only the row count is used
            // afterwards.
            cursor = !(db instanceof SQLiteDatabase)
                    ? db.query("ifeng_collection", null, whereClause, whereArgsValue, null, null, null)
                    : NBSSQLiteInstrumentation.query(db, "ifeng_collection", null, whereClause, whereArgsValue, null, null, null);
            // Any match counts, so two rows with the same docid and guid still give true.
            if (cursor != null && cursor.getCount() > 0){
                result = true;
            }
        } catch (Exception e) {
            // A failed query leaves result false, so callers cannot tell "not found" apart from an
            // error.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }
    /**
     * 保存数据
     */
    public boolean save(FlutterItemBean item){
        // A null item returns false before any transaction is opened.
        if(item == null){
            return false;
        }

        boolean result = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            // The lookup and the write share one transaction, so both are committed together by
            // the endTransaction call in the finally block.
            db.beginTransaction();
            // The lookup key mirrors exists(): doc_id plus either an equal guid or a NULL guid, so
            // an item is matched only within its own guid group.
            String sql = "select _id from ifeng_collection where doc_id =?";
            String[] selectionArgs;
            if(!TextUtils.isEmpty(item.getGuid())){
                sql += " and guid = ?";
                // Example: docid "100" with guid "g1" runs "select _id ... where doc_id =? and
                // guid = ?" with args {"100", "g1"}.
                selectionArgs = new String[]{String.valueOf(item.getDocid()), item.getGuid()};
            } else {
                sql += " and guid is null";
                selectionArgs = new String[]{String.valueOf(item.getDocid())};
            }
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, selectionArgs)
                    : NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            Object[] bindArgs;
            // moveToNext succeeds only if a matching row exists; when several match, the first
            // returned row's _id is the one reused.
            if (cursor != null && cursor.moveToNext()) {
                //id  已经存在
                if(!TextUtils.isEmpty(item.getGuid())){
                    // REPLACE targets the row whose _id was found by the lookup above.
                    // SQLite's REPLACE deletes and reinserts, so create_time and any column not
                    // listed here take their table defaults again, which can change the row's
                    // place in the create_time ordering of queryItems.
                    sql = "replace into ifeng_collection (_id,doc_id,type,thumbnail,url,title,guid,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params,crowd_id,ext_one,ext_two,ext_three)"
                            + " values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)";
                    // The 17 values must follow the 17 listed columns one for one;
                    // cursor.getLong(0) is the _id from the lookup, the only column it selects.
                    bindArgs = new Object[]{
                            cursor.getLong(0),
                            String.valueOf(item.getDocid()),
                            String.valueOf(item.getType()),
                            String.valueOf(item.getThumbnail()),
                            String.valueOf(item.getUrl()),
                            String.valueOf(item.getTitle()),
                            String.valueOf(item.getGuid()),
                            String.valueOf(item.getSource()),
                            String.valueOf(item.getPublish_time()),
                            String.valueOf(item.getTimestamp()),
                            String.valueOf(item.getVideo_length()),
                            String.valueOf(item.getSlide_count()),
                            String.valueOf(item.getQueryString()),
                            String.valueOf(item.getCrowd_id()),
                            String.valueOf(item.getExt_one()),
                            String.valueOf(item.getExt_two()),
                            String.valueOf(item.getExt_three())};
                }else {
                    // The guid column is not listed, matching the lookup that found this row with
                    // guid is null; 16 columns and 16 placeholders.
                    sql = "replace into ifeng_collection (_id,doc_id,type,thumbnail,url,title,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params,crowd_id,ext_one,ext_two,ext_three)"
                            + " values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)";
                    bindArgs = new Object[]{
                            cursor.getLong(0),
                            String.valueOf(item.getDocid()),
                            String.valueOf(item.getType()),
                            String.valueOf(item.getThumbnail()),
                            String.valueOf(item.getUrl()),
                            String.valueOf(item.getTitle()),
                            String.valueOf(item.getSource()),
                            String.valueOf(item.getPublish_time()),
                            String.valueOf(item.getTimestamp()),
                            String.valueOf(item.getVideo_length()),
                            String.valueOf(item.getSlide_count()),
                            String.valueOf(item.getQueryString()),
                            String.valueOf(item.getCrowd_id()),
                            String.valueOf(item.getExt_one()),
                            String.valueOf(item.getExt_two()),
                            String.valueOf(item.getExt_three())};
                }
            } else {
                //id  不存在
                if(!TextUtils.isEmpty(item.getGuid())){
                    // No _id is bound here, so the new row's _id comes from the table's own
                    // definition; 16 columns and 16 placeholders.
                    sql = "insert into ifeng_collection (doc_id,type,thumbnail,url,title,guid,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params,crowd_id,ext_one,ext_two,ext_three)"
                            + " values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)";
                    bindArgs = new Object[]{
                            String.valueOf(item.getDocid()),
                            String.valueOf(item.getType()),
                            String.valueOf(item.getThumbnail()),
                            String.valueOf(item.getUrl()),
                            String.valueOf(item.getTitle()),
                            String.valueOf(item.getGuid()),
                            String.valueOf(item.getSource()),
                            String.valueOf(item.getPublish_time()),
                            String.valueOf(item.getTimestamp()),
                            String.valueOf(item.getVideo_length()),
                            String.valueOf(item.getSlide_count()),
                            String.valueOf(item.getQueryString()),
                            String.valueOf(item.getCrowd_id()),
                            String.valueOf(item.getExt_one()),
                            String.valueOf(item.getExt_two()),
                            String.valueOf(item.getExt_three())};
                }else {
                    // Like the insert above but without guid, so the row belongs to the
                    // guid-is-null group; 15 columns and 15 placeholders.
                    sql = "insert into ifeng_collection (doc_id,type,thumbnail,url,title,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params,crowd_id,ext_one,ext_two,ext_three)"
                            + " values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
                    bindArgs = new Object[]{
                            String.valueOf(item.getDocid()),
                            String.valueOf(item.getType()),
                            String.valueOf(item.getThumbnail()),
                            String.valueOf(item.getUrl()),
                            String.valueOf(item.getTitle()),
                            String.valueOf(item.getSource()),
                            String.valueOf(item.getPublish_time()),
                            String.valueOf(item.getTimestamp()),
                            String.valueOf(item.getVideo_length()),
                            String.valueOf(item.getSlide_count()),
                            String.valueOf(item.getQueryString()),
                            String.valueOf(item.getCrowd_id()),
                            String.valueOf(item.getExt_one()),
                            String.valueOf(item.getExt_two()),
                            String.valueOf(item.getExt_three())};
                }

            }

            // result turns true only after the statement runs; a throw from execSQL jumps to the
            // catch, skips setTransactionSuccessful and leaves result false.
            if(!TextUtils.isEmpty(sql)){
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql, bindArgs);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
                }
                result = true;
            }
            // Without this mark, the endTransaction call in the finally block rolls back both the
            // lookup and the write.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The lookup cursor is closed before the transaction ends.
            FileUtils.closeQuietly(cursor);
            // The nested finally makes sure releaseDatabase runs even if endTransaction throws.
            try {
                if(db != null){
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        return result;
    }

    /**
     * 保存数据数据
     */
    public boolean saveAll(List<FlutterItemBean> items){
        // A null or empty list returns false without touching the database.
        if(items == null || items.size() <= 0){
            return false;
        }

        boolean result = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            // The whole batch runs in one transaction, so a throw on any item ends the loop, skips
            // setTransactionSuccessful and rolls back every item written so far.
            db.beginTransaction();
            Iterator<FlutterItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                FlutterItemBean item = iterator.next();
                // Each item gets the same doc_id and guid lookup as save(), so items already
                // stored are replaced in place and new ones are inserted.
                String sql = "select _id from ifeng_collection where doc_id =?";
                String[] selectionArgs;
                if(!TextUtils.isEmpty(item.getGuid())){
                    sql += " and guid = ?";
                    selectionArgs = new String[]{String.valueOf(item.getDocid()), item.getGuid()};
                } else {
                    sql += " and guid is null";
                    selectionArgs = new String[]{String.valueOf(item.getDocid())};
                }
                // 关闭上一条记录的查询结果
                FileUtils.closeQuietly(cursor);
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
                Object[] bindArgs;
                // cursor.getLong(0) below reads the _id of the first matching row for this item.
                if (cursor != null && cursor.moveToNext()) {
                    //id  已经存在
                    if(!TextUtils.isEmpty(item.getGuid())){
                        // This column list is shorter than the one in save(): crowd_id, ext_one,
                        // ext_two and ext_three are not written on this path; 13 columns and 13
                        // placeholders.
                        sql = "replace into ifeng_collection (_id,doc_id,type,thumbnail,url,title,guid,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params)"
                                + " values (?,?,?,?,?, ?,?,?,?,?, ?,?,?)";
                        bindArgs = new Object[]{
                                cursor.getLong(0),
                                String.valueOf(item.getDocid()),
                                String.valueOf(item.getType()),
                                String.valueOf(item.getThumbnail()),
                                String.valueOf(item.getUrl()),
                                String.valueOf(item.getTitle()),
                                String.valueOf(item.getGuid()),
                                String.valueOf(item.getSource()),
                                String.valueOf(item.getPublish_time()),
                                String.valueOf(item.getTimestamp()),
                                String.valueOf(item.getVideo_length()),
                                String.valueOf(item.getSlide_count()),
                                String.valueOf(item.getQueryString())};
                    }else {
                        // Same as the branch above without guid; 12 columns and 12 placeholders.
                        sql = "replace into ifeng_collection (_id,doc_id,type,thumbnail,url,title,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params)"
                                + " values (?,?,?,?,?, ?,?,?,?,?, ?,?)";
                        bindArgs = new Object[]{
                                cursor.getLong(0),
                                String.valueOf(item.getDocid()),
                                String.valueOf(item.getType()),
                                String.valueOf(item.getThumbnail()),
                                String.valueOf(item.getUrl()),
                                String.valueOf(item.getTitle()),
                                String.valueOf(item.getSource()),
                                String.valueOf(item.getPublish_time()),
                                String.valueOf(item.getTimestamp()),
                                String.valueOf(item.getVideo_length()),
                                String.valueOf(item.getSlide_count()),
                                String.valueOf(item.getQueryString())};
                    }
                } else {
                    //id  不存在
                    if(!TextUtils.isEmpty(item.getGuid())){
                        // Insert for a new item with a guid; 12 columns, again without crowd_id
                        // and the ext columns.
                        sql = "insert into ifeng_collection (doc_id,type,thumbnail,url,title,guid,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params)"
                                + " values (?,?,?,?,?, ?,?,?,?,?, ?,?)";
                        bindArgs = new Object[]{
                                String.valueOf(item.getDocid()),
                                String.valueOf(item.getType()),
                                String.valueOf(item.getThumbnail()),
                                String.valueOf(item.getUrl()),
                                String.valueOf(item.getTitle()),
                                String.valueOf(item.getGuid()),
                                String.valueOf(item.getSource()),
                                String.valueOf(item.getPublish_time()),
                                String.valueOf(item.getTimestamp()),
                                String.valueOf(item.getVideo_length()),
                                String.valueOf(item.getSlide_count()),
                                String.valueOf(item.getQueryString())};
                    }else {
                        // Insert for a new item without a guid; 11 columns and 11 placeholders.
                        sql = "insert into ifeng_collection (doc_id,type,thumbnail,url,title,source,publish_time,publish_time_timestamp,video_length,slide_count,query_params)"
                                + " values (?,?,?,?,?, ?,?,?,?,?, ?)";
                        bindArgs = new Object[]{
                                String.valueOf(item.getDocid()),
                                String.valueOf(item.getType()),
                                String.valueOf(item.getThumbnail()),
                                String.valueOf(item.getUrl()),
                                String.valueOf(item.getTitle()),
                                String.valueOf(item.getSource()),
                                String.valueOf(item.getPublish_time()),
                                String.valueOf(item.getTimestamp()),
                                String.valueOf(item.getVideo_length()),
                                String.valueOf(item.getSlide_count()),
                                String.valueOf(item.getQueryString())};
                    }

                }

                if(!TextUtils.isEmpty(sql)){
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql, bindArgs);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
                    }
                    // result becomes true after the first item is written and is not reset by
                    // later items.
                    result = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the last item's cursor is still open here; earlier ones are closed at the top
            // of each loop pass.
            FileUtils.closeQuietly(cursor);
            try {
                if(db != null){
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        return result;
    }


    /**
     * 根据docid删除数据
     */
    public boolean deleteByDocIds(String docids, String guid) {
        // Null or empty docids returns false before the database is acquired.
        if(TextUtils.isEmpty(docids)){
            return false;
        }
        // One trailing comma is dropped so split does not see a dangling separator, e.g. "12,34,"
        // becomes "12,34".
        if (docids.endsWith(",")) {
            docids = docids.substring(0,docids.length()-1);
        }
        // split drops trailing empty strings, so ",," first loses one comma, then "," splits to a
        // zero-length array and the next check returns false.
        String[] items = docids.split(",");
        if(items == null || items.length == 0){
            return false;
        }
        SQLiteDatabase db = null;
        // result starts true and only an exception in the main try sets it false, so deleting zero
        // rows still returns true.
        boolean result = true;
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            db.beginTransaction();
            List<String> bindArgs = new ArrayList<String>();
            // One placeholder per id: for "12,34" the loop builds "( ?,?," and the trailing comma
            // is cut, giving "( ?,?" before ") " is appended.
            String sql = "delete from ifeng_collection where doc_id in ( ";
            for(int i = 0; i < items.length; i ++){
                sql += "?,";
                bindArgs.add(items[i]);
            }
            if(sql.endsWith(",")){
                sql = sql.substring(0, sql.length()-1);
            }
            sql += ") ";
            // The guid filter applies to every listed id; a null or empty guid deletes only rows
            // with a NULL guid, e.g. "in ( ?,?)  and guid is null".
            if(!TextUtils.isEmpty(guid)){
                sql += " and guid = ?";
                bindArgs.add(guid);
            } else {
                sql += " and guid is null";
            }
            // The bound values follow the placeholders in order: every docid first, then the guid
            // if one was given.
            Object[] bindArgsValue = bindArgs.toArray();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, bindArgsValue);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, bindArgsValue);
            }
            try {
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or running the delete returns false, and the transaction
            // is then rolled back by endTransaction.
            result = false;
        } finally {
            // The nested finally makes sure releaseDatabase runs even if endTransaction throws.
            try {
                if(db != null){
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        return result;
    }

    /**
     * 根据docid删除数据
     */
    public boolean delete(String docid, String guid){
        // A null or empty docid returns false before the database is acquired.
        if(TextUtils.isEmpty(docid)){
            return false;
        }
        // A single delete statement runs here, so no transaction is opened, unlike deleteByDocIds.
        boolean result = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String whereClause = null;
            List<String> whereArgs = new ArrayList<String>();
            // With a guid, only that doc_id and guid pair is removed; otherwise only rows with
            // that doc_id and a NULL guid are removed.
            if(!TextUtils.isEmpty(guid)){
                whereClause = "doc_id =?"
                        + " and "
                        + "guid"
                        + " =?";
                whereArgs.add(docid);
                whereArgs.add(guid);
            } else {
                whereClause = "doc_id =?"
                        + " and "
                        + "guid"
                        + " is null";
                whereArgs.add(docid);
            }
            String[] whereArgsValue = null;
            if (whereArgs.size() > 0) {
                whereArgsValue = new String[whereArgs.size()];
                whereArgs.toArray(whereArgsValue);
            }
            // delete returns the number of rows removed, which is turned into the boolean below.
            int number = !(db instanceof SQLiteDatabase)
                    ? db.delete("ifeng_collection", whereClause, whereArgsValue)
                    : NBSSQLiteInstrumentation.delete(db, "ifeng_collection", whereClause, whereArgsValue);
            // true when at least one row was removed; no match and errors both give false.
            if (number > 0){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * 删除guid为空的数据
     */
    public boolean deleteWithoutGuid(){
        boolean result = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // The clause has no placeholders, so null is passed as the argument array.
            String whereClause = "guid is null";
            int number = !(db instanceof SQLiteDatabase)
                    ? db.delete("ifeng_collection", whereClause, null)
                    : NBSSQLiteInstrumentation.delete(db, "ifeng_collection", whereClause, null);
            // true only when at least one guid-less row was removed.
            if (number > 0){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * Removes every row with the given guid whatever its doc_id; a null or empty guid removes the
     * guid-less rows, as deleteWithoutGuid does, and the result is true only when at least one row
     * went.
     */
    public boolean deleteByGuid(String guid){
        boolean result = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String whereClause = null;
            List<String> whereArgs = new ArrayList<String>();
            // Only the guid branch adds an argument; otherwise whereArgs stays empty and null is
            // passed.
            if(!TextUtils.isEmpty(guid)){
                whereClause = "guid =?";
                whereArgs.add(guid);
            } else {
                whereClause = "guid is null";
            }
            String[] whereArgsValue = null;
            if (whereArgs.size() > 0) {
                whereArgsValue = new String[whereArgs.size()];
                whereArgs.toArray(whereArgsValue);
            }
            int number = !(db instanceof SQLiteDatabase)
                    ? db.delete("ifeng_collection", whereClause, whereArgsValue)
                    : NBSSQLiteInstrumentation.delete(db, "ifeng_collection", whereClause, whereArgsValue);
            if (number > 0){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * 查询itembean
     */
    public ArrayList<FlutterItemBean> queryItems(String type, String guid) {
        // The list is created before the try, so any failure returns an empty or partly filled
        // list instead of null.
        ArrayList<FlutterItemBean> result = new ArrayList<FlutterItemBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // Every column that fromCursor reads by name must be selected here, or getColumnIndex
            // returns -1 for it.
            StringBuilder sb = new StringBuilder("select ");
            sb.append("_id").append(",");
            sb.append("doc_id").append(",")
                    .append("type").append(",")
                    .append("url").append(",")
                    .append("title").append(",")
                    .append("thumbnail").append(",")
                    .append("create_time")
                    .append(",")
                    .append("guid").append(",")
                    .append("source").append(",")
                    .append("publish_time")
                    .append(",")
                    .append("publish_time_timestamp")
                    .append(",")
                    .append("video_length").append(",")
                    .append("slide_count").append(",")
                    .append("query_params").append(",")
                    .append("crowd_id").append(",")
                    .append("ext_one").append(",")
                    .append("ext_two").append(",")
                    .append("ext_three").append(" from ")
                    .append("ifeng_collection");
            List<String> whereArgs = new ArrayList<String>();
            // A guid condition is always added, so the query always has a where clause and the
            // type filters below can start with " and ".
            if(TextUtils.isEmpty(guid)){
                sb.append(" where " + String.format("%s ", "guid")
                        + " is null");
            }else {
                sb.append(" where " + String.format("%s ", "guid")
                        + " =? ");
                whereArgs.add(guid);
            }
            if(!TextUtils.isEmpty(type)){
                // Any type that starts with "topic" uses this filter; in SQL LIKE the underscore
                // matches exactly one character, so it keeps types made of "topic" plus one more
                // character.
                if(type.startsWith("topic")){
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " like" + " 'topic_'");
                }else if(type.equals("others")){
                    // "others" keeps rows whose type is not doc, short, survey, videoPage or
                    // slide; a NULL type also drops out because SQL comparisons with NULL are not
                    // true.
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " !='doc' ");
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " !='short' ");
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " !='survey' ");
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " !='videoPage' ");
                    sb.append(" and "
                            + String.format("%s", "type")
                            + " !='slide'");
                } else if(TextUtils.equals("doc", type)){
                    // "doc" covers doc, short and survey; the parentheses keep the or terms from
                    // escaping the guid condition, since and binds tighter than or.
                    sb.append(" and ( type ='doc' ");
                    sb.append(" or type ='short' ");
                    sb.append(" or type ='survey' ) ");
                }else if(TextUtils.equals("videoPage", type)){
                    // "videoPage" also returns videoSeries rows, which the "others" filter does
                    // not exclude either.
                    sb.append(" and ( type ='videoPage' ");
                    sb.append(" or type ='videoSeries' ) ");
                } else {
                    // Any other non-empty type must match exactly and is bound as a parameter; a
                    // null or empty type adds no type filter at all.
                    sb.append(" and " + String.format("%s", "type") + " =? ");
                    whereArgs.add(type);
                }
            }
            // Newest rows by create_time come first.
            sb.append(String.format(" order by %s desc", "create_time"));
            // args stays null when only the "guid is null" form was used and no type was bound.
            String[] args = null;
            if (whereArgs.size() > 0) {
                args = new String[whereArgs.size()];
                whereArgs.toArray(args);
            }
            String sql = sb.toString();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            // A null cursor throws here and lands in the catch, which returns the empty list.
            while (cursor.moveToNext()) {
                FlutterItemBean item = fromCursor(cursor);
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * Reads the row the cursor is on without moving it; queryItems calls it once per step of its
     * loop.
     */
    private FlutterItemBean fromCursor(Cursor cursor) {
        FlutterItemBean item = new FlutterItemBean();
        // _id is read as an int even though save() reads the same column with getLong.
        item.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setDocid(cursor.getString(cursor.getColumnIndex("doc_id")));
        item.setType(cursor.getString(cursor.getColumnIndex("type")));
        item.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        // The millisecond value parsed from create_time is divided by 1000 and narrowed to int, so
        // 5,000 becomes 5.
        item.setCtime((int) (DateUtil.parseToMillis(cursor.getString(cursor.getColumnIndex("create_time"))) / 1000L));
        int indexGuId = cursor.getColumnIndex("guid");
        // The null checks keep the bean's own defaults when a column is NULL, as the guid is for
        // items saved without one.
        if(cursor.getString(indexGuId) != null){
            item.setGuid(cursor.getString(indexGuId));
        }
        int index = cursor.getColumnIndex("source");
        if(cursor.getString(index) != null){
            item.setSource(cursor.getString(index));
        }
        index = cursor.getColumnIndex("publish_time");
        if(cursor.getString(index) != null){
            item.setPublish_time(cursor.getString(index));
        }
        index = cursor.getColumnIndex("publish_time_timestamp");
        if(cursor.getString(index) != null){
            item.setTimestamp(cursor.getString(index));
        }
        index = cursor.getColumnIndex("video_length");
        if(cursor.getString(index) != null){
            // A non-numeric video_length throws NumberFormatException, which ends the loop in
            // queryItems and returns only the rows read before it.
            item.setVideo_length(Integer.parseInt(cursor.getString(index)));
        }
        index = cursor.getColumnIndex("slide_count");
        if(cursor.getString(index) != null){
            // slide_count is parsed the same way as video_length and fails the same way on text
            // that is not a number.
            item.setSlide_count(Integer.parseInt(cursor.getString(index)));
        }
        index = cursor.getColumnIndex("query_params");
        if(cursor.getString(index) != null){
            item.setQueryString(cursor.getString(index));
        }
        index = cursor.getColumnIndex("crowd_id");
        if(cursor.getString(index) != null){
            // The remaining text columns are copied only when present; rows written by saveAll
            // leave crowd_id and the ext columns unset, so their values here come from the table's
            // defaults.
            item.setCrowd_id(cursor.getString(index));
        }
        index = cursor.getColumnIndex("ext_one");
        if(cursor.getString(index) != null){
            item.setExt_one(cursor.getString(index));
        }
        index = cursor.getColumnIndex("ext_two");
        if(cursor.getString(index) != null){
            item.setExt_two(cursor.getString(index));
        }
        index = cursor.getColumnIndex("ext_three");
        if(cursor.getString(index) != null){
            item.setExt_three(cursor.getString(index));
        }
        return item;
    }
}
