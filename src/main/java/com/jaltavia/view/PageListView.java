package com.jaltavia.view;

/**
 * A paged list. Its adapters take each loaded page through {@link DataListener}.
 */
public class PageListView {

    /** Takes the data of a loaded page (an adapter appends a List's items). */
    public interface DataListener {
        void addData(Object data);
    }

    /**
     * Told when the list is pulled down to refresh; byUser tells a user's pull from the app's own,
     * and a pull on the list (onRefresh()) is always the user's.
     */
    public interface ListViewListener extends com.tortemex.news2.widget.PageListViewWithHeader.ListViewListener {
        void onRefresh(boolean byUser);

        @Override
        default void onRefresh() {
            onRefresh(true);
        }
    }
}
