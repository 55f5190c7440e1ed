package unnamed;

import com.tortemex.news2.fragment.RecommendChannelFragment;

/** The recommend channel's list ads: each material goes to the row its conditions name (as ChannelAdCallback). */
public class ListAdsCallback extends ChannelAdCallback {

    public ListAdsCallback(RecommendChannelFragment fragment) {
        super(fragment::setAds);
    }
}
