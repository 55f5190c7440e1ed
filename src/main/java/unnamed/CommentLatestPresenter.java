/*
 * Loads the latest comment list and relays results to the inherited listener as latest events.
 * setPage stores a position in the inherited lastIndex, which loadPage passes with delta and
 * version into a sized URL, so setPage must run before loadPage for that position to apply.
 * Restart delegates to the inherited refresh. Bean-load failures go to onHotLoaded, while comment
 * results go to the onLatest callbacks with the inherited loadedCount.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.comment.new_comment.CommentsBean;

import java.util.List;

public class CommentLatestPresenter extends BaseChannelListLoader {
    public CommentLatestPresenter(final String type, final String id, final boolean isObtainImg, final String token, final String refType) {
        super(type, id, isObtainImg, token, refType);
    }

    @Override
    public void setPage(int page) {
        this.lastIndex = page;
    }

    @Override
    public int getPageNum() {
        return loadedCount;
    }

    @Override
    public void restart() {
        refresh();
    }

    @Override
    public void loadPage(boolean refresh, int staIndex, int delta, String version) {
        if (isListenerGone()) {
            return;
        }

        // Same empty-URL shortcut as the hot presenter, but the null url is reported through
        // onLatestCommentsUpdated.
        if (TextUtils.isEmpty(AppConfig.commentListUrl)) {
            getListener().onLatestCommentsUpdated(null, staIndex, loadedCount);
            return;
        }

        String url = CommentListHelper.getCommentListUrlSized(listType, listKey, lastIndex, delta, version);
        loadComments(url, staIndex);
    }

    @Override
    void onUnitsLoaded(@NonNull List<ChannelItemBean> items, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().addLatestItems(items, staIndex);
    }

    @Override
    void onLoadFailed(BeanLoadTask<?, ?, ChannelListUnits> task) {
        if (isListenerGone()) {
            return;
        }
        getListener().onHotLoaded(task);
    }

    @Override
    void onCommentsLoaded(String url, @NonNull CommentsBean bean, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().onLatestCommentAdded(url, bean, staIndex, loadedCount);
    }

    @Override
    void onCommentsFailed(String url, int staIndex) {
        if (isListenerGone()) {
            return;
        }
        getListener().onLatestCommentsUpdated(url, staIndex, loadedCount);
    }
}
