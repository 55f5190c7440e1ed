/*
 * Renders one wiki-style search result row. createHolder builds a SearchWikiViewHolder, and
 * initViews looks up the title, description, image and description container in item_search_wiki.
 * bindViews then fills those views from the ChannelItemBean in data. The image appears only for
 * the "entryimg" style, and the description container is hidden when there is neither content nor
 * an image.
 */
package com.tortemex.news2.search.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.BaseChannelItem;
import unnamed.ChannelItemRenderUtil;
import unnamed.SearchTextUtil;

public class SearchWikiRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_search_wiki;
    }

    @Override
    public BaseChannelViewHolder createHolder(View contentView) {
        return findHeaderLayout(contentView);
    }

    public SearchWikiViewHolder findHeaderLayout(View contentView) {
        return new SearchWikiViewHolder(contentView);
    }

    @Override
    public void bindViews() {
        // This returns before any cast to SearchWikiViewHolder or any view is touched when the
        // base class reports the data as unusable.
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean item = data.getData();
        if (item == null) return;
        ChannelStyle style = item.getStyle();
        // A null style, or a view other than "entryimg", hides the image and counts as having no
        // image for the description rule below.
        boolean showImg = style != null && TextUtils.equals(style.getView(), "entryimg");
        if (showImg) {
            ChannelItemRenderUtil.bindThumbnailWithHide(((SearchWikiViewHolder) holder).image, item, true);
        } else {
            ((SearchWikiViewHolder) holder).image.setVisibility(View.GONE);
        }
        ChannelItemRenderUtil.bindTitle(context, item, ((SearchWikiViewHolder) holder).title, channel, itemView, statisticPosition);
        // The query is set after bindTitle and before bindTitleText. As a result, only
        // bindTitleText receives the item with "search" as its query.
        item.setQuery("search");
        ChannelItemRenderUtil.bindTitleText(context, (Object) item, (TextView) ((SearchWikiViewHolder) holder).title);
        // For example, empty content with an "entryimg" style keeps the container visible and sets
        // empty text. Empty content with no image hides the container, and bindContent is skipped.
        if (TextUtils.isEmpty(item.getContent()) && !showImg) {
            ((SearchWikiViewHolder) holder).descContainer.setVisibility(View.GONE);
        } else {
            ((SearchWikiViewHolder) holder).descContainer.setVisibility(View.VISIBLE);
            bindContent(((SearchWikiViewHolder) holder).desc, item);
        }
    }
    /**
     * A null view or item is ignored. Otherwise the content string is turned into styled text by
     * SearchTextUtil.toSpanned.
     */
    private void bindContent(TextView contentView, ChannelItemBean item) {
        if (contentView == null || item == null) {
            return;
        }
        contentView.setText(SearchTextUtil.toSpanned(item.getContent()));
    }

    /**
     * These fields stay null until initViews runs, so bindViews depends on it having been called
     * for this view.
     */
    public class SearchWikiViewHolder extends BaseChannelViewHolder {
        public AutoSplitTextView title;
        AutoSplitTextView desc;
        GalleryListRecyclingImageView image;
        LinearLayout descContainer;
        SearchWikiViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public void initViews(View contentView) {
            title = (AutoSplitTextView) contentView.findViewById(R.id.tv_search_item_title);
            desc = (AutoSplitTextView) contentView.findViewById(R.id.tv_search_item_desc);
            image = (GalleryListRecyclingImageView) contentView.findViewById(R.id.iv_search_item_img);
            descContainer = (LinearLayout) contentView.findViewById(R.id.ll_search_item_desc_container);
        }

        @Override
        public void unbind() {
            super.unbind();
            // The click listener is cleared on unbind so that a recycled row keeps no handler from
            // its previous binding.
            itemView.setOnClickListener(null);
        }
    }
}
