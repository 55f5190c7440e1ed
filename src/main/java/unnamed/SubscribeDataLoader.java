package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.List;

/**
 * Loads a local channel's header entries (AppConfig.localSubscriptionUrl, a JSON array) into its
 * LocalAdHeaderAdapter; without that address nothing is loaded.
 */
public final class SubscribeDataLoader {

    private SubscribeDataLoader() {
    }

    public static void load(final Fragment fragment, Channel channel, final HeaderAdapter adapter) {
        if (!(adapter instanceof LocalAdHeaderAdapter) || TextUtils.isEmpty(AppConfig.localSubscriptionUrl)) {
            return;
        }
        ResponseParser<List<AdMaterial>> parser = text -> new Gson().fromJson(text, new TypeToken<List<AdMaterial>>() {
        }.getType());
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask<String, Object, List<AdMaterial>>(
                SignUtil.sign(AppConfig.localSubscriptionUrl.toString()), new BeanLoadListener<List<AdMaterial>>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, List<AdMaterial>> task) {
                if (fragment.isAdded() && task.getResult() != null) {
                    ((LocalAdHeaderAdapter) adapter).setAds(task.getResult());
                    adapter.notifyCallback();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, List<AdMaterial>> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, List<AdMaterial>> task) {
            }
        }, List.class, parser, false, 257));
    }
}
