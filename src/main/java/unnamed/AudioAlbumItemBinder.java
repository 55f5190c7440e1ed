/*
 * Binds one track row of an audio album list and opens the player when the row is tapped.
 * bindViews shows the order number, title, play count, formatted duration and played percentage.
 * For the current playing item, the number is swapped for an icon: an animated drawable while the
 * static AudioService.isPlaying flag is set, a pause icon otherwise. The tap handler first saves
 * play history and reports statistics through AudioService. It then converts the item into an
 * AudioPlayInfoBean, puts it in a Bundle under "audioPlayBean" and routes to the item's link.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.AudioAlbumViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.data.AudioAlbumBean;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.calrebex.news.R;

/**
 * 听单曲卡片
 */
public class AudioAlbumItemBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View layout) {
        return findHeaderLayout(layout);
    }

    /**
     * Returns the concrete holder, because bindViews casts holder back to AudioAlbumViewHolder for
     * every view it touches.
     */
    public AudioAlbumViewHolder findHeaderLayout(View layout) {
        return new AudioAlbumViewHolder(layout);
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
        ((AudioAlbumViewHolder) holder).numberText.setText(String.valueOf(item.getOrder_num()));
        ((AudioAlbumViewHolder) holder).titleText.setText(item.getTitle());
        ((AudioAlbumViewHolder) holder).playTimesText.setText(item.getPlayTimeStr());
        ((AudioAlbumViewHolder) holder).timerText.setText(VideoUtils.formatDuration(IntParser.parseInt(item.getLink().getDuration())));
        // The progress is read once and reused for the label below; a value of 35 shows "已播：35%".
        int audioProgress = item.getAudioProgress();
        if (item.isCurrentPlayingItem()) {
            ((AudioAlbumViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33839));
            ((AudioAlbumViewHolder) holder).webpImage.setVisibility(View.VISIBLE);
            ((AudioAlbumViewHolder) holder).numberText.setVisibility(View.GONE);
            item.setAudioProgress(audioProgress);
            // The global playing flag decides between loading the day or night animated playing
            // drawable and showing a static pause icon.
            if (AudioService.isPlaying) {
                ExtendedImageRequest.ExtendedBuilder extendedBuilder = new ExtendedImageRequest.ExtendedBuilder(
                        context,
                        DrawableUtil.getDrawable(ThemeUtil.isNightMode() ? R.drawable.audio_album_playing_night : R.drawable.audio_album_playing_day));
                extendedBuilder.setImageView(((AudioAlbumViewHolder) holder).webpImage).setSizeHint(Integer.MAX_VALUE);
                ImageLoader.load(extendedBuilder.createRequest());
            } else {
                ((AudioAlbumViewHolder) holder).webpImage.setImageResource(R.drawable.icon_playing_pause);
            }
        } else {
            ((AudioAlbumViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.day_212223_night_CFCFD1));
            ((AudioAlbumViewHolder) holder).webpImage.setVisibility(View.GONE);
            ((AudioAlbumViewHolder) holder).numberText.setVisibility(View.VISIBLE);
        }
        ((AudioAlbumViewHolder) holder).progressText.setText("已播：" + audioProgress + "%");
        ((AudioAlbumViewHolder) holder).itemView.setOnClickListener(v -> playAudioAlbum(item, v));
    }

    /**
     * 根据点击的audio item跳转播放器页面播放对应的audio
     */
    private void playAudioAlbum(ChannelItemBean item, View v) {
        // 先保存当前播放进度并上报统计
        AudioService.savePlayHistory();
        AudioService.reportVideoStatistic();
        Extension link = item.getLink();
        // Without a link nothing is opened, although the play history has already been saved and
        // the statistic reported above.
        if (link == null) return;
        Bundle bundle = new Bundle();
        AudioAlbumBean.DataBean.InfoBean audioInfo = null;
        // The audio info only carries the channel id as its static id; with no channel, null is
        // passed to toAudioPlayInfo instead.
        if (this.channel != null) {
            audioInfo = new AudioAlbumBean.DataBean.InfoBean();
            audioInfo.setStaticId(this.channel.getId());
        }
        AudioPlayInfoBean audioPlayBean = ConvertUtils.Companion.getInstance().toAudioPlayInfo(item, audioInfo);
        // If conversion returns null, the bundle stays empty and the link is still opened below.
        if (audioPlayBean != null) {
            // Paging, play-time, track-count and intro fields are copied from the list item onto
            // the play bean, so the player receives them with the bundle.
            audioPlayBean.setCurPage(item.getCurrentPage());
            audioPlayBean.setTotalPage(item.getTotalPage());
            audioPlayBean.setPlayTimeStr(item.getPlayTimeStr());
            audioPlayBean.setPlayTimeStrs(item.getPlayTimeStrs());
            audioPlayBean.setTotalCounts(item.getTrackCountStr());
            audioPlayBean.setTotalCount(item.getTotalCount());
            audioPlayBean.setAudioDesc(item.getIntro());
            bundle.putSerializable("audioPlayBean", audioPlayBean);
        }
        // Opens the item's link in this channel with the bundle built above, which is empty when
        // conversion failed.
        LinkRouter.openExtensionInChannelWithBundle(context, link, 0, channel, bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_album_list_item_layout;
    }
}
