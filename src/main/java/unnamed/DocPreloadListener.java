package unnamed;

import com.tortemex.news2.bean.DocUnit;

/**
 * Listener of an article fetched ahead of its opening. The task has already written the text to
 * the loader's cache, where the article page reads it; a failure is only logged.
 */
public class DocPreloadListener implements BeanLoadListener<DocUnit> {
    private final Object owner;

    public DocPreloadListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, DocUnit> task) {
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, DocUnit> task) {
        LogUtil.e("DocPreloadListener", owner + " could not preload " + task.getUrl());
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, DocUnit> task) {
    }
}
