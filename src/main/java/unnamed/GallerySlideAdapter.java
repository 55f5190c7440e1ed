/*
 * Supplies the two hooks BaseListAdapter declares for the gallery rows. getLayoutId gives the same
 * layout for every position, and bindView fills that row from the SlideItem at the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.SlideItem;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/** The rows of the gallery channel: each slide's picture, its title and its comment count. */
public class GallerySlideAdapter extends BaseListAdapter<SlideItem> {

    public GallerySlideAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_gallery_slide;
    }

    @Override
    protected void bindView(int position, View convertView) {
        // The item is cast and used without a check, so every entry must be a non-null SlideItem.
        // All three views are set on each bind, so a recycled row keeps nothing from its previous
        // item.
        SlideItem item = (SlideItem) getItem(position);
        ((GalleryListRecyclingImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(item.getImage());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.comment_num)).setText(item.getCommentsall());
    }
}
