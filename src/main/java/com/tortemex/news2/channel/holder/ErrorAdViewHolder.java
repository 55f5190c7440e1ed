package com.tortemex.news2.channel.holder;

import android.view.View;

/**
 * The row of an ad that came without content: it shows nothing, its binder only reports the
 * exposure.
 */
public class ErrorAdViewHolder extends BaseChannelViewHolder {

    public ErrorAdViewHolder(View itemView) {
        super(itemView);
    }
}
