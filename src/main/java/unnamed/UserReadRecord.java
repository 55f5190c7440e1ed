/*
 * Keeps an in-memory list of up to 20 recently read items and serializes them into the "lastDoc"
 * request parameter. addRecord applies channel rules before appending: a "replace" status first
 * removes entries for the same channel and document, and video items are skipped when their time
 * is "0" or not newer than the stored one. appendBounded drops the oldest entry to make room.
 * params joins the entries with "|", and lastdoc wraps that string in a single-entry map. One
 * shared instance is created lazily through double-checked locking.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 记录用户已读数据，供请求时作为lastDoc参数上传
 */
public class UserReadRecord {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UserReadRecord instance;
    private LinkedList<String> records;

    public static UserReadRecord getInstance() {
        if (instance == null) {
            synchronized (UserReadRecord.class) {
                if (instance == null) {
                    instance = new UserReadRecord();
                }
            }
        }
        return instance;
    }

    private UserReadRecord() {
        if (IfengNewsApp.getInstance() == null) {
            AppLogger.verbose(UserReadRecord.class.getSimpleName(),
                    "how could you save user readed record while app is not running.");
            return;
        }
        // The list is created only when the application instance exists. Otherwise records stays
        // null.
        records = new LinkedList<>();
    }

    /**
     * @param dataType  视频且时间是0不上传
     * @return true:表示成功   false:表示失败
     */
    public boolean addRecord(String kindred, String channelId, String dataType, String updatetime, String refresh, String docId) {
        // Defaults to the "append" status with no concern id, so nothing is removed first.
        return addRecord(kindred, channelId, dataType, updatetime, refresh, docId, "append", "");
    }

    public boolean addRecord(String kindred, String channelId, String dataType, String updatetime, String refresh, String docId, String status, String concernId) {
        if (TextUtils.isEmpty(channelId)) {
            AppLogger.verbose(UserReadRecord.class.getSimpleName(), "this channel need not record.");
            return false;
        }
        // With "replace", entries whose text contains both the channel id and the docId are
        // removed before the new entry is added.
        if ("replace".equals(status)) {
            removeMatching(records, channelId, docId);
        }

        // Video entries with time "0" are never stored. Other video entries are stored only when
        // removeIfOlder allows it.
        if (!TextUtils.isEmpty(dataType) && "video".equals(dataType)) {
            if (!TextUtils.isEmpty(updatetime) && "0".equals(updatetime)) {
                return false;//视频且时间是0不上传
            }
            if (!(removeIfOlder(records, channelId, updatetime))) {
                return false;
            }
        }
        String item = StringUtil.createUserReadRecordBy(kindred, channelId, updatetime, refresh, docId, concernId);
        // The cap of 20 keeps the lastDoc parameter to at most 20 entries.
        appendBounded(records, item, 20);

        return true;
    }

    /**
     * 保证列表固定数量，超出抛弃最旧
     * insert list by maxSize,more pop old.
     */
    private void appendBounded(LinkedList<String> list, String item, int maxSize) {
        // Removing the head before adding keeps the size at most maxSize. For example, a full list
        // of 20 loses its oldest entry and is back at 20 after the add.
        if (list.size() >= maxSize) {
            list.remove(0);
        }
        list.add(item);
    }

    /**
     * 移除同时包含栏目id和docId的记录
     */
    private void removeMatching(LinkedList<String> records, String columnId, String docId) {
        if (records == null || records.size() == 0 || TextUtils.isEmpty(columnId)) {
            return;
        }

        for (Iterator iterator = records.iterator(); iterator.hasNext(); ) {
            String item = (String) iterator.next();
            // Matching is by substring. A channel id such as "12" also matches an entry that
            // contains "123".
            if (!TextUtils.isEmpty(item) && item.contains(columnId)) {
                if (item.contains(docId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 视频 逐次替换，但是始终只记录较新的旧记录
     * 不符合当前新记录时间大于就的时间,则跳过此次记录,返回false
     * to keep timestamp-aware
     */
    private boolean removeIfOlder(LinkedList<String> list, String channelId, String updatetime) {
        // Only the first entry containing channelId is compared. If the new time is greater, that
        // entry is removed and true is returned; otherwise false. For example, stored 100 and new
        // 150 gives true, while new 100 gives false. If no entry matches, the result is true.
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String s = it.next();
            if (!TextUtils.isEmpty(s) && s.contains(channelId)) {
                String[] splits = s.split(",");
                if (splits == null) {
                    continue;
                }
                try {
                    // The stored time is read from the third comma-separated field. A missing
                    // field or a parse failure ends up in the catch block and rejects the record.
                    if (IntParser.parseInt(updatetime) > IntParser.parseInt(splits[2])) {
                        it.remove();
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * prepare params for update channel.
     */
    public String params() {
        String result = "";
        ArrayList<String> lastDocs = new ArrayList<>();
        // Copying into a new list lets build read a snapshot rather than the live list.
        lastDocs.addAll(records);
        result = build(lastDocs);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * 用"|"拼接记录，没有记录时返回",,,"
     */
    private String build(@NonNull ArrayList<String> arrayList) {
        // An empty list gives ",,," and not "", so params and lastdoc still return a value when
        // nothing has been read.
        if (arrayList.isEmpty()) {
            return ",,,";
        }
        int len = arrayList.size();
        final StringBuilder sb = new StringBuilder();
        // Every entry except the last is followed by "|". For example, ["a","b","c"] becomes
        // "a|b|c".
        for (int i = 0; i < len - 1; i++) {
            String item = arrayList.get(i);
            sb.append(item);
            sb.append("|");
        }
        sb.append(arrayList.get(len - 1));
        String params = sb.toString();
        AppLogger.verbose("UserReadedSinglton", "build params = " + params);
        return params;
    }

    /**
     * The channel only serves as a null check. Its contents do not change the result.
     */
    public HashMap<String, String> lastdoc(Channel readedChannel) {
        if (readedChannel == null) {
            return null;
        }
        String lastdoc = params();
        if (!TextUtils.isEmpty(lastdoc)) {
            HashMap<String, String> temp = new HashMap<String, String>();
            temp.put("lastDoc", lastdoc);
            return temp;
        }
        return null;
    }

    /**
     * Returns null only when the joined string is empty, for example when the single stored entry
     * is itself "".
     */
    public HashMap<String, String> lastdoc() {
        String lastdoc = params();
        HashMap<String, String> temp = null;
        if (!TextUtils.isEmpty(lastdoc)) {
            temp = new HashMap<String, String>();
            temp.put("lastDoc", lastdoc);
        }
        return temp;
    }
}
