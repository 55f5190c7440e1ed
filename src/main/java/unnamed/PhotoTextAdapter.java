/*
 * Builds each row in code, reusing a recycled row through the ViewHolder kept in its tag, then
 * fills it from the bean at the position. Clicks go out through two optional listeners, which may
 * be set after construction. A tap on the text reports the bean for commenting. A tap on the video
 * box reports the box, the first video's address and the position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;

/**
 * The rows of a photo-text live page ("live" or "chat"): who posted and when, the title and
 * text, the first picture, and the first video's cover, which asks the page to play the video
 * over it. A tap on the text asks the page to comment on the post.
 */
public class PhotoTextAdapter extends BaseItemAdapter<PhotoTextNewBean> {

    /**
     * Gets the tapped video box, already tagged "ancher", along with the first video's source
     * address and the row position.
     */
    public interface PlayListener {
        void onPlayClick(View anchor, String url, int position);
    }

    /**
     * Gets the tapped text view and the bean of its row.
     */
    public interface CommentListener {
        void onCommentClick(View view, PhotoTextNewBean bean);
    }

    public static class ViewHolder {
        public TextView headText;
        public TextView titleText;
        public TextView contentText;
        public ImageView pictureView;
        /** The video cover; tagged "ancher" while the player plays over it. */
        public FrameLayout anchorView;
        public ImageView videoCover;
    }

    private PlayListener playListener;
    private CommentListener commentListener;

    /** The rows of the page of the given live type ("live" or "chat"). */
    public PhotoTextAdapter(Context context, String liveType) {
        super(context);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder, so the cast relies on every row being
        // made by createRow.
        View row = convertView != null ? convertView : createRow();
        ViewHolder holder = (ViewHolder) row.getTag();
        final PhotoTextNewBean bean = getItem(position);
        // A missing host name becomes "". For example, host "A" and date "10:30" give "A  10:30",
        // while an empty date shows the host alone. Time-line rows show only their time-line text.
        String head = TextUtils.isEmpty(bean.getHost_name()) ? "" : bean.getHost_name();
        String date = bean.getCreate_date();
        // a time line (PhotoTextNewFragment.markTimeLines) heads the entries of its day with the day
        holder.headText.setText(bean.isTimeLine() ? bean.getTimeLine() : TextUtils.isEmpty(date) ? head : head + "  " + date);
        holder.titleText.setText(bean.getTitle());
        // An empty title is hidden, so the title line takes no room.
        holder.titleText.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        holder.contentText.setText(bean.getContent());
        holder.contentText.setVisibility(bean.isTimeLine() ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind and captures this row's bean, so a recycled row never
        // reports the post it showed before.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(v, bean);
                }
            }
        });
        // The picture shows only when the first image entry exists and has an o_src address.
        // Otherwise it is hidden, so a recycled row does not keep showing another post's picture.
        if (bean.getImg() != null && !bean.getImg().isEmpty() && bean.getImg().get(0) != null
                && !TextUtils.isEmpty(bean.getImg().get(0).getO_src())) {
            holder.pictureView.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getImg().get(0).getO_src()).into(holder.pictureView);
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        // The tag is cleared on each bind so a recycled row loses the "ancher" mark left by an
        // earlier tap.
        holder.anchorView.setTag(null);
        // Only the first video counts, and only when it has a source address.
        if (bean.hasVideo() && !TextUtils.isEmpty(bean.getVideo().get(0).getSrc())) {
            final String url = bean.getVideo().get(0).getSrc();
            holder.anchorView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getVideo().get(0).getImg())) {
                Glide.with(context).load(bean.getVideo().get(0).getImg()).into(holder.videoCover);
            } else {
                // Without a cover address the old image is cleared, so a recycled row shows the
                // dark grey background instead of another post's cover.
                Glide.with(context).clear(holder.videoCover);
            }
            holder.anchorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark is set before the listener runs, so the listener already sees this
                    // box tagged.
                    v.setTag("ancher");
                    if (playListener != null) {
                        playListener.onPlayClick(v, url, position);
                    }
                }
            });
        } else {
            holder.anchorView.setVisibility(View.GONE);
            // Removing the listener stops a recycled row from playing the previous post's video.
            holder.anchorView.setOnClickListener(null);
        }
        return row;
    }

    /**
     * Lays out a vertical row with 10dp padding: head, title, text, a full-width picture that
     * keeps its aspect ratio, then the video box with a centred play icon. The holder is stored in
     * the row's tag.
     */
    private View createRow() {
        ViewHolder holder = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        holder.headText = new TextView(context);
        holder.headText.setTextColor(Color.GRAY);
        row.addView(holder.headText);
        holder.titleText = new TextView(context);
        holder.titleText.setTextColor(Color.BLACK);
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.addView(holder.titleText);
        holder.contentText = new TextView(context);
        holder.contentText.setTextColor(Color.DKGRAY);
        row.addView(holder.contentText);
        holder.pictureView = new ImageView(context);
        holder.pictureView.setAdjustViewBounds(true);
        row.addView(holder.pictureView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder.anchorView = new FrameLayout(context);
        holder.videoCover = new ImageView(context);
        holder.videoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.videoCover.setBackgroundColor(Color.DKGRAY);
        holder.anchorView.addView(holder.videoCover, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        holder.anchorView.addView(play, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The video box is 16:9 of the screen width less both side paddings. For example, a 1080
        // px screen with 30 px padding gives a width of 1020 and a height of 1020*9/16 = 573 after
        // integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        row.addView(holder.anchorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16));
        row.setTag(holder);
        return row;
    }
}
