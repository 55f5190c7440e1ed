/*
 * Starts one asynchronous bean load for the finance header and hands the parsed quote list to the
 * adapter when it completes. The failure and post-execute callbacks are empty, so a failed load
 * leaves the header as it was.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.FinanceMarketBean;

import java.util.List;

/**
 * Loads the market quotes of the finance channel's header (AppConfig.stockUrl) into its
 * FinanceHeaderAdapter; a fragment that is gone by then drops them.
 */
public final class FinanceHeaderLoader {

    private FinanceHeaderLoader() {
    }

    public static void load(final Fragment fragment, String channelId, final HeaderAdapter adapter) {
        // No request is made for any other adapter, since only a FinanceHeaderAdapter can take the
        // market list.
        if (!(adapter instanceof FinanceHeaderAdapter)) {
            return;
        }
        // The signed stock url is parsed into a list of FinanceMarketBean; the last two arguments
        // are passed to BeanLoadTask unchanged.
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<String, Object, List<FinanceMarketBean>>(
                SignUtil.sign(AppConfig.stockUrl), new BeanLoadListener<List<FinanceMarketBean>>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<FinanceMarketBean>> task) {
                // isAdded drops results for a fragment detached before the load ended; a null
                // result leaves the header unchanged.
                if (fragment.isAdded() && task.getResult() != null) {
                    ((FinanceHeaderAdapter) adapter).setMarkets(task.getResult());
                    // Called after setMarkets so the refresh sees the new list.
                    adapter.notifyCallback();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, List<FinanceMarketBean>> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, List<FinanceMarketBean>> task) {
            }
        }, List.class, ResponseParsers.createFinanceMarketListParser(), false, 257));
    }
}
