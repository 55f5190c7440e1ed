/*
 * Defines the eCPM queries shared by mediation ad types, plus an enum that maps integer
 * interaction codes to named kinds.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import com.bytedance.msdk.api.GMAdEcpmInfo;

public interface LGMediationAdBaseAd {

    /**
     * 获取最佳 Ecpm 信息
     *
     * @return Ecpm 数据
     */
    String getBestEcpm();

    /**
     * 获取 Ecpm 对象信息
     *
     * @return Ecpm 对象数据
     */
    GMAdEcpmInfo getEcpm();

    /**
     * 获取之前的 Ecpm 信息
     *
     * @return Ecpm 数据
     */
    String getPreEcpm();

    /**
     * 广告交互类型
     */
    public enum InteractionType {
        BROWSER(2),
        LANDING_PAGE(3),
        DOWNLOAD(4),
        DIAL(5),
        /**
         * UNKNOWN carries -1, and getType(-1) also lands on it, through the default branch.
         */
        UNKNOWN(-1),;

        /**
         * getType matches on literal codes, not on this field, so a new constant needs both a
         * constructor value and a matching case.
         */
        public int index;

        InteractionType(int index) {
            this.index = index;
        }

        /**
         * Maps a code back to its constant. For example, getType(4) gives DOWNLOAD, while 0, 1 or
         * 7 give UNKNOWN rather than throwing.
         */
        public static InteractionType getType(int index) {
            switch (index) {
                case 2:
                    return BROWSER;
                case 3:
                    return LANDING_PAGE;
                case 4:
                    return DOWNLOAD;
                case 5:
                    return DIAL;
                default:
                    return UNKNOWN;
            }
        }

        public int getIndex() {
            return index;
        }
    }
}
