/*
 * Reads the whole reading-history table through ReadingHistoryDbHelper, built on the application
 * singleton's context. findAll opens the database, queries inside a transaction, maps each row to
 * a ReadingHist with every column read as a string, and closes cursor and database in nested
 * finally blocks. A failure is printed and the rows read up to that point are returned.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ReadingHist;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@WorkerThread
@NBSInstrumented
public class ReadingHistoryDao {

    ReadingHistoryDbHelper helper;

    public ReadingHistoryDao() {
        // IfengNewsApp.getInstance() must already return the application when this DAO is
        // constructed.
        helper = new ReadingHistoryDbHelper(IfengNewsApp.getInstance().getApplicationContext());
    }

    public List<ReadingHist> findAll() {
        List<ReadingHist> readingHists = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = helper.getReadableDatabase();
            database.beginTransaction();
            // All columns, distinct rows, most recent READED_TIME first.
            cursor = NBSSQLiteInstrumentation.query(database, true, "NEWS_READING_HISTORY", null, null, null
                    , null, null, "READED_TIME" + " DESC", null);
            database.setTransactionSuccessful();
            // Columns are looked up by name, so the mapping does not depend on column order in the
            // table.
            while (cursor.moveToNext()) {
                ReadingHist hist = new ReadingHist();
                hist.setLinkedUrl(cursor.getString(cursor.getColumnIndex("LINK_URL")));
                hist.setArticleId(cursor.getString(cursor.getColumnIndex("ARTICLE_ID")));
                hist.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                hist.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
                hist.setReadingTime(cursor.getString(cursor.getColumnIndex("READED_TIME")));
                hist.setDeviceId(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
                hist.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
                hist.setSrc(cursor.getString(cursor.getColumnIndex("PAGE_ATTRIBUTE_SRC")));
                hist.setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
                hist.setThumbnail(cursor.getString(cursor.getColumnIndex("THUMBNAIL")));
                hist.setVideoLength(cursor.getString(cursor.getColumnIndex("VIDEO_LENGTH")));
                hist.setSlideCount(cursor.getString(cursor.getColumnIndex("SLIDE_COUNT")));
                readingHists.add(hist);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The nested try/finally closes the cursor and then the database even when ending the
            // transaction fails.
            try {
                if (database != null) {
                    try {
                        // If beginTransaction was never reached, endTransaction can throw here;
                        // the catch prints it so closing still runs.
                        database.endTransaction();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } finally {
                FileUtils.closeQuietly(cursor);
                if (database != null) {
                    database.close();
                }
            }
        }
        return readingHists;
    }

}
