/*
 * Records one page view as a map of string fields and sends it under the record type "page".
 * PageStatBuilder collects the fields through fluent setters, each writing one fixed key. build
 * copies the map into an immutable-by-API PageStat. Field order follows the order in which each
 * key was first set.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** One page view of the core SDK, sent through StatTracker as a "page" record. */
public class PageStat {
    private final Map<String, String> fields;

    /**
     * Private, so a PageStat comes only from PageStatBuilder.build.
     */
    private PageStat(Map<String, String> fields) {
        this.fields = fields;
    }

    /**
     * Each call sends the same fields again, so calling it twice records two views.
     */
    public void send() {
        StatTracker.record("page", fields);
    }

    public static class PageStatBuilder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        /**
         * A second put for the same key replaces the value but keeps the key's original position
         * in the order.
         */
        private PageStatBuilder put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        /**
         * setId and setPageId both write "id"; whichever is called last wins.
         */
        public PageStatBuilder setId(String id) { return put("id", id); }
        public PageStatBuilder setPageId(String pageId) { return put("id", pageId); }
        public PageStatBuilder setPageCode(String pageCode) { return put("code", pageCode); }
        public PageStatBuilder setPageCategory(String pageCategory) { return put("category", pageCategory); }
        public PageStatBuilder setPageTitle(String pageTitle) { return put("title", pageTitle); }
        public PageStatBuilder setSubcategory(String subcategory) { return put("subcategory", subcategory); }
        public PageStatBuilder setSubcategoryName(String subcategoryName) { return put("subcategoryname", subcategoryName); }
        public PageStatBuilder setStyle(String style) { return put("style", style); }
        public PageStatBuilder setContentType(String contentType) { return put("contenttype", contentType); }
        public PageStatBuilder setNewLevel(String newLevel) { return put("newlevel", newLevel); }
        public PageStatBuilder setType(String type) { return put("type", type); }
        public PageStatBuilder setUpdateTime(String updateTime) { return put("updatetime", updateTime); }
        public PageStatBuilder setSsid(String ssid) { return put("ssid", ssid); }
        public PageStatBuilder setCh(String ch) { return put("ch", ch); }
        /**
         * The channel statistic is sent under the key "ref".
         */
        public PageStatBuilder setChannelStatistic(String channelStatistic) { return put("ref", channelStatistic); }
        public PageStatBuilder setATag(String aTag) { return put("tag", aTag); }
        public PageStatBuilder setRecomToken(String recomToken) { return put("recomtoken", recomToken); }

        /**
         * Copying the map means setters called after build do not change a PageStat already built,
         * so the builder can be reused.
         */
        public PageStat build() {
            return new PageStat(new LinkedHashMap<>(fields));
        }
    }
}
