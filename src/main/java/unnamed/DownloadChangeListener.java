package unnamed;

import com.tortemex.news2.download.DownloadInfo;

/**
 * Told each time a queued download changes (progress, finish), with the download's record.
 */
public interface DownloadChangeListener {
    void onChange(DownloadInfo info);
}
