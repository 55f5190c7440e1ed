/*
 * Turns an ad position's display-mode name into one of three enum constants.
 */
package com.tortemex.news2.plutus.android.view;

/**VIEW显示方式-轮播、固定、随机*/
public enum PlutusView$Display {
    ROTATION, FIXED, RANDOM;

    /**
     * 由广告位显示类型名称获取枚举Display对象
     * @param display 广告位显示类型
     * @return 广告位显示类型枚举Display
     */
    public static PlutusView$Display getDisplay(final String display) {
        // Case is ignored, so "Random" gives RANDOM. Any unmatched name falls back to FIXED, and a
        // null argument throws NullPointerException.
        if (display.equalsIgnoreCase("rotation")) {
            return ROTATION;
        } else if (display.equalsIgnoreCase("random")) {
            return RANDOM;
        } else if (display.equalsIgnoreCase("fixed")) {
            return FIXED;
        } else {
            return FIXED;
        }
    }
}
