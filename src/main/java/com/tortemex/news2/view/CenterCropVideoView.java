/*
 * TextureView that owns a MediaPlayer and scales the video to fill the view while keeping its
 * aspect ratio, cropping whatever overflows on one axis. The surface from the texture listener and
 * the player can appear in either order, and each is handed to the other when it becomes
 * available. Video size changes from the player and view size changes both go through
 * applyCenterCrop, which remembers the last video size. Playback methods wrap the player and do
 * nothing while it is null; setDataSource creates or resets the player, so it must run before the
 * listener setters, prepare and start.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class CenterCropVideoView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    /**
     * Null until the texture is available and again after it is destroyed; prepareMediaPlayer may
     * hand the player this null, and onSurfaceTextureAvailable attaches the real surface later.
     */
    private Surface surface = null;
    protected MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight;

    public CenterCropVideoView(Context context) {
        this(context, null);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after the wrapping
        // Surface has been released above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        applyCenterCrop(getWidth(), getHeight(), width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (videoWidth > 0 && videoHeight > 0) {
            applyCenterCrop(w, h, videoWidth, videoHeight);
        }
    }

    /**
     * TextureView stretches the video to the view bounds by default, so this matrix undoes the
     * stretch on one axis and enlarges the image on the other, about the center. For a 1080x1080
     * view and a 1920x1080 video, scaleX is 0.5625, scaleY is 1 and scale is 1, so x is scaled by
     * about 1.78 and y by 1, showing the middle 1080 of the 1920 columns.
     */
    private void applyCenterCrop(int w, int h, int videoW, int videoH) {
        if (videoW == 0 || videoH == 0) {
            return;
        }
        // The video size is stored before the zero-size view check so that onSizeChanged can apply
        // the crop once the view is laid out.
        videoWidth = videoW;
        videoHeight = videoH;
        if (w == 0 || h == 0) {
            return;
        }
        float scaleX = w / (float) videoW;
        float scaleY = h / (float) videoH;
        float scale = Math.max(scaleX, scaleY);
        float scaleResX = scale / scaleX;
        float scaleResY = scale / scaleY;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleResX, scaleResY, w / 2f, h / 2f);
        setTransform(matrix);
    }

    /**
     * An existing player is reset so it can accept a new data source. The size listener and
     * surface are set on every call so that crop updates and rendering apply to whichever player
     * is current.
     */
    private void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            reset();
        }
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setSurface(surface);
    }

    public void setDataSource(@NonNull String path) throws IOException {
        prepareMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(path);
        }
    }

    /**
     * Preparation is asynchronous, and the prepared listener fires when the player is ready; this
     * does nothing before setDataSource has created a player.
     */
    public void prepare() throws IOException, IllegalStateException {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    public void setOnErrorListener(@Nullable MediaPlayer.OnErrorListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(listener);
        }
    }

    public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setOnPreparedListener(@Nullable MediaPlayer.OnPreparedListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(listener);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getLastPlayPosition() {
        // Clamped between 0 and the duration. getDuration can return -1 when the duration is
        // unknown, and the final max turns that into 0.
        int position = mediaPlayer != null ? Math.min(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()) : 0;
        return Math.max(position, 0);
    }

    /**
     * Listeners are cleared before the player is released, and the field is nulled so every
     * wrapper does nothing until setDataSource creates a fresh player.
     */
    public void release() {
        setOnCompletionListener(null);
        setOnPreparedListener(null);
        setOnErrorListener(null);
        if (mediaPlayer != null) {
            reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
