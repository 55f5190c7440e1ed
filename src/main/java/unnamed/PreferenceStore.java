package unnamed;

public class PreferenceStore {

    // ---- generated members
    public static com.tortemex.news2.channel.entity.ChannelListUnit get() {
        return null;
    }

    public static Object getInstance() {
        return null;
    }

    public static Object getInstance(android.app.Activity arg0) {
        return null;
    }
}
