/*
 * Feeds a ViewPager with slide pages built from a list of ChannelItemBean taken from one of three
 * source types. setData picks the list, and getCount and getItemAt read it. instantiateItem
 * inflates a page, tints its image for the current theme, sets the title, then binds the
 * thumbnail, an ad badge and a click handler. Each click goes to whatever listener is registered
 * when the click happens, so the listener can be set after pages exist. destroyItem removes the
 * page view, and isViewFromObject works because the page view itself is returned as the key
 * object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tortemex.news2.bean.module_list.FocusBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class AdSliderAdapter extends PagerAdapter {
    /**
     * Every branch of setData sets this to 1, which equals MODE_FULL, so a page is fully bound
     * whenever an item exists for its position.
     */
    private int mode = 1;
    /**
     * After setData this and channelItems refer to the same list; items serves counting and
     * lookup, and channelItems serves titles.
     */
    private List<?> items = null;
    private AdItemClickListener listener;
    private ChannelListUnit listUnit = null;
    private List<ChannelItemBean> channelItems = null;
    private Context context;

    /**
     * Calls setData at once, so an unsupported source type makes the constructor itself throw.
     */
    public AdSliderAdapter(Context context, Object sliderType) {
        this.context = context;
        setData(sliderType);
    }

    public interface AdItemClickListener {
        void onItemClick(View view, ChannelItemBean channelItem, int position);
    }
    public void setOnItemClickListener(AdItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * A ChannelListUnit gives its item list, a ChannelItemBean its slider content, and a FocusBean
     * its item list; any other value, null included, throws RuntimeException. notifyDataSetChanged
     * is not called here. A null list leaves the count at zero.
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
     * Wraps the position by the list size, so with 3 items position 4 maps to index 1. Returns
     * null for a null or empty list.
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

    /**
     * Does not wrap the position as getItemAt does; an out-of-range index or a null list raises an
     * exception that is printed, and the title becomes "".
     */
    private String getTitleAt(int pos) {
        String title = null;
        try {
            if (mode == 1) {
                title = channelItems.get(pos).getTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (title == null) {
            title = "";
        }

        return title;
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
        // Each call inflates a new page with no parent and then adds it to the container itself.
        View convertView = View.inflate(container.getContext(), R.layout.channel_head_item, null);
        container.addView(convertView);

        AdViewHolder holder = (AdViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AdViewHolder();
            holder.image = (GalleryListRecyclingImageView) convertView.findViewById(R.id.thumbnail);
            holder.headTag = (ImageView) convertView.findViewById(R.id.head_tag);
            // Stretches the tag image over the whole page area.
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.headTag.setLayoutParams(tagParams);
            holder.titleView = (TextView) convertView.findViewById(R.id.head_title);
            holder.adIconView = (TextView) convertView.findViewById(R.id.head_ad_icon);
            holder.adIconWrapper = (LinearLayout) convertView.findViewById(R.id.ad_icon_wrapper);
            convertView.setTag(holder);
        }
        // The tint is set on both branches, so every page matches the theme in force when it is
        // created.
        if (ThemeUtil.isNightMode()) {
            ImageTintUtil.applyTint(holder.image, true);
        } else {
            ImageTintUtil.applyTint(holder.image, false);
        }

        bindTitle(holder, position);

        // The cast to ChannelItemBean relies on setData only storing lists of that type.
        Object item = getItemAt(position);
        if (item != null && mode == MODE_FULL) {
            bindItem(convertView, holder, (ChannelItemBean) item, position);
        }

        return convertView;
    }

    private void bindItem(View convertView, AdViewHolder holder, final ChannelItemBean item, final int position) {
        // Hides the head tag and the badge first, then shows the badge only for ads. Badge text
        // starts as the promotion string; an ADVERT-type item with a style uses the style
        // attribute; an icon with showIcon "1" and non-empty text uses that text; showIcon "0"
        // hides the badge; any other value keeps it. Example: an ADVERT item with a style and
        // showIcon "1" but empty icon text shows the style attribute.
        holder.headTag.setVisibility(View.GONE);
        loadImage(holder.image, item.getThumbnail());
        holder.adIconWrapper.setVisibility(View.GONE);
        if (item.isAd() || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
            AdIcon icon = item.getIcon();
            String text = context.getString(R.string.txt_promotion);
            boolean show = true;
            if (item.getStyle() != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType())) {
                text = item.getStyle().getAttribute();
            }
            if (icon != null) {
                if("1".equals(icon.getShowIcon())){
                    if(!TextUtils.isEmpty(icon.getText())){
                        text = icon.getText();
                    }
                }else if("0".equals(icon.getShowIcon())){
                    show = false;
                }
            }
            if(show){
                holder.adIconView.setText(text);
                holder.adIconWrapper.setVisibility(View.VISIBLE);
            }
        }
        // The listener receives the page view, the bound item and the adapter position captured at
        // bind time.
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

    private void bindTitle(AdViewHolder holder, int position) {
        holder.titleView.setText(getTitleAt(position));
        LayoutUtils.setTitleTextSize(holder.titleView);
    }

    private void loadImage(GalleryListRecyclingImageView imageView, String uri) {
        imageView.setImageUrl(uri);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts back to View, matching the page view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    static class AdViewHolder {
        public GalleryListRecyclingImageView image;
        ImageView headTag;
        TextView titleView;
        LinearLayout adIconWrapper;
        TextView adIconView;

        private AdViewHolder() {
        }
    }

    private static final int MODE_FULL = 1;
}
