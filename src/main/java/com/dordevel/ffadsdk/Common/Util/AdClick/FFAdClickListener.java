package com.dordevel.ffadsdk.Common.Util.AdClick;

/**
 * Told when a click has been handled: the address it led to (or null).
 */
public interface FFAdClickListener {
    void onClick(String redirect);
}
