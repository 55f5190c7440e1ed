package unnamed;

public class ItemRouter {

    // ---- generated members
    public static void open(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1) {
        
    }

    public static boolean route(android.content.Context arg0, com.tortemex.news2.channel.entity.Extension arg1) {
        return false;
    }
}
