package unnamed;

import com.tortemex.news2.bean.AudioRecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio play records that the FM history page lists, newest first, kept for the process.
 */
public class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private final List<AudioRecordItem> records = new ArrayList<>();

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** A copy, so the page may change its list without changing the stored records. */
    public synchronized List<AudioRecordItem> getRecords() {
        return new ArrayList<>(records);
    }

    public synchronized void clear() {
        records.clear();
    }
}
