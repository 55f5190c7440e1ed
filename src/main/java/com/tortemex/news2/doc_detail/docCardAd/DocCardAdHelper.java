package com.tortemex.news2.doc_detail.docCardAd;

import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.CardAdBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.widget.IfengWebView;

import java.util.List;

/**
 * Places the article's card ad (the body's card plugin data, by its index in the page) over the
 * spot the page keeps free for it: one card per index, moved when the page lays out again.
 */
public class DocCardAdHelper {

    private final IfengWebView webView;
    private final DocUnit unit;

    public DocCardAdHelper(IfengWebView webView, DocUnit unit) {
        this.webView = webView;
        this.unit = unit;
    }

    public void initCardAdLayout(int top, int left, int width, int position) {
        if (webView == null || unit == null || unit.getBody() == null) {
            return;
        }
        List<CardAdBean> cards = unit.getBody().getCardPluginData();
        if (cards == null || position < 0 || position >= cards.size() || cards.get(position) == null) {
            return;
        }
        String tag = "card_ad_" + position;
        TextView card = (TextView) webView.findViewWithTag(tag);
        if (card == null) {
            card = new TextView(webView.getContext());
            card.setTag(tag);
            card.setGravity(Gravity.CENTER);
            card.setText("AD " + cards.get(position).getAdid());
            webView.addView(card);
        }
        card.setLayoutParams(new AbsoluteLayout.LayoutParams(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top));
    }
}
