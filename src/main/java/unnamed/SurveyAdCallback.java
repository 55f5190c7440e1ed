/*
 * Receives the ad for a survey result. It takes the first material of the first ad, stores that
 * material on the page and passes its image URL to loadSurveyAd. With no ad, no material or a
 * failed request, the page gets an empty string instead, so loadSurveyAd runs in every case.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The ad over a survey's result: keeps its material and hands its image to the page; none, an empty ad. */
public class SurveyAdCallback implements PlutusCallback<ArrayList<PlutusBean>> {
    private final DetailCopyActivity activity;

    public SurveyAdCallback(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<PlutusBean> result) {
        // The empty string is the value the page receives when there is no ad image.
        String image = "";
        if (result != null && !result.isEmpty()) {
            List<?> materials = result.get(0).getAdMaterials();
            if (materials != null && !materials.isEmpty()) {
                // The cast is needed because the materials are read as a list of unknown element
                // type.
                AdMaterial material = (AdMaterial) materials.get(0);
                DetailCopyActivity.setAdMaterial(activity, material);
                image = material.getImageURL();
            }
        }
        DetailCopyActivity.loadSurveyAd(activity, image);
    }

    @Override
    public void onFail() {
        DetailCopyActivity.loadSurveyAd(activity, "");
    }
}
