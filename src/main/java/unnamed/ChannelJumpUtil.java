package unnamed;

public class ChannelJumpUtil {

    // ---- generated members
    public static void jump(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, Object arg3, int arg4) {
        
    }

    public static Object openLink(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, com.tortemex.news2.bean.Channel arg3, android.os.Bundle arg4) {
        return null;
    }

    public static Object openLinkWithOptions(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1, int arg2, com.tortemex.news2.bean.Channel arg3, int arg4, android.os.Bundle arg5, int arg6, Object arg7) {
        return null;
    }
}
