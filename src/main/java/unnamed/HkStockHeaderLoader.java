package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Loads the HK stock channel's header quotes (AppConfig.hkStockUrl) into its StockHeaderAdapter.
 */
public final class HkStockHeaderLoader {

    private HkStockHeaderLoader() {
    }

    public static void load(Fragment fragment, String channelId, HeaderAdapter adapter) {
        BlockHeaderLoader.loadStocks(fragment, AppConfig.hkStockUrl, adapter);
    }
}
