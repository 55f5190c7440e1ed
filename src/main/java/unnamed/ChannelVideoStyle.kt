/*
 * Extension checks that sort a ChannelItemBean by comparing its style.view string with fixed keys.
 * Each check returns false when style or view is null. Otherwise the view must equal one of its
 * keys exactly.
 */
package unnamed

import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * The null checks short-circuit first, so style.view is only compared once it is known to be
 * present.
 */
fun ChannelItemBean.isVideoSeries(): Boolean {
    return style != null && style.view != null
            && "collectionSlide" == style.view
}

/**
 * 视频大图预览
 */
fun ChannelItemBean.isVideoBigImgPreview(): Boolean {
    return style != null && style.view != null
            && "bigimgpreview" == style.view
}

/**
 * 关注 视频大图预览
 */
fun ChannelItemBean.isFollowVideoBigImgPreview(): Boolean {
    return style != null && style.view != null
            && "followbigimgpreview" == style.view
}

/**
 * 视频浸入式
 */
fun ChannelItemBean.isVideoImmersion(): Boolean {
    return style != null && style.view != null
            && "videoimmersion" == style.view
}

/**
 * 多彩视频 小视频（手势、体感、碰一碰）
 */
fun ChannelItemBean.isAnimVideo(): Boolean {
    // Any one of three keys counts. For example, a view of "videoTouch" returns true, while
    // "videotouch" returns false because == is case-sensitive.
    return style != null && style.view != null
            && ("videoGesture" == style.view
            || "videoTouch" == style.view
            || "videoShake" == style.view)
}

/**
 * 新版小视频
 */
fun ChannelItemBean.isNewSmallShortVideo(): Boolean {
    return style != null && style.view != null
            && ("videoshortplay" == style.view)
}

/**
 * 新闻流卡片视频
 */
fun ChannelItemBean.isNewsCardVideo(): Boolean {
    // Matches either of the two card video keys and nothing else.
    return style != null && style.view != null
            && ("cardvideoimg" == style.view
            || "cardvideoshortimg" == style.view)
}
