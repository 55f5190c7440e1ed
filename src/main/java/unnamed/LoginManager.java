package unnamed;

/**
 * The login state under the name many callers use: it hands out {@link UserAccountPrefs}.
 */
public class LoginManager {

    public static UserAccountPrefs getInstance() {
        return UserAccountPrefs.getInstance();
    }

    public static UserAccountPrefs getInstance(Object context) {
        return UserAccountPrefs.getInstance();
    }
}
