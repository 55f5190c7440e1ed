/*
 * A thin wrapper over a DownloadStatusDao: null beans are ignored on save, and getBean looks a
 * bean up by id through findByUrl.
 */
package unnamed;

import com.tortemex.news2.bean.download.DownloadCoreBean;

/**
 * 存储下载任务数据
 */
public class DownloadTaskStore {

    private DownloadStatusDao cache;

    public DownloadTaskStore() {
        cache = new DownloadStatusDao();
    }

    /**
     * 保存下载对象
     */
    public void saveBean(DownloadCoreBean bean) {
        if (bean == null) {
            return;
        }

        cache.save(bean);
    }

    /**
     * 获取下载对象
     */
    public DownloadCoreBean getBean(String id) {
        return cache.findByUrl(id);
    }
}
