package com.tortemex.news2.channel.entity;

import android.text.TextUtils;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One answer of a channel's list api: the units the server sends as a JSON array ("list" with the
 * news items, "focus", "top", "topadvert", "recommendlist", "hotword" and the other kinds), plus
 * what the channel screens keep with it in the cache (pull-down count, last down advert, preload
 * flags).
 */
public class ChannelListUnits extends ArrayList<ChannelListUnit> implements PageEntity, Serializable {

    private static final long serialVersionUID = 1L;

    private boolean hasHeadView;
    private boolean hasTyLive;
    private boolean hasFinancialEmergency;
    private boolean preloadData;
    private boolean downPreloadData;
    private int downRefreshTime;
    private String lastDownAdvId;

    /**
     * The first unit of the given type (case ignored), or null.
     */
    private ChannelListUnit findUnit(String type) {
        for (ChannelListUnit unit : this) {
            if (unit != null && type.equalsIgnoreCase(unit.getType())) {
                return unit;
            }
        }
        return null;
    }

    private static boolean hasItems(ChannelListUnit unit) {
        return unit != null && unit.getItem() != null && !unit.getItem().isEmpty();
    }

    /**
     * Works out which headers the answer carries: a focus slide, a live row, an emergency notice.
     */
    public void checkData() {
        hasHeadView = hasItems(findUnit("focus"));
        hasTyLive = hasItems(findUnit("tyLive"));
        hasFinancialEmergency = hasItems(findUnit("emergency"));
    }

    public boolean isHasHeadView() {
        return hasHeadView;
    }

    public boolean isHasTyLive() {
        return hasTyLive;
    }

    public boolean isHasFinancialEmergency() {
        return hasFinancialEmergency;
    }

    public ChannelListUnit getChannelUnit() {
        return findUnit("channel");
    }

    public ChannelListUnit getHotWordUnit() {
        return findUnit("hotword");
    }

    public ChannelListUnit getNewHotWordUnit() {
        return findUnit("newhotword");
    }

    public ChannelListUnit getSoleColumListUnit() {
        return findUnit("solecolumnlist");
    }

    public ChannelListUnit getThemeListUnit() {
        return findUnit("theme_list");
    }

    public ChannelListUnit.AggregateConfig getListConfig() {
        ChannelListUnit unit = findUnit("list");
        return unit != null ? unit.getChConfig() : null;
    }

    public ChannelListUnit.AggregateConfig getRecomConfig() {
        ChannelListUnit unit = findUnit("recommendlist");
        return unit != null ? unit.getChConfig() : null;
    }

    public List<ChannelItemBean> getRecomList() {
        ChannelListUnit unit = findUnit("recommendlist");
        return unit != null ? unit.getItem() : null;
    }

    /**
     * The newest update time among the list items ("yyyy/MM/dd HH:mm:ss"), or null when no item
     * carries one.
     */
    public Date getServerTimeDate() {
        Date newest = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        for (ChannelListUnit unit : this) {
            if (!hasItems(unit)) {
                continue;
            }
            for (ChannelItemBean item : unit.getItem()) {
                if (item == null || TextUtils.isEmpty(item.getUpdateTime())) {
                    continue;
                }
                try {
                    Date date = format.parse(item.getUpdateTime());
                    if (date != null && (newest == null || date.after(newest))) {
                        newest = date;
                    }
                } catch (ParseException e) {
                    // not a time: skipped
                }
            }
        }
        return newest;
    }

    public boolean isPreloadData() {
        return preloadData;
    }

    public void setPreloadData(boolean preloadData) {
        this.preloadData = preloadData;
    }

    public boolean isDownPreloadData() {
        return downPreloadData;
    }

    /**
     * Marks a preload made for a pull down.
     */
    public void setIsDownPreloadData() {
        preloadData = true;
        downPreloadData = true;
    }

    public int getDownRefreshTime() {
        return downRefreshTime;
    }

    public void initDownRefreshTime(int downRefreshTime) {
        this.downRefreshTime = downRefreshTime;
    }

    public void resetDownRefreshTime() {
        downRefreshTime = 0;
    }

    public String getLastDownAdvId() {
        return lastDownAdvId;
    }

    public void recordLastDownAdvId(String lastDownAdvId) {
        this.lastDownAdvId = lastDownAdvId;
    }

    /**
     * The check-news tip shows once the channel has been pulled down.
     */
    public boolean showCheckNews() {
        return downRefreshTime > 0;
    }

    @Override
    public int getPageSum() {
        ChannelListUnit unit = findUnit("list");
        return unit != null ? unit.getPageSum() : 0;
    }

    @Override
    public List<ChannelItemBean> getData() {
        ChannelListUnit unit = findUnit("list");
        return unit != null ? unit.getItem() : new ArrayList<ChannelItemBean>();
    }
}
