package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;

import java.util.ArrayList;
import java.util.List;

/** The hot-sell channel's list ads: each material becomes a row at the index its conditions give; the listener hears when rows went in. */
public class HotSellChannelListAds extends BaseChannelListAds<ChannelItemBean> {
    private final String channelId;
    private ListAdsListener listener;
    private List<PlutusBean> adData = new ArrayList<>();

    public HotSellChannelListAds(String channelId) {
        this.channelId = channelId;
    }

    public void setListener(ListAdsListener listener) {
        this.listener = listener;
    }

    public void setAdData(List<PlutusBean> adData) {
        this.adData = adData;
    }

    public void parseAds() {
        for (PlutusBean bean : adData) {
            if (bean.getAdMaterials() == null) {
                continue;
            }
            for (AdMaterial material : bean.getAdMaterials()) {
                ChannelItemBean item = material.getAdConditions() != null ? AdConverter.toChannelItem(material) : null;
                if (item != null) {
                    putAd(material.getAdConditions().getIndex(), item);
                }
            }
        }
    }

    @Override
    public boolean insertAds(List<ChannelItemBean> items) {
        boolean inserted = super.insertAds(items);
        if (listener != null) {
            listener.onListAdsLoaded(inserted);
        }
        return inserted;
    }

    /** A later page grew the list: the ads whose rows it now reaches go in. */
    public boolean appendAds(List<ChannelItemBean> items) {
        return insertAds(items);
    }
}
