package unnamed;

public class StatisticUtil extends com.tortemex.news2.util.StatisticUtil {

    public static String currentChannelId;

    public static boolean yzReturned;

    public static boolean zmtReturned;
}
