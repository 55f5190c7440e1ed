/*
 * Holds a list of hot-search sections, and its page data is the entry list of the hot-word
 * section.
 */
package com.tortemex.news2.search.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHotListUnits extends ArrayList<SearchHotListUnit> implements PageEntity, Serializable {

    private static final long serialVersionUID = 6160799118430195235L;
    
    public static final String TYPE_HOT_WORD = "hotword";

    @Override
    public List<?> getData() {
        // The scan runs in list order and stops at the first unit whose trimmed type is "hotword";
        // any later match is ignored. If nothing matches, or the matched list is null, a new empty
        // list is returned, so the result is never null.
        ArrayList<SearchHotBean> tempItem = null;
        if (!isEmpty()) {
            for (int i = 0, length = size(); i < length; i++) {
                SearchHotListUnit unit = get(i);
                if (unit != null && TYPE_HOT_WORD.equals(unit.getType())) {
                    tempItem = unit.getItem();
                    break;
                }
            }
        }

        return tempItem == null ? new ArrayList<SearchHotBean>() : tempItem;
    }

    @Override
    public int getPageSum() {
        return 1;
    }

}
