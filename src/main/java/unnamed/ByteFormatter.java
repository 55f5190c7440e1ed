package unnamed;

public class ByteFormatter {

    // ---- generated members
    public static String format(long arg0) {
        return null;
    }

    public static Object formatSize(long arg0) {
        return null;
    }
}
