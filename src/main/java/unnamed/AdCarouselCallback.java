/*
 * Walks the beans in order and shows the first material of the first bean whose position id equals
 * key and that has materials, then stops. A null result or a failure shows nothing, beans for
 * other positions are passed over, and of two matching beans only the first is shown.
 */
package unnamed;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.widget.DetailView;

import java.util.ArrayList;

/** The ad carousel's answer for an article's channel: the first material at the channel's key goes under the article. */
public class AdCarouselCallback implements PlutusCallback<ArrayList<PlutusBean>> {
    private final DetailView view;
    private final String key;

    public AdCarouselCallback(DetailView view, String key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public void onResult(ArrayList<PlutusBean> result) {
        if (result == null) {
            return;
        }
        for (PlutusBean bean : result) {
            if (key.equals(bean.getAdPositionId()) && bean.getAdMaterials() != null && !bean.getAdMaterials().isEmpty()) {
                AdMaterial material = bean.getAdMaterials().get(0);
                DetailView.showAd(view, material, null, null);
                return;
            }
        }
    }

    @Override
    public void onFail() {
    }
}
