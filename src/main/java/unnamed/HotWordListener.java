package unnamed;

import com.tortemex.news2.search.bean.SearchHotBean;

/**
 * Told when a word of a search page is tapped: a hot word (with its bean and place) or a history
 * word; tag is the statistics tag of the list it came from.
 */
public interface HotWordListener {

    void onHotWordClick(SearchHotBean bean, String tag, int position);

    void onWordClick(String word, String tag);
}
