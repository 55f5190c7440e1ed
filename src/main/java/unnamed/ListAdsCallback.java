package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.fragment.RecommendChannelFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;

import java.util.List;

/** The recommend channel's list ads: each material goes to the row its conditions name. */
public class ListAdsCallback implements PlutusCallback<List<PlutusBean>> {
    private final RecommendChannelFragment fragment;

    public ListAdsCallback(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<PlutusBean> result) {
        if (result == null || result.isEmpty() || result.get(0).getAdMaterials() == null) {
            return;
        }
        BaseChannelListAds<ChannelItemBean> ads = new BaseChannelListAds<>();
        for (AdMaterial material : result.get(0).getAdMaterials()) {
            ChannelItemBean item = AdConverter.toChannelItem(material);
            if (item != null && material.getAdConditions() != null) {
                ads.putAd(material.getAdConditions().getIndex(), item);
            }
        }
        fragment.setAds(ads);
    }

    @Override
    public void onFail() {
    }
}
