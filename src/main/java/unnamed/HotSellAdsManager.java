/*
 * Inserts the hot-sell channel's focus ads into a list of focus items. Call setAdData and
 * setListener first. insertInto then walks every material of every bean, inserts each converted
 * row at its condition index, and tells the listener once whether anything went in, even when
 * focus is null.
 */
package unnamed;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;

import java.util.ArrayList;
import java.util.List;

/** The hot-sell channel's focus carousel ads: each material goes into the focus items at the index its conditions give. */
public class HotSellAdsManager {
    private FocusAdsListener listener;
    private List<PlutusBean> adData = new ArrayList<>();
    private Channel channel;

    public void setListener(FocusAdsListener listener) {
        this.listener = listener;
    }

    public void setAdData(List<PlutusBean> adData) {
        this.adData = adData;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void insertInto(List<ChannelItemBean> focus) {
        boolean inserted = false;
        if (focus != null) {
            for (PlutusBean bean : adData) {
                if (bean.getAdMaterials() == null) {
                    continue;
                }
                for (AdMaterial material : bean.getAdMaterials()) {
                    ChannelItemBean item = material.getAdConditions() != null ? AdConverter.toChannelItem(material) : null;
                    if (item != null) {
                        // The index is clamped to 0..size. With 5 items, an index of 7 appends at
                        // 5 and -2 goes first. Each insert shifts the rows after it, so later
                        // materials' indices already count earlier ads.
                        focus.add(Math.max(0, Math.min(material.getAdConditions().getIndex(), focus.size())), item);
                        inserted = true;
                    }
                }
            }
        }
        if (listener != null) {
            listener.onFocusAdsLoaded(inserted);
        }
    }
}
