/*
 * Loads pages of channel list items over the network and cleans them before a subclass receives
 * them. refresh builds the page URL and queues a cacheable load task. On completion the parsed
 * units are filtered, ad links are copied, already-read documents are dropped, and the remaining
 * items go to onUnitsLoaded before the page counter advances. loadComments runs a separate task
 * for comment data and reports through onCommentsLoaded or onCommentsFailed. Successful results
 * are discarded once the weakly held listener is gone, so setListener must run before any load can
 * deliver output; failures are reported either way.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.util.StatisticUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseChannelListLoader implements ChannelListView {
    /**
     * Held weakly so the loader does not keep its listener alive; loadMore clears it.
     */
    private WeakReference<ChannelListListener> listenerRef;
    private boolean fromPush;
    private String channelId;
    private String keyword;
    /**
     * Page number for the next refresh, starting at 1; it advances only after a non-empty page
     * reaches onUnitsLoaded.
     */
    private int pageIndex = 1;

    int lastIndex = -1;
    /**
     * Counts comment responses that carried a comment list; showLoading resets it to 0.
     */
    int loadedCount = 0;

    protected String listType;
    protected String listKey;

    BaseChannelListLoader(String channelId, String keyword, boolean push, String listType, String listKey) {
        this.channelId = channelId;
        this.keyword = keyword;
        this.fromPush = push;
        this.listType = listType;
        this.listKey = listKey;
    }

    @Override
    public void setPage(int page) {

    }

    @Override
    public void showLoading() {
        loadedCount = 0;
    }

    @Override
    public void refresh() {
        if (isListenerGone()) {
            return;
        }

        // Uses the current page. Because pageIndex changes only after a successful delivery, a
        // failed or empty load requests the same page again on the next refresh.
        String url = buildUrl(pageIndex);
        BeanLoadTask<?, ?, ChannelListUnits> task = new BeanLoadTask<>(url, new BeanLoadListener<ChannelListUnits>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, ChannelListUnits> task) {
                // Turns a missing or empty data list into a null result, so loadComplete sends it
                // to loadFail instead of processing it.
                if (task.getResult() == null || task.getResult().getData() == null) {
                    task.setResult(null);
                } else if (task.getResult().getData().isEmpty()) {
                    task.setResult(null);
                }
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, ChannelListUnits> task) {
                ChannelListUnits result = task.getResult();
                if (result == null) {
                    loadFail(task);
                    return;
                }
                // The index is parsed from this task's own URL, so it matches the request that
                // produced the response even if pageIndex has moved on.
                int index = UrlUtil.parseIndex(task.getUrl().toString());

                // Order matters here: filterUnits removes null items, and removeReadDocs calls
                // getDocumentId on every item without a null check.
                filterUnits(result);
                copyAdsLinks(result);
                removeReadDocs(result);
                List<ChannelItemBean> units = result.getData();
                // Filtering can leave nothing. That case is reported as a failure, and the page
                // counter does not advance.
                if (units == null || units.isEmpty()) {
                    loadFail(task);
                    return;
                }

                // Checked after the work is done, so a listener dropped while the request was in
                // flight receives nothing.
                if (BaseChannelListLoader.this.isListenerGone()) {
                    return;
                }

                onUnitsLoaded(units, index);
                pageIndex++;
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, ChannelListUnits> task) {
                BaseChannelListLoader.this.onLoadFailed(task);
            }
        }, ChannelListUnits.class, ResponseParsers.createChannelListParser(), 257);
        task.setCacheable(true);
        // The last-read document record travels with the request as an extra parameter.
        task.setExtraParam(UserReadRecord.getInstance().lastdoc());
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * Fetches comments for the given URL. index is passed back unchanged to onCommentsLoaded or
     * onCommentsFailed so the subclass can place the result. A null result or an empty task URL
     * counts as a failure, and failures are reported even when the listener is gone.
     */
    void loadComments(String url, final int index) {
        BeanLoadTask<?, ?, CommentsBean> task = new BeanLoadTask<>(url, new BeanLoadListener<CommentsBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, CommentsBean> task) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, CommentsBean> task) {
                CommentsBean resultBean = task.getResult();
                if (resultBean == null) {
                    loadFail(task);
                    return;
                }

                String url = task.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    loadFail(task);
                    return;
                }

                if (isListenerGone()) {
                    return;
                }

                // Only responses that contain a comment list are counted, but every successful
                // response is still delivered.
                if (resultBean.getComments() != null) {
                    loadedCount++;
                }

                onCommentsLoaded(url, resultBean, index);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, CommentsBean> task) {
                String url = task.getUrl().toString();
                onCommentsFailed(url, index);
            }
        }, CommentsBean.class, new ResponseParsers.CommentsParser(), 259);
        IfengNewsApp.getBeanLoader().load(task);
    }

    @Override
    public void setListener(ChannelListListener listener) {
        // A null listener is ignored, and any earlier reference stays in place.
        if (listener == null) {
            return;
        }
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void loadMore() {
        // Drops the listener. Afterwards isListenerGone is true, so refresh returns at once and
        // pending loads discard successful results until setListener is called again.
        if (listenerRef != null) {
            this.listenerRef.clear();
            this.listenerRef = null;
        }
    }

    ChannelListListener getListener() {
        if (listenerRef == null) {
            return null;
        }
        return listenerRef.get();
    }

    /**
     * True when no listener was ever set, loadMore dropped it, or it has been garbage-collected.
     */
    public boolean isListenerGone() {
        if (listenerRef == null) {
            return true;
        }
        ChannelListListener listener = listenerRef.get();
        return listener == null;
    }

    /**
     * Fills the configured format with the channel id, the page index, a page size of 10 and the
     * URL-encoded keyword. For page 2 of a channel opened from a push, the arguments are
     * (channelId, 2, 10, keyword), and "&startfrom=push" is appended before UrlBuilder.build runs.
     */
    private String buildUrl(int index) {
        String url = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            url = URLEncoder.encode(keyword);
        }
        url = String.format(AppConfig.channelListUrlFormat, channelId, index, 10, url);
        if (fromPush && !TextUtils.isEmpty(url)) {
            url = url + "&startfrom=push";
        }
        return UrlBuilder.build(url);
    }

    /**
     * Removes items in place from each unit's list according to the rules checked below; units
     * with a null or empty list are skipped.
     */
    private void filterUnits(@Nullable ChannelListUnits units) {
        if (units == null) {
            return;
        }

        for (ChannelListUnit unit : units) {
            List<ChannelItemBean> items = unit.getItem();
            if (items == null || items.isEmpty()) {
                continue;
            }
            Iterator<ChannelItemBean> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ChannelItemBean item = itemIterator.next();
                // Null items are removed. Untitled items in units whose type is not "list" are
                // left as they are and skip every later check.
                if (item == null || (TextUtils.isEmpty(item.getTitle()) && !"list".equalsIgnoreCase(unit.getType()))) {
                    if (item == null) {
                        itemIterator.remove();
                    }
                    continue;
                }

                // From here the item is non-null and either titled or inside a "list" unit, so
                // this branch removes only untitled non-ad items of "list" units.
                if (item == null || (TextUtils.isEmpty(item.getTitle()) && !StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType()))) {
                    itemIterator.remove();
                } else if (item != null && StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(item.getType()) && TextUtils.isEmpty(item.getPid())) {
                    // 屏蔽没有pid的广告位
                    itemIterator.remove();
                } else if (item != null && (19 == item.getAdapterType() && ChannelFragmentFactory.typeSet.contains(item.getType())) ||
                        21 == item.getAdapterType() || 41 == item.getAdapterType() || 23 == item.getAdapterType()) {
                    // Reached for adapter type 19 items whose type is in typeSet, and for adapter
                    // types 21, 41 and 23 whatever their type.
                    itemIterator.remove();
                } else if ("marquee".equals(item.getType()) || "videoshortlist".equals(item.getType())) {
                    itemIterator.remove();
                } else if (item != null) {
                    ChannelStyle style = item.getStyle();
                    // A switchLarge view is kept only with exactly two images; a null list or any
                    // other size removes the item.
                    if (style != null && "switchLarge".equals(style.getView())) {
                        ArrayList<String> list = style.getImages();
                        if (list == null || list.size() != 2) {
                            itemIterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls copyAdsLink on every non-null item, skipping units that have no items.
     */
    private void copyAdsLinks(@Nullable ChannelListUnits units) {
        if (units == null) {
            return;
        }

        for (ChannelListUnit unit : units) {
            List<ChannelItemBean> items = unit.getItem();
            if (items == null || items.isEmpty()) {
                continue;
            }
            for (ChannelItemBean item : items) {
                if (item == null) {
                    continue;
                }
                item.copyAdsLink();
            }
        }
    }

    /**
     * Removes items whose document id is in ChannelFragmentFactory.idSet, walking the units from
     * last to first. A unit stays in the list even when this empties it.
     */
    private void removeReadDocs(@NonNull ChannelListUnits units) {
        for (int i = units.size() - 1; i >= 0; i--) {
            ChannelListUnit unit = units.get(i);
            List<ChannelItemBean> items = unit.getItem();
            if (items == null || items.isEmpty()) {
                continue;
            }
            Iterator<ChannelItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                ChannelItemBean item = iterator.next();
                if (ChannelFragmentFactory.idSet.contains(item.getDocumentId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Receives the cleaned, non-empty items and the page index parsed from the request URL; this
     * is called only while the listener is present.
     */
    abstract void onUnitsLoaded(@NonNull List<ChannelItemBean> items, int index);

    /**
     * Called for null, empty or fully filtered pages, whether or not a listener is present.
     */
    abstract void onLoadFailed(BeanLoadTask<?, ?, ChannelListUnits> task);

    /**
     * bean is non-null, and url is the non-empty URL of the finished task.
     */
    abstract void onCommentsLoaded(String url, @NonNull CommentsBean bean, int index);

    abstract void onCommentsFailed(String url, int index);

}
