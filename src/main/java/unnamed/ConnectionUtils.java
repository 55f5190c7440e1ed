package unnamed;

public class ConnectionUtils {

    // ---- generated members
    public static Object isConnected() {
        return null;
    }
}
