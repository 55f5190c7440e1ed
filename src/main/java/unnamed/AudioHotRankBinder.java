/*
 * Binds one album row of a hot-ranking audio list. It writes the list position onto the link's
 * page statistics, then fills the thumbnail, title, play time and track count. It shows a rank
 * badge chosen from the adapter position, and lets bindTitle make a tap on the row open the album.
 * Invalid or missing data leaves the row unbound.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.AudioHotRankAlbumItemHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 热门排行卡片
 */
public class AudioHotRankBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View layout) {
        return findHeaderLayout(layout);
    }

    /**
     * Returns the concrete holder, because bindViews casts holder back to
     * AudioHotRankAlbumItemHolder.
     */
    public AudioHotRankAlbumItemHolder findHeaderLayout(View layout) {
        return new AudioHotRankAlbumItemHolder(layout);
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
        // 补全跳转的统计位置
        if (item.getLink() != null) {
            // The position is stored before bindTitle wires the tap, so it is already on the link
            // when the album opens; items without a link skip this step.
            item.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }
        ChannelItemRenderUtil.bindThumbnail(((AudioHotRankAlbumItemHolder) holder).thumbnail, item);
        ((AudioHotRankAlbumItemHolder) holder).titleText.setText(item.getTitle());
        // The badge depends on the adapter position rather than the item. A result of 0 or less
        // means there is no icon for that position, and the badge is hidden.
        int rankIcon = ChannelItemRenderUtil.getTalkRankIcon(position);
        if (rankIcon <= 0) {
            ((AudioHotRankAlbumItemHolder) holder).rankImage.setVisibility(View.GONE);
        } else {
            ((AudioHotRankAlbumItemHolder) holder).rankImage.setImageResource(rankIcon);
            ((AudioHotRankAlbumItemHolder) holder).rankImage.setVisibility(View.VISIBLE);
        }
        ((AudioHotRankAlbumItemHolder) holder).playTimeText.setText(item.getPlayTimeStr());
        ((AudioHotRankAlbumItemHolder) holder).trackCountText.setText(item.getTrackCountStr());
        // There is no title view to pass, so null is given; a tap on the row opens the album.
        ChannelItemRenderUtil.bindTitle(context, item, null, channel, itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_hot_rank_album_item;
    }
}
