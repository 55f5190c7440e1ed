/*
 * Serializable holder of one nullable title string that stays null until assigned.
 */
package com.tortemex.news2.lun_tan.bean

import java.io.Serializable

class CommunityRoleBean : Serializable {
    /**
     * 主理人  社区主持人
     */
    var title: String? = null
}
