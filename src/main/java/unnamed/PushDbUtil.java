package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The push records (push_record.db): which notification id each title was shown under, which
 * pushed articles were opened, and which openings still wait for their access statistic.
 */
public class PushDbUtil {

    private static final String TABLE = "push_record";

    private final PushRecordDbHelper helper;

    public PushDbUtil(Context context) {
        helper = new PushRecordDbHelper(context.getApplicationContext());
    }

    /** Title of each shown push to the notification id it was shown under. */
    public HashMap<String, String> getNotificationIdMap() {
        HashMap<String, String> map = new HashMap<>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query(TABLE, new String[]{"title", "notifi_id"}, "notifi_id IS NOT NULL", null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String title = cursor.getString(0);
                    if (!TextUtils.isEmpty(title)) {
                        map.put(title, String.valueOf(cursor.getInt(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            AppLogger.info("PushDbUtil", "read notification ids: " + e.getMessage());
        }
        return map;
    }

    /** Records a received push under its title, with the notification id it is shown under. */
    public void save(PushMessage message, String pushType) {
        if (TextUtils.isEmpty(message.getTitle())) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("title", message.getTitle());
            values.put("id", message.getId());
            values.put("aid", message.getAid());
            values.put("type", message.getType());
            values.put("message", message.getMessage());
            values.put("sound", message.getSound());
            values.put("img", message.getImg());
            values.put("push_message_type", message.getMessageType());
            values.put("msgResouce", message.getResource());
            values.put("show_Notification_Flag", message.getShowFlag());
            values.put("notifi_id", message.getNotifyId());
            values.put("time", System.currentTimeMillis());
            values.put("pushtype", pushType);
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AppLogger.info("PushDbUtil", "save push: " + e.getMessage());
        }
    }

    /** The push of this document id was opened. */
    public void markRead(String id) {
        update("id = ?", id);
    }

    /** The push of this url was opened. */
    public void markAsRead(String url) {
        update("aid = ?", url);
    }

    /** A pushed web page was opened at this url. */
    public void saveUrl(String url) {
        markAsRead(url);
    }

    private void update(String where, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("isClick", 1);
            helper.getWritableDatabase().update(TABLE, values, where, new String[]{value});
        } catch (Exception e) {
            AppLogger.info("PushDbUtil", "mark read: " + e.getMessage());
        }
    }

    /** Sends the access statistic of each opened push not yet reported, then marks it reported. */
    public void sendPending() {
        List<String> ids = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query(TABLE, new String[]{"id"}, "isClick = ? AND (runAccessStatistic IS NULL OR runAccessStatistic = ?)",
                    new String[]{"1", "0"}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String id : ids) {
                ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.pushaccess).addId(id).start();
                ContentValues values = new ContentValues();
                values.put("runAccessStatistic", 1);
                db.update(TABLE, values, "id = ?", new String[]{id});
            }
        } catch (Exception e) {
            AppLogger.info("PushDbUtil", "send pending: " + e.getMessage());
        }
    }
}
