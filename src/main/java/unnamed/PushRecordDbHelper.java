/*
 * Creates and upgrades the push_record table in push_record.db at schema version 3. onCreate
 * writes the full version-3 column set, while onUpgrade adds only the columns an older file lacks,
 * so both must end at the same schema.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 推送数据库
 */
@NBSInstrumented
class PushRecordDbHelper extends SQLiteOpenHelper {

    public PushRecordDbHelper(Context context) {
        // Version 3. A file stored at a lower version makes SQLiteOpenHelper call onUpgrade with
        // that stored version.
        super(context, "push_record.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // title is the primary key, so no two rows can share a title; how a duplicate insert is
        // handled depends on the insert call.
        String CREATE_PUSH_TABLE = "CREATE TABLE IF NOT EXISTS push_record "
                + "(title varchar(100) primary key, "
                + "id varchar(100), "
                + "aid varchar(100), "
                + "type varchar(10) , "
                + "message varchar(200), "
                + "sound varchar(200), "
                + "passThroughWindow INTEGER, "
                + "push_message_type INTEGER, "
                + "msgResouce INTEGER, "
                + "time INTEGER, "
                + "notifi_id INTEGER, "
                + "displayCount INTEGER, "
                + "img varchar(100), "
                + "date varchar(100), "
                + "show_Notification_Flag INTEGER, "
                + "runAccessStatistic INTEGER, "
                + "is_show INTEGER, "
                + "isClick INTEGER, "
                + "extra varchar(300), "
                + "pushtype varchar(100)"
                + ")";
        // A non-null db is always a SQLiteDatabase, so the statement runs through
        // NBSSQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_PUSH_TABLE);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_PUSH_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no fall-through: each case adds in one go every column its version lacks. A
        // version-1 file gains pushtype and extra; a version-2 file gains only extra; any other
        // value adds nothing.
        switch (oldVersion) {
            case 1:
                // SQLite 的 ALTER TABLE 每次只能添加一列
                String ALTER_PUSH_TABLE_V1_PUSHTYPE = "ALTER TABLE push_record add pushtype varchar(100)";
                String ALTER_PUSH_TABLE_V1_EXTRA = "ALTER TABLE push_record add extra varchar(300)";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(ALTER_PUSH_TABLE_V1_PUSHTYPE);
                    db.execSQL(ALTER_PUSH_TABLE_V1_EXTRA);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, ALTER_PUSH_TABLE_V1_PUSHTYPE);
                    NBSSQLiteInstrumentation.execSQL(db, ALTER_PUSH_TABLE_V1_EXTRA);
                }
                break;
            case 2:
                // A version-2 table already has pushtype, so only extra is added.
                String ALTER_PUSH_TABLE_V2 = "ALTER TABLE push_record add extra varchar(300)";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(ALTER_PUSH_TABLE_V2);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, ALTER_PUSH_TABLE_V2);
                }
                break;
            default:
                break;
        }
    }
}
