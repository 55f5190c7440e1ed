/*
 * Binds the rows of a subscription list from SubscriptionCategoryInfo items held by
 * BaseListAdapter. appendItems adds a loaded page and redraws; bindView fills each row's name,
 * new-article count and drag handle. The handle's visibility is read from the activity's edit
 * state at bind time, so a change of that state shows only once the list is redrawn.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.activity.MySubscriptionActivity;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;

import java.util.List;

/**
 * Rows of "my subscriptions": the column's name, its count of new articles (hidden at 0) and, while
 * the list is edited, the handle to move it.
 */
public class SubscriptionAdapter extends BaseListAdapter<SubscriptionCategoryInfo> {
    private final MySubscriptionActivity activity;

    public SubscriptionAdapter(Context context, MySubscriptionActivity activity) {
        super(context);
        this.activity = activity;
    }

    /** Appends the columns of a loaded page. */
    public void appendItems(List<SubscriptionCategoryInfo> items) {
        // A null page adds nothing, but the list is still redrawn.
        if (items != null) {
            getItems().addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.mysubscription_item;
    }

    @Override
    protected void bindView(int position, View convertView) {
        SubscriptionCategoryInfo info = (SubscriptionCategoryInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.mysub_cate_name)).setText(info.getName());
        TextView update = convertView.findViewById(R.id.mysub_cate_update);
        String num = info.getArtUpdateNum();
        // The count shows only when it is non-empty and not exactly "0": "3" shows, while "0" or
        // "" hides the label.
        boolean hasNew = !TextUtils.isEmpty(num) && !"0".equals(num);
        update.setText(num);
        update.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.drag_handle).setVisibility(
                MySubscriptionActivity.isEditing(activity) ? View.VISIBLE : View.GONE);
    }
}
