/*
 * Builds a bare frame layout as its content. On first creation it instantiates the named fragment
 * class through the fragment factory and places it there. The frame's id is saved across
 * recreation.
 */
package com.dordevel.ffadsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Full-screen host of the SDK's own ad pages: shows the fragment named by the extra "fragment",
 * which reads its ad from this activity's intent.
 */
public class FFAdActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A recreated activity reuses the saved id, because the fragment manager restores the
        // fragment into the container with its old id.
        container.setId(containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        setContentView(container);
        // Skipped on recreation because the restored fragment is already attached; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }
}
