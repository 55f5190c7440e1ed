package com.jaltavia.app;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /** Key under which this fragment keeps its state (list position, tab) across recreation. */
    public String getStateKey() {
        return getClass().getName();
    }

    /** The fragment became the page shown to the reader. */
    public void onFragmentShow() {
    }

    /** The fragment stopped being the page shown. */
    public void onFragmentHide() {
    }
}
