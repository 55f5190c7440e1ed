/*
 * Result callback of the ad request. Both onResult and onFail end in notifySurveyComplete with the
 * stored script callback name, so the page moves on whether or not an ad arrived.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The recommend-block ad under the article: keeps its first material, then tells the page's script the ad step is done. */
public class RecommendAdCallback implements PlutusCallback<ArrayList<PlutusBean>> {
    private final DetailCopyActivity activity;
    private final String callback;

    public RecommendAdCallback(DetailCopyActivity activity, String callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<PlutusBean> result) {
        if (result != null && !result.isEmpty()) {
            // Only the first bean's first material is used. The element is cast to AdMaterial, so
            // an element of any other type throws.
            List<?> materials = result.get(0).getAdMaterials();
            if (materials != null && !materials.isEmpty()) {
                DetailCopyActivity.setAdMaterial(activity, (AdMaterial) materials.get(0));
            }
        }
        // Also reached for a null or empty result.
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }

    @Override
    public void onFail() {
        DetailCopyActivity.notifySurveyComplete(activity, callback);
    }
}
