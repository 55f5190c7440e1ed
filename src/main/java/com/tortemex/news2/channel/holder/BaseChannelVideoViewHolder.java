/*
 * Adds a player layout and a render host to the channel holder. When exposure ends it releases the
 * player if that has not happened yet, and on unbind it drops the host reference.
 */
package com.tortemex.news2.channel.holder;

import android.util.Log;
import android.view.View;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import unnamed.PlayItem;
import unnamed.VideoPlayerHost;

/**
 * 包含视频播放器的holder
 *
 */
public class BaseChannelVideoViewHolder extends BaseChannelViewHolder {
    /**
     * getPlayItem and reportExposureEnd each treat null as a row without a player.
     */
    public MediaPlayerFrameLayout playerLayout;

    private VideoPlayerHost renderHandler;

    public BaseChannelVideoViewHolder(View itemView) {
        super(itemView);
    }

    /** The row as the list's video helper plays it; null while the row has no player layout. */
    public PlayItem getPlayItem() {
        return playerLayout != null ? new PlayItem(this, playerLayout) : null;
    }

    /**
     * Logs a warning when no host is set but still returns null, so callers must check the result.
     */
    public VideoPlayerHost getRenderHandler() {
        if (renderHandler == null) {
            Log.w("NEW_MEDIA_PLAYER_TAG", "BaseChannelVideoViewHolder renderHandler is null");
        }
        return renderHandler;
    }

    public void setRenderHandler(VideoPlayerHost renderHandler) {
        this.renderHandler = renderHandler;
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        // The isReleased check keeps release from running again when exposure ends more than once.
        if (playerLayout != null && !playerLayout.isReleased()){
            playerLayout.release();
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // After unbind, getRenderHandler returns null and logs a warning until setRenderHandler is
        // called again.
        renderHandler = null;
    }
}
