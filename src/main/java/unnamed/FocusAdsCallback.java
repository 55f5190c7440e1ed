/*
 * Takes the first PlutusBean of an ad response and keeps its materials that carry conditions. It
 * sorts them with the fragment's comparator, converts each one, and inserts every non-null item
 * into the focus unit's list at its condition index, clamped to the list bounds. The fragment is
 * then told whether any ad went in; onFail does nothing.
 */
package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.fragment.WeMediaFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The we-media channel's focus carousel ads: each goes into the focus items at the index its conditions give. */
public class FocusAdsCallback implements PlutusCallback<ArrayList<PlutusBean>> {
    private final WeMediaFragment fragment;

    public FocusAdsCallback(WeMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<PlutusBean> result) {
        ChannelListUnit focus = fragment.getFocusUnit();
        // Only the first bean's materials are used. An empty response or a missing focus unit
        // returns here without calling onFocusAdsLoaded.
        if (result == null || result.isEmpty() || result.get(0).getAdMaterials() == null || focus == null) {
            return;
        }
        List<AdMaterial> materials = new ArrayList<>();
        for (AdMaterial material : result.get(0).getAdMaterials()) {
            if (material.getAdConditions() != null) {
                materials.add(material);
            }
        }
        // Order matters because each insert shifts the items after it, so every later index counts
        // against the list as earlier ads left it.
        materials.sort(fragment.getAdComparator());
        boolean inserted = false;
        for (AdMaterial material : materials) {
            ChannelItemBean item = AdConverter.toChannelItem(material);
            if (item != null) {
                List<ChannelItemBean> items = focus.getItem();
                // Clamps the index to 0..size: with 3 items, index 5 appends at 3 and index -1
                // goes to 0.
                items.add(Math.max(0, Math.min(material.getAdConditions().getIndex(), items.size())), item);
                inserted = true;
            }
        }
        fragment.onFocusAdsLoaded(inserted);
    }

    @Override
    public void onFail() {
    }
}
