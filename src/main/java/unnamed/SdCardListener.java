package unnamed;

/**
 * Told when the external storage is mounted or removed.
 */
public interface SdCardListener {
    void onMounted();

    void onUnmounted();
}
