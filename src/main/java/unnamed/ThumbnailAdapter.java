package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * The pictures of a related slide set, one image view each, for IfengHorizontalScrollView. A tap
 * on one is handed on with its position.
 */
public class ThumbnailAdapter extends BaseAdapter {

    public interface OnThumbnailClickListener {
        void onThumbnailClick(int position);
    }

    private final Context context;
    private String[] thumbnails = new String[0];
    private OnThumbnailClickListener listener;

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    public void setThumbnails(String[] thumbnails) {
        this.thumbnails = thumbnails == null ? new String[0] : thumbnails;
        notifyDataSetChanged();
    }

    public void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public String getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        image.setLayoutParams(params);
        image.setAdjustViewBounds(true);
        Glide.with(context).load(thumbnails[position]).into(image);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onThumbnailClick(position);
            }
        });
        return image;
    }
}
