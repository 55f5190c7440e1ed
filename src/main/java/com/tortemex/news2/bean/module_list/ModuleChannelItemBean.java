/*
 * Pairs one channel item with the header and footer beans shown around it in a module; FocusBean
 * keeps a list of these and turns them back into channel items. Every field is null until set.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class ModuleChannelItemBean implements Serializable {

    private ChannelItemBean content;
    private FooterBean footer;
    private HeaderBean header;

    public ChannelItemBean getContent() {
        return content;
    }

    public void setContent(ChannelItemBean content) {
        this.content = content;
    }

    public FooterBean getFooter() {
        return footer;
    }

    public void setFooter(FooterBean footer) {
        this.footer = footer;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

}
