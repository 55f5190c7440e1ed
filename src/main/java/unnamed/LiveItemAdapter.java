package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortemex.news2.sport_live_new.entity.SportLiveNewForLiveItem;

/**
 * The rows of a match's live text. A tap on a row's video cover asks the page to play it over
 * the cover; while it plays the list is held (paused) so refreshes don't move it, and a row
 * whose cover carried the player is let go when the list reuses it.
 */
public class LiveItemAdapter extends BaseItemAdapter<SportLiveNewForLiveItem> {

    public interface OnVideoPlayListener {
        /** The row the video played over left the list. */
        void onVideoRelease();

        void onVideoPlayClick(View anchorView, String url, int position);
    }

    private OnVideoPlayListener listener;
    /** A row's video plays: the page holds its list still. */
    public boolean paused;

    /** The rows of the match with the given id. */
    public LiveItemAdapter(Context context, String matchId) {
        super(context);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LiveItemViews.create(context);
        LiveItemViews.ViewHolder holder = (LiveItemViews.ViewHolder) row.getTag();
        if ("ancher".equals(holder.videoLayout.getTag())) {
            holder.videoLayout.setTag(null);
            paused = false;
            if (listener != null) {
                listener.onVideoRelease();
            }
        }
        final SportLiveNewForLiveItem item = getItem(position);
        String who = TextUtils.isEmpty(item.getLivername()) ? "" : item.getLivername();
        holder.timeText.setText(TextUtils.isEmpty(item.getTime()) ? who : item.getTime() + "  " + who);
        holder.contentText.setText(item.getContent());
        if (!TextUtils.isEmpty(item.getPicurl())) {
            holder.pictureView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getPicurl()).into(holder.pictureView);
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        final String videoUrl = item.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getVideoThumbnailUrl())) {
                Glide.with(context).load(item.getVideoThumbnailUrl()).into(holder.videoThumbnail);
            } else {
                Glide.with(context).load((String) null).into(holder.videoThumbnail);
            }
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag("ancher");
                    paused = true;
                    if (listener != null) {
                        listener.onVideoPlayClick(v, videoUrl, position);
                    }
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.videoLayout.setOnClickListener(null);
        }
        return row;
    }
}
