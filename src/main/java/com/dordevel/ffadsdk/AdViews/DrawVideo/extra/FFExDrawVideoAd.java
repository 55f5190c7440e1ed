package com.dordevel.ffadsdk.AdViews.DrawVideo.extra;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;

/**
 * A draw ad whose view the SDK builds itself, with its own download button.
 */
public abstract class FFExDrawVideoAd extends FFDrawVideoAd {
}
