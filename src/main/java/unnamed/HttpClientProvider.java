package unnamed;

public class HttpClientProvider {

    // ---- generated members
    public static Object getInstance() {
        return null;
    }
}
