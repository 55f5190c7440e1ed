package unnamed;

import com.tortemex.news2.module_list.data.ItemData;

import java.util.List;

/**
 * The pages a channel list has loaded, as its statistics count them: each loaded page (256) gets
 * its rows' statistic positions after the rows already counted; a failed or empty page (4096) only
 * records its number.
 */
public class PageCollector {

    public static final int STATE_LOADED = 256;
    public static final int STATE_FAILED = 4096;

    private boolean enabled;
    private int rowCount;
    private int lastPage;
    private int lastState;
    private String pageType;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void record(int state, int page, String pageType, List<ItemData> items) {
        if (!enabled) {
            return;
        }
        this.lastState = state;
        this.lastPage = page;
        this.pageType = pageType;
        if (state == STATE_LOADED && items != null) {
            // The first page starts the count again.
            if (page <= 1) {
                rowCount = 0;
            }
            ItemPositionUtil.setStatisticPositions(items, -1, rowCount);
            rowCount += items.size();
        }
    }

    public int getLastPage() {
        return lastPage;
    }

    public int getLastState() {
        return lastState;
    }

    public String getPageType() {
        return pageType;
    }
}
