/*
 * Keeps the page and the document loaded earlier from its constructor, so either status callback
 * can hand that same document to bindDocument; the status result itself is never read.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.DocStatus;
import com.tortemex.news2.bean.DocUnit;

/** The article's status check: the page shows the document whatever the status answer. */
public class DocStatusListener implements BeanLoadListener<DocStatus> {
    private final DetailCopyActivity activity;
    /**
     * The document loaded before the status request, shown once the request ends.
     */
    private final DocUnit unit;

    public DocStatusListener(DetailCopyActivity activity, DocUnit unit) {
        this.activity = activity;
        this.unit = unit;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, DocStatus> task) {
        DetailCopyActivity.bindDocument(activity, unit);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, DocStatus> task) {
        DetailCopyActivity.bindDocument(activity, unit);
    }

    /**
     * Nothing is left to do here, since both outcomes are already handled above.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, DocStatus> task) {
    }
}
