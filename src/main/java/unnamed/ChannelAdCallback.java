package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.fragment.LocalChannelFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;

import java.util.List;
import java.util.function.Consumer;

/** A channel's list ads (the local channel's here): each material goes to the row its conditions name. */
public class ChannelAdCallback implements PlutusCallback<List<PlutusBean>> {
    private final Consumer<BaseChannelListAds<ChannelItemBean>> fragment;

    public ChannelAdCallback(LocalChannelFragment fragment) {
        this(fragment::setAds);
    }

    protected ChannelAdCallback(Consumer<BaseChannelListAds<ChannelItemBean>> setAds) {
        this.fragment = setAds;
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
        fragment.accept(ads);
    }

    @Override
    public void onFail() {
    }
}
