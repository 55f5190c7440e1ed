// Stand-in for the video SDK's native player engine (ifengPlayer* calls). It plays nothing: it
// downloads the address it is given into memory on its own thread, which is what the preloader
// asks of it, and reports how far that download got.
package com.video.videosdk;

import com.video.videosdk.player.IMediaPlayer;
import com.video.videosdk.videoauth.AuthParam;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayerSDKIfeng extends IMediaPlayer {
    private volatile boolean released;
    private volatile boolean paused;
    private volatile long downloaded;
    private volatile long total = -1;
    private volatile boolean complete;
    private volatile long seekTime;
    private boolean counted;
    private Thread downloadThread;

    public void init(MediaPlayerCommon.MediaPlayerLogFlag flag) {
        if (!counted) {
            counted = true;
            addMediaplayerRef();
        }
    }

    public void ifengPlayerSetURL(final String url) {
        if (downloadThread != null || url == null) {
            return;
        }
        downloadThread = new Thread("player-download") {
            @Override
            public void run() {
                download(url);
            }
        };
        downloadThread.setDaemon(true);
        downloadThread.start();
    }

    public void ifengPlayerSetURLWithVideoAuth(AuthParam param) {
        if (param != null) {
            ifengPlayerSetURL(param.url);
        }
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            total = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!released) {
                if (paused) {
                    Thread.sleep(50);
                    continue;
                }
                n = in.read(buf);
                if (n == -1) {
                    complete = true;
                    break;
                }
                downloaded += n;
            }
            in.close();
        } catch (Throwable t) {
            // a failed download stays where it stopped
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** true stops the download, false lets it go on. */
    public void ifengPlayerStopDownloadData(boolean stop) {
        paused = stop;
    }

    /** Share of the file downloaded, 0 to 1. */
    public double ifengPlayerGetDownloadPercent() {
        if (complete) {
            return 1;
        }
        long size = total;
        return size > 0 ? Math.min(1, downloaded / (double) size) : 0;
    }

    /** The download state: download_type 3 once the whole file is in, 1 while it runs. */
    public String ifengPlayerGetDownloadJsonString() {
        return "{\"download_type\":" + (complete ? 3 : 1) + ",\"downloaded\":" + downloaded
                + ",\"total\":" + total + "}";
    }

    /** Length of the video in ms; nothing is decoded, so 0. */
    public long ifengPlayerGetVideoLength() {
        return 0;
    }

    public long ifengPlayerGetCurrentShowTime() {
        return seekTime;
    }

    public void ifengPlayerSeekTo(long time) {
        seekTime = time;
    }

    public void ifengPlayerRelease() {
        released = true;
        if (counted) {
            counted = false;
            removeMediaplayerRef();
        }
    }
}
