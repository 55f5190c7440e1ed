package com.tortemex.android.games.activity;

import android.support.v4.app.Fragment;

/**
 * A page of the game centre: the active page refreshes when it becomes active, and every page
 * refreshes when an app is installed or removed.
 */
public abstract class FragmentObject extends Fragment {
    protected boolean active;

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            refresh(false);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void refresh() {
        refresh(false);
    }

    /** Loads the page's data: again when force, else only the first time. */
    public abstract void refresh(boolean force);
}
