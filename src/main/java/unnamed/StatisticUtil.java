/*
 * Extends the app's StatisticUtil with shared static flags and a current channel id, and forwards
 * events and page records to RewardStatistics.
 */
package unnamed;

public class StatisticUtil extends com.tortemex.news2.util.StatisticUtil {

    public static String currentChannelId;

    public static boolean yzReturned;

    public static boolean zmtReturned;

    public static void sendEvent(String event, String value) {
        RewardStatistics.recordActionWithKey(event, value);
    }

    public static void sendPageStatistic(com.tortemex.news2.bean.statistics.PageStatisticBean bean) {
        RewardStatistics.recordPage(bean);
    }
}
