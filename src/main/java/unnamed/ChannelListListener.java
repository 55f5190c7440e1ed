/*
 * Callback contract through which the comment presenters in this document push results. The hot
 * and latest presenters report added or failed comment loads, parsed item units and failed bean
 * loads, passing along the start index and their loaded count.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.util.List;

public interface ChannelListListener {
    void onHotCommentAdded(String url, @NonNull CommentsBean bean, int staIndex, int hotCount);

    void onHotCommentsUpdated(String url, int staIndex, int hotCount);

    void onLatestCommentAdded(String url, @NonNull CommentsBean bean, int staIndex, int hotCount);

    void onLatestCommentsUpdated(String url, int staIndex, int hotCount);

    void addHotItems(@NonNull List<ChannelItemBean> items, int staIndex);

    void onHotLoaded(BeanLoadTask<?, ?, ChannelListUnits> task);

    void addLatestItems(@NonNull List<ChannelItemBean> items, int staIndex);

    void onHotLoadedAlt(BeanLoadTask<?, ?, ChannelListUnits> task);
}
