/*
 * Opens the SQLite file SEARCH.DB at schema version 3 and defines a single history table of search
 * keywords. The table is keyed by the keyword itself, so each keyword has at most one row. Schema
 * changes are handled destructively: onUpgrade drops the table and rebuilds it through onCreate.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@Deprecated
@NBSInstrumented
public class SearchDbHelper extends SQLiteOpenHelper{

	private static final int version = 0x03;
	
	static final String tableName = "history";
	
	static final String fieldKeyWord = "key_word";
	
	static final String fieldWeMediaId = "wemedia_id";
	
	static final String fieldSearchTime = "update_date";
	
	private static final String dbName = "SEARCH.DB";
	
	/**
	 * wemedia_id is declared without a type, so SQLite gives it no type affinity; key_word is the
	 * only primary key column.
	 */
	private static final String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + "( " 
												+ fieldKeyWord + " TEXT NOT NULL, " 
												+ fieldWeMediaId
												+ ", " + fieldSearchTime + " DATE NOT NULL, "
												+ "PRIMARY KEY (" + fieldKeyWord + " ) " 
												+ ");";
	
	public SearchDbHelper(Context context) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(createTableSql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, createTableSql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + tableName);
		}
		// The rebuilt table is empty, so all existing history rows are lost on upgrade.
		onCreate(db);
	}
	
}
