/*
 * Reacts to a like-heart toggle by first recording the vote and then updating the displayed like
 * count. updateLikeCount handles both feed items and fresh comments, while recording handles only
 * feed items, so toggling on a comment changes only the shown count.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelFreshComment;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.LikeHeartView;

public class LikeHeartClickListener implements LikeHeartView.OnLikeChangedListener {
    private Object data;
    private Channel channel;
    private LikeHeartView likeView;

    public LikeHeartClickListener(Object data, Channel channel, LikeHeartView likeView) {
        this.data = data;
        this.channel = channel;
        this.likeView = likeView;
    }

    @Override
    public void onLikeChanged(boolean selected) {
        recordLikeAction(selected, data, channel);
        updateLikeCount(likeView, data, selected);
    }

    /**
     * The count comes from the item's like-number string or the comment's praise count; an empty
     * or non-integer string leaves it at 0, and the parse error is only printed.
     */
    public static void updateLikeCount(LikeHeartView view, Object data, boolean selected) {
        String likeNum = "";
        if (data instanceof ChannelItemBean) {
            likeNum = ((ChannelItemBean) data).getLikeNumStr();
        } else if (data instanceof ChannelFreshComment) {
            likeNum = ((ChannelFreshComment) data).getPraiseOrTrampleCount();
        }

        int numLiteral = 0;
        if(!TextUtils.isEmpty(likeNum)){
            try {
                numLiteral = Integer.valueOf(likeNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The formatted base count, the new selected state and a default label are handed to the
        // view together.
        view.incrementLikeNumberWithDefault(DeviceUtil.formatCount(numLiteral), selected, "赞");
    }

    private void recordLikeAction(boolean selected, Object data, Channel channel) {
        // Any data type other than ChannelItemBean is ignored below.
        if (data == null) return;

        if(data instanceof ChannelItemBean){
            ChannelItemBean item = (ChannelItemBean) data;
            // The item's like flag is set first so that the bean reflects the new state.
            item.setIsLike(selected);
            // Selecting sends a "ding" vote, saves it through saveDing and logs an upvote action;
            // deselecting sends "cai", saves it through saveCai and logs the cacnelvote action.
            // Both are tagged t28 with the current page type.
            if (selected) {
                //喜欢
                VoteUtils.doVote(item.getDocumentId(), "ding", item.getRecomToken(), item.getSimId(), item.getStaticId(), "", StatisticUtil.getCurrentPageType(), "", false);
                VoteUtils.saveDing(item.getDocumentId());
                new ActionStatistic.Builder().addId(item.getStaticId()).
                        addCh(channel.getId()).addType(StatisticUtil.StatisticRecordAction.upvote).
                        addTag(StatisticUtil.TagId.t28.toString()).addPty(StatisticUtil.getCurrentPageType()).
                        builder().runStatistics();
            } else {
                //踩
                VoteUtils.doVote(item.getDocumentId(), "cai", item.getRecomToken(), item.getSimId(), item.getStaticId(), "", StatisticUtil.getCurrentPageType(), "", false);
                VoteUtils.saveCai(item.getDocumentId());
                new ActionStatistic.Builder().addId(item.getStaticId()).
                        addCh(channel.getId()).addType(StatisticUtil.StatisticRecordAction.cacnelvote).
                        addTag(StatisticUtil.TagId.t28.toString()).addPty(StatisticUtil.getCurrentPageType()).
                        builder().runStatistics();
            }
        }
    }
}
