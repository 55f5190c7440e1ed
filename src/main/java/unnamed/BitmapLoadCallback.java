package unnamed;

/**
 * The file-load callback under the name some callers use: it is {@link ImageLoadCallback}.
 */
public interface BitmapLoadCallback extends ImageLoadCallback {
}
