/*
 * Opens the SQLite file "collect.db" at schema version 5, which holds a single collect table of
 * saved items. Each item has a doc id, type, title, url, thumbnail and creation time. On a version
 * change, both onUpgrade branches and onDowngrade drop the table and recreate it, so stored rows
 * do not survive the change. Every statement runs through NBSSQLiteInstrumentation.execSQL when db
 * is a SQLiteDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@Deprecated
@NBSInstrumented
public class CollectDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "collect";
    private static final String ID = "_id";
    private static final String ID_DOC = "doc_id";
    private static final String TYPE = "type";
    private static final String TITLE = "title";
    private static final String SKIN_URL = "url";
    private static final String THUMBNAIL_URL = "thumbnail";
    private static final String TIME = "create_time";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * _id autoincrements, and create_time defaults to the local datetime at insert, so inserts may
     * omit both. IF NOT EXISTS keeps onCreate from failing when the table is already present.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ID_DOC + " TEXT, " +
            TYPE + " VARCHAR(20), " +
            SKIN_URL + " TEXT, " +
            TITLE + " TEXT, " +
            THUMBNAIL_URL + " TEXT, " +
            TIME + " TIMESTAMP default (datetime('now', 'localtime')) " +
            " );";

    CollectDbHelper(Context context) {
        // Raising this version number triggers onUpgrade, which wipes the table.
        super(context, "collect.db", null, 5);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // db is declared as SQLiteDatabase, so this instanceof test is true for any non-null db
        // and the instrumented branch runs.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both branches run the same drop-then-create, so the outcome does not depend on this
        // condition. For example, upgrading from 4 to 5 also empties the table.
        if (oldVersion != 4 && oldVersion <= newVersion) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DROP_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DROP_TABLE_SQL);
            }
            // The table must be recreated right after the drop, or later queries would find no
            // collect table.
            onCreate(db);
        } else {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DROP_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DROP_TABLE_SQL);
            }
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any real downgrade, such as from 6 to 5, discards the table instead of throwing.
        if (oldVersion > newVersion) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DROP_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DROP_TABLE_SQL);
            }
            onCreate(db);
        }
    }
}
