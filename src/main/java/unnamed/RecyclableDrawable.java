package unnamed;

/** A drawable that is told whether an image view shows it, so it can free its bitmap when not. */
public interface RecyclableDrawable {

    void setDisplayed(boolean displayed);
}
