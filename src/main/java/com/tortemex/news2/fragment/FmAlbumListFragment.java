/*
 * Lists an album's program titles and opens the audio page for a tapped program. Loading goes
 * through FmAlbumActivity.loadAlbum with the "pid" argument and this fragment as listener.
 * loadComplete fills programs and the adapter's titles in the same order, so a row's position
 * picks its program.
 */
package com.tortemex.news2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltavia.app.BaseFragment;
import com.tortemex.news2.activity.AudioDetailActivity;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.util.StatisticUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;

/** The programs of an FM album (its id given as "pid"), one a row; a tap plays the program's page. */
public class FmAlbumListFragment extends BaseFragment implements BeanLoadListener<AudioDetailItem> {

    private ArrayAdapter<String> adapter;
    /**
     * Kept parallel to the adapter's rows, one program for each title.
     */
    private final List<AudioRsource> programs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
            // The tapped program's id goes in as "audioId", with the "fmmore" page as the
            // statistics ref.
            intent.putExtra("audioId", programs.get(position).getId());
            intent.putExtra("ifeng.page.attribute.ref", StatisticUtil.SpecialPageId.fmmore.toString());
            startActivity(intent);
        });
        // The arguments must carry "pid", because getArguments() is used without a null check
        // here.
        FmAlbumActivity.loadAlbum(getArguments().getString("pid"), this);
        return list;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> task) {
        // A result can arrive after the fragment is detached, and then it is dropped. A null
        // result leaves the list as it was.
        if (!isAdded() || task.getResult() == null) {
            return;
        }
        // Both are cleared so that a second load replaces the rows instead of adding to them, and
        // indexes stay matched.
        programs.clear();
        adapter.clear();
        for (AudioRsource program : task.getResult().getRecommendAudioList()) {
            programs.add(program);
            adapter.add(program.getResourceTitle());
        }
    }

    /**
     * A failed load leaves the list as it was, which is empty if nothing loaded before.
     */
    @Override
    public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }
}
