/*
 * Only the first bean of the answer is read. Each of its materials that has both conditions and an
 * action becomes a unit named by the material's text, with its image as thumb and one web link to
 * the action's URL, put at the conditions' index; the collection is then handed to the fragment.
 */
package unnamed;

import com.tortemex.news2.bean.WeMediaChannelUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.WeMediaFragment;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.util.list_ads.BaseChannelListAds;

import java.util.Collections;
import java.util.List;

/** The we-media channel's list ads: each material becomes a row (its text, image and page) at the index its conditions give. */
public class AdCarouselListCallback implements PlutusCallback<List<PlutusBean>> {
    private final WeMediaFragment fragment;

    public AdCarouselListCallback(WeMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<PlutusBean> result) {
        // A null or empty answer, or a first bean without materials, returns without calling
        // setListAds, so the fragment is not told anything.
        if (result == null || result.isEmpty() || result.get(0).getAdMaterials() == null) {
            return;
        }
        BaseChannelListAds<WeMediaChannelUnit> ads = new BaseChannelListAds<>();
        for (AdMaterial material : result.get(0).getAdMaterials()) {
            if (material.getAdConditions() == null || material.getAdAction() == null) {
                continue;
            }
            WeMediaChannelUnit unit = new WeMediaChannelUnit();
            unit.setId(material.getAdId());
            unit.setName(material.getText());
            unit.setThumb(material.getImageURL());
            Extension link = new Extension();
            link.setType("web");
            link.setUrl(material.getAdAction().getUrl());
            unit.setLinks(Collections.singletonList(link));
            ads.putAd(material.getAdConditions().getIndex(), unit);
        }
        // Called even when every material was skipped, with an empty collection.
        fragment.setListAds(ads);
    }

    @Override
    public void onFail() {
    }
}
