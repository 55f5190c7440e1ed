package unnamed;

import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewTitleBean;

/** The head of a photo-text live has loaded (shown on the page) or failed (the page offers a retry). */
public class TitleDataListener implements BeanLoadListener<PhotoTextNewTitleBean> {

    private final PhotoTextNewActivity activity;

    public TitleDataListener(PhotoTextNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, PhotoTextNewTitleBean> task) {
        if (!activity.isFinishing()) {
            activity.showTitle(task.getResult());
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, PhotoTextNewTitleBean> task) {
        if (!activity.isFinishing()) {
            activity.showTitle(null);
        }
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, PhotoTextNewTitleBean> task) {
        // A head without content is no head.
        PhotoTextNewTitleBean bean = task.getResult();
        if (bean != null && bean.getContent() == null) {
            task.setResult(null);
        }
    }
}
