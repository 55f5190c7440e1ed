/*
 * Binds an ad shown above and below a focus image: a middle row with title, thumbnail, ad label
 * and dislike button, plus a top and a bottom banner image. bindViews checks the data, wires the
 * dislike button, fills text and images through bindBannerAdv, sets the middle-row click, draws
 * the ad icon and reports exposure. The middle row opens the item through ChannelItemRenderUtil.
 * Either banner instead builds its own Extension from the link's banner URL, reports an ad click
 * and routes through LinkRouter.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.LargeBannerAdvViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 焦点图上下广告item
 */
public class LargeBannerAdvChannelItem extends BaseChannelItem<LargeBannerAdvViewHolder,ItemData<ChannelItemBean>> {

    @Override
    public LargeBannerAdvViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public LargeBannerAdvViewHolder findHeaderLayout(View rootView) {
        return new LargeBannerAdvViewHolder(rootView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        // A missing bean ends binding before any view is touched, and no exposure is reported.
        if (bean == null) return;

        // Dislike is bound against middleLayout, the same view that gets the item click below.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemHolder.middleLayout, data, context, position, channel);
        bindBannerAdv(context, itemHolder, bean);

        itemHolder.middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The middle-row click passes statisticPosition, not the list position, together
                // with the title view and the channel.
                ChannelItemRenderUtil.bindClickItem(context, bean, itemHolder.leftText, channel, itemHolder.middleLayout, statisticPosition);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ChannelItemRenderUtil.bindAdIcon(itemHolder.advLabel, bean.getIcon());
        // Runs on every bind that passes the checks above.
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
    }

    /**
     * 焦点图上下logo广告刷新
     */
    private void bindBannerAdv(Context context, LargeBannerAdvViewHolder holder, ChannelItemBean item) {
        holder.leftText.setText(item.getTitle());
        holder.leftText.setTextColor(item.getTitleColor(context));

        ChannelItemRenderUtil.applyNightTint(context, holder.topBannerView);
        ChannelItemRenderUtil.applyNightTint(context, holder.bottomBannerView);

        ChannelItemRenderUtil.bindThumbnail(holder.thumbView, item);
        // getStyle() here and getLink() in the banner click are dereferenced without checks, so
        // the ad bean must carry both a style and a link.
        holder.topBannerView.setImageUrl(item.getStyle().getTopImgURL());
        holder.bottomBannerView.setImageUrl(item.getStyle().getBottomImgURL());

        // One listener serves both banners, so a tap on either opens the same banner URL and sends
        // the same click report.
        View.OnClickListener bannerClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A fresh Extension is built on each click instead of using item.getLink(); the
                // banner URL fills both its URL and its document id.
                Extension extension = new Extension();
                extension.setUrl(item.getLink().getBannerurl());
                extension.setDocumentId(item.getLink().getBannerurl());
                adRecorder.parseAdExtension(extension);

                String adId = item.getAdId();
                String pid = item.getPid();
                String docType = InfoFlowManager.getPicShowType(item);
                // The click is reported with the link's async click value, ad id, pid and picture
                // show type before navigation starts.
                ChannelItemRenderUtil.reportAdClick(item.getLink().getAsync_click(), extension, adId, pid, docType, sourcePage);

                // Navigation comes last, after the extension has been parsed by adRecorder and the
                // click has been reported.
                LinkRouter.openWithLinkBean(context, extension, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        holder.topBannerView.setOnClickListener(bannerClick);
        holder.bottomBannerView.setOnClickListener(bannerClick);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_largebanner_adv;
    }
}
