package com.tortemex.news2.bean.statistics;

/**
 * One pending exposure of a feed item (document id, channel, the exposure text). Records are
 * pooled: obtain one, and recycle it once handled so the next obtain reuses it.
 */
public class InfoFlowExposureRecord {

    private static final int MAX_POOL_SIZE = 50;
    private static final Object POOL_LOCK = new Object();
    private static InfoFlowExposureRecord pool;
    private static int poolSize;

    public String docID;
    public String channelStatistic;
    public String exposureContent;
    private InfoFlowExposureRecord next;

    public static InfoFlowExposureRecord obtain() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                InfoFlowExposureRecord record = pool;
                pool = record.next;
                record.next = null;
                poolSize--;
                return record;
            }
        }
        return new InfoFlowExposureRecord();
    }

    public void recycle() {
        docID = null;
        channelStatistic = null;
        exposureContent = null;
        synchronized (POOL_LOCK) {
            if (poolSize < MAX_POOL_SIZE) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }
}
