package unnamed;

public class HttpClientHolder {

    // ---- generated members
    public static Object DEFAULT_TAG;

    public static Object enqueue(String arg0, Object arg1) {
        return null;
    }

    public static Object getClient() {
        return null;
    }

    public static Object getInstance() {
        return null;
    }
}
