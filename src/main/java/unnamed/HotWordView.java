/*
 * Builds the search page's hot-word panel: a header with a title icon and an optional "more" link,
 * and a RecyclerView list of at most eight words. show() binds the header from an AggregateConfig
 * and then the list. The inner adapter keeps no data of its own and reads hotWords and itemCount
 * from the outer object, which setHotWords replaces before calling notifyDataSetChanged. Each row
 * shows a rank image chosen by position, a trend arrow, an optional remote icon after the title
 * and an optional rounded tag before it. Row clicks go to the HotWordListener set through
 * setListener, if there is one.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.search.bean.SearchHotListUnit;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;

public class HotWordView {
    private Context context;
    private View view;
    /**
     * Number of rows the adapter reports. setHotWords sets it to the list size capped at 8, so it
     * never goes past the length of rankIcons and bindItem's rankIcons[i] stays in range.
     */
    private int itemCount = 0;

    private HotWordAdapter adapter;
    private ArrayList<SearchHotBean> hotWords = new ArrayList<>();
    /**
     * One rank image per row position, with index 0 for the top entry; the eight entries match the
     * cap in setHotWords.
     */
    private int[] rankIcons = {
            R.drawable.hotitemnum1,
            R.drawable.hotitemnum2,
            R.drawable.hotitemnum3,
            R.drawable.hotitemnum4,
            R.drawable.hotitemnum5,
            R.drawable.hotitemnum6,
            R.drawable.hotitemnum7,
            R.drawable.hotitemnum8};

    private HotWordListener listener;

    public HotWordView(Context cxt) {
        // A null context returns before inflating and leaves view null, so show and setHotWords
        // return at once and getView returns null.
        if (cxt == null) return;
        this.context = cxt;
        // The layout is inflated with no parent, so its root layout params take effect only once a
        // caller adds the view to a parent.
        view = LayoutInflater.from(context).inflate(R.layout.item_search_page_hot_word, null);
        initRecycler(view);
    }

    private void initRecycler(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_search_page_hot_word_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        // When the RecyclerView detaches from its window, its child views go back to the recycled
        // pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setItemViewCacheSize(58);
        adapter = new HotWordAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setFadingEdgeLength(0);
        // Row children cannot take focus; clicks are handled by the listener each row's itemView
        // gets in bindItem.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public View getView() {
        return view;
    }

    //绑定数据
    public void show(SearchHotListUnit.AggregateConfig aggregateConfig, ArrayList<SearchHotBean> list) {
        if (view == null) return;
        // The panel is made visible and the header rebound even when the list is null or empty; in
        // that case setHotWords leaves the earlier rows in place.
        view.setVisibility(View.VISIBLE);
        //热搜榜标题
        bindHeader(aggregateConfig);
        //前8条热搜词
        setHotWords(list);
    }

    private void setHotWords(ArrayList<SearchHotBean> list) {
        // A null or empty list returns without touching hotWords or itemCount, so rows bound
        // earlier stay on screen.
        if (list == null || list.isEmpty() || view == null)
            return;
        itemCount = list.size();
        // Example: a list of 12 entries gives itemCount 8, so only indexes 0 to 7 are bound,
        // though the whole list is kept in hotWords.
        if (itemCount > 8) {
            itemCount = 8;
        }
        // The caller's list object itself is stored, and bindItem reads from it each time a row is
        // bound.
        this.hotWords = list;
        adapter.notifyDataSetChanged();
    }

    //绑定view
    private void bindHeader(SearchHotListUnit.AggregateConfig aggregateConfig) {
        //更新标题图标
        GalleryListRecyclingImageView logo = view.findViewById(R.id.iv_search_page_logo);
        // Both the day and the night icon must be http or https URLs. If either is not, the
        // bundled banner is shown in both themes.
        if (URLUtil.isNetworkUrl(aggregateConfig.titleNightIcon) && URLUtil.isNetworkUrl(aggregateConfig.titleIcon)) {
            String iconUrl = ThemeUtil.isNightMode() ? aggregateConfig.titleNightIcon : aggregateConfig.titleIcon;
            logo.setImageUrl(iconUrl);
        } else {
            logo.setImageResource(R.drawable.search_hot_banner);
        }
        //更新跳转链接
        final TextView more = view.findViewById(R.id.tv_search_page_more);
        if (hasValidLink(aggregateConfig)) {
            more.setVisibility(View.VISIBLE);
            // The label falls back to the fixed text when the config gives none.
            more.setText(TextUtils.isEmpty(aggregateConfig.text) ? "查看完整榜单" : aggregateConfig.text);
            more.setOnClickListener(v -> onMoreClick(aggregateConfig, v));
        } else {
            more.setVisibility(View.GONE);
        }
    }

    private void onMoreClick(SearchHotListUnit.AggregateConfig aggregateConfig, View v) {
        // Writes ref and tag onto the config's own link before routing, so the opened page's
        // statistics carry these ids; the same link object is changed again on every click.
        aggregateConfig.link.getPageStatisticBean().setRef(StatisticUtil.SpecialPageId.srh.toString());
        aggregateConfig.link.getPageStatisticBean().setTag(StatisticUtil.TagId.t81.toString());
        LinkRouter.openExtension(view.getContext(), aggregateConfig.link);
    }

    private boolean hasValidLink(SearchHotListUnit.AggregateConfig aggregateConfig) {
        // True only when the config, its link, and the link's type and url are all present and
        // non-empty.
        return aggregateConfig != null
                && aggregateConfig.link != null
                && !TextUtils.isEmpty(aggregateConfig.link.getType())
                && !TextUtils.isEmpty(aggregateConfig.link.getUrl());
    }

    class HotWordAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            // The cast holds because createItemHolder is the only place holders are made, and it
            // always makes a HotWordViewHolder.
            bindItem((HotWordViewHolder) viewHolder, index);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            return createItemHolder(viewGroup, index);
        }


        public HotWordViewHolder createItemHolder(ViewGroup parent, int i) {
            // The row is inflated with no parent, so its root layout params from XML are not
            // applied here.
            View view = LayoutInflater.from(HotWordView.this.view.getContext()).inflate(R.layout.item_search_hotword_item, null);
            return new HotWordViewHolder(view);
        }

        public void bindItem(HotWordViewHolder viewHolder, int i) {
            final SearchHotBean searchHotBean = hotWords.get(i);
            // i is below itemCount, which is at most 8, so this index is in range.
            viewHolder.numView.setImageResource(rankIcons[i]);
            if (searchHotBean.isHotUP()) {
                viewHolder.trendView.setImageResource(R.drawable.hotitemup);
            } else {
                viewHolder.trendView.setImageResource(R.drawable.hotitemdown);
            }

            // The right-side icon is loaded only when both the day and the night URL are http or
            // https; otherwise the else branch removes any icon.
            if (URLUtil.isNetworkUrl(searchHotBean.getNewIcon()) && URLUtil.isNetworkUrl(searchHotBean.getNewNightIcon())) {
                String iconUrl = ThemeUtil.isNightMode() ? searchHotBean.getNewNightIcon() : searchHotBean.getNewIcon();
                // The icon skips Glide's disk cache and is decoded at 16dp square.
                Glide.with(viewHolder.titleView.getContext())
                        .load(iconUrl)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(DensityUtil.dip2px(16), DensityUtil.dip2px(16)))
                        .into(new ViewTarget<TextView, Drawable>(viewHolder.titleView) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Inside this ViewTarget, view is the target itself, the row's
                                // titleView, not the outer panel. setBounds is needed because
                                // setCompoundDrawables draws at the drawable's own bounds and does
                                // not use its intrinsic size.
                                resource.setBounds(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(16));
                                view.setCompoundDrawables(null, null, resource, null);
                                view.setCompoundDrawablePadding(DensityUtil.dip2px(4));
                            }
                        });
            } else {
                // Clearing cancels any load still pending on this recycled holder, so an icon
                // requested for an earlier row cannot land on this one. The drawable and padding
                // are then reset.
                Glide.with(viewHolder.titleView.getContext()).clear(viewHolder.titleView);
                viewHolder.titleView.setCompoundDrawables(null, null, null, null);
                viewHolder.titleView.setCompoundDrawablePadding(0);
            }


            // The listener captures the bean and the position i from this bind.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(searchHotBean, i, v));

            // The tag path needs a style, a RecomTag and non-empty tag text; otherwise the trimmed
            // plain title is used.
            if (searchHotBean.getStyle() != null && searchHotBean.getStyle().getRecomTag() != null && !TextUtils.isEmpty(searchHotBean.getStyle().getRecomTag().getText())) {
                RecomTag recomTag = searchHotBean.getStyle().getRecomTag();
                String tagText = recomTag.getText();
                if (TextUtils.isEmpty(tagText)) {
                    viewHolder.titleView.setText(searchHotBean.getTitle().trim());
                } else {

                    SpannableStringBuilder sp = new SpannableStringBuilder();
                    sp.append(tagText);
                    // Each size is converted from dp to pixels by screen density; at density 3.0,
                    // for example, 10dp becomes 30px.
                    float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                    float mh = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                    float mv = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                    float textMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
                    // With no background the color is 0, which is fully transparent. Any color
                    // string given must be in a form Color.parseColor accepts, or it throws.
                    int bgColor = recomTag.hasBg() ? Color.parseColor(ThemeUtil.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor()) : 0;
                    int defColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
                    // The tag's own font color is used only when both the day and the night
                    // strings are set; otherwise the default color resource applies.
                    int fontColor = TextUtils.isEmpty(recomTag.getFontColor()) || TextUtils.isEmpty(recomTag.getFontNightColor()) ?
                            defColor : Color.parseColor(ThemeUtil.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor());

                    RoundedTagSpan span = new RoundedTagSpan(context,
                            tagText, bgColor, fontColor, mh,
                            fontSize, mv,
                            textMargin,
                            height, radius);
                    // The builder holds only the tag text at this point, so the span covers 0 to
                    // tagText.length(); the title appended next stays unstyled.
                    sp.setSpan(span, sp.length() - tagText.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.append(searchHotBean.getTitle());
                    viewHolder.titleView.setText(sp);
                }
            } else {
                viewHolder.titleView.setText(searchHotBean.getTitle().trim());
            }

        }

        //item点击
        private void onItemClick(SearchHotBean searchHotBean, int i, View v) {
            // With no listener set, the click is ignored. Otherwise the listener gets the bean,
            // the t81 tag and the position from the bind.
            if (listener != null) {
                listener.onHotWordClick(searchHotBean, StatisticUtil.TagId.t81.toString(), i);
            }
        }

        @Override
        public int getItemCount() {
            // Returns the capped count, not hotWords.size().
            return itemCount;
        }
    }

    /**
     * Looks up the title, rank and trend views once for each inflated row, so binding does no
     * findViewById calls.
     */
    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;
        public ImageView numView;
        public ImageView trendView;

        public HotWordViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = view.findViewById(R.id.title);
            numView = view.findViewById(R.id.num);
            trendView = view.findViewById(R.id.hotTrend_img);
        }
    }

    /**
     * The listener is read on each click, so it can be set or replaced at any time; null turns off
     * click handling.
     */
    public void setListener(HotWordListener listener) {
        this.listener = listener;
    }
}
