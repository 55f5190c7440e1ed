package unnamed;

import com.jaltavia.loader.OffLineLoadContext;

/**
 * Told, on the main thread, how the loading of channels for offline reading goes.
 */
public interface OfflineLoadListener {

    void onLoadStart(OffLineLoadContext content);

    void onLoadProgress(OffLineLoadContext content);

    void onLoadComplete(OffLineLoadContext content);

    void onLoadFailed(OffLineLoadContext content);
}
