package unnamed;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SearchSubscriptionList;
import com.tortemex.news2.channel.entity.ChannelListUnits;

import java.net.URLEncoder;

/**
 * The requests of a search in one kind (SearchDetailActivity's search_type): kind 1 searches
 * accounts (a SearchSubscriptionList a page), the others articles (ChannelListUnits a page). It holds
 * the list's adapter, which takes each page loaded.
 */
public class SearchRequester {

    private final int searchType;
    private final ResultAdapter adapter;

    /** statPageId: the page id the rows are opened from. */
    public SearchRequester(SearchCallback callback, int searchType, String statPageId) {
        this.searchType = searchType;
        this.adapter = new ResultAdapter(callback);
    }

    public ResultAdapter getAdapter() {
        return adapter;
    }

    /** The words searched: the rows mark them in their titles. */
    public void setQuery(String query) {
        adapter.setQuery(query);
    }

    /** Asks the server for page (from 1) of num rows found for query; the listener gets the page. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestPage(String query, int page, int num, NetDataListener listener) {
        String q;
        try {
            q = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            q = query;
        }
        BeanLoadTask task;
        if (searchType == 1) {
            String url = String.format(AppConfig.searchSubscriptionUrlFormat, q, page, num);
            task = new BeanLoadTask(SignUtil.sign(url), listener, SearchSubscriptionList.class,
                    new ResponseParsers.GsonParser<>(SearchSubscriptionList.class), false, 257);
        } else {
            String url = AppConfig.searchDetailChannelUrl + "k=" + q + "&page=" + page + "&num=" + num + "&type=" + searchType;
            task = new BeanLoadTask(SignUtil.sign(url), listener, ChannelListUnits.class,
                    ResponseParsers.createChannelListParser(), false, 257);
        }
        task.setCacheEnabled(false);
        IfengNewsApp.getBeanLoader().load(task);
    }
}
