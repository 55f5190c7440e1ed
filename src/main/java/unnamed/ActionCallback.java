package unnamed;

/**
 * Told when the user starts and ends an action on the list (a drag or fling), so animated rows can
 * pause and resume.
 */
public interface ActionCallback {
    void onActionStart();

    void onActionEnd();
}
