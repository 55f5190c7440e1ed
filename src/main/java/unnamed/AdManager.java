package unnamed;

public class AdManager<T> {

    // the ad SDK's native express manager: the context it was made with and its current controller
    protected android.content.Context context;
    protected T adCtrl;

    public AdManager() {
    }

    public AdManager(android.content.Context context) {
        this.context = context;
    }

    // ---- generated members
    public static Object getInstance() {
        return null;
    }
}
