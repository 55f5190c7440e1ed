/*
 * Binds one album row of an audio category list. It first writes the row's list position and the
 * origin "audiocate" onto the item's link statistics. It then fills the thumbnail, title, optional
 * intro, play time and track count, and finally lets bindTitle make a tap on the row open the
 * album. Invalid or missing data leaves the row unbound.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.AudioCategoryAlbumItemHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 电台分类专辑信息
 */
public class AudioCategoryAlbumBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View layout) {
        return findHeaderLayout(layout);
    }

    /**
     * Returns the concrete holder, because bindViews casts holder back to
     * AudioCategoryAlbumItemHolder to reach its views.
     */
    public AudioCategoryAlbumItemHolder findHeaderLayout(View layout) {
        return new AudioCategoryAlbumItemHolder(layout);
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
        // 补全跳转的统计信息
        if (item.getLink() != null) {
            // The statistics are set on the link before bindTitle runs, so they are in place by
            // the time the row is tapped; an item without a link skips this step.
            item.getLink().getPageStatisticBean().setRnum(statisticPosition);
            item.getLink().setOrigin("audiocate");
        }
        ChannelItemRenderUtil.bindThumbnail(((AudioCategoryAlbumItemHolder) holder).thumbnail, item);
        ((AudioCategoryAlbumItemHolder) holder).titleText.setText(item.getTitle());
        // An intro that is null or "" hides the description view, and any other text shows it; the
        // hidden case keeps old text from showing when a holder is bound again.
        if (!TextUtils.isEmpty(item.getIntro())) {
            ((AudioCategoryAlbumItemHolder) holder).descText.setVisibility(View.VISIBLE);
            ((AudioCategoryAlbumItemHolder) holder).descText.setText(item.getIntro());
        } else {
            ((AudioCategoryAlbumItemHolder) holder).descText.setVisibility(View.GONE);
        }
        ((AudioCategoryAlbumItemHolder) holder).playTimeText.setText(item.getPlayTimeStr());
        ((AudioCategoryAlbumItemHolder) holder).trackCountText.setText(item.getTrackCountStr());
        // There is no title view to pass, so null is given; a tap on the row opens the album.
        ChannelItemRenderUtil.bindTitle(context, item, null, channel, itemView, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_category_album_item;
    }
}
