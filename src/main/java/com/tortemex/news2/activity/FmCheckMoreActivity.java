/*
 * Hosts FmAlbumListFragment in a FrameLayout built in code and passes the album id on as the
 * fragment's pid argument. The container's generated id is saved and reused after a restore, so
 * the fragment that the manager brings back finds a view with the same id.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.fragment.FmAlbumListFragment;

/** All programs of an FM album (its id given as "fm.program.id"). */
public class FmCheckMoreActivity extends BaseFragmentActivity {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A new id only on a fresh start; on a restore the saved one must be used, or the restored
        // fragment's container id would match no view.
        container.setId(containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId());
        setContentView(container);
        // The fragment is added only on a fresh start; after a restore the manager re-creates it.
        if (savedInstanceState == null) {
            FmAlbumListFragment fragment = new FmAlbumListFragment();
            Bundle args = new Bundle();
            args.putString("pid", getIntent().getStringExtra("fm.program.id"));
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
