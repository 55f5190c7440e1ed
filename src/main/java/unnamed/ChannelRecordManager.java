package unnamed;

public class ChannelRecordManager {

    // ---- generated members
    public static Object getInstance() {
        return null;
    }
}
