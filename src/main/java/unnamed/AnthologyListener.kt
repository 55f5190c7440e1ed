package unnamed

import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * 视频选集点击事件
 */
interface AnthologyListener {

    /**
     * 视频选集点击
     */
    fun onVideoAnthologyClick(playingPosition: Int, channelItemBean: ChannelItemBean?, isClickEnterAnthology: Boolean)

}
