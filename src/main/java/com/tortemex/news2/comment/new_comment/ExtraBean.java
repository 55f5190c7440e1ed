package com.tortemex.news2.comment.new_comment;

import java.io.Serializable;

/**
 * Extra data stored with a comment (its ext2 field as JSON): the held position and content the
 * comment answers, and the writer's VIP level.
 */
public class ExtraBean implements Serializable {

    private String hold_position;
    private String hold_content;
    private int vip_level;

    public String getHold_position() {
        return hold_position;
    }

    public void setHold_position(String hold_position) {
        this.hold_position = hold_position;
    }

    public String getHold_content() {
        return hold_content;
    }

    public void setHold_content(String hold_content) {
        this.hold_content = hold_content;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
