/*
 * Holds a card ad together with its list position and a flag recording whether it has been
 * handled; it has no logic beyond getters and setters.
 */
package unnamed;

import com.tortemex.news2.bean.CardAdBean;

/**
 * 信息流卡片广告的状态
 */
public class CardAdState {

    private CardAdBean cardAd;

    private int position;

    private boolean shown;

    public CardAdBean getCardAd() {
        return cardAd;
    }

    public void setCardAd(CardAdBean cardAd) {
        this.cardAd = cardAd;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** 广告条目是否被处理过 */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
