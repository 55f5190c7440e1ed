/*
 * Renders a search-result card with a large thumbnail, a title that may carry a tag, an optional
 * description, an optional "more" row and a vertical list of child news rows. bindViews fills the
 * header from the card's ChannelItemBean, then hands off to bindSubItems and bindItemList. For
 * each child, those methods pick a render handler and holder by adapter type, adjust padding, bind
 * the row, send an exposure statistic and append the row to contentLayout. bindItemList reads the
 * "more" row's visibility, so it must run after bindViews has set that visibility. The nested
 * listener opens the card's target from the "more" row or from any other view it is attached to.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.tortemex.news2.channel.holder.SearchCardBigImgViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class SearchBigImgCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Delegating to findHeaderLayout means the holder is a SearchCardBigImgViewHolder, which every
     * cast of itemHolder in this class relies on.
     */
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public SearchCardBigImgViewHolder findHeaderLayout(View itemView) {
        return new SearchCardBigImgViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Stops before any view is touched when the base reports invalid data or the wrapped bean
        // is null.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        // Stores this card's statisticPosition as rnum on the link's page statistic before
        // binding, so a later open reports the card's row.
        if (bean.getLink() != null) {
            bean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ChannelItemRenderUtil.bindTitle(context, bean, null, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindThumbnail(((SearchCardBigImgViewHolder) itemHolder).bigImage, bean);
        ThemeUtil.isNightMode();
        ((SearchCardBigImgViewHolder) itemHolder).bigImageLayout.setBackground(context.getResources()
                .getDrawable(R.drawable.shadow));
        String description = bean.getDesc();
        // TextUtils.isEmpty covers both null and "", so a missing description collapses the view
        // instead of leaving an empty gap.
        if (TextUtils.isEmpty(description)) {
            ((SearchCardBigImgViewHolder) itemHolder).descriptionText.setVisibility(View.GONE);
        } else {
            ((SearchCardBigImgViewHolder) itemHolder).descriptionText.setVisibility(View.VISIBLE);
            ((SearchCardBigImgViewHolder) itemHolder).descriptionText.setText(description);
        }
        // Title precedence: a non-empty tag text is merged into the title; failing that, an icon
        // is used only when both the day and the night icon are http(s) URLs; in every other case
        // the plain title is shown.
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) bean);
        if (recomTag != null) {
            // 图标
            String icon = recomTag.getIcon();
            // 夜间图标
            String iconNight = recomTag.getIconNight();

            // 新的title标签形式
            if (!TextUtils.isEmpty(recomTag.getText())) {
                ChannelItemRenderUtil.bindTagWithTitle(context, bean, ((SearchCardBigImgViewHolder) itemHolder).titleText, recomTag);
                ((SearchCardBigImgViewHolder) itemHolder).titleText.setTextColor(context.getResources().getColor(R.color.day_FFFFFF_night_E6E6E6));
            }
            // 图标标签形式
            else if (URLUtil.isNetworkUrl(icon) && URLUtil.isNetworkUrl(iconNight)) {
                // Only one of the two icon URLs is loaded, chosen by the current theme at bind
                // time.
                String iconUrl = ThemeUtil.isNightMode() ? iconNight : icon;
                ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(((SearchCardBigImgViewHolder) itemHolder).titleText.getContext(), iconUrl)
                        .setDiskCacheStrategy(ImageOptions.CACHE_ALL)
                        .setErrorRequest(new SimpleTarget<Drawable>() {
                            // If the icon fails to load, the title still appears, just without the
                            // icon.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                ((SearchCardBigImgViewHolder) itemHolder).titleText.setText(bean.getTitle());
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                // The two leading spaces reserve room for the icon. For a title
                                // "Foo", the text is "  Foo" and the span covers index 0 only, so
                                // the result reads icon, space, "Foo".
                                SpannableString ss = new SpannableString("  " + bean.getTitle());
                                // An ImageSpan draws with the drawable's bounds, so they are set
                                // to the drawable's minimum size. Without this step the bounds
                                // could stay empty and the icon would not show.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable);
                                ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ((SearchCardBigImgViewHolder) itemHolder).titleText.setText(ss);
                            }
                        }).build()
                );
            } else {
                ((SearchCardBigImgViewHolder) itemHolder).titleText.setText(bean.getTitle());
            }
        } else {
            ((SearchCardBigImgViewHolder) itemHolder).titleText.setText(bean.getTitle());
        }

        // The "more" row appears only when a style exists and its showMore value is exactly "1". A
        // null style or any other value hides the row.
        if (bean.getStyle() != null && TextUtils.equals(bean.getStyle().getShowMore(), "1")) {
            ((SearchCardBigImgViewHolder) itemHolder).moreLayout.setVisibility(View.VISIBLE);
            ((SearchCardBigImgViewHolder) itemHolder).moreText.setText(bean.getStyle().getShowMoreText());
        } else {
            ((SearchCardBigImgViewHolder) itemHolder).moreLayout.setVisibility(View.GONE);
        }
        // Called last because bindItemList reads the "more" row's visibility chosen just above.
        bindSubItems(context, (SearchCardBigImgViewHolder) itemHolder, bean, channel, getCallback(channel), position);
    }

    /**
     * Expects getNewsList() to be non-null. An empty list clears contentLayout and returns.
     */
    private void bindSubItems(Context context, SearchCardBigImgViewHolder itemHolder, final ChannelItemBean bean, Channel channel, ActionCallback callback, int position) {
        if (bean.getNewsList().isEmpty()) {
            itemHolder.contentLayout.removeAllViews();
            return;
        }
        bindItemList(context, itemHolder, bean, filterNulls(bean.getNewsList()),
                channel, callback, position);
    }

    private void bindItemList(Context context, SearchCardBigImgViewHolder itemHolder, final ChannelItemBean bean, List<ChannelItemBean> newsList, Channel channel, ActionCallback callback, int position) {
        // The flag records whether the "more" row is hidden and is handed to the line-theme step,
        // along with an initial 0.
        final ValueHolder dataHolder = new ValueHolder(0, itemHolder.moreLayout.getVisibility() == View.GONE);
        LineThemeHelper.applyLineThemes(newsList, dataHolder);
        // Clears the children left over from an earlier bind of this recycled card, so rows do not
        // pile up.
        itemHolder.contentLayout.removeAllViews();
        for (int i = 0; i < newsList.size(); i++) {
            ChannelItemBean newsBean = newsList.get(i);
            // A child with no handler for its adapter type, or with no holder, is skipped. The
            // index still advances, so if child 1 is skipped the positions go _0 then _2.
            BaseChannelItem channelItem = RenderHandlerFactory
                    .createRenderHandler(newsBean.getAdapterType());
            if (channelItem != null) {
                BaseChannelViewHolder newsHolder = ChannelHolderFactory.createCustomViewHolder(
                        itemHolder.contentLayout, channelItem);
                if (newsHolder != null) {
                    // 12 dp is converted to pixels once per child and used as the horizontal inset
                    // for both supported holder kinds.
                    float paddingDp = 12.0F;
                    int padding = DensityUtil.dpToPx(paddingDp);
                    // Side margins are changed only when the wrapper sits in a RelativeLayout. Any
                    // exception, such as a missing view or an unexpected LayoutParams type, is
                    // printed and the row is still bound and added.
                    if (newsHolder instanceof NormalChannelViewHolder) {
                        try {
                            LinearLayout layout = newsHolder.itemView.findViewById(R.id.channel_list_top_wrapper);
                            if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                                params.rightMargin = padding;
                                params.leftMargin = padding;
                                layout.setLayoutParams(params);
                                RelativeLayout relativeLayout = newsHolder.itemView.findViewById(R.id.channel_right_image_wrapper);
                                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                                linearLayoutParams.weight = 0.5795898f;
                                relativeLayout.setLayoutParams(linearLayoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (newsHolder instanceof SingleTitleChannelViewHolder) {
                        // Single-title rows get the same inset as padding instead of margins. Any
                        // exception here is likewise printed without stopping the loop.
                        try {
                            LinearLayout layout = newsHolder.itemView.findViewById(R.id.ll_single_title_content_layout);
                            layout.setPadding(padding, 0, padding, 0);
                            layout.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Children extend the card's position with their index: card "3" and child 1
                    // give "3_1". An empty card position leaves the child's position as it is.
                    if (!TextUtils.isEmpty(statisticPosition)) {
                        newsBean.setStatisticPosition(statisticPosition + "_" + i);
                    }
                    // The last child's bottom line style is set to "none", so no divider is drawn
                    // under the final row.
                    if (i == newsList.size() - 1) {
                        newsBean.getBottomLineTheme().setBottomLineStyle("none");
                    }

                    // The callback is registered before bind so the handler already has it while
                    // binding.
                    channelItem.registerCallback(channel, callback);
                    channelItem.bind(new ChannelItemContext(context, newsHolder.itemView, position, newsHolder, newsBean, channel),
                            (List) null
                    );
                    // 曝光
                    NormalExposure.Builder builder = NormalExposure.newNormalExposure()
                            .addDocID(newsBean.getStaticId())
                            .addPosition(statisticPosition + "_" + i)
                            .addChannelStatistic(channel == null ? "" : channel.getId())
                            .addEditorType(newsBean.getReftype())
                            .addRecomToken(newsBean.getRecomToken())
                            .addSimid(newsBean.getSimId())
                            .addSrc(InfoFlowManager.getSubscribeCateid(newsBean))
                            .addShowtype(InfoFlowManager.getPicShowType(newsBean))
                            .addPayload(newsBean.getPayload());
                    // Page type falls back to the name derived from "" when the child has no link.
                    String type = "";
                    if (newsBean.getLink() != null) {
                        type = newsBean.getLink().getType();
                    }
                    builder.addPagetype(InfoFlowManager.getPageTypeName(type)).start();
                    // Rows are appended only after binding, so their order matches the list order
                    // minus skipped children.
                    itemHolder.contentLayout.addView(newsHolder.itemView);
                }
            }
        }
        // The listener is set even when the "more" row is hidden. It gets a null title view, which
        // onClick passes on in its "more" branch.
        itemHolder.moreLayout.setOnClickListener(new SearchBigImgClickListener(context, bean, null, channel, statisticPosition));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_bigimg_card_layout;
    }

    /**
     * Holds everything needed to open the card's target, because onClick receives only the clicked
     * view.
     */
    @NBSInstrumented
    static class SearchBigImgClickListener implements View.OnClickListener {

        private Channel channel;
        private Context context;
        private ChannelItemBean bean;
        private TextView titleView;
        private String position;

        SearchBigImgClickListener(Context context, ChannelItemBean bean, TextView titleView, Channel channel, String position) {
            this.channel = channel;
            this.bean = bean;
            this.context = context;
            this.titleView = titleView;
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click on the "more" row opens with the stored title view. Any other view first
            // tags the link's statistic with t20, then opens using the channel_left_text found
            // inside the clicked view.
            if (v.getId() == R.id.ll_more_search_bigimg_card_layout) {
                ChannelItemRenderUtil.openItem(context, bean, titleView, channel, v, position);
            } else {
                if (bean != null && bean.getLink() != null) {
                    bean.getLink().getPageStatisticBean().setTag(StatisticUtil.TagId.t20.toString());
                }
                ChannelItemRenderUtil.openItem(context, bean, (TextView) v.findViewById(R.id.channel_left_text), channel, v, position);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
