package unnamed;

public class AdManager<T> {

    // ---- generated members
    public static Object getInstance() {
        return null;
    }
}
