/*
 * Tracks whether external storage is mounted, starting from the current storage state and then
 * following mount and unmount callbacks.
 */
package unnamed;

import android.os.Environment;

public class SdCardState implements SdCardListener {

    private boolean mounted = false;

    public SdCardState() {
        if (Environment.getExternalStorageState() != null) {
            mounted = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
        }
    }

    @Override
    public void onUnmounted() {
        mounted = false;
    }

    @Override
    public void onMounted() {
        mounted = true;
    }

    public boolean isMounted() {
        return mounted;
    }

}
