package unnamed;

/** The signed-in user's stored account, as {@link UserAccountPrefs} keeps it. */
public class PreferenceStore {

    public static UserAccountPrefs get() {
        return UserAccountPrefs.getInstance();
    }

    public static UserAccountPrefs getInstance() {
        return UserAccountPrefs.getInstance();
    }

    public static UserAccountPrefs getInstance(android.content.Context context) {
        return UserAccountPrefs.getInstanceFrom(context);
    }
}
