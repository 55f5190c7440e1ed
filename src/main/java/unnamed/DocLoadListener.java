package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.DocUnit;

/** The article page's document load: a valid document goes on to its status check, else the page shows the failure. */
public class DocLoadListener implements NetDataListener<DocUnit> {
    private final DetailCopyActivity activity;

    public DocLoadListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, DocUnit> task) {
        DocUnit unit = task.getResult();
        if (unit == null || !DetailCopyActivity.isValidDoc(activity, unit)) {
            DetailCopyActivity.showLoadFailed(activity);
            return;
        }
        DetailCopyActivity.bindStatus(activity, unit);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, DocUnit> task) {
        DetailCopyActivity.showLoadFailed(activity);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, DocUnit> task) {
    }
}
