package unnamed;

public class StatisticUtil extends com.tortemex.news2.util.StatisticUtil {

    // ---- generated members
    public static Object DwActionID;

    public static Object activityFinished;

    public static java.util.Map b;

    public static Object backClicked;

    public static Object backFromSpecialPage;

    public static Object channelManageExited;

    public static boolean channelOrderChanged;

    public static String currentChannelId;

    public static Object currentPage;

    public static String currentPageId;

    public static Object d;

    public static boolean isBackFromBackground;

    public static boolean isBackFromEditor;

    public static boolean isBackFromHot;

    public static boolean isBackFromList;

    public static boolean isBackFromPage;

    public static Object k;

    public static Object l;

    public static Object needBackRecord;

    public static Object pageFinished;

    public static String pageId;

    public static int pageType;

    public static int refPageType;

    public static boolean resumeReportPending;

    public static Object userMsgPageFinished;

    public static Object videoListPageFinished;

    public static Object yzReturned;

    public static Object zmtReturned;

    public static Object addRecord(android.content.Context arg0, Object arg1, String arg2) {
        return null;
    }

    public static Object buildChs(java.util.List arg0) {
        return null;
    }

    public static Object buildWakeParams(String arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static void collectExposure(Class arg0, com.tortemex.news2.widget.ChannelList arg1) {
        
    }

    public static Object formatDuration(long arg0) {
        return null;
    }

    public static long getDuration() {
        return 0;
    }

    public static Object getLivePageId(int arg0) {
        return null;
    }

    public static Object getTagFor(String arg0) {
        return null;
    }

    public static Object getUserPageRef(String arg0) {
        return null;
    }

    public static Object isExcludedType(String arg0) {
        return null;
    }

    public static Object isWonderfulTag(String arg0) {
        return null;
    }

    public static void onPageFinish(android.content.Intent arg0) {
        
    }

    public static void record(Object arg0, String arg1) {
        
    }

    public static void recordAdExposure(Object arg0, Object arg1, java.util.List arg2) {
        
    }

    public static void recordChannelSelected(com.tortemex.news2.bean.Channel arg0) {
        
    }

    public static void recordExposure(Class arg0, com.tortemex.news2.widget.ChannelList arg1) {
        
    }

    public static void recordPageDuration(Object arg0, String arg1, long arg2) {
        
    }

    public static void recordPagerExit(com.tortemex.news2.bean.Channel arg0, Object arg1, long arg2, Object arg3, Object arg4) {
        
    }

    public static void recordStatistic(android.content.Context arg0, Object arg1, String arg2) {
        
    }

    public static void reportFontSize(float arg0) {
        
    }

    public static void reportListExposure(Class arg0, com.tortemex.news2.widget.ChannelList arg1) {
        
    }

    public static void resetStartTime() {
        
    }

    public static void setDuration(long arg0) {
        
    }
    public static void sendEvent(String event, String value) {
        RewardStatistics.recordActionWithKey(event, value);
    }

    public static void sendPageStatistic(com.tortemex.news2.bean.statistics.PageStatisticBean bean) {
        RewardStatistics.recordPage(bean);
    }
}
