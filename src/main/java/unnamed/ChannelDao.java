/*
 * Reads and writes news channel rows in the ifeng_channel SQLite table and tells registered
 * DataSetObservable observers when a write changes data. Every method takes the shared database
 * from DatabaseManager and returns it in a finally block, so each acquire is paired with a release
 * even when the work throws. Rows become Channel objects through cursorToChannel, and Channel
 * objects become column values through channelToValues; the two use the same column names. Reads
 * catch their exceptions and return null or a possibly empty list, while writes let exceptions
 * propagate after cleanup.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.Channel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * 栏目数据表操作
 */
@WorkerThread
@NBSInstrumented
public class ChannelDao extends DataSetObservable {

    private static final String TAG = "avz";

    /**
     * 按条件查询第一个匹配的栏目
     *
     * @param selection     查询条件
     * @param selectionArgs 查询占位符集合
     * @return 匹配的栏目，没有或出错时为 null
     */
    public Channel findChannel(String selection, String[] selectionArgs) {
        // The result stays null when no row matches or the query throws, so callers cannot tell
        // those two cases apart.
        Cursor cursor = null;
        Channel channel = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // db is declared as SQLiteDatabase, so any non-null db takes the instrumented query
            // branch.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("ifeng_channel", null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "ifeng_channel", null, selection, selectionArgs, null, null, null);
            }
            // Only the first matching row is read; any further matches are ignored, and SQLite
            // decides their order because no orderBy is given.
            if (cursor != null && cursor.moveToFirst()) {
                channel = cursorToChannel(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return channel;
    }

    /**
     * 根据指定的栏目类型，获取各个栏目列表
     *
     * @param type 栏目类型（ch_type）
     * @return 按 channel_order 升序排列的栏目列表
     */
    public ArrayList<Channel> getChannelsByType(String type) {
        // The list is created before the try block, so an exception partway through the loop
        // returns the channels read so far instead of failing.
        ArrayList<Channel> channels = new ArrayList<Channel>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String[] selectionArgs = new String[]{type};
            // The "channel_order asc" sort returns a channel stored with order 1 before one with
            // order 4; selectionArgs binds type to the single placeholder in "ch_type=?".
            cursor = !(db instanceof SQLiteDatabase)
                    ? db.query("ifeng_channel", null, "ch_type=?", selectionArgs, null, null, "channel_order asc ")
                    : NBSSQLiteInstrumentation.query(db, "ifeng_channel", null, "ch_type=?", selectionArgs, null, null, "channel_order asc ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    channels.add(cursorToChannel(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return channels;
    }

    /**
     * 获取所有栏目
     *
     * @return 所有栏目
     */
    public ArrayList<Channel> getAllChannels() {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("ifeng_channel", null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "ifeng_channel", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    channels.add(cursorToChannel(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return channels;
    }

    /**
     * 批量更新数据中的频道信息
     * 如果数据存在就更新，如果不存在就插入
     *
     * @param newChannelList 更新集合
     *                       如果新数据中不含某个旧数据，则会被保留下来，因此最好使用相同的数据
     */
    public void saveChannels(ArrayList<Channel> newChannelList) {
        SQLiteDatabase db = null;
        boolean changed = false;
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            // All replaces run in one transaction, so either all rows are written or, when an
            // exception is thrown, none are.
            db.beginTransaction();
            for (Channel channel : newChannelList) {
                // Null entries are skipped. A null list itself throws NullPointerException here,
                // after the finally block has run.
                if (channel == null) {
                    continue;
                }
                ContentValues values = channelToValues(channel);
                // replace deletes any row that conflicts on a unique key and inserts the new one.
                // It returns the new row id, or -1 on failure, so any positive id marks the batch
                // as changed.
                long res = !(db instanceof SQLiteDatabase)
                        ? db.replace("ifeng_channel", null, values)
                        : NBSSQLiteInstrumentation.replace(db, "ifeng_channel", null, values);
                if (res > 0) {
                    changed = true;
                }
            }
            // This is reached only if every replace finished, so an exception makes endTransaction
            // roll the batch back.
            db.setTransactionSuccessful();
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        // Observers are told once per batch, after the transaction has ended and the database has
        // been released, and only if at least one row was written.
        if (changed) {
            notifyChanged();
        }
    }

    /**
     * 插入特定栏目
     *
     * @param channel 要插入的栏目
     * @return 如果返回 -1 则表示插入数据失败
     */
    public long insertChannel(Channel channel) {
        long row = -1;
        // A null channel returns -1 without touching the database, the same value
        // SQLiteDatabase.insert returns when a row cannot be inserted.
        if (channel == null) {
            return row;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // channelToValues runs Integer.valueOf on the string flags, so a null or non-numeric
            // flag throws NumberFormatException here before any insert.
            ContentValues values = channelToValues(channel);
            if (!(db instanceof SQLiteDatabase)) {
                row = db.insert("ifeng_channel", null, values);
            } else {
                row = NBSSQLiteInstrumentation.insert(db, "ifeng_channel", null, values);
            }
            if (row > 0) {
                notifyChanged();
            }
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return row;
    }


    /**
     * 批量修改频道order：默认频道中 order 不小于指定值的都加上 move
     *
     * @param order 起始 order
     * @param move  增加的量
     */
    public void shiftChannelOrder(long order, int move) {
        // A negative start order returns without any update or notification.
        if (order < 0) {
            return;
        }
        // move is formatted straight into the SQL text, while order and the channel type are
        // bound. With order 3 and move 2, default_channel rows with orders 3 and 4 become 5 and 6,
        // and the row with order 2 is unchanged. A move of -1 produces "channel_order+-1" and
        // shifts those rows down by one.
        final String sql = String.format("update %s set channel_order=channel_order+%s where channel_order>=? and ch_type=?", "ifeng_channel", move);
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            Object[] bindArgs = new Object[]{order, "default_channel"};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, bindArgs);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
            }
            // Observers are notified after every successful execution, even when no row had an
            // order large enough to change.
            notifyChanged();
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * 根据条件同时更新多个字段
     *
     * @param selection     查询条件
     * @param selectionArgs 查询占位符集合
     * @param values        更新的值
     * @return 更新的行数
     */
    public int updateChannels(String selection, String[] selectionArgs, ContentValues values) {
        int row = 0;
        // An empty selection returns 0 because SQLiteDatabase.update with no where clause would
        // change every row in the table.
        if (TextUtils.isEmpty(selection)) {
            return row;
        }
        // SQLiteDatabase.update rejects empty ContentValues, so empty or null values return 0 up
        // front.
        if (values == null || values.keySet() == null || values.keySet().isEmpty()) {
            return row;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                row = db.update("ifeng_channel", values, selection, selectionArgs);
            } else {
                row = NBSSQLiteInstrumentation.update(db, "ifeng_channel", values, selection, selectionArgs);
            }
            if (row > 0) {
                notifyChanged();
            }
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return row;
    }

    /**
     * 批量修改频道指定字段
     *
     * @param newChannelList 更新集合
     * @param columnName     修改指定字段
     */
    public void updateChannelField(ArrayList<Channel> newChannelList, String columnName) {
        if (newChannelList == null || TextUtils.isEmpty(columnName)) {
            return;
        }
        SQLiteDatabase db = null;
        boolean changed = false;
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            db.beginTransaction();
            // Each channel is updated by its channel_id, and only the one column named by
            // columnName is written, so other stored fields keep their values.
            for (int i = 0; i < newChannelList.size(); i++) {
                Channel newChannel = newChannelList.get(i);
                if (newChannel != null) {
                    ContentValues values = new ContentValues();
                    // Only these three column names fill values. Any other name leaves values
                    // empty, and update then throws IllegalArgumentException, which ends the loop
                    // and rolls back the whole batch.
                    if ("channel_order".equals(columnName)) {
                        values.put("channel_order", newChannel.getOrder());
                    } else if ("is_updown_support".equals(columnName)) {
                        values.put("is_updown_support", Integer.valueOf(newChannel.getIsUpDown()));
                    } else if ("is_focus_algor".equals(columnName)) {
                        values.put("is_focus_algor", Integer.valueOf(newChannel.getIsFocusAlgor()));
                    }
                    String[] whereArgs = new String[]{newChannel.getId()};
                    long row = !(db instanceof SQLiteDatabase)
                            ? db.update("ifeng_channel", values, "channel_id =?", whereArgs)
                            : NBSSQLiteInstrumentation.update(db, "ifeng_channel", values, "channel_id =?", whereArgs);
                    if (row > 0) {
                        changed = true;
                    }
                }
            }
            // Observers are notified while the transaction is still open and before it is marked
            // successful, so they may be told about changes before those changes are committed.
            if (changed) {
                notifyChanged();
            }
            db.setTransactionSuccessful();
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
    }

    /**
     * 根据channelId删除channel
     *
     * @param channelId 栏目id
     * @return 删除栏目的个数
     */
    public int deleteChannel(String channelId) {
        int row = -1;
        // An empty id returns -1, which callers can tell apart from 0, meaning no row matched.
        if (TextUtils.isEmpty(channelId)) {
            return row;
        }
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            // The delete runs as a compiled statement with the id bound to its placeholder.
            // executeUpdateDelete returns the number of rows removed.
            statement = db.compileStatement(String.format("DELETE FROM %s WHERE channel_id = ?", "ifeng_channel"));
            statement.bindString(1, channelId);
            row = statement.executeUpdateDelete();
            if (row > 0) {
                notifyChanged();
            }
        } finally {
            // Errors while closing the statement are only printed, so they never hide the delete
            // result or skip the release below.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DatabaseManager.getInstance().releaseDatabase();
        }
        return row;
    }

    /**
     * 查询栏目表中总行数，type 不为空时只统计该 ch_type 的栏目
     *
     * @return 行数
     */
    public long countChannels(String type) {
        // With type "default_channel" the query becomes "SELECT count(*) FROM ifeng_channel where
        // ch_type=? " with one bound argument. An empty or null type leaves it unfiltered and
        // counts every row.
        String sql = String.format("SELECT count(*) FROM %s", "ifeng_channel");
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(type)) {
                sql = sql + String.format(" where %s=? ", "ch_type");
                selectionArgs = new String[]{type};
            }
            // longForQuery reads the first column of the first result row, which here is the
            // count.
            return DatabaseUtils.longForQuery(db, sql, selectionArgs);
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Maps the cursor's current row to a new Channel. It reads by column name, so a missing column
     * gives index -1 and the read fails. Integer flag columns such as is_updown_support are turned
     * into strings, so a stored 0 becomes "0".
     */
    private Channel cursorToChannel(Cursor cursor) {
        Channel channel = new Channel();
        channel.setDbId(cursor.getInt(cursor.getColumnIndex("_id")));  // 数据库行id
        channel.setId(cursor.getString(cursor.getColumnIndex("channel_id")));  // 栏目id
        channel.setName(cursor.getString(cursor.getColumnIndex("channel_name")));  // 栏目名称
        channel.setApi(cursor.getString(cursor.getColumnIndex("channel_api")));    //栏目的API路径
        channel.setType(cursor.getString(cursor.getColumnIndex("channel_type")));    //栏目类别
        channel.setChannelCache(cursor.getString(cursor.getColumnIndex("channel_cache"))); // 栏目cache
        channel.setFrom(cursor.getString(cursor.getColumnIndex("channel_from")));
        channel.setIsNew(cursor.getInt(cursor.getColumnIndex("is_new")));
        channel.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        channel.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        channel.setChType(cursor.getString(cursor.getColumnIndex("ch_type")));
        channel.setChoicetype(cursor.getString(cursor.getColumnIndex("choice_type")));
        channel.setOrder(cursor.getInt(cursor.getColumnIndex("channel_order")));
        channel.setIsHot(cursor.getInt(cursor.getColumnIndex("is_hot")));
        channel.setIsFixed(cursor.getInt(cursor.getColumnIndex("is_fixed")));
        channel.setIsFrom(cursor.getInt(cursor.getColumnIndex("is_from")));
        channel.setIsUpDown(String.valueOf(cursor.getInt(cursor.getColumnIndex("is_updown_support"))));
        channel.setIsFocusAlgor(String.valueOf(cursor.getInt(cursor.getColumnIndex("is_focus_algor"))));
        channel.setBootVisit(cursor.getInt(cursor.getColumnIndex("boot_visit")));
        channel.setChImg(cursor.getString(cursor.getColumnIndex("ch_img")));
        channel.setChoicename(cursor.getString(cursor.getColumnIndex("choice_name")));
        channel.setNeedRegion(cursor.getInt(cursor.getColumnIndex("need_region")));
        channel.setAutoLocation(cursor.getInt(cursor.getColumnIndex("auto_location")));
        channel.setIsOrderPlay(cursor.getString(cursor.getColumnIndex("is_order_play")));
        return channel;
    }

    /**
     * Builds the values written by saveChannels and insertChannel, using the same column names
     * that cursorToChannel reads. The two string flags go back through Integer.valueOf, so "1" is
     * stored as 1.
     */
    private ContentValues channelToValues(Channel channel) {
        ContentValues values = new ContentValues();
        // _id is written only when dbId is positive. A channel with dbId 0 leaves _id to the
        // database, so saveChannels then matches an existing row only through other unique
        // columns.
        if (channel.getDbId() > 0) {
            values.put("_id", channel.getDbId());
        }
        values.put("channel_id", channel.getId());  // 栏目id
        values.put("channel_name", channel.getName());  // 栏目名称
        values.put("channel_api", channel.getApi());    //栏目的API路径
        values.put("channel_type", channel.getType());    //栏目类别
        values.put("channel_cache", channel.getChannelCache()); // 栏目cache
        values.put("channel_from", channel.getFrom());
        values.put("is_new", channel.getIsNew());
        values.put("position", channel.getPosition());
        values.put("flag", channel.getFlag());
        values.put("ch_type", channel.getChType());
        values.put("choice_type", channel.getChoicetype());
        values.put("channel_order", channel.getOrder());
        values.put("is_hot", channel.getIsHot());
        values.put("is_fixed", channel.getIsFixed());
        values.put("is_from", channel.getIsFrom());
        values.put("is_updown_support", Integer.valueOf(channel.getIsUpDown()));
        values.put("is_focus_algor", Integer.valueOf(channel.getIsFocusAlgor()));
        values.put("boot_visit", channel.getBootVisit());
        values.put("ch_img", channel.getChImg());
        values.put("choice_name", channel.getChoicename());
        values.put("need_region", channel.getNeedRegion());
        values.put("auto_location", channel.getAutoLocation());
        values.put("is_order_play", channel.getIsOrderPlay());  //上下集是否按顺序播放
        return values;
    }
}
