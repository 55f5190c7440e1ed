package unnamed;

public class NumberUtils {

    // ---- generated members
    public static int parseInt(String arg0) {
        return 0;
    }
}
