/*
 * Renders a short-video row. bindViews first sizes the row from the screen width, then fills the
 * cover image, title, praise count and play time from the item bean. The computed height is kept
 * in thumbnailHeight, so the thumbnail loads at the same height as the row.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.ShortVideoViewHolder;
import com.calrebex.news.R;

public class ShortVideoRenderHandler extends BaseChannelItem {

    private int thumbnailHeight = 0;

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }


    public ShortVideoViewHolder findHeaderLayout(View p_view) {
        return new ShortVideoViewHolder(p_view);
    }


    @Override
    protected void bindViews() {
        // Sizing runs before the data checks, so the row gets its height even when binding stops
        // early. It also sets thumbnailHeight, which the thumbnail load below reads.
        adjustItemHeight();
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();
        if (channelItemBean == null) {
            return;
        }

        ChannelItemRenderUtil.applyNightTint(context, ((ShortVideoViewHolder) holder).coverImage);
        VideoUtils.loadThumbnail(context, ((ShortVideoViewHolder) holder).coverImage, channelItemBean.getThumbnail(), true, thumbnailHeight);
        ((ShortVideoViewHolder) holder).titleText.setText(channelItemBean.getTitle());
        // The praise count and play time are written only when the video sub-object is present.
        if (channelItemBean.getPhvideo() != null) {
            ShortVideoUtils.setCountText(((ShortVideoViewHolder) holder).praiseNum, channelItemBean.getPhvideo().getPraise(), "type_null", false);
            String playTime = channelItemBean.getPhvideo().getPlayTimeStr();
            // An empty play time or "0" clears the text view.
            if (!TextUtils.isEmpty(playTime) && !playTime.equals("0")) {
                ((ShortVideoViewHolder) holder).playTimeText.setText(playTime);
            } else {
                ((ShortVideoViewHolder) holder).playTimeText.setText("");
            }
        }
    }

    private void adjustItemHeight() {
        ViewGroup.LayoutParams viewGroupLayoutParams = ((ShortVideoViewHolder) holder).itemView.getLayoutParams();
        // The height is the screen width minus 4, divided by 1.125 and truncated. A 1080 px wide
        // screen gives 1076 / 1.125 = 956.4, so the height is 956.
        thumbnailHeight = (int) ((DeviceInfoUtils.getScreenWidth(context) - 4) / 1.125f);
        viewGroupLayoutParams.height = thumbnailHeight;

        ((ShortVideoViewHolder) holder).itemView.setLayoutParams(viewGroupLayoutParams);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_short_video;
    }

}
