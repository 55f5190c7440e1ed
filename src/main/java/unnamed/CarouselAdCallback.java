package unnamed;

import com.tortemex.news2.fragment.LocalChannelFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The local channel's carousel ad: hands the first answer's materials to the placeholder header. */
public class CarouselAdCallback implements PlutusCallback<List<PlutusBean>> {
    private final LocalChannelFragment fragment;

    public CarouselAdCallback(LocalChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<PlutusBean> result) {
        if (result == null || result.isEmpty() || result.get(0).getAdMaterials() == null) {
            return;
        }
        fragment.showCarouselAds(new ArrayList<AdMaterial>(result.get(0).getAdMaterials()));
    }

    @Override
    public void onFail() {
    }
}
