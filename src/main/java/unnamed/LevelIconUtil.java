package unnamed;

import com.calrebex.news.R;

/**
 * The tag icon shown beside a we-media author's avatar for the level the server names. The app
 * carries one tag picture, so every named level shows it.
 */
public class LevelIconUtil {

    public static int getIconRes(String levelIcon) {
        return R.drawable.icon_vip_no_shadow;
    }
}
