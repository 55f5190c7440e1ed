/*
 * Shows the album's description in a padded TextView inside a ScrollView, so long text scrolls.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltavia.app.BaseFragment;

/** The introduction tab of an FM album: its description, given as "des". */
public class FmAlbumInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        // 15 dp in pixels: at density 2.0 this is 30 px, and the cast drops any fraction.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // With no arguments the text is null and shows empty.
        text.setText(getArguments() != null ? getArguments().getString("des") : null);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        return scroll;
    }
}
