/*
 * A hot presenter whose refresh sends no request and runs the failure hook with a null task
 * instead, so the listener's onHotLoadedAlt receives null.
 */
package unnamed;

public class CommentHotRefresher extends CommentHotPresenter {
    public CommentHotRefresher(final String type, final String id, final boolean isObtainImg, final String token, final String refType) {
        super(type, id, isObtainImg, token, refType);
    }

    @Override
    public void refresh() {
        onLoadFailed((BeanLoadTask) null);
    }
}
