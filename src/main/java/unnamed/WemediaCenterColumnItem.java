/*
 * Binds one cell of a two-column video grid: it attaches an AdClickPositionRecorder to record
 * touch coordinates on the item view, stamps the list position on the link's statistics, sizes the
 * thumbnail to half the usable screen width, and fills the title, series tag, VIP badge and an
 * optional bottom play-time tag.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.PlaytimeTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.TVColumnWemediaCenterColumnViewHolder;
import com.calrebex.news.R;

public class WemediaCenterColumnItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Replaced on each bind; the fresh recorder is attached to the current item view.
     */
    private AdClickPositionRecorder positionRecorder;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public TVColumnWemediaCenterColumnViewHolder findHeaderLayout(View view) {
        return new TVColumnWemediaCenterColumnViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (bean == null) {
            return;
        }

        positionRecorder = new AdClickPositionRecorder();
        positionRecorder.recordTouchXY(holder.itemView);

        if (null != bean.getLink()) {
            bean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ((TVColumnWemediaCenterColumnViewHolder) holder).itemTitle.setText(bean.getTitle());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((TVColumnWemediaCenterColumnViewHolder) holder).thumbnail.getLayoutParams();
        // Two columns share the screen width minus 15dp margins on each side and a 9dp gap, and
        // height is 0.5654 of that width. Example: on a 1080px screen where 15dp is 45px and 9dp
        // is 27px, width = (1080 - 90 - 27) / 2 = 481 after integer division, height = 271.
        lp.width = (DensityUtil.getScreenWidth(context) - 2 * DensityUtil.dp2px(15) - DensityUtil.dp2px(9)) / 2;
        lp.height = (int) (lp.width * 0.5654);
        ((TVColumnWemediaCenterColumnViewHolder) holder).thumbnail.setLayoutParams(lp);
        ((TVColumnWemediaCenterColumnViewHolder) holder).thumbnail.setImageUrl(bean.getThumbnail());

        ChannelItemRenderUtil.bindSeriesTag(context, ((TVColumnWemediaCenterColumnViewHolder) holder).seriesImage,
                ((TVColumnWemediaCenterColumnViewHolder) holder).seriesTitle,
                ((TVColumnWemediaCenterColumnViewHolder) holder).seriesTagLayout, bean.getSeriesTag(), 3);
        ChannelItemRenderUtil.bindVipShadowIcon(context, ((TVColumnWemediaCenterColumnViewHolder) holder).vipLayout,
                ((TVColumnWemediaCenterColumnViewHolder) holder).vipLabel, bean.getStyle().getRightsIcon());

        PlaytimeTag pt = bean.getPlaytimeTag();
        // Without a play-time tag the whole bottom layout is hidden; with one, the image is always
        // set and the text shown only when non-empty.
        if (pt != null) {
            ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagLayout.setVisibility(View.VISIBLE);
            String img = pt.getImg();
            String text = pt.getText();

            ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagThumbnail.setImageUrl(img);
            if (!TextUtils.isEmpty(text)) {
                ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagText.setVisibility(View.VISIBLE);
                ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagText.setText(text);
            } else {
                ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagText.setVisibility(View.GONE);
            }

        } else {
            ((TVColumnWemediaCenterColumnViewHolder) holder).bottomTagLayout.setVisibility(View.GONE);
        }

        // Called with null for the title view; the title text was already set directly above.
        ChannelItemRenderUtil.bindTitle(context, bean, null, channel, itemView, statisticPosition);

    }


    @Override
    public int getLayoutRes() {
        return R.layout.column_wemedia_center_column_item_layout;
    }
}
