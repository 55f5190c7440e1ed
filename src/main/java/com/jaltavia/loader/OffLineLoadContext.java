/*
 * A loader task over a list of channels that builds a map from channel to items, in channel order.
 * Each channel's text comes from its cache file or a fresh fetch and is parsed into units whose
 * items are gathered. Channels with no items are left out. Listener calls and the final deliver
 * are posted to the main thread. There deliver reports complete for a non-empty map and failed
 * otherwise.
 */
package com.jaltavia.loader;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.HttpClientHolder;
import unnamed.IoUtils;
import unnamed.OfflineLoadListener;
import unnamed.ResponseParsers;

/**
 * Loads the stored pages of channels for reading offline: each channel's first page is read from
 * the loader's cache (fetched and stored when it is not there yet), and the result maps each
 * channel that gave items to them. Its listener hears the start, each channel done, and the end.
 */
public class OffLineLoadContext extends BeanLoadTask<List<Channel>, Object, Map<Channel, List<ChannelItemBean>>> {

    /**
     * Bound to the main looper, so listener calls run on the main thread whatever thread run is
     * on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OfflineLoadListener loadListener;

    public OffLineLoadContext(List<Channel> channels) {
        super(channels, null, Map.class, 0);
    }

    public void setLoadListener(OfflineLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        // A task cancelled before it starts posts nothing, so its listener hears not even the
        // start.
        if (isCanceled()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onLoadStart(OffLineLoadContext.this);
                }
            }
        });
        Map<Channel, List<ChannelItemBean>> map = new LinkedHashMap<>();
        // A null channel list counts as empty, which leaves the map empty and ends in
        // onLoadFailed.
        List<Channel> channels = getParam() == null ? new ArrayList<Channel>() : getParam();
        for (Channel channel : channels) {
            // Cancelling mid-way returns without a result or a deliver; progress calls already
            // posted still run.
            if (isCanceled()) {
                return;
            }
            try {
                List<ChannelItemBean> items = loadChannel(channel);
                if (!items.isEmpty()) {
                    map.put(channel, items);
                }
            } catch (Exception e) {
                // A failing channel does not stop the others; its exception is kept, and a later
                // failure replaces an earlier one.
                error = e;
            }
            // Posted once per channel, whether it gave items, none, or failed: three channels mean
            // three progress calls.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onLoadProgress(OffLineLoadContext.this);
                    }
                }
            });
        }
        result = map;
        // Any channel with items counts as success and drops the kept exception; the last
        // exception stays only when no channel gave items.
        if (!map.isEmpty()) {
            error = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private List<ChannelItemBean> loadChannel(Channel channel) throws Exception {
        String url = channel.getApi();
        List<ChannelItemBean> items = new ArrayList<>();
        // A channel without an API address gives an empty list, so it is skipped without an error.
        if (url == null) {
            return items;
        }
        File file = BeanLoader.getInstance().getCache().fileFor(url);
        String text = file != null && file.exists() ? IoUtils.readText(file) : null;
        if (text == null) {
            // With no cached text the page is fetched and written to the cache file for the next
            // run; a fetch that throws writes nothing.
            text = HttpClientHolder.getInstance().fetch(url, null);
            if (file != null) {
                IoUtils.writeText(file, text);
            }
        }
        ChannelListUnits units = ResponseParsers.createChannelListParser().parse(text);
        if (units != null) {
            for (ChannelListUnit unit : units) {
                if (unit != null && unit.getItem() != null) {
                    items.addAll(unit.getItem());
                }
            }
        }
        return items;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    @Override
    protected void deliver() {
        // Checked again on the main thread, because a cancel or a cleared listener may come after
        // run posted this.
        if (isCanceled() || loadListener == null) {
            return;
        }
        Map<Channel, List<ChannelItemBean>> map = getResult();
        if (map != null && !map.isEmpty()) {
            loadListener.onLoadComplete(this);
        } else {
            loadListener.onLoadFailed(this);
        }
    }
}
