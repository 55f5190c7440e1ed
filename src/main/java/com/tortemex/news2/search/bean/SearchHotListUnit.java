/*
 * Models one section of a hot-search response: a hot entry list, an optional exclusive recommend
 * list, a type tag and two config objects. As a PageEntity it serves the hot entry list as a
 * single page. The accessors that read chConfig fall back to an empty string, null, or one shared
 * default AggregateConfig when no config is set. Callers can therefore read titles, icons and
 * links without checking chConfig themselves.
 */
package com.tortemex.news2.search.bean;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHotListUnit implements PageEntity, Serializable {
    
    private static final long serialVersionUID = 1564071893159680627L;
    
    /**
     * The list starts empty, so getData returns a non-null list unless setItem is given null.
     */
    private ArrayList<SearchHotBean> item = new ArrayList<SearchHotBean>();
    private ArrayList<SearchSoloRecommendBean> exclusiveList;
    private String type;
    private ExclusiveConfig exclusiveConfig;
    private AggregateConfig chConfig;
    /**
     * This is one static instance shared by every unit. getChConfig returns it whenever chConfig
     * is null, so all units without a config see the same object.
     */
    private static AggregateConfig defaultConfig = new AggregateConfig();

    public ArrayList<SearchHotBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<SearchHotBean> item) {
        this.item = item;
    }

    public String getType() {
        // Surrounding whitespace is trimmed, and null or empty becomes "". So " hotword " matches
        // TYPE_HOT_WORD in SearchHotListUnits.
        return !TextUtils.isEmpty(type) ? type.trim() : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public List<?> getData() {
        return item;
    }

    @Override
    public int getPageSum() {
        // This always reports one page, because the list is not split into pages.
        return 1;
    }

    public String getAggregateTitle() {
        // A missing config yields "". A present config can still yield null when its desc was
        // never set.
        return (chConfig != null) ? chConfig.desc : "";
    }

    public AggregateConfig getChConfig() {
        return chConfig == null ? defaultConfig : chConfig;
    }

    public Extension getLink() {
        if (chConfig != null && chConfig.link != null) {
            return chConfig.link;
        }
        return null;
    }

    public String getTitleIcon() {
        // This returns "" only when there is no config. If a config exists but has no titleIcon,
        // the result is null.
        return chConfig != null ? chConfig.titleIcon : "";
    }

    /**
     * 获取夜间模式的图标
     */
    public String getTitleNightIcon() {
        return chConfig != null ? chConfig.titleNightIcon : "";
    }

    public ExclusiveConfig getExclusiveConfig() {
        return exclusiveConfig;
    }

    public void setExclusiveConfig(ExclusiveConfig exclusiveConfig) {
        this.exclusiveConfig = exclusiveConfig;
    }

    public ArrayList<SearchSoloRecommendBean> getExclusiveList() {
        return exclusiveList;
    }

    public void setExclusiveList(ArrayList<SearchSoloRecommendBean> exclusiveList) {
        this.exclusiveList = exclusiveList;
    }

    public static class ExclusiveConfig implements Serializable {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private static final long serialVersionUID = -8288182502799052082L;

        public String title;
    }

    /**
     * These public fields are filled directly, not through setters. desc feeds getAggregateTitle,
     * titleIcon and titleNightIcon feed the icon getters, and link feeds getLink.
     */
    public static class AggregateConfig implements Serializable {
        public static final long serialVersionUID = 2495170961820969471L;
        public String desc;
        public String text;
        public String titleIcon;
        public String titleNightIcon;
        public Extension link;
    }
}
