/*
 * Keeps the game centre's download records in one SQLite table. values() maps a DownloadRecord's
 * fields onto columns for insert and update, and queryAll reads every row back into new records
 * through query. The table's _id links a record in memory to its row: insert writes it into the
 * record and update finds the row by it, so a record must be inserted before it can be updated.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortemex.android.games.bean.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/** The game centre's downloads, kept in a table. */
public class DownloadDao extends SQLiteOpenHelper {
    public static final String TABLE = "download";

    public DownloadDao(Context context) {
        // The application context is kept so the helper does not hold on to an activity; the
        // database file games_download.db is at schema version 1.
        super(context.getApplicationContext(), "games_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is left to SQLite, and AUTOINCREMENT makes ids grow without reusing those of deleted
        // rows, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, game_id TEXT, name TEXT,"
                + " package_name TEXT, url TEXT, path TEXT, status INTEGER, total_size INTEGER, downloaded_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * _id is not put, so insert lets SQLite pick it and update never changes it.
     */
    private static ContentValues values(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("game_id", record.gameId);
        values.put("name", record.name);
        values.put("package_name", record.packageName);
        values.put("url", record.url);
        values.put("path", record.path);
        values.put("status", record.status);
        values.put("total_size", record.totalSize);
        values.put("downloaded_size", record.downloadedSize);
        return values;
    }

    /** Stores a new record and gives it its id. */
    public long insert(DownloadRecord record) {
        long id = getWritableDatabase().insert(TABLE, null, values(record));
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert leaves the record's id
        // at -1.
        record.id = (int) id;
        return id;
    }

    /** The number of rows changed: 0 when the record is not stored. */
    public int update(DownloadRecord record) {
        return getWritableDatabase().update(TABLE, values(record), "_id=?", new String[] {String.valueOf(record.id)});
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public List<DownloadRecord> queryAll() {
        List<DownloadRecord> records = new ArrayList<>();
        // Null columns select every column, which the getColumnIndexOrThrow lookups below rely on.
        Cursor cursor = query(null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                DownloadRecord record = new DownloadRecord();
                record.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                record.gameId = cursor.getString(cursor.getColumnIndexOrThrow("game_id"));
                record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                record.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                record.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                record.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                record.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                record.downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size"));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
