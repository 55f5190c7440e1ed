/*
 * Adds a single tagged ImageView as a child of the article's web view, at the absolute spot the
 * caller passes, and loads the banner image into it with Glide. Each show first removes an earlier
 * banner found by its tag, so at most one stays. The tap handler builds a web Extension and hands
 * it to LinkRouter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortemex.news2.bean.TopBanner;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.IfengWebView;

/**
 * The banner ad at the top of an article, laid over the page where the page left room for it
 * (x, top margin, width and height in pixels); tapping it opens the ad's link.
 */
public class DocTopBanner {

    /**
     * The tag used to find the banner among the web view's children so it can be replaced.
     */
    private static final String TAG = "doc_top_banner";

    private final Activity activity;
    private final IfengWebView webView;

    public DocTopBanner(Activity activity, IfengWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @SuppressWarnings("deprecation")
    public void show(int heightPx, int marginPx, int widthPx, int xPx, String pageHeight, DocDetailParams params) {
        // With no params, no banner, no image url or a finishing page, show returns before the
        // removal below, so an earlier banner stays.
        final TopBanner banner = params == null ? null : params.getTopBanner();
        if (banner == null || TextUtils.isEmpty(banner.getImg()) || activity.isFinishing()) {
            return;
        }
        View old = webView.findViewWithTag(TAG);
        if (old != null) {
            webView.removeView(old);
        }
        ImageView image = new ImageView(activity);
        image.setTag(TAG);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // AbsoluteLayout.LayoutParams takes width, height, x and y in that order, so the top
        // margin serves as y.
        webView.addView(image, new AbsoluteLayout.LayoutParams(widthPx, heightPx, xPx, marginPx));
        Glide.with(activity).load(banner.getImg()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; a banner with no link does nothing when tapped.
                if (TextUtils.isEmpty(banner.getUrl())) {
                    return;
                }
                // Wrapped as a web extension so the link opens through the app's routing.
                Extension extension = new Extension();
                extension.setType("web");
                extension.setUrl(banner.getUrl());
                LinkRouter.openExtension(activity, extension);
            }
        });
    }
}
