package com.tortemex.news2.localalbum.ui;

class LocalAlbumDetail$1 implements Runnable {
    final LocalAlbumDetail detail;

    LocalAlbumDetail$1(LocalAlbumDetail localAlbumDetail) {
        this.detail = localAlbumDetail;
    }

    // Loads the album's images off the UI thread, then binds them on the UI thread.
    public void run() {
        // The helper gets the selection before getImages runs, and getImages runs on this thread.
        this.detail.albumHelper.setSelection(this.detail.selection);
        this.detail.runOnUiThread(new LocalAlbumDetail$1$1(this, this.detail.albumHelper.getImages(this.detail.albumName)));
    }
}
