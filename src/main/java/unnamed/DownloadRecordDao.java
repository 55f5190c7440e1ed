/*
 * Stores and queries download records through DownloadBaseDao2, adding filters by file type, a
 * pause-flag update and age-based deletion. Integer arguments are turned into strings before they
 * are bound. save reads the existing record by url first, the same way the other download DAOs do.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.util.List;

public class DownloadRecordDao {

    private DownloadBaseDao2 dao = new DownloadBaseDao2();

    @WorkerThread
    public List<DownloadCoreBean> findAllAscending() {
        return dao.queryList(null, null, "create_time" + " asc");
    }

    @WorkerThread
    public List<DownloadCoreBean> findByFileType(int fileType) {
        // fileType + "" turns 2 into "2"; matches are ordered oldest first.
        return dao.queryList("download_BASE_file_type" + " =? ", new String[]{fileType + ""},
                "create_time" + " asc");
    }

    @WorkerThread
    public void save(DownloadCoreBean bean) {
        if (null == bean) {
            return;
        }
        // An existing record's positive creation time wins over the bean's, so replacing a row
        // does not move it in create_time order.
        final DownloadCoreBean find = findByUrl(bean.getId());
        if (find != null) {
            final long createTime = find.getCreateTime();
            if (createTime > 0)
                bean.setCreateTime(createTime);
        }
        if (bean.getCreateTime() <= 0) {
            bean.setCreateTime(System.currentTimeMillis());
        }
        dao.insertOrReplace(bean);
    }

    @WorkerThread
    public DownloadCoreBean findByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return dao.queryBean("download_base_url" + " = ? ", new String[]{url});
    }


    @WorkerThread
    public void setPausedByUser(String url, boolean isPausedByUser) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ContentValues values = new ContentValues();
        // The flag is stored as 1 or 0, and only this column changes on rows whose url matches.
        values.put("download_BASE_is_pause_by_user", isPausedByUser ? 1 : 0);
        dao.update("download_base_url" + " = ? ", new String[]{url}, values);
    }


    @WorkerThread
    public void deleteByUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        dao.delete("download_base_url" + " =? ", new String[]{urlString});
    }


    @WorkerThread
    public void deleteByFileType(int fileType) {
        // There is no guard here: any int, including 0, is bound and matched.
        dao.delete("download_BASE_file_type" + " =? ", new String[]{String.valueOf(fileType)});
    }

    @WorkerThread
    public void deleteExpiredByFileType(long expiredMilliseconds, int fileType) {
        // The cutoff is now minus the age: with now at 10000000 and an age of 3000000, rows of the
        // given file type last changed before 7000000 are deleted.
        long expiredTime = System.currentTimeMillis() - expiredMilliseconds;
        dao.delete("download_base_last_changed_time" + " <? and "
                + "download_BASE_file_type" + " =? ", new String[]{expiredTime + "", fileType + ""});
    }


}
