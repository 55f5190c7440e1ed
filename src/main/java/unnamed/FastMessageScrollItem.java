/*
 * Renders a channel list item as a horizontally paged carousel of marquee groups, with a row of
 * page indicator tags below it. Each page shows either up to three hot-word titles or one
 * image-and-title news card, chosen by the style of the group's first bean. bindViews collapses
 * the root to zero height when there are no groups. Otherwise it sets the icon and update time,
 * clears old indicators and calls setupMarquee. setupMarquee inflates one tag per group, installs
 * a fresh adapter, highlights the first tag and replaces the page-change callback kept in the
 * pager's view tag, so a reused holder never stacks callbacks.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FastMessageScrollHolder3;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 快速滚动
 */
public class FastMessageScrollItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Always returns a FastMessageScrollHolder3, which is why bindViews can cast itemHolder to
        // that type without checking.
        return findHeaderLayout(view);
    }

    public FastMessageScrollHolder3 findHeaderLayout(View view) {
        return new FastMessageScrollHolder3(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        // Only a non-empty group list shows the card; otherwise the root keeps its place in the
        // list but gets a height of 0.
        if (bean.getNewMarqueeList() != null && !bean.getNewMarqueeList().isEmpty()) {
            ((FastMessageScrollHolder3) itemHolder).rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((FastMessageScrollHolder3) itemHolder).titleIcon.setImageUrl(ThemeUtil.isNightMode() ? bean.getTitleNightIcon() : bean.getTitleIcon());
            // A null or empty update time clears the text, so a reused holder does not keep the
            // time from its previous bind.
            if (!TextUtils.isEmpty(bean.getUpdateTime())) {
                ((FastMessageScrollHolder3) itemHolder).updateTimeText.setText("实时更新于" + bean.getUpdateTime());
            } else {
                ((FastMessageScrollHolder3) itemHolder).updateTimeText.setText("");
            }
            // Must run before setupMarquee, which appends one tag per group; without it a reused
            // holder accumulates tags, e.g. three groups bound twice would leave six tags.
            clearIndicators((FastMessageScrollHolder3) itemHolder);
            setupMarquee(context, (FastMessageScrollHolder3) itemHolder, bean, channel, statisticPosition);
            ChannelItemRenderUtil.bindTitle(context, bean, null, channel, itemView, statisticPosition);
        } else {
            ((FastMessageScrollHolder3) itemHolder).rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,0));
        }
    }

    private void clearIndicators(FastMessageScrollHolder3 holder) {
        holder.pageNumLayout.removeAllViews();
    }

    private void setupMarquee(final Context context, final FastMessageScrollHolder3 holder, final ChannelItemBean bean, final Channel channel, final String position) {
        // Repeats the emptiness check from bindViews, so addIndicatorTags and the adapter always
        // receive at least one group.
        if (bean == null || bean.getNewMarqueeList() == null || bean.getNewMarqueeList().size() <= 0) {
            return;
        }
        addIndicatorTags(context, bean.getNewMarqueeList(), holder);
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each group of beans becomes one page; getItemCount and onBindViewHolder both index
            // into this captured list.
            List<List<ChannelItemBean>> marqueeList = bean.getNewMarqueeList();

            // View type constants returned by getItemViewType and checked in onCreateViewHolder;
            // any type other than typeNoonNews inflates the hot-word layout.
            private final int typeHotWord = 0;
            private final int typeNoonNews = 1;

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == typeNoonNews) {
                    View view = LayoutInflater.from(context).inflate(R.layout.hour24_noon_news, parent, false);
                    return new NoonNewsViewHolder(view);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.fast_word_card, parent, false);
                return new HotWordViewHolder(view);
            }

            @Override
            public int getItemViewType(int position) {
                if (marqueeList == null || marqueeList.size() <= 0) {
                    return typeHotWord;
                }
                List<ChannelItemBean> beans = marqueeList.get(position);
                // A page is a news card only when its first bean has the style view
                // "marqueeimgtitle"; an empty group, a null first bean or a missing style all fall
                // back to hot words.
                if (beans == null || beans.size() <=0 || beans.get(0) == null
                        || beans.get(0).getStyle() == null
                        || !TextUtils.equals(beans.get(0).getStyle().getView(), "marqueeimgtitle")) {
                    return typeHotWord;
                }
                return typeNoonNews;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
                // Holder type decides both the binding and the click action, so each page opens
                // its own item on tap.
                List<ChannelItemBean> beans = marqueeList.get(index);
                if (holder instanceof NoonNewsViewHolder) {
                    bindNoonNews(context, beans, (NoonNewsViewHolder) holder);
                    ((NoonNewsViewHolder) holder).root.setOnClickListener(v -> openNoonNews(context, beans, channel, position, v));
                } else {
                    bindHotWords(beans, (HotWordViewHolder) holder);
                    ((HotWordViewHolder) holder).root.setOnClickListener(v -> openHotWord(context, bean, channel, position, v));
                }
            }

            // A news page opens the first bean of its group, the same bean bindNoonNews shows.
            private static void openNoonNews(Context context, List<ChannelItemBean> beans, Channel channel, String position, View view) {
                ChannelItemRenderUtil.openItem(context, beans.get(0), null, channel, view, position);
            }

            // A hot-word page opens the card's top-level bean passed in from setupMarquee, not one
            // of the words on the page.
            private static void openHotWord(Context context, ChannelItemBean bean, Channel channel, String position, View view) {
                ChannelItemRenderUtil.openItem(context, bean, null, channel, view, position);
            }

            @Override
            public int getItemCount() {
                return marqueeList.size();
            }
        };
        // A new adapter is set on every bind, so pages always reflect the current bean's groups.
        holder.hotWordsPager.setAdapter(adapter);
        // Marks the first tag as selected right after the adapter is set, before the page callback
        // below is registered.
        highlightFirstTag(context, holder);
        // The callback from an earlier bind is kept in the pager's view tag; unregistering it
        // first leaves exactly one callback on a reused pager.
        Object previousCallback = holder.hotWordsPager.getTag();
        if (previousCallback instanceof ViewPager2.OnPageChangeCallback) {
            holder.hotWordsPager.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) previousCallback);
        }
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (holder.pageNumLayout == null || holder.pageNumLayout.getChildCount() <= 0) {
                    return;
                }
                // The tag whose index equals position gets the selected width and drawable, and
                // every other tag gets the unselected ones; e.g. position 1 with three tags widens
                // tag 1 and narrows tags 0 and 2.
                for (int i = 0; i < holder.pageNumLayout.getChildCount(); i++) {
                    View item = holder.pageNumLayout.getChildAt(i);
                    // The cast needs pageNumLayout to be a LinearLayout, since its children's
                    // params are read as LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pageNumLayout.getChildAt(i).getLayoutParams();
                    View tag = item.findViewById(R.id.tag);
                    if (i == position) {
                        params.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
                        item.setLayoutParams(params);
                        tag.setBackgroundResource(R.drawable.hot_word_selected_bg);
                    } else {
                        params.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_un_select_width);
                        item.setLayoutParams(params);
                        tag.setBackgroundResource(R.drawable.hot_word_un_selected_bg);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the instrumentation enter/exit pair runs here; indicator updates are done
                // in onPageScrolled.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        };
        // Stored before registering so the next bind of this holder can find and unregister it.
        holder.hotWordsPager.setTag(pageCallback);
        holder.hotWordsPager.registerOnPageChangeCallback(pageCallback);
    }

    private void highlightFirstTag(Context context, FastMessageScrollHolder3 holder) {
        // With no tags inflated there is nothing to highlight.
        if (holder.pageNumLayout == null || holder.pageNumLayout.getChildCount() <= 0) {
            return;
        }
        View item = holder.pageNumLayout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.pageNumLayout.getChildAt(0).getLayoutParams();
        View tag = item.findViewById(R.id.tag);
        params.width = context.getResources().getDimensionPixelSize(R.dimen.hot_word_select_width);
        item.setLayoutParams(params);
        tag.setBackgroundResource(R.drawable.hot_word_selected_bg);
    }

    private void addIndicatorTags(Context context, List<List<ChannelItemBean>> marqueeList, FastMessageScrollHolder3 holder) {
        // Inflating with pageNumLayout as the root attaches each tag to it, one tag per group in
        // page order.
        int count = marqueeList.size();
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(context).inflate(R.layout.hot_word_position_tag, holder.pageNumLayout);
        }
    }

    private void bindHotWords(List<ChannelItemBean> beans, HotWordViewHolder holder) {
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // Fills at most three word slots; beans after the third are not shown.
        setHotWordText(beans.get(0), holder.hotWord1);
        if (beans.size() > 1) {
            setHotWordText(beans.get(1), holder.hotWord2);
        }
        if (beans.size() > 2) {
            setHotWordText(beans.get(2), holder.hotWord3);
        }
    }

    private void setHotWordText(ChannelItemBean bean, TextView textView) {
        if (textView == null) {
            return;
        }
        // A null bean hides the slot as INVISIBLE, so it keeps its space in the row, and its text
        // is set to empty.
        if (bean == null) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(bean != null ? bean.getTitle() : "");
    }

    private void bindNoonNews(Context context, List<ChannelItemBean> beans, NoonNewsViewHolder holder) {
        holder.livingTagLayout.setBackgroundResource(R.drawable.bigimg_living_tag_bg);
        // The living tag background and animated icon are set on every bind, whatever the beans
        // contain.
        holder.livingTagIcon.setVisibility(View.VISIBLE);
        // animated living tag icon, themed for night mode
        int gifSrc = ThemeUtil.isNightMode() ? R.drawable.living_webp_night : R.drawable.living_webp;
        // Loads the night or day animated drawable into the tag icon, with a size hint of 50.
        ImageLoader.load(
                new ExtendedImageRequest.ExtendedBuilder(
                        context, DrawableUtil.getDrawable(gifSrc)
                ).setImageView(holder.livingTagIcon).setSizeHint(50)
                        .createRequest()
        );
        if (beans != null && beans.size() > 0) {
            ChannelItemBean bean = beans.get(0);
            if (bean != null) {
                // A null or empty title becomes an empty string.
                holder.title.setText(!TextUtils.isEmpty(bean.getTitle()) ?
                        bean.getTitle() : "");
                // The placeholder is set before bindThumbnail so it shows until the thumbnail
                // loads.
                holder.picture.setPlaceholderResId(R.drawable.ifeng_hot_list_new_default_normal);
                ChannelItemRenderUtil.bindThumbnail(holder.picture, bean);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_fast_message_scroll_3;
    }

    /**
     * Views of the news-card page; root takes the click listener set in onBindViewHolder.
     */
    class NoonNewsViewHolder extends RecyclerView.ViewHolder {
        View root;
        GalleryListRecyclingImageView picture;
        TextView title;
        LinearLayout livingTagLayout;
        ImageView livingTagIcon;

        NoonNewsViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            picture = itemView.findViewById(R.id.iv_noon_news_picture);
            title = itemView.findViewById(R.id.tv_noon_news_title);
            livingTagLayout = itemView.findViewById(R.id.ll_noon_news_living_tag);
            livingTagIcon = itemView.findViewById(R.id.iv_noon_news_living_tag_gif_icon);
        }
    }

    /**
     * Views of the hot-word page; bindHotWords fills hotWord1 to hotWord3 in order from the
     * group's beans.
     */
    class HotWordViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView hotWord1;
        TextView hotWord2;
        TextView hotWord3;

        HotWordViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            hotWord1 = itemView.findViewById(R.id.hot_word_1);
            hotWord2 = itemView.findViewById(R.id.hot_word_2);
            hotWord3 = itemView.findViewById(R.id.hot_word_3);
        }
    }
}
