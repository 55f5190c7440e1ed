/*
 * Renders a two-slot banner ad card: a top banner image, colored frame lines, and up to two sub-ad
 * slots filled from the item's flow list. bindViews fills the holder from the current
 * ChannelItemBean, maps flow entries by index onto the two slot layouts, reports an exposure, and
 * attaches click listeners. A slot click opens that sub-ad's own link, while banner and frame
 * clicks open the parent link. Both kinds of click report against the parent ad's id and link,
 * using the channel id captured in the last bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class BigImgAd2Adapter extends BaseChannelItem {
    /**
     * Set on each bind and read later by click reporting, so clicks report under the channel that
     * was current at the last bind; empty when no channel is set.
     */
    private String channelId = "";
    /**
     * Slot layouts in index order; rebuilt on each bind so flow index 0 maps to adItem1 and index
     * 1 to adItem2.
     */
    private List<RelativeLayout> itemViews = new ArrayList<>();

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public BigImgAd2Holder findHeaderLayout(View convertView) {
        return new BigImgAd2Holder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();
        if (channelItemBean == null) {
            return;
        }
        // Cleared first because the same adapter binds repeatedly; without it the list would keep
        // growing and the indices would no longer match the two slots.
        itemViews.clear();
        itemViews.add(((BigImgAd2Holder) itemHolder).adItem1);
        itemViews.add(((BigImgAd2Holder) itemHolder).adItem2);

        channelId = channel == null ? "" : channel.getId();
        ((BigImgAd2Holder) itemHolder).bigAdLayout.setVisibility(View.VISIBLE);
        ChannelItemRenderUtil.bindThumbnail(((BigImgAd2Holder) itemHolder).topBannerImg, channelItemBean);
        // The frame color string goes through Color.parseColor, which throws
        // IllegalArgumentException for a format it does not accept. When the string is empty, only
        // the banner line is hidden (INVISIBLE keeps its space), and the side lines keep whatever
        // color they already had.
        if (!TextUtils.isEmpty(channelItemBean.getFrameRGB())) {
            ((BigImgAd2Holder) itemHolder).bottomRightLine.setBackgroundColor(Color.parseColor(channelItemBean.getFrameRGB()));
            ((BigImgAd2Holder) itemHolder).bottomLeftLine.setBackgroundColor(Color.parseColor(channelItemBean.getFrameRGB()));
            ((BigImgAd2Holder) itemHolder).bottomBannerLine.setBackgroundColor(Color.parseColor(channelItemBean.getFrameRGB()));
            ((BigImgAd2Holder) itemHolder).bottomBannerLine.setVisibility(View.VISIBLE);
        } else {
            ((BigImgAd2Holder) itemHolder).bottomBannerLine.setVisibility(View.INVISIBLE);
        }

        // The flow list is cast to ArrayList, so getFlow must return that type; entry i binds slot
        // i.
        ArrayList<ChannelItemBean> items = (ArrayList<ChannelItemBean>) channelItemBean.getFlow();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                ChannelItemBean item = items.get(i);
                // A null entry is skipped, leaving that slot's visibility, listener and content as
                // an earlier bind set them.
                if (item == null) {
                    continue;
                }

                itemViews.get(i).setVisibility(View.VISIBLE);
                // The lambda captures both the sub-ad and its parent, so the click opens the
                // sub-ad's link but reports against the parent.
                itemViews.get(i).setOnClickListener(v -> onBigAdClick(item, channelItemBean, v));
                ChannelItemRenderUtil.bindThumbnail((GalleryListRecyclingImageView) itemViews.get(i).findViewById(R.id.ad_picture), item);
                ((TextView) itemViews.get(i).findViewById(R.id.ad_title)).setText(item.getTitle());

                // The label shows only when the icon has non-empty text and showIcon is not "0".
                // For example, icon text "Ad" with showIcon "1" shows "Ad", while showIcon "0" or
                // a null icon hides the label.
                TextView adTag = (TextView) itemViews.get(i).findViewById(R.id.adv_label);
                boolean isShow = true;
                String text = null;
                if (item.getIcon() != null) {
                    text = item.getIcon().getText();
                    String showIcon = item.getIcon().getShowIcon();
                    if (showIcon != null && "0".equals(showIcon)) {
                        isShow = false;
                    }
                }
                if (!isShow || TextUtils.isEmpty(text)) {
                    adTag.setVisibility(View.GONE);
                } else {
                    adTag.setText(text);
                    adTag.setVisibility(View.VISIBLE);
                }

                // With two flow entries, index 0 keeps its divider and index 1 hides it, so no
                // line trails the last slot.
                View divideLine = itemViews.get(i).findViewById(R.id.divide_line);
                if (i == items.size() - 1) {//倒数第一个隐藏
                    divideLine.setVisibility(View.GONE);
                } else {
                    divideLine.setVisibility(View.VISIBLE);
                }
            }
        }

        // Exposure is reported on every bind, using the parent's ad id, pid and pv urls.
        AdExposureReporter.reportExposureWithTime(channelItemBean.getAdId(), channelItemBean.getPid(), channelItemBean.getPvurls(), null, InfoFlowManager.getPicShowType(channelItemBean), channelId);
        ((BigImgAd2Holder) itemHolder).topBannerImg.setOnClickListener(createClickListener(context, channelItemBean));
        ((BigImgAd2Holder) itemHolder).bottomRightLine.setOnClickListener(createClickListener(context, channelItemBean));
        ((BigImgAd2Holder) itemHolder).bottomLeftLine.setOnClickListener(createClickListener(context, channelItemBean));
        ((BigImgAd2Holder) itemHolder).bottomBannerLine.setOnClickListener(createClickListener(context, channelItemBean));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_big_img_ad2_layout;
    }

    /**
     * Opens the sub-ad's link after passing it through adRecorder.parseAdExtension, then reports
     * the click with the parent's ad id, pid and link rather than the sub-ad's.
     */
    private void onBigAdClick(ChannelItemBean item, ChannelItemBean parentItem, View v) {
        Extension extension = item.getLink();
        LinkRouter.openExtension(context, adRecorder.parseAdExtension(extension));
        reportClick(parentItem, parentItem.getLink());
    }

    private void reportClick(ChannelItemBean itemBean, Extension ext) {
        ChannelItemRenderUtil.reportAdClick(ext.getAsync_click(), ext, itemBean.getAdId(), itemBean.getPid(), InfoFlowManager.getPicShowType(itemBean), channelId);
    }

    private View.OnClickListener createClickListener(Context context, ChannelItemBean channelItemBean) {
        return v -> onAdItemClick(channelItemBean, context, v);
    }

    /**
     * Shared path for banner and frame clicks: it parses and opens the parent link, then reports
     * that same extension.
     */
    private void onAdItemClick(ChannelItemBean channelItemBean, Context context, View v) {
        Extension extension = channelItemBean.getLink();
        LinkRouter.openExtension(context, adRecorder.parseAdExtension(extension));
        reportClick(channelItemBean, extension);
    }

    /**
     * Holder fields are looked up once by id at construction. adItem1 and adItem2 must each
     * contain ad_picture, ad_title, adv_label and divide_line children, because bindViews finds
     * and dereferences them by id.
     */
    static class BigImgAd2Holder extends BaseChannelViewHolder {
        RelativeLayout bigAdLayout;
        GalleryListRecyclingImageView topBannerImg;
        View bottomRightLine;
        View bottomLeftLine;
        View bottomBannerLine;
        RelativeLayout adItem1;
        RelativeLayout adItem2;

        public BigImgAd2Holder(View itemView) {
            super(itemView);
            bigAdLayout = itemView.findViewById(R.id.doc_bigad_layout);
            topBannerImg = itemView.findViewById(R.id.top_banner_img);
            bottomRightLine = itemView.findViewById(R.id.bottom_right_line);
            bottomLeftLine = itemView.findViewById(R.id.bottom_left_line);
            bottomBannerLine = itemView.findViewById(R.id.bottom_banner_line);
            adItem1 = itemView.findViewById(R.id.ad_item1);
            adItem2 = itemView.findViewById(R.id.ad_item2);
        }
    }
}
