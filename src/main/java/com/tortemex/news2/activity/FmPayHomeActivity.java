/*
 * Hosts FmFragment with is_pay_type_key set to true in a FrameLayout built in code. The
 * container's generated id is kept in the saved state, so a restore reuses it and the re-created
 * fragment lands in the same view. The fragment is created only on a fresh start.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.fragment.FmFragment;

/**
 * The paid audio home: the audio channel page in its pay mode (FmFragment with is_pay_type_key).
 */
public class FmPayHomeActivity extends BaseFragmentActivity {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // View.generateViewId gives an id that can differ from run to run, hence the save in
        // onSaveInstanceState.
        container.setId(containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            FmFragment fragment = new FmFragment();
            Bundle args = new Bundle();
            // This flag puts the fragment into its pay mode.
            args.putBoolean("is_pay_type_key", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }
}
