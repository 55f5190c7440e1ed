package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.calrebex.news.R;
import com.jaltavia.view.RecyclingImageView;

/** Readies an avatar view before its picture loads: marked as an avatar, showing the default one. */
public class AvatarUtil {

    public static void prepare(Context context, ImageView avatarView) {
        if (avatarView == null) {
            return;
        }
        if (avatarView instanceof RecyclingImageView) {
            ((RecyclingImageView) avatarView).isAvatar = true;
        }
        avatarView.setImageResource(R.drawable.default_avatar);
    }
}
