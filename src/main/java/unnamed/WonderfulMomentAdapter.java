/*
 * Fills list rows from WonderfulMomentItemBean items kept by BaseListAdapter. getLayoutId gives
 * item_wonderful_moment for every position, and bindView fills that row's picture, title and
 * comment count. PageListView hands each newly loaded page to addData, which appends it to the
 * items already held and redraws the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltavia.view.PageListView;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.WonderfulMomentItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

/**
 * The rows of the wonderful-moment list: a picture, its title and its comment count. Each page the
 * list's pager loads is appended to the items the screen handed in.
 */
public class WonderfulMomentAdapter extends BaseListAdapter<WonderfulMomentItemBean> implements PageListView.DataListener {

    public WonderfulMomentAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(Object data) {
        // Only a List is taken; any other object is ignored with no redraw. Entries of other types
        // inside the list are skipped, so a page of [bean, null, bean] adds two rows.
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                if (item instanceof WonderfulMomentItemBean) {
                    getItems().add((WonderfulMomentItemBean) item);
                }
            }
            // Redraws once per page, even when no entry in it was a bean.
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_wonderful_moment;
    }

    @Override
    protected void bindView(int position, View convertView) {
        WonderfulMomentItemBean item = (WonderfulMomentItemBean) getItem(position);
        ((GalleryListRecyclingImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(item.getThumbnail());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.comment_num)).setText(item.getCommentsall());
    }
}
