package unnamed;

/** An image the article page's script asked for, waiting in the page's queue until the page's image handler runs it. */
public abstract class ImageTask implements Runnable {
}
