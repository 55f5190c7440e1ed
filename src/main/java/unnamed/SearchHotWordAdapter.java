/*
 * Binds search keyword rows from a single layout and picks the row's look by the item's search
 * form. Form 1 is a plain keyword placed in a two-column grid. Form 3 is a recommended word with
 * an optional thumbnail, badge, network icon and rounded text tag. bindView caches a ViewHolder in
 * the view's tag and calls the matching binder. It then sets a click handler that forwards the
 * item to the listener given through setListener and records a statistic.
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
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

public class SearchHotWordAdapter extends BaseListAdapter<SearchKeyWord> {
    private OnKeywordClickListener listener;

    public SearchHotWordAdapter(Context context) {
        super(context);
    }

    /**
     * Any form other than 1 or 3 skips both binders, so the row's views keep whatever text and
     * visibility they already had.
     */
    @Override
    protected void bindView(int i, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder is built once per view and stored in its tag, so later binds of the same view
        // skip the findViewById lookups.
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        SearchKeyWord keyWord = (SearchKeyWord) getItem(i);
        switch (keyWord.getSearchForm()) {
            case 1:
                bindKeywordItem(holder, keyWord, i);
                break;
            case 3:
                bindRemWordItem(holder, keyWord);
                break;
        }
        // A new listener is set on every bind so that it captures the current keyword; a reused
        // view therefore reports the item it now shows. Clicks before setListener has been called
        // do nothing and record no statistic.
        holder.itemWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeywordClick(keyWord);
                    reportKeywordStat(keyWord);
                }
            }
        });
    }

    /**
     * Only form-1 keywords are recorded, with the search page id, the keyword action and the
     * search key as the search word.
     */
    private void reportKeywordStat(@NonNull SearchKeyWord word) {
        if (word.getSearchForm() == 1) {

            String id = StatisticUtil.SpecialPageId.srh.toString();
            ActionStatistic record = new ActionStatistic.Builder()
                    .addId(id)
                    .addType(StatisticUtil.StatisticRecordAction.keyword)
                    .addSw(word.getSearchKey()).builder();
            record.runStatistics();
        }
    }

    /**
     * Position parity picks the column. Even positions are the left column and show only the left
     * bottom line. Odd positions, for example 3, are the right column and show the right bottom
     * line plus the divider between the columns.
     */
    private void bindKeywordItem(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord, int pos) {
        boolean isRightColumn = pos % 2 == 1;
        if (isRightColumn) {
            holder.leftBottomLine.setVisibility(View.GONE);
            holder.rightBottomLine.setVisibility(View.VISIBLE);
            holder.divideLine.setVisibility(View.VISIBLE);
        } else {
            holder.leftBottomLine.setVisibility(View.VISIBLE);
            holder.rightBottomLine.setVisibility(View.GONE);
            holder.divideLine.setVisibility(View.GONE);
        }
        // One layout serves both forms, so every view used only by form 3 is hidden here.
        holder.remWord.setVisibility(View.GONE);
        holder.searchWord.setVisibility(View.VISIBLE);
        holder.headLayout.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);
        holder.recomIcon.setVisibility(View.GONE);
        bindSign(holder, remWord);

        // We-media keywords get a narrower maximum of 5 ems; other keywords get 8.
        if (remWord.isWeMediaKey()) {
            holder.searchWord.setMaxEms(5);
        } else {
            holder.searchWord.setMaxEms(8);
        }
        holder.searchWord.setText(remWord.getSearchKey());
        holder.tagPrefix.setVisibility(View.GONE);

        holder.deleteIcon.setVisibility(View.GONE);
    }

    /**
     * Badge visibility and text come from ViewUtils.bindBadgeText, using the keyword's show flag
     * and sign. With no keyword the badge is hidden.
     */
    private void bindSign(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord) {
        if (remWord != null) {
            ViewUtils.bindBadgeText(remWord.getIsShowSign(), remWord.getSign(), holder.weMediaTag);
        } else {
            holder.weMediaTag.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommended-word text in place of the keyword and fills the thumbnail, badge, icon
     * and tag in turn. It then picks the leading or trailing mark: none for we-media keywords, the
     * arrow for custom keywords and the tag prefix for all others. The bottom lines and divider
     * are not touched here, so they keep the state from this view's last bind.
     */
    private void bindRemWordItem(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord) {
        holder.searchWord.setVisibility(View.GONE);
        holder.remWord.setVisibility(View.VISIBLE);
        holder.deleteIcon.setVisibility(View.GONE);
        bindWeMediaThumb(holder, remWord);
        bindSign(holder, remWord);
        bindNewIcon(holder, remWord);
        bindRecomTag(holder, remWord);
        if (remWord.isWeMediaKey()) {
            holder.tagPrefix.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        } else if (remWord.isCustomKey()) {
            holder.tagPrefix.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.tagPrefix.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The avatar layout is shown only when a thumbnail URL is present.
     */
    private void bindWeMediaThumb(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord) {
        if (!TextUtils.isEmpty(remWord.getWeMediaThumbnail())) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headLayout.setHeadUrls(remWord.getWeMediaThumbnail());
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every path sets the row text. With no style or no recommendation tag, the text is just the
     * HTML show content. Otherwise the optional icon is loaded at 18 dp, using the night or day
     * URL. When the tag has text, a rounded span for it is placed before the HTML content.
     */
    private void bindRecomTag(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord) {
        if (remWord.getStyle() == null || remWord.getStyle().getRecomTag() == null) {
            holder.recomIcon.setVisibility(View.GONE);
            holder.remWord.setText(Html.fromHtml(remWord.getShowContent()));
            return;
        }
        RecomTag recomTag = remWord.getStyle().getRecomTag();
        if (recomTag != null && recomTag.hasIcon()) {
            holder.recomIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(new GlideImageOptions.Builder(holder.recomIcon.getContext(), ThemeUtil.isNightMode() ? recomTag.getIconNight() : recomTag.getIcon())
                    .setOverrideSize(DensityUtil.dp2px(18.0F), DensityUtil.dp2px(18.0F))
                    .target(holder.recomIcon).build());
        } else {
            holder.recomIcon.setVisibility(View.GONE);
        }

        if (recomTag != null && !TextUtils.isEmpty(recomTag.getText())) {
            String tag = recomTag.getText();
            if (TextUtils.isEmpty(tag)) {
                holder.remWord.setText(Html.fromHtml(remWord.getShowContent()));
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(tag);
                // Converts dp to pixels for the current display; at a density of 2.0 the 10 dp
                // radius becomes 20 px and the 17 dp tag height becomes 34 px.
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                float leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                float rightPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                float verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                float tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());

                // The background uses the day or night colour string only when the tag has one;
                // otherwise it is transparent. Color.parseColor throws IllegalArgumentException on
                // a malformed string, and nothing here catches it.
                int bgColor = recomTag.hasBg() ? (Color.parseColor(ThemeUtil.isNightMode() ? recomTag.getBgNightColor() : recomTag.getBgColor())) : Color.TRANSPARENT;
                int defaultColor = ContextCompat.getColor(context, R.color.day_F54343_night_D33939);
                // Server font colours are used for the border only when both the day and the night
                // value are present; otherwise the themed red resource is used.
                int boarderColor = !TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())
                        ? Color.parseColor(ThemeUtil.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor()) : defaultColor;
                RoundedTagSpan span = new RoundedTagSpan(context, tag, bgColor,
                        boarderColor, stroke, radius, leftPadding, rightPadding, tagHeight, verticalPadding);
                // The builder held only the tag text at this point, so the span covers characters
                // 0 to tag.length() and the HTML content follows it.
                spannableStringBuilder.setSpan(span, spannableStringBuilder.length() - tag.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(Html.fromHtml(remWord.getShowContent()));
                holder.remWord.setText(spannableStringBuilder);

            }
        } else {
            holder.remWord.setText(Html.fromHtml(remWord.getShowContent()));
        }
    }

    private void bindNewIcon(@NonNull ViewHolder holder, @NonNull SearchKeyWord remWord) {
        // The trailing icon is loaded only when both the day and the night values are network
        // URLs. It is fetched without disk caching at 16 dp and shown to the right of the text
        // with 4 dp padding.
        if (URLUtil.isNetworkUrl(remWord.getNewIcon()) && URLUtil.isNetworkUrl(remWord.getNewNightIcon())) {
            String url = ThemeUtil.isNightMode() ? remWord.getNewNightIcon() : remWord.getNewIcon();
            Glide.with(holder.remWord.getContext()).load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(16.0F)))
                    .into(new ViewTarget<TextView, Drawable>(holder.remWord) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                      @Nullable Transition<? super Drawable> transition) {
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // must be set before the call.
                            resource.setBounds(0, 0, DensityUtil.dp2px(16.0F), DensityUtil.dp2px(16.0F));
                            view.setCompoundDrawables(null, null, resource, null);
                            view.setCompoundDrawablePadding(DensityUtil.dp2px(4.0F));
                        }
                    });
        } else {
            // Clearing the view's Glide request keeps an icon still loading for an earlier item
            // from landing on this row; then any existing icon and its padding are removed.
            Glide.with(holder.remWord.getContext()).clear(holder.remWord);
            holder.remWord.setCompoundDrawables(null, null, null, null);
            holder.remWord.setCompoundDrawablePadding(0);
        }
    }

    public void setListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId(int pos) {
        return R.layout.search_hot_words_text;
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(SearchKeyWord remWord);
    }

    static class ViewHolder {
        View leftBottomLine, rightBottomLine, divideLine, bottomLine, itemWrapper;
        TextView searchWord, remWord, weMediaTag;
        ImageView recomIcon, deleteIcon, tagPrefix, arrowIcon, topicSign;
        UserHeadLayout headLayout;

        ViewHolder(View view) {
            findViews(view);
        }

        /**
         * Resolves every view from the row layout; each cast assumes the view type declared for
         * that field.
         */
        void findViews(@NonNull View v) {
            divideLine = v.findViewById(R.id.view_hot_word_divide_line);
            leftBottomLine = v.findViewById(R.id.view_left_bottom_line);
            rightBottomLine = v.findViewById(R.id.view_right_bottom_line);
            bottomLine = v.findViewById(R.id.view_bottom_line);
            itemWrapper = v.findViewById(R.id.search_item_wrapper);
            tagPrefix = (ImageView) v.findViewById(R.id.img_tag_prefix);
            arrowIcon = (ImageView) v.findViewById(R.id.img_arrow);
            searchWord = (TextView) v.findViewById(R.id.txt_search_word);
            remWord = (TextView) v.findViewById(R.id.txt_search_remword);
            headLayout = (UserHeadLayout) v.findViewById(R.id.user_head_layout);
            recomIcon = (ImageView) v.findViewById(R.id.img_recom_reason_icon);
            weMediaTag = (TextView) v.findViewById(R.id.tv_we_media_dafenghao_tag);
            topicSign = (ImageView) v.findViewById(R.id.img_topic_sign);
            deleteIcon = (ImageView) v.findViewById(R.id.img_delete_item);
        }
    }
}
