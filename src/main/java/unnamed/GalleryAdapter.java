/*
 * Shows an array of bitmaps in a list-style view, one gallery_item row per bitmap, reusing a
 * passed-in row view when there is one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrebex.news.R;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Bitmap[] bitmaps;

    public GalleryAdapter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // The count is the array length, so the array must be set before the adapter is used.
        return bitmaps.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bitmap.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A recycled row is reused and only its image is replaced; a new row is inflated only when
        // none is passed in.
        if (null == contentView) {
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.gallery_item, null);
        }
        ((ImageView)contentView.findViewById(R.id.image)).setImageBitmap(bitmaps[position]);
        return contentView;
    }
}
