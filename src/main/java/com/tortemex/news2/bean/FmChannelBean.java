package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class FmChannelBean implements Serializable {

    /** The cards of the audio channel, one unit each. */
    private List<FmChannelUnit> cardList;
    /** Items of the slider at the top; none when empty. */
    private List<Object> focus;
    /** "true" when the channel is the paid one. */
    private String isPaySwitch;

    public List<FmChannelUnit> getCardList() {
        return cardList;
    }

    public List<Object> getFocus() {
        return focus;
    }

    public String getIsPaySwitch() {
        return isPaySwitch;
    }
}
