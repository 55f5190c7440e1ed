package unnamed;

public class SignUtil {

    // ---- generated members
    public static String a(String arg0) {
        return null;
    }

    public static String a(com.tortemex.news2.activity.WonderfulMomentActivity arg0, String arg1) {
        return null;
    }

    public static Object appendParams(String arg0) {
        return null;
    }

    public static String getDeviceId() {
        return null;
    }

    public static String getPort(com.tortemex.news2.activity.DebugActivity arg0) {
        return null;
    }

    public static String sign(String arg0) {
        return null;
    }

    public static String sign(android.app.Activity arg0, String arg1) {
        return null;
    }

    public static String signUrl(String arg0) {
        return null;
    }

    public static String signUrl(com.tortemex.news2.activity.FmChannelListActivity arg0, String arg1) {
        return null;
    }
}
