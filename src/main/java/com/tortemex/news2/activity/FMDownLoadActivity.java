/*
 * Builds a vertical screen with a multiple-choice list above a download button, fills the list
 * from the album load started through FmAlbumActivity.loadAlbum, and turns each ticked program
 * into a DownloadInfo for the download manager. The programs list and the adapter are filled in
 * the same order, so one list position indexes both. start packs the program id and a page
 * reference into the intent; only the program id is read here.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.bean.AudioDetailItem;
import com.tortemex.news2.bean.AudioRsource;
import com.tortemex.news2.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DownloadManager;
import unnamed.ToastUtil;

/** Downloading programs of an FM album: the programs to tick, and a button that queues the ticked ones. */
public class FMDownLoadActivity extends BaseFragmentActivity implements BeanLoadListener<AudioDetailItem> {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's titles: position i in the list view is programs.get(i).
     */
    private final List<AudioRsource> programs = new ArrayList<>();

    public static void start(Activity activity, String programId, String pageId) {
        Intent intent = new Intent(activity, FMDownLoadActivity.class);
        intent.putExtra("fm.program.id", programId);
        // Put into the intent, but nothing in this class reads it.
        intent.putExtra("ifeng.page.attribute.ref", pageId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        // Multiple-choice mode makes the list keep a checked flag per position, which
        // downloadChecked reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        Button download = new Button(this);
        download.setText("下载");
        download.setOnClickListener(v -> downloadChecked());
        // A height of 0 with weight 1 lets the list take all the space the button leaves.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(download);
        setContentView(layout);
        // Loads asynchronously with this activity as listener; until loadComplete runs the list is
        // empty and the button queues nothing.
        FmAlbumActivity.loadAlbum(getIntent().getStringExtra("fm.program.id"), this);
    }

    private void downloadChecked() {
        // Keyed by position; a position never ticked reads false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int count = 0;
        // Walks programs rather than the sparse array, so each position maps to its program; e.g.
        // ticks on positions 0 and 2 of three queue two downloads and the toast shows 2.
        for (int i = 0; i < programs.size(); i++) {
            if (checked.get(i)) {
                AudioRsource program = programs.get(i);
                DownloadInfo info = new DownloadInfo();
                info.setId(program.getId());
                // The program id serves as both the download id and the audio id.
                info.setAudioId(program.getId());
                info.setDuration(program.getDuration());
                info.setImage(program.getImage());
                info.setType("audio");
                info.setMediaType("audio");
                info.setUrl(program.getAudioFileResource().getFilePath());
                info.setTitle(program.getResourceTitle());
                info.setThumbnail(program.getAudioThumbnail());
                DownloadManager.addDownload(info);
                count++;
            }
        }
        // Shown even when nothing was ticked, with a count of 0.
        ToastUtil.with(this).showMessage("已加入下载：" + count);
    }

    /**
     * Nothing to do before delivery; on failure, too, the list just stays empty.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, AudioDetailItem> task) {
        // A null result leaves the current list as it is.
        if (task.getResult() == null) {
            return;
        }
        // Cleared before refilling, so a repeated load replaces instead of appending and the two
        // lists stay aligned.
        programs.clear();
        adapter.clear();
        for (AudioRsource program : task.getResult().getRecommendAudioList()) {
            programs.add(program);
            adapter.add(program.getResourceTitle());
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, AudioDetailItem> task) {
    }
}
