/*
 * Chooses and applies background colours for item divider lines. getThemeType maps an item's
 * adapter type to a colour type. applyLineTheme uses an ItemLineTheme's colour type to pick the
 * dark or the adaptive colour set, then its bottom line style to pick the thin or bold colour.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class ThemeUtil2 {

    public static String getThemeType(ItemData itemData) {
        if (itemData != null) {
            ChannelItemBean channelItemBean = ModuleDataUtils.toChannelItemBean(itemData);
            // An item that cannot be converted counts as normal, and so does a null item.
            if (channelItemBean == null) return "normal";
            int adapterType = channelItemBean.getAdapterType();
            switch (adapterType) {
                // Adapter types 58 and 66 are the only ones given item_night.
                case 58:
                case 66:
                    return "item_night";
            }
        }
        return "normal";
    }

    /**
     * @param line
     */
    public static void applyLineTheme(View line, String lineStyle) {
        applyLineTheme(line, new ItemLineTheme(lineStyle));
    }

    public static void applyLineTheme(View line, ItemLineTheme theme) {
        if (line == null || theme == null || line.getContext() == null) return;
        String type = theme.getColorType();
        // An empty colour type leaves the line unchanged; any non-empty type other than item_night
        // gets the adaptive colours.
        if (TextUtils.isEmpty(type)) return;
        switch (type) {
            case "item_night":
                setDarkLineStyle(line, theme.getBottomLineStyle());
                break;
            case "normal":
            default:
                setAdaptiveLineStyle(line, theme.getBottomLineStyle());
                break;
        }
    }

    /**
     * @param line      view
     * @param lineStyle thin,bold
     */
    public static void setAdaptiveLineStyle(View line, String lineStyle) {
        // Only thin and bold change the background; any other style, null included, leaves the
        // current background as it is.
        if (line == null) return;
        Context context = line.getContext();
        if (context == null) return;
        if (TextUtils.equals(lineStyle, "thin")) {
            line.setBackgroundColor(context.getResources().getColor(R.color.day_EEEEEE_night_313133));
        } else if (TextUtils.equals(lineStyle, "bold")) {
            line.setBackgroundColor(context.getResources().getColor(R.color.day_F7F7F7_night_17171A));
        }
    }

    /**
     * Works like setAdaptiveLineStyle but uses the color_313133 and color_17171A resources.
     */
    private static void setDarkLineStyle(View line, String lineStyle) {
        if (line == null) return;
        Context context = line.getContext();
        if (context == null) return;
        if (TextUtils.equals(lineStyle, "thin")) {
            line.setBackgroundColor(context.getResources().getColor(R.color.color_313133));
        } else if (TextUtils.equals(lineStyle, "bold")) {
            line.setBackgroundColor(context.getResources().getColor(R.color.color_17171A));
        }
    }
}
