/*
 * Turns autoplay off before the parent binds the TV video row, then sets the thumbnail ratio to
 * 0.5625.
 */
package unnamed;

import com.tortemex.news2.channel.holder.BigImgTvVideoViewHolder;

public class BigImgTvVideoItem extends BigImgTvVideoChannelItem {
    @Override
    protected void bindViews() {
        autoPlay = false;
        super.bindViews();
        ((BigImgTvVideoViewHolder) itemHolder).thumbImage.setRatio(0.5625F);
    }
}
