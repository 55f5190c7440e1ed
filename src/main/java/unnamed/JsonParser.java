package unnamed;

public class JsonParser {

    // ---- generated members
    public static com.tortemex.news2.bean.DocUnit parse(String arg0) {
        return null;
    }
}
