/*
 * Holds PayChannelFragment in a FrameLayout created in code and adds it only on a fresh start. The
 * generated container id is stored in the saved state and reused on a restore, so the fragment
 * that the manager re-creates attaches to the same id.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.fragment.PayChannelFragment;

/**
 * The paid channels page: it holds PayChannelFragment, which reads its channels from this
 * activity's intent.
 */
public class PayChannelActivity extends BaseFragmentActivity {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The saved id on a restore, a new one otherwise; the container's id must match the one
        // the restored fragment was placed in.
        container.setId(containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new PayChannelFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }
}
