package unnamed;

public class UserInfoManager {

    // ---- generated members
    public static Object getInstance() {
        return null;
    }
}
