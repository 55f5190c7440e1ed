/*
 * Loads the hot comment list and relays each outcome to the inherited listener as a hot event.
 * loadPage builds a paged URL from the inherited list type and key plus delta and version, and
 * hands it to the inherited loadComments. The comment, unit and bean-failure hooks then forward to
 * the matching listener method, passing the inherited loadedCount. Every entry point returns early
 * when isListenerGone reports true, so no callback is attempted once the listener is gone.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.util.List;

public class CommentHotPresenter extends BaseChannelListLoader {
    public CommentHotPresenter(final String type, final String id, final boolean isObtainImg, final String token, final String refType) {
        super(type, id, isObtainImg, token, refType);
    }

    @Override
    public void restart() {
        // Restart always requests the first batch with start index 0, delta 1 and version "hot";
        // loadPage does not read the refresh flag passed here.
        loadPage(true, 0, 1, "hot");
    }

    @Override
    public void loadPage(boolean refresh, int staIndex, int delta, String version) {
        if (isListenerGone()) {
            return;
        }

        if (TextUtils.isEmpty(AppConfig.commentListUrl)) {
            // With no comment list URL configured, nothing is requested, and the listener is
            // notified through onHotCommentsUpdated with a null url.
            getListener().onHotCommentsUpdated(null, staIndex, loadedCount);
            return;
        }

        String url = CommentListHelper.getCommentListUrlPaged(listType, listKey, delta, version);
        loadComments(url, staIndex);
    }

    @Override
    public int getPageNum() {
        return loadedCount;
    }

    @Override
    void onUnitsLoaded(@NonNull List<ChannelItemBean> items, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().addHotItems(items, staIndex);
    }

    @Override
    void onLoadFailed(BeanLoadTask<?, ?, ChannelListUnits> task) {
        if (isListenerGone()) {
            return;
        }
        getListener().onHotLoadedAlt(task);
    }

    @Override
    void onCommentsLoaded(String url, @NonNull CommentsBean bean, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().onHotCommentAdded(url, bean, staIndex, loadedCount);
    }

    @Override
    void onCommentsFailed(String url, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().onHotCommentsUpdated(url, staIndex, loadedCount);
    }
}
