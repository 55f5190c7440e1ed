package unnamed;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Stock;

import java.util.ArrayList;

/**
 * Loads the block channel's header quotes (AppConfig.blockChainUrl) into its StockHeaderAdapter.
 * The HK stock header loads the same way from its own address.
 */
public final class BlockHeaderLoader {

    private BlockHeaderLoader() {
    }

    public static void load(Fragment fragment, String channelId, HeaderAdapter adapter) {
        loadStocks(fragment, AppConfig.blockChainUrl, adapter);
    }

    /** The quotes come as a JSON array of stocks; a fragment that is gone by then drops them. */
    static void loadStocks(final Fragment fragment, String url, final HeaderAdapter adapter) {
        if (!(adapter instanceof StockHeaderAdapter)) {
            return;
        }
        ResponseParser<ArrayList<Stock>> parser = text -> new Gson().fromJson(text, new TypeToken<ArrayList<Stock>>() {
        }.getType());
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<String, Object, ArrayList<Stock>>(
                SignUtil.sign(url), new BeanLoadListener<ArrayList<Stock>>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, ArrayList<Stock>> task) {
                if (fragment.isAdded() && task.getResult() != null) {
                    ((StockHeaderAdapter) adapter).setStocks(task.getResult());
                    adapter.notifyCallback();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, ArrayList<Stock>> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, ArrayList<Stock>> task) {
            }
        }, ArrayList.class, parser, false, 257));
    }
}
