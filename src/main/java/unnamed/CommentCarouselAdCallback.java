/*
 * Receives the ad request result for the comment carousel. It keeps the first material of the
 * first ad on the page and redraws the comment list so the ad can show.
 */
package unnamed;

import android.widget.code.DetailCopyActivity;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The carousel ad over the comments: keeps its first material and redraws the comment list. */
public class CommentCarouselAdCallback implements PlutusCallback<ArrayList<PlutusBean>> {
    private final DetailCopyActivity activity;

    public CommentCarouselAdCallback(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<PlutusBean> result) {
        // With no ads nothing changes on the page.
        if (result == null || result.isEmpty()) {
            return;
        }
        // Only the first material of the first bean is used; it is cast to AdMaterial.
        List<?> materials = result.get(0).getAdMaterials();
        if (materials != null && !materials.isEmpty()) {
            DetailCopyActivity.setAdMaterial(activity, (AdMaterial) materials.get(0));
            // The adapter may not exist yet, so the redraw is skipped until it does.
            if (DetailCopyActivity.getCommentAdapter(activity) != null) {
                DetailCopyActivity.getCommentAdapter(activity).notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed request leaves any earlier material in place.
     */
    @Override
    public void onFail() {
    }
}
