/*
 * Each cell is filled from one of two sources. A set material list wins: it gives the count, and
 * each cell gets its material's text and an image loaded from its address. Otherwise the titles
 * array gives the count and the icons array gives each cell's icon by index.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.List;

/**
 * Cells of an entry row above a channel list: each shows a title and an icon, given as resource
 * ids, or the text and image of an ad material. notifyItemsChanged rebuilds the row.
 */
public class PlaceholderAdapter extends BaseHeaderAdapter {
    protected final Context context;
    private final int layoutId;
    private int[] titles;
    private int[] icons;
    private List<AdMaterial> materials;

    public PlaceholderAdapter(Context context) {
        // The one-argument constructor uses the local channel header cell layout.
        this(context, R.layout.channel_list_header_item_local_v);
    }

    public PlaceholderAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setTitles(int[] titles) {
        this.titles = titles;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }

    /**
     * The list is kept by reference, so items added to it later show on the next rebuild.
     */
    public void setMaterials(List<AdMaterial> materials) {
        this.materials = materials;
    }

    public void notifyItemsChanged() {
        notifyCallback();
    }

    @Override
    public int getCount() {
        // A set material list decides the count even when empty. For example, 3 titles and an
        // empty material list give 0 cells; only setMaterials(null) brings the titles back.
        if (materials != null) {
            return materials.size();
        }
        return titles == null ? 0 : titles.length;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are. Both views are looked up on each call and may be
        // missing from a given layout, hence the null checks.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.header_text);
        ImageView iconView = convertView.findViewById(R.id.header_button);
        if (materials != null) {
            AdMaterial material = materials.get(pos);
            if (material != null) {
                if (titleView != null) {
                    titleView.setText(material.getText());
                }
                // Without an image address no load starts and the icon keeps its current image.
                // The default ad drawable shows while loading and on failure.
                if (iconView != null && !TextUtils.isEmpty(material.getImageURL())) {
                    ImageLoader.load(new ImageRequest.Builder(context, material.getImageURL())
                            .setPlaceholder(R.drawable.local_channel_ad_default)
                            .setErrorResId(R.drawable.local_channel_ad_default)
                            .setImageView(iconView)
                            .build());
                }
            }
            return convertView;
        }
        if (titleView != null) {
            // Titles are string resource ids, so setText(int) looks up the text.
            titleView.setText(titles[pos]);
        }
        // icons may be missing or shorter than titles, and cells past its end keep their current
        // icon.
        if (iconView != null && icons != null && pos < icons.length) {
            iconView.setImageResource(icons[pos]);
        }
        return convertView;
    }

    /**
     * Nothing needs starting or releasing here, so both methods are empty.
     */
    @Override
    public void start() {
    }

    @Override
    public void release() {
    }
}
