/*
 * Builds a title header row that shows an icon and a title from a HeaderBean. createView returns
 * null when canAttach fails or no bean was given. Otherwise it inflates the layout, picks the day
 * or night icon URL by theme, and hides the image or the text when its value is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class PhtvTitleHeader extends HeaderItem {

    /**
     * Only the icon, night icon and title are read from it.
     */
    private HeaderBean header;

    public PhtvTitleHeader(LinearLayout container, Object data, int position, Channel channel, HeaderBean bean) {
        super(container, data, position, channel);
        this.header = bean;
    }

    @Override
    public View createView() {
        if (!canAttach() || header == null)
            return null;
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_ifengtv_phtvsole_title_header, container, false);
        GalleryListRecyclingImageView imageView = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_icon);
        TextView textView = (TextView) itemView.findViewById(R.id.txt_title);
        bindImage(imageView, header.getIcon(), header.getNightIcon());
        bindText(textView, header.getTitle());
        return itemView;
    }

    private void bindImage(GalleryListRecyclingImageView imageView, String dayUrl, String nightUrl) {
        if (imageView == null)
            return;
        // Night mode uses nightUrl and day mode uses dayUrl. There is no fallback between them: an empty
        // URL for the current mode hides the image.
        String url = ThemeUtil.isNightMode() ? nightUrl : dayUrl;
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(url);
        }
    }

    private void bindText(TextView tv, String string) {
        if (tv == null)
            return;
        // Null or empty titles hide the view as GONE, so it takes no space. Non-empty ones make it
        // visible again.
        if (TextUtils.isEmpty(string)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(string);
        }
    }
}
