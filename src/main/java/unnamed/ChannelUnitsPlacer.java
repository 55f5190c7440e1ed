/*
 * Places up to two channel list units into two frame containers. The unit at topPos becomes a
 * horizontal card, and the unit at bottomPos becomes a follow-recommendation view. showUnits
 * empties both containers before adding anything, so calling it again replaces their content
 * rather than stacking it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.StatisticUtil;

public class ChannelUnitsPlacer {
    public static void showUnits(FrameLayout topFl, FrameLayout bottomFl, int topPos, int bottomPos,
                                 String listPosition, ChannelListUnits units, Channel channel, OnFollowSuccessListener successListener) {
        // Returns before clearing when the list position is "up" or the channel is null, so
        // whatever the containers already show stays in place.
        if ("up".equals(listPosition) || channel == null) {
            return;
        }
        ViewUtils.removeAllChildren(topFl);
        ViewUtils.removeAllChildren(bottomFl);
        if (units == null) {
            return;
        }
        int size = units.size();
        // A position is used only when it is not -1 and lies inside the list. For example, with 3
        // units topPos 2 passes (2 <= 2), while topPos 3 is skipped.
        if (topPos != -1 && topPos <= size - 1 && topFl != null) {
            ChannelListUnit topUnit = units.get(topPos);
            addUnitCard(topUnit, topFl, channel);
        }
        if (bottomPos != -1 && bottomPos <= (size - 1) && bottomFl != null) {
            ChannelListUnit bottomUnit = units.get(bottomPos);
            addUnitList(bottomUnit, bottomFl, channel, successListener);
        }
    }

    /**
     * 添加横向列表卡片
     */
    private static void addUnitCard(ChannelListUnit desUnit, @NonNull FrameLayout container, @NonNull Channel channel) {
        // The channel id is passed as the holder's reference page, which it sets on the link
        // statistics when opening.
        FollowListItemHolder cardHolder = new FollowListItemHolder(
                container.getContext(), channel.getId(), desUnit);
        View view = cardHolder.getView();
        // The holder leaves its view null when the unit has no items, so the container stays empty
        // then.
        if (view != null) {
            container.addView(view);
        }
    }

    private static void addUnitList(ChannelListUnit desUnit, @NonNull FrameLayout container,
                                    @NonNull Channel channel, OnFollowSuccessListener successListener) {
        FollowRecommendView follModule = new FollowRecommendView(container.getContext(),
                StatisticUtil.StatisticPageType.ch.toString(), channel.getId(), desUnit, successListener);
        View view = follModule.getRootView();
        if (view != null) {
            container.addView(view);
        }
    }
}
