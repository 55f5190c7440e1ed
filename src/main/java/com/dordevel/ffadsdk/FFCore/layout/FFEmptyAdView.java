package com.dordevel.ffadsdk.FFCore.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty FFAdView laid into an ad's own view (FFAdCheckShow): it reports the show once that
 * view, not itself, is seen on screen.
 */
public class FFEmptyAdView extends FFAdView {
    private final ViewGroup parent;

    public FFEmptyAdView(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    protected View getCheckView() {
        return parent;
    }
}
