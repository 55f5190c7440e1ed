package unnamed;

public class CacheItemState {

    // ---- generated members
    private Object active;

    public Object isActive() {
        return active;
    }
}
