/*
 * Feeds a ViewPager with image-only slide pages from a list of ChannelItemBean taken from one of
 * three source types. setData picks the list, and getCount and getItemAt read it. instantiateItem
 * inflates a page, tints its image for the current theme, loads the thumbnail over a default
 * banner placeholder and attaches a click handler. Clicks go to whichever listener is registered
 * when they happen. destroyItem removes the page view, which is also the key object checked by
 * isViewFromObject.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tortemex.news2.bean.module_list.FocusBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ChannelSliderAdapter extends PagerAdapter {
    /**
     * Each branch of setData sets this to 1, equal to MODE_FULL, so any existing item is bound.
     */
    private int mode = 1;
    private List<?> items = null;
    private OnItemClickListener listener;
    private ChannelListUnit listUnit = null;
    private List<ChannelItemBean> channelItems = null;
    private Context context;

    public ChannelSliderAdapter(Context context, Object sliderType) {
        this.context = context;
        setData(sliderType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ChannelItemBean channelItem, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * A ChannelListUnit or FocusBean gives its item list and a ChannelItemBean gives its slider
     * content; any other value, null included, throws RuntimeException. A null list leaves the
     * count at zero.
     */
    public void setData(Object sliderType) {
        if (sliderType instanceof ChannelListUnit) {
            mode = 1;
            listUnit = (ChannelListUnit) sliderType;
            items = channelItems = listUnit.getItem();
        } else if (sliderType instanceof ChannelItemBean) {
            mode = 1;
            items = channelItems = ((ChannelItemBean) sliderType).getSliderContent();
        }else if(sliderType instanceof FocusBean){
            mode = 1;
            items = channelItems = ((FocusBean) sliderType).getItem();
        }else
            throw new RuntimeException("error slide type, please check slide data type.");
    }

    /**
     * Position is taken modulo the list size, for example 5 with 2 items gives index 1; a null or
     * empty list yields null.
     */
    public Object getItemAt(int position) {
        Object ret = null;
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            position = position % size;
            ret = items.get(position);
        }
        return ret;
    }

    @Override
    public int getCount() {
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is inflated with no parent on every call and then added to the container
        // here.
        View convertView = View.inflate(container.getContext(), R.layout.audio_channel_head_item, null);
        container.addView(convertView);

        ImageHolder holder = (ImageHolder) convertView.getTag();
        if (holder == null) {
            holder = new ImageHolder();
            holder.image = (GalleryListRecyclingImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        }
        if (ThemeUtil.isNightMode()) {
            ImageTintUtil.applyTint(holder.image, true);
        } else {
            ImageTintUtil.applyTint(holder.image, false);
        }

        // The cast to ChannelItemBean relies on setData storing only lists of that type.
        Object item = getItemAt(position);
        if (item != null && mode == MODE_FULL) {
            bindItem(convertView, holder, (ChannelItemBean) item, position);
        }

        return convertView;
    }

    /**
     * The click handler passes the page view, its item and the position captured at bind time.
     */
    private void bindItem(View convertView, ImageHolder holder, final ChannelItemBean item, final int position) {
        loadImage(holder.image, item.getThumbnail());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick(v, item, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loadImage(GalleryListRecyclingImageView imageView, String uri) {
        // The placeholder is set before the URL so the default banner shows while the image loads.
        imageView.setPlaceholderResId(R.drawable.audio_banner_default);
        imageView.setImageUrl(uri);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts back to the View that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    static class ImageHolder {
        public GalleryListRecyclingImageView image;

        private ImageHolder() {
        }
    }

    private static final int MODE_FULL = 1;
}
