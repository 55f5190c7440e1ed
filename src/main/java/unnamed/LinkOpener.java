package unnamed;

public class LinkOpener {

    // ---- generated members
    public static void a(com.tortemex.news2.usercenter.activity.UserCommentsMainActivity arg0) {
        
    }

    public static void openHome(android.app.Activity arg0) {
        
    }

    public static void redirectHome(android.app.Activity arg0) {
        
    }
}
