/*
 * Renders a "guess you'd like to listen" audio card as a three-column grid of tiles built from
 * item.getGuessLike(), and handles taps on it. Each bind empties and rebuilds the grid. A tile tap
 * fills that sub-item's link page statistics, using rnum = card position + "_" + tile index, and
 * opens the link. The change button spins its icon, invokes adHelper's callback when present and
 * records an audioguss action statistic.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.AudioGuessLikeViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.List;

/**
 * 猜你想听
 */
public class AudioGuessLikeBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View layout) {
        return findHeaderLayout(layout);
    }

    /**
     * Returns the concrete holder, because bindViews and refreshGuessLike cast holder back to
     * AudioGuessLikeViewHolder.
     */
    public AudioGuessLikeViewHolder findHeaderLayout(View layout) {
        return new AudioGuessLikeViewHolder(layout);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        // statisticPosition becomes the base of every tile's rnum.
        renderGuessLike(context, (AudioGuessLikeViewHolder) holder, item, channel, statisticPosition);
        ((AudioGuessLikeViewHolder) holder).changeLayout.setOnClickListener(v -> refreshGuessLike(item, v));
    }

    /**
     * 换一换
     */
    private void refreshGuessLike(ChannelItemBean item, View v) {
        // The adHelper callback runs only when one is set; with null, only the spin and the
        // statistic below happen.
        if (adHelper != null) {
            adHelper.onCallback();
        }
        ((AudioGuessLikeViewHolder) holder).changeIcon.clearAnimation();
        // One full turn, from 0 to 360 degrees, lasting 400 ms at a constant speed.
        ObjectAnimator anim = ObjectAnimator.ofFloat(((AudioGuessLikeViewHolder) holder).changeIcon,
                "rotation", new float[]{0f, 360f});
        anim.setDuration(400L);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        // Records the tap as an action statistic carrying the card's id, recommendation token, sim
        // id and link type.
        new ActionStatistic.Builder()
                .addId(item.getStaticId())
                .addType(StatisticUtil.StatisticRecordAction.audioguss)
                .addRecomToken(item.getRecomToken())
                .addSimId(item.getSimId())
                .addPty(item.getLink().getType())
                .builder().runStatistics();
    }

    /**
     * 渲染 你可能感兴趣的音频
     */
    private void renderGuessLike(Context context, AudioGuessLikeViewHolder audioGuessLikeViewHolder,
                                 ChannelItemBean item, Channel channel, String rnum) {
        List<ChannelItemBean> data = item.getGuessLike();
        // Clearing first keeps repeated binds from stacking duplicate tiles in the grid.
        audioGuessLikeViewHolder.gridLayout.removeAllViews();
        audioGuessLikeViewHolder.gridLayout.setVisibility(View.VISIBLE);
        // Tile width is the screen width minus 48 dp, split in three; e.g. on a 1080 px screen
        // where 48 dp is 144 px, each tile is (1080 - 144) / 3 = 312 px.
        int screenWidth = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 48f)) / 3;
        // A null or empty list leaves the grid visible but with no tiles.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                View childView = View.inflate(context, R.layout.item_audio_nine_block, null);
                GalleryListRecyclingImageView img_nine_block = childView.findViewById(R.id.img_nine_block);
                TextView txt_title = childView.findViewById(R.id.txt_title);
                txt_title.setText(data.get(i).getTitle());
                int padding = DeviceInfoUtils.dpToPx(context, 9f);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
                // Only the middle column (i = 1, 4, 7, …) gets 9 dp margins on both sides, which
                // spaces the three tiles of each row; e.g. i = 4 gives 4 % 3 = 1.
                int column = i % 3;
                if (column == 1) {
                    layoutParams.leftMargin = padding;
                    layoutParams.rightMargin = padding;
                }
                childView.setLayoutParams(layoutParams);
                ChannelItemRenderUtil.applyNightTint(context, img_nine_block);
                img_nine_block.setImageUrl(data.get(i).getThumbnail());
                // A final copy of the loop index is taken so the click lambda can capture it.
                final int index = i;
                childView.setOnClickListener(v -> onGuessItemClicked(context, data, index, channel, rnum, v));
                audioGuessLikeViewHolder.gridLayout.addView(childView);
            }
        }
    }

    /**
     * 猜你想听单条的点击处理
     */
    private void onGuessItemClicked(Context context, List<ChannelItemBean> data, int index, Channel channel, String rnum, View v) {
        ChannelItemBean subItem = data.get(index);
        // The tile's rnum joins the card position and tile index; a card at "3" tapped on tile 2
        // gives "3_2".
        openGuessItem(context, subItem, channel, rnum + "_" + index);
    }

    /**
     * 跳转详情
     */
    private void openGuessItem(Context context, ChannelItemBean item, Channel channel, String rnum) {
        // Nothing opens without both a channel and an item.
        if (channel == null || item == null) {
            return;
        }
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        // The fields are written into the link's own PageStatisticBean, so the link opened below
        // carries them.
        PageStatisticBean psBean = link.getPageStatisticBean();
        psBean.setRef(channel.getId());
        // src is set only when the item has a subscribe entry with a non-empty cateid, and it is
        // URL-encoded first.
        if (item.getSubscribe() != null && !TextUtils.isEmpty(item.getSubscribe().getCateid())) {
            psBean.setSrc(UrlEncoder.encodeSafe(item.getSubscribe().getCateid()));
        }
        psBean.setSimid(item.getSimId());
        psBean.setReftype(item.getReftype());
        psBean.setRecomToken(item.getRecomToken());
        psBean.setPayload(item.getPayload());
        psBean.setShowtype(InfoFlowManager.getPicShowType(item));
        psBean.setRnum(rnum);
        psBean.setId(item.getStaticId());
        psBean.setPtype(link.getType());
        // Opens the link with an empty bundle and the flag value 1.
        LinkRouter.openExtensionWithBundleAndFlag(context, link, new Bundle(), 1);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_guess_like_layout;
    }
}
