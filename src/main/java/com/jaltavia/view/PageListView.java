package com.jaltavia.view;

/**
 * A paged list. Its adapters take each loaded page through {@link DataListener}.
 */
public class PageListView {

    /** Takes the data of a loaded page (an adapter appends a List's items). */
    public interface DataListener {
        void addData(Object data);
    }
}
