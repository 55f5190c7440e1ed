/*
 * Binds rows whose items may be either ConvertBean or ListItem objects, reading the title and
 * thumbnail from whichever type the item is. A row without a thumbnail hides its image view;
 * otherwise Glide loads the picture into it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrebex.news.R;
import com.tortemex.news2.bean.ConvertBean;
import com.tortemex.news2.bean.ListItem;

/**
 * Rows of a subscription column's list: each item's title and picture. Article and video pages
 * hold ConvertBean items, topic lists ListItem rows.
 */
public class SubscriptionItemAdapter extends BaseListAdapter<Object> {
    /** owner is the screen that shows the rows. */
    public SubscriptionItemAdapter(Context context, Object owner) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.subscription_item;
    }

    @Override
    protected void bindView(int position, View convertView) {
        Object item = getItem(position);
        String title = null;
        String thumbnail = null;
        // Any other item type leaves both values null, so the row shows no text and no image.
        if (item instanceof ConvertBean) {
            title = ((ConvertBean) item).getTitle();
            thumbnail = ((ConvertBean) item).getThumbnail();
        } else if (item instanceof ListItem) {
            title = ((ListItem) item).getTitle();
            thumbnail = ((ListItem) item).getThumbnail();
        }
        ((TextView) convertView.findViewById(R.id.item_title)).setText(title);
        ImageView thumb = convertView.findViewById(R.id.item_thumb);
        // Visibility is set in both branches because rows are recycled. Without this, an image
        // hidden for one item would stay hidden for the next item bound to that view.
        if (TextUtils.isEmpty(thumbnail)) {
            thumb.setVisibility(View.GONE);
        } else {
            thumb.setVisibility(View.VISIBLE);
            // Glide loads asynchronously and ties the request to the view, so a later load into
            // the same recycled view replaces this one.
            Glide.with(context).load(thumbnail).into(thumb);
        }
    }
}
