package unnamed;

import android.view.View;
import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.bean.DocUnit;

/** The article's subscribe (source) panel: searches the source's name, as the page's source row does. */
public class SubscribePanelClickListener implements View.OnClickListener {
    private final DetailCopyActivity activity;

    public SubscribePanelClickListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DocUnit unit = DetailCopyActivity.getDocUnit(activity);
        if (unit != null && unit.getBody() != null && unit.getBody().getSubscribe() != null) {
            activity.onKeywordClick(unit.getBody().getSubscribe().getCatename());
        }
    }
}
