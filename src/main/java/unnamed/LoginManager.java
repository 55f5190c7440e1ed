package unnamed;

public class LoginManager {

    // ---- generated members
    public static Object getInstance() {
        return null;
    }

    public static Object getInstance(Object arg0) {
        return null;
    }
}
