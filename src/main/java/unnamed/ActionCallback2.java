package unnamed;

/**
 * A universal callback with a single action.
 */
public interface ActionCallback2 {

    /**
     * Takes and returns nothing, so any state comes from the implementing object.
     */
    void onAction();

}
