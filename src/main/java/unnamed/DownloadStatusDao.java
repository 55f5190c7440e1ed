/*
 * Stores and lists download records through DownloadVideoDao, splitting them by completion
 * percent. save skips the lookup when the bean already has a creation time, and otherwise carries
 * the stored time over before writing. The list methods sort newest first.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadStatusDao {

    private final DownloadVideoDao dao = new DownloadVideoDao();

    @WorkerThread
    public DownloadCoreBean findByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return dao.getDownloadCoreBean("download_base_url" + " = ? ", new String[]{url});
    }

    @WorkerThread
    public void save(DownloadCoreBean bean) {
        if (null == bean) {
            return;
        }
        // A bean with a positive creation time is written as is, with no query.
        if (bean.getCreateTime() > 0) {
            dao.insertOrUpdate(bean);
            return;
        }
        final DownloadCoreBean find = findByUrl(bean.getId());
        if (find != null) {
            final long createTime = find.getCreateTime();
            if (createTime > 0)
                bean.setCreateTime(createTime);
        }
        if (bean.getCreateTime() <= 0) {
            bean.setCreateTime(System.currentTimeMillis());
        }
        dao.insertOrUpdate(bean);
    }

    @WorkerThread
    public List<DownloadCoreBean> findUnfinished() {
        // Below 100 counts as unfinished; findFinished takes exactly 100.
        return dao.getDownloadCoreBeans("download_base_completed_percent" + " < ? "
                , new String[]{"100"}, "create_time" + " DESC");
    }

    @WorkerThread
    public List<DownloadCoreBean> findFinished() {
        return dao.getDownloadCoreBeans("download_base_completed_percent" + " = ? "
                , new String[]{"100"}, "create_time" + " DESC");
    }

    @WorkerThread
    public List<DownloadCoreBean> findAllUnfinishedAndFinished() {
        // Unfinished records come before finished ones; if the second query throws, the list keeps
        // the first query's results.
        List<DownloadCoreBean> list = new ArrayList<>();
        try {
            list.addAll(findUnfinished());
            list.addAll(findFinished());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @WorkerThread
    public List<DownloadCoreBean> findAllByProgress() {
        // Creation time orders first; percent only breaks ties between equal creation times.
        return dao.getDownloadCoreBeans(null, null,
                "create_time" + " DESC, " + "download_base_completed_percent" + " DESC");
    }

    @WorkerThread
    public void deleteByUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        dao.deleteDownloadInfo("download_base_url" + " =? ", new String[]{urlString});
    }
}
