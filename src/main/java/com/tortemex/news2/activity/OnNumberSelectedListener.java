/*
 * Forwards a click on one of a dialog's number views to MarketForecast.onNumberSelected, together
 * with the state captured when the listener was built.
 */
package com.tortemex.news2.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

public final class OnNumberSelectedListener implements View.OnClickListener {

    public OnNumberSelectedListener(MarketForecast forecast, TextView target, boolean selected, TextView firstView, TextView secondView, Dialog dialog, TextView[] views) {
        this.forecast = forecast;
        this.target = target;
        this.selected = selected;
        this.firstView = firstView;
        this.secondView = secondView;
        this.dialog = dialog;
        this.views = views;
    }

    private final MarketForecast forecast;
    private final TextView target;
    private final boolean selected;
    private final TextView firstView;
    private final TextView secondView;
    private final Dialog dialog;
    private final TextView[] views;

    /**
     * Every captured value is final and is passed unchanged on each click, so one instance stands
     * for a fixed dialog setup; the clicked view is the only input that changes per click.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MarketForecast.onNumberSelected(forecast, target, selected, firstView, secondView,
            dialog, views, view);
    }
}
