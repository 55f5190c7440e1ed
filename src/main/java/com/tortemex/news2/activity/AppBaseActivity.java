package com.tortemex.news2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jaltavia.app.BaseFragmentActivity;

import unnamed.AppSettings;

/**
 * Base of the app's own screens.
 */
public class AppBaseActivity extends BaseFragmentActivity {

    /**
     * Shows a guide picture over the whole screen the first time (per preference key) and removes
     * it on a tap. The layout id names the overlay view.
     */
    public static void showFirstUseGuide(FragmentActivity activity, int layoutId, int drawableId, String prefKey) {
        if (activity == null || activity.isFinishing() || AppSettings.getBoolean3(activity, prefKey, false)) {
            return;
        }
        AppSettings.putBoolean(activity, prefKey, true);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guide = new ImageView(activity);
        guide.setId(layoutId);
        guide.setImageResource(drawableId);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
