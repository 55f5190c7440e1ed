package unnamed;

/**
 * A live page asked by its head whether an action is open now (with a message when not) and told
 * when its tab changes.
 */
public interface LiveStateListener {

    void onTabChanged(int position);

    boolean isEnabled(boolean showError);
}
