/*
 * Supplies the rows of a video list, building each row in code rather than from a layout: a 16:9
 * cover frame with the image, a centred play icon and a bottom-end duration badge, placed over a
 * title. Rows are reused through a Holder kept in the row's tag, so binding only resets text,
 * image and click handlers. A tap on the cover passes the clicked view, the video URL and the
 * position to the VideoItemListener. A tap on the title builds an Intent for
 * VideoDetailNewActivity and hands it over with the item, leaving the listener to start it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.activity.VideoDetailNewActivity;
import com.tortemex.news2.bean.VideoListChannelItemBean;

import java.util.ArrayList;

/**
 * The rows of a video list: each video's cover (16:9, with its play mark and length) and title.
 * A tap on the cover asks the screen to play the video over it; a tap on the title opens its
 * detail page.
 */
public class VideoListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced wholesale by setItems; a null list counts as empty in getCount.
     */
    private ArrayList<VideoListChannelItemBean> items;
    /**
     * Null until set; taps are then ignored, because the listener is read at tap time.
     */
    private VideoItemListener listener;

    public VideoListAdapter(Context context, ArrayList<VideoListChannelItemBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the reference and notifies the container so that visible rows rebind.
     */
    public void setItems(ArrayList<VideoListChannelItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setVideoItemListener(VideoItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public VideoListChannelItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views so that a recycled row skips building and lookup.
     */
    private static class Holder {
        FrameLayout cover;
        ImageView image;
        TextView duration;
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder.cover = new FrameLayout(context);
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.DKGRAY);
            holder.cover.addView(holder.image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView play = new ImageView(context);
            play.setImageResource(android.R.drawable.ic_media_play);
            holder.cover.addView(play, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            holder.duration = new TextView(context);
            holder.duration.setTextColor(Color.WHITE);
            holder.duration.setBackgroundColor(0x99000000);
            holder.cover.addView(holder.duration, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            // Falls back to the screen width while the parent is not yet laid out (width 0). For
            // example, 1080 px gives a cover height of 1080*9/16 = 607 px by integer division. The
            // height is fixed when the row is built, so a recycled row keeps it.
            int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            row.addView(holder.cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16));
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.BLACK);
            // These padding values are raw pixels, not dp.
            holder.title.setPadding(16, 12, 16, 12);
            row.addView(holder.title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The else branch reads this holder back when the row is reused.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VideoListChannelItemBean item = getItem(position);
        holder.title.setText(item.getTitle());
        String length = EmojiTextHelper.formatVideoLength(item.getDuration());
        holder.duration.setText(length);
        // An empty length hides the badge entirely rather than leaving an empty dark box.
        holder.duration.setVisibility(TextUtils.isEmpty(length) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(context).load(item.getImage()).into(holder.image);
        } else {
            // Clearing cancels an earlier Glide load on this recycled view, so an old cover cannot
            // arrive late. The view then shows only its dark grey background.
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        // Both listeners are set again on every bind because they capture this position's item;
        // otherwise a recycled row would act on its previous item.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayVideo(v, item.getVideo_url(), position);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenVideoDetail(detailIntent(item), item);
                }
            }
        });
        return convertView;
    }

    private Intent detailIntent(VideoListChannelItemBean item) {
        Intent intent = new Intent(context, VideoDetailNewActivity.class);
        Bundle extras = new Bundle();
        // The detail page receives the document id and title under these keys, with "channellist"
        // marking where it was opened from.
        extras.putString("extra.com.ifeng.news2.video.id", item.getDocumentId());
        extras.putString("extra.com.ifeng.news2.video.title", item.getTitle());
        extras.putString("extra.com.ifeng.news2.video.id.from", "channellist");
        intent.putExtras(extras);
        return intent;
    }
}
