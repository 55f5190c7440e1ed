/*
 * Builds and maintains the app's local SQLite schema through SQLiteOpenHelper, which calls
 * onCreate for a new database, onUpgrade when the stored version is below 21 and onDowngrade when
 * it is above 21. A fresh database runs createAllTables, which calls one create method per table
 * and builds each table at its latest shape. An upgrade enters a switch at the stored version and
 * falls through every later step up to the newest one. Those steps reuse the create methods
 * together with addColumnIfMissing, so a step can meet a table that already has its columns. Any
 * exception during an upgrade, and every downgrade, ends in dropAllTables, which discards all
 * tables and their rows and then calls createAllTables again.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Schema helper for one database file; apart from the log tag it holds no state, so each method
 * acts only on the SQLiteDatabase the framework passes in.
 */
@NBSInstrumented
class IfengDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tag used by every AppLogger call in this class.
     */
    private final static String logTag = "avr";

    public IfengDatabaseHelper(Context context) {
        // Sets the database file name and schema version 21, and passes a null factory so cursors
        // are the default kind. Raising the version makes existing installs run onUpgrade, so each
        // new column or table needs both a switch step there and a place in the matching create
        // method for fresh installs.
        super(context, "ifeng_main.db", null, 21);
    }


    /**
     * 第一次使用数据库时调用该方法。主要作用是建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.verbose(logTag, "onCreate");
        // On the fresh-database path every table is built at its current shape at once, so none of
        // the ALTER steps in onUpgrade run here.
        createAllTables(db);
    }

    private void createAllTables(SQLiteDatabase db) {
        // The channel table uses a plain CREATE TABLE with no IF NOT EXISTS, so this call throws
        // if that table already exists. It is reached only from onCreate, or from dropAllTables
        // after that table has been dropped.
        createChannelTable(db);
        createDownloadBaseTable(db);
        createDownloadExtendAppTable(db);
        createDownloadVideoTable(db);
        createCollectionTable(db);
        createSplashAdIdsTable(db);
        createVoteItemsTable(db);
        createApiResultCacheTable(db);
        createHistoryTable(db); // 本地搜索记录表
        createNewsReadingHistoryTable(db); // 阅读历史
        // Delegates table creation to AudioHistoryDao; onUpgrade makes the same call at case 17.
        createOtherTables(db);

        // The video and audio search history tables have the same layout as the plain search
        // history table.
        createVideoSearchHistoryTable(db);
        createAudioSearchHistoryTable(db);
    }


    /**
     * 删除所有表后重建
     */
    private void dropAllTables(SQLiteDatabase db) {
        // Each DROP uses IF EXISTS, so a table that was never created, for example one added only
        // by a later upgrade step, is skipped instead of raising an error.
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_channel");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_theme");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_base");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_extend_app");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS downloadVideo");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_download_extend_video");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_collection");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS ifeng_splash_ad_ids");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS table_vote_items");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS api_result_cache");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS history");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS NEWS_READING_HISTORY");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS audio_history");

        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS video_search_history");
        NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS audio_search_history");

        // Rebuilding happens in the same call, so the caller always ends with a complete but empty
        // schema and every stored row is lost. This method does not catch exceptions, so a failing
        // create step is thrown to the caller.
        createAllTables(db);
    }

    /**
     * 需要版本升级的时候，会自动调用。
     * <p>
     * 各 case 依次贯穿执行，从旧版本逐级升级到最新版本；任一步失败则删表重建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.debug(logTag, "onUpgrade,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        // Copies oldVersion; it is read only by the switch, and newVersion is never read in this
        // method.
        int middleVersion = oldVersion;
        try {
            // No case breaks until case 19, so control enters at the stored version and runs every
            // later step in order. Example: oldVersion 16 runs the steps under 16, 17, 18 and 19
            // and then breaks. oldVersion 5 and 6 both start at the download tables. A stored
            // version of 20, or any value not listed, goes to default and changes nothing.
            switch (middleVersion) {
                case 1:
                    // This is a raw ALTER on the channel table. If the column already exists,
                    // SQLite rejects the statement, the exception reaches the catch below, and the
                    // whole database is rebuilt.
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD boot_visit INTEGER ");

                case 2:
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD ch_img TEXT ");
                case 3:
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD choice_name TEXT ");

                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD need_region INTEGER ");
                case 4:
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD auto_location INTEGER ");

                case 5:
                case 6:
                    // Both create methods use IF NOT EXISTS, so this step does nothing to download
                    // tables that are already there.
                    createDownloadBaseTable(db);
                    createDownloadExtendAppTable(db);

                case 7:
                    // The collection table created here already has every column that later steps
                    // add. For a database that passes through this step, the addColumnIfMissing
                    // calls under cases 10, 12 and 14 find those columns and skip them.
                    createCollectionTable(db);
                    AppLogger.debug(logTag, "createCollectionTable finish");

                case 8:
                    createSplashAdIdsTable(db);

                case 9:
                    createVoteItemsTable(db);
                case 10:
                    // This uses addColumnIfMissing rather than a raw ALTER because a collection
                    // table made at case 7, or by a fresh create, already holds these columns, and
                    // a second ADD would throw.
                    addColumnIfMissing(db, "ifeng_collection", "source", "TEXT");

                    addColumnIfMissing(db, "ifeng_collection", "publish_time", "TEXT");

                    addColumnIfMissing(db, "ifeng_collection", "video_length", "TEXT");

                    addColumnIfMissing(db, "ifeng_collection", "slide_count", "TEXT");
                case 11:
                    // If the cache table and its index already exist, the failing index statement
                    // is caught inside the create method's own try, so it does not abort the
                    // upgrade.
                    createApiResultCacheTable(db);
                case 12:
                    addColumnIfMissing(db, "ifeng_collection", "publish_time_timestamp", "TEXT");
                case 13:
                    createHistoryTable(db);
                    createNewsReadingHistoryTable(db);
                    AppLogger.debug(logTag, "createActiveConfig finish");
                    // These calls alter the extend-app table only when it lacks the columns; a
                    // table created in this same pass at case 5 or 6 already has them.
                    addColumnIfMissing(db, "table_download_extend_app", "package_name", "TEXT");
                    addColumnIfMissing(db, "table_download_extend_app", "install_completed_url", "TEXT");
                case 14:
                    addColumnIfMissing(db, "ifeng_collection", "query_params", "TEXT");
                    addColumnIfMissing(db, "ifeng_collection", "crowd_id", "TEXT");
                    addColumnIfMissing(db, "ifeng_collection", "ext_one", "TEXT");
                    addColumnIfMissing(db, "ifeng_collection", "ext_two", "TEXT");
                    addColumnIfMissing(db, "ifeng_collection", "ext_three", "TEXT");
                    // addColumnIfMissing compares names case-insensitively, as SQLite does, so an
                    // uppercase column such as CROWD_ID is found however it was written.
                    addColumnIfMissing(db, "NEWS_READING_HISTORY", "CROWD_ID", "TEXT");
                    // Unlike the neighbouring calls this is a raw ALTER, so an existing
                    // is_order_play column throws and sends the upgrade to the rebuild in the
                    // catch.
                    NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE ifeng_channel ADD is_order_play TEXT ");
                    addColumnIfMissing(db, "table_vote_items", "uid", "TEXT");
                case 15:
                    addColumnIfMissing(db, "table_download_extend_app", "install_when_foreground", "INTEGER");
                case 16:
                    addColumnIfMissing(db, "NEWS_READING_HISTORY", "QUERY_PARAMS", "TEXT");
                case 17:
                    // Runs the same AudioHistoryDao creation as a fresh install; case 19 below
                    // then adds play-time columns to audio_history.
                    createOtherTables(db);

                    addColumnIfMissing(db, "table_download_extend_app", "go_to_install_page_url", "TEXT");
                    addColumnIfMissing(db, "table_download_extend_app", "hold_installed_state_url", "TEXT");

                    addColumnIfMissing(db, "table_download_base", "download_url", "TEXT");

                    addColumnIfMissing(db, "table_download_base", "create_time", "TEXT");

                    addColumnIfMissing(db, "table_download_extend_app", "create_time", "TEXT");

                    addColumnIfMissing(db, "table_download_extend_app", "download_url", "TEXT");

                    // Back-fills the new download_url column from download_base_url for every row
                    // that already exists in both download tables. It runs only during this step,
                    // so rows inserted later must set download_url themselves.
                    NBSSQLiteInstrumentation.execSQL(db, "UPDATE  table_download_base SET download_url = download_base_url");
                    NBSSQLiteInstrumentation.execSQL(db, "UPDATE table_download_extend_app SET download_url = download_base_url");
                case 18:
                    // The video search history table first appears on the upgrade path at this
                    // step.
                    createVideoSearchHistoryTable(db);
                case 19:
                    // The video download table and the audio search history table are created here
                    // with IF NOT EXISTS, so running this step on a database that already has them
                    // changes nothing.
                    createDownloadVideoTable(db);
                    createAudioSearchHistoryTable(db);

                    // 给audio_history表增加播放时长字段
                    addColumnIfMissing(db, "audio_history", "playTimeStr", "VARCHAR");
                    addColumnIfMissing(db, "audio_history", "playTimeStrs", "VARCHAR");
                    addColumnIfMissing(db, "audio_history", "totalCounts", "VARCHAR");
                    // This break ends the fall-through after the last step.
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // After the stack trace, every table is dropped and rebuilt, so a failed step costs
            // all stored data rather than leaving a partly migrated schema. SQLiteOpenHelper runs
            // onUpgrade inside its own transaction, and because the exception is caught here, that
            // transaction completes with the rebuilt schema.
            e.printStackTrace();
            dropAllTables(db);
        }
    }


    /**
     * 数据库降级，会调用此方法。
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.verbose(logTag, "onDowngrade,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        // SQLiteOpenHelper calls this only when the stored version is above 21, so this branch
        // runs on every downgrade. Overriding it replaces the default behaviour, which throws.
        if (oldVersion != newVersion) {
            // A downgrade keeps no data: every table is dropped and rebuilt at the current schema.
            dropAllTables(db);
        }
    }


    private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return;
                }
            }
        } finally {
            // The cursor is closed on both the early return and the normal exit, before the ALTER
            // runs.
            cursor.close();
        }
        NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " + table + " ADD " + column + " " + type + " ");
    }


    // 创建表
    private void createChannelTable(SQLiteDatabase db) {
        // The channel_id UNIQUE constraint rejects a second row with the same id. The columns from
        // boot_visit onward are the ones the upgrade steps add, so a fresh table lines up with an
        // upgraded one.
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE ifeng_channel(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "channel_id TEXT UNIQUE, channel_name TEXT, channel_api TEXT, channel_type TEXT,"
                + " channel_cache TEXT, channel_from TEXT, is_new INTEGER, position INTEGER, ad_site TEXT,"
                + " flag INTEGER, ch_type TEXT, choice_type TEXT, channel_order INTEGER, is_hot INTEGER,"
                + " is_fixed INTEGER, is_from INTEGER, is_updown_support INTEGER,"
                + " is_focus_algor INTEGER, ad_refresh_site TEXT, " +
                "boot_visit INTEGER, " +
                "ch_img TEXT, " +
                "choice_name TEXT, " +
                "need_region INTEGER, " +
                "auto_location INTEGER ," +
                "is_order_play TEXT " +
                ")");
    }


    private void createDownloadBaseTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this on a database that may already have the table.
        // download_base_url UNIQUE allows one row per URL. download_url and create_time are
        // included here so that no ALTER step is needed on a fresh table.
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_base"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " download_base_url TEXT UNIQUE,"
                + " download_base_file_name TEXT,"
                + " download_base_save_dir TEXT,"
                + "download_BASE_file_total_size INTEGER,"
                + "download_BASE_file_completed_size INTEGER,"
                + "download_BASE_file_type INTEGER,"
                + "download_BASE_when_add_net_type INTEGER,"
                + "download_BASE_is_pause_by_user INTEGER,"

                + "download_base_completed_percent INTEGER,"
                + "download_base_finished_file_path TEXT,"
                + "download_base_last_changed_time INTEGER,"

                + "download_url TEXT,"
                + "create_time INTEGER"

                + ");");
    }

    private void createDownloadExtendAppTable(SQLiteDatabase db) {
        // Repeats the base download columns and adds the app-install fields that cases 13, 15 and
        // 17 otherwise add one by one. download_base_url UNIQUE keeps one row per URL.
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_extend_app"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " download_base_url TEXT UNIQUE,"
                + " download_base_file_name TEXT,"
                + " download_base_save_dir TEXT,"
                + "download_BASE_file_total_size INTEGER,"
                + "download_BASE_file_completed_size INTEGER,"
                + "download_BASE_file_type INTEGER,"
                + "download_BASE_when_add_net_type INTEGER,"
                + "download_BASE_is_pause_by_user INTEGER,"
                + "download_base_completed_percent INTEGER,"
                + "download_base_finished_file_path TEXT,"
                + "download_base_last_changed_time TEXT,"

                + "download_extend_app_showtype TEXT,"
                + "download_extend_app_async_download TEXT,"
                + "download_extend_app_download_complete_url TEXT,"
                + "download_extend_app_need_notification INTEGER,"
                + "download_extend_app_need_auto_install INTEGER,"
                + "package_name TEXT,"
                + "install_when_foreground INTEGER,"
                + "install_completed_url TEXT,"
                + "go_to_install_page_url TEXT,"
                + "hold_installed_state_url TEXT,"
                + "download_url TEXT,"
                + "create_time INTEGER"

                + ");");
    }

    private void createDownloadVideoTable(SQLiteDatabase db) {
        // 建表SQL
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS table_download_extend_video"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " download_base_url TEXT UNIQUE,"
                    + " download_base_file_name TEXT,"
                    + " download_base_save_dir TEXT,"
                    + "download_BASE_file_total_size INTEGER," // 视频文件总大小
                    + "download_BASE_file_completed_size INTEGER,"// 已下载大小
                    + "download_BASE_file_type INTEGER,"
                    + "download_BASE_when_add_net_type INTEGER,"
                    + "download_BASE_is_pause_by_user INTEGER,"
                    + "download_base_completed_percent INTEGER,"
                    + "download_base_finished_file_path TEXT,"
                    + "download_base_last_changed_time TEXT,"
                    + "download_url TEXT,"
                    + "create_time INTEGER," // 缓存时间
                    + "download_extend_video_title TEXT," // 视频标题
                    + "download_extend_video_static_id TEXT," // 视频流标识ID
                    + "download_extend_video_img TEXT," // 视频首帧图
                    + "download_extend_video_duration TEXT," // 视频时长
                    + "download_extend_video_link TEXT," // 视频跳转链接
                    + "download_extend_video_wemedia_name TEXT,"
                    + "download_extend_video_file_size_KB TEXT" // 视频文件大小
                    + ");");
        } else {
            // The video download table holds the base download columns plus video metadata, with
            // download_base_url UNIQUE so that each URL has one row. IF NOT EXISTS lets the case
            // 19 upgrade step call this on any database.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_download_extend_video"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " download_base_url TEXT UNIQUE,"
                    + " download_base_file_name TEXT,"
                    + " download_base_save_dir TEXT,"
                    + "download_BASE_file_total_size INTEGER," // 视频文件总大小
                    + "download_BASE_file_completed_size INTEGER,"// 已下载大小
                    + "download_BASE_file_type INTEGER,"
                    + "download_BASE_when_add_net_type INTEGER,"
                    + "download_BASE_is_pause_by_user INTEGER,"
                    + "download_base_completed_percent INTEGER,"
                    + "download_base_finished_file_path TEXT,"
                    + "download_base_last_changed_time TEXT,"
                    + "download_url TEXT,"
                    + "create_time INTEGER," // 缓存时间
                    + "download_extend_video_title TEXT," // 视频标题
                    + "download_extend_video_static_id TEXT," // 视频流标识ID
                    + "download_extend_video_img TEXT," // 视频首帧图
                    + "download_extend_video_duration TEXT," // 视频时长
                    + "download_extend_video_link TEXT," // 视频跳转链接
                    + "download_extend_video_wemedia_name TEXT,"
                    + "download_extend_video_file_size_KB TEXT" // 视频文件大小
                    + ");");
        }


        // This logs only after the CREATE returns; a failing statement throws before reaching
        // here, so the message appears only on success.
        AppLogger.info(logTag, "createDownloadVideoTable success!");
    }

    // 创建收藏表
    private void createCollectionTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ifeng_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " doc_id TEXT, type VARCHAR(30), thumbnail TEXT,url TEXT,title TEXT,"
                    + "create_time TIMESTAMP default (datetime('now', 'localtime')),guid TEXT,source TEXT,"
                    + "publish_time TEXT," + "publish_time_timestamp TEXT,"
                    + "video_length TEXT," + "slide_count TEXT,"
                    + "query_params TEXT," + "crowd_id TEXT,"
                    + "ext_one TEXT," + "ext_two TEXT,"
                    + "ext_three TEXT"
                    + ");");
        } else {
            // create_time defaults to the device's local time through datetime('now', 'localtime')
            // when an insert omits it. The column list already covers every column the upgrade
            // steps add to this table.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS ifeng_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " doc_id TEXT, type VARCHAR(30), thumbnail TEXT,url TEXT,title TEXT,"
                    + "create_time TIMESTAMP default (datetime('now', 'localtime')),guid TEXT,source TEXT,"
                    + "publish_time TEXT," + "publish_time_timestamp TEXT,"
                    + "video_length TEXT," + "slide_count TEXT,"
                    + "query_params TEXT," + "crowd_id TEXT,"
                    + "ext_one TEXT," + "ext_two TEXT,"
                    + "ext_three TEXT"
                    + ");");
        }

    }

    // 创建开屏广告 id 表
    private void createSplashAdIdsTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS ifeng_splash_ad_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT UNIQUE );");
        } else {
            // ad_id UNIQUE rejects storing the same ad id twice.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS ifeng_splash_ad_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT UNIQUE );");
        }

    }

    private void createVoteItemsTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS table_vote_items"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " vote_id TEXT,"
                    + " questionid_id TEXT,"
                    + " item_id TEXT,"
                    + " question_item_id TEXT UNIQUE,"
                    + " item_title TEXT,"
                    + " uid TEXT "
                    + ");");
        } else {
            // question_item_id UNIQUE keeps one row per question item. uid is part of the fresh
            // table, so the case 14 addColumnIfMissing for it does nothing when this ran earlier
            // in the same pass.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_vote_items"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " vote_id TEXT,"
                    + " questionid_id TEXT,"
                    + " item_id TEXT,"
                    + " question_item_id TEXT UNIQUE,"
                    + " item_title TEXT,"
                    + " uid TEXT "
                    + ");");
        }

    }

    private void createApiResultCacheTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS api_result_cache"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " cache_id TEXT UNIQUE,"
                    + " type TEXT,"
                    + "result TEXT,"
                    + "task_priority INTEGER,"
                    + "offline INTEGER,"
                    + "effective_time_ms INTEGER "
                    + ");");

            try {
                db.execSQL("CREATE UNIQUE INDEX 'api_cache_index'"
                        + " ON api_result_cache"
                        + " ('cache_id')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // cache_id UNIQUE limits the cache to one row per id, so inserting an existing id
            // conflicts with the stored row.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS api_result_cache"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " cache_id TEXT UNIQUE,"
                    + " type TEXT,"
                    + "result TEXT,"
                    + "task_priority INTEGER,"
                    + "offline INTEGER,"
                    + "effective_time_ms INTEGER "
                    + ");");

            try {
                // CREATE UNIQUE INDEX has no IF NOT EXISTS, so it throws when the index already
                // exists, as on a repeat call. The try keeps that exception from reaching
                // onUpgrade's catch and triggering a full rebuild.
                NBSSQLiteInstrumentation.execSQL(db, "CREATE UNIQUE INDEX 'api_cache_index'"
                        + " ON api_result_cache"
                        + " ('cache_id')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 创建搜索历史表
    private void createHistoryTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        } else {
            // key_word is the NOT NULL primary key, so each search term is stored once and
            // inserting it again conflicts with the stored row. wemedia_id has no declared type,
            // so SQLite gives it no type affinity and keeps values as given.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        }

    }

    // 视频搜索历史表
    private void createVideoSearchHistoryTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS video_search_history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        } else {
            // Same layout as the plain history table, stored separately for video searches; each
            // term is unique through key_word.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS video_search_history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        }
    }

    // 音频搜索历史表
    private void createAudioSearchHistoryTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS audio_search_history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        } else {
            // Same layout again, for audio searches; upgraded databases first get this table at
            // case 19.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS audio_search_history" + " ("
                    + "key_word" + " TEXT PRIMARY KEY NOT NULL, "
                    + "wemedia_id" + " , "
                    + "update_date" + " DATE NOT NULL"
                    + ");");
        }

    }

    // 创建阅读历史表
    private void createNewsReadingHistoryTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS NEWS_READING_HISTORY ("
                    + "LINK_URL" + " TEXT, "
                    + "ARTICLE_ID" + " VARCHAR(30) PRIMARY KEY, "
                    + "TITLE" + " TEXT,"
                    + "TYPE" + " VARCHAR(10) NOT NULL,"
                    + "READED_TIME" + " DATE NOT NULL, "
                    + "DEVICE_ID" + " VARCHAR(21),"
                    + "USER_ID" + " VARCHAR(21), "
                    + "PAGE_ATTRIBUTE_SRC" + " VARCHAR(50) ,"
                    + "THUMBNAIL" + " TEXT,"
                    + "SOURCE" + " TEXT,"
                    + "VIDEO_LENGTH" + " VARCHAR(10),"
                    + "SLIDE_COUNT" + " VARCHAR(10),"
                    + "QUERY_PARAMS" + " TEXT,"
                    + "CROWD_ID" + " TEXT" // 人群ID
                    + ");");
        } else {
            // ARTICLE_ID is the primary key, so each article has one row. SQLite does not enforce
            // VARCHAR lengths, so the sizes do not limit stored values. TYPE and READED_TIME are
            // NOT NULL, so every insert must set them.
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS NEWS_READING_HISTORY ("
                    + "LINK_URL" + " TEXT, "
                    + "ARTICLE_ID" + " VARCHAR(30) PRIMARY KEY, "
                    + "TITLE" + " TEXT,"
                    + "TYPE" + " VARCHAR(10) NOT NULL,"
                    + "READED_TIME" + " DATE NOT NULL, "
                    + "DEVICE_ID" + " VARCHAR(21),"
                    + "USER_ID" + " VARCHAR(21), "
                    + "PAGE_ATTRIBUTE_SRC" + " VARCHAR(50) ,"
                    + "THUMBNAIL" + " TEXT,"
                    + "SOURCE" + " TEXT,"
                    + "VIDEO_LENGTH" + " VARCHAR(10),"
                    + "SLIDE_COUNT" + " VARCHAR(10),"
                    + "QUERY_PARAMS" + " TEXT,"
                    + "CROWD_ID" + " TEXT" // 人群ID
                    + ");");
        }

    }

    private void createOtherTables(SQLiteDatabase db) {
        // Creation of these tables is left to AudioHistoryDao; it runs on fresh installs, after
        // dropAllTables, and at case 17 of onUpgrade.
        new AudioHistoryDao().createTable(db);
    }
}
