/*
 * Binds a single large-image ad: it shows the content wrapper, loads the thumbnail, ad label and
 * title, and applies the title text size. It reports one exposure per bind and makes the whole
 * item view open the ad link on click. Click reporting uses the channel id captured in the most
 * recent bind.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class BigImgAdAdapter extends BaseChannelItem {
    /**
     * Empty when no channel is set; read by onAdClick after binding.
     */
    private String channelId = "";

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public BigImgAdHolder findHeaderLayout(View convertView) {
        return new BigImgAdHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = (ChannelItemBean) data.getData();
        if (item == null) {
            return;
        }
        channelId = channel == null ? "" : channel.getId();
        ((BigImgAdHolder) itemHolder).contentWrap.setVisibility(View.VISIBLE);
        ChannelItemRenderUtil.bindThumbnail(((BigImgAdHolder) itemHolder).bigImage, item);
        ChannelItemRenderUtil.bindAdIcon(((BigImgAdHolder) itemHolder).adTag, item.getIcon());
        ((BigImgAdHolder) itemHolder).adTitle.setText(item.getTitle());
        LayoutUtils.setTitleTextSize(((BigImgAdHolder) itemHolder).adTitle);

        AdExposureReporter.reportExposureWithTime(item.getAdId(), item.getPid(), item.getPvurls(), null, InfoFlowManager.getPicShowType(item), channelId);
        // The whole itemView is the click target, so any tap inside the card opens the ad.
        itemView.setOnClickListener(v -> onAdClick(item, v));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_big_img_ad_layout;
    }

    /**
     * Unlike the two-slot variant, the link goes straight to LinkRouter without adRecorder
     * parsing. The click is then reported with that same extension's async click data, ad id, pid
     * and picture show type.
     */
    private void onAdClick(ChannelItemBean item, View v) {
        Extension extension = item.getLink();
        LinkRouter.openExtension(context, extension);
        ChannelItemRenderUtil.reportAdClick(extension.getAsync_click(), extension, item.getAdId(), item.getPid(), InfoFlowManager.getPicShowType(item), channelId);
    }

    static class BigImgAdHolder extends BaseChannelViewHolder {
        LinearLayout contentWrap;
        GalleryListRecyclingImageView bigImage;
        TextView adTitle;
        TextView adTag;

        public BigImgAdHolder(View itemView) {
            super(itemView);
            contentWrap = itemView.findViewById(R.id.content_wrap);
            bigImage = itemView.findViewById(R.id.big_image);
            adTitle = itemView.findViewById(R.id.ad_title);
            adTag = itemView.findViewById(R.id.ad_tag);
        }
    }
}
