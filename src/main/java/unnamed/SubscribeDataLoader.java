package unnamed;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for a local channel's carousel ad at the channel's ad site, and shows the first answer's
 * materials in its LocalAdHeaderAdapter; a fragment that is gone by then drops them.
 */
public final class SubscribeDataLoader {

    private SubscribeDataLoader() {
    }

    public static void load(final Fragment fragment, Channel channel, final HeaderAdapter adapter) {
        if (!(adapter instanceof LocalAdHeaderAdapter) || channel == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("select", "adCarousel");
        params.put("position", channel.getAdSite());
        EventReporter.request(params, new PlutusCallback<List<PlutusBean>>() {
            @Override
            public void onResult(List<PlutusBean> result) {
                if (!fragment.isAdded() || result == null || result.isEmpty() || result.get(0).getAdMaterials() == null) {
                    return;
                }
                ((LocalAdHeaderAdapter) adapter).setAds(new ArrayList<AdMaterial>(result.get(0).getAdMaterials()));
                adapter.notifyCallback();
            }

            @Override
            public void onFail() {
            }
        });
    }
}
