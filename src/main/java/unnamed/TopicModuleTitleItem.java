/*
 * Binds a topic module's title row: a two-digit module number, the module title and, when the data
 * carries an advert, a shoulder image beside the title. bindViews stores the data's shoulder
 * advert in a field and lets bindShoulderAd decide whether the image is shown. That decision then
 * limits how long the title may be. The image's click handler reads the same field, so it acts on
 * the advert from the latest bind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.module_list.TopicModuleTitleData;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

/**
 * 专题模块标题
 */
public class TopicModuleTitleItem extends BaseChannelItem {

    /**
     * Holds the advert from the latest bind. The image's click handler reads it later, so a
     * rebound row clicks through to its new advert.
     */
    private ChannelItemBean shoulderAd;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public TopicModuleTitleHolder findHeaderLayout(View view) {
        return new TopicModuleTitleHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        TopicModuleTitleData data = (TopicModuleTitleData) this.data.getData();
        if (data == null) {
            return;
        }
        data.setItemView(holder.itemView);
        shoulderAd = data.getShoulderAd();
        boolean bindAd = bindShoulderAd();
        String title = data.getTitle();
        // 显示肩部广告时标题最多保留4个字
        if (bindAd && !TextUtils.isEmpty(title) && title.length() > 4) {
            title = title.substring(0, 4);
        }
        ((TopicModuleTitleHolder) holder).title.setText(title);
        // The number is zero-padded to two digits, so 3 becomes "03", while 12 prints as "12".
        int position = data.getModulePosition();
        ((TopicModuleTitleHolder) holder).position.setText(String.format("%02d", position));

        // The first module gets 11dp of top space and later modules get 21dp, converted to pixels.
        // The bottom padding is used exactly as the data gives it, with no conversion.
        int paddingTop;
        if (position == 1) {
            paddingTop = 11;
        } else {
            paddingTop = 21;
        }
        paddingTop = DeviceInfoUtils.dpToPx(((TopicModuleTitleHolder) holder).position.getContext(), paddingTop);
        int paddingBottom = data.getBottomSpaceHeight();
        ((TopicModuleTitleHolder) holder).container.setPadding(0, paddingTop, 0, paddingBottom);
    }

    /**
     * The image is shown only when the item is of advert type and has a thumbnail; every other
     * case hides it, so a recycled row does not keep a previous advert's image. The style's view
     * is set before anything else uses the advert. Exposure is reported whenever a channel is set,
     * even with no thumbnail: through the pid-based report when the ad id is empty, and through
     * the item-based report otherwise. The method returns whether the image is shown.
     */
    private boolean bindShoulderAd() {
        boolean bindView = false;
        if (shoulderAd != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(shoulderAd.getType())) {
            final ChannelStyle cs = shoulderAd.getStyle();
            ChannelStyle style = cs == null ? new ChannelStyle() : cs;
            style.setView("qijian");
            shoulderAd.setStyle(style);
            if (!TextUtils.isEmpty(shoulderAd.getThumbnail())) {
                ((TopicModuleTitleHolder) holder).adView.setVisibility(View.VISIBLE);
                ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(((TopicModuleTitleHolder) holder).adView.getContext(), shoulderAd.getThumbnail())
                        .setOverrideSize(DensityUtil.dipToPx(243.0f), DensityUtil.dipToPx(38.0f))
                        .setImageView(((TopicModuleTitleHolder) holder).adView)
                        .build3());
                ((TopicModuleTitleHolder) holder).adView.setOnClickListener(v -> findFooterLayout(v));
                bindView = true;
            }
            if (channel != null) {
                if (TextUtils.isEmpty(shoulderAd.getAdId())) {
                    AdExposureReporter.reportAdShowInChannel(shoulderAd.getPid(), ((TopicModuleTitleHolder) holder).adView.getContext(), channel, InfoFlowManager.getPicShowType(shoulderAd));
                } else {
                    ChannelItemRenderUtil.reportAdvertExposure(shoulderAd, channel);
                }
            }
        }
        if (!bindView) {
            ((TopicModuleTitleHolder) holder).adView.setVisibility(View.GONE);
        }
        return bindView;
    }

    private void findFooterLayout(View view) {
        ChannelItemRenderUtil.bindClickItem(((TopicModuleTitleHolder) holder).adView.getContext(), shoulderAd, null, channel, ((TopicModuleTitleHolder) holder).adView, "0");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_module_title;
    }

    static class TopicModuleTitleHolder extends BaseChannelVideoViewHolder {
        View itemContainer;
        LinearLayout container;
        TextView title;
        TextView position;
        ImageView adView;

        public TopicModuleTitleHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.topic_module_title_item_container);
            title = itemView.findViewById(R.id.module_title_tv);
            position = itemView.findViewById(R.id.topic_title_position);
            container = itemView.findViewById(R.id.topic_module_title_container);
            adView = itemView.findViewById(R.id.module_title_ad_iv);
        }
    }
}
