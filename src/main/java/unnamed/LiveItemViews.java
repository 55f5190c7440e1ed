/*
 * Builds one live-text row in code, top to bottom: grey time text, black content text, a
 * full-width picture, then a 16:9 video cover with a centred play mark. The holder stored as the
 * row's tag lets a caller get every view back from a recycled row without looking them up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of a match's live text: time and commentator, the text, a picture and
 * a video cover with its play mark.
 */
public class LiveItemViews {

    /**
     * The fields are filled only by create(); a caller reads them from the row's tag to bind a
     * row.
     */
    public static class ViewHolder {
        public TextView timeText;
        public TextView contentText;
        public ImageView pictureView;
        /** The cover of the row's video; tagged "ancher" while the player plays over it. */
        public FrameLayout videoLayout;
        public ImageView videoThumbnail;
    }

    /** A new row, its holder set as its tag. */
    public static View create(Context context) {
        ViewHolder holder = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Ten dp in pixels for this screen's density; for example, at density 3 it is 30 px. It
        // sets the padding and also the video width below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        holder.timeText = new TextView(context);
        holder.timeText.setTextColor(Color.GRAY);
        row.addView(holder.timeText);
        holder.contentText = new TextView(context);
        holder.contentText.setTextColor(Color.BLACK);
        row.addView(holder.contentText);
        holder.pictureView = new ImageView(context);
        // Lets the wrap-content height follow the picture's aspect ratio at full width.
        holder.pictureView.setAdjustViewBounds(true);
        row.addView(holder.pictureView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder.videoLayout = new FrameLayout(context);
        holder.videoThumbnail = new ImageView(context);
        holder.videoThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The dark grey fills the cover until a thumbnail is set.
        holder.videoThumbnail.setBackgroundColor(Color.DKGRAY);
        holder.videoLayout.addView(holder.videoThumbnail, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        holder.videoLayout.addView(play, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The row's inner width is the screen width less the left and right padding, for example
        // 1080 - 2 * 30 = 1020 px.
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        // The height is 9/16 of that width in integer math, so 1020 * 9 / 16 = 573 px; multiplying
        // first keeps precision.
        row.addView(holder.videoLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16));
        row.setTag(holder);
        return row;
    }
}
