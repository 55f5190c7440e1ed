package unnamed;

/**
 * Where the user centre pager's head stands and where the finger was: headOffset runs from 0
 * (head fully shown) down to getMinHeadOffset() (head folded up to its top bar); the pages start
 * at getContentTop().
 */
public class PagerTouchState {
    public int headOffset;
    public int headHeight;
    public int zoomHeight;
    public float lastX;
    public float lastY;
    public float currentX;
    public float currentY;

    public float getDeltaX() {
        return currentX - lastX;
    }

    public float getDeltaY() {
        return currentY - lastY;
    }

    /** The offset of the folded head: all of it scrolled away but the top bar of zoomHeight. */
    public int getMinHeadOffset() {
        return Math.min(0, zoomHeight - headHeight);
    }

    public int getContentTop() {
        return headHeight + headOffset;
    }
}
