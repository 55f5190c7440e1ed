/*
 * Response bean for word-code identification. Its data wraps a single WordCodeCard, reached as
 * getData().getCard(), and either level is null until it is set.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class WordCodeIdentifyBean extends BaseBean implements Serializable {

    public static final long serialVersionUID = 4637469412880242489L;
    public WordCodeData data;

    public WordCodeData getData() {
        return data;
    }

    public void setData(WordCodeData data) {
        this.data = data;
    }

    public static class WordCodeData implements Serializable {

        public static final long serialVersionUID = -6846291925474186760L;
        public WordCodeCard card;

        public WordCodeCard getCard() {
            return card;
        }

        public void setCard(WordCodeCard card) {
            this.card = card;
        }
    }
}
