/*
 * Shares one writable database among callers by reference count. init must run before getInstance,
 * which otherwise throws; acquireDatabase opens the database on the first acquire, and
 * releaseDatabase closes it when the last holder releases. Static methods lock on the class and
 * instance methods on the singleton, so the count and the shared handle change under one lock
 * each.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private int refCount;
    private SQLiteDatabase database;

    /**
     * Only the first call creates the singleton and helper; later calls, with any context, are
     * ignored.
     */
    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new DatabaseManager();
            helper = new IfengDatabaseHelper(context);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (null == instance) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase acquireDatabase() {
        refCount++;
        if (refCount == 1) {
            database = helper.getWritableDatabase();
        }
        // Reopen if the shared database was closed elsewhere
        if (database != null && !database.isOpen()) {
            // The count restarts at 1, dropping earlier holders: a count of 3 on a closed database
            // becomes 1.
            refCount = 1;
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void releaseDatabase() {
        refCount--;
        if (refCount == 0 && database != null) {
            database.close();
        }
        // Extra releases are clamped: releasing at 0 gives -1, which resets to 0 without a second
        // close.
        if (refCount < 0) {
            refCount = 0;
        }
    }

}
