package unnamed;

/** A context that wants to know when IfengMediaController shows and hides. */
public interface VideoTapListener {

    void onControllerShown();

    void onControllerHidden();
}
