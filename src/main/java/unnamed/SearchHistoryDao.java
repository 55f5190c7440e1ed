/*
 * Reads every saved search keyword from the history table defined by SearchDbHelper and maps each
 * row to a SearchKeyWord. The helper is built once per instance. On each call, getSearchHistory
 * opens a database from it, queries, and closes the database again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.SearchKeyWord;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@WorkerThread
@NBSInstrumented
public class SearchHistoryDao {
	
	private SQLiteOpenHelper dbHelper;
	
	public SearchHistoryDao(Context context) {
		dbHelper = new SearchDbHelper(context);
	}
	
	public List<SearchKeyWord> getSearchHistory() {
		List<SearchKeyWord> list = new ArrayList<SearchKeyWord>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = dbHelper.getReadableDatabase();
			// The query runs inside a transaction that is marked successful before the rows are
			// read; endTransaction in the finally block ends it.
			db.beginTransaction();
			if (!(db instanceof SQLiteDatabase)) {
				// With no selection or ordering, every row is returned in whatever order SQLite
				// produces.
				c = db.query(SearchDbHelper.tableName,
						null, null, null, null, null, null, null);
			} else {
				c = NBSSQLiteInstrumentation.query(db, SearchDbHelper.tableName,
						null, null, null, null, null, null, null);
			}
			db.setTransactionSuccessful();
			while(c.moveToNext()) {
				SearchKeyWord keyWord = new SearchKeyWord();
				keyWord.setKeyWord(c.getString(c.getColumnIndex(SearchDbHelper.fieldKeyWord)));
				keyWord.setWeMediaId(c.getString(c.getColumnIndex(SearchDbHelper.fieldWeMediaId)));
				keyWord.setSearchTime(c.getString(c.getColumnIndex(SearchDbHelper.fieldSearchTime)));
				list.add(keyWord);
			}
		} catch (Exception e) {
			// Errors are only printed. Rows read before the failure stay in the list, and the list
			// is empty if nothing was read.
			e.printStackTrace();
		} finally {
			try {
				if(db != null) {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This nested finally closes the cursor and database even if ending the
				// transaction threw.
				FileUtils.closeQuietly(c);
				if(db != null) {
					db.close();
				}
			}
		}
		
		// The result is never null.
		return list;
	}

}
