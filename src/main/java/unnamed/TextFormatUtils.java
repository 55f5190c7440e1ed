/*
 * Formats counts for display, maps live-event status codes to localized labels, and reads URL
 * query parameters. The two count formatters share comma stripping, a half-up rounding rule and a
 * display cap.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.LiveExtBean;
import com.calrebex.news.R;

import java.math.BigDecimal;

/**
 * @Desc: 数字格式化
 */

public class TextFormatUtils {


    /**
     * Null, empty and all-whitespace strings count as blank, so "   " formats as "0".
     */
    private static boolean isBlank(String str) {
        if (str == null)
            return true;
        int length;
        if ((length = str.length()) == 0)
            return true;
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        }
        return true;
    }

    public static String formatCountWan(String count) {
        if (isBlank(count))
            return "0";
        try {
            // Commas are stripped first, so "123,456" parses as 123456. Values under 10000 come
            // back as this stripped text, e.g. "1,234" returns "1234".
            count = count.replaceAll("\\,", "");
            double c = Double.parseDouble(count);

            if (c <= 0) return "0";
            if ((c < 10000)) {
                return count;
            }

            // Rounds half up to one decimal: 123456 gives 12.3456, shown as "12.3万", and 30000
            // gives "3.0万" since Double.toString keeps the .0. NaN or positive infinity makes
            // BigDecimal throw NumberFormatException, which returns "0".
            double result = new BigDecimal(c / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Results of 999.9 and above are capped at that label.
            if (result >= 999.9)
                return "999.9万";
            return result + ("万");
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static String formatCountK(String count) {
        if (isBlank(count))
            return "0";
        try {
            count = count.replaceAll("\\,", "");
            double c = Double.parseDouble(count);

            if (c <= 0) return "0";
            if (c < 1000) {
                return count;
            }

            // Same rule in thousands: 2500 gives "2.5K", and 120000 gives 120.0, which is capped
            // to "99.9K".
            double result = new BigDecimal(c / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (result >= 99.9)
                return "99.9K";
            return result + "K";
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static String getLiveStatusText(Context mContext, String type, LiveExtBean mLiveExtBean) {
        String liveStatus = "";

        if (mContext == null)
            return "";
        // Only the two live types get a label. Status "1", "2" or "3" picks a string resource;
        // anything else, including a null bean, leaves the result empty.
        if ("text_live".equals(type) || "sports_live".equals(type)) {
            String status = mLiveExtBean == null ? "" : mLiveExtBean.getStatus();
            if ("1".equals(status)) { // 直播
                liveStatus = mContext.getString(R.string.video_tab_live_status_begin);
            } else if ("2".equals(status)) { // 正在直播
                liveStatus = mContext.getString(R.string.video_tab_live_status_living);
            } else if ("3".equals(status)) { // 回顾
                liveStatus = mContext.getString(R.string.video_tab_live_status_review);
            }
        }
        return liveStatus;
    }

    /**
     * Returns null for an empty url or key, for a missing parameter, or after a parse exception,
     * which is only printed.
     */
    public static String getUrlParam(String url, String key) {
        String value = null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key))
            return value;
        try {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
