package unnamed;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.Comparator;

/** Orders a channel's carousel ads by the index their conditions give. */
public class AdMaterialComparator implements Comparator<AdMaterial> {

    public AdMaterialComparator(Object owner) {
    }

    @Override
    public int compare(AdMaterial a, AdMaterial b) {
        return Integer.compare(a.getAdConditions().getIndex(), b.getAdConditions().getIndex());
    }
}
