/*
 * Holds a request that subclasses load when execute() is called.
 */
package unnamed;

public abstract class ImageLoadTask {

    protected ImageRequest request;

    public ImageLoadTask(ImageRequest request) {
        this.request = request;
    }

    public abstract void execute();

}
