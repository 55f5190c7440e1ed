package unnamed;

/**
 * Told after a FlowTagView placed its tags again.
 */
public interface AfterViewChangedListener {
    void onAfterChange();
}
