package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The header of a topic search (SearchDetailActivity, search_type 2): it names the topic searched.
 */
public class HeaderHelper {

    public static void bindHeader(Activity activity, TextView title, ImageView icon, String topic) {
        title.setText(topic);
        icon.setVisibility(View.VISIBLE);
    }
}
