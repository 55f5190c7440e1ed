/*
 * Looks up and stores download records through DownloadExtendAppDao, building a parameterized
 * WHERE clause for each query so values are passed as bound arguments. Lookups and deletes return
 * early on an empty key without touching the database. save calls findByUrl first to carry over
 * the stored creation time, so every save queries before it writes.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.util.List;

public class DownloadBaseDao {

    private final DownloadExtendAppDao dao = new DownloadExtendAppDao();

    @WorkerThread
    public DownloadCoreBean findByUrl(String url) {
        // Returns null for an empty url, otherwise whatever queryBean yields for the matching row.
        DownloadCoreBean bean = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        bean = dao.queryBean("download_base_url" + " = ? ", new String[]{url});
        return bean;
    }

    @WorkerThread
    public DownloadCoreBean findByFinishedFilePath(String filePath) {
        DownloadCoreBean bean = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        bean = dao.queryBean("download_base_finished_file_path" + " = ? ", new String[]{filePath});
        return bean;
    }

    @WorkerThread
    public DownloadCoreBean findByPackageName(String packageName) {
        DownloadCoreBean bean = null;
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        bean = dao.queryBean("package_name" + " = ? ", new String[]{packageName});
        return bean;
    }

    @WorkerThread
    public void save(DownloadCoreBean bean) {
        if (null == bean) {
            return;
        }
        // The bean's id is used as its download url; a stored positive creation time replaces the
        // bean's own, so a replaced row keeps its place in the create_time sorts.
        final DownloadCoreBean find = findByUrl(bean.getId());
        if (find != null) {
            final long createTime = find.getCreateTime();
            if (createTime > 0)
                bean.setCreateTime(createTime);
        }
        // A record with no stored time and none of its own gets the current time in milliseconds.
        if (bean.getCreateTime() <= 0) {
            bean.setCreateTime(System.currentTimeMillis());
        }
        dao.insertOrReplace(bean);
    }

    @WorkerThread
    public List<DownloadCoreBean> findInstallableInForeground() {
        // Both values are bound as the strings "1" and "100": only records flagged for foreground
        // install that reached 100 percent.
        return dao.queryList("install_when_foreground" + " = ? and "
                        + "download_base_completed_percent" + " = ? ",
                new String[]{"1", "100"}, null);
    }

    @WorkerThread
    public List<DownloadCoreBean> findAllAscending() {
        // Null selection and arguments select every row, oldest first.
        return dao.queryList(null, null, "create_time" + " asc");
    }

    @WorkerThread
    public List<DownloadCoreBean> findAllDescending() {
        return dao.queryList(null, null, "create_time" + " desc");
    }

    @WorkerThread
    public void deleteByUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        dao.delete("download_base_url" + " =? ", new String[]{urlString});
    }
}
