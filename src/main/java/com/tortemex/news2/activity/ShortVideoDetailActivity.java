/*
 * Holds only a static launcher that packs a short-video position and its paging settings into an
 * intent for NewShortVideoDetailActivity, passing the item list through a cache instead of the
 * intent.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;

import unnamed.ShortVideoUtils;

public class ShortVideoDetailActivity extends com.tortemex.news2.activity.AppBaseActivity {

    /**
     * Opens the short-video pager (NewShortVideoDetailActivity reads these extras) on docId, with
     * the channel's list handed over through ShortVideoUtils' cache under a fresh key; the pager
     * answers request 4369 with that key.
     */
    public static void start(Context context, View view, PageStatisticBean statistic, String docId, int pullUpNum,
                             int pullDownNum, String url, Channel channel, ArrayList<ChannelItemBean> items) {
        Intent intent = new Intent(context, NewShortVideoDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.channel", channel);
        // A null URL is sent as an empty string, so the reader gets a non-null value.
        intent.putExtra("short_video_detail_load_url", url == null ? "" : url);
        intent.putExtra("short_video_detail_pull_up_num", pullUpNum);
        intent.putExtra("short_video_detail_pull_down_num", pullDownNum);
        intent.putExtra("short_video_detail_cur_item_id", docId);
        intent.putExtra("action.com.ifeng.new2.page.statistic.bean", statistic);
        String key = ShortVideoUtils.appendTimestamp(docId);
        intent.putExtra("short_video_detail_key", key);
        // The list goes into the cache rather than the intent; the pager finds it by the key put
        // just above.
        ShortVideoUtils.putToCache(key, items);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 4369);
        } else {
            // A context that is not an Activity cannot start for a result and needs a new task to
            // start an activity at all, so no result comes back on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
