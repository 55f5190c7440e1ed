/*
 * Binds an album's loaded image list to the detail screen on the UI thread. It stores the list as
 * the current images, sets a new AlbumAdapter on the grid, shows the album name as the title and
 * refreshes both finish controls. A null list leaves the screen untouched.
 */
package com.tortemex.news2.localalbum.ui;

import java.util.List;

import unnamed.LocalAlbumManager;

class LocalAlbumDetail$1$1 implements Runnable {
    final LocalAlbumDetail$1 task;
    final List albumList;

    LocalAlbumDetail$1$1(LocalAlbumDetail$1 task, List list) {
        this.task = task;
        this.albumList = list;
    }

    public void run() {
        if (this.albumList != null) {
            this.task.detail.currentImages = this.albumList;
            LocalAlbumDetail.AlbumAdapter adapter = this.task.detail.new AlbumAdapter(this.task.detail, this.albumList);
            this.task.detail.titleView.setText(this.task.detail.albumName);
            this.task.detail.gridView.setAdapter(adapter);
            // The count adds this screen's selectedImages to the manager's selected count, so
            // picks held by the manager keep the finish controls enabled even when none are made
            // here.
            if (this.task.detail.selectedImages.size() + LocalAlbumManager.getInstance().getSelectedCount() > 0) {
                // Both controls get the same label with a count/max suffix. For example, 2 picks
                // here plus 3 from the manager with a max of 9 give (5/9). The return skips the
                // disabled branch below.
                this.task.detail.finishButton.setText("\u5b8c\u6210(" + (this.task.detail.selectedImages.size() + LocalAlbumManager.getInstance().getSelectedCount()) + "/" + this.task.detail.albumHelper.getMaxCount() + ")");
                this.task.detail.finishButton.setEnabled(true);
                this.task.detail.finishLabel.setText("\u5b8c\u6210(" + (this.task.detail.selectedImages.size() + LocalAlbumManager.getInstance().getSelectedCount()) + "/" + this.task.detail.albumHelper.getMaxCount() + ")");
                this.task.detail.finishLabel.setEnabled(true);
                return;
            }
            // With nothing selected the count is dropped and the finish controls are disabled.
            this.task.detail.finishButton.setText("\u5b8c\u6210");
            this.task.detail.finishButton.setEnabled(false);
            this.task.detail.finishLabel.setText("\u5b8c\u6210");
            this.task.detail.finishLabel.setEnabled(false);
        }
    }
}
