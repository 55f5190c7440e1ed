package unnamed;

public class ActivityRouter {

    // ---- generated members
    public static void openExtension(Object arg0, com.tortemex.news2.channel.entity.Extension arg1) {
        
    }

    public static boolean openExtensionInChannel(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3) {
        return false;
    }

    public static void openExtensionInChannelForResult(android.app.Activity arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3, int arg4) {
        
    }

    public static Object openExtensionInChannelWithBundle(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3, android.os.Bundle arg4) {
        return null;
    }

    public static void openExtensionWithFlag(android.app.Activity arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2) {
        
    }

    public static void openFlutterItem(com.tortemex.news2.activity.CollectionActivity arg0, com.tortemex.news2.bean.FlutterItemBean arg1) {
        
    }

    public static void openWebUrl(android.content.Context arg0, Object arg1) {
        
    }

    public static void openWithLinkBean(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, com.tortemex.news2.channel.entity.ChannelItemBean arg2) {
        
    }

    public static Object startExtension(android.app.Activity arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3, int arg4, android.os.Bundle arg5, int arg6) {
        return null;
    }

    public static void startExtension(Object arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3, int arg4, android.os.Bundle arg5, int arg6, int[] arg7) {
        
    }
}
