package unnamed;

/**
 * The package whose presence the crash and page reports check before they read the free storage
 * space. The code names no such package, so there is none: nothing is found installed under it and
 * the space is always read.
 */
public class PackageUtil {

    public static final String TARGET_PACKAGE = null;
}
