/*
 * Builds a SuperLikeLayout.Provider that serves a fixed set of five liked-state drawables, each
 * resolved against the application context.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.calrebex.news.R;
import com.tortemex.news2.view.commentlike.SuperLikeLayout;

/** The pictures a super like bursts into: the app's liked-state icons. */
public class SuperLikeProviderFactory {

    private static final int[] ICONS = {
            R.drawable.detail_bottom_like_focus, R.drawable.comment_like_focus, R.drawable.cardnews_like,
            R.drawable.icon_card_detail_liked, R.drawable.hotlabel_like};

    public static SuperLikeLayout.Provider create(Context context) {
        // The application context is captured so the returned provider does not keep the passed-in
        // context, such as an activity, alive.
        final Context appContext = context.getApplicationContext();
        return new SuperLikeLayout.Provider() {
            @Override
            public int getCount() {
                return ICONS.length;
            }

            @Override
            public Drawable getDrawable(int index) {
                // The index wraps modulo the icon count: index 7 gives ICONS[2]. A negative index
                // stays negative under Java's % and is out of range.
                return ContextCompat.getDrawable(appContext, ICONS[index % ICONS.length]);
            }
        };
    }
}
