package com.tortemex.news2.share;

import java.io.Serializable;
import java.util.List;

/**
 * The share settings of the client configuration: the content types that are shared as mini
 * programs and the switches of the mini program share per platform.
 */
public class ShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> type;

    private MiniProgramSwitch miniProgramSwitch;

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public MiniProgramSwitch getMiniProgramSwitch() {
        return miniProgramSwitch;
    }

    public void setMiniProgramSwitch(MiniProgramSwitch miniProgramSwitch) {
        this.miniProgramSwitch = miniProgramSwitch;
    }
}
