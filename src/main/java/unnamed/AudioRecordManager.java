package unnamed;

import com.tortemex.news2.bean.AudioRecordItem;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio play records that the FM history page lists, newest first: the plays the audio service
 * keeps in its history (AudioHistoryManager).
 */
public class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** A new list, so the page may change it without changing the stored records. */
    public synchronized List<AudioRecordItem> getRecords() {
        List<AudioRecordItem> records = new ArrayList<>();
        List<AudioPlayInfoBean> played = AudioHistoryManager.Companion.getInstance().getRecentHistory();
        if (played != null) {
            for (AudioPlayInfoBean item : played) {
                records.add(new AudioRecordItem(item.getAudioId(), item.getAudioTitle()));
            }
        }
        return records;
    }

    public synchronized void clear() {
        new AudioHistoryDao().clear();
    }
}
