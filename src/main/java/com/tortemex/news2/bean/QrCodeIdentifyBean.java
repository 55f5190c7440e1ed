/*
 * Holds the response to identifying a link found in a QR code: the BaseBean envelope plus a data
 * object holding one Extension link.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 二维码中链接识别返回数据
 */
public class QrCodeIdentifyBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 4972530966788673362L;

    private QrCodeIdentifyData data;

    public QrCodeIdentifyData getData() {
        return data;
    }

    public void setData(QrCodeIdentifyData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * QrCodeIdentifyBean, and serializing it also serializes that bean.
     */
    public class QrCodeIdentifyData implements Serializable {
        private static final long serialVersionUID = 5700385924699865620L;

        private Extension link;

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }
    }
}
