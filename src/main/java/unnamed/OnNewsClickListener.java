package unnamed;

import com.tortemex.news2.bean.Relation;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

/** What an article page does with the taps under its body (DetailView) and with its ads. */
public interface OnNewsClickListener {

    /** The source row: search the source's name. */
    void onKeywordClick(String keyword);

    /** A related article, slide set or video. */
    void onRelationClick(Relation relation);

    /** A recommended article. */
    void onChannelItemClick(ChannelItemBean bean);

    void onAdClick(AdMaterial material);

    /** A label of the article. */
    void onTagClick(String keyword);

    void onAdShown(AdMaterial material);

    /** 1: the screen came on again with the article shown. */
    void onScreenEvent(int event);
}
