package unnamed;

public class ChannelItemClickHelper {

    // ---- generated members
    public static Object a(android.content.Context arg0, Object arg1, android.widget.TextView arg2, com.tortemex.news2.bean.Channel arg3, android.view.View arg4) {
        return null;
    }

    public static void handleClick(android.content.Context arg0, Object arg1, android.widget.TextView arg2, com.tortemex.news2.bean.Channel arg3, android.view.View arg4) {
        
    }

    public static void handleItemClick(com.tortemex.news2.activity.MySubscriptionNewActivity arg0, Object arg1, android.widget.TextView arg2, com.tortemex.news2.bean.Channel arg3, android.view.View arg4) {
        
    }

    public static void prepareImage(com.tortemex.news2.activity.AudioDetailActivity arg0, android.widget.ImageView arg1) {
        
    }

    public static void resetImage(android.widget.ImageView arg0) {
        
    }
}
