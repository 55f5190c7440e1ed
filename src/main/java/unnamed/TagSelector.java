package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.tortemex.news2.bean.NewsTagBean;

import java.util.List;

/** The 24-hour news date selector: a list of the day tags; a tap hands the tag's index on. */
public class TagSelector {

    private final Context context;
    private DateSelectListener listener;
    private List<NewsTagBean> tags;
    private AlertDialog dialog;

    public TagSelector(Context context) {
        this.context = context;
    }

    public void setup(DateSelectListener listener, List<NewsTagBean> tags) {
        this.listener = listener;
        this.tags = tags;
    }

    /** Shows the tags as they are now (read days marked), so a later rebuild of the tags shows too. */
    public void show() {
        CharSequence[] labels = new CharSequence[tags.size()];
        for (int i = 0; i < labels.length; i++) {
            NewsTagBean tag = tags.get(i);
            labels[i] = tag.getShowingName() + " " + tag.getWeekName() + (tag.isReaded() ? " \u2713" : "");
        }
        dialog = new AlertDialog.Builder(context).setItems(labels, (d, which) -> listener.onDateSelected(which)).show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
