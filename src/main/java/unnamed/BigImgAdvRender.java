/*
 * Renders a full-width ad card, building a BigImgAdvViewHolder over the inflated layout and
 * filling it from the ChannelItemBean held in the base class's data. Binding sets the title, the
 * thumbnail, and either a location row or a source line. It then attaches a whole-card click
 * handler, updates the corner label and title size, and reports an ad exposure. The location row
 * has its own click handler, which reports an ad click and then opens the map page from the item's
 * style.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgAdvViewHolder;
import com.calrebex.news.R;

/**
 * 广告通栏卡片
 */

public class BigImgAdvRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        // Delegates to findHeaderLayout, which returns the concrete BigImgAdvViewHolder type.
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_relative_big_img_adv;
    }

    public BigImgAdvViewHolder findHeaderLayout(View itemView) {
        return new BigImgAdvViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Stops before any view is touched when the base class marks the data invalid; a null
        // payload is checked separately just below.
        if (isDataInvalid()) return;

        final ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();
        if (channelItemBean == null) {
            return;
        }

        // bindItem checks the item type again, so a payload that is not a ChannelItemBean would
        // leave every view untouched.
        bindItem(context, (BigImgAdvViewHolder) holder, channelItemBean);

        ((BigImgAdvViewHolder) holder).itemView.setOnClickListener((v) -> {
            // The whole card's click goes through ChannelItemRenderUtil.bindClickItem with this
            // card's channel and statisticPosition; the clicked view v itself is not passed on.
            bindAdvImage(channelItemBean, v);
        });

        //更新角标
        ChannelCardUtil.setHotLabelIcon(((BigImgAdvViewHolder) holder).advLabel, channelItemBean.getIcon());
        LayoutUtils.setTitleTextSize(((BigImgAdvViewHolder) holder).titleText);
        // This runs on every successful bind, so a recycled card that is bound again calls it
        // again; any filtering of repeats is up to ChannelItemRenderUtil.
        ChannelItemRenderUtil.reportAdvertExposure(channelItemBean, channel);
    }

    private void bindAdvImage(ChannelItemBean item, View v) {
        ChannelItemRenderUtil.bindClickItem(
                context,
                item,
                ((BigImgAdvViewHolder) holder).titleText,
                channel,
                ((BigImgAdvViewHolder) holder).itemView,
                statisticPosition);
    }

    private void bindItem(Context context, BigImgAdvViewHolder holder, Object item) {
        if (item instanceof ChannelItemBean) {
            final ChannelItemBean channelItemBean = (ChannelItemBean) item;
            holder.titleText.setText(channelItemBean.getTitle());
            holder.titleText.setTextColor(channelItemBean.getTitleColor(context));
            ChannelItemRenderUtil.applyNightTint(context, holder.thumbView);
            // A null or empty thumbnail URL falls back to the bundled default ad image, so a
            // reused view never keeps the previous card's picture.
            if (!TextUtils.isEmpty(channelItemBean.getThumbnail())) {
                holder.thumbView.setImageUrl(channelItemBean.getThumbnail());
            } else {
                holder.thumbView.setImageResource(R.drawable.img_ad_default_normal);
            }
            // Only a view-from style equal to "bigimg_lbs" shows the location row, with address
            // and distance taken from getStyle(). Any other value, including null, takes the
            // source-line branch.
            if (TextUtils.equals("bigimg_lbs", channelItemBean.getViewFromStyle())) {
                holder.resourceDesc.setVisibility(View.GONE);
                holder.lbsLayout.setVisibility(View.VISIBLE);
                holder.locName.setText(channelItemBean.getStyle().getAddress());
                holder.locRange.setText(channelItemBean.getStyle().getDistance());
                holder.lbsLayout.setOnClickListener((v) -> {onAdClick(channelItemBean, context, v);
                });
            } else {
                holder.lbsLayout.setVisibility(View.GONE);
                // The source text wins; otherwise the subscribe category name is used, and with
                // neither the line is hidden. Each branch sets visibility explicitly because
                // holders are reused.
                if (!TextUtils.isEmpty(channelItemBean.getSource())) {
                    holder.resourceDesc.setVisibility(View.VISIBLE);
                    holder.resourceDesc.setText(channelItemBean.getSource());
                } else if (channelItemBean.getSubscribe() != null
                        && !TextUtils.isEmpty(channelItemBean.getSubscribe().getCatename())) {
                    holder.resourceDesc.setVisibility(View.VISIBLE);
                    holder.resourceDesc.setText(channelItemBean.getSubscribe().getCatename());
                } else {
                    holder.resourceDesc.setVisibility(View.GONE);
                }
            }

            // Runs for both branches, including when resourceDesc is hidden.
            LayoutUtils.setSubTextSize(holder.resourceDesc);
        }
    }

    private void onAdClick(ChannelItemBean channelItemBean, Context context, View v) {
        Extension extension = new Extension();
        // The same maph5 value from the style is used as both the URL and the document id of the
        // extension handed to LinkRouter.
        extension.setUrl(channelItemBean.getStyle().getMaph5());
        extension.setDocumentId(channelItemBean.getStyle().getMaph5());
        // The click is reported before the page opens; sourcePage comes from the base class.
        ChannelItemRenderUtil.reportAdClick(
                channelItemBean.getLink().getMaph5_async_click(),
                channelItemBean.getLink(),
                channelItemBean.getAdId(),
                channelItemBean.getPid(),
                InfoFlowManager.getPicShowType(channelItemBean),
                sourcePage);
        LinkRouter.openWithLinkBean(context, extension, channelItemBean);
    }

}
