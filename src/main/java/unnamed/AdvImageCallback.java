/*
 * Image-load callback for the sport live page's ad. It lets the base loader callback handle the
 * loaded drawable first, then makes the image view visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/** The sport live page's ad picture has loaded: it is shown (it stays hidden until then). */
public class AdvImageCallback extends ImageLoader.LoadCallback {
    private final SportLiveNewActivity activity;
    private final String imgUrl;
    private final JsonObject node;

    public AdvImageCallback(SportLiveNewActivity activity, String imgUrl, JsonObject node) {
        this.activity = activity;
        this.imgUrl = imgUrl;
        this.node = node;
    }

    @Override
    public void onLoaded(ImageView imageView, Drawable drawable, Context context) {
        super.onLoaded(imageView, drawable, context);
        // Visibility is set only after super.onLoaded has run, so the view appears once the base
        // handling of the drawable is done.
        imageView.setVisibility(View.VISIBLE);
    }
}
