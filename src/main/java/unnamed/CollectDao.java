/*
 * Reads and clears rows of the "collect" table through a helper opened on the application context.
 * Each call opens its own database, wraps the work in a transaction and closes the database in a
 * finally block, so no connection stays open between calls. Failures are printed rather than
 * thrown: the read returns whatever rows it gathered before the failure, and the clear returns
 * false.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.FlutterItemBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@WorkerThread
@NBSInstrumented
public class CollectDao {

    private Context context;
    private SQLiteOpenHelper dbHelper;

    public CollectDao(@NonNull Context context) {
        // Keeping the application context means the DAO and its helper never hold on to a
        // shorter-lived context passed in by the caller.
        this.context = context.getApplicationContext();
        dbHelper = new CollectDbHelper(this.context);
    }

    /**
     * Returns collects of one type, newest first; a null or empty type leaves selection and
     * arguments null, so every row comes back.
     */
    public List<FlutterItemBean> getCollectsByType(String type) {
        List<FlutterItemBean> itemBeans = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            String selection = null;
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(type)) {
                selection = "type" + " = ? ";
                selectionArgs = new String[]{type};
            }
            // Order by
            String orderBy = "create_time" + " DESC";
            // The distinct flag is true, so rows identical in all six selected columns come back
            // once.
            cursor = NBSSQLiteInstrumentation.query(database, true, "collect", new String[]{"doc_id", "type", "url"
                    , "title", "thumbnail", "create_time"}, selection, selectionArgs, null, null, orderBy, null);
            // The transaction is marked successful as soon as the query returns; the rows are read
            // afterwards and the transaction is only ended in the finally block.
            database.setTransactionSuccessful();
            itemBeans = new ArrayList<>();
            while (cursor.moveToNext()) {
                String docId = cursor.getString(cursor.getColumnIndex("doc_id"));
                String readType = cursor.getString(cursor.getColumnIndex("type"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
                // create_time is stored as text, parsed to milliseconds and then cut to whole
                // seconds in an int, e.g. 1500000000123 ms becomes 1500000000.
                long createTime = DateUtil.parseToMillis(cursor.getString(cursor.getColumnIndex("create_time")));
                itemBeans.add(new FlutterItemBean(docId, readType, url, title, thumbnail, (int) (createTime / 1000L)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                // The inTransaction check ends the transaction only when beginTransaction was
                // reached; if opening the database threw, database is still null and nothing is
                // closed.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return itemBeans;
    }

    /**
     * Deletes every row. The finally block ends the transaction and closes the database before the
     * true is handed back, so true means the delete was committed.
     */
    public boolean clearCollects() {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            database.delete("collect", null, null);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return false;
    }

}
