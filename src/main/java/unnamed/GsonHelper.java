package unnamed;

public class GsonHelper {

    // ---- generated members
    public Object fromJson(String arg0, Object arg1) {
        return null;
    }

    public static String toJson(com.tortemex.news2.bean.DocUnit arg0) {
        return null;
    }
}
