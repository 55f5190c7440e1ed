package com.jaltavia.app;

public class BaseFragment extends androidx.fragment.app.Fragment {

    // ---- generated members

}
