package unnamed;

public class ParserFactory {

    // ---- generated members
    public static Object getPacketContentParser() {
        return null;
    }

    public static Object getRedEnvelopStatusParser() {
        return null;
    }

    public static Object ifengHotParser() {
        return null;
    }

    public static Object subStatusParser() {
        return null;
    }
}
