/*
 * Binds a PPTV-style block: a header title, a more row, and a grid of video cells rebuilt from the
 * bean's pptvlist on every bind. Each cell is inflated and given a third of the usable width. It
 * is filled with title, intro, score and a free badge, and it reports its own exposure with its
 * index as the position. Taps on the more row or on a cell both go through openDetail, which fills
 * the link's page statistics before routing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.PPtvStyleItemHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.net.URLEncoder;
import java.util.List;

public class PptvViewChannelItem extends BaseChannelItem<PPtvStyleItemHolder,ItemData<ChannelItemBean>> {

    /**
     * Width in pixels of one grid cell, recomputed in bindItems from the current screen width.
     */
    private int itemWidth;

    @Override
    public PPtvStyleItemHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public PPtvStyleItemHolder findHeaderLayout(View rootView) {
        return new PPtvStyleItemHolder(rootView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        if (bean == null) return;

        // Guards the views and the context used below; context is needed for inflation and for
        // color resources.
        if (context == null || itemView == null || itemHolder == null) return;

        itemHolder.headerText.setText(bean.getTitle());
        itemHolder.moreText.setText(bean.getDownDesc());
        bindItems(context, itemHolder, bean);
        // The more row opens the parent bean at the item's list position.
        itemHolder.moreLayout.setOnClickListener(view -> onItemClick(bean, view));
    }

    private void onItemClick(ChannelItemBean bean, View view) {
        openDetail(context, position, bean);
    }

    /**
     * 计算单个item的宽高
     */
    private void bindItems(Context context, PPtvStyleItemHolder holder, ChannelItemBean itemBean) {
        // Three cells share the screen width minus 42dp. For example, a 1080px screen at density 3
        // loses 126px, giving (1080 - 126) / 3 = 318px per cell.
        itemWidth = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 42)) / 3;
        int margin = DeviceInfoUtils.dpToPx(context, 6);
        // 六宫数据视频列表
        List<ChannelItemBean> pptvlist = itemBean.getPptvlist();
        // Old cells are cleared before the empty check, so a null or empty list leaves the grid
        // blank instead of keeping the previous bean's cells.
        holder.sixBlockGrid.removeAllViews();
        if (pptvlist == null || pptvlist.size() <= 0) {
            return;
        }

        for (int i = 0; i < pptvlist.size(); i++) {
            View itemView = View.inflate(context, R.layout.item_pptv_six_block, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // Only the middle cell of each group of three (i = 1, 4, 7 ...) gets 6dp margins on
            // its left and right; the outer cells have none.
            if (i % 3 == 1) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);

            GalleryListRecyclingImageView thumb = (GalleryListRecyclingImageView) itemView.findViewById(R.id.img_six_block);
            TextView score = (TextView) itemView.findViewById(R.id.txt_score);
            TextView title = (TextView) itemView.findViewById(R.id.txt_title);
            TextView desc = (TextView) itemView.findViewById(R.id.txt_desc);
            ImageView type = (ImageView) itemView.findViewById(R.id.img_type);

            // Copied into an effectively final local so each click lambda captures its own cell's
            // index.
            int index = i;
            ChannelItemBean bean = pptvlist.get(i);

            desc.setText(bean.getIntro());
            title.setText(bean.getTitle());
            bindScoreView(score, bean);
            // The free badge shows only when getFree() is exactly the string "1"; any other value,
            // null included, hides it.
            type.setVisibility("1".equals(bean.getFree()) ? View.VISIBLE : View.GONE);

            ChannelItemRenderUtil.applyNightTint(context, thumb);
            thumb.setImageUrl(bean.getThumbnail());

            // A cell tap opens that cell's own bean at its index, while the more row opens the
            // parent bean.
            itemView.setOnClickListener(v -> onSubItemClick(context, index, bean, v));

            // Exposure is sent for every cell on every bind, with the index converted to text as
            // the position.
            reportExposure(bean, "" + i);

            holder.sixBlockGrid.addView(itemView);
        }
    }

    private void onSubItemClick(Context context, int index, ChannelItemBean bean, View view) {
        openDetail(context, index, bean);
    }

    /**
     * A score takes priority over a series count. A non-empty score shows at 16dp in color_E6BB79;
     * otherwise a non-empty series count shows at 11dp in white; with neither, the view is hidden.
     * Visibility is set to visible first, so a view hidden earlier reappears when there is text.
     */
    public void bindScoreView(TextView score, ChannelItemBean item) {
        if (score == null) return;

        score.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getScore())) {
            score.setText(item.getScore());
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            score.setTextColor(context.getResources().getColor(R.color.color_E6BB79));
        } else if (!TextUtils.isEmpty(item.getSeriesCount())) {
            score.setText(item.getSeriesCount());
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            score.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            score.setVisibility(View.GONE);
        }
    }

    /**
     * Writes position, payload, recommend token, sim id, ref type, show type and static id into
     * the link's PageStatisticBean, then opens the link in the channel through LinkRouter with the
     * code 22 and the bundle. getLink() and its PageStatisticBean are used without checks, so
     * every bean that reaches here needs both.
     */
    private void openDetail(Context context, int position, ChannelItemBean pptvlist) {
        if (context == null || pptvlist == null) return;

        Extension extension = pptvlist.getLink();
        // Nothing is put into this bundle before it is handed to the router.
        Bundle extras = new Bundle();

        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setRnum("" + position);
        pageStatisticBean.setPayload(pptvlist.getPayload());
        pageStatisticBean.setRecomToken(pptvlist.getRecomToken());
        pageStatisticBean.setSimid(pptvlist.getSimId());
        pageStatisticBean.setReftype(pptvlist.getReftype());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(pptvlist));
        pageStatisticBean.setId(extension.getStaticId());
        SubscribeBean subscribe = pptvlist.getSubscribe();
        // With a subscription, the category id is URL-encoded and stored as the source; an empty
        // id is stored unencoded, and with no subscription the source is not set at all.
        if (subscribe != null) {
            String cateId = subscribe.getCateid();
            if (!TextUtils.isEmpty(cateId)) {
                cateId = URLEncoder.encode(cateId);
            }
            pageStatisticBean.setSrc(cateId);
        }
        //启动内部页面跳转
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 22, channel, extras);
    }

    /**
     * Builds one NormalExposure event from the bean's statistics fields and starts it. A missing
     * link gives an empty type before it is mapped to a page type name, and a missing channel
     * gives an empty channel id.
     */
    private void reportExposure(ChannelItemBean bean, String rnum) {
        String type = "";
        if (bean.getLink() != null) {
            type = bean.getLink().getType();
        }
        String channelStaticId = channel != null ? channel.getId() : "";
        String docId = bean.getStaticId();
        String position = rnum;
        String editorType = bean.getReftype();
        String recomToken = bean.getRecomToken();
        String simId = bean.getSimId();
        String docDataType = InfoFlowManager.getPicShowType(bean);
        String payload = bean.getPayload();
        String pagetype = InfoFlowManager.getPageTypeName(type);

        NormalExposure.newNormalExposure()
                .addDocID(docId)
                .addPosition(position)
                .addChannelStatistic(channelStaticId)
                .addEditorType(editorType)
                .addRecomToken(recomToken)
                .addSimid(simId)
                .addShowtype(docDataType)
                .addPayload(payload)
                .addPagetype(pagetype)
                .start();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pptv_view;
    }
}
