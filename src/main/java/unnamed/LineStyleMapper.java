/*
 * Chooses a divider style name for a channel list item. getLineStyleForBean first checks a few
 * adapter types for conditions that force the bottom line to be hidden: news or relation entries
 * together with a big topic ad picture, night items, night advert title-image items, or a frame
 * colour. Otherwise it takes the fixed style for the adapter type from getStyleForAdapterType.
 * When that table has no entry, it falls back to the item's own view style string. The constants
 * and lineStyles are package-visible so LineThemeHelper can compare against them.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

public class LineStyleMapper {

    /**
     * These are the style values accepted from a bean's own style line setting.
     * LineThemeHelper.getLineStyleType lets such a value override the item's line view type only
     * when it is one of these three.
     */
    static List<String> lineStyles = new ArrayList<>();

    static {
        lineStyles.add("thick");
        lineStyles.add("thin");
        lineStyles.add("hide");
    }

    // 上下加粗线
    static final String BOTH_HAS_BOLD = "both_has_bold";
    // 底线加粗
    static final String BOTTOM_HAS_BOLD = "bottom_has_bold";
    // 底线无
    static final String BOTTOM_HAS_NO_LINE = "bottom_has_no_line";
    // 顶线加粗
    static final String TOP_HAS_BOLD = "top_has_bold";
    // 透传
    static final String THROUGH = "pass_through";
    // 上下无线
    static final String BOTH_HAS_NO_LINE = "both_have_no_line";
    // 上底无，下底细
    static final String TOP_NONE_BOTTOM_THIN = "top_none_bottom_thin";
    // 上底加粗，下底细
    static final String TOP_BOLD_BOTTOM_THIN = "top_bold_bottom_thin";

    public static String getLineStyleForBean(ChannelItemBean item) {
        // A null item yields null rather than a style.
        if (item == null) return null;

        int adapterType = item.getAdapterType();
        String viewFromStyle = item.getViewFromStyle();

        if (adapterType == 15
                || adapterType == 30) {
            // Both lists are read without null checks, so for types 15 and 30 getNewsList and
            // getRelation are expected to be non-null. Example: type 15 with one related entry and
            // a non-empty ad picture returns BOTTOM_HAS_NO_LINE instead of the BOTH_HAS_BOLD the
            // table gives for 15.
            if ((!item.getNewsList().isEmpty() || !item.getRelation().isEmpty()) && !TextUtils.isEmpty(item.getBigTopicAdPic())) {
                return BOTTOM_HAS_NO_LINE;
            }
        } else if (adapterType == 8
                || adapterType == 38) {
            if (item.isItemNight()) {
                return BOTTOM_HAS_NO_LINE;
            }
        } else if (
                adapterType == 0
                        || adapterType == 1) {
            // Only a night item that is an ad, by flag or by type "advert", and uses the
            // "titleimg" view style loses its bottom line. Any other type 0 or 1 item falls
            // through to the table, which has no entry for 0 or 1, so it ends up with its view
            // style.
            if (item.isItemNight() && (item.isAd() || TextUtils.equals("advert", item.getType()))
                    && TextUtils.equals("titleimg", viewFromStyle)) {
                return BOTTOM_HAS_NO_LINE;
            }
        } else if (adapterType == 94) {
            // Type 94 with a frame colour hides the bottom line. Without one, the table returns
            // TOP_NONE_BOTTOM_THIN.
            if (!TextUtils.isEmpty(item.getFrameRGB())) {
                return BOTTOM_HAS_NO_LINE;
            }
        }

        // When no special case returned, the adapter-type table wins over the view style. The view
        // style is used only when the table has no entry for the type.
        String lineType = getStyleForAdapterType(adapterType);
        if (TextUtils.isEmpty(lineType)) {
            lineType = viewFromStyle;
        }
        return lineType;
    }

    /**
     * This is a fixed table from adapter type to a line style name, and any type not listed
     * returns null. Several types in the early special cases (15, 30, 94) also appear here, so
     * their table style applies when their special condition does not hold.
     */
    public static String getStyleForAdapterType(int adapterType) {
        switch (adapterType) {
            case 6:
            case 11:
            case 15:
            case 30:
            case 58:
            case 66:
            case 68:
            case 70:
            case 71:
            case 72:
            case 73:
            case 83:
            case 106:
            case 116:
            case 134:
            case 135:
            case 144:
            case 145:
            case 148:
            case 173:
                return BOTH_HAS_BOLD;

            case 7:
            case 9:
            case 10:
            case 13:
            case 16:
            case 18:
            case 20:
            case 25:
            case 27:
            case 36:
            case 41:
            case 42:
            case 43:
            case 45:
            case 49:
            case 50:
            case 52:
            case 67:
            case 69:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 85:
            case 86:
            case 87:
            case 88:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 108:
            case 109:
            case 110:
            case 111:
                return BOTTOM_HAS_NO_LINE;

            case 21:
            case 33:
            case 37:
            case 53:
            case 55:
            case 56:
            case 92:
            case 137:
            case 149:
            case 150:
            case 151:
            case 152:
                return BOTTOM_HAS_BOLD;

            // 22 is the only pass-through type. For it, LineThemeHelper adjusts the item two
            // places back instead of the one directly above.
            case 22:
                return THROUGH;

            case 51:
            case 74:
            case 75:
            case 82:
            case 84:
            case 96:
            case 107:
            case 115:
            case 117:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 147:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 165:
            case 166:
                return BOTH_HAS_NO_LINE;

            case 64:
            case 93:
            case 94:
                return TOP_NONE_BOTTOM_THIN;

            // Type 89 returns the literal "bold" rather than a constant. mapToLineStyle treats it
            // as a bold bottom line, and resolveNeighborStyle makes it turn the bottom line of the
            // item above into none.
            case 89:
                return "bold";
        }

        return null;
    }

}
