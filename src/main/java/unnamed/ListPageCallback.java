package unnamed;

import com.tortemex.news2.widget.PageListViewWithHeader;

/** A channel list page as its list and holder see it: pulled down to refresh, its place kept and given back, a load state told. */
public interface ListPageCallback extends PageListViewWithHeader.ListViewListener {

    void savePosition();

    void restorePosition();

    boolean onStateChanged(int what, int code);
}
