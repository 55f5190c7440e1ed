package unnamed;

public class ThreeStateHolder implements LoadableView {
    /**
     * 1 means reset, 2 means pending and 3 means done.
     */
    private int state = 1;

    @Override
    public void reset() {
        state = 1;
    }

    @Override
    public void setPending() {
        state = 2;
    }

    @Override
    public void setDone() {
        state = 3;
    }
}
