package unnamed;

public class UrlUtil {

    // ---- generated members
    public static int parseIndex(String arg0) {
        return 0;
    }
}
