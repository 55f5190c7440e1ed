package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of a picture slide: each page is an image whose holder is the view's tag.
 */
public abstract class SlideAdapter extends BaseAdapter {

    protected final Context context;

    public SlideAdapter(Context context) {
        this.context = context;
    }

    /** A new page: an image view tagged with its ViewHolder. */
    public View createView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewHolder holder = new ViewHolder();
        holder.image = image;
        image.setTag(holder);
        return image;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}
