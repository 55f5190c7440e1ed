/*
 * Backs a list of screenshots, each described by a Bundle whose bytes are read under the key
 * HttpRequestUtil.KEY_DATA. setImages replaces the bundles, starts one request per bundle and
 * redraws at once. Each request's completion runnable posts message 141, carrying this adapter, to
 * the page's handler. That handler calls notifyDataSetChanged, so getView decodes whatever bytes
 * are there by then. Until a bundle yields a bitmap, its view shows the games_placeholder
 * drawable.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's screenshots: each is fetched, and the list is shown again (message 141 to
 * the page's handler) as each arrives.
 */
public class DetailAdapter extends BaseAdapter {
    public static final int MSG_IMAGES_CHANGED = 141;

    private final Activity activity;
    private final Handler handler;
    private final List<Bundle> images = new ArrayList<>();

    public DetailAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The list holds the same Bundle objects passed to the requests, which is how getView later
     * finds their bytes.
     */
    public void setImages(List<Bundle> bundles) {
        images.clear();
        images.addAll(bundles);
        for (Bundle bundle : bundles) {
            HttpRequestUtil.request(bundle, new Runnable() {
                @Override
                public void run() {
                    // Goes through the handler rather than notifying here, so the redraw runs on
                    // the handler's looper thread whichever thread the request finishes on.
                    handler.obtainMessage(MSG_IMAGES_CHANGED, DetailAdapter.this).sendToTarget();
                }
            });
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        int size = DimensionUtils.dp2px(160);
        // The width is nine-sixteenths of the 160 dp height, a 9:16 portrait tile. At density 3
        // that is 480 px high and 480*9/16 = 270 px wide.
        view.setLayoutParams(new ViewGroup.LayoutParams(size * 9 / 16, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        byte[] data;
        Bundle bundle = images.get(position);
        // Reads under the bundle's lock, as DetailHandler does, so the read waits out any other
        // holder of that lock.
        synchronized (bundle) {
            data = bundle.getByteArray(HttpRequestUtil.KEY_DATA);
        }
        // decodeByteArray returns null for bytes that are not an image, and that case also falls
        // to the placeholder.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(ResUtil.getDrawableId(activity, "games_placeholder"));
        }
        return view;
    }
}
